// Stand-in for DatePickerDialog of the persian-material-datetimepicker library: year, month and day pickers on the Jalali calendar (months 0-based) and an OK button.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int minYear = 1300;
    private int maxYear = 1500;
    private PersianCalendar minDate;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
    }

    public void setMinDate(PersianCalendar calendar) {
        minDate = calendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        final NumberPicker yearPicker = picker(context, minYear, maxYear, year);
        final NumberPicker monthPicker = picker(context, 1, 12, monthOfYear + 1);
        // The day picker always spans 1 to 31 in this stub, whatever the month, while the
        // library's month view shows only the days that month has.
        final NumberPicker dayPicker = picker(context, 1, 31, dayOfMonth);
        LinearLayout pickers = new LinearLayout(context);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        pickers.addView(dayPicker);
        Button ok = new Button(context);
        ok.setText("تایید");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianCalendar picked = new PersianCalendar();
                picked.setPersianDate(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                // An earlier date is swapped for minDate on OK in this stub, whereas the library's
                // calendar never lets such a day be chosen.
                if (minDate != null && picked.before(minDate)) {
                    picked = minDate;
                }
                listener.onDateSet(DatePickerDialog.this, picked.getPersianYear(), picked.getPersianMonth(), picked.getPersianDay());
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pickers);
        layout.addView(ok);
        return layout;
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }
}
