/*
 * Binds image items into full-width rows about 60% of the screen tall, starting a background
 * thumbnail load for each bound row. The height is computed in onAttachedToRecyclerView, which
 * runs before any view is created. It is then used both for each row's layout params and as the
 * loader's size argument.
 */
package com.galrifen.cleaner.imagefinder.gallery;

import android.app.Activity;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.imagefinder.ImageModels;
import com.galrifen.cleaner.imagefinder.ThumbnailLoader;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    private List<ImageModels.ImageItem> data;

    /**
     * Stays zero until onAttachedToRecyclerView computes it.
     */
    private int itemHeight;
    public GalleryAdapter(List<ImageModels.ImageItem> data) {

        this.data = data;

        System.out.println("GalleryAdapter.GalleryAdapter "+data);
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // A new loader is started for every bind on the shared thread pool, so several loads run
        // in parallel instead of queuing on AsyncTask's serial default; it is given the item's
        // path.
        new ThumbnailLoader(holder.image, itemHeight).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.get(position).getPath());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Assumes the RecyclerView's context is an Activity, otherwise the cast throws.
        Activity activity = (Activity) recyclerView.getContext();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // For example, a display height of 1920 px gives rows of 1152 px.
        itemHeight = Math.round(size.y * 0.6f);
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);
        // Replaces the inflated layout params so every row has the computed height and fills the
        // parent's width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        return new ImageViewHolder(view);
    }


    /**
     * Holds the thumbnail target and the overlay view that GalleryActivity tints while scrolling.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private View overlay;

        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            overlay = itemView.findViewById(R.id.overlay);
        }

        public void setOverlayColor(int color){
            overlay.setBackgroundColor(color);
        }
    }

}
