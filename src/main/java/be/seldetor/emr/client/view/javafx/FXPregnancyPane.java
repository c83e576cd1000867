/*
 * Builds a scrollable JavaFX form for one pregnancy record. It shows the mother's name, a search
 * field and link button for the father, blood group, rhesus and HIV combo boxes for both parents,
 * last menstruation and due dates, a medication-monitoring panel and a rhesus warning. setModel
 * unbinds the previous FXPregnancy and binds every control bidirectionally to the new one, while
 * one shared invalidation listener marks the model dirty on later edits but not during that
 * rebinding. Controls are created lazily by their getters, so layout, binding, access rules and
 * validation all work on the same instances. The record language property drives label texts, enum
 * display names and validator messages.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.view.MedicationMonitoringEpisodePane;
import be.seldetor.emr.client.view.PregnancyPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.HIVStatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Serves both as the pregnancy form and as a MedicationMonitoringEpisodePane, forwarding those
 * calls to an inner FXMedicationMonitoringEpisodePane shown above the rhesus warning.
 */
public class FXPregnancyPane extends ScrollPane implements MedicationMonitoringEpisodePane, HasListeners<PregnancyPaneListener> {
    /**
     * Height in ems; the three create methods scale it with FXTools.scaleEmsToScreen and use it as
     * both minimum and maximum height, so every combo box gets one fixed height.
     */
    private static final Double SPACING_22 = 1.833;
    /**
     * Width handed to FXApplicationUtility.buildCalenderField for both date fields; each field
     * then also gets a minimum width of FXConstants.PIXELS_150.
     */
    private static final Double MIN_CALENDAR_WIDTH = 100.00;

    /**
     * A LinkedHashSet, so adding the same listener twice keeps one entry and notifications run in
     * the order listeners were first added.
     */
    protected final Collection<PregnancyPaneListener> listeners = new LinkedHashSet<>();

    protected final Stage root;
    /**
     * Checked for an existing pregnancy, while createAttributes below is checked for a new one;
     * both target MEDICAL_PREGNANCY and differ only in the CRUD type.
     */
    private final AccessAttributes updateAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.UPDATE).build();
    private final AccessAttributes createAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.CREATE).build();
    /**
     * Its model and the two date fields are registered only in setModel, so before the first model
     * is bound this class has registered nothing with it.
     */
    private final FormValidator<FXPregnancy> pregnancyFormValidator;
    private final FormFieldContainerHelper formFieldContainerHelper;
    /**
     * Labels, prompt texts, enum names in the combo boxes, validator messages and the monitoring
     * pane all follow this language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final ViewManager viewManager;
    private final Context context;

    /**
     * Pregnancy currently bound to the controls; null until setModel is called, and again after
     * setModel(null).
     */
    private FXPregnancy model;

    private Label nameMotherLabel;
    private Dropup<FXSearchPatientResponseItem> nameFatherSearchField;
    private Button fatherNavigationLabel;
    private ComboBox<BloodGroupType> bloodGroupMotherComboBox;
    private ComboBox<RhFactorType> rhFactorMotherComboBox;
    private ComboBox<HIVStatusType> hivMotherComboBox;
    private ComboBox<BloodGroupType> bloodGroupFatherComboBox;
    private ComboBox<RhFactorType> rhFactorFatherComboBox;
    private ComboBox<HIVStatusType> hivFatherComboBox;
    private FXCalendar deliveryDate;
    private FXCalendar lastMenstruationDate;
    private FXMedicationMonitoringEpisodePane medicationMonitoringEpisodePane;

    /**
     * True only while setModel runs; setDirty ignores changes in that window, so values copied in
     * by the bindings do not mark the new model dirty.
     */
    private boolean settingModel;
    /**
     * Shared by both rhesus combo boxes; on a change of either it reads both values, so NEGATIVE
     * mother with POSITIVE father shows the warning, while NEGATIVE/NEGATIVE or a null on either
     * side hides it.
     */
    private final ChangeListener<RhFactorType> rhesusFactorWarningListener = (observable, oldValue, newValue) -> getRhesusFactorWarning().setVisible(getRhFactorMotherComboBox().getValue() == RhFactorType.NEGATIVE
        && getRhFactorFatherComboBox().getValue() == RhFactorType.POSITIVE);

    /**
     * One listener shared by every editable control; any change of a value or text ends in
     * setDirty(true).
     */
    private final InvalidationListener invalidationChangeListener = observable -> setDirty(true);
    private Label rhesusFactorWarning;

    /**
     * Builds the whole form eagerly, which creates every lazily built control, so afterwards the
     * getters return existing instances.
     */
    public FXPregnancyPane(final Stage root, final ViewManager viewManager, final Context context) {
        this.root = root;
        this.viewManager = viewManager;
        this.context = context;
        this.formFieldContainerHelper = new FormFieldContainerHelper();
        // Wrapped with the record language property so its messages follow that language; it is
        // limited to the ViewGroup validation group and shows messages as tooltips.
        this.pregnancyFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        pregnancyFormValidator.setValidationGroups(ViewGroup.class);
        pregnancyFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        setContent(buildPregnancyForm());
        setFitToHeight(true);
        setMinViewportHeight(250);
        getStyleClass().add("scroll-pane-transparentbg");

    }

    /**
     * Built on first call; a date chosen here also derives the due date through the listener
     * below, replacing whatever due date was shown.
     */
    public FXCalendar getLastMenstruationDate() {
        if (null == lastMenstruationDate) {
            final FXCalendar lastMenstruationDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(MIN_CALENDAR_WIDTH), context, recordLanguageProperty());
            lastMenstruationDate.setMinWidth(FXConstants.PIXELS_150);
            lastMenstruationDate.getTextField().setId("lastMenstrationDateTextField");
            lastMenstruationDate.valueProperty().addListener(new ChangeListener<Date>() {

                @Override
                public void changed(final ObservableValue<? extends Date> observable, final Date oldValue, final Date newValue) {
                    // Clearing the date leaves the due date as it is; only a non-null date derives
                    // a new one.
                    if (null != newValue) {
                        // due date is set 280 days after the last menstruation
                        Date calculatedDeliveryDate = (Date) newValue.clone();
                        // addDays returns a new Date, so a last menstruation on day 0 gives a due
                        // date on day 280, which is 40 weeks later.
                        calculatedDeliveryDate = DateUtils.addDays(calculatedDeliveryDate, 280);
                        // Goes through the due-date control, so with a model bound the derived
                        // date reaches the model through that control's binding, and the control's
                        // own dirty listener fires too.
                        getDeliveryDate().setValue(calculatedDeliveryDate);

                    }
                }
            });
            lastMenstruationDate.valueProperty().addListener(invalidationChangeListener);

            this.lastMenstruationDate = lastMenstruationDate;
        }
        return lastMenstruationDate;
    }

    /**
     * Built once; apart from the dirty listener it has no listener, so a due date entered by hand
     * never changes the last menstruation date.
     */
    public FXCalendar getDeliveryDate() {
        if (null == deliveryDate) {
            final FXCalendar deliveryDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(MIN_CALENDAR_WIDTH), context, recordLanguageProperty());
            deliveryDate.setMinWidth(FXConstants.PIXELS_150);
            deliveryDate.getTextField().setId("deliveryDateTextField");
            deliveryDate.valueProperty().addListener(invalidationChangeListener);
            this.deliveryDate = deliveryDate;
        }
        return deliveryDate;
    }

    /**
     * Built once as a PatientDropup with BOTTOM orientation and a limit of 10; typing in it marks
     * the model dirty, and its results arrive through setPatientSearchResult.
     */
    public Dropup<FXSearchPatientResponseItem> getSearchFatherField() {
        if (null == nameFatherSearchField) {
            final PatientDropup dropup = new PatientDropup(root);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setPrefHeight(FXConstants.PIXELS_30);
            dropup.setPrefWidth(FXTools.scaleEmsToScreen(20));
            // Prompt and more-results texts are bindings on the record language, so they change
            // whenever setRecordLanguage sets a new language.
            dropup.searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding("pregnancy.current.father.emptyfill", recordLanguageProperty()));
            dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
            dropup.getTextbox().setFocusTraversable(false);
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
            dropup.textProperty().addListener(invalidationChangeListener);
            nameFatherSearchField = dropup;
        }
        return nameFatherSearchField;
    }

    /**
     * Built once; the inline card is used only when the medication-monitoring feature flag is
     * enabled in the context.
     */
    public FXMedicationMonitoringEpisodePane getMedicationMonitoringEpisodePane() {
        if (medicationMonitoringEpisodePane == null) {
            medicationMonitoringEpisodePane = new FXMedicationMonitoringEpisodePane();
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                medicationMonitoringEpisodePane.useInlineCard(context);
            }
            medicationMonitoringEpisodePane.languageProperty().bind(recordLanguageProperty());
            // Each listener receives the clicked entry, taken from the event's source; the casts
            // require an ActionEvent whose source is an FXMedicationMonitoringResponseEntry,
            // otherwise a ClassCastException is thrown.
            medicationMonitoringEpisodePane.setOnWarningRowClicked(event -> listeners.forEach(l -> l.onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry.class.cast(ActionEvent.class.cast(event).getSource()))));
        }
        return medicationMonitoringEpisodePane;
    }

    /**
     * Fills the father search field from a patient search, and does nothing while that field is
     * hidden. A non-empty list becomes the dropup data; a null or empty list clears father and
     * fatherID on the bound model and shows a no-results text.
     */
    public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
        final Dropup<FXSearchPatientResponseItem> dropup = getSearchFatherField();
        if (dropup.isVisible()) {
            if (null != searchResult.getPatients() && searchResult.getPatients().size() != 0) {
                dropup.setNoResultsAvailable(false);
                final int maxSearchResults = searchResult.getMaxSearchResults();
                // The flag is set only when a limit is known (not -1) and the list reached it:
                // with a limit of 10, 10 patients set it and 9 clear it; with -1 it is always
                // cleared.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                // A quick search uses the one-argument setData; any other search passes true as
                // the second argument.
                if (isQuickSearch) {
                    if (searchResult.getPatients().size() > 1) {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                    } else {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                    }
                } else {
                    if (searchResult.getPatients().size() > 1) {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                    } else {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                    }
                }
            } else {
                // Reached for a null or empty patient list; getModel() is dereferenced here, so a
                // model must be bound.
                getModel().setFather(null);
                getModel().setFatherID(null);
                dropup.setNoResultsAvailable(true);
                // The key depends on the search kind, quickSearch.noresults for a quick search and
                // advancedSearch.noresults otherwise, resolved in the record language.
                dropup.setNoResultsAvailableText((isQuickSearch) ? I18NUtility.getMessageForLanguage("quickSearch.noresults", getRecordLanguage()) : I18NUtility.getMessageForLanguage("advancedSearch.noresults", getRecordLanguage()));
            }
        }

    }

    /**
     * setModel turns auto-validation off again whenever it replaces an existing model, so callers
     * re-enable it after each swap.
     */
    public void setAutoValidating(final boolean validate) {
        pregnancyFormValidator.setAutoValidating(validate);
    }

    public boolean validate() {
        return pregnancyFormValidator.validate();
    }

    /**
     * Hands the nine editable controls to the view manager with ViewAccessAction.DISABLE, checking
     * CREATE rights for a new pregnancy and UPDATE rights otherwise. The mother name label, father
     * navigation button and monitoring pane are not passed.
     */
    public void configureAccessAttributes(final boolean newPregnancy) {
        if (newPregnancy) {
            viewManager.applyAccessAttributes(getBloodGroupMotherComboBox(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getRhFactorMotherComboBox(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getHivMotherComboBox(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getSearchFatherField(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getBloodGroupFatherComboBox(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getRhFactorFatherComboBox(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getHivFatherComboBox(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getLastMenstruationDate(), createAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getDeliveryDate(), createAttributes, ViewAccessAction.DISABLE);

        } else {
            viewManager.applyAccessAttributes(getBloodGroupMotherComboBox(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getRhFactorMotherComboBox(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getHivMotherComboBox(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getSearchFatherField(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getBloodGroupFatherComboBox(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getRhFactorFatherComboBox(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getHivFatherComboBox(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getLastMenstruationDate(), updateAttributes, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(getDeliveryDate(), updateAttributes, ViewAccessAction.DISABLE);

        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Sets the language first, then refills all six combo boxes with every enum value; the
     * converters read getRecordLanguage when they format, so the refilled items are formatted in
     * the new language.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getHivFatherComboBox().getItems().setAll(FXCollections.observableArrayList(HIVStatusType.values()));
        getHivMotherComboBox().getItems().setAll(FXCollections.observableArrayList(HIVStatusType.values()));
        getRhFactorFatherComboBox().getItems().setAll(FXCollections.observableArrayList(RhFactorType.values()));
        getRhFactorMotherComboBox().getItems().setAll(FXCollections.observableArrayList(RhFactorType.values()));
        // values() returns a fresh array, so sorting it in place with EnumComparator leaves the
        // enum untouched; HIV and rhesus values keep their declaration order.
        final BloodGroupType[] bloodGrps = BloodGroupType.values();
        Arrays.sort(bloodGrps, EnumComparator.getInstance());
        getBloodGroupFatherComboBox().getItems().setAll(FXCollections.observableArrayList(bloodGrps));
        getBloodGroupMotherComboBox().getItems().setAll(FXCollections.observableArrayList(bloodGrps));
    }

    /**
     * The four MedicationMonitoringEpisodePane methods delegate to the inner pane; the two update
     * methods also make it visible, while showOrHideMedicationMonitoringBox leaves visibility to
     * the inner pane.
     */
    @Override
    public void setMedicationMonitoringLoadingMask(Boolean show) {
        getMedicationMonitoringEpisodePane().setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(FXEpisode episode) {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringBox(episode);
        getMedicationMonitoringEpisodePane().setVisible(true);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(JsonNode evaluation) {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringEvaluation(evaluation);
        getMedicationMonitoringEpisodePane().setVisible(true);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(boolean show) {
        getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(show);
    }

    /**
     * Listeners are notified only when a monitoring warning row is clicked, as set up in
     * getMedicationMonitoringEpisodePane.
     */
    @Override
    public void addListener(PregnancyPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PregnancyPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * A styled button whose visibility bindProperties ties to whether the model has a father; this
     * class attaches no action to it.
     */
    protected Button getFatherNavigation() {
        if (null == fatherNavigationLabel) {
            final Button button = new Button();
            button.getStyleClass().add("pregnancy-dashboard-link");
            fatherNavigationLabel = button;
        }
        return fatherNavigationLabel;
    }

    protected FXPregnancy getModel() {
        return model;
    }

    /**
     * Swaps the bound pregnancy. The old model is unbound before the new one is bound, so values
     * copied in for the new model never flow back into the old one, and settingModel stays true
     * throughout so those copies do not mark the new model dirty. Passing null leaves the controls
     * unbound and the validator cleared.
     */
    public void setModel(final FXPregnancy model) {
        settingModel = true;
        final FXPregnancy oldModel = this.model;
        if (null != oldModel) {
            unbindProperties(oldModel);
            // Drops the previous model's validation state and turns auto-validation off, so the
            // next model starts without stale messages until setAutoValidating is called again.
            getPregnancyFormValidator().clear();
            setAutoValidating(false);
        }
        this.model = model;
        if (null != model) {
            bindProperties(model);
            // The validator gets the model, then the two date fields under the names
            // lastMenstruationDate and dueDate, each looked up through the same helper that
            // wrapped them in the layout.
            getPregnancyFormValidator().setModel(model);
            getPregnancyFormValidator().registerFormField("lastMenstruationDate", formFieldContainerHelper.get(getLastMenstruationDate()));
            getPregnancyFormValidator().registerFormField("dueDate", formFieldContainerHelper.get(getDeliveryDate()));
        }
        settingModel = false;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private FormValidator<FXPregnancy> getPregnancyFormValidator() {
        return pregnancyFormValidator;
    }

    /**
     * Main grid row 0 holds a 40/60 details grid: left are mother name, father search, last
     * menstruation and due date; right are blood group, rhesus and HIV for mother, then father.
     * Row 1 holds the monitoring pane above the rhesus warning.
     */
    private Node buildPregnancyForm() {
        GridPane pane;
        VBox leftVbox;
        GridPane leftVbox1;
        //get NameMotherlabel
        GridPane leftVbox2;
        //nameFatherSearch
        GridPane leftVbox3;
        //lastMenstruationDate
        GridPane leftVbox4;
        //termedate
        VBox rightVbox;
        GridPane rightVbox1;
        GridPane rightVbox2;
        VBox warningBox;
        GridPane detailsPane;

        pane = buildMainGridPane();

        leftVbox = new VBox();
        leftVbox.setSpacing(FXConstants.PIXELS_10);
        leftVbox1 = buildLeftGridPane();
        // Each label is decorated with a message key and the record language, so label texts
        // follow setRecordLanguage without rebuilding the form.
        leftVbox1.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.mother", recordLanguageProperty()), 0, 0);
        leftVbox1.add(getNameMotherLabel(), 1, 0);

        leftVbox2 = buildLeftGridPane();
        //nameFatherSearch
        leftVbox2.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.father", recordLanguageProperty()), 0, 0);
        leftVbox2.add(buildDropupFather(), 1, 0);

        leftVbox3 = buildLeftGridPane();
        ///lastMenstruationDate
        leftVbox3.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.lastMenstruationDate", recordLanguageProperty()), 0, 0);
        // The date fields are placed through formFieldContainerHelper; setModel asks this same
        // helper for these controls when registering them with the validator.
        leftVbox3.add(formFieldContainerHelper.get(getLastMenstruationDate()), 1, 0);
        //dueDate
        leftVbox4 = buildLeftGridPane();
        leftVbox4.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.termeDate", recordLanguageProperty()), 0, 0);
        leftVbox4.add(formFieldContainerHelper.get(getDeliveryDate()), 1, 0);
        //merge leftVbox
        leftVbox.getChildren().addAll(leftVbox1, leftVbox2, leftVbox3, leftVbox4);

        rightVbox = new VBox();
        rightVbox.setSpacing(FXConstants.PIXELS_10);
        // First row holds the mother's values and second the father's; both use the same label
        // keys, so only row position tells them apart.
        rightVbox1 = buildRightGridPane();
        rightVbox1.add(I18NControlDecorator.I18N(new Label(), "patientdetail.bloodgroup.bloodgroup", recordLanguageProperty()), 0, 0);
        rightVbox1.add(getBloodGroupMotherComboBox(), 1, 0);
        rightVbox1.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.rhesus", recordLanguageProperty()), 2, 0);
        rightVbox1.add(getRhFactorMotherComboBox(), 3, 0);
        rightVbox1.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.hiv", recordLanguageProperty()), 4, 0);
        rightVbox1.add(getHivMotherComboBox(), 5, 0);
        rightVbox2 = buildRightGridPane();
        rightVbox2.add(I18NControlDecorator.I18N(new Label(), "patientdetail.bloodgroup.bloodgroup", recordLanguageProperty()), 0, 0);
        rightVbox2.add(getBloodGroupFatherComboBox(), 1, 0);
        rightVbox2.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.rhesus", recordLanguageProperty()), 2, 0);
        rightVbox2.add(getRhFactorFatherComboBox(), 3, 0);
        rightVbox2.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.hiv", recordLanguageProperty()), 4, 0);
        rightVbox2.add(getHivFatherComboBox(), 5, 0);

        rightVbox.getChildren().addAll(rightVbox1, rightVbox2);

        warningBox = new VBox();
        warningBox.setSpacing(FXConstants.PIXELS_10);
        warningBox.setFillWidth(true);
        warningBox.getChildren().addAll(getMedicationMonitoringEpisodePane(), getRhesusFactorWarning());

        // Each VBox lands in row 0 of its own column, so left and right share one row sized by the
        // 40/60 constraints.
        detailsPane = buildDetailsPane();
        detailsPane.addColumn(0, leftVbox);
        detailsPane.addColumn(1, rightVbox);
        pane.addRow(0, detailsPane);
        pane.addRow(1, warningBox);
        return pane;
    }

    private GridPane buildMainGridPane() {
        final GridPane pane = new GridPane();
        pane.setHgap(FXConstants.PIXELS_10);
        pane.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
        return pane;
    }

    /**
     * Two columns taking 40% and 60% of the width, one for each VBox added in buildPregnancyForm.
     */
    private GridPane buildDetailsPane() {
        final GridPane pane = new GridPane();
        pane.setHgap(FXConstants.PIXELS_10);
        pane.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
        final ColumnConstraints leftColumn = new ColumnConstraints();
        final ColumnConstraints rightColumn = new ColumnConstraints();
        leftColumn.setPercentWidth(40);
        rightColumn.setPercentWidth(60);
        pane.getColumnConstraints().addAll(leftColumn, rightColumn);
        return pane;
    }

    /**
     * Six columns for three label/combo pairs with widths 20, 20, 10, 20, 10, 20 percent, adding
     * up to 100; label columns 1, 3 and 5 are right-aligned, and the blood-group label gets twice
     * the room of the rhesus and HIV labels.
     */
    private GridPane buildRightGridPane() {
        final GridPane pane = new GridPane();
        pane.setHgap(FXConstants.PIXELS_10);
        final ColumnConstraints column1;
        final ColumnConstraints column2;
        final ColumnConstraints column3;
        final ColumnConstraints column4;
        final ColumnConstraints column5;
        final ColumnConstraints column6;
        column1 = new ColumnConstraints();
        column2 = new ColumnConstraints();
        column3 = new ColumnConstraints();
        column4 = new ColumnConstraints();
        column5 = new ColumnConstraints();
        column6 = new ColumnConstraints();
        column1.setPercentWidth(20);
        column1.setHalignment(HPos.RIGHT);
        column2.setPercentWidth(20);
        column3.setPercentWidth(10);
        column3.setHalignment(HPos.RIGHT);
        column4.setPercentWidth(20);
        column5.setPercentWidth(10);
        column5.setHalignment(HPos.RIGHT);
        column6.setPercentWidth(20);
        pane.getColumnConstraints().addAll(column1, column2, column3, column4, column5, column6);
        return pane;
    }

    /**
     * A right-aligned label column at 40% and a field column at 60%, used for each of the four
     * left rows so their labels line up.
     */
    private GridPane buildLeftGridPane() {
        final GridPane pane = new GridPane();
        pane.setHgap(FXConstants.PIXELS_10);
        final ColumnConstraints column1;
        final ColumnConstraints column2;
        column1 = new ColumnConstraints();
        column2 = new ColumnConstraints();
        column1.setPercentWidth(40);
        column1.setHalignment(HPos.RIGHT);
        column2.setPercentWidth(60);
        pane.getColumnConstraints().addAll(column1, column2);
        return pane;
    }

    /**
     * Built once with a warning style; only rhesusFactorWarningListener changes its visibility, so
     * that changes only after a rhesus combo value changes.
     */
    private Label getRhesusFactorWarning() {
        if (rhesusFactorWarning == null) {
            final Label warning = I18NControlDecorator.I18N(new Label(), "pregnancy.current.rhesus.warning", recordLanguageProperty());
            warning.getStyleClass().add("warning-label-without-icon");
            warning.setVisible(false);
            rhesusFactorWarning = warning;
        }

        return rhesusFactorWarning;
    }

    private ComboBox<BloodGroupType> getBloodGroupMotherComboBox() {
        if (null == bloodGroupMotherComboBox) {
            bloodGroupMotherComboBox = createBloodGroupComboBox();
        }
        return bloodGroupMotherComboBox;
    }

    /**
     * The mother's rhesus box carries the warning listener as well as the dirty listener; the
     * father's does the same, so either side updates the warning.
     */
    private ComboBox<RhFactorType> getRhFactorMotherComboBox() {
        if (null == rhFactorMotherComboBox) {
            final ComboBox<RhFactorType> rhFactorMotherComboBox = createRhFactorComboBox();
            rhFactorMotherComboBox.valueProperty().addListener(rhesusFactorWarningListener);
            this.rhFactorMotherComboBox = rhFactorMotherComboBox;
        }
        return rhFactorMotherComboBox;
    }

    private ComboBox<HIVStatusType> getHivMotherComboBox() {
        if (null == hivMotherComboBox) {
            hivMotherComboBox = createHivComboBox();
        }
        return hivMotherComboBox;
    }

    private ComboBox<HIVStatusType> getHivFatherComboBox() {
        if (null == hivFatherComboBox) {
            hivFatherComboBox = createHivComboBox();
        }
        return hivFatherComboBox;
    }

    private ComboBox<RhFactorType> getRhFactorFatherComboBox() {
        if (null == rhFactorFatherComboBox) {
            final ComboBox<RhFactorType> rhFactorFatherComboBox = createRhFactorComboBox();
            rhFactorFatherComboBox.valueProperty().addListener(rhesusFactorWarningListener);
            this.rhFactorFatherComboBox = rhFactorFatherComboBox;
        }
        return rhFactorFatherComboBox;
    }

    private ComboBox<BloodGroupType> getBloodGroupFatherComboBox() {
        if (null == bloodGroupFatherComboBox) {
            bloodGroupFatherComboBox = createBloodGroupComboBox();
        }
        return bloodGroupFatherComboBox;
    }

    /**
     * The three create methods differ only in enum type: each builds a non-editable
     * AutoFillComboBox of fixed height that shows localized enum names and whose value changes
     * mark the model dirty.
     */
    private ComboBox<BloodGroupType> createBloodGroupComboBox() {
        AutoFillComboBox<BloodGroupType> comboBox = new AutoFillComboBox<>();
        comboBox.setPrefWidth(FXConstants.PIXELS_120);
        comboBox.setMinHeight(FXTools.scaleEmsToScreen(SPACING_22));
        comboBox.setMaxHeight(FXTools.scaleEmsToScreen(SPACING_22));
        comboBox.setEditable(false);
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<BloodGroupType>() {
            @Override
            public String toString(final BloodGroupType type) {
                // Reads the language at the time of formatting, so names follow the current record
                // language.
                return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
            }

            @Override
            public BloodGroupType fromString(final String paramString) {
                // Expects the enum constant name, not the localized text; an unknown name makes
                // valueOf throw IllegalArgumentException.
                return (null != paramString) ? BloodGroupType.valueOf(paramString) : null;
            }
        }));
        comboBox.valueProperty().addListener(invalidationChangeListener);
        return comboBox;
    }

    private ComboBox<HIVStatusType> createHivComboBox() {
        AutoFillComboBox<HIVStatusType> comboBox = new AutoFillComboBox<>();
        comboBox.setPrefWidth(FXConstants.PIXELS_120);
        comboBox.setMinHeight(FXTools.scaleEmsToScreen(SPACING_22));
        comboBox.setMaxHeight(FXTools.scaleEmsToScreen(SPACING_22));
        comboBox.setEditable(false);
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<HIVStatusType>() {
            @Override
            public String toString(final HIVStatusType type) {
                return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
            }

            @Override
            public HIVStatusType fromString(final String paramString) {
                return (null != paramString) ? HIVStatusType.valueOf(paramString) : null;
            }
        }));
        comboBox.valueProperty().addListener(invalidationChangeListener);
        return comboBox;
    }

    private ComboBox<RhFactorType> createRhFactorComboBox() {
        AutoFillComboBox<RhFactorType> comboBox = new AutoFillComboBox<>();
        comboBox.setPrefWidth(FXConstants.PIXELS_120);
        comboBox.setMinHeight(FXTools.scaleEmsToScreen(SPACING_22));
        comboBox.setMaxHeight(FXTools.scaleEmsToScreen(SPACING_22));
        comboBox.setEditable(false);
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<RhFactorType>() {
            @Override
            public String toString(final RhFactorType type) {
                return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
            }

            @Override
            public RhFactorType fromString(final String paramString) {
                return (null != paramString) ? RhFactorType.valueOf(paramString) : null;
            }
        }));
        comboBox.valueProperty().addListener(invalidationChangeListener);
        return comboBox;
    }

    private Label getNameMotherLabel() {
        if (null == nameMotherLabel) {
            nameMotherLabel = new Label();
        }
        return nameMotherLabel;
    }

    /**
     * Places the father search, inside a ShortCutContainer, next to the navigation button, inside
     * a ClipContainer, with FXConstants.PIXELS_10 spacing.
     */
    private Node buildDropupFather() {
        final HBox hbox = new HBox(FXConstants.PIXELS_10);
        hbox.getChildren().addAll(new ShortCutContainer(getSearchFatherField()), new ClipContainer(getFatherNavigation()));
        return hbox;
    }

    /**
     * Writes the flag only when a model is bound and setModel is not running, so building the form
     * or loading a model never marks anything dirty.
     */
    private void setDirty(final boolean dirty) {
        if (null != model && !settingModel) {
            model.setDirty(dirty);
        }
    }

    /**
     * Bidirectional binding first copies each model value into its control, which fires the
     * controls' listeners; setModel raises settingModel around this call for that reason.
     */
    private void bindProperties(final FXPregnancy pregnancy) {
        getNameMotherLabel().textProperty().bind(createPatientNameBinding(pregnancy.getPatient()));

        // The father text follows the model's nameFather in both directions; the father object
        // itself is set elsewhere and only drives the navigation button.
        getSearchFatherField().textProperty().bindBidirectional(sync(pregnancy.nameFatherProperty()));

        // The anonymous binding depends on the father property, so it is recomputed whenever the
        // father changes, showing the button only while one is set.
        getFatherNavigation().visibleProperty().bind(new BooleanBinding() {
            {
                super.bind(sync(pregnancy.fatherProperty()));
            }

            @Override
            protected boolean computeValue() {
                return pregnancy.getFather() != null;
            }
        });

        getBloodGroupMotherComboBox().valueProperty().bindBidirectional(sync(pregnancy.bloodGroupMotherProperty()));
        getRhFactorMotherComboBox().valueProperty().bindBidirectional(sync(pregnancy.rhesusFactorMotherProperty()));
        getHivMotherComboBox().valueProperty().bindBidirectional(sync(pregnancy.hivStatusMotherProperty()));

        getBloodGroupFatherComboBox().valueProperty().bindBidirectional(sync(pregnancy.bloodGroupFatherProperty()));
        getRhFactorFatherComboBox().valueProperty().bindBidirectional(sync(pregnancy.rhesusFactorFatherProperty()));
        getHivFatherComboBox().valueProperty().bindBidirectional(sync(pregnancy.hivStatusFatherProperty()));

        // The order matters: copying last menstruation in fires the due-date listener while the
        // due-date control is still unbound, then the next line copies the stored due date over
        // that derived value, so a loaded record keeps its own due date.
        getLastMenstruationDate().valueProperty().bindBidirectional(sync(pregnancy.lastMenstruationDateProperty()));
        getDeliveryDate().valueProperty().bindBidirectional(sync(pregnancy.dueDateProperty()));
    }

    /**
     * Must mirror bindProperties, since JavaFX removes a bidirectional binding only for the same
     * pair of properties; a pair left bound would keep writing between the controls and the
     * previous pregnancy.
     */
    private void unbindProperties(final FXPregnancy oldModel) {
        getNameMotherLabel().textProperty().unbind();

        getSearchFatherField().textProperty().unbindBidirectional(sync(oldModel.nameFatherProperty()));
        getFatherNavigation().visibleProperty().unbind();

        getBloodGroupMotherComboBox().valueProperty().unbindBidirectional(sync(oldModel.bloodGroupMotherProperty()));
        getRhFactorMotherComboBox().valueProperty().unbindBidirectional(sync(oldModel.rhesusFactorMotherProperty()));
        getHivMotherComboBox().valueProperty().unbindBidirectional(sync(oldModel.hivStatusMotherProperty()));

        getBloodGroupFatherComboBox().valueProperty().unbindBidirectional(sync(oldModel.bloodGroupFatherProperty()));
        getRhFactorFatherComboBox().valueProperty().unbindBidirectional(sync(oldModel.rhesusFactorFatherProperty()));
        getHivFatherComboBox().valueProperty().unbindBidirectional(sync(oldModel.hivStatusFatherProperty()));

        getLastMenstruationDate().valueProperty().unbindBidirectional(sync(oldModel.lastMenstruationDateProperty()));
        getDeliveryDate().valueProperty().unbindBidirectional(sync(oldModel.dueDateProperty()));
    }

    /**
     * Builds the mother's display name as first name, a space and last name, recomputed when
     * either changes; first name A and last name B give "A B".
     */
    private StringBinding createPatientNameBinding(final FXPatient patient) {
        return new StringBinding() {
            {
                super.bind(sync(patient.getPerson().firstNameProperty()),
                    sync(patient.getPerson().lastNameProperty()));
            }

            @Override
            protected String computeValue() {
                final FXPerson person = patient.getPerson();
                return person == null ? "<null>" : person.getFirstName() + " " + person.getLastName();
            }
        };
    }


}
