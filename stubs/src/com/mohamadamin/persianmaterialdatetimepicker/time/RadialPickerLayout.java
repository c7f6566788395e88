// Stand-in for RadialPickerLayout of the persian-material-datetimepicker library: hour and minute pickers instead of a dial.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends LinearLayout {

    private final NumberPicker hours;
    private final NumberPicker minutes;

    /**
     * Two NumberPickers (hours 0-23, minutes 0-59) stand where the library draws a clock dial.
     */
    public RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        hours = new NumberPicker(context);
        hours.setMaxValue(23);
        hours.setValue(hourOfDay);
        minutes = new NumberPicker(context);
        minutes.setMaxValue(59);
        minutes.setValue(minute);
        addView(hours);
        addView(minutes);
    }

    public int getHours() {
        return hours.getValue();
    }

    public int getMinutes() {
        return minutes.getValue();
    }
}
