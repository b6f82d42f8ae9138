/*
 * Delayed step of JunkNotificationAdapter.clear: it removes the top row with an animation, then
 * calls clear again, which forms the loop.
 */
package com.galrifen.cleaner.noticleaner;

class ClearFirstTask implements Runnable {
    final JunkNotificationAdapter adapter;

    ClearFirstTask(JunkNotificationAdapter junkNotificationAdapter) {
        adapter = junkNotificationAdapter;
    }

    @Override
    public void run() {
        // Throws IndexOutOfBoundsException if the list is already empty.
        adapter.items.remove(0);
        adapter.notifyItemRemoved(0);
        adapter.clear();
    }
}
