/*
 * Click handler for the junk card's clean button: it starts JunkCleanActivity using the activity
 * that JunkFragment stores in createView.
 */
package com.galrifen.cleaner.home;

import android.content.Intent;
import android.view.View;

import org.lordatro.cleanexpert.ui.JunkCleanActivity;

class JunkCleanClickListener implements View.OnClickListener {
    final JunkFragment fragment;

    JunkCleanClickListener(JunkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.startActivity(new Intent(fragment.activity, JunkCleanActivity.class));

    }
}
