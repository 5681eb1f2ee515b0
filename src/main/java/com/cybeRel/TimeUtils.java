/*
 * Formats elapsed milliseconds as minutes and seconds, and builds a timestamp string from the
 * current time.
 */
package com.cybeRel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static String formatTime(long time) {
        // Days, hours, minutes and seconds are split off in turn; 3,725,000 ms is 1 hour, 2
        // minutes and 5 seconds, which gives 02:05 because hours are left out of the result.
        long day = time / TimeUnit.DAYS.toMillis(1);
        time -= day * TimeUnit.DAYS.toMillis(1);

        long hours = time / TimeUnit.HOURS.toMillis(1);
        time -= hours * TimeUnit.HOURS.toMillis(1);

        long minus = time / TimeUnit.MINUTES.toMillis(1);
        time -= minus * TimeUnit.MINUTES.toMillis(1);

        long seconds = time / TimeUnit.SECONDS.toMillis(1);
        time -= seconds * TimeUnit.SECONDS.toMillis(1);

        long millis = time;

        String d = day < 10 ? "0" + day : "" + day;
        String h = hours < 10 ? "0" + hours : "" + hours;
        String m = minus < 10 ? "0" + minus : "" + minus;
        String s = seconds < 10 ? "0" + seconds : "" + seconds;
        String ms = millis < 10 ? "0" + millis : "" + millis;
        String xs = millis < 100 ? "0" + ms : "" + ms;

        // 只返回 分:秒
        return m + ":" + s ;
    }

    /**
     * 使用当前的时间戳生成字符串
     */
    public static String getDateToString() {
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        // The pattern yields 17 digits in local time, so strings from the same year range sort in
        // the same order as the times they were made.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(d1);
    }
}
