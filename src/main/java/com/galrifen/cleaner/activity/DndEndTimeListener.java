/*
 * On every change, turns the end picker's hour and minute into a zero-padded "HH:MM" string and
 * stores it through dndSettings.setEndTime.
 */
package com.galrifen.cleaner.activity;

import android.widget.TimePicker;

class DndEndTimeListener implements TimePicker.OnTimeChangedListener {

    final DNDActivity activity;

    DndEndTimeListener(final DNDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int i, int i1) {

        System.out.println("147 inside endPicker "+i+" "+i1);

        String h="";
        String m="";
        // Single digits are padded, so hour 9 and minute 5 give "09:05", while 14 and 30 give
        // "14:30".
        if(i < 10)
            h="0"+i;
        else
            h=""+i;

        if(i1 < 10)
            m="0"+i1;
        else
            m= ""+i1;

        activity.dndSettings.setEndTime(h + ":" + m);

    }
}
