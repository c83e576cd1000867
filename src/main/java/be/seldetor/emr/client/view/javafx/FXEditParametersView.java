/*
 * Provides the screen for editing a parameter group: a parameter-set combo box and action-date
 * calendar at the top, a details pane in the centre, and cancel and save buttons at the bottom.
 * Each control is built lazily by its getter, and the whole layout is assembled once, on the first
 * attach. setModel binds the calendar and the form validator to the current group and enables the
 * save button only while that group is dirty. User actions and callbacks from the details pane are
 * passed on to the registered listeners. disable and done show and hide the loading mask while
 * those listeners work.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.EditParametersView;
import be.seldetor.emr.client.view.EditParametersViewListener;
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
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.StringConverter;

/**
 * A single instance serves every attach, so the controls and the bound model outlive a detach;
 * init must therefore check that the layout has not already been built.
 */
@Singleton
public class FXEditParametersView extends StackPane implements EditParametersView, ParametersDetailsPaneListener {
    /**
     * A linked set ignores a second registration of the same listener and notifies listeners in
     * the order they were added.
     */
    protected final Collection<EditParametersViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final AccessManager accessManager;
    protected final Stage root;

    /**
     * Every localized label, button and the validator observe this one property, so setting the
     * record language relabels the whole screen.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Wraps the action-date calendar in a form field container; buildContents uses the container
     * for layout and setModel registers it with the validator.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private FXParametersDetailsPane parametersDetailsPane;
    private Button cancelButton;
    private Button saveButton;
    private LoadingMask loadingMask;
    private Label parameterSetLabel;
    private ComboBox<BuiltInParameterSet> parameterSetComboBox;
    private Label actionDateLabel;
    private FXCalendar actionDateCalendar;

    /**
     * Created on first use by getFormValidator; it is bound to the current model in setModel and
     * cleared when that model is replaced.
     */
    private FormValidator<FXParameterGroup> formValidator;
    /**
     * Held here so that a details pane created later still receives the patient in
     * getParametersDetailsPane.
     */
    private FXPatient patient;

    /**
     * Attached to the calendar value, so picking a new date marks the model dirty, which in turn
     * enables the save button through the binding made in setModel.
     */
    private final InvalidationListener formInvalidationListener = observable -> setDirty();

    @Inject
    public FXEditParametersView(@Root final Stage root,
                                final ViewManager viewManager,
                                final Context context,
                                final AccessManager accessManager) {
        this.context = context;
        this.root = root;
        this.viewManager = viewManager;
        this.accessManager = accessManager;
    }

    /**
     * This view hosts no sub-views, so any attempt to attach or detach one throws.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init builds the layout only on the first call; focus and default and cancel buttons are set
     * after the view is attached, so Enter triggers save and Escape triggers cancel.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.PARAMETERS_EDIT);

        getParametersDetailsPane().focusOnNode();
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    /**
     * The default and cancel flags are cleared so the detached buttons no longer capture Enter and
     * Escape, and the calendar popup is closed so it does not stay open after the view is gone.
     */
    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        viewManager.detach(this, ViewLocation.PARAMETERS_EDIT);
        getActionDateCalendar().hidePopup();
    }

    /**
     * Reverses disable: re-enables the view and hides the loading mask, including after the cancel
     * button has disabled the view.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void addListener(final EditParametersViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditParametersViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sorts a copy, so the caller's list is left unchanged; for example, sets with order and title
     * (1, "B"), (1, "A") and (0, "C") end up as C, A, B.
     */
    @Override
    public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        // sort by sort order, then by title
        List<BuiltInParameterSet> sortedSets = new ArrayList<>(parameterSets);
        sortedSets.sort(Comparator.comparingInt(BuiltInParameterSet::getSortOrder).thenComparing(BuiltInParameterSet::getTitle));
        getParameterSetComboBox().getItems().setAll(sortedSets);
    }

    @Override
    public void setModel(final FXParameterGroup parameterGroup) {
        // With no details pane yet and no model to show, there is nothing to unbind or clear, so
        // the pane is not created just to be emptied.
        if (parametersDetailsPane == null && parameterGroup == null) {
            return;
        }

        // The old model is released before the new one is bound: the calendar bindings are
        // removed, the save button is unbound so it can be rebound, and validation state is
        // cleared with auto-validation switched off.
        FXParameterGroup oldModel = getParametersDetailsPane().getModel();
        if (oldModel != null) {
            getActionDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.actionDateProperty()));
            getActionDateCalendar().dateFormatProperty().unbindBidirectional(SyncProperties.sync(oldModel.actionDateMaskProperty()));

            getSaveButton().disableProperty().unbind();
            getFormValidator().clear();
            getFormValidator().setAutoValidating(false);
        }

        getParametersDetailsPane().setModel(parameterGroup);

        // The calendar value and date mask are bound to the new group in both directions, and the
        // group becomes the validator's model with the calendar registered under the field name
        // "actionDate".
        if (parameterGroup != null) {
            boolean wasDirty = parameterGroup.dirtyProperty().get();
            getActionDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateProperty()));
            getActionDateCalendar().dateFormatProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
            parameterGroup.setDirty(wasDirty);

            getFormValidator().setModel(parameterGroup);
            getFormValidator().registerFormField("actionDate", formFieldContainerHelper.get(getActionDateCalendar()));

            // Tabbing out of the last field of the details pane moves to the cancel button; the
            // save button stays disabled until the group reports itself dirty.
            FXTools.setFocusTraversalNext(getParametersDetailsPane().getLastFocusTarget(), getCancelButton());
            getSaveButton().disableProperty().bind(parameterGroup.dirtyProperty().not());
        } else {
            getParameterSetComboBox().getSelectionModel().clearSelection();
        }

        getParametersDetailsPane().focusOnNode();
    }

    /**
     * On the contact screen the action date is hidden; the details pane is also put in
     * contact-screen mode when the user cannot read medical episodes, even if the caller passed
     * false.
     */
    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        getActionDateLabel().setVisible(!isFromContactScreen);
        getActionDateCalendar().setVisible(!isFromContactScreen);
        boolean canReadEpisodes = accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build());
        getParametersDetailsPane().setFromContactScreen(isFromContactScreen || !canReadEpisodes);
    }

    /**
     * Runs the same validate-then-notify path as the save button.
     */
    @Override
    public void save() {
        updateParameters();
    }

    /**
     * Clearing first makes the selection change even when the same set is already selected, so
     * listeners are told about it again; the null step in between is ignored by the combo
     * listener.
     */
    @Override
    public void selectParameterSet(BuiltInParameterSet parameterSet) {
        getParameterSetComboBox().getSelectionModel().clearSelection();
        getParameterSetComboBox().getSelectionModel().select(parameterSet);
    }

    /**
     * The following callbacks from the details pane are passed on to every registered listener
     * unchanged.
     */
    @Override
    public void onBloodPressureSideChosen(BloodPressureSide side) {
        listeners.forEach(listener -> listener.onBloodPressureSideChosen(side));
    }

    @Override
    public void setPreviousHeight(String previousHeight) {
        getParametersDetailsPane().setPreviousHeight(previousHeight);
    }

    @Override
    public void showOtherParametersLabel(int rowNumber) {
        getParametersDetailsPane().showOtherParametersLabel(rowNumber);
    }

    @Override
    public void onHealthApproachButtonClicked(FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onHealthApproachButtonClicked(parameterGroupEntry));
    }

    @Override
    public void onCalculateParameters(FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onCalculateParameters(parameterGroupEntry));
    }

    @Override
    public void onKatzValueChanged(String newValue) {
        listeners.forEach(l -> l.onKatzValueChanged(newValue));
    }

    @Override
    public void updateHealthApproachButton(FXParameterGroupEntry fxParameterGroupEntry) {
        getParametersDetailsPane().updateHealthApproachButton(fxParameterGroupEntry);
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * The patient is only pushed to a pane that already exists; a pane created later picks it up
     * in getParametersDetailsPane.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (parametersDetailsPane != null) {
            getParametersDetailsPane().setPatient(patient);
        }
    }

    @Override
    public void setParameterSetTitle(String title) {
        getParametersDetailsPane().setParameterSetTitle(title);
    }

    @Override
    public void onCalculate(FXParameterGroupEntry fxParameterGroupEntry) {
        listeners.forEach(l -> l.onCalculate(fxParameterGroupEntry));
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Stores the language for this view's own labels and also passes it to the details pane, which
     * creates the pane if it does not exist yet.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        getParametersDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getParametersDetailsPane().setConfidentialities(confidentialities);
    }

    /**
     * isInitialised checks for children, and the content and the loading mask are added together,
     * so a second call adds nothing.
     */
    protected void init() {
        if (!isInitialised()) {
            getChildren().addAll(buildContents(), getLoadingMask());
        }
    }

    /**
     * Cancel disables the view before notifying listeners; it stays disabled until done() is
     * called.
     */
    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "parameters.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(actionEvent -> {
                setDisable(true);
                listeners.forEach(l -> l.onParametersCancel());
                getParametersDetailsPane().resetFocus();
            });
            // Tab from cancel skips a disabled save button and goes on to the combo box, keeping
            // the focus cycle unbroken.
            FXTools.setFocusTraversalNext(cancelButton, () -> {
                if (getSaveButton().isDisabled()) {
                    return getParameterSetComboBox();
                }

                return getSaveButton();
            });
            FXTools.setFocusTraversalPrevious(cancelButton, () -> getParametersDetailsPane().getLastFocusTarget());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    /**
     * Like the cancel button, built once and reused; its disabled state is later bound to the
     * model's dirty flag in setModel.
     */
    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "parameters.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(actionEvent -> {
                updateParameters();
                getParametersDetailsPane().resetFocus();
            });
            // Tab from save wraps round to the parameter-set combo at the top, and Shift+Tab
            // returns to cancel.
            FXTools.setFocusTraversalNext(saveButton, () -> getParameterSetComboBox());
            FXTools.setFocusTraversalPrevious(saveButton, () -> getCancelButton());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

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

    /**
     * An empty child list means buildContents has not run yet.
     */
    private boolean isInitialised() {
        return !getChildren().isEmpty();
    }

    /**
     * The calendar is added through its form field container rather than directly, so the
     * validator can show its messages on that container.
     */
    private Node buildContents() {
        HBox parameterSetPane = new HBox();
        parameterSetPane.getStyleClass().add("create-parameter-view-parameterset-box");
        parameterSetPane.getChildren().addAll(getParameterSetLabel(), getParameterSetComboBox(), getActionDateLabel(), formFieldContainerHelper.get(getActionDateCalendar()));

        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();
        HBox actionBox = new HBox(cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);

        BorderPane contents = new BorderPane();
        contents.setTop(parameterSetPane);
        contents.setCenter(getParametersDetailsPane());
        contents.setBottom(actionBox);
        return contents;
    }

    /**
     * Created on first use and registered with this view as its listener, so its callbacks reach
     * the forwarding methods above.
     */
    private FXParametersDetailsPane getParametersDetailsPane() {
        if (this.parametersDetailsPane == null) {
            FXParametersDetailsPane parametersDetailsPane = new FXParametersDetailsPane(root, context);
            parametersDetailsPane.addListener(this);
            parametersDetailsPane.setPatient(getPatient());
            this.parametersDetailsPane = parametersDetailsPane;
        }
        return this.parametersDetailsPane;
    }

    /**
     * Does nothing when no model is set, so calendar changes made before setModel are not
     * recorded.
     */
    private void setDirty() {
        FXParameterGroup model = getParametersDetailsPane().getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * The && stops early: the details pane is only checked if the form validator passes. If both
     * pass, the mask is shown, the view is disabled and auto-validation is switched off before
     * listeners are told to update. If either fails, auto-validation is switched on so fields are
     * checked again as the user edits.
     */
    private void updateParameters() {
        FXParametersDetailsPane parametersDetailsPane = getParametersDetailsPane();
        if (getFormValidator().validate() && parametersDetailsPane.validate()) {
            getLoadingMask().showMask();
            setDisable(true);

            getFormValidator().setAutoValidating(false);
            parametersDetailsPane.setAutoValidating(false);

            listeners.forEach(l -> l.onParametersUpdate());
        } else {
            getFormValidator().setAutoValidating(true);
            parametersDetailsPane.setAutoValidating(true);
        }
    }

    private Label getParameterSetLabel() {
        if (this.parameterSetLabel == null) {
            Label parameterSetLabel = I18NControlDecorator.I18N(new Label(), "parameters.parameterset", recordLanguageProperty());
            parameterSetLabel.getStyleClass().add("parameterset-label");
            this.parameterSetLabel = parameterSetLabel;
        }

        return this.parameterSetLabel;
    }

    /**
     * fromString always returns null, since this converter only turns a set into its title for
     * display.
     */
    private ComboBox<BuiltInParameterSet> getParameterSetComboBox() {
        if (this.parameterSetComboBox == null) {
            ComboBox<BuiltInParameterSet> parameterSetComboBox = new ComboBox<>();
            parameterSetComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<BuiltInParameterSet>() {
                @Override
                public String toString(BuiltInParameterSet object) {
                    return object.getTitle();
                }

                @Override
                public BuiltInParameterSet fromString(String string) {
                    return null;
                }
            }));

            // Null values from clearSelection in setModel and selectParameterSet are ignored; only
            // a real selection reaches the listeners.
            parameterSetComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    listeners.forEach(l -> l.onParameterSetSelected(newValue));
                }
            });

            // Shift+Tab from the combo wraps to the save button, or to cancel while save is
            // disabled, mirroring the forward focus order of the buttons.
            FXTools.setFocusTraversalPrevious(parameterSetComboBox, () -> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton());
            this.parameterSetComboBox = parameterSetComboBox;
        }

        return this.parameterSetComboBox;
    }

    private Label getActionDateLabel() {
        if (this.actionDateLabel == null) {
            Label actionDateLabel = I18NControlDecorator.I18N(new Label(), "parameters.new.date", recordLanguageProperty());
            actionDateLabel.getStyleClass().add("parameterset-label");

            this.actionDateLabel = actionDateLabel;
        }

        return this.actionDateLabel;
    }

    /**
     * Every change to the calendar value goes through formInvalidationListener, so the model
     * becomes dirty when the user picks a date; setModel restores the flag after binding a model.
     */
    private FXCalendar getActionDateCalendar() {
        if (this.actionDateCalendar == null) {
            FXCalendar actionDateCalendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(90d), context, recordLanguageProperty());
            actionDateCalendar.setMinWidth(FXConstants.PIXELS_120);
            actionDateCalendar.valueProperty().addListener(formInvalidationListener);
            this.actionDateCalendar = actionDateCalendar;
        }

        return this.actionDateCalendar;
    }

    /**
     * Validation messages are shown as tooltips on the failing fields, and they are localized
     * through the shared record language property.
     */
    private FormValidator<FXParameterGroup> getFormValidator() {
        if (this.formValidator == null) {
            FormValidator<FXParameterGroup> formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            this.formValidator = formValidator;
        }

        return this.formValidator;
    }
}
