/*
 * Holds a single text row and sets its title; like SectionViewHolder it looks up R.id.text, so its
 * layout must contain that id.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.text);
    }

    public void setTitle(String title) {
        this.textView.setText(title);
    }
}
