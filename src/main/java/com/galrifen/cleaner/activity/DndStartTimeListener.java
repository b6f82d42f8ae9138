/*
 * On every change, turns the start picker's hour and minute into a zero-padded "HH:MM" string and
 * stores it through dndSettings.setStartTime.
 */
package com.galrifen.cleaner.activity;

import android.widget.TimePicker;

class DndStartTimeListener implements TimePicker.OnTimeChangedListener {

    final DNDActivity activity;

    DndStartTimeListener(final DNDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int i, int i1) {
        System.out.println("147 inside startPicker "+i+" "+i1);

        String h="";
        String m="";
        // Single digits are padded, so hour 7 and minute 0 give "07:00", while 22 and 45 give
        // "22:45".
        if(i < 10)
            h="0"+i;
        else
            h=""+i;

        if(i1 < 10)
            m="0"+i1;
        else
            m= ""+i1;

        activity.dndSettings.setStartTime(h + ":" + m);
    }
}
