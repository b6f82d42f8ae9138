/*
 * Shows duplicate groups as a sectioned grid: one header per group, one image cell per file, and
 * no footers. Groups arrive through addGroup. setAutoSelect then either marks each group's largest
 * image as best and recomputes the totals, or clears the totals, before it updates the activity's
 * summary and redraws. An image counts as chosen by one of two rules. In auto mode it is chosen
 * when it is neither best nor autoChecked; otherwise it is chosen when isSelected is set. The
 * check boxes, countSelected and deleteGroup all apply this rule.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateGroup;
import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import weltabex.appsbackup.MediaScanner;

public class DuplicateImageAdapter  extends com.grid.section.SectionedRecyclerViewAdapter<SectionViewHolder, ImageViewHolder, TitleViewHolder> {

    /**
     * Must be a DuplicateImageActivity, because setAutoSelect casts it to call
     * updateSelectionSummary.
     */
    protected Context context = null;
    /**
     * Auto select images to delete. Selected images will be deleted
     */
    public boolean autoSelect = true;
    /**
     * One entry per section, in section order; section indexes from the base adapter index this
     * list directly.
     */
    List<DuplicateGroup> groups = new ArrayList<DuplicateGroup>();
    private int size;
    private int totalImageCount;
    /**
     * duplicateSize and duplicateCount total the non-best images across all groups; deleteGroup
     * subtracts a removed group's share.
     */
    long duplicateSize;
    int duplicateCount;

    /**
     * Zeroes the totals first so that findBestPictures does not add onto old values; with
     * auto-select off they are left at zero here.
     */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
        totalImageCount = 0;
        duplicateCount = 0;
        duplicateSize = 0;
        if (autoSelect){
            findBestPictures();
        }

        ((DuplicateImageActivity) context).updateSelectionSummary();
        notifyDataSetChanged();
    }

    public DuplicateImageAdapter(Context context) {
        this.context = context;
        // Thumbnail edge in pixels, a third of the screen width minus 10; for example a 1080-pixel
        // width gives 350.
        size = DisplayUtil.getScreenWidth(context) / 3 - 10;
    }


    // Number of sections
    @Override
    protected int getSectionCount() {
        return groups.size();
    }

    // Number of items in a section
    @Override
    protected int getItemCountForSection(int sectionIndex) {
        return groups.get(sectionIndex).getImages().size();
    }

    /**
     * Walks from the last group to the first because deleteGroup removes the group from the list,
     * which would shift the indexes still to be visited in a forward loop. Groups with nothing
     * chosen are kept.
     */
    void deleteSelectedImages() {

        try {
            for (int i = groups.size() - 1; i >= 0; i--) {
                DuplicateGroup group = groups.get(i);
                int selected = countSelected(group);
                if (selected > 0) {
                    deleteGroup(group);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public int getDuplicateCount() {
        return duplicateCount;
    }

    public long getDuplicateSize() {
        return duplicateSize;
    }

    /**
     * In each group the largest image becomes best. Because the test is >=, a tie goes to the
     * later image: sizes 500, 800, 800 make the third image best. Sizes of all non-best images are
     * added to duplicateSize.
     */
    private void findBestPictures() {


        for (int i = 0; i < groups.size(); i++) {
            DuplicateImage bestImage = null;
            for (DuplicateImage image : groups.get(i).getImages()) {
                if (bestImage == null) {
                    bestImage = image;
                    bestImage.best = true;
                } else {
                    long t1 = bestImage.getImageSize();
                    long t2 = image.getImageSize();
                    if (t2 >= t1) {
                        bestImage.best = false;
                        bestImage = image;
                        bestImage.best = true;
                    }
                }
            }

            //Add Duplicate size; auto-select selects every duplicate again, whatever was unticked
            for (DuplicateImage image : groups.get(i).getImages()) {
                image.autoChecked = false;
                if (!image.best) {
                    duplicateSize += image.getImageSize();
                }
            }

            totalImageCount += groups.get(i).getImages().size();
        }


        // Each group keeps one image, so for example groups of 2, 3 and 2 images give 7 - 3 = 4.
        duplicateCount = totalImageCount - groups.size();
        System.out.println("CountSectionAdapter.findBestPictures " + totalImageCount + " " + duplicateCount + " " + duplicateSize);
    }


    // Sections have no footer
    @Override
    protected boolean hasFooterInSection(int sectionIndex) {
        return false;
    }

    // Creates the section header view holder
    @Override
    protected SectionViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.duplicate_item_header, parent, false);
        return new SectionViewHolder(view);
    }

    // Creates the section footer view holder
    @Override
    protected TitleViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.duplicate_item_header, parent, false);
        return new TitleViewHolder(view);
    }


    // Creates the image item view holder
    @Override
    protected ImageViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = getLayoutInflater().inflate(R.layout.duplicate_item_image_left, parent, false);
        return new ImageViewHolder(itemView);
    }

    // Binds the section header
    @Override
    protected void onBindSectionHeaderViewHolder(SectionViewHolder holder, final int sectionIndex, final int headerIndex) {
        // New listeners are attached on every bind so that they capture this section's index and
        // group; a recycled holder would otherwise act on the group it showed before.
        final DuplicateGroup ss = groups.get(sectionIndex);
        holder.setTitle(ss.getTitle());

        holder.closeButton.setOnClickListener(new RemoveSectionListener(this, headerIndex, ss, sectionIndex));
        holder.deleteButton.setOnClickListener(new SectionDeleteListener(this, ss));
    }

    // Binds the section footer
    @Override
    protected void onBindSectionFooterViewHolder(TitleViewHolder holder, int index) {
        holder.setTitle("Footer " + (index + 1));
    }


    // Binds an image item
    @Override
    protected void onBindItemViewHolder(final ImageViewHolder holder, final int sectionIndex, final int itemIndex, int absolutePosition) {

        // A new ThumbnailLoader is started on every bind, sized to the precomputed thumbnail edge.
        final DuplicateImage item = groups.get(sectionIndex).getImages().get(itemIndex);

        final ThumbnailLoader task = new ThumbnailLoader(holder.imageView, size);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getPath());



        // In auto mode every image except the kept one and those the user unticked is shown
        // checked. Otherwise the user's own selection is shown.
        if(autoSelect){
            holder.checkBox.setChecked(!item.best && !item.autoChecked);
        }else{
            holder.checkBox.setChecked(item.isSelected);
        }

        holder.sizeView.setText(FileSizeFormatter.formatSize(item.getImageSize()).toString());
        // Both listeners capture the current section and item indexes, so they are replaced on
        // each bind.
        holder.imageView.setOnClickListener(new OpenGalleryListener(this, itemIndex, sectionIndex));
        holder.checkBox.setOnClickListener(new ImageCheckListener(this, sectionIndex, itemIndex));
    }



    /**
     * No duplicate check, so adding the same group twice shows it twice.
     */
    public void addGroup(DuplicateGroup ss) {
        groups.add(ss);
    }

    /**
     * Deletes from disk each file chosen by the two-mode rule; only a successful delete creates a
     * MediaScanner for the file. Then it removes the group and lowers the totals by the group's
     * own getDuplicateCount and getDuplicateSize. Any exception is printed, and the group stays.
     */
    final void deleteGroup( final DuplicateGroup group) {
        try {
            final int groupPos = groups.indexOf(group);

            for (int imgIndex = 0; imgIndex < groups.get(groupPos).getImages().size(); imgIndex++) {
                DuplicateImage image = groups.get(groupPos).getImages().get(imgIndex);

                if (autoSelect) {
                    if (!image.best && !image.autoChecked) {
                        String path = image.getPath();
                        File file = new File(path);
                        boolean deleted = file.delete();
                        if(deleted){
                            MediaScanner ms = new MediaScanner(context, file);
                        }

                    }
                } else {
                    if (image.isSelected) {
                        String path = image.getPath();
                        File file = new File(path);
                        boolean deleted = file.delete();
                        if(deleted){
                            MediaScanner ms = new MediaScanner(context, file);
                        }

                    }
                }


            }

            final int selected = group.getDuplicateCount();
            final long size = group.getDuplicateSize();

            groups.remove(groupPos);
            duplicateCount = duplicateCount - selected;
            duplicateSize = duplicateSize - size;
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Counts the images deleteGroup would delete. For example, in auto mode a group of three with
     * one best and one unticked image gives 1.
     */
    final int countSelected(DuplicateGroup groupToDelete) {
        int selected = 0;

        for (DuplicateImage image : groupToDelete.getImages()) {
            if(autoSelect){
                if (!image.best && !image.autoChecked) {
                    selected++;
                }
            }else{
                if(image.isSelected){
                    selected++;
                }
            }

        }
        return selected;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }
}
