/*
 * Holds the views of one image cell in the duplicate grid: the image, its size text and the
 * selection checkbox. The cell layout is sized once at creation, and the edge length stays in the
 * public size field.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView sizeView;
    private View containerView;
    private RelativeLayout itemLayout;

    public int size;
    public CheckBox checkBox;


    public ImageViewHolder(View itemView) {
        super(itemView);
        // Three square cells per row
        this.size = DisplayUtil.getScreenWidth(itemView.getContext()) / 3 - 10;
        this.itemLayout = itemView.findViewById(R.id.rl_item);
        itemLayout.getLayoutParams().height = size;
        itemLayout.getLayoutParams().width = size;
        this.containerView = itemView;
        this.sizeView = itemView.findViewById(R.id.txt_size);
        this.imageView = itemView.findViewById(R.id.image);
        checkBox = itemView.findViewById(R.id.checkBox);
    }
}
