/*
 * Formats millisecond timestamps and durations into display strings, using the device's default
 * locale and time zone. The relative formatters share one method. Both now and the target are cut
 * to local midnight, and their difference in whole days picks today, yesterday, the day before, or
 * a month-day form; the year is added only when it differs from the current one. The duration and
 * clock helpers split a millisecond count into hours, minutes and seconds, and daysBetween counts
 * calendar days inclusively.
 */
package com.obdarex.withu.util;

import com.obdarex.withu.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date-time utils class.
 */
public class DateTimeUtils {

    /**
     * Format as MM月dd日.
     * 
     * @param datetime
     *            Time in milliseconds
     * @return Formatted string
     */
    public static String formatMonthDay(long datetime) {

        String format = "MM月dd日";
        Date date = new Date(datetime);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Format as yyyy年MM月dd日.
     * 
     * @param datetime
     *            Time in milliseconds
     * @return Formatted string
     */
    public static String formatYearMonthDay(long datetime) {

        String format = "yyyy年MM月dd日";
        Date date = new Date(datetime);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Format date string.
     */
    public static String formatRelativeTime(long dateTime) {
        // c1 marks the start of today and c2 the start of the target's day, so the hour within a
        // day does not change the day count.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(new Date());
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        c2.setTime(new Date(dateTime));
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);

        StringBuilder builder = new StringBuilder();
        // Example: a time from yesterday evening gives -1, and one from two days ago gives -2.
        // Future days give positive values and fall to the default branch.
        int days = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000L));
        Calendar dd = Calendar.getInstance();
        dd.setTimeInMillis(dateTime);
        switch (days) {
        case 0:// 当天
            // The formatter is created per call, so no SimpleDateFormat, which is not thread-safe,
            // is shared between callers.
            DateFormat timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            builder.append(timeFomat.format(dateTime));
            break;
        case -1:
            timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            builder.append(AppUtils.getStringRes(R.string.time_public_yesterday)).append(" ");
            builder.append(timeFomat.format(dateTime));

            break;
        case -2:
            timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            builder.append(AppUtils.getStringRes(R.string.time_public_beforeyesterday)).append(" ");
            builder.append(timeFomat.format(dateTime));
            break;
        default:
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            builder.setLength(0);
            // The current year comes from a fresh Calendar and dd holds the target's year. A date
            // from last December therefore shows a two-digit year.
            if (calendar.get(Calendar.YEAR) == dd.get(Calendar.YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                builder.append(sdf.format(dateTime));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
                builder.append(sdf.format(dateTime));
            }
            break;
        }
        return builder.toString();
    }

    /**
     * Gives the same strings as formatRelativeTime, but each case returns directly instead of
     * falling through to the end.
     */
    public static String formatRelativeTimeWithDate(long dateTime) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(new Date());
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        c2.setTime(new Date(dateTime));
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);

        StringBuilder builder = new StringBuilder();
        int days = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000L));
        Calendar dd = Calendar.getInstance();
        dd.setTimeInMillis(dateTime);
        switch (days) {
        case 0:// 当天
            DateFormat timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            return builder.append(timeFomat.format(dateTime)).toString();
        case -1:
            timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            builder.append(AppUtils.getStringRes(R.string.time_public_yesterday)).append(" ");
            builder.append(timeFomat.format(dateTime));
            return builder.toString();
        case -2:
            timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            builder.append(AppUtils.getStringRes(R.string.time_public_beforeyesterday)).append(" ");
            builder.append(timeFomat.format(dateTime));
            return builder.toString();
        default:
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            builder.setLength(0);
            if (calendar.get(Calendar.YEAR) == dd.get(Calendar.YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                builder.append(sdf.format(dateTime));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
                builder.append(sdf.format(dateTime));
            }
            break;
        }
        return builder.toString();
    }

    /**
     * Uses the same day buckets as formatRelativeTime, but only today keeps a time. Yesterday and
     * the day before show just their labels, and older days show MM-dd or yy-MM-dd.
     */
    public static String formatRelativeDay(long dateTime) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(new Date());
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        c2.setTime(new Date(dateTime));
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);

        StringBuilder builder = new StringBuilder();
        int days = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000L));
        Calendar dd = Calendar.getInstance();
        dd.setTimeInMillis(dateTime);
        switch (days) {
        case 0:// 当天
            DateFormat timeFomat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            builder.setLength(0);
            return builder.append(timeFomat.format(dateTime)).toString();
        case -1:
            // The builder is still empty at this point, so only the label is returned.
            builder.append(AppUtils.getStringRes(R.string.time_public_yesterday));
            return builder.toString();
        case -2:
            builder.append(AppUtils.getStringRes(R.string.time_public_beforeyesterday));
            return builder.toString();
        default:
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            builder.setLength(0);
            if (calendar.get(Calendar.YEAR) == dd.get(Calendar.YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                builder.append(sdf.format(dateTime));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
                builder.append(sdf.format(dateTime));
            }
            break;
        }
        return builder.toString();
    }

    /**
     * The order of the two arguments does not matter. The earlier time is set to midnight and the
     * later to 00:01 of its day. Milliseconds are left as they are, and the extra minute outweighs
     * any millisecond difference, so the division does not come out a day short.
     */
    public static int daysBetween(long smDate, long bDate) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        long max = Math.max(smDate, bDate);
        long min = Math.min(smDate, bDate);
        c1.setTimeInMillis(min);
        c2.setTimeInMillis(max);

        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);

        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 1);
        c2.set(Calendar.SECOND, 0);

        long time1 = c1.getTimeInMillis();
        long time2 = c2.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // The +1 counts both end days: two times on the same day give 1, and times on consecutive
        // days give 2.
        return (int) between_days + 1;
    }

    public static String formatMinuteSecond(long dateTime) {
        // The value is formatted as an instant in the default time zone. Only its minute and
        // second fields appear, and any hours are dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        return formatter.format(dateTime);
    }

    public static String formatDuration(long ms) {
        String duration = null;
        // Example: 3725000 ms gives hh 1, mm 2 and ss 5, shown as "01 : 02 : 05". 65000 ms gives
        // "01 : 05".
        int hh = (int) (ms / 3600000L);
        int mm = (int) (ms % 3600000L / 60000L);
        int ss = (int) (ms % 60000L / 1000L);

        if (hh > 0) {
            duration = padTwoDigits(hh) + " : " + padTwoDigits(mm)
                    + " : " + padTwoDigits(ss);
        } else {
            duration = padTwoDigits(mm) + " : " + padTwoDigits(ss);
        }

        return duration;
    }

    private static String padTwoDigits(int number) {
        // Values of 10 and over are returned as they are, so 120 hours prints as "120".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Format time as MM:SS, or HH:MM:SS when it has hours.
     * 
     * @param time
     *            How many millisecond to format.
     * @return Formatted string.
     */
    public static String formatClock(long time) {
        time = time / 1000;
        // Example: 3725000 ms becomes 3725 s and 62 total minutes, so hours is 1, minutes 2 and
        // seconds 5, giving "01:02:05".
        int totalMinutes = (int) (time / 60);
        int hours = totalMinutes / 60;
        int seconds = (int) (time % 60);
        int minutes = totalMinutes % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    /**
     * Day of the month (1..31) of the time, in the default time zone.
     */
    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Midnight of the day; month counts from 1.
     */
    public static long toTimeMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the instance from getInstance() would keep the current hour, minute and
        // second. month - 1 converts to Calendar's zero-based months, so 1 becomes January.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
