/*
 * Month grid bound to an FXCalendar: a navigator with the month, arrows to move a month back or
 * forward, weekday headers and the day cells. The selected day, month and year properties say
 * which month generateDates draws; clicking a day sets that date on the calendar. Highlighted
 * dates and the calendar's date get their own style classes.
 */
package be.seldetor.javafx.controls.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class DatePicker extends VBox {

    /**
     * Pixel size passed to every weekday header and day cell.
     */
    private static final double CELL_WIDTH = 26;
    private static final double CELL_HEIGHT = 20;

    private final FXCalendar fxCalendar;
    private final IntegerProperty selectedDate = new SimpleIntegerProperty(this, "selectedDate");
    /**
     * Holds a zero-based Calendar month, so 0 is January; generateDates draws this month and year.
     */
    private final IntegerProperty selectedMonth = new SimpleIntegerProperty(this, "selectedMonth");
    private final IntegerProperty selectedYear = new SimpleIntegerProperty(this, "selectedYear");
    /**
     * Dates are stored as given, so two times on one day are two entries; removal, unlike adding,
     * matches by day.
     */
    private final Set<Date> highlightedDates = new HashSet<>();
    private final BasePane basePane;

    public DatePicker(final FXCalendar fxCalendar) {
        this(fxCalendar, "fx-calendar-navigator-grey");
    }

    public DatePicker(final FXCalendar fxCalendar, final String navigatorStyleClass) {
        this.fxCalendar = fxCalendar;
        getStyleClass().add("fx-calendar");
        basePane = new BasePane(navigatorStyleClass);
        getChildren().add(basePane);
        // With no value set, the grid opens on today's month.
        showDate(fxCalendar.getValue() == null ? new Date() : fxCalendar.getValue());
        // A value change redraws only to move the focus mark; the month being browsed stays the
        // same.
        fxCalendar.valueProperty().addListener((observable, oldValue, newValue) -> basePane.generateDates());
        fxCalendar.localeProperty().addListener(observable -> basePane.generateDates());
    }

    /**
     * Selects the date and draws its month.
     */
    public void showDate(final Date date) {
        final Calendar calendar = FXCalendarUtility.getDateCalendar(date);
        setSelectedDate(calendar.get(Calendar.DAY_OF_MONTH));
        setSelectedMonth(calendar.get(Calendar.MONTH));
        setSelectedYear(calendar.get(Calendar.YEAR));
        basePane.generateDates();
    }

    public void highLight(final Date date) {
        highlightedDates.add(date);
        basePane.generateDates();
    }

    public void removeHighLight(final Date date) {
        // Matching by day removes every highlight on that day, whatever its time.
        highlightedDates.removeIf(highlighted -> sameDay(highlighted, date));
        basePane.generateDates();
    }

    public void removehighlightedDates() {
        highlightedDates.clear();
        basePane.generateDates();
    }

    public void showBasePane() {
        basePane.setVisible(true);
        // Setting managed along with visible gives the pane its layout space back.
        basePane.setManaged(true);
    }

    public BasePane getBasePane() {
        return basePane;
    }

    public FXCalendar getFxCalendar() {
        return fxCalendar;
    }

    private static boolean sameDay(final Date first, final Date second) {
        // Two dates count as the same day when their year, month and day, formatted in the default
        // time zone, are equal; a null on either side gives false.
        final SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        return first != null && second != null && day.format(first).equals(day.format(second));
    }

    public IntegerProperty selectedDateProperty() {
        return selectedDate;
    }

    public void setSelectedDate(final int selectedDate) {
        this.selectedDate.set(selectedDate);
    }

    public IntegerProperty selectedMonthProperty() {
        return selectedMonth;
    }

    public void setSelectedMonth(final int selectedMonth) {
        this.selectedMonth.set(selectedMonth);
    }

    public IntegerProperty selectedYearProperty() {
        return selectedYear;
    }

    public void setSelectedYear(final int selectedYear) {
        this.selectedYear.set(selectedYear);
    }

    /**
     * The navigator and the day grid of the selected month.
     */
    public class BasePane extends VBox {

        private final Label monthLabel = new Label();
        private final GridPane grid = new GridPane();

        BasePane(final String navigatorStyleClass) {
            final FXCalendarControls controls = new FXCalendarControls();
            final FXCalendarControls.BaseNavigatorArrowButton previous = controls.new BaseNavigatorArrowButton(Side.LEFT, Color.WHITE);
            previous.setOnMouseClicked(event -> moveMonth(-1));
            final FXCalendarControls.BaseNavigatorArrowButton next = controls.new BaseNavigatorArrowButton(Side.RIGHT, Color.WHITE);
            next.setOnMouseClicked(event -> moveMonth(1));
            // BorderPane takes center, top, right, bottom, left in that order, so the month label
            // sits between previous on the left and next on the right.
            final BorderPane navigator = new BorderPane(monthLabel, null, next, null, previous);
            navigator.getStyleClass().add(navigatorStyleClass);
            BorderPane.setAlignment(monthLabel, Pos.CENTER);
            grid.getStyleClass().add("fx-calendar-desk");
            getChildren().addAll(navigator, grid);
        }

        private void moveMonth(final int months) {
            // Starting from day 1 keeps the step from overflowing into another month; Calendar.add
            // carries the year, so December 2024 plus one gives January 2025. selectedDate is left
            // as it was.
            final Calendar calendar = FXCalendarUtility.getDate(1, getSelectedMonth(), getSelectedYear());
            calendar.add(Calendar.MONTH, months);
            setSelectedMonth(calendar.get(Calendar.MONTH));
            setSelectedYear(calendar.get(Calendar.YEAR));
            generateDates();
        }

        /**
         * Draws the selected month, from the first day of the week on or before its first day.
         */
        public void generateDates() {
            final Locale locale = fxCalendar.getLocale();
            final FXCalendarUtility utility = new FXCalendarUtility();
            // The month name is looked up with the zero-based month as index.
            monthLabel.setText(utility.getMonths(locale)[getSelectedMonth()] + " " + getSelectedYear());
            // Each redraw throws away all cells and builds headers and days anew.
            grid.getChildren().clear();
            final String[] weekDays = utility.getShortestWeekDays(locale);
            // Entry 0 is skipped; weekday entry i goes into column i - 1 of the header row.
            for (int i = 1; i < weekDays.length; i++) {
                grid.add(new FXCalendarCell().new WeekCell("week_" + i, weekDays[i], CELL_WIDTH, CELL_HEIGHT), i - 1, 0);
            }
            final Calendar day = FXCalendarUtility.getDate(1, getSelectedMonth(), getSelectedYear());
            final int firstDayOfWeek = Calendar.getInstance(locale).getFirstDayOfWeek();
            // Steps back to the week's first day: a month starting on a Wednesday (4) with Monday
            // (2) first gives (4 - 2 + 7) % 7 = 2 days back; a month starting on the first weekday
            // gives 0.
            day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
            // 42 cells are six rows of seven, enough for any month: at most 6 leading days plus 31
            // days is 37.
            for (int i = 0; i < 42; i++) {
                final FXCalendarCell.DateCell cell = new FXCalendarCell.DateCell("cell" + i, CELL_WIDTH, CELL_HEIGHT, true);
                cell.setCellDate(day.get(Calendar.DAY_OF_MONTH));
                cell.setCellMonth(day.get(Calendar.MONTH));
                cell.setCellYear(day.get(Calendar.YEAR));
                cell.getTxt().setText(String.valueOf(cell.getCellDate()));
                // Days of the neighbouring months stay in the grid but with disabled text.
                cell.getTxt().setDisable(cell.getCellMonth() != getSelectedMonth());
                cell.setCellFocused(cell.hasDate(fxCalendar.getValue()));
                if (highlightedDates.stream().anyMatch(cell::hasDate)) {
                    cell.getStyleClass().add("calendar-cell-style-1");
                }
                // The day calendar is advanced after each cell, so each click handler needs its
                // own Date taken now.
                final Date date = day.getTime();
                cell.setOnMouseClicked(event -> {
                    final Calendar picked = FXCalendarUtility.getDateCalendar(date);
                    setSelectedDate(picked.get(Calendar.DAY_OF_MONTH));
                    // pickDate sets the value, which redraws through the value listener; month and
                    // year stay put, so a greyed day of the next month is picked without the grid
                    // turning to that month.
                    fxCalendar.pickDate(date);
                });
                // Row 0 holds the weekday headers, so the days start at row 1.
                grid.add(cell, i % 7, i / 7 + 1);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private int getSelectedMonth() {
        return selectedMonth.get();
    }

    private int getSelectedYear() {
        return selectedYear.get();
    }
}
