/*
 * Scrolls the adapter's current home fragment to the top, reading the field only when run.
 */
package com.galrifen.cleaner.adapter;

class FirstTabScrollTask implements Runnable {
    final SettingsPagerAdapter adapter;

    FirstTabScrollTask(SettingsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.firstFragment.scrollView.scrollTo(0, 0);
    }
}
