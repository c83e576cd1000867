/*
 * Cells of the calendar grid: a WeekCell heads a weekday column, a DateCell shows one day (or a
 * week number) and remembers the day, zero-based month and year it stands for.
 */
package be.seldetor.javafx.controls.calendar;

import java.util.Calendar;
import java.util.Date;

import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;

/**
 * Groups the two calendar cell kinds. WeekCell is an inner (non-static) class, so creating one
 * needs an enclosing FXCalendarCell instance. DateCell is static and can be built on its own.
 */
public class FXCalendarCell {

    /**
     * Column heading cell: a StackPane holding one Text node, styled with the fx-calendar-weekcell
     * class. Its id, text and preferred size are fixed when it is constructed.
     */
    public class WeekCell extends StackPane {

        private final Text txt;

        public WeekCell(final String id, final String text, final double width, final double height) {
            setId(id);
            txt = new Text(text);
            setPrefSize(width, height);
            getStyleClass().add("fx-calendar-weekcell");
            getChildren().add(txt);
        }

        public Text getTxt() {
            return txt;
        }
    }

    /**
     * Grid cell for a day or a week number. Its day, month and year fields start at 0 and are
     * filled in afterwards through the setters. The text node is created once and kept, so callers
     * change what the cell shows through getTxt rather than by replacing children.
     */
    public static class DateCell extends StackPane {

        private final Text txt = new Text();
        /**
         * Zero-based like Calendar.MONTH, which hasDate compares it against directly; for example,
         * 0 matches any January date.
         */
        private int cellDate;
        private int cellMonth;
        private int cellYear;
        /**
         * Marks a cell that shows a week number instead of a day; hasDate never matches such a
         * cell, whatever its day fields hold.
         */
        private boolean weekNumCell;

        /**
         * @param selectable whether the cell shows as clickable
         */
        public DateCell(final String id, final double width, final double height, final boolean selectable) {
            setId(id);
            setPrefSize(width, height);
            getStyleClass().add("fx-calendar-datecell");
            if (selectable) {
                getStyleClass().add("fx-calendar-datecell-selectable");
            }
            getChildren().add(txt);
        }

        public Text getTxt() {
            return txt;
        }

        /**
         * True when the cell is a day cell for the same day as the date.
         */
        public boolean hasDate(final Date date) {
            // A null date yields false here instead of failing in the calendar lookup.
            if (weekNumCell || date == null) {
                return false;
            }
            // The date is broken into fields by a default-locale, default-time-zone Calendar, so
            // the match uses the day as the local calendar sees it. Any time of day on that day
            // matches.
            final Calendar calendar = FXCalendarUtility.getDateCalendar(date);
            return calendar.get(Calendar.DAY_OF_MONTH) == cellDate && calendar.get(Calendar.MONTH) == cellMonth
                    && calendar.get(Calendar.YEAR) == cellYear;
        }

        public void setCellFocused(final boolean focused) {
            // Removing before adding keeps repeated calls with true from stacking duplicate style
            // class entries; false just leaves the class off.
            getStyleClass().remove("fx-calendar-datecell-focused");
            if (focused) {
                getStyleClass().add("fx-calendar-datecell-focused");
            }
        }

        public int getCellDate() {
            return cellDate;
        }

        public void setCellDate(final int cellDate) {
            this.cellDate = cellDate;
        }

        public int getCellMonth() {
            return cellMonth;
        }

        public void setCellMonth(final int cellMonth) {
            this.cellMonth = cellMonth;
        }

        public int getCellYear() {
            return cellYear;
        }

        public void setCellYear(final int cellYear) {
            this.cellYear = cellYear;
        }

        public boolean isWeekNumCell() {
            return weekNumCell;
        }

        public void setWeekNumCell(final boolean weekNumCell) {
            this.weekNumCell = weekNumCell;
        }
    }
}
