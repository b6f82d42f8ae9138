/*
 * Drops one group from the adapter's list and subtracts its share from the running selection
 * totals, then refreshes the summary.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;

class RemoveSectionListener implements View.OnClickListener {
    final DuplicateImageAdapter adapter;
    final int position;
    final DuplicateImageFinder.DuplicateGroup section;
    final int sectionPosition;

    RemoveSectionListener(DuplicateImageAdapter adapter, int position, DuplicateImageFinder.DuplicateGroup section, int sectionPosition) {
        this.adapter = adapter;
        this.position = position;
        this.section = section;
        this.sectionPosition = sectionPosition;
    }

    @Override
    public void onClick(View view) {
        System.out.println("CountSectionAdapter.onClick " + position + " " + (position + section.getImages().size()));
        // Auto-select mode takes the group's duplicate count and size, manual mode only its
        // selected ones. E.g. a manual group with two selected images of 1,000 and 3,000 bytes
        // lowers the totals by 2 and 4000.
        int c = adapter.autoSelect ? section.getDuplicateCount() : section.getSelectedCount();
        long s = adapter.autoSelect ? section.getDuplicateSize() : section.getSelectedSize();
        System.out.println("CountSectionAdapter.onClick " + c + " " + s + " ");
        // sectionPosition is fixed when the listener is made, so this relies on that index still
        // naming this group; notifyDataSetChanged then redraws the whole list.
        adapter.groups.remove(sectionPosition);
        adapter.notifyDataSetChanged();
        adapter.duplicateCount -= c;
        adapter.duplicateSize -= s;
        System.out.println("CountSectionAdapter.onClick " + adapter.duplicateCount + " " + adapter.duplicateSize + " ");
        ((DuplicateImageActivity) adapter.context).updateSelectionSummary();
    }
}
