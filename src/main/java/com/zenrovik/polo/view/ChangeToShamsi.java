/*
 * Converts a Gregorian date to a Persian one through PersianCalendar and stores year, month and
 * day; all three read 0 before any conversion.
 */
package com.zenrovik.polo.view;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class ChangeToShamsi {

    private int year;
    private int month;
    private int day;

    public void GregorianToPersian(int year, int month, int day) {
        PersianCalendar calendar = new PersianCalendar();
        // Input months count from 1, but Calendar.set counts from 0, hence month - 1; the Persian
        // month is shifted back up by + 1.
        calendar.set(year, month - 1, day);
        this.year = calendar.getPersianYear();
        this.month = calendar.getPersianMonth() + 1;
        this.day = calendar.getPersianDay();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
