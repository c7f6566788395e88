// Stand-in for PersianDate of the saman.zamani persiandate library: a Jalali date (months 1-based) that adds days and months.
package saman.zamani.persiandate;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.Calendar;

public class PersianDate {

    private int shYear;
    private int shMonth;
    private int shDay;

    public PersianDate() {
        PersianCalendar calendar = new PersianCalendar();
        shYear = calendar.getPersianYear();
        shMonth = calendar.getPersianMonth() + 1;
        shDay = calendar.getPersianDay();
    }

    public int getShYear() {
        return shYear;
    }

    public void setShYear(int shYear) {
        this.shYear = shYear;
    }

    public int getShMonth() {
        return shMonth;
    }

    public void setShMonth(int shMonth) {
        this.shMonth = shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    public void setShDay(int shDay) {
        this.shDay = shDay;
    }

    public PersianDate addDay(int day) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setPersianDate(shYear, shMonth - 1, shDay);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        shYear = calendar.getPersianYear();
        shMonth = calendar.getPersianMonth() + 1;
        shDay = calendar.getPersianDay();
        return this;
    }

    public PersianDate addMonth(int month) {
        int months = shYear * 12 + shMonth - 1 + month;
        shYear = months / 12;
        shMonth = months % 12 + 1;
        PersianCalendar lastDay = new PersianCalendar();
        lastDay.setPersianDate((months + 1) / 12, (months + 1) % 12, 1);
        lastDay.add(Calendar.DAY_OF_MONTH, -1);
        shDay = Math.min(shDay, lastDay.getPersianDay());
        return this;
    }
}
