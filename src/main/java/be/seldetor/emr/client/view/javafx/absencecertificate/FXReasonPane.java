/*
 * Builds the absence-certificate row where the user picks why the patient is off work, then shows
 * only the extra inputs that reason needs: a date, a second date and info button for qualifying
 * pregnancies, a consultation time for CONSULT, and free text for OTHER. Controls are created
 * lazily by their getters; the constructor first creates the two change listeners and then calls
 * build(), which calls every getter once to lay them out. setModel() unbinds the previous
 * FXSickLeave and binds the new one bidirectionally, replacing the calendars' visibility rules
 * with model-aware bindings. Any value change clears the four fields' error flags and calls
 * invalidated(null) on every registered listener.
 */
package be.seldetor.emr.client.view.javafx.absencecertificate;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.SickLeaveAbsenceUtil;
import be.seldetor.emr.client.validation.MultEmediattValidator;
import be.seldetor.emr.client.validation.MultEmediattValidatorImpl;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.FXTextFormattingFilters;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.ObjectUtils;

/**
 * UI component for setting the reason for the sick leave.
 */
public class FXReasonPane extends HBox implements HasListeners<InvalidationListener> {

    /**
     * Display order of the reason choices; bindProperties filters it per patient gender before
     * loading it into the combo box.
     */
    private static final List<SickLeaveReasonType> VALUES_ORDERED = List.of(
            SickLeaveReasonType.ILLNESS,
            SickLeaveReasonType.FAMILY,
            SickLeaveReasonType.PREGNANCY,
            SickLeaveReasonType.BREASTFEEDING,
            SickLeaveReasonType.ACCIDENT,
            SickLeaveReasonType.CONSULT,
            SickLeaveReasonType.WORK_ACCIDENT,
            SickLeaveReasonType.OCCUPATIONALDISEASE,
            SickLeaveReasonType.HOSPITALISATION,
            SickLeaveReasonType.TRAVELTOFROMWORKACCIDENT,
            SickLeaveReasonType.OTHER);

    private final Context context;
    /**
     * Read only when the consultation-time field becomes visible, to decide whether it is
     * pre-filled with the current time.
     */
    private final BooleanProperty fromContactScreen;
    /**
     * Insertion-ordered set: a listener added twice is kept once, and listeners are notified in
     * registration order.
     */
    private final Collection<InvalidationListener> listeners = new LinkedHashSet<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private final MultEmediattValidator multEmediattValidator = new MultEmediattValidatorImpl();
    /**
     * Registered on the combo box after changeListener, so a reason change runs changeListener
     * first and this one second, and each calls the listeners.
     */
    private final ChangeListener<SickLeaveReasonType> reasonTypeChangeListener;
    private final ChangeListener<Object> changeListener;
    private ComboBox<SickLeaveReasonType> reasonTypeComboBox;
    private Label dueTo;
    private FXCalendar calendar;
    private FXCalendar maternityLeaveCalendar;
    private TextField hours;
    private Label hoursLabel;
    private Label pregnancyLabel;
    private Label maternityLeaveLabel;
    private TextField textField;
    private FXSickLeave model;
    private FXPregnancy pregnancy;
    private Tooltip periodInfoTooltip;
    private PermanentTooltipButton permanentTooltipButton;

    /**
     * The listener fields must be assigned before build() runs, because the getters that build()
     * calls register them on the new controls.
     */
    public FXReasonPane(final Context context, final BooleanProperty fromContactScreen) {
        this.context = context;
        this.fromContactScreen = fromContactScreen;
        setSpacing(FXConstants.PIXELS_10);

        // The two setValue calls below fire changeListener on the calendars, so one reason change
        // can notify the listeners several times.
        reasonTypeChangeListener = (observableValue, oldValue, newValue) -> {
            // Pre-fill the due date for pregnancy, clear the second date and reset the field errors
            this.getReasonDateCalendar().setValue(
                    newValue == SickLeaveReasonType.PREGNANCY && pregnancy != null ? pregnancy.getDueDate() : null);
            this.getReasonDate2Calendar().setValue(null);

            // Passing 0 clears the error state of each field's container, so errors from the
            // previous reason don't linger on fields that may now be hidden.
            this.formFieldContainerHelper.get(this.getTextField()).setErrorExists(0);
            this.formFieldContainerHelper.get(this.getHours()).setErrorExists(0);
            this.formFieldContainerHelper.get(this.getReasonDateCalendar()).setErrorExists(0);
            this.formFieldContainerHelper.get(this.getReasonDate2Calendar()).setErrorExists(0);

            this.listeners.forEach(listener -> listener.invalidated(null));
        };

        // Shared by the combo box, both calendars, the hours field and the text field.
        changeListener = (observableValue, oldValue, newValue) -> {
            // ObjectUtils.notEqual treats two nulls as equal, so setting a field to the value it
            // already holds neither clears errors nor notifies listeners.
            if (ObjectUtils.notEqual(oldValue, newValue)) {
                this.formFieldContainerHelper.get(this.getTextField()).setErrorExists(0);
                this.formFieldContainerHelper.get(this.getHours()).setErrorExists(0);
                this.formFieldContainerHelper.get(this.getReasonDateCalendar()).setErrorExists(0);
                this.formFieldContainerHelper.get(this.getReasonDate2Calendar()).setErrorExists(0);

                this.listeners.forEach(listener -> listener.invalidated(null));
            }
        };

        this.build();
    }

    /**
     * Unbinds properties from the given model.
     */
    public void unbindProperties(final FXSickLeave sickLeave) {
        // Mirrors the bindBidirectional calls in bindProperties, one per model property.
        this.getReasonComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.reasonProperty()));
        this.getTextField().textProperty().unbindBidirectional((Property) SyncProperties.sync(sickLeave.reasonValueProperty()));
        this.getHours().textProperty().unbindBidirectional((Property) SyncProperties.sync(sickLeave.consultationAtProperty()));
        this.getReasonDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.reasonDateProperty()));
        this.getReasonDate2Calendar().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.reasonDate2Property()));
        // The reason-date calendar's own visibility binding is left in place here; the next
        // bindProperties call replaces it.
        this.getReasonDate2Calendar().visibleProperty().unbind();
    }

    @Override
    public void addListener(final InvalidationListener listener) {
        // Null is ignored rather than stored, so the forEach notification loops never meet a null
        // listener.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(final InvalidationListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Closes any open date-picker popups, for example before the surrounding view is hidden.
     */
    public void hidePopups() {
        this.getReasonDateCalendar().hidePopup();
        this.getReasonDate2Calendar().hidePopup();
    }

    /**
     * Registers form fields with the given validator.
     */
    public void registerFormFields(final FormValidator<FXSickLeave> formValidator) {
        // Each key is the name of the model property the control is bound to, so the validator can
        // mark the container wrapping that control.
        formValidator.registerFormField("reasonValue", this.formFieldContainerHelper.get(this.getTextField()));
        formValidator.registerFormField("consultationAt", this.formFieldContainerHelper.get(this.getHours()));
        formValidator.registerFormField("reasonDate", this.formFieldContainerHelper.get(this.getReasonDateCalendar()));
        formValidator.registerFormField("reasonDate2", this.formFieldContainerHelper.get(this.getReasonDate2Calendar()));
    }

    /**
     * Gets the reason date calendar.
     */
    public FXCalendar getReasonDateCalendar() {
        if (this.calendar == null) {
            // The date text field's min and max heights are set to the same scaled value, fixing
            // its height.
            FXCalendar calendar = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 100.0);
            calendar.getTextField().setMinHeight(FXTools.scaleEmsToScreen(1.8333333333333333));
            calendar.getTextField().setMaxHeight(FXTools.scaleEmsToScreen(1.8333333333333333));

            // Binding managed to visible makes a hidden calendar take no space in the layout; the
            // same pattern is used for every optional control here.
            calendar.managedProperty().bind(calendar.visibleProperty());
            // Provisional rule used until a model is bound; bindProperties then rebinds
            // visibleProperty, and JavaFX drops this binding in favour of the new one.
            calendar.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(FXReasonPane.this.getReasonComboBox().valueProperty()));
                }

                @Override
                protected boolean computeValue() {
                    // With no reason selected, no date input is shown.
                    if (FXReasonPane.this.getReasonComboBox().getValue() == null) {
                        return false;
                    }

                    // Pregnancy shows the date only when the validator accepts the current context
                    // and model; before setModel this model field is still null.
                    if (SickLeaveReasonType.PREGNANCY == FXReasonPane.this.getReasonComboBox().getValue()) {
                        return FXReasonPane.this.multEmediattValidator.isMultEmediattConditionsMet(FXReasonPane.this.context, FXReasonPane.this.model);
                    }
                    // Other reasons show the date only if SickLeaveAbsenceUtil lists them as
                    // reasons that carry dates.
                    return SickLeaveAbsenceUtil.getSickLeaveReasonTypesWithDates().contains(FXReasonPane.this.getReasonComboBox().getValue());
                }
            });
            calendar.valueProperty().addListener(changeListener);

            this.calendar = calendar;
        }
        return this.calendar;
    }

    /**
     * Gets the maternity leave date calendar.
     */
    public FXCalendar getReasonDate2Calendar() {
        // Created without a visibility rule; bindProperties binds its visibility to the pregnancy
        // condition.
        if (this.maternityLeaveCalendar == null) {
            FXCalendar maternityLeaveCalendar = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 100.0);
            maternityLeaveCalendar.getTextField().setMinHeight(FXTools.scaleEmsToScreen(1.8333333333333333));
            maternityLeaveCalendar.getTextField().setMaxHeight(FXTools.scaleEmsToScreen(1.8333333333333333));

            maternityLeaveCalendar.managedProperty().bind(maternityLeaveCalendar.visibleProperty());
            maternityLeaveCalendar.valueProperty().addListener(changeListener);

            this.maternityLeaveCalendar = maternityLeaveCalendar;
        }
        return this.maternityLeaveCalendar;
    }

    /**
     * Sets the model for this component.
     */
    public void setModel(final FXSickLeave sickLeave) {
        // The old model is unbound before the field is overwritten, because unbinding needs the
        // same property objects that were bound.
        final FXSickLeave oldModel = this.model;

        if (oldModel != null) {
            this.unbindProperties(oldModel);
        }

        this.model = sickLeave;

        // Passing null leaves the controls unbound, still showing their last values.
        if (sickLeave != null) {
            this.bindProperties(sickLeave);
        }
    }

    /**
     * Sets the reference pregnancy.
     */
    public void setPregnancy(final FXPregnancy pregnancy) {
        // Only read later: as the default reason date when pregnancy is chosen and to pre-fill the
        // calendar, not bound to any control.
        this.pregnancy = pregnancy;
    }

    /**
     * Exposes the helper so callers can reach the containers wrapped around the form fields.
     */
    public FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    /**
     * Created once and shared with the info button; text wraps within a maximum width of 450
     * pixels.
     */
    protected Tooltip getPermanentTooltip() {
        if (periodInfoTooltip == null) {
            Tooltip tooltip = new Tooltip();
            tooltip.setMaxWidth(FXConstants.PIXELS_450);
            tooltip.setWrapText(true);
            periodInfoTooltip = tooltip;
        }
        return periodInfoTooltip;
    }

    /**
     * Binds properties to the given model.
     */
    private void bindProperties(final FXSickLeave sickLeave) {
        // Labels, the combo converter and the calendar locales all use the sick-leave document's
        // language rather than the user's language.
        if (sickLeave != null) {
            this.getReasonDateCalendar().setLocale(sickLeave.getLanguage().getLocale());
            this.getReasonDate2Calendar().setLocale(sickLeave.getLanguage().getLocale());
            this.getHoursLabel().setText(I18NUtility.getMessageForLanguage("documents.absencecertificate.reason.consulton", sickLeave.getLanguage()));
            this.getPregnancyLabel().setText(I18NUtility.getMessageForLanguage("documents.absencecertificate.pregnancy.duedate.label", sickLeave.getLanguage()));
            this.getMaternityLeaveLabel().setText(I18NUtility.getMessageForLanguage("documents.absencecertificate.pregnancy.maternityleave.label", sickLeave.getLanguage()));
            this.getDueTo().setText(I18NUtility.getMessageForLanguage("documents.absencecertificate.dueto", sickLeave.getLanguage()));

            // Reasons are shown as localized messages; fromString accepts only enum constant
            // names, so any other text makes valueOf throw IllegalArgumentException.
            this.getReasonComboBox().setConverter(new NullSafeStringConverter<>(new StringConverter<SickLeaveReasonType>() {
                @Override
                public String toString(final SickLeaveReasonType type) {
                    return I18NUtility.getMessageForLanguage(type, sickLeave.getLanguage());
                }

                @Override
                public SickLeaveReasonType fromString(final String typeString) {
                    return typeString != null ? SickLeaveReasonType.valueOf(typeString) : null;
                }
            }));

            // Male patients get the list without PREGNANCY and BREASTFEEDING, 9 choices instead of
            // 11; other genders get all 11.
            Gender gender = sickLeave.getPatient().getPerson().getGender();

            this.getReasonComboBox().getItems().setAll(VALUES_ORDERED.stream()
                    .filter(reasonValue -> gender != Gender.MALE || (reasonValue != SickLeaveReasonType.PREGNANCY && reasonValue != SickLeaveReasonType.BREASTFEEDING))
                    .collect(Collectors.toList()));
            // Selects the first remaining entry (ILLNESS) before the model binding is made, so the
            // combo is never left empty after the item list is replaced.
            this.getReasonComboBox().getSelectionModel().selectFirst();

            // The bidirectional bindings are made after the items are loaded, so the model's
            // reason can be shown in the freshly filled combo box.
            this.getReasonComboBox().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.reasonProperty()));
            this.getTextField().textProperty().bindBidirectional((Property) SyncProperties.sync(sickLeave.reasonValueProperty()));
            this.getHours().textProperty().bindBidirectional((Property) SyncProperties.sync(sickLeave.consultationAtProperty()));
            this.getReasonDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.reasonDateProperty()));
            this.getReasonDate2Calendar().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.reasonDate2Property()));

            // One binding drives the pregnancy label, the maternity-leave label and calendar, and
            // the info button, so these appear and disappear together.
            BooleanBinding pregnancyObservable = this.getPregnancyObservable(sickLeave);
            this.getPregnancyLabel().visibleProperty().bind(pregnancyObservable);
            this.getMaternityLeaveLabel().visibleProperty().bind(pregnancyObservable);
            this.getReasonDate2Calendar().visibleProperty().bind(pregnancyObservable);
            // Replaces the combo-only rule from getReasonDateCalendar with one that also tracks
            // model fields and pre-fills the date for pregnancy.
            this.getReasonDateCalendar().visibleProperty().bind(this.getPregnancyReasonDateObservable(sickLeave));
            this.getPregnancyTooltipButton().visibleProperty().bind(pregnancyObservable);
            // The binding has no dependencies, so its text is computed once for the language the
            // model has at bind time and is never recomputed.
            this.getPregnancyTooltipButton().getPermanentTooltip().textProperty().bind(new StringBinding() {
                @Override
                protected String computeValue() {
                    return I18NUtility.getMessageForLanguage("documents.absencecertificate.pregnancy.tooltip.info", sickLeave.getLanguage());
                }
            });
        }
    }

    /**
     * Re-evaluated whenever the inhibition entries, reason, day part or inability percentage of
     * the sick leave change, since the validator's verdict may depend on them.
     */
    private BooleanBinding getPregnancyReasonDateObservable(final FXSickLeave sickLeave) {
        return new BooleanBinding() {
            {
                bind(SyncProperties.sync(sickLeave.sickLeaveInhibitionEntriesProperty()));
                bind(SyncProperties.sync(sickLeave.reasonProperty()));
                bind(SyncProperties.sync(sickLeave.dayPartProperty()));
                bind(sickLeave.inabilityPercentageProperty());
            }

            @Override
            protected boolean computeValue() {
                // No reason selected means the date stays hidden.
                if (FXReasonPane.this.getReasonComboBox().getValue() == null) {
                    return false;
                }

                // Uses the three-argument validator check with the bound model and the selected
                // reason, unlike the provisional rule in getReasonDateCalendar.
                boolean isPregnancy = SickLeaveReasonType.PREGNANCY == FXReasonPane.this.getReasonComboBox().getValue()
                        && FXReasonPane.this.multEmediattValidator.isMultEmediattConditionsMet(FXReasonPane.this.context, sickLeave, FXReasonPane.this.getReasonComboBox().getValue());

                if (isPregnancy) {
                    Date date;
                    // An existing reason date on the model wins; only when it is null does the
                    // reference pregnancy's due date become the default, and with no pregnancy set
                    // the date is null.
                    if (sickLeave.getReasonDate() != null) {
                        date = sickLeave.getReasonDate();
                    } else {
                        date = FXReasonPane.this.pregnancy != null ? FXReasonPane.this.pregnancy.getDueDate() : null;
                    }

                    // Setting the value inside computeValue also writes through the bidirectional
                    // binding into the model's reason date and fires changeListener.
                    FXReasonPane.this.getReasonDateCalendar().setValue(date);
                    return true;
                } else {
                    return SickLeaveAbsenceUtil.getSickLeaveReasonTypesWithDates().contains(FXReasonPane.this.getReasonComboBox().getValue());
                }
            }
        };
    }

    /**
     * True only for PREGNANCY when the validator accepts the sick leave; recomputed on the same
     * four model properties as the reason-date rule.
     */
    private BooleanBinding getPregnancyObservable(final FXSickLeave sickLeave) {
        return new BooleanBinding() {{
            bind(SyncProperties.sync(sickLeave.sickLeaveInhibitionEntriesProperty()));
            bind(SyncProperties.sync(sickLeave.reasonProperty()));
            bind(SyncProperties.sync(sickLeave.dayPartProperty()));
            bind(sickLeave.inabilityPercentageProperty());
        }

            @Override
            protected boolean computeValue() {
                return SickLeaveReasonType.PREGNANCY == FXReasonPane.this.getReasonComboBox().getValue()
                        && FXReasonPane.this.multEmediattValidator.isMultEmediattConditionsMet(FXReasonPane.this.context, sickLeave, FXReasonPane.this.getReasonComboBox().getValue());
            }
        };
    }

    /**
     * Builds the UI components.
     */
    private void build() {
        // Top-level layout: the reason label and combo box side by side, then a grid holding the
        // reason-specific inputs.
        final HBox labelAndCombobox = new HBox(this.getDueTo(), this.getReasonComboBox());
        labelAndCombobox.setSpacing(FXConstants.PIXELS_10);
        this.getChildren().add(labelAndCombobox);

        // The hours field, the reason-date calendar and the text field are added through the
        // helper, so the layout holds their containers rather than the bare controls.
        final HBox labelAndHours = new HBox(this.getHoursLabel(), formFieldContainerHelper.get(this.getHours()));
        labelAndHours.setSpacing(FXConstants.PIXELS_10);
        // All three are stacked in one column, but at most one of them is visible for a given
        // reason, so the column shows a single input.
        VBox inputs = new VBox(formFieldContainerHelper.get(this.getReasonDateCalendar()), labelAndHours, formFieldContainerHelper.get(this.getTextField()));

        // Row 0 holds the info button, the pregnancy label and the inputs column; row 1 holds the
        // maternity-leave label and second calendar, shown only for pregnancy.
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(0, 10, 10, 10));
        gridPane.setVgap(5);
        gridPane.setHgap(5);
        gridPane.add(this.getPregnancyTooltipButton(), 0, 0);
        gridPane.add(this.getPregnancyLabel(), 1, 0);
        gridPane.add(inputs, 2, 0);

        gridPane.add(this.getMaternityLeaveLabel(), 1, 1);
        gridPane.add(formFieldContainerHelper.get(this.getReasonDate2Calendar()), 2, 1);

        this.getChildren().add(gridPane);
    }

    private ComboBox<SickLeaveReasonType> getReasonComboBox() {
        if (this.reasonTypeComboBox == null) {
            ComboBox<SickLeaveReasonType> reasonTypeComboBox = new ComboBox<>();

            // changeListener is added before reasonTypeChangeListener, and JavaFX calls change
            // listeners in the order they were added.
            reasonTypeComboBox.valueProperty().addListener(changeListener);
            reasonTypeComboBox.valueProperty().addListener(reasonTypeChangeListener);

            this.reasonTypeComboBox = reasonTypeComboBox;
        }
        return this.reasonTypeComboBox;
    }

    private Label getDueTo() {
        if (this.dueTo == null) {
            this.dueTo = new Label();
        }
        return this.dueTo;
    }

    /**
     * Consultation-time input, shown only when the reason is CONSULT.
     */
    private TextField getHours() {
        if (this.hours == null) {
            TextField hours = new TextField();
            // Input is filtered through FXTextFormattingFilters.filterOnlyHour, with "hh:mm" as
            // the prompt.
            hours.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterOnlyHour));
            hours.setPromptText("hh:mm");

            hours.managedProperty().bind(hours.visibleProperty());
            hours.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(FXReasonPane.this.getReasonComboBox().valueProperty()));
                }

                @Override
                protected boolean computeValue() {
                    return SickLeaveReasonType.CONSULT == FXReasonPane.this.getReasonComboBox().getValue();
                }
            });
            // Fires on every visibility change: becoming visible may fill in the time, becoming
            // hidden clears the text so a stale time is not kept on the model.
            hours.visibleProperty().addListener((ChangeListener) (observableValue, oldValue, newValue) -> {
                if (((boolean) newValue)) {
                    // From the contact screen, switching to CONSULT at 14:05 puts "14:05" in the
                    // field.
                    if (fromContactScreen.get()) {
                        Format formatter = new SimpleDateFormat("HH:mm");
                        getHours().setText(formatter.format(new Date()));
                    }
                } else {
                    getHours().setText("");
                }
            });

            // Registered after the visibility listener, so the pre-filled or cleared text also
            // clears errors and notifies listeners.
            hours.textProperty().addListener(changeListener);

            this.hours = hours;
        }
        return this.hours;
    }

    /**
     * Label for the consultation time; its visibility follows the same CONSULT rule as the hours
     * field.
     */
    private Label getHoursLabel() {
        if (this.hoursLabel == null) {
            Label hoursLabel = new Label();

            hoursLabel.managedProperty().bind(hoursLabel.visibleProperty());
            hoursLabel.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(FXReasonPane.this.getReasonComboBox().valueProperty()));
                }

                @Override
                protected boolean computeValue() {
                    return SickLeaveReasonType.CONSULT == FXReasonPane.this.getReasonComboBox().getValue();
                }
            });

            this.hoursLabel = hoursLabel;
        }
        return this.hoursLabel;
    }

    /**
     * Visibility is bound later in bindProperties to the pregnancy condition.
     */
    private Label getPregnancyLabel() {
        if (this.pregnancyLabel == null) {
            Label pregnancyLabel = new Label();

            pregnancyLabel.managedProperty().bind(pregnancyLabel.visibleProperty());


            this.pregnancyLabel = pregnancyLabel;
        }
        return this.pregnancyLabel;
    }

    /**
     * Visibility is bound later in bindProperties to the pregnancy condition, like the second
     * calendar it labels.
     */
    private Label getMaternityLeaveLabel() {
        if (this.maternityLeaveLabel == null) {
            Label maternityLeaveLabel = new Label();

            maternityLeaveLabel.managedProperty().bind(maternityLeaveLabel.visibleProperty());


            this.maternityLeaveLabel = maternityLeaveLabel;
        }
        return this.maternityLeaveLabel;
    }

    /**
     * Free-text reason input, shown only when the reason is OTHER.
     */
    private TextField getTextField() {
        if (this.textField == null) {
            TextField textField = new TextField();

            textField.managedProperty().bind(textField.visibleProperty());
            textField.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(FXReasonPane.this.getReasonComboBox().valueProperty()));
                }

                @Override
                protected boolean computeValue() {
                    return SickLeaveReasonType.OTHER == FXReasonPane.this.getReasonComboBox().getValue();
                }
            });
            // Clearing the text on hide also writes an empty value into the model's reason value
            // through the bidirectional binding.
            textField.visibleProperty().addListener((ChangeListener) (observableValue, oldValue, newValue) -> {
                if (!((boolean) newValue)) {
                    getTextField().setText("");
                }
            });

            textField.textProperty().addListener(changeListener);

            this.textField = textField;
        }
        return this.textField;
    }

    /**
     * Info button beside the pregnancy inputs; its visibility and tooltip text are bound in
     * bindProperties.
     */
    private PermanentTooltipButton getPregnancyTooltipButton() {
        if (this.permanentTooltipButton == null) {
            PermanentTooltipButton permanentTooltipButton = new PermanentTooltipButton("", FXTools.getLabel("ui-icon-information-c"));
            permanentTooltipButton.getStyleClass().add("transparent-button");
            permanentTooltipButton.setFocusTraversable(false);
            permanentTooltipButton.setGraphic(FXTools.getLabel("ui-icon-information-c"));
            permanentTooltipButton.setCursor(Cursor.HAND);
            // Uses the shared lazily created tooltip, whose text bindProperties binds to a
            // localized message.
            Tooltip tooltip = getPermanentTooltip();
            permanentTooltipButton.setPermanentTooltip(tooltip);
            permanentTooltipButton.managedProperty().bind(permanentTooltipButton.visibleProperty());

            this.permanentTooltipButton = permanentTooltipButton;
        }
        return this.permanentTooltipButton;
    }
}
