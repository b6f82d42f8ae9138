/*
 * Click handler that shows the dndToast string resource as a short toast on each tap. It changes
 * no settings.
 */
package com.galrifen.cleaner.activity;

import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class DndToastClickListener implements View.OnClickListener {
    final DNDActivity activity;

    DndToastClickListener(final DNDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.dndToast), Toast.LENGTH_SHORT).show();
    }
}
