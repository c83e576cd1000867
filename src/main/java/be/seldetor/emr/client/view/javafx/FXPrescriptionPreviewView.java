/*
 * Shows a preview of one or more prescriptions before they are printed, and lets the user set
 * dates and recipe options for each one. Each FXPrescription becomes a fixed-size
 * PrescriptionLayout card in a wrapping flow pane. Each card binds its date pickers and checkboxes
 * both ways to its prescription and shows each entry as a PrescriptionEntryBox. Date changes run
 * the card's checks and then re-check every card, which enables or disables the shared print
 * button. The print and cancel buttons and the language toggle send their events to the registered
 * PrescriptionPreviewViewListeners; attach must run before the view is shown, because it builds
 * the layout on first use.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.*;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.printing.MedicationPrintData;
import be.seldetor.emr.client.printing.MedicationPrintDataVisitor;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.view.PrescriptionPreviewView;
import be.seldetor.emr.client.view.PrescriptionPreviewViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Singleton
public class FXPrescriptionPreviewView extends BorderPane implements PrescriptionPreviewView {

    /**
     * Current display language. Every I18N-decorated label, button and calendar is built against
     * this property, so changing it relabels the whole view; it is also passed to each entry's
     * print-data visitor.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * registered.
     */
    private final Collection<PrescriptionPreviewViewListener> listeners = new LinkedHashSet<>();

    private final ViewManager viewManager;
    private final Context context;
    private final NumberTranslator numberTranslator;

    /**
     * Holds exactly one PrescriptionLayout per prescription; setModel and the outer validate cast
     * every child to that type, so nothing else may be added here.
     */
    private final FlowPane flowPane = new FlowPane();
    private final Popup tooltipPopup = new Popup();
    /**
     * Built with a null entry, so its constructor skips rendering and the box starts empty.
     */
    private final PrescriptionEntryBox toolTipBox = new PrescriptionEntryBox(null);
    private final CreatePrescriptionHelper createPrescriptionHelper;

    private VBox contentPane;
    private ScrollPane scrollBody;
    private ScrollBar vScrollBar;
    private HBox buttonBar;
    private LanguageToggleBox languageToggleBox;
    private Button printButton;
    private Button cancelButton;

    /**
     * Only stores the collaborators and styles the root and the popup; the centre and bottom panes
     * are not built until attach calls init.
     */
    @Inject
    public FXPrescriptionPreviewView(final ViewManager viewManager, final Context context,
                                     final NumberTranslator numberTranslator,
                                     final CreatePrescriptionHelper createPrescriptionHelper) {
        this.viewManager = viewManager;
        this.context = context;
        this.numberTranslator = numberTranslator;
        this.createPrescriptionHelper = createPrescriptionHelper;

        setPadding(new Insets(PIXELS_10, PIXELS_6, 0.0, PIXELS_6));
        setTranslateY(PIXELS_3);

        flowPane.getStyleClass().add("prescription-flowpane");

        // The popup closes when the user clicks outside it or presses Escape, and autoFix keeps it
        // inside the screen bounds.
        tooltipPopup.setAutoHide(true);
        tooltipPopup.setAutoFix(true);
        tooltipPopup.setHideOnEscape(true);
        tooltipPopup.getContent().add(toolTipBox);

    }

    /**
     * init must run before the view manager places this view, so the centre and bottom panes exist
     * when it is shown. The print button then becomes the default button (Enter) and cancel the
     * cancel button (Escape).
     */
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.PRESCRIPTION_PREVIEW_VIEW);
        getPrintButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    /**
     * Clears the default and cancel roles before detaching, so Enter and Escape stop firing this
     * view's buttons once it is gone.
     */
    public void detach() {
        getPrintButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        viewManager.detach(this, ViewLocation.PRESCRIPTION_PREVIEW_VIEW);
    }

    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Rebuilds all cards. Old cards are unbound first so their controls stop writing into the old
     * prescription models. A null or empty list leaves the flow pane empty.
     */
    public void setModel(final List<FXPrescription> prescriptions) {
        for (Node node : flowPane.getChildren()) {
            PrescriptionLayout prescriptionLayout = (PrescriptionLayout) node;
            prescriptionLayout.unbindProperties();
        }
        flowPane.getChildren().clear();
        if (CollectionUtils.isNotEmpty(prescriptions)) {
            for (FXPrescription prescription : prescriptions) {
                PrescriptionLayout prescriptionLayout = new PrescriptionLayout(prescription);
                flowPane.getChildren().add(prescriptionLayout);
            }
        }
    }

    public void disable() {
        setDisable(true);
    }

    public void done() {
        setDisable(false);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * The language must not be null, because its name is used to select the matching toggle
     * button. Setting the property relabels every I18N control at once.
     */
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        getLanguageToggleBox().selectLanguageButton(language.getName());
    }

    public void addListener(PrescriptionPreviewViewListener listener) {
        listeners.add(listener);

    }

    public void removeListener(PrescriptionPreviewViewListener listener) {
        listeners.remove(listener);
    }


    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * A null layout is ignored; otherwise only the expiration date picker's popup is closed.
     */
    protected void hide(final PrescriptionLayout prescriptionLayout) {
        if (prescriptionLayout != null) {
            prescriptionLayout.getExpirationDate().hidePopup();
        }
    }

    /**
     * Built once on first call. Fit-to-width makes the flow pane wrap cards to the viewport width,
     * and the VBox grow setting lets the scroll area take all the vertical space left in the
     * content pane.
     */
    protected ScrollPane getScrollBody() {
        if (scrollBody == null) {
            final ScrollPane pane = new ScrollPane();
            pane.setFitToHeight(true);
            pane.setFitToWidth(true);
            pane.getStyleClass().add("scroll-pane-transparentbg");
            pane.setContent(flowPane);
            VBox.setVgrow(pane, Priority.ALWAYS);
            scrollBody = pane;
        }
        return scrollBody;
    }

    /**
     * Searches the scroll pane's nodes for the first scroll bar with vertical orientation and
     * caches it. While none has been found the field stays null, so later calls search again and
     * the method can return null.
     */
    protected ScrollBar getVScrollBar() {
        if (vScrollBar == null) {
            ScrollPane pane = getScrollBody();
            for (Node node : pane.lookupAll(".scroll-bar")) {
                if (node instanceof ScrollBar) {
                    ScrollBar scroll = (ScrollBar) node;
                    if (scroll.getOrientation() == Orientation.VERTICAL) {
                        vScrollBar = scroll;
                        break;
                    }
                }
            }
        }
        return vScrollBar;
    }

    /**
     * Runs only while this BorderPane has no children, so repeated attach calls do not rebuild or
     * replace the centre and bottom panes.
     */
    private void init() {
        if (CollectionUtils.isEmpty(getChildren())) {
            setCenter(getContentPane());
            setBottom(getButtonBar());
        }
    }

    /**
     * Checks the cards in flow-pane order and stops at the first invalid one. Cards after it are
     * not re-checked, so their error markers stay as they were. With no cards the result is true.
     */
    private boolean validate() {
        boolean valid = true;
        for (Node node : flowPane.getChildren()) {
            PrescriptionLayout layout = (PrescriptionLayout) node;
            if (!layout.validate()) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    /**
     * One fixed-size card for a single prescription. The top holds the expiration and
     * therapeutic-begin calendars, the centre the scrollable entry list, and the bottom the
     * recipe, print and Helena options or warnings.
     */
    class PrescriptionLayout extends BorderPane {

        private final FormFieldContainer prescriptionLayoutContainer;
        private final VBox entriesLayout;
        private final ScrollPane entriesScroll;
        private final VBox topPane = new VBox(5.0);
        private final VBox bottomPane = new VBox(5.0);
        private final StackPane leftPane = new StackPane();
        private final StackPane centerPane = new StackPane();
        private final FXPrescription model;
        /**
         * Mirrors whether the prescription has any entries. Every date picker, checkbox and the
         * vision component bind their visibility to it, so an empty prescription shows only its
         * warnings.
         */
        private final SimpleBooleanProperty filled = new SimpleBooleanProperty(); // Is at least 1 medication added?
        private final boolean recipePossible;
        private final boolean helenaAvailable;

        /**
         * Kept in a field because the model only holds it through a WeakListChangeListener. This
         * strong reference keeps it alive as long as the card exists.
         */
        private final ListChangeListener<FXPrescriptionEntry> listChangeListener = new ListChangeListener<FXPrescriptionEntry>() {
            public void onChanged(Change<? extends FXPrescriptionEntry> change) {
                PrescriptionLayout.this.filled.set(!PrescriptionLayout.this.model.getPrescriptionEntries().isEmpty());
            }
        };


        private FormFieldContainer expirationDateContainer;
        private FormFieldContainer therapeuticalBeginMomentContainer;
        /**
         * Re-runs this card's checks when the recipe or Helena flag changes, because the posology
         * rule in validate depends on createOnRecipe.
         */
        private final InvalidationListener validateListener = observable -> validate();
        private FXCalendar expirationDate;
        private FXCalendar therapeuticalBeginMoment;
        private CheckBox helenaCheckBox;
        private FXPrescriptionVisionPopupChangeViewComponent fxPrescriptionVisionPopupChangeViewComponent;
        private CheckBox printCheckbox;
        private Label recipeInssWarningLabel;

        /**
         * On a user or binding change, checks the expiration date first, since that updates the
         * container's error state. It then re-validates all cards, and the print button is
         * disabled while any of them fails.
         */
        private final ChangeListener<Date> dateChangeListener = (property, oldValue, newValue) ->
                {
                    validateExpirationDate(oldValue, newValue, false);

                    getPrintButton().setDisable((!FXPrescriptionPreviewView.this.validate()));
                }
                ;

        private Label recipeAddressWarningLabel;

        /**
         * Same flow as the expiration listener, but for the therapeutic begin date: field checks
         * first, then a global re-validation that drives the print button.
         */
        private final ChangeListener<Date> therapeuticalBeginMomentChangeListener = (property, oldValue, newValue) ->
                {
                    validateTherapeuticalBeginMoment(oldValue, newValue, false);

                    getPrintButton().setDisable((!FXPrescriptionPreviewView.this.validate()));
                }
                ;

        /**
         * The "filled" style class is removed first so it is never added twice. When the last
         * entry is removed, the expiration date is also cleared. This listener is only attached
         * when a recipe is possible.
         */
        private final ChangeListener<Boolean> filledChangeListener = new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> property, Boolean oldValue, Boolean newValue) {
                getStyleClass().remove("filled");
                if (newValue) {
                    getStyleClass().add("filled");
                } else {
                    getExpirationDate().setValue(null);
                }
            }
        };

        /**
         * recipePossible needs a non-blank INSS on the patient's person, and helenaAvailable is
         * decided by the context. Both are fixed for the card's lifetime and decide which bottom
         * controls exist and which listeners bind/unbind attaches.
         */
        public PrescriptionLayout(final FXPrescription prescription) {

            this.model = prescription;
            this.recipePossible = StringUtils.isNotBlank(prescription.getPatient().getPerson().getInss());
            this.helenaAvailable = context.isHelenaAvailableFor(prescription.getPatient());

            // Minimum and maximum size are equal, so every card keeps the same square size in the
            // flow pane.
            setMinSize(PIXELS_370, PIXELS_370);
            setMaxSize(PIXELS_370, PIXELS_370);
            getStyleClass().add("prescription-layout");

            topPane.getStyleClass().addAll("panes", "prescriptionTopPane");
            bottomPane.getStyleClass().addAll("panes", "prescriptionBottomPane");
            bottomPane.setAlignment(Pos.TOP_LEFT);
            leftPane.getStyleClass().addAll("panes", "prescriptionLeftPane");
            centerPane.getStyleClass().addAll("panes", "prescriptionCenterPane");

            entriesLayout = new VBox(PIXELS_5);
            entriesLayout.setPadding(new Insets(PIXELS_2, 0, PIXELS_2, PIXELS_4));
            entriesLayout.setMinHeight(PIXELS_1);
            entriesScroll = new ScrollPane();
            entriesScroll.getStyleClass().addAll("scroll-pane-transparentbg");
            entriesScroll.setContent(entriesLayout);
            // Wrapping the entries scroll pane in a form container lets validate show
            // prescription-level errors (too many entries or lines, missing posology) as a tooltip
            // on the entry list.
            prescriptionLayoutContainer = new FormFieldContainer(entriesScroll);
            prescriptionLayoutContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);

            centerPane.getChildren().add(prescriptionLayoutContainer);

            setTop(topPane);
            setBottom(bottomPane);
            setLeft(leftPane);
            setCenter(centerPane);

            Label expirationDateLabel = I18NControlDecorator.I18N(new Label(), "Configuration.prescription.expirationdate", languageProperty());
            expirationDateLabel.visibleProperty().bind(filled);
            // getExpirationDate builds the calendar on first call, so the change listener and
            // visibility binding are already in place before the container wraps it.
            expirationDateContainer = new FormFieldContainer(getExpirationDate());
            expirationDateContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            HBox expirationDatePane = new HBox();
            expirationDatePane.setSpacing(PIXELS_5);
            expirationDatePane.setAlignment(Pos.CENTER_LEFT);
            expirationDatePane.getChildren().addAll(expirationDateLabel, expirationDateContainer);

            Label therapeuticalBeginmomentLabel = I18NControlDecorator.I18N(new Label(), "Configuration.prescription.therapeuticbeginmoment", languageProperty());
            therapeuticalBeginMomentContainer = new FormFieldContainer(getTherapeuticalBeginMoment());
            therapeuticalBeginMomentContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            HBox therapeuticalBeginmomentPane = new HBox();
            therapeuticalBeginmomentPane.setSpacing(PIXELS_5);
            therapeuticalBeginmomentPane.setAlignment(Pos.CENTER_LEFT);
            therapeuticalBeginmomentPane.getChildren().addAll(therapeuticalBeginmomentLabel, therapeuticalBeginMomentContainer);

            topPane.getChildren().addAll(expirationDatePane, therapeuticalBeginmomentPane);

            // The missing-address warning only shows when a recipe is possible and no WORK address
            // is filled in. Without an INSS, only the missing-INSS warning is shown, and the
            // vision and print controls are left out.
            final boolean addressFilledIn = FXAddressUtility.isAddressFilledIn(context.getUserAddresses(), AddressType.WORK);
            if (this.recipePossible) {
                if (!addressFilledIn) {
                    bottomPane.getChildren().add(getRecipeAddressWarning());
                }
                bottomPane.getChildren().add(getFxPrescriptionVisionPopupChangeViewValuesComponent());
                getFxPrescriptionVisionPopupChangeViewValuesComponent().setLanguage(languageProperty().get());
                bottomPane.getChildren().add(getPrintCheckBox());
            } else {
                bottomPane.getChildren().add(getRecipeWarning());
            }
            if (this.helenaAvailable) {
                bottomPane.getChildren().add(getHelenaCheckBox());
            }
            bottomPane.setPrefHeight(PIXELS_200);

            // The filled flag is set once from the current entries, and the weak list listener
            // keeps it in step afterwards. Both happen before bindProperties adds
            // filledChangeListener, so this first assignment does not clear the expiration date.
            prescription.prescriptionEntriesProperty().addListener(new WeakListChangeListener<FXPrescriptionEntry>(listChangeListener));
            this.filled.set(!model.getPrescriptionEntries().isEmpty());
            bindProperties();

            entriesLayout.getChildren().clear();
            // Each entry box is wrapped in a Group, so the VBox keeps the box at its own preferred
            // size instead of resizing it. Boxes built here show package counts, because the
            // constructor renders with showPackages true.
            for (FXPrescriptionEntry entry : model.getPrescriptionEntries()) {
                entriesLayout.getChildren().add(new Group(new PrescriptionEntryBox(entry)));
            }

        }

        /**
         * With a bidirectional bind, each control takes the model's current value. If that
         * differs, the date change listeners fire and validation runs at once. The print checkbox
         * is bound even when it is not shown, and the recipe and Helena listeners are only
         * attached when those options exist.
         */
        public void bindProperties() {
            getExpirationDate().valueProperty().bindBidirectional(model.expirationDateProperty());
            getTherapeuticalBeginMoment().valueProperty().bindBidirectional(model.therapeuticalBeginMomentProperty());
            getPrintCheckBox().selectedProperty().bindBidirectional(model.printProperty());
            getFxPrescriptionVisionPopupChangeViewValuesComponent().bindProperties(model);
            if (this.recipePossible) {
                model.createOnRecipeProperty().addListener(validateListener);
                filled.addListener(filledChangeListener);
                getFxPrescriptionVisionPopupChangeViewValuesComponent().setModel(getModel());
            }
            if (this.helenaAvailable) {
                getHelenaCheckBox().selectedProperty().bindBidirectional(model.createOnHelenaProperty());
                model.createOnHelenaProperty().addListener(validateListener);
            }
        }

        /**
         * Undoes what bindProperties attached under the same recipe and Helena conditions, so the
         * card stops writing into the model and the model's flags no longer trigger this card's
         * validation.
         */
        public void unbindProperties() {
            getExpirationDate().valueProperty().unbindBidirectional(model.expirationDateProperty());
            getTherapeuticalBeginMoment().valueProperty().unbindBidirectional(model.therapeuticalBeginMomentProperty());
            getPrintCheckBox().selectedProperty().unbindBidirectional(model.printProperty());
            getFxPrescriptionVisionPopupChangeViewValuesComponent().unbindProperties();
            if (this.recipePossible) {
                model.createOnRecipeProperty().removeListener(validateListener);
                filled.removeListener(filledChangeListener);
                getFxPrescriptionVisionPopupChangeViewValuesComponent().setModel(null);
            }
            if (this.helenaAvailable) {
                model.createOnHelenaProperty().removeListener(validateListener);
                getHelenaCheckBox().selectedProperty().unbindBidirectional(model.createOnHelenaProperty());
            }
        }

        protected FXPrescription getModel() {
            return model;
        }

        protected VBox getEntriesLayout() {
            return entriesLayout;
        }

        /**
         * Returns false and marks the changed container with an error count of 1 when a previously
         * set date is cleared. When both dates are set, the therapeutic begin must fall on an
         * earlier calendar day than the expiration. Comparing at start of day means any two times
         * on the same day count as equal and fail.
         */
        private boolean isDateCombinationValid(final FormFieldContainer changedFormFieldContainer,
                                               final Date oldValue,
                                               final Date newValue, final boolean stopRecursion) {
            if (oldValue != null & newValue == null) {
                changedFormFieldContainer.setErrorExists(1);
                return false;
            }

            final Date expirationDateValue = getExpirationDate().getValue();
            final Date therapeuticalBeginDateValue = getTherapeuticalBeginMoment().getValue();
            if (expirationDateValue != null &&
                    therapeuticalBeginDateValue != null
                    && !DateTimeUtils.startOfDay(therapeuticalBeginDateValue).before(DateTimeUtils
                    .startOfDay(expirationDateValue))) {
                // The error is shown on both containers because either date can be changed to fix
                // it.
                FXApplicationUtility.showOrHideValidationError(true, getTherapeuticalBeginMomentContainer(),
                        "Configuration.prescription.therapeuticbeginmoment.greater.than.expirationdate.error"
                        , getLanguage());
                FXApplicationUtility.showOrHideValidationError(true, getExpirationDateContainer(),
                        "Configuration.prescription.therapeuticbeginmoment.greater.than.expirationdate.error",
                        getLanguage());
                return false;
            }

            // Only the changed field's error is cleared here. The other field may still show the
            // old combination error, which the following re-check handles.
            FXApplicationUtility.showOrHideValidationError(false, changedFormFieldContainer, null);

            // Re-checks the other field with its current value as both old and new, so its stale
            // combination error is cleared. Passing stopRecursion true stops that re-check from
            // bouncing back to this field again.
            if (!stopRecursion && expirationDateValue != null && therapeuticalBeginDateValue != null) {
                if (changedFormFieldContainer == getExpirationDateContainer()) {
                    validateTherapeuticalBeginMoment(therapeuticalBeginDateValue, therapeuticalBeginDateValue, true);
                } else {
                    validateExpirationDate(expirationDateValue, expirationDateValue, true);
                }
            }
            return true;
        }

        /**
         * Checks run in order and only the first failure is shown: digits-only text, before the
         * prescription's action date, a year or more after it, and finally the date combination.
         * The combination check always runs first, so its error state is set even when a later
         * rule decides the message. A null expiration always gets an error.
         */
        private void validateExpirationDate(final Date oldValue, final Date newValue, final boolean stopRecursion) {
            final Date expirationDateValue = getExpirationDate().getValue();
            final FXPrescription prescriptionValue = getModel();
            final boolean dateCombinationValid = isDateCombinationValid(getExpirationDateContainer(), oldValue, newValue, stopRecursion);
            if (expirationDateValue != null) {
                // Text made only of digits, such as a bare year, is refused even though the
                // calendar parsed a date from it.
                if (StringUtils.isNumeric(getExpirationDate().getTextField().getText())) {
                    FXApplicationUtility.showOrHideValidationError(true, getExpirationDateContainer(),
                            "Configuration.prescription.expirationdate.no.years.only.error");
                } else if (prescriptionValue != null && prescriptionValue.getActionDate() != null && expirationDateValue.before(prescriptionValue.getActionDate())) {
                    FXApplicationUtility.showOrHideValidationError(true, getExpirationDateContainer(),
                            "Configuration.prescription.expirationdate.may.not.be.in.past", getLanguage());
                } else if (prescriptionValue != null && prescriptionValue.getActionDate() != null &&
                        !expirationDateValue.before(
                                DateTimeUtils.removeTimePortion(DateUtils.addYears(prescriptionValue.getActionDate(), 1)))) {
                    FXApplicationUtility.showOrHideValidationError(true, getExpirationDateContainer(),
                            "Configuration.prescription.expirationdate.greater.than.a.year.error", getLanguage());
                } else if (dateCombinationValid) {
                    FXApplicationUtility.showOrHideValidationError(false, getExpirationDateContainer(), null);
                }
            } else {
                FXApplicationUtility.showOrHideValidationError(true, getExpirationDateContainer(),
                        "Configuration.prescription.expirationdate.no.years.only.error", getLanguage());
            }

        }


        /**
         * Same order of checks as the expiration date, but the lower limit is the start of the
         * action day, so a begin date earlier on the same day passes. There is no upper limit
         * apart from the combination check.
         */
        private void validateTherapeuticalBeginMoment(final Date oldValue, final Date newValue, final boolean stopRecursion) {
            final Date therapeuticalBeginDateValue = getTherapeuticalBeginMoment().getValue();
            final FXPrescription prescriptionValue = getModel();
            final boolean dateCombinationValid = isDateCombinationValid(getTherapeuticalBeginMomentContainer(),
                    oldValue,
                    newValue, stopRecursion);

            if (therapeuticalBeginDateValue != null) {
                if (StringUtils.isNumeric(getTherapeuticalBeginMoment().getTextField().getText())) {
                    FXApplicationUtility.showOrHideValidationError(true, getTherapeuticalBeginMomentContainer(),
                            "Configuration.prescription.therapeuticbeginmoment.no.years.only.error");
                } else if (prescriptionValue != null && prescriptionValue.getActionDate() != null && therapeuticalBeginDateValue.before(DateTimeUtils.startOfDay(prescriptionValue.getActionDate()))) {
                    FXApplicationUtility.showOrHideValidationError(true, getTherapeuticalBeginMomentContainer(),
                            "Configuration.prescription.therapeuticbeginmoment.may.not.be.smaller.than.createdDate.error", getLanguage());
                } else if (dateCombinationValid) {
                    FXApplicationUtility.showOrHideValidationError(false, getTherapeuticalBeginMomentContainer(), null);
                }
            } else if (prescriptionValue != null && prescriptionValue.getActionDate() != null) {
                getTherapeuticalBeginMoment().valueProperty().set(prescriptionValue.getActionDate());
                getTherapeuticalBeginMoment().showDateInTextField(prescriptionValue.getActionDate());
                FXApplicationUtility.showOrHideValidationError(false, getTherapeuticalBeginMomentContainer(), null);
            }
        }

        /**
         * Normally returns the container created in the constructor; the lazy creation only
         * applies if this is called before that assignment.
         */
        private FormFieldContainer getExpirationDateContainer() {
            if (expirationDateContainer == null) {
                expirationDateContainer = new FormFieldContainer(getExpirationDate());
            }
            return expirationDateContainer;
        }


        private FormFieldContainer getTherapeuticalBeginMomentContainer() {
            if (therapeuticalBeginMomentContainer == null) {
                therapeuticalBeginMomentContainer = new FormFieldContainer(getTherapeuticalBeginMoment());
            }
            return therapeuticalBeginMomentContainer;
        }


        /**
         * A prescription with no entries always passes. Otherwise the first failing rule wins: too
         * many entries, too many lines, an empty posology when a recipe is requested, then any
         * error left on either date container. Only when all pass is the entry-list error cleared.
         * The date rules reuse the error counts set by the date validators, not fresh checks.
         */
        private boolean validate() {
            boolean valid = true;
            if (CollectionUtils.isNotEmpty(getModel().getPrescriptionEntries())) {

                if (createPrescriptionHelper.exceedsMaxEntries(getModel()) != null) {
                    FXApplicationUtility.showOrHideValidationError(true, prescriptionLayoutContainer, "Medical.prescription.exceedsMaxEntries", getLanguage());
                    valid = false;
                } else if (createPrescriptionHelper.exceedsMaxLines(getModel()) != null) {
                    FXApplicationUtility.showOrHideValidationError(true, prescriptionLayoutContainer, "Medical.prescription.exceedsMaxLines", getLanguage());
                    valid = false;
                } else if (model.getCreateOnRecipe() && createPrescriptionHelper.containsEmptyPosology(getModel())) {
                    FXApplicationUtility.showOrHideValidationError(true, prescriptionLayoutContainer, "prescription.recipe.no.posology", getLanguage());
                    valid = false;
                } else if (this.expirationDateContainer.getErrorExists() > 0) {
                    valid = false;
                } else if (this.therapeuticalBeginMomentContainer.getErrorExists() > 0) {
                    valid = false;
                } else {
                    FXApplicationUtility.showOrHideValidationError(false, prescriptionLayoutContainer, null, getLanguage());
                }
            }
            return valid;
        }


        /**
         * Built once, and hidden while the prescription has no entries. The listener is added
         * before any binding, so the first value pushed in by bindProperties is already validated.
         */
        private FXCalendar getExpirationDate() {
            if (expirationDate == null) {
                FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100),
                        context, languageProperty());
                date.visibleProperty().bind(filled);
                date.valueProperty().addListener(dateChangeListener);
                expirationDate = date;
            }
            return expirationDate;
        }


        /**
         * Built the same way as the expiration calendar, but with the listener that runs the
         * therapeutic-begin checks.
         */
        private FXCalendar getTherapeuticalBeginMoment() {
            if (therapeuticalBeginMoment == null) {
                FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100),
                        context, languageProperty());
                date.visibleProperty().bind(filled);
                date.valueProperty().addListener(therapeuticalBeginMomentChangeListener);
                therapeuticalBeginMoment = date;
            }
            return therapeuticalBeginMoment;
        }


        /**
         * Only shown when Helena is available; its selection is bound to createOnHelena in
         * bindProperties.
         */
        private CheckBox getHelenaCheckBox() {
            if (helenaCheckBox == null) {
                CheckBox cb = I18NControlDecorator.I18N(new CheckBox(), "Configuration.prescription.tohelena", languageProperty());
                cb.visibleProperty().bind(filled);
                helenaCheckBox = cb;
            }
            return helenaCheckBox;
        }


        /**
         * Built with false and shown only while the prescription has entries. Its model and
         * bindings are set in bindProperties and cleared in unbindProperties.
         */
        private FXPrescriptionVisionPopupChangeViewComponent getFxPrescriptionVisionPopupChangeViewValuesComponent() {
            if (this.fxPrescriptionVisionPopupChangeViewComponent == null) {
                FXPrescriptionVisionPopupChangeViewComponent fxPrescriptionVisionPopupChangeViewComponent = new FXPrescriptionVisionPopupChangeViewComponent(false);
                this.fxPrescriptionVisionPopupChangeViewComponent = fxPrescriptionVisionPopupChangeViewComponent;
                fxPrescriptionVisionPopupChangeViewComponent.visibleProperty().bind(filled);
            }
            return this.fxPrescriptionVisionPopupChangeViewComponent;
        }

        private CheckBox getPrintCheckBox() {
            if (printCheckbox == null) {
                CheckBox cb = I18NControlDecorator.I18N(new CheckBox(), "Configuration.prescription.print", languageProperty());
                cb.visibleProperty().bind(filled);
                printCheckbox = cb;
            }
            return printCheckbox;
        }


        /**
         * Error-styled label whose tooltip repeats the same message, so the full text stays
         * readable when the label is cut off in the narrow card.
         */
        private Label getRecipeWarning() {
            if (recipeInssWarningLabel == null) {
                Label inssWarningLabel = I18NControlDecorator.I18N(new Label(), "prescription.print.recipe.no.niss", languageProperty());
                inssWarningLabel.getStyleClass().add("error-label");
                inssWarningLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "prescription.print.recipe.no.niss", languageProperty()));
                recipeInssWarningLabel = inssWarningLabel;
            }
            return recipeInssWarningLabel;
        }

        /**
         * Same style and tooltip pattern as the missing-INSS label, but for a missing WORK
         * address.
         */
        private Label getRecipeAddressWarning() {
            if (recipeAddressWarningLabel == null) {
                Label inssWarningLabel = I18NControlDecorator.I18N(new Label(), "prescription.print.recipe.no.address", languageProperty());
                inssWarningLabel.getStyleClass().add("error-label");
                inssWarningLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "prescription.print.recipe.no.address", languageProperty()));
                recipeAddressWarningLabel = inssWarningLabel;
            }
            return recipeAddressWarningLabel;
        }


    }

    /**
     * A read-only rendering of one prescription entry as printed lines ("R/" name, packages, "S/"
     * posology, reimbursement and patient instructions, not-substitutable). It also installs a
     * tooltip that repeats the same text.
     */
    class PrescriptionEntryBox extends VBox {

        private final Label rLbl = new Label();
        private final Label mediNameLbl = new Label();
        private final Label sLbl = new Label();
        private final Label posologyLbl = new Label();
        private final Label row3Lbl = new Label();
        private final Label packagesLbl = new Label();
        private final Label row4Lbl = new Label();
        private final Label row5Lbl = new Label();
        private final Label row6Lbl = new Label();
        private final Label row7Lbl = new Label();
        private FXPrescriptionEntry model;
        /**
         * Stored and exposed through the protected accessors but not read by this class.
         */
        private Point2D windowPoint;
        private Point2D contentPoint;

        /**
         * A null entry leaves the box empty; otherwise it renders once with package counts shown.
         */
        public PrescriptionEntryBox(final FXPrescriptionEntry entry) {
            this.model = entry;

            setMinHeight(PIXELS_120);
            setMaxWidth(PIXELS_210);
            setMinWidth(PIXELS_325);
            getStyleClass().add("prescriptionEntryBox");

            setPadding(new Insets(PIXELS_10));
            setSpacing(PIXELS_10);
            setAlignment(Pos.TOP_LEFT);

            rLbl.setMinWidth(PIXELS_18);
            mediNameLbl.setWrapText(true);
            sLbl.setMinWidth(PIXELS_18);
            posologyLbl.setWrapText(true);
            row3Lbl.setWrapText(true);
            packagesLbl.setWrapText(true);
            row4Lbl.setWrapText(true);
            row5Lbl.setWrapText(true);
            row6Lbl.setWrapText(true);
            row7Lbl.setWrapText(true);

            // Clears the needs-layout flag after the size and label settings above.
            setNeedsLayout(false);

            if (model != null) {
                renderLayout(true);
            }
        }

        public FXPrescriptionEntry getModel() {
            return model;
        }

        /**
         * Clears the old children and renders again without the package line, so a box refilled
         * through this method never shows package counts.
         */
        public void setModel(final FXPrescriptionEntry model) {
            this.model = model;
            this.getChildren().clear();
            renderLayout(false);
        }

        protected Point2D getWindowPoint() {
            return windowPoint;
        }

        protected void setWindowPoint(final Point2D windowPoint) {
            this.windowPoint = windowPoint;
        }

        protected Point2D getContentPoint() {
            return contentPoint;
        }

        protected void setContentPoint(final Point2D contentPoint) {
            this.contentPoint = contentPoint;
        }

        /**
         * A MedicationPrintDataVisitor walks the entry and its nested parts to collect the print
         * fields in the current language. Each non-empty field adds a child row and the same text
         * to the tooltip, followed by a blank line. Rows appear in a fixed order and only when
         * present.
         */
        private void renderLayout(final boolean showPackages) {
            MedicationPrintDataVisitor medicationVisitor = new MedicationPrintDataVisitor(numberTranslator,
                    getLanguage());
            model.acceptNested(medicationVisitor);
            final MedicationPrintData medicationData = medicationVisitor.buildMedicationData();

            final StringBuilder tooltipBuilder = new StringBuilder();


            if (StringUtils.isNotEmpty(medicationData.getMedicationName())) {
                rLbl.setText("R/");
                mediNameLbl.setText(formatLabel(medicationData.getMedicationName()));
                getChildren().addAll(new HBox(rLbl, mediNameLbl));
                tooltipBuilder.append("R/ ");
                tooltipBuilder.append(formatLabel(medicationData.getMedicationName()));
                tooltipBuilder.append("\n");
                tooltipBuilder.append("\n");
            }

            // Only shown when requested and when more than one package is prescribed; a single
            // package adds no line. For 3 packages the text is "dt/  3" followed by the translated
            // packages word.
            if (showPackages && medicationData.getNbrPackages() != null && medicationData.getNbrPackages() > 1) {
                String packagesText = "dt/  " + medicationData.getNbrPackages() + " " + I18NUtility.getMessageForLanguage("Medication.Properties.Packages2", getLanguage());
                packagesLbl.setText(packagesText);
                getChildren().addAll(packagesLbl);
                tooltipBuilder.append(packagesText);
                tooltipBuilder.append("\n");
                tooltipBuilder.append("\n");
            }
            if (StringUtils.isNotEmpty(medicationData.getPosology())) {
                sLbl.setText("S/");
                posologyLbl.setText(formatLabel(medicationData.getPosology()));
                getChildren().addAll(new HBox(sLbl, posologyLbl));
                tooltipBuilder.append("S/ ");
                tooltipBuilder.append(formatLabel(medicationData.getPosology()));
                tooltipBuilder.append("\n");
                tooltipBuilder.append("\n");
            }

            if (StringUtils.isNotEmpty(medicationData.getInstructionsReimbursement())) {
                row4Lbl.setText(formatLabel(medicationData.getInstructionsReimbursement()));
                getChildren().addAll(row4Lbl);
                tooltipBuilder.append(formatLabel(medicationData.getInstructionsReimbursement()));
                tooltipBuilder.append("\n");
                tooltipBuilder.append("\n");
            }
            if (StringUtils.isNotEmpty(medicationData.getInstructionsForPatient())) {
                row5Lbl.setText(formatLabel(medicationData.getInstructionsForPatient()));
                getChildren().addAll(row5Lbl);
                tooltipBuilder.append(formatLabel(medicationData.getInstructionsForPatient()));
                tooltipBuilder.append("\n");
                tooltipBuilder.append("\n");
            }
            if (StringUtils.isNotEmpty(medicationData.getNotSubstitutable())) {
                row7Lbl.setText(formatLabel(medicationData.getNotSubstitutable()));
                getChildren().addAll(row7Lbl);
                tooltipBuilder.append(formatLabel(medicationData.getNotSubstitutable()));
                tooltipBuilder.append("\n");
                tooltipBuilder.append("\n");
            }

            TooltipHelper.install(this, new Tooltip(tooltipBuilder.toString()));
        }

        /**
         * Replaces every "_#_" marker with a single space; for example "A_#_B" becomes "A B".
         */
        private String formatLabel(final String str) {
            return str.replaceAll("_#_", " ");
        }


    }


    /**
     * Built once; the content pane holds only the scroll body, with 10-pixel spacing for any later
     * children.
     */
    private VBox getContentPane() {
        if (contentPane == null) {
            contentPane = new VBox(PIXELS_10, getScrollBody());
        }
        return contentPane;
    }


    /**
     * The language toggle has horizontal grow, so it takes the free space and pushes the cancel
     * and print buttons to the right edge.
     */
    private HBox getButtonBar() {
        if (buttonBar == null) {
            HBox buttonBox = new HBox(PIXELS_10, getCancelButton(), getPrintButton());
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
            HBox buttonBar = new HBox(PIXELS_10, getLanguageToggleBox(), buttonBox);
            buttonBar.setPadding(new Insets(PIXELS_10, PIXELS_3, PIXELS_10, 0));
            this.buttonBar = buttonBar;
        }
        return buttonBar;
    }


    /**
     * Focus moves to the button before validation. All cards are then checked, and listeners get
     * onPrintAndClose only when every card passes; otherwise the view stays open with the errors
     * shown.
     */
    private Button getPrintButton() {
        if (printButton == null) {
            final Button printButton = I18NControlDecorator.I18N(new Button(), "Configuration.prescription.printandclose", languageProperty());
            printButton.getStyleClass().add("emr-button");
            printButton.setGraphic(FXTools.buildPrintGraphic());
            printButton.setPrefHeight(PIXELS_30);
            printButton.setMaxHeight(PIXELS_30);
            printButton.setOnAction(event -> {
                printButton.requestFocus();
                if (validate()) {
                    listeners.forEach(listener -> listener.onPrintAndClose());
                }
            });
            this.printButton = printButton;
        }
        return printButton;
    }

    /**
     * Cancel does no validation and simply notifies each listener.
     */
    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "Configuration.prescription.cancel", languageProperty());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            cancelButton.setOnAction(actionEvent -> listeners.forEach(PrescriptionPreviewViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * The toggle reports the chosen language as a string. Language.valueOf turns it into the enum
     * constant, so the string must match a constant name exactly or an IllegalArgumentException is
     * thrown. Listeners only get onLoadLanguage; the language property itself is not changed here.
     */
    private LanguageToggleBox getLanguageToggleBox() {
        if (languageToggleBox == null) {
            LanguageToggleBox languageToggleBox = new LanguageToggleBox();
            languageToggleBox.setOnAction(languageString -> listeners.forEach(l -> l.onLoadLanguage(Language.valueOf(languageString))));
            HBox.setHgrow(languageToggleBox, Priority.ALWAYS);
            this.languageToggleBox = languageToggleBox;
        }
        return languageToggleBox;
    }


}
