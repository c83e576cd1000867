/*
 * Shows one agenda's appointments for a single day as a scrollable list, with a header holding the
 * agenda owner's name, previous/next day arrows and a clickable date that opens a calendar popup.
 * Every user action becomes a call on the registered listeners; the listeners push state back
 * through setAgenda, setDate, setModel and setTooltipForPatient. Row buttons and showLoadingMask
 * disable the whole view, and done is the only method that enables it again. The inner timeline
 * builds one row per appointment, binds each row's labels to that appointment's properties, and on
 * the next layout scrolls so the first row after "now minus 30 minutes" is near the top. The
 * header and body are built lazily by init, which attach calls before registering the view with
 * the view manager.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AgendaWaitingRoomView;
import be.seldetor.emr.client.view.AgendaWaitingRoomViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.DatePicker;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Root pane of the waiting-room view: the header goes in the top region, and the timeline, an
 * empty-list placeholder and the loading mask are stacked in the centre.
 */
public class FXAgendaWaitingRoomView extends BorderPane implements AgendaWaitingRoomView {
    /**
     * Opacity of the dimming rectangle laid over the whole stage while the date popup is open.
     */
    private static final double OVERLAY_OPACITY = 0.5;

    private static final Image DASHBOARD_IMAGE = new Image(FXTools.getResource("/images/dashboard.png"));
    private static final Image LINK_IMAGE = new Image(FXTools.getResource("/images/link.fw.png"));
    private static final Image UNLINK_IMAGE = new Image(FXTools.getResource("/images/unlink.png"));

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet, so listeners are notified in registration order and adding the same
     * listener twice has no effect.
     */
    protected final Collection<AgendaWaitingRoomViewListener> listeners = new LinkedHashSet<>();
    private final LoadingMask loadingMask = new LoadingMask();
    private final Stage root;
    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * Dimming rectangle kept the size of the root stage through the bindings set in the
     * constructor; the date popup's showing listener adds it to the stage's root and removes it
     * again.
     */
    private final Rectangle overlay = new Rectangle();
    private final FXAppointmentTimeLine appointmentTimeLine = new FXAppointmentTimeLine();
    private Label userHeaderLabel;
    private Label dateHeaderLabel;
    private FXAgendaWaitingRoomTooltip tooltip;
    private Popup datePopup;
    private DatePicker datePicker;
    /**
     * Fires when the user picks a date in the calendar: every listener is told the new date and
     * the popup closes. setDate detaches this listener while it sets the calendar in code, so a
     * programmatic update never reaches the listeners.
     */
    private final ChangeListener<Date> dateChangeListener = (observable, oldValue, newValue) -> {
        listeners.forEach(l -> l.onDateSelected(newValue));
        getDatePopup().hide();
    };
    private Label placeHolder;
    private FXAgenda agenda;
    private HBox dateHeader;

    @Inject
    public FXAgendaWaitingRoomView(final ViewManager viewManager, final Context context, @Root final Stage root, final ScheduledExecutorService scheduledExecutorService) {
        super();
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.scheduledExecutorService = scheduledExecutorService;

        getStyleClass().add("aganda-waitingroom");
        // One em of padding and a minimum and preferred width of 40 ems, both scaled to the
        // screen.
        setPadding(new Insets(FXTools.scaleEmsToScreen(1)));

        setMinWidth(FXTools.scaleEmsToScreen(40));
        setPrefWidth(FXTools.scaleEmsToScreen(40));

        overlay.setOpacity(OVERLAY_OPACITY);
        overlay.widthProperty().bind(root.widthProperty());
        overlay.heightProperty().bind(root.heightProperty());
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view never hosts sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the view manager places the view, so the header and body already
        // exist when it is shown.
        init();

        viewManager.attach(this, ViewLocation.AGENDA_WAITING_ROOM);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.AGENDA_WAITING_ROOM);
    }

    @Override
    public void setAgenda(final FXAgenda agenda) {
        this.agenda = agenda;

        // A null agenda clears the name; the click handler on the name label also checks for null,
        // so clicking an empty header notifies nobody.
        if (agenda != null) {
            getUserHeaderLabel().setText(agenda.getUser().getPerson().getDisplayName());
        } else {
            getUserHeaderLabel().setText("");
        }
    }

    @Override
    public void setDate(final LocalDate date) {
        StringBuilder text = new StringBuilder();
        switch (date.getDayOfWeek()) {
            case SUNDAY:
                text.append(I18NUtility.getMessage("module.agenda.Sunday"));
                break;
            case MONDAY:
                text.append(I18NUtility.getMessage("module.agenda.Monday"));
                break;
            case TUESDAY:
                text.append(I18NUtility.getMessage("module.agenda.Tuesday"));
                break;
            case WEDNESDAY:
                text.append(I18NUtility.getMessage("module.agenda.Wednesday"));
                break;
            case THURSDAY:
                text.append(I18NUtility.getMessage("module.agenda.Thursday"));
                break;
            case FRIDAY:
                text.append(I18NUtility.getMessage("module.agenda.Friday"));
                break;
            case SATURDAY:
                text.append(I18NUtility.getMessage("module.agenda.Saturday"));
                break;
        }
        // For example, a Tuesday, 5 March 2024 becomes the "module.agenda.Tuesday" message
        // followed by " 05/03/2024".
        text.append(" ").append(date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        getDateHeaderLabel().setText(text.toString());

        DatePicker datePicker = getDatePicker();
        Calendar cal = Calendar.getInstance();
        cal.setTime(java.sql.Date.valueOf(date));
        // Calendar.MONTH counts from zero, which is the value the picker's month setter is given
        // here.
        datePicker.setSelectedDate(cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setSelectedMonth(cal.get(Calendar.MONTH));
        datePicker.setSelectedYear(cal.get(Calendar.YEAR));
        FXCalendar calendar = datePicker.getFxCalendar();
        // The listener is removed while the value is set and added back afterwards; otherwise each
        // programmatic date change would call onDateSelected on the listeners and hide the popup.
        calendar.valueProperty().removeListener(dateChangeListener);
        calendar.setValue(java.sql.Date.valueOf(date));
        calendar.valueProperty().addListener(dateChangeListener);

        // Redraws the picker's day grid so it shows the month that was just selected.
        datePicker.getBasePane().generateDates();
    }

    @Override
    public void done() {
        // Undoes showLoadingMask and also re-enables the view after a row button has disabled it.
        loadingMask.hideMask();
        setDisable(false);
    }

    @Override
    public void showLoadingMask() {
        setDisable(true);

        loadingMask.showMask();
    }

    @Override
    public void addListener(final AgendaWaitingRoomViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AgendaWaitingRoomViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXAppointment> appointments) {
        getTooltip().hide();
        getTooltip().setModel(null, null);

        appointmentTimeLine.setAppointments(appointments);

        // The "no appointments" placeholder is shown for both a null and an empty list.
        getPlaceHolder().setVisible(CollectionUtils.isEmpty(appointments));
    }

    @Override
    public void setTooltipForPatient(final Object sender, final FXPatient patient) {
        TransparentButton openPatientButton = ((TransparentButton) sender);
        // The tooltip is filled only if the mouse is still over the button when the answer
        // arrives; a late answer for a button the mouse has already left is dropped.
        if (openPatientButton.isHover()) {
            FXAgendaWaitingRoomTooltip agendaWaitingRoomTooltip = getTooltip();
            // Besides the patient, the tooltip gets the most recent domicile address picked from
            // the person's addresses.
            agendaWaitingRoomTooltip.setModel(patient, FXAddressUtility.getLatestDomicileAddress(patient.getPerson().getAddresses()));
        }
    }

    @Override
    public void openAgendaURL(final String url) {
        // Hands the URL to the JavaFX host services of the running application, which open it
        // outside this window.
        EMRApp.getInstance().getHostServices().showDocument(url);
    }

    /**
     * Builds the header and body once; the check on the centre region makes later attach calls
     * reuse the nodes that already exist.
     */
    protected void init() {
        if (getCenter() == null) {
            setTop(buildAgendaHeader());
            // Stacking order matters: the scroll pane is at the bottom, the placeholder above it,
            // and the loading mask on top so it covers both.
            setCenter(new StackPane(appointmentTimeLine.getScrollPane(), getPlaceHolder(), loadingMask));
        }
    }

    /**
     * Created on first use and shared by every row; rows install it on their open-patient button.
     */
    protected FXAgendaWaitingRoomTooltip getTooltip() {
        if (tooltip == null) {
            tooltip = new FXAgendaWaitingRoomTooltip(context);
        }

        return tooltip;
    }

    protected Label getUserHeaderLabel() {
        if (userHeaderLabel == null) {
            userHeaderLabel = new Label();
            userHeaderLabel.getStyleClass().addAll("agenda-user-header", "clickable");
            // Clicking the owner's name asks the listeners to show the full agenda, but only once
            // an agenda has been set.
            userHeaderLabel.setOnMouseClicked(event -> {
                if (agenda != null) {
                    listeners.forEach(l -> l.onShowAgenda(agenda));
                }
            });
        }
        return userHeaderLabel;
    }

    protected Label getDateHeaderLabel() {
        if (dateHeaderLabel == null) {
            dateHeaderLabel = new Label();
            dateHeaderLabel.getStyleClass().add("agenda-date-header");
            // The label and its surrounding HBox both toggle the popup on mouse release.
            dateHeaderLabel.setOnMouseReleased(mouseEvent -> toggleDatePopup());
        }

        return dateHeaderLabel;
    }

    protected Label getPlaceHolder() {
        if (placeHolder == null) {
            placeHolder = new Label(I18NUtility.getMessage("module.agenda.noappointments"));
        }

        return placeHolder;
    }

    /**
     * Header is a column: the owner's name, then a row with the previous-day arrow, the date with
     * its calendar icon, and the next-day arrow.
     */
    private Node buildAgendaHeader() {
        TransparentButton leftButton = new TransparentButton();
        leftButton.setGraphic(FXTools.getLabel("ui-icon-arrow-l-w"));
        leftButton.setOnAction(action -> listeners.forEach(AgendaWaitingRoomViewListener::onPreviousDay));
        // The arrows are kept out of keyboard focus traversal; they only raise onPreviousDay or
        // onNextDay, and the listeners answer with setDate and setModel.
        leftButton.setFocusTraversable(false);

        TransparentButton rightButton = new TransparentButton();
        rightButton.setGraphic(FXTools.getLabel("ui-icon-arrow-r-w"));
        rightButton.setOnAction(action -> listeners.forEach(AgendaWaitingRoomViewListener::onNextDay));
        rightButton.setFocusTraversable(false);

        BorderPane headerPane = new BorderPane();
        headerPane.setLeft(leftButton);
        headerPane.setCenter(getDateHeader());
        headerPane.setRight(rightButton);
        BorderPane.setAlignment(leftButton, Pos.CENTER_LEFT);
        BorderPane.setAlignment(rightButton, Pos.CENTER_RIGHT);

        VBox vBox = new VBox(getUserHeaderLabel(), headerPane);
        vBox.getStyleClass().add("appointmentHeader");
        vBox.setAlignment(Pos.TOP_CENTER);

        return vBox;
    }

    private HBox getDateHeader() {
        if (dateHeader == null) {
            dateHeader = new HBox();
            dateHeader.setAlignment(Pos.CENTER);
            dateHeader.getChildren().addAll(getDateHeaderLabel(), FXTools.getLabel("ui-icon-calendar-w"));

            dateHeader.setOnMouseReleased(mouseEvent -> toggleDatePopup());
        }

        return dateHeader;
    }

    /**
     * The same click opens a closed popup or closes an open one.
     */
    private void toggleDatePopup() {
        if (getDatePopup().isShowing()) {
            getDatePopup().hide();
        } else {
            showDatePopup();
        }
    }

    private void showDatePopup() {
        // Places the popup in screen coordinates: centred horizontally on this view and just under
        // the header, with a gap of PIXELS_12.
        Bounds topBounds = getTop().getBoundsInParent();
        Bounds bounds = localToScene(getBoundsInLocal());
        Scene scene = getScene();
        // When the view is not in a scene there is no window to measure against, so nothing is
        // shown.
        if (scene == null) {
            return;
        }

        // Scene-relative bounds plus the scene's offset in the window plus the window's screen
        // position give screen X; half the popup width is subtracted to centre it.
        double layoutX = bounds.getCenterX() + scene.getX() + scene.getWindow().getX() - getDatePopup().getWidth() / 2;
        double layoutY = topBounds.getMaxY() + bounds.getMinY() + scene.getY() + scene.getWindow().getY() + FXConstants.PIXELS_12;

        getDatePopup().show(this, layoutX, layoutY);
    }

    private Popup getDatePopup() {
        if (datePopup == null) {
            Popup datePopup = new Popup();
            // Auto-fix keeps the popup on screen; it also closes on Escape or a click outside, and
            // each of those paths removes the overlay through the showing listener.
            datePopup.setAutoFix(true);
            datePopup.setAutoHide(true);
            datePopup.setHideOnEscape(true);
            datePopup.getContent().add(getDatePicker());

            // Dims the application while the calendar is open; the cast requires the root stage's
            // scene root to be a StackPane.
            datePopup.showingProperty().addListener((ChangeListener<Boolean>) (observableValue, oldValue, newValue) -> {
                StackPane rootStackPane = ((StackPane) root.getScene().getRoot());

                if (newValue) {
                    rootStackPane.getChildren().add(overlay);
                } else {
                    rootStackPane.getChildren().remove(overlay);
                }
            });

            // The field is set only after the popup is fully configured, so the lazy getter never
            // returns a half-built popup.
            this.datePopup = datePopup;
        }

        return datePopup;
    }

    private DatePicker getDatePicker() {
        if (datePicker == null) {
            // The calendar field is wrapped for internationalisation, tied to the user's language
            // property in the context, and given the dark blue navigator style.
            DatePicker datePicker = new DatePicker(I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(0), context, context
                    .userLanguageProperty()), "fx-calendar-navigator-dark-blue");
            datePicker.setPrefWidth(FXConstants.PIXELS_180);
            this.datePicker = datePicker;
        }

        return datePicker;
    }

    /**
     * Vertical list of appointment rows that is the content of its own scroll pane; the scroll
     * pane, not this box, is what gets placed in the view.
     */
    private class FXAppointmentTimeLine extends VBox {
        private final ScrollPane scrollPane;
        /**
         * Number of rows to scroll past on the next layout pass, or null when no scroll is
         * pending.
         */
        private Integer scrollIndex;

        public FXAppointmentTimeLine() {
            super();

            scrollPane = new ScrollPane(this);
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("agenda-timeline");
        }

        /**
         * Rebuilds the rows from scratch and counts how many appointments start before the time 30
         * minutes ago, so the list can open at the current part of the day.
         */
        public void setAppointments(final List<FXAppointment> appointments) {
            // Every old row is unbound from its appointment before the rows are replaced; the cast
            // relies on this box holding only FXAppointmentView nodes.
            for (Node node : getChildren()) {
                ((FXAppointmentView) node).setAppointment(null);
            }

            if (CollectionUtils.isEmpty(appointments)) {
                getChildren().clear();
            } else {
                List<FXAppointmentView> appointmentViews = new ArrayList<>(appointments.size());
                // Cut-off as "HH:mm"; for example, at 10:15 it is "09:45".
                String offset = LocalTime.now().minus(30, ChronoUnit.MINUTES).format(DateTimeFormatter.ofPattern("HH:mm"));

                int scrollIndex = 0;
                boolean odd = false;
                for (FXAppointment appointment : appointments) {
                    FXAppointmentView appointmentView = new FXAppointmentView();
                    appointmentView.setAppointment(appointment);
                    // Every second row, starting with the second, gets the odd style class for
                    // striping.
                    if (odd) {
                        appointmentView.getStyleClass().add("agenda-timeline-odd");
                    }
                    odd = !odd;

                    appointmentViews.add(appointmentView);

                    // The comparison is textual, so it orders times correctly only when start
                    // times use the same zero-padded "HH:mm" form; with cut-off "09:45", a start
                    // of "09:30" is counted and "10:00" is not. Appointments without a start time
                    // are never counted.
                    if (appointment.getStartTime() != null && offset.compareToIgnoreCase(appointment.getStartTime()) > 0) {
                        ++scrollIndex;
                    }
                }

                getChildren().setAll(appointmentViews);

                // Only records the target; the scroll happens in layoutChildren, once the new rows
                // have heights.
                setScrollIndex(scrollIndex);
            }
        }

        public ScrollPane getScrollPane() {
            return scrollPane;
        }

        @Override
        protected void layoutChildren() {
            super.layoutChildren();

            Integer scrollIndex = getScrollIndex();
            if (scrollIndex != null) {
                double minY = 0;
                double totalHeight = 0;

                int i = 0;
                for (Node node : getChildren()) {
                    Bounds layoutBounds = node.getLayoutBounds();
                    totalHeight += layoutBounds.getHeight();
                    if (i++ < scrollIndex) {
                        minY += layoutBounds.getHeight();
                    }
                }

                // The range the scroll pane can move through is the content height minus the
                // visible viewport height.
                totalHeight -= scrollPane.getViewportBounds().getHeight();

                // For example, with ten 50 px rows, a 200 px viewport and scrollIndex 3: minY is
                // 150 and the range is 500 - 200 = 300, giving a vvalue of 0.5, with the fourth
                // row at the top.
                scrollPane.setVvalue(minY / totalHeight);
                setScrollIndex(null);
            }
        }

        protected Integer getScrollIndex() {
            return scrollIndex;
        }

        protected void setScrollIndex(final Integer scrollIndex) {
            this.scrollIndex = scrollIndex;
        }
    }

    /**
     * A single row: start time on the left, name, phone and reason in the middle, and on the right
     * the open-patient button plus the link and unlink buttons sharing one spot.
     */
    private class FXAppointmentView extends HBox {
        private final Label timeLabel;
        private final Label nameLabel;
        private final Label telephoneLabel;
        private final Label reasonLabel;
        private final TransparentButton openPatientButton;
        private final TransparentButton linkPatientButton;
        private final TransparentButton unlinkPatientButton;
        private FXAppointment appointment;

        public FXAppointmentView() {
            super(10);

            timeLabel = new Label();
            nameLabel = new Label();
            telephoneLabel = new Label();
            reasonLabel = new Label();

            setFillHeight(false);

            // The row's minimum height follows its preferred height, so a wrapped reason label is
            // never clipped.
            setMinHeight(USE_PREF_SIZE);

            nameLabel.setStyle("-fx-font-weight: bold;");
            reasonLabel.setWrapText(true);

            openPatientButton = new TransparentButton();
            openPatientButton.setFocusTraversable(false);
            openPatientButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(DASHBOARD_IMAGE)));
            // Opens the linked patient's record. The whole view is disabled first and stays
            // disabled until done is called.
            openPatientButton.setOnAction(action -> {
                FXAppointment appointment = getAppointment();
                if (appointment != null && appointment.getAgendaPerson().getPatient() != null) {
                    FXAgendaWaitingRoomView.this.setDisable(true);
                    for (AgendaWaitingRoomViewListener listener : listeners) {
                        listener.onPatientSelected(appointment.getAgendaPerson().getPatient());
                    }
                }
            });

            linkPatientButton = new TransparentButton();
            linkPatientButton.setFocusTraversable(false);
            linkPatientButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(LINK_IMAGE)));
            // Linking and unlinking also disable the whole view before the listeners are told, and
            // again wait for done to enable it.
            linkPatientButton.setOnAction(action -> {
                FXAppointment appointment = getAppointment();
                if (appointment != null) {
                    FXAgendaWaitingRoomView.this.setDisable(true);
                    for (AgendaWaitingRoomViewListener listener : listeners) {
                        listener.onLinkAppointment(appointment);
                    }
                }
            });

            unlinkPatientButton = new TransparentButton();
            unlinkPatientButton.setFocusTraversable(false);
            unlinkPatientButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(UNLINK_IMAGE)));
            unlinkPatientButton.setOnAction(action -> {
                FXAppointment appointment = getAppointment();
                if (appointment != null) {
                    FXAgendaWaitingRoomView.this.setDisable(true);
                    for (AgendaWaitingRoomViewListener listener : listeners) {
                        listener.onUnlinkAppointment(appointment);
                    }
                }
            });

            // Hovering the open button asks the listeners for patient details; they answer through
            // setTooltipForPatient, which fills the shared tooltip.
            openPatientButton.setOnMouseEntered(mouseEvent -> {
                FXAppointment appointment = getAppointment();
                if (appointment != null && appointment.getAgendaPerson().getPatient() != null) {
                    for (AgendaWaitingRoomViewListener listener : listeners) {
                        listener.onShowTooltipForPatient(openPatientButton, appointment.getAgendaPerson().getPatient());
                    }
                }
            });

            setPadding(new Insets(10));

            HBox centerFirstRow = new HBox(FXConstants.PIXELS_10, nameLabel, telephoneLabel);
            VBox center = new VBox(5, centerFirstRow, reasonLabel);

            // Link and unlink share one StackPane cell; their visibility bindings show link when
            // no patient is set and unlink when one is, so only one is visible at a time.
            HBox buttonBox = new HBox(FXTools.scaleEmsToScreen(0.3), openPatientButton, new StackPane(linkPatientButton, unlinkPatientButton));
            buttonBox.setAlignment(Pos.CENTER);

            // A negative-infinity minimum width makes the time label use its computed minimum
            // width, so it does not shrink when the row is narrow.
            timeLabel.setMinWidth(Double.NEGATIVE_INFINITY);
            HBox.setHgrow(center, Priority.ALWAYS);
            getChildren().setAll(timeLabel, center, buttonBox);

            setOnMouseClicked(mouseEvent -> {
                // A double click opens the patient when one is linked, because the open button is
                // visible only then; otherwise it fires the link button, which does nothing while
                // offline because it is disabled.
                if (mouseEvent.getClickCount() == 2) {
                    if (openPatientButton.isVisible()) {
                        openPatientButton.fire();
                    } else {
                        linkPatientButton.fire();
                    }
                }
            });
        }

        public FXAppointment getAppointment() {
            return appointment;
        }

        /**
         * Unbinds the labels and buttons from the previous appointment before binding them to the
         * new one, so an old appointment's changes never reach a reused row; null leaves the row
         * unbound.
         */
        public void setAppointment(final FXAppointment appointment) {
            FXAppointment oldAppointment = getAppointment();
            if (oldAppointment != null) {
                unbindProperties();
            }

            this.appointment = appointment;

            if (appointment != null) {
                bindProperties(appointment);
            }
        }

        private void unbindProperties() {
            timeLabel.textProperty().unbind();
            reasonLabel.textProperty().unbind();
            nameLabel.textProperty().unbind();
            telephoneLabel.textProperty().unbind();
            openPatientButton.visibleProperty().unbind();
            linkPatientButton.disableProperty().unbind();
            linkPatientButton.visibleProperty().unbind();
            unlinkPatientButton.disableProperty().unbind();
            unlinkPatientButton.visibleProperty().unbind();
        }

        private void bindProperties(final FXAppointment appointment) {
            // The shared tooltip is installed again on each bind; setModel keeps it empty until a
            // hover request is answered.
            TooltipHelper.install(openPatientButton, getTooltip());

            timeLabel.textProperty().bind(SyncProperties.sync(appointment.startTimeProperty()));
            reasonLabel.textProperty().bind(SyncProperties.sync(appointment.reasonProperty()));

            FXAgendaPerson agendaPerson = appointment.getAgendaPerson();

            // Shows the family name before the first name and skips empty parts: "Peeters" and
            // "Jan" give "Peeters Jan", and a first name alone gives "Jan" with no leading space.
            nameLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(agendaPerson.firstnameProperty()), SyncProperties.sync(agendaPerson.familynameProperty()));
                }

                @Override
                protected String computeValue() {
                    StringBuilder name = new StringBuilder();

                    String familyName = agendaPerson.getFamilyname();
                    if (StringUtils.isNotEmpty(familyName)) {
                        name.append(familyName);
                        name.append(" ");
                    }

                    String firstName = agendaPerson.getFirstname();
                    if (StringUtils.isNotEmpty(firstName)) {
                        name.append(firstName);
                    }

                    return name.toString().trim();
                }
            });

            // Depends on both numbers but shows only one, "tel: " followed by the landline, and
            // the mobile only when the landline is empty; with neither set the label is empty.
            telephoneLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(agendaPerson.telephoneProperty()));
                    bind(SyncProperties.sync(agendaPerson.mobileProperty()));
                }

                @Override
                protected String computeValue() {
                    StringBuilder telephone = new StringBuilder();

                    String telephoneNumber = agendaPerson.getTelephone();
                    String mobileNumber = agendaPerson.getMobile();
                    if (StringUtils.isNotEmpty(telephoneNumber)) {
                        telephone.append("tel: ");
                        telephone.append(telephoneNumber);
                    } else if (StringUtils.isNotEmpty(mobileNumber)) {
                        telephone.append("tel: ");
                        telephone.append(mobileNumber);
                    }

                    return telephone.toString();
                }
            });

            // Each button's visibility follows whether the agenda person has a linked patient, so
            // linking or unlinking updates the row without rebuilding it.
            openPatientButton.visibleProperty().bind(SyncProperties.sync(agendaPerson.patientProperty()).isNotNull());

            linkPatientButton.visibleProperty().bind(SyncProperties.sync(agendaPerson.patientProperty()).isNull());
            // Link and unlink are disabled whenever the context reports that the application is
            // offline.
            linkPatientButton.disableProperty().bind(context.onlineProperty().not());

            unlinkPatientButton.visibleProperty().bind(SyncProperties.sync(agendaPerson.patientProperty()).isNotNull());
            unlinkPatientButton.disableProperty().bind(context.onlineProperty().not());
        }
    }
}
