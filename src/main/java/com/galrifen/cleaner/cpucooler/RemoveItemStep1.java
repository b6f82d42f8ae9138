/*
 * Step 1 of the timed removal chain: it removes the adapter's head row, notifies, and 300 ms later
 * starts step 2, passing itself.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep1 implements Runnable {

    final KillAppAdapter adapter;

    RemoveItemStep1(KillAppAdapter killAppAdapter) {
        this.adapter = killAppAdapter;
    }

    public void run() {
        this.adapter.data.remove(0);
        this.adapter.notifyItemRangeRemoved(0, 1);
        // Later steps reach the adapter back through this object.
        new Handler().postDelayed(new RemoveItemStep2(this), 300);
    }
}
