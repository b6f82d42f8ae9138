/*
 * Holds a group header row: its title text plus two icons looked up by their close and delete ids,
 * which binding code can wire to handlers; setTitle only changes the text.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView closeButton;
    ImageView deleteButton;

    public SectionViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.text);
        this.closeButton = itemView.findViewById(R.id.close_current_section);
        this.deleteButton = itemView.findViewById(R.id.del_current_section);
    }

    public void setTitle(String title) {
        this.textView.setText(title);
    }
}
