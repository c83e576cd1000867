/*
 * Date and locale helpers shared by the calendar controls.
 */
package be.seldetor.javafx.controls.calendar;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;

public class FXCalendarUtility {

    /**
     * Month names of the locale, January first, followed by the empty thirteenth entry of
     * DateFormatSymbols.
     */
    public String[] getMonths(final Locale locale) {
        return DateFormatSymbols.getInstance(locale).getMonths();
    }

    /**
     * Weekday names of at most two letters, starting at index 1 with the locale's first day of
     * the week; index 0 is empty.
     */
    public String[] getShortestWeekDays(final Locale locale) {
        final String[] names = DateFormatSymbols.getInstance(locale).getShortWeekdays();
        final int first = Calendar.getInstance(locale).getFirstDayOfWeek();
        final String[] days = new String[8];
        days[0] = "";
        for (int i = 0; i < 7; i++) {
            final String name = names[(first - 1 + i) % 7 + 1];
            days[i + 1] = name.length() > 2 ? name.substring(0, 2) : name;
        }
        return days;
    }

    public static Calendar getDateCalendar(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The given day of the zero-based month, at midnight.
     */
    public static Calendar getDate(final int day, final int month, final int year) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static String getFormattedDate(final Date date, final String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Fills a shape with the colour; any other node gets it as its -fx-base colour.
     */
    public static void setBaseColorToNode(final Node node, final Color color) {
        if (node instanceof Shape shape) {
            shape.setFill(color);
        } else {
            node.setStyle("-fx-base: " + toWeb(color) + ";");
        }
    }

    private static String toWeb(final Color color) {
        return String.format("#%02x%02x%02x", Math.round(color.getRed() * 255), Math.round(color.getGreen() * 255),
                Math.round(color.getBlue() * 255));
    }
}
