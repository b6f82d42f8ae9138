/*
 * Copies each progress value of the storage arc into StorageFragment's percent text as a plain
 * number, for user and code changes alike.
 */
package com.galrifen.cleaner.home;

import com.galrifen.cleaner.util.SeekArc;

class StorageSeekListener implements SeekArc.SeekArcListener {
    final StorageFragment fragment;

    StorageSeekListener(StorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        this.fragment.storagePercentText.setText(String.valueOf(progress));
    }
}
