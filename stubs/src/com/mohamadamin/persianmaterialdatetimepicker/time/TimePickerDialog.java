// Stand-in for TimePickerDialog of the persian-material-datetimepicker library: hour and minute pickers (24-hour) and an OK button.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;

    /**
     * is24HourMode is ignored in this stub, which always offers hours 0 to 23; the library shows a
     * 12-hour dial with AM/PM when it is false.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RadialPickerLayout pickers = new RadialPickerLayout(getActivity(), hourOfDay, minute);
        Button ok = new Button(getActivity());
        ok.setText("تایید");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTimeSet(pickers, pickers.getHours(), pickers.getMinutes());
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pickers);
        layout.addView(ok);
        return layout;
    }
}
