/*
 * Shows a patient's planning as a calendar of appointment dates, with a line for the next
 * appointment, a count of planned appointments and action buttons. When planning is unavailable,
 * it shows a reason or an error message instead. init rebuilds the whole child layout whenever
 * planning availability, the execute-sessions flag or the emptiness of the selected dates changes,
 * so callers only set state and never touch the children directly. Every control is built on first
 * use and then cached, so init can clear and re-add the same nodes. Calendar clicks and button or
 * label actions go to the registered listeners in the order they were added.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.calendar.DatesVisualizer;
import be.seldetor.javafx.controls.calendar.DatesVisualizerListener;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.collections4.CollectionUtils;

public class PlanningDashboardPane
        extends VBox
		implements DatesVisualizerListener, HasListeners<PlanningDashboardPaneListener> {

	// PROPERTIES
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
	/**
	 * Holds the key of the unavailability reason, which the reason label translates;
	 * setPlanningAvailable resets it to empty.
	 */
	private final StringProperty planningUnavailableI18nReason = new SimpleStringProperty("");
	/**
	 * This set keeps insertion order, so listeners are notified in the order they were added, and
	 * adding the same listener twice keeps a single entry.
	 */
	private final Set<PlanningDashboardPaneListener> listeners = new LinkedHashSet<>();
	// DATA
	private List<Date> pastAppointmentDates;
	private List<Date> futureAppointmentDates;
	/**
	 * Holds the dates the user selected. Only whether it is empty affects the layout, through the
	 * listener on its empty property.
	 */
	private ListProperty<Date> selectedDates = new SimpleListProperty<>(FXCollections.observableArrayList());
	// UI
	private Label nextAppointmentLabel;
	private DatesVisualizer appointmentsCalendar;
	private Label plannedAppointmentsLabel;
	private Button createAppointmentButton;
	private Button executeSessionsButton;
	private BooleanProperty executeSessionsEnabled;
	private Label executeSessionsDisabledLabel;
	private HBox bottomHBox;
	private Label planningUnavailableReasonLabel;
	private BooleanProperty planningAvailable;
	private Label errorMessageLabel;

	/**
	 * All three listeners rebuild the layout through init, whatever the old and new values are.
	 */
	private ChangeListener<Boolean> isPlanningAvailableChangeListener = (observable, oldValue, newValue) -> init();
	private ChangeListener<Boolean> isExecuteSessionsEnabledChangeListener = (observable, oldValue, newValue) -> init();
	/**
	 * The empty property changes only when the selection goes from empty to non-empty or back, so
	 * selecting a second date causes no rebuild.
	 */
	private ChangeListener<Boolean> selectedDatesEmptyPropertyListener = (observable, oldValue, newValue) -> init();

	public PlanningDashboardPane(final ObjectProperty<Language> recordLanguage) {
		// The binding comes before init because init builds the calendar from the record
		// language's locale, so the bound language must be non-null here. The calendar reads that
		// locale only once, when it is created.
		recordLanguageProperty().bind(recordLanguage);

		getPlanningAvailable().addListener(isPlanningAvailableChangeListener);
		getExecuteSessionsEnabled().addListener(isExecuteSessionsEnabledChangeListener);
		selectedDates.emptyProperty().addListener(selectedDatesEmptyPropertyListener);
		// Builds the first layout. Planning starts as available, so this call already creates the
		// calendar and the bottom row.
		init();
	}

	// METHODS
	public void setAppointmentDates(final List<Date> appointmentDates) {
		// Appointments of today are left out of both the past and the future dates
		var appointmentDatesByIsFuture = Optional.ofNullable(appointmentDates)
		                                         .orElse(Collections.emptyList())
		                                         .stream()
		                                         .sorted()
		                                         .filter(Predicate.not(DateTimeUtils::isToday))
		                                         .collect(Collectors.partitioningBy(DateTimeUtils::isFuture));
		// Sorting first keeps each partition in ascending order, so get(0) below is the next
		// appointment. Example: yesterday, today, tomorrow and next week give past [yesterday] and
		// future [tomorrow, next week]. The label then shows tomorrow and the count is 2.
		pastAppointmentDates = appointmentDatesByIsFuture.getOrDefault(false, Collections.emptyList());
		futureAppointmentDates = appointmentDatesByIsFuture.getOrDefault(true, Collections.emptyList());

		// Old appointment marks are cleared first, so dates missing from the new list lose their
		// style. Past and future dates both get Style._1.
		getAppointmentsCalendar().removeStyleForAllDates(DatesVisualizer.Style._1);
		pastAppointmentDates.forEach(date -> getAppointmentsCalendar().addStyle(date, DatesVisualizer.Style._1));
		futureAppointmentDates.forEach(date -> getAppointmentsCalendar().addStyle(date, DatesVisualizer.Style._1));

		// The label is hidden when there is no future appointment. Its earlier text is then kept,
		// only not shown.
		getNextAppointmentLabel().setVisible(CollectionUtils.isNotEmpty(futureAppointmentDates));
		if (CollectionUtils.isNotEmpty(futureAppointmentDates)) {
			var dateString = DateTimeUtils.toEuropeanDate(futureAppointmentDates.get(0), null);
			var text = I18NUtility.getMessageForLanguage("physio.dashboard.planning.nextAppointment", getRecordLanguage(),
					dateString);
			getNextAppointmentLabel().setText(text);
		}

		// The count covers only future dates; today's and past appointments are not included.
		var numberOfPlannedAppointments = futureAppointmentDates.size();
		getPlannedAppointmentsLabel().setText(
				I18NUtility.getMessageForLanguage("physio.dashboard.planning.plannedAppointments", getRecordLanguage(),
						numberOfPlannedAppointments));
	}

	/**
	 * Adds the date to the selection and marks it with Style._2. The first selected date switches
	 * the bottom row from the create button to the execute-sessions control.
	 */
	public void selectDate(final Date date) {
		selectedDates.add(date);
		getAppointmentsCalendar().addStyle(date, DatesVisualizer.Style._2);
	}

	/**
	 * Removing the last selected date switches the bottom row back to the count label and the
	 * create button.
	 */
	public void unselectDate(final Date date) {
		selectedDates.remove(date);
		getAppointmentsCalendar().removeStyle(date, DatesVisualizer.Style._2);
	}

	/**
	 * Style._2 is cleared on the calendar before the list is emptied. When the list held any
	 * dates, emptying it triggers one rebuild.
	 */
	public void unselectAllDates() {
		selectedDates.forEach(date -> getAppointmentsCalendar().removeStyleForAllDates(DatesVisualizer.Style._2));
		selectedDates.clear();
	}

	/**
	 * Also clears the reason and any error text, so neither label holds stale content when
	 * planning later becomes unavailable again.
	 */
	public void setPlanningAvailable() {
		getPlanningAvailable().setValue(true);
		planningUnavailableReasonProperty().setValue("");
		getErrorMessageLabel().setText("");
	}

	/**
	 * Sets only the reason. An error message set earlier stays, and while its text is non-empty it
	 * keeps this reason hidden.
	 */
	public void setPlanningUnavailable(final String i18nReason) {
		getPlanningAvailable().setValue(false);
		planningUnavailableReasonProperty().setValue(i18nReason);
	}

	/**
	 * Switches to the unavailable layout. A non-empty message makes the error label visible, which
	 * in turn hides the reason label; an empty string shows the reason instead.
	 */
	public void setErrorMessage(final String errorMessage) {
		getPlanningAvailable().setValue(false);
		getErrorMessageLabel().setText(errorMessage);
	}

	/**
	 * The calendar calls this because this pane registers itself as the calendar's listener. The
	 * click is only forwarded here; selecting the date is left to the listeners.
	 */
	@Override
	public void onDateClicked(final Date date) {
		listeners.forEach(l -> l.onDateClicked(date));
	}

	@Override
	public void addListener(final PlanningDashboardPaneListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PlanningDashboardPaneListener listener) {
		listeners.remove(listener);
	}

	public void setCurrentDate(final Date date) {
		getAppointmentsCalendar().setCurrentDate(date);
	}

	/**
	 * Created on first use with the value true, so execute sessions stays enabled until set
	 * otherwise. The constructor's call creates it before any listener is attached.
	 */
	protected BooleanProperty getExecuteSessionsEnabled() {
		if (executeSessionsEnabled == null) {
			executeSessionsEnabled = new SimpleBooleanProperty(true);
		}
		return executeSessionsEnabled;
	}

	public void setExecuteSessionsEnabled(final boolean value) {
		getExecuteSessionsEnabled().setValue(value);
	}

	/**
	 * Also created on first use with the value true. init reads it to choose between the planning
	 * layout and the unavailable layout.
	 */
	protected BooleanProperty getPlanningAvailable() {
		if (planningAvailable == null) {
			planningAvailable = new SimpleBooleanProperty(true);
		}
		return planningAvailable;
	}

	// UI
	private void init() {
		// Children are cleared before being re-added because the cached nodes may already be
		// attached, and JavaFX rejects adding the same node twice to one parent.
		if (getPlanningAvailable().get()) {
			this.setSpacing(FXConstants.PIXELS_10);
			this.setPadding(new Insets(FXConstants.PIXELS_5));
			this.setAlignment(Pos.CENTER);
			getChildren().clear();
			getChildren().addAll(getNextAppointmentLabel(), getAppointmentsCalendar(), getBottomHBox());
			getBottomHBox().getChildren().clear();
			// With no selection, the row shows the count label and the create button. With a
			// selection, it shows the execute button when enabled and the disabled notice
			// otherwise.
			if (selectedDates.isEmpty()) {
				getBottomHBox().getChildren().addAll(getPlannedAppointmentsLabel(), getCreateAppointmentButton());
			} else {
				if (getExecuteSessionsEnabled().get()) {
					getBottomHBox().getChildren().add(getExecuteSessionsButton());
				} else {
					getBottomHBox().getChildren().add(getExecuteSessionsDisabledLabel());
				}
			}
		} else {
			// The unavailable layout holds both labels, and their visibility bindings decide which
			// one shows. Hidden labels are unmanaged, so they take up no space.
			this.setSpacing(0.0);
			this.setPadding(new Insets(0));
			this.setAlignment(Pos.CENTER);
			getChildren().clear();
			getChildren().addAll(getPlanningUnavailableReasonLabel(), getErrorMessageLabel());
		}
	}

	private HBox getBottomHBox() {
		if (this.bottomHBox == null) {
			HBox bottomHBox = new HBox(FXConstants.PIXELS_20);

			bottomHBox.setAlignment(Pos.CENTER);
			bottomHBox.setPrefHeight(FXConstants.PIXELS_45);

			this.bottomHBox = bottomHBox;
		}
		return this.bottomHBox;
	}

	private Label getNextAppointmentLabel() {
		if (nextAppointmentLabel == null) {
			Label link = new Label();
			link.getStyleClass().add("grey-label");
			link.setVisible(false);
			this.nextAppointmentLabel = link;
		}
		return nextAppointmentLabel;
	}

	/**
	 * The calendar registers this pane as its listener, which is how its date clicks reach
	 * onDateClicked.
	 */
	private DatesVisualizer getAppointmentsCalendar() {

		if (this.appointmentsCalendar == null) {
			var appointmentsCalendar = new DatesVisualizer(getRecordLanguage().getLocale());
			appointmentsCalendar.addListener(this);
			this.appointmentsCalendar = appointmentsCalendar;
		}
		return this.appointmentsCalendar;
	}

	private Button getCreateAppointmentButton() {
		if (createAppointmentButton == null) {
			Button button = I18NControlDecorator.I18N(new Button(), "physio.dashboard.planning.createAppointment",
					recordLanguageProperty());
			button.setPrefWidth(FXConstants.PIXELS_100);
			button.getStyleClass().add("emr-small-button");
			// Fires onCreateAppointment on every listener, in the order they were added.
			button.setOnAction(event -> listeners.forEach(PlanningDashboardPaneListener::onCreateAppointment));
			this.createAppointmentButton = button;
		}
		return createAppointmentButton;
	}

	private Button getExecuteSessionsButton() {
		if (executeSessionsButton == null) {
			Button button = I18NControlDecorator.I18N(new Button(), "physio.dashboard.planning.executeSessions",
					recordLanguageProperty());
			button.setPrefWidth(FXConstants.PIXELS_180);
			button.getStyleClass().add("emr-small-button");
			button.setOnAction(event -> listeners.forEach(PlanningDashboardPaneListener::onExecuteSessions));
			this.executeSessionsButton = button;
		}
		return executeSessionsButton;
	}

	private Label getExecuteSessionsDisabledLabel() {
		if (executeSessionsDisabledLabel == null) {
			Label executeSessionsDisabledLabel = I18NControlDecorator.I18N(new Label(),
					"physio.dashboard.planning.executeSessions.disabled", recordLanguageProperty());
			executeSessionsDisabledLabel.setWrapText(true);
			executeSessionsDisabledLabel.setTextAlignment(TextAlignment.CENTER);
			executeSessionsDisabledLabel.getStyleClass().add("orange-label");
			// The notice is visible only while execute sessions is disabled. Its managed state
			// follows visibility, so when hidden it takes no layout space.
			executeSessionsDisabledLabel.visibleProperty().bind(getExecuteSessionsEnabled().not());
			executeSessionsDisabledLabel.managedProperty().bind(executeSessionsDisabledLabel.visibleProperty());
			this.executeSessionsDisabledLabel = executeSessionsDisabledLabel;
		}
		return executeSessionsDisabledLabel;
	}

	private Label getPlannedAppointmentsLabel() {
		if (plannedAppointmentsLabel == null) {
			Label link = new Label();
			link.getStyleClass().add("underline");
			// Clicking the count label fires onViewAppointments on every listener.
			link.setOnMouseClicked(event -> listeners.forEach(PlanningDashboardPaneListener::onViewAppointments));
			this.plannedAppointmentsLabel = link;
		}
		return plannedAppointmentsLabel;
	}

	private Label getPlanningUnavailableReasonLabel() {
		if (this.planningUnavailableReasonLabel == null) {
			var planningUnavailableReasonLabel = I18NControlDecorator.I18N(new Label(),
					planningUnavailableReasonProperty(), recordLanguageProperty());
			// The reason shows only while the error label is hidden, that is, while the error text
			// is empty.
			planningUnavailableReasonLabel.visibleProperty()
			                              .bind(getErrorMessageLabel().visibleProperty().not());
			planningUnavailableReasonLabel.managedProperty()
			                              .bind(planningUnavailableReasonLabel.visibleProperty());
			this.planningUnavailableReasonLabel = planningUnavailableReasonLabel;
		}
		return this.planningUnavailableReasonLabel;
	}

	private StringProperty planningUnavailableReasonProperty() {
		return planningUnavailableI18nReason;
	}

	private Language getRecordLanguage() {
		return recordLanguage.get();
	}

	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}

	private Label getErrorMessageLabel() {
		if (this.errorMessageLabel == null) {
			Label errorMessageLabel = new Label();
			errorMessageLabel.setTextAlignment(TextAlignment.CENTER);
			errorMessageLabel.setWrapText(true);
			// Visibility follows the text: empty text hides the label and, through the managed
			// binding, removes it from the layout.
			errorMessageLabel.visibleProperty().bind(errorMessageLabel.textProperty().isNotEmpty());
			errorMessageLabel.managedProperty().bind(errorMessageLabel.visibleProperty());
			this.errorMessageLabel = errorMessageLabel;
		}
		return this.errorMessageLabel;
	}

}
