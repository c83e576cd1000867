/*
 * Builds and drives the screen for entering a new parameter group: a parameter-set picker and an
 * action-date calendar on top, an FXParametersDetailsPane in the centre, and cancel and save
 * buttons at the bottom. Controls are created lazily by their getters, and `init` adds them to the
 * stack only once, when the view is first attached. A presenter pushes data in through the
 * setters: parameter sets, model, patient, language and contact-screen mode. User actions and
 * events from the details pane go out to the registered listeners. A save runs both validators,
 * masks and disables the view, and stays that way until `done` is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateParametersView;
import be.seldetor.emr.client.view.CreateParametersViewListener;
import be.seldetor.emr.client.view.ParametersDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.StringConverter;

@Singleton
public class FXCreateParametersView extends StackPane implements CreateParametersView, ParametersDetailsPaneListener {

    /**
     * Being a LinkedHashSet, adding the same listener twice keeps one entry, and listeners are
     * notified in the order they were first added.
     */
    protected final Collection<CreateParametersViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final AccessManager accessManager;
    protected final Stage root;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private FXParametersDetailsPane parametersDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    private LoadingMask loadingMask;
    private Label parameterSetLabel;
    private ComboBox<BuiltInParameterSet> parameterSetComboBox;
    private Label actionDateLabel;
    private FXCalendar actionDateCalendar;
    private FormValidator<FXParameterGroup> formValidator;
    private FXPatient patient;

    /**
     * Fires on any change of the calendar value and marks the current model dirty; the save button
     * is bound to that dirty flag in setModel.
     */
    private final InvalidationListener formInvalidationListener = observable -> {
        setDirty();
    };

    @Inject
    public FXCreateParametersView(@Root final Stage root,
                                  final ViewManager viewManager,
                                  final Context context,
                                  final AccessManager accessManager) {
        this.context = context;
        this.root = root;
        this.viewManager = viewManager;
        this.accessManager = accessManager;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * `init` must run before the view manager attaches the view, so the view already has its
     * contents. The default and cancel flags are set here and cleared in detach, so Enter and
     * Escape act on these buttons only while the view is shown.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.PARAMETERS_NEW);
        getParametersDetailsPane().focusOnNode();
        getCancelButton().setCancelButton(true);
        getSaveButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        getCancelButton().setCancelButton(false);
        getSaveButton().setDefaultButton(false);
        viewManager.detach(this, ViewLocation.PARAMETERS_NEW);
        // Closes the calendar popup so it does not stay open after the view is removed.
        getActionDateCalendar().hidePopup();
    }

    /**
     * Undoes `disable` and the masking done by a save; the presenter calls this once its work is
     * finished.
     */
    @Override
    public void done() {
        this.setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        this.setDisable(true);
        getLoadingMask().showMask();
    }


    @Override
    public void addListener(final CreateParametersViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateParametersViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        // Sorts a copy so the caller's list keeps its order. Sets are ordered by sort order, then
        // by title: (1,"B"), (1,"A"), (0,"C") become C, A, B.
        List<BuiltInParameterSet> sortedSets = new ArrayList<>(parameterSets);

        sortedSets.sort(Comparator.comparingInt(BuiltInParameterSet::getSortOrder).thenComparing(BuiltInParameterSet::getTitle));

        getParameterSetComboBox().getItems().setAll(sortedSets);
    }

    @Override
    public void setModel(final FXParameterGroup parameterGroup) {
        // Returns early only when the pane was never built and there is nothing to show, so
        // clearing an unused view does not construct the pane.
        if (parametersDetailsPane == null && parameterGroup == null) {
            return;
        }
        final FXParameterGroup oldModel = getParametersDetailsPane().getModel();
        final FXCalendar actionDateCalendar = getActionDateCalendar();
        final FormValidator<FXParameterGroup> formValidator = getFormValidator();

        // The old model's calendar bindings, validator state and save-button binding are released
        // before the pane switches models, so the previous group stops receiving edits.
        if (oldModel != null) {
            formValidator.clear();
            formValidator.setAutoValidating(false);
            actionDateCalendar.dateFormatProperty().unbindBidirectional(SyncProperties.sync(oldModel.actionDateMaskProperty()));
            actionDateCalendar.valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.actionDateProperty()));
            getSaveButton().disableProperty().unbind();
        }

        getParametersDetailsPane().setModel(parameterGroup);

        if (parameterGroup != null) {
            // The calendar is hidden when the view is opened from the contact screen, and it is
            // bound only when visible. setFromContactScreen must therefore run before setModel for
            // the date to be tied to the model.
            if (actionDateCalendar.isVisible()) {
                // The listener is removed during binding because bindBidirectional copies the
                // model's date into the calendar. That copy would otherwise run setDirty and mark
                // a freshly loaded model as changed.
                actionDateCalendar.valueProperty().removeListener(formInvalidationListener);
                actionDateCalendar.valueProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateProperty()));
                actionDateCalendar.dateFormatProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
                actionDateCalendar.valueProperty().addListener(formInvalidationListener);

                formValidator.setModel(parameterGroup);
                // Registers the calendar's field container under the key "actionDate", so
                // validation of that model property is shown on this control.
                formValidator.registerFormField("actionDate", formFieldContainerHelper.get(actionDateCalendar));
            }

            // Tabbing past the last field of the details pane moves focus to the cancel button.
            FXTools.setFocusTraversalNext(getParametersDetailsPane().getLastFocusTarget(), getCancelButton());
            // Save stays disabled until the model reports itself dirty.
            getSaveButton().disableProperty().bind(parameterGroup.dirtyProperty().not());
        }
        getParametersDetailsPane().focusOnNode();
    }

    @Override
    public void setFromContactScreen(boolean isFromContactScreen) {
        // The details pane also gets contact-screen mode when the user may not read medical
        // episodes. For example, isFromContactScreen false with no READ access on MEDICAL_EPISODE
        // passes true.
        getActionDateLabel().setVisible(!isFromContactScreen);
        getActionDateCalendar().setVisible(!isFromContactScreen);
        boolean canReadEpisodes = accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build());
        getParametersDetailsPane().setFromContactScreen(isFromContactScreen || !canReadEpisodes);
    }

    @Override
    public void save() {
        createParameters();
    }

    @Override
    public void selectParameterSet(BuiltInParameterSet parameterSet) {
        getParameterSetComboBox().getSelectionModel().clearSelection();
        getParameterSetComboBox().getSelectionModel().select(parameterSet);
    }

    @Override
    public void onBloodPressureSideChosen(BloodPressureSide side) {
        listeners.forEach(listener -> listener.onBloodPressureSideChosen(side));
    }

    @Override
    public void setPreviousHeight(String prevHeight) {
        getParametersDetailsPane().setPreviousHeight(prevHeight);
    }

    @Override
    public void showOtherParametersLabel(int rowNumber) {
        getParametersDetailsPane().showOtherParametersLabel(rowNumber);
    }

    @Override
    public void onHealthApproachButtonClicked(final FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onHealthApproachButtonClicked(parameterGroupEntry));
    }

    @Override
    public void updateHealthApproachButton(final FXParameterGroupEntry parameterGroupEntry) {
        getParametersDetailsPane().updateHealthApproachButton(parameterGroupEntry);
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The old patient's bindings are dropped before the field changes. The field is set before
        // the pane getter runs, so a pane created here binds to the new patient. Binding again to
        // the same context properties afterwards is harmless.
        unbindParametersDetailsPanePatientProperties(this.parametersDetailsPane, this.patient);
        this.patient = patient;
        getParametersDetailsPane().setPatient(patient);
        bindParametersDetailsPanePatientProperties(this.parametersDetailsPane, patient);
    }

    @Override
    public void setParameterSetTitle(String title) {
        getParametersDetailsPane().setParameterSetTitle(title);
    }

    @Override
    public void onCalculate(final FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onCalculate(parameterGroupEntry));
    }

    @Override
    public void onCalculateParameters(final FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onCalculateParameters(parameterGroupEntry));
    }

    @Override
    public void onKatzValueChanged(final String newValue) {
        listeners.forEach(l -> l.onKatzValueChanged(newValue));
    }


    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getParametersDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getParametersDetailsPane().setConfidentialities(confidentialities);
    }

    /**
     * Runs only while the view has no children, so repeated attach calls do not add the contents
     * again.
     */
    protected void init() {
        if (!isInitialised()) {
            getChildren().addAll(buildContents(), getLoadingMask());
        }
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "parameters.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel disables the view before notifying listeners; nothing here re-enables it,
            // which is left to `done` or a later `attach`.
            cancelButton.setOnAction(event -> {
                setDisable(true);
                listeners.forEach(l -> l.onParametersCancel());
                getParametersDetailsPane().resetFocus();
            });
            // While save is disabled, Tab from cancel skips it and goes to the parameter-set
            // picker.
            FXTools.setFocusTraversalNext(cancelButton, () -> getSaveButton().isDisabled() ? getParameterSetComboBox() : getSaveButton());
            FXTools.setFocusTraversalPrevious(cancelButton, () -> getParametersDetailsPane().getLastFocusTarget());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setId("cancelButton");
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "parameters.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> {
                createParameters();
                getParametersDetailsPane().resetFocus();
            });
            FXTools.setFocusTraversalNext(saveButton, this::getParameterSetComboBox);
            FXTools.setFocusTraversalPrevious(saveButton, this::getCancelButton);
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private boolean isInitialised() {
        // Relies on `init` being the only place that adds children.
        return !getChildren().isEmpty();
    }

    private Node buildContents() {
        final HBox parameterSetPane = new HBox();
        parameterSetPane.getStyleClass().add("create-parameter-view-parameterset-box");
        parameterSetPane.getChildren().addAll(getParameterSetLabel(),
                getParameterSetComboBox(),
                getActionDateLabel(),
                formFieldContainerHelper.get(getActionDateCalendar()));

        final HBox actionBox = new HBox();
        actionBox.getStyleClass().add("create-parameter-view-action-box");
        actionBox.getChildren().addAll(getCancelButton(), getSaveButton());

        final BorderPane contents = new BorderPane();
        contents.setTop(parameterSetPane);
        contents.setCenter(getParametersDetailsPane());
        contents.setBottom(actionBox);
        return contents;
    }

    /**
     * Created on first use with this view as its listener, so detail-pane events reach the
     * presenter through the forwarding methods above. A patient set earlier is bound at creation.
     */
    private FXParametersDetailsPane getParametersDetailsPane() {
        if (this.parametersDetailsPane == null) {
            final FXParametersDetailsPane parametersDetailsPane = new FXParametersDetailsPane(root, context);
            parametersDetailsPane.addListener(this);
            bindParametersDetailsPanePatientProperties(parametersDetailsPane, getPatient());
            this.parametersDetailsPane = parametersDetailsPane;
        }
        return this.parametersDetailsPane;
    }

    private void setDirty() {
        final FXParameterGroup model = getParametersDetailsPane().getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * The form validator is checked only when it has a model, which happens only if the calendar
     * was visible in setModel. Otherwise only the details pane is validated.
     */
    private void createParameters() {
        final FXParametersDetailsPane parametersDetailsPane = getParametersDetailsPane();
        // If the validator's model is null, the `||` short-circuits and validate is not called.
        if (getFormValidator().getModel().get() == null || getFormValidator().validate()) {
            if (parametersDetailsPane.validate()) {
                // On success the view is masked and disabled until `done`. Auto-validation is
                // switched off so the pending save does not trigger fresh error tooltips.
                getLoadingMask().showMask();
                setDisable(true);
                getFormValidator().setAutoValidating(false);
                parametersDetailsPane.setAutoValidating(false);
                listeners.forEach(l -> l.onParametersSave());
                return;
            }
        }
        // After a failed validation both validators re-check while the user edits, so errors clear
        // as soon as they are fixed.
        getFormValidator().setAutoValidating(true);
        parametersDetailsPane.setAutoValidating(true);
    }

    private Label getParameterSetLabel() {
        if (this.parameterSetLabel == null) {
            final Label parameterSetLabel = I18NControlDecorator.I18N(new Label(), "parameters.parameterset", recordLanguageProperty());
            parameterSetLabel.getStyleClass().add("parameterset-label");
            this.parameterSetLabel = parameterSetLabel;
        }
        return this.parameterSetLabel;
    }

    private ComboBox<BuiltInParameterSet> getParameterSetComboBox() {
        if (this.parameterSetComboBox == null) {
            final ComboBox<BuiltInParameterSet> parameterSetComboBox = new ComboBox<>();
            // The list shows each set's title. Typed text is never turned back into a set, because
            // fromString always returns null.
            parameterSetComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<BuiltInParameterSet>() {
                @Override
                public String toString(final BuiltInParameterSet object) {
                    return object.getTitle();
                }

                @Override
                public BuiltInParameterSet fromString(final String string) {
                    return null;
                }
            }));
            // Null selections, such as those caused by clearSelection, are not passed on to
            // listeners.
            parameterSetComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    listeners.forEach(l -> l.onParameterSetSelected(newValue));
                }
            });
            // Shift+Tab from the picker mirrors the cancel button's forward order, skipping save
            // while it is disabled.
            FXTools.setFocusTraversalPrevious(parameterSetComboBox, () -> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton());
            this.parameterSetComboBox = parameterSetComboBox;
        }
        return this.parameterSetComboBox;
    }

    private Label getActionDateLabel() {
        if (this.actionDateLabel == null) {
            final Label actionDateLabel = I18NControlDecorator.I18N(new Label(), "parameters.new.date", recordLanguageProperty());
            actionDateLabel.getStyleClass().add("parameterset-label");
            this.actionDateLabel = actionDateLabel;
        }
        return this.actionDateLabel;
    }

    private FXCalendar getActionDateCalendar() {
        if (this.actionDateCalendar == null) {
            final FXCalendar actionDateCalendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(90.0), context, recordLanguageProperty());
            actionDateCalendar.setMinWidth(FXConstants.PIXELS_120);
            // Attached once here; setModel removes and re-adds it around each rebinding.
            actionDateCalendar.valueProperty().addListener(formInvalidationListener);
            this.actionDateCalendar = actionDateCalendar;
        }
        return this.actionDateCalendar;
    }

    private FormValidator<FXParameterGroup> getFormValidator() {
        if (this.formValidator == null) {
            final FormValidator<FXParameterGroup> formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
            // Validation messages for registered fields are shown as tooltips.
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            this.formValidator = formValidator;
        }
        return this.formValidator;
    }

    private void unbindParametersDetailsPanePatientProperties(final FXParametersDetailsPane parametersDetailsPane, final FXPatient patient) {
        if (parametersDetailsPane != null && patient != null) {
            parametersDetailsPane.healthApproachesProperty().unbind();
            // After unbinding, the values are set to null so the pane shows no episodes or health
            // approaches of the previous patient.
            parametersDetailsPane.setHealthApproaches(null);

            parametersDetailsPane.episodesProperty().unbind();
            parametersDetailsPane.setEpisodes(null);
        }
    }

    private void bindParametersDetailsPanePatientProperties(final FXParametersDetailsPane parametersDetailsPane, final FXPatient patient) {
        if (parametersDetailsPane != null && patient != null) {
            // Episodes and health approaches follow the patient's context through one-way
            // bindings, so later changes in that context show in the pane.
            final Context.PatientContext patientContext = context.getPatientContext(patient);

            parametersDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            parametersDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}
