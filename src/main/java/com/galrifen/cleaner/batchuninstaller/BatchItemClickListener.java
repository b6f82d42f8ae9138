/*
 * Toggles one app's selection in the batch uninstaller list when its row is clicked. The listener
 * keeps the adapter, the row position and that row's view holder. A click flips the selected flag
 * of the item at that position in batchUninstaller.data and copies the new value into
 * adapter.checked, so the two stay in step. It then sets each direct CheckBox child of the
 * holder's layout to the same value and asks the adapter to refresh the button background.
 */
package com.galrifen.cleaner.batchuninstaller;

import android.view.View;
import android.widget.CheckBox;

class BatchItemClickListener implements View.OnClickListener {
    final BatchUninstaller.BatchAdapter adapter;

    final int position;

    final BatchUninstaller.BatchAdapter.AppViewHolder holder;

    BatchItemClickListener(BatchUninstaller.BatchAdapter adapter, int position, BatchUninstaller.BatchAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Batch Uninstaller App Checkbox Click Listener
     */
    @Override
    public void onClick(View v) {
        if (this.adapter.batchUninstaller.data.get(this.position).selected) {
            this.adapter.batchUninstaller.data.get(this.position).selected = false;
            this.adapter.checked[this.position] = false;
        } else if (!this.adapter.batchUninstaller.data.get(this.position).selected) {
            this.adapter.batchUninstaller.data.get(this.position).selected = true;
            this.adapter.checked[this.position] = true;
        }
        int childCount = this.holder.layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.holder.layout.getChildAt(i);
            if (childAt instanceof CheckBox) {
                ((CheckBox) childAt).setChecked(this.adapter.batchUninstaller.data.get(this.position).selected);
            }
        }
        this.adapter.updateButtonBackground();
    }
}
