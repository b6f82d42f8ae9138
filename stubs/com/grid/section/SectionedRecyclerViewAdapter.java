// Stub of a sectioned RecyclerView adapter library (not served by any registry): lays out each
// section as a header, its items and an optional footer, mapping adapter positions to them.
package com.grid.section;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int HEADER = -1;
    private static final int FOOTER = -2;

    /** For each adapter position: its section, and its item index there (or HEADER / FOOTER). */
    private int[] sectionAt = new int[0];
    private int[] indexAt = new int[0];

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section, int position);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int itemIndex, int position);

    /** Rebuilds the position map from the current sections, so it always matches the data. */
    @Override
    public int getItemCount() {
        int sections = getSectionCount();
        int total = 0;
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        if (sectionAt.length != total) {
            sectionAt = new int[total];
            indexAt = new int[total];
        }
        int p = 0;
        for (int s = 0; s < sections; s++) {
            sectionAt[p] = s;
            indexAt[p++] = HEADER;
            for (int i = 0, n = getItemCountForSection(s); i < n; i++) {
                sectionAt[p] = s;
                indexAt[p++] = i;
            }
            if (hasFooterInSection(s)) {
                sectionAt[p] = s;
                indexAt[p++] = FOOTER;
            }
        }
        return total;
    }

    /** True for section headers and footers, which span a whole grid row. */
    boolean isHeaderOrFooter(int position) {
        return position >= 0 && position < indexAt.length && indexAt[position] < 0;
    }

    @Override
    public int getItemViewType(int position) {
        int index = indexAt[position];
        return index == HEADER ? TYPE_HEADER : index == FOOTER ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionAt[position];
        int index = indexAt[position];
        if (index == HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section, position);
        } else if (index == FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index, position);
        }
    }
}
