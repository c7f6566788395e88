// Stand-in for PersianCalendar of the persian-material-datetimepicker library: a GregorianCalendar that reads and sets its date on the Jalali calendar (months 0-based).
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private static final int[] G_DAYS = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public int getPersianYear() {
        return toPersian()[0];
    }

    public int getPersianMonth() {
        return toPersian()[1] - 1;
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        int[] p = toPersian();
        add(DAY_OF_MONTH, (int) (dayNumber(persianYear, persianMonth + 1, persianDay) - dayNumber(p[0], p[1], p[2])));
    }

    private int[] toPersian() {
        int gy = get(YEAR);
        int gm = get(MONTH) + 1;
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + get(DAY_OF_MONTH) + G_DAYS[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            return new int[]{(int) jy, (int) (1 + days / 31), (int) (1 + days % 31)};
        }
        return new int[]{(int) jy, (int) (7 + (days - 186) / 30), (int) (1 + (days - 186) % 30)};
    }

    private static long dayNumber(int jy, int jm, int jd) {
        long y = jy + 1595;
        return 365 * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + jd + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
    }
}
