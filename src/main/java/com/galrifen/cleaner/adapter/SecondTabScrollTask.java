/*
 * Scrolls the adapter's current tool fragment to the top, reading the field only when run.
 */
package com.galrifen.cleaner.adapter;

class SecondTabScrollTask implements Runnable {
    final SettingsPagerAdapter adapter;

    SecondTabScrollTask(SettingsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.secondFragment.toolScrollView.scrollTo(0, 0);
    }
}
