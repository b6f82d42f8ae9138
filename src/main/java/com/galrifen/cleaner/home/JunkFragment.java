/*
 * Builds the home junk-file card. createView stores the host activity, creates a
 * NotificationHelper and an empty JunkGroup map, inflates the layout, and binds the size text and
 * the clean button. The clean button gets a JunkCleanClickListener, which reads the activity field
 * at click time, so createView must set that field before any click arrives.
 */
package com.galrifen.cleaner.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.NotificationHelper;

import java.util.HashMap;

import org.lordatro.cleanexpert.model.JunkGroup;

public class JunkFragment {
    private RelativeLayout cleanButton;
    private TextView junkSizeText;
    Activity activity;
    private NotificationHelper tracker;
    private HashMap<Integer, JunkGroup> mJunkGroups = null;

    public View createView(Activity activitys, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = activitys;
        tracker = new NotificationHelper();

        this.mJunkGroups = new HashMap();
        View view = inflater.inflate(R.layout.home_junk_file_fragment, container, false);
        junkSizeText = (TextView) view.findViewById(R.id.size_tv);
        cleanButton = (RelativeLayout) view.findViewById(R.id.clean_button);
        bindClickListener(view);
        return view;
    }

    private void bindClickListener(View view) {
        cleanButton.setOnClickListener(new JunkCleanClickListener(this));
    }
}
