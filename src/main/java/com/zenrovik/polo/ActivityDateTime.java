/*
 * Collects a Persian-calendar date, an optional pair of times, an optional quantity and a note,
 * then opens the next screen of an order flow. Intent extras decide which controls show:
 * date_range toggles the time row, count_ability toggles the counter, and unit_id 2 or 3 adds an
 * end date that is count days or count months after the start date. The date listener stores the
 * chosen date in _year, _monthOfYear and _dayOfMonth and sets falg_today_date_select, which the
 * plus/minus buttons and the time listeners read later. The flags f_date, fTime1 and fTime2 gate
 * submission, and choosing a new date clears any times already chosen, so the date must be picked
 * before the times.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import saman.zamani.persiandate.PersianDate;

public class ActivityDateTime extends AppCompatActivity {

    private Dialog loadDialog;
    /**
     * Identifiers taken from the launching intent and passed through unchanged to
     * FormQuestionSubmitActivity.
     */
    private String variety_id,user_id,provider_id,sick_name;
    private TextView txt_Date,txtUnitTitle,txt_max,txt_min,number,txtTime1,txtTime2,txt_DateRange;
    private ImageView plus,min;
    private EditText edt_info;
    private String unit_id,date_range,unit_title,count_ability;
    private LinearLayout linear_count,linear_time;
    /**
     * Inclusive bounds for count, parsed from the extras; the plus and minus buttons keep count
     * inside this range.
     */
    private int minimum=0,maximum=0;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * f_date, fTime1 and fTime2 must all be true before the order button moves on;
     * falg_today_date_select is true only while the chosen date equals today.
     */
    private Boolean f_date=false,fTime1=false,fTime2=false,falg_today_date_select=false;
    /**
     * The quantity shown in the counter. It also sets how many days or months the end date lies
     * after the start date.
     */
    private int count = 0;
    /**
     * The last date picked, with a one-based month, kept so the plus/minus buttons can rebuild the
     * range text without reopening the picker.
     */
    int _year,_monthOfYear,_dayOfMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datetime);
        // Hides the soft keyboard if a view already has focus when the screen opens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The preferences handle and editor are opened here but nothing in this class reads or
        // writes through them.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // An empty VmPolicy builder replaces any VM policy with one that detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // permitAll lets the main thread do disk and network work without StrictMode reporting it.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // disableDeathOnFileUriExposure is not in the public SDK, so it is looked up by
        // reflection. Any failure is printed and onCreate goes on to initUI.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        initUI();
    }

    private void initUI() {
        edt_info=findViewById(R.id.input_info);
        txt_Date=findViewById(R.id.txt_Date);
        txtTime1=findViewById(R.id.txtTime1);
        txtTime2=findViewById(R.id.txtTime2);

        // Every key below is read without a null check, so the caller must supply these extras.
        Bundle extras = getIntent().getExtras();
        variety_id = extras.getString("variety_id");
        user_id = extras.getString("user_id");
        provider_id = extras.getString("provider_id");
        sick_name = extras.getString("sick_name");
        date_range = extras.getString("date_range");
        count_ability = extras.getString("count_ability");

        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value, so
        // minimum and maximum must arrive as integer strings.
        minimum=Integer.parseInt(extras.getString("minimum"));
        maximum=Integer.parseInt(extras.getString("maximum"));

        unit_id=extras.getString("unit_id");
        unit_title=extras.getString("unit_title");



        txt_DateRange=findViewById(R.id.txt_DateRange);
        linear_count=findViewById(R.id.linear_count);
        linear_time=findViewById(R.id.linear_time);
        txtUnitTitle=findViewById(R.id.txtUnitTitle);
        number=findViewById(R.id.number);
        plus=findViewById(R.id.plus);
        min=findViewById(R.id.minus);
        txt_min=findViewById(R.id.txt_min);
        txt_max=findViewById(R.id.txt_max);

        // The range label starts as "-" and keeps that value until a date is picked for unit 2 or
        // 3.
        txt_DateRange.setText("-");


        // Visibility is decided here, before unit_id can be overwritten with "0" below.
        if(unit_id.equals("2") || unit_id.equals("3")){
            txt_DateRange.setVisibility(View.VISIBLE);
        }else{
            txt_DateRange.setVisibility(View.GONE);
        }

        // When the time row is hidden, both time flags are preset to true and the labels set to
        // "-". This lets submission need only a date.
        if(date_range.equals("1")){
            linear_time.setVisibility(View.VISIBLE);
        }else{
            linear_time.setVisibility(View.GONE);
            fTime1=true;
            fTime2=true;
            txtTime1.setText("-");
            txtTime2.setText("-");
        }


        // The counter starts at minimum even when it is hidden, and that value is what gets sent
        // as count.
        count = minimum;
        if(count_ability.equals("1")){
            linear_count.setVisibility(View.VISIBLE);
            txtUnitTitle.setText("تعداد سفارش ها بر حسب "+unit_title);

            count = minimum;
            number.setText(""+count);
            txt_min.setText(minimum+" : حداقل");
            txt_max.setText("حداکثر: "+maximum);

        }else{
            linear_count.setVisibility(View.GONE);
            // With no counter, unit_id becomes "0". The range branches below then never match, and
            // "0" is the unit_id sent onward.
            unit_id="0";
        }



        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increases count until it reaches maximum. Past that point the only result is a
                // toast.
                if (count < maximum) {
                    count = count + 1;
                    number.setText("" + count);


                    // Rebuilds the end date from the stored start date. For example, start
                    // 1402/5/10 with count 3 gives an end date three days later through
                    // PersianDate.addDay. If no date has been picked yet, only the number changes.
                    if(unit_id.equals("2")) {
                        if (f_date) {


                            PersianDate today = new PersianDate();
                            today.setShDay(_dayOfMonth);
                            today.setShMonth(_monthOfYear);
                            today.setShYear(_year);

                            today.addDay(count);
                            txt_DateRange.setText("از تاریخ " + _year + "/"+_monthOfYear + "/" +_dayOfMonth + " تا تاریخ "+today.getShYear()+"/"+today.getShMonth()+"/"+today.getShDay());
                        }
                    }
                    // Same as the day case, but the offset is whole months through addMonth. For
                    // example, count 2 from 1402/5/10 moves the month forward by two.
                    if(unit_id.equals("3")) {
                        if (f_date) {


                            PersianDate today = new PersianDate();
                            today.setShDay(_dayOfMonth);
                            today.setShMonth(_monthOfYear);
                            today.setShYear(_year);

                            today.addMonth(count);
                            txt_DateRange.setText("از تاریخ " + _year + "/"+_monthOfYear + "/" +_dayOfMonth + " تا تاریخ "+today.getShYear()+"/"+today.getShMonth()+"/"+today.getShDay());
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "بیشتر از این مقدار امکانپذیر نیست.", Toast.LENGTH_LONG).show();
                }
            }
        });



        min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus button, but count cannot go below minimum. The range is rebuilt
                // from the new count, not shortened step by step.
                if(count>minimum) {
                    count=count-1;
                    number.setText(""+count);

                    if(unit_id.equals("2")) {
                        if (f_date) {


                            PersianDate today = new PersianDate();
                            today.setShDay(_dayOfMonth);
                            today.setShMonth(_monthOfYear);
                            today.setShYear(_year);

                            today.addDay(count);
                            txt_DateRange.setText("از تاریخ " + _year + "/"+_monthOfYear + "/" +_dayOfMonth + " تا تاریخ "+today.getShYear()+"/"+today.getShMonth()+"/"+today.getShDay());
                        }
                    }
                    if(unit_id.equals("3")) {
                        if (f_date) {


                            PersianDate today = new PersianDate();
                            today.setShDay(_dayOfMonth);
                            today.setShMonth(_monthOfYear);
                            today.setShYear(_year);

                            today.addMonth(count);
                            txt_DateRange.setText("از تاریخ " + _year + "/"+_monthOfYear + "/" +_dayOfMonth + " تا تاریخ "+today.getShYear()+"/"+today.getShMonth()+"/"+today.getShDay());
                        }
                    }

                }else{
                    Toast.makeText(getApplicationContext(),"کمتر از این مقدار امکانپذیر نیست.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // This dialog is built but nothing in this class shows it.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        TextView txtCreateOrder=findViewById(R.id.txtCreateOrder);
        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When all three flags are set and the intent carries edit=true, the edit branch
                // is checked first and opens ActivityCartInfo. It sends the new date, unit_id and
                // range text along with the cart, address, count, info and time values read from
                // the incoming extras.
                if(f_date  && fTime1  && fTime2 && extras.getBoolean("edit")) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCartInfo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cart_id", extras.getString("cart_id"));
                    intent.putExtra("address_id", extras.getString("address_id"));
                    intent.putExtra("address_name", extras.getString("address_name"));
                    intent.putExtra("count", extras.getString("count"));
                    intent.putExtra("date", txt_Date.getText().toString());
                    intent.putExtra("unit_id", unit_id);
                    intent.putExtra("date_range", txt_DateRange.getText().toString());
                    intent.putExtra("info", extras.getString("info"));
                    intent.putExtra("time1", extras.getString("time1"));
                    intent.putExtra("time2", extras.getString("time2"));
                    startActivity(intent);
                } else if(f_date  && fTime1  && fTime2) {
                    Intent intent = new Intent(getApplicationContext(), FormQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("variety_id", variety_id);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("provider_id", provider_id);
                    intent.putExtra("sick_name", sick_name);
                    intent.putExtra("date", txt_Date.getText());
                    intent.putExtra("unit_id", unit_id);
                    intent.putExtra("date_range", txt_DateRange.getText().toString());
                    intent.putExtra("info", edt_info.getText().toString());
                    intent.putExtra("time1", txtTime1.getText());
                    intent.putExtra("time2", txtTime2.getText());
                    intent.putExtra("count", count+"");

                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"لطفا تاریخ و بازه زمانی مورد نظر خود را انتخاب نمایید",Toast.LENGTH_LONG).show();
                }
            }
        });


        // TYPE_NULL gives the note field no text input type, which usually keeps the soft keyboard
        // from opening for it. Its text is still read when the order is submitted.
        edt_info.setInputType(InputType.TYPE_NULL);



        txt_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // now is the picker's initial selection and its minimum date, and it is also
                // compared against the chosen day to set falg_today_date_select.
                PersianCalendar now = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance( new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // Choosing a new date clears both times. A time accepted under the
                        // previous date's today-check could be in the past for the new date.
                        if(date_range.equals("1")){
                            txtTime1.setText("انتخاب");
                            fTime1=false;
                            txtTime2.setText("انتخاب");
                            fTime2=false;
                        }

                        // The picker reports a zero-based month. From here on, the label, the
                        // stored fields and the PersianDate setters all use the one-based value.
                        monthOfYear=monthOfYear+1;
                        txt_Date.setText(year + "/" + monthOfYear + "/" + dayOfMonth);
                        f_date=true;

                        _year=year;
                        _monthOfYear=monthOfYear;
                        _dayOfMonth=dayOfMonth;


                        // The end date comes from the current count. For example, with count 1 it
                        // is the day after the chosen date for unit 2, or the same day one month
                        // later for unit 3.
                        if(unit_id.equals("2")) {


                            PersianDate today = new PersianDate();
                            today.setShDay(dayOfMonth);
                            today.setShMonth(monthOfYear);
                            today.setShYear(year);

                            today.addDay(count);


                            txt_DateRange.setText("از تاریخ " + year + "/"+monthOfYear + "/" + dayOfMonth + " تا تاریخ "+today.getShYear()+"/"+today.getShMonth()+"/"+today.getShDay());
                        }

                        if(unit_id.equals("3")) {


                            PersianDate today = new PersianDate();
                            today.setShDay(dayOfMonth);
                            today.setShMonth(monthOfYear);
                            today.setShYear(year);

                            today.addMonth(count);

                            txt_DateRange.setText("از تاریخ " + year + "/"+monthOfYear + "/" + dayOfMonth + " تا تاریخ "+today.getShYear()+"/"+today.getShMonth()+"/"+today.getShDay());
                        }


                        // the picker's month is zero-based, monthOfYear was shifted above
                        if(now.getPersianYear()==year && now.getPersianMonth()==monthOfYear-1 && now.getPersianDay()==dayOfMonth) {
                            falg_today_date_select=true;
                        }else{
                            falg_today_date_select=false;
                        }
                    }
                }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());



                // Dates before today cannot be picked, so only a date of today needs its times
                // checked against the clock.
                datePickerDialog.setMinDate(now);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });


        txtTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentHour;
                int currentMinute;
                // The picker opens on the current hour and minute, and the false argument turns
                // off 24-hour mode in the dialog.
                Calendar currentTimeCale = Calendar.getInstance();
                currentHour = currentTimeCale.get(Calendar.HOUR_OF_DAY);
                currentMinute = currentTimeCale.get(Calendar.MINUTE);
                TimePickerDialog datePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                                // datetime is today with the chosen hour and minute, compared
                                // against c, the current instant. Only the time of day is checked,
                                // because the past check applies only when the chosen date is
                                // today.
                                Calendar datetime = Calendar.getInstance();
                                Calendar c = Calendar.getInstance();
                                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                datetime.set(Calendar.MINUTE, minute);
                                if(falg_today_date_select){
                                if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                                    String time_am_pm="";
                                    String hour="";
                                    String minutes="";
                                    // Pads each part to two digits, so hour 9 and minute 5 give
                                    // "09:05". time_am_pm holds this 24-hour string, not an AM/PM
                                    // label.
                                    if(hourOfDay<10){
                                        hour="0"+hourOfDay;
                                    }else{
                                        hour=""+hourOfDay;
                                    }
                                    if(minute<10){
                                        minutes="0"+minute;
                                    }else{
                                        minutes=""+minute;
                                    }
                                    time_am_pm= hour + ":" + minutes;
                                    txtTime1.setText(time_am_pm);
                                    fTime1=true;
                                }
                                else {
                                    //it's before current
                                    Toast.makeText(getApplicationContext(),  "زمان انتخابی شما نامعتبر است.", Toast.LENGTH_LONG).show();
                                }
                            }else{
                                    // Any other date accepts any time of day. This branch repeats
                                    // the formatting above.
                                    String time_am_pm="";
                                    String hour="";
                                    String minutes="";
                                    if(hourOfDay<10){
                                        hour="0"+hourOfDay;
                                    }
                                    else{
                                        hour=""+hourOfDay;
                                    }
                                    if(minute<10){
                                        minutes="0"+minute;
                                    }else{
                                        minutes=""+minute;
                                    }
                                    time_am_pm= hour + ":" + minutes;
                                    txtTime1.setText(time_am_pm);
                                    fTime1=true;
                                }
                            }
                        }, currentHour, currentMinute, false);
                datePickerDialog.show(getFragmentManager(), "TimePickerDialog");



            }
        });

        txtTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentHour;
                int currentMinute;
                Calendar currentTimeCale = Calendar.getInstance();
                currentHour = currentTimeCale.get(Calendar.HOUR_OF_DAY);
                currentMinute = currentTimeCale.get(Calendar.MINUTE);
                TimePickerDialog datePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                                Calendar datetime = Calendar.getInstance();
                                Calendar c = Calendar.getInstance();
                                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                datetime.set(Calendar.MINUTE, minute);
                                // only a time on today's date must not be in the past
                                if (!falg_today_date_select || datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                                    String time_am_pm="";
                                    String hour="";
                                    String minutes="";
                                    if(hourOfDay<10){
                                        hour="0"+hourOfDay;
                                    }else{
                                        hour=""+hourOfDay;
                                    }
                                    if(minute<10){
                                        minutes="0"+minute;
                                    }else{
                                        minutes=""+minute;
                                    }
                                    time_am_pm= hour + ":" + minutes;
                                    txtTime2.setText(time_am_pm);

                                    // fTime2 is set only after a valid time is shown, and no check
                                    // compares this time with the first one.
                                    fTime2=true;
                                } else {
                                    //it's before current
                                    Toast.makeText(getApplicationContext(),  "زمان انتخابی شما نامعتبر است.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, currentHour, currentMinute, false);
                datePickerDialog.show(getFragmentManager(), "TimePickerDialog");



            }
        });
    }

    /**
     * Wraps a Date in a Calendar that uses the default time zone and locale; no code in this class
     * calls it.
     */
    private Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
