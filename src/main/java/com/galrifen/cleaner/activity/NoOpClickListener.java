package com.galrifen.cleaner.activity;

import android.view.View;

/**
 * The click handler's body is empty, so clicks have no effect.
 */
class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {}
}
