/*
 * Draws a one-month calendar as a Group of three stacked panes: a navigator with the month label
 * and arrows, a weekday header, and a desk of reused day cells. Changing the selected month or
 * year fires listeners that relabel the navigator and refill the day cells through generateDates.
 * Dates given to addStyle are kept per Style in styledDates and applied again as CSS classes on
 * every refill, so their styling survives navigation. The current date is marked by focusing its
 * cell, and clicks on day cells are passed to the registered DatesVisualizerListeners.
 */
package be.seldetor.javafx.controls.calendar;

import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.geometry.Side;
import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.paint.Color;

public class DatesVisualizer extends Group
{
    /**
     * Zero-based month as read from Calendar.MONTH, so 0 is January; this property and
     * selectedYear drive the label and the grid through listeners.
     */
    private final SimpleIntegerProperty selectedMonth = new SimpleIntegerProperty();
    private final SimpleIntegerProperty selectedYear = new SimpleIntegerProperty();
    /**
     * Starts at the moment of construction; the listener added in the constructor moves the focus
     * mark whenever it changes.
     */
    private final SimpleObjectProperty<Date> currentDate = new SimpleObjectProperty<>(new Date());

    private final static Color BASE_COLOR = Color.web("#313131");
    private final static String WEEKNUMBER_LABEL = "Wk.";

    private final Locale locale;
    private final FXCalendarUtility fXCalendarUtility = new FXCalendarUtility();
    /**
     * Holds one set for every Style constant, filled in the constructor, so get(style) never
     * returns null.
     */
    private final Map<Style, Set<Date>> styledDates;

    /**
     * Insertion order sets the order of notification, and adding the same listener twice has no
     * effect.
     */
    private final Set<DatesVisualizerListener> listeners = new LinkedHashSet<>();

    private final ObservableList<FXCalendarCell.WeekCell> weekCellList = FXCollections.observableArrayList();
    /**
     * The cells are created once when the desk is built and reused for every month; only their
     * text, date fields and classes change.
     */
    private final ObservableList<FXCalendarCell.DateCell> dateCellList = FXCollections.observableArrayList();

    /**
     * False unless set, giving 7 columns; it must be fixed before the panes are built, because
     * columns and cells are created only once.
     */
    private boolean showWeekNumber;

    private StackPane navigatorPane;
    private StackPane weekPane;
    private StackPane deskPane;
    private Label displayLabel;

    public enum Style
    {
        /**
         * Each constant names the CSS class that colours a styled cell's background, plus any
         * extra classes taken off with it.
         */
        _1("calendar-cell-style-1", List.of()),
        _2("calendar-cell-style-2", List.of());

        private final String backgroundColorClass;
        private final List<String> additionalClasses;

        Style(final String backgroundColorClass, final List<String> additionalClasses)
        {
            this.backgroundColorClass = backgroundColorClass;
            this.additionalClasses = additionalClasses;
        }
    }

    public DatesVisualizer(final Locale locale)
    {
        this.styledDates = Stream.of(Style.values()).collect(Collectors.toMap(Function.identity(), k -> new HashSet<>()));
        this.locale = locale;
        getStylesheets().add("be/seldetor/javafx/controls/calendar_styles.css");
        getStyleClass().add("fx-calendar");

        Calendar currentDateAsCalendar = FXCalendarUtility.getDateCalendar(currentDate.get());

        // Month and year are set before the panes exist, so the label and the first grid show the
        // current month. The change listeners are not attached yet, so these sets trigger nothing.
        setSelectedMonth(currentDateAsCalendar.get(Calendar.MONTH));
        setSelectedYear(currentDateAsCalendar.get(Calendar.YEAR));

        // Build Children
        getChildren().addAll(getNavigatorPane(), getDeskPane(), getWeekPane());
        // Building the desk also builds the week pane through getWeekPane to compute its offset;
        // the lazy getters make sure each pane is created only once.
        currentDate.addListener((ChangeListener<Date>) (observable, oldValue, newValue) -> setCurrentDateStyle());
    }

    /**
     * The date is recorded even when its cell is not on screen, and styleDates gives it the class
     * once its month is shown. A null date is ignored.
     */
    public void addStyle(final Date date, Style style)
    {
        if(date != null)
        {
            getStyledDates().get(style).add(date);
            addStyleClasses(date, style);
        }
    }

    public void removeStyle(final Date date, Style style)
    {
        if(date != null)
        {
            getStyledDates().get(style).remove(date);
            removeStyleClasses(date, style);
        }
    }

    public void removeStyleForAllDates(Style style)
    {
        // Classes are removed from the visible cells before the set is cleared; clearing first
        // would leave them on screen.
        getStyledDates().get(style).forEach(date -> removeStyleClasses(date, style));
        getStyledDates().get(style).clear();
    }

    public void setCurrentDate(Date date)
    {
        this.currentDate.set(date);
    }

    public void addListener(DatesVisualizerListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(DatesVisualizerListener listener)
    {
        listeners.remove(listener);
    }

    private void setCurrentDateStyle()
    {
        // Cells that do not hold the current date are unfocused, so at most the matching cells
        // keep a focus mark after each change.
        if(this.currentDate.get() != null)
            getDateCellList().forEach(dateCell -> dateCell.setCellFocused(dateCell.hasDate(this.currentDate.get())));
        else
            getDateCellList().forEach(dateCell -> dateCell.setCellFocused(false));
    }

    private void addStyleClasses(Date date, Style style)
    {
        // Only the background class is added here, and only to a cell that holds this date in the
        // grid being shown.
        getDateCell(date).ifPresent(cell -> {
            if (!cell.getStyleClass().contains(style.backgroundColorClass))
                cell.getStyleClass().add(style.backgroundColorClass);
        });
    }

    private void removeStyleClasses(Date date, Style style)
    {
        getDateCell(date).ifPresent(cell -> {
            cell.getStyleClass().remove(style.backgroundColorClass);
            cell.getStyleClass().removeAll(style.additionalClasses);
        });
    }

    /**
     * Method that will create navigator pane
     */
    private StackPane getNavigatorPane()
    {
        if (navigatorPane == null)
            navigatorPane = buildNavigatorPane();

        return navigatorPane;
    }

    private StackPane buildNavigatorPane()
    {
        StackPane navigatorPane = new StackPane();

        // Relabels on either property change. When the month wraps, the label is therefore set
        // twice, once with the new month and the old year.
        ChangeListener<Object> listener = new ChangeListener<>()
        {
            @Override
            public void changed(ObservableValue<?> observable, Object oldValue, Object newValue)
            {
                setLabelText();
            }
        };
        selectedMonthProperty().addListener(listener);
        selectedYearProperty().addListener(listener);

        FXCalendarUtility.setBaseColorToNode(navigatorPane, BASE_COLOR);

        navigatorPane.setPrefWidth(FXConstants.PIXELS_205);
        navigatorPane.setPrefHeight(FXConstants.PIXELS_26);
        navigatorPane.getStyleClass().add("fx-calendar-navigator-grey");

        // The arrows sit PIXELS_90 to either side of the centred label inside the StackPane.
        double pos = FXConstants.PIXELS_90;
        FXCalendarControls.BaseNavigatorArrowButton nextMonthBtn = new FXCalendarControls().new BaseNavigatorArrowButton(Side.RIGHT, BASE_COLOR);
        nextMonthBtn.setTranslateX(pos);
        nextMonthBtn.setOnMouseClicked(new EventHandler<Event>()
        {
            @Override
            public void handle(Event event)
            {
                incrementMonth();
            }
        });

        FXCalendarControls.BaseNavigatorArrowButton prevMonthBtn = new FXCalendarControls().new BaseNavigatorArrowButton(Side.LEFT, BASE_COLOR);
        prevMonthBtn.setTranslateX(-pos);
        prevMonthBtn.setOnMouseClicked(new EventHandler<Event>()
        {
            @Override
            public void handle(Event event)
            {
                // January of year 1 is the lowest month the back arrow reaches; from there a click
                // does nothing.
                if((getSelectedMonth() != 0) || (getSelectedYear() != 1))
                    decrementMonth();
            }
        });

        navigatorPane.getChildren().addAll(getDisplayLabel(), nextMonthBtn, prevMonthBtn);

        return navigatorPane;
    }

    /**
     * Method that will create displayLabel on view and populates with text
     * showing current month and year.
     */
    private Label getDisplayLabel()
    {
        if (this.displayLabel == null)
        {
            // Math.max keeps the array index at 0 or above.
            int selectedMonth = Math.max(getSelectedMonth(), 0);

            Label displayLabel = new Label();
            displayLabel.setText(getFXCalendarUtility().getMonths(getLocale())[selectedMonth] + " " + getSelectedYear());
            this.displayLabel = displayLabel;
        }

        return this.displayLabel;
    }

    private void setLabelText()
    {
        int selectedMonth = Math.max(getSelectedMonth(), 0);
        getDisplayLabel().setText(getFXCalendarUtility().getMonths(getLocale())[selectedMonth] + " " + getSelectedYear());
    }

    /**
     * Method that will create week days labels pane on view.
     */
    private StackPane getWeekPane()
    {
        if (weekPane == null)
            weekPane = buildWeekPane();

        return weekPane;
    }

    private StackPane buildWeekPane()
    {
        StackPane weekPane = new StackPane();
        FXCalendarUtility.setBaseColorToNode(weekPane, BASE_COLOR);

        weekPane.setPrefWidth(FXConstants.PIXELS_205);
        weekPane.setPrefHeight(FXConstants.PIXELS_18);
        weekPane.getStyleClass().add("fx-calendar-weekpane");

        int count = getColCount();
        TilePane tp = new TilePane();
        tp.setPrefColumns(count);
        tp.setAlignment(Pos.CENTER);
        // The header cells are generated before they are added, so the TilePane gets them in
        // column order.
        generateWeekCells(count);

        for (FXCalendarCell.WeekCell weekCell : getWeekCellList())
        {
            tp.getChildren().add(weekCell);
        }

        weekPane.getChildren().add(tp);
        // A Group does not lay out its children, so each pane is shifted down by the heights of
        // the panes above it.
        weekPane.setTranslateY(getNavigatorPane().getPrefHeight());

        return weekPane;
    }

    /**
     * Method that will create WeekCells.
     * @param count Specifies number of WeekCell to be created.
     */
    private void generateWeekCells(int count)
    {
        Rectangle2D cellBounds = calculateBounds();
        List<FXCalendarCell.WeekCell> wkCells = new ArrayList<>(count);
        if (isShowWeekNumber())
        {
            FXCalendarCell.WeekCell cell;
            cell = new FXCalendarCell().new WeekCell("week_num", WEEKNUMBER_LABEL, cellBounds.getWidth(), cellBounds.getHeight());

            FXCalendarUtility.setBaseColorToNode(cell.getTxt(), Color.BLUE);
            wkCells.add(cell);
        }

        String[] wks = getFXCalendarUtility().getShortestWeekDays(getLocale());

        // The loop starts at index 1, so the entry at index 0 of the weekday array never becomes a
        // header cell.
        for (int i = 1; i < wks.length; i++)
        {
            FXCalendarCell.WeekCell cell;
            cell = new FXCalendarCell().new WeekCell("week_" + wks[i], wks[i], cellBounds.getWidth(), cellBounds.getHeight());

            FXCalendarUtility.setBaseColorToNode(cell.getTxt(), BASE_COLOR);
            wkCells.add(cell);
        }
        getWeekCellList().addAll(wkCells);
    }

    /**
     * Method that will calculate bounds for the week cells which will be created.
     * @return Returns a rectangle object
     */
    private Rectangle2D calculateBounds()
    {
        double divFactor = getColCount();
        // Each column gets an equal share of PIXELS_205, divided by 7 or 8 depending on whether
        // week numbers are shown.
        double width = FXConstants.PIXELS_205 / divFactor;

        return new Rectangle2D(0, 0, width, FXConstants.PIXELS_18);
    }

    /**
     * Used to get deskPane containing the dates cell mainly.
     * @return deskPane containing date cells.
     */
    private StackPane getDeskPane()
    {
        if (deskPane == null)
            deskPane = buildDeskPane();

        return deskPane;
    }

    private StackPane buildDeskPane()
    {
        StackPane deskPane = new StackPane();
        FXCalendarUtility.setBaseColorToNode(deskPane, BASE_COLOR);

        deskPane.setPrefWidth(FXConstants.PIXELS_205);
        deskPane.setPrefHeight(FXConstants.PIXELS_120);
        deskPane.getStyleClass().add("fx-calendar-desk");

        TilePane tp = new TilePane();
        tp.setPrefColumns(getColCount());
        generateDateCells();

        for (FXCalendarCell.DateCell dateCell : getDateCellList())
        {
            tp.getChildren().add(dateCell);
        }

        // The grid is filled once here because the month and year listeners are only attached
        // below.
        generateDates();

        ChangeListener<Object> listener = new ChangeListener<>()
        {
            @Override
            public void changed(ObservableValue<?> observable, Object oldValue, Object newValue)
            {
                generateDates();
            }
        };

        selectedMonthProperty().addListener(listener);
        selectedYearProperty().addListener(listener);

        deskPane.getChildren().add(tp);
        deskPane.setTranslateY(getNavigatorPane().getPrefHeight() + getWeekPane().getPrefHeight());

        return deskPane;
    }

    /**
     * When the weekNumber property is set this method will return count as 8 , if not set
     * it shall return count as 7.
     * @return Returns the count of columns in tilePane object
     * created in deskPane function.
     */
    private int getColCount()
    {
        return isShowWeekNumber() ? 8 : 7;
    }

    /**
     * Method that will create DateCells.
     *
     */
    private void generateDateCells()
    {
        int count = getColCount();
        Rectangle2D cellBounds = calculateDeskBounds();

        // Six rows always fit a month: at most six leading days plus 31 days make 37 cells, fewer
        // than the 42 of a 7-column grid.
        List<FXCalendarCell.DateCell> dateCells = new ArrayList<>(count * 6);
        for (int i = 0; i < count * 6; i++)
        {
            FXCalendarCell.DateCell dateCell = new FXCalendarCell.DateCell("cell" + i, cellBounds.getWidth(), cellBounds.getHeight(), true);

            FXCalendarUtility.setBaseColorToNode(dateCell, BASE_COLOR);

            // In an 8-column grid, every index divisible by 8 is the first column of a row and
            // holds the week number instead of a day.
            if (isShowWeekNumber() && (i % 8 == 0))
            {
                FXCalendarUtility.setBaseColorToNode(dateCell.getTxt(), Color.BLUE);
               dateCell.setWeekNumCell(true);
                dateCell.getTxt().getStyleClass().add("fx-calendar-weektext");
            }

            dateCells.add(dateCell);
        }
        getDateCellList().addAll(dateCells);
    }

    /**
     * Method that will create dates on dateCell and styles it.
     */
    private void generateDates ()
    {
        Calendar firstDayOfMonth = FXCalendarUtility.getDate(1, getSelectedMonth(), getSelectedYear());
        Calendar paneFirstDate = (Calendar) firstDayOfMonth.clone();

        // With Monday as the first day of the week, a month starting on Wednesday (DAY_OF_WEEK 4)
        // gives diff 2, so the grid starts on the Monday two days earlier. A Sunday start gives
        // diff 6.
        if ( Calendar.getInstance(getLocale()).getFirstDayOfWeek() == Calendar.MONDAY )
        {
            int diff;
            if (firstDayOfMonth.get (Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                diff = 6;
            else
                diff = firstDayOfMonth.get( Calendar.DAY_OF_WEEK) - 2;

            paneFirstDate.add( Calendar.DAY_OF_YEAR, -diff );
        }
        else
        {
            // With a Sunday-first locale, a Wednesday start moves back 3 days to the preceding
            // Sunday. A Sunday start does not move.
            paneFirstDate.add (Calendar.DAY_OF_YEAR, -(firstDayOfMonth.get (Calendar.DAY_OF_WEEK) - 1));
        }

        Calendar dummyDate = (Calendar) paneFirstDate.clone();

        for (FXCalendarCell.DateCell dateCell : getDateCellList())
        {
            if (!dateCell.isWeekNumCell())
            {
               List<String> allClasses = Stream.of(Style.values()).flatMap(style -> Stream.concat(Stream.of(style.backgroundColorClass), style.additionalClasses.stream())).collect(Collectors.toList());
               // All style classes are stripped before refilling, because a cell may now hold a
               // different date; styleDates puts the right ones back at the end.
               dateCell.getStyleClass().removeAll(allClasses);

                dateCell.getTxt().setText("" + dummyDate.get(Calendar.DAY_OF_MONTH));
                // A new handler replaces the one from the previous refill, and it reads the cell's
                // date fields when clicked.
                dateCell.setOnMouseClicked(buildDateCellClickedEventHandler(dateCell));
                dateCell.setCellDate(dummyDate.get (Calendar.DAY_OF_MONTH));
                dateCell.setCellMonth(dummyDate.get (Calendar.MONTH));
                dateCell.setCellYear( dummyDate.get (Calendar.YEAR));

                // Days of the neighbouring months stay in the grid but their text is disabled.
                if (dummyDate.get (Calendar.MONTH) == getSelectedMonth())
                {
                    dateCell.getTxt().setDisable(false);
                }
                else
                {
                    dateCell.getTxt().setDisable(true);
                    if((getSelectedMonth() == 0) && (getSelectedYear() == 1))
                    {
                        if (dateCell.getCellMonth() != 1)
                            dateCell.setCellYear(0);
                    }
                }

                // Only day cells advance the date, so a week-number cell does not use up a day.
                dummyDate.add (Calendar.DAY_OF_YEAR, 1);
            }
            else
            {
                // The number is written only when the row's first date is a Sunday and shows
                // WEEK_OF_YEAR minus one; otherwise the cell keeps the text it already had.
                if (dummyDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                {
                    dateCell.getTxt().setText ("" + (dummyDate.get( Calendar.WEEK_OF_YEAR) - 1) );
                    dateCell.getTxt().getStyleClass().add("fx-calendar-weektext");
                }
            }
        }

        // Focus and styles are applied after all cells hold their new dates, because both look
        // cells up by date.
        setCurrentDateStyle();
        styleDates();
    }

    private EventHandler<? super MouseEvent> buildDateCellClickedEventHandler(FXCalendarCell.DateCell dateCell)
    {
        return (l) -> {
            // Calendar.set with year, month and day keeps the current time of day, so the reported
            // Date carries the click time.
            Calendar cal = Calendar.getInstance();
            cal.set(dateCell.getCellYear(), dateCell.getCellMonth(), dateCell.getCellDate());
            Date date = cal.getTime();
            this.listeners.forEach(listener -> listener.onDateClicked(date));
        };
    }

    /**
     * Used to create The bounds of the deskPane which grabs all the dateCells
     * w.r.t count of cells and factors it specifying each width
     */
    private Rectangle2D calculateDeskBounds()
    {
        int divFactor = getColCount();
        double width = FXConstants.PIXELS_205 / divFactor;

        return new Rectangle2D(0, 0, width, FXConstants.PIXELS_20);
    }

    private Optional<FXCalendarCell.DateCell> getDateCell(Date date)
    {
        return getDateCellList().stream().filter(dateCell -> dateCell.hasDate(date)).findFirst();
    }

    //--------------------------------------------> PROPERTIES<---------------------------------------------------------------------

    /**
     * Used to get selectedMonth property the Calendar is currently on.
     */
    private int getSelectedMonth()
    {
        return selectedMonth.get();
    }

    private void setSelectedMonth(int selectedMonth)
    {
        this.selectedMonth.set(selectedMonth);
    }

    private int getSelectedYear()
    {
        return selectedYear.get();
    }

    private void setSelectedYear(int selectedYear)
    {
        this.selectedYear.set(selectedYear);
    }

    private SimpleIntegerProperty selectedMonthProperty()
    {
        return selectedMonth;
    }

    private SimpleIntegerProperty selectedYearProperty()
    {
        return selectedYear;
    }

    /**
     * Moves the Calendar to the next month, wrapping into the next year.
     */
    private void incrementMonth()
    {
        int currentMonth = getSelectedMonth();
        // The last month index is taken as the length of the months array minus two. With 13
        // entries, month 11 wraps to 0 and the year goes up by one.
        if (currentMonth >= getFXCalendarUtility().getMonths(getLocale()).length - 2)
        {
            setSelectedMonth(0);
            setSelectedYear(getSelectedYear() + 1);
        }
        else
        {
            setSelectedMonth(currentMonth + 1);
        }

    }

    /**
     * Moves the Calendar to the previous month, wrapping into the previous year.
     */
    private void decrementMonth()
    {
        int currentMonth = getSelectedMonth();
        // Going back from month 0 selects that last index in the previous year; each of the two
        // sets triggers a refill.
        if (currentMonth <= 0)
        {
            setSelectedMonth(getFXCalendarUtility().getMonths(getLocale()).length - 2);
            setSelectedYear(getSelectedYear() - 1);
        }
        else
        {
            setSelectedMonth(currentMonth - 1);
        }
    }

    private FXCalendarUtility getFXCalendarUtility()
    {
        return this.fXCalendarUtility;
    }

    /**
     * Used to get locale property the Calendar is currently on.
     */
    private Locale getLocale()
    {
        return locale;
    }

    /**
     * Shows Week Number if this property is set to true.
     */
    private boolean isShowWeekNumber()
    {
        return showWeekNumber;
    }

    /**
     * Used to set weekNumber property
     * Shows Week Number if this property is set to true.
     */
    private void setShowWeekNumber(boolean showWeekNumber)
    {
        this.showWeekNumber = showWeekNumber;
    }

    private void styleDates()
    {
        // Runs after every refill, so stored dates that fall in the shown grid get their
        // background class again.
        this.getStyledDates().get(Style._1).forEach(date -> addStyleClasses(date, Style._1));
        this.getStyledDates().get(Style._2).forEach(date -> addStyleClasses(date, Style._2));
    }

    private Map<Style, Set<Date>> getStyledDates()
    {
        return styledDates;
    }

    private ObservableList<FXCalendarCell.WeekCell> getWeekCellList()
    {
        return weekCellList;
    }

    private ObservableList<FXCalendarCell.DateCell> getDateCellList()
    {
        return dateCellList;
    }
}
