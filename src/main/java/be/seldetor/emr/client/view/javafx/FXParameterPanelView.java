/*
 * Shows one editable row per parameter group entry inside a scroll pane. It keeps calculated
 * parameters up to date and passes saves, lab requests, code-label clicks and BelRAI clicks on to
 * registered listeners. attach() builds the content once and registers the pane with the view
 * manager. It then follows the scene so it can track which node has focus. setModel compares the
 * new entry list with the rows already shown, keeping, creating or removing rows as needed. Each
 * new value recomputes every calculated row from clones of the current values merged with the
 * patient's last known parameters. When focus leaves the rows and the group is dirty, a save is
 * requested; configuration changes re-decide the lab-request buttons and their menu.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.ParameterRow;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.ParameterPanelView;
import be.seldetor.emr.client.view.ParameterPanelViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.impl.BMI;
import be.seldetor.emr.common.lookup.calculations.impl.CardiovascularRiskScore;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.PromptTextSwitch;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.robot.Robot;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

/**
 * One shared injected instance, so the model, patient, language and lab-request menu persist
 * across setModel calls until they are replaced.
 */
@Singleton
public class FXParameterPanelView extends ScrollPane implements ParameterPanelView {

    protected static final Logger LOG = Logger.getLogger(FXParameterPanelView.class.getName());
    /**
     * Width in ems, turned into pixels by FXTools.scaleEmsToScreen and used as both preferred and
     * maximum width, so the row column never grows past it.
     */
    protected static final double PARAMETER_PANEL_WIDTH = 25.833333333333332;
    /**
     * configureValueFieldStyles swaps this class and EMPTY_STYLE on each row's form field
     * container, so exactly one of the two is present after each pass.
     */
    protected static final String FILLED_STYLE = "parameter-panel-field-filled";
    protected static final String EMPTY_STYLE = "parameter-panel-field-empty";
    /**
     * Insertion-ordered and duplicate-free: listeners are notified in the order they were added,
     * and adding the same listener twice stores it once.
     */
    protected final Collection<ParameterPanelViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Filled by bindProperties only for rows whose result code names a calculation class that
     * could be loaded. Because the keys are weak, an entry can vanish once nothing else holds the
     * row.
     */
    private final Map<ParameterRow, ParameterCalculation> parameterCalculations = new WeakHashMap<>();
    /**
     * Decides in setModel which rows to keep, create or drop, so matching depends on
     * FXParameterGroupEntry equality and hashing; setErrorMessage also finds its row here.
     */
    private final Map<FXParameterGroupEntry, ParameterRow> parameterRowByGroupEntry = new WeakHashMap<>();
    /**
     * True while the scene's focus owner belongs to one of the rows; its change from true to false
     * is what triggers the save in focusListener.
     */
    private final BooleanProperty focusInParameterPanel = new SimpleBooleanProperty(false);
    /**
     * When the window stops showing, focus is requested for the pane itself. isFromParameterPanel
     * does not count the pane as a row node, so if the request succeeds the panel loses focus and
     * a pending save can run.
     */
    private final ChangeListener<Boolean> windowShowingListener = (final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) -> {
        if (!newValue) {
            this.requestFocus();
        }

    };
    /**
     * Moves the focus-owner and window-showing listeners from the old scene to the new one;
     * getWindow() is dereferenced, so a scene handed to it must already belong to a window.
     */
    private final ChangeListener<Scene> sceneChangeListener;
    protected FXPatient patient;
    /**
     * Entries currently shown; their list order is the order of the rows in the container.
     */
    protected List<FXParameterGroupEntry> model;
    /**
     * Every row's result value shares this listener, so typing a non-null value in any row
     * recomputes all calculated rows; a change to null does not recompute.
     */
    private final ChangeListener<String> calculatedValuesListener = (final ObservableValue<? extends String> observable, final String oldVal, final String newVal) -> {
        if (newVal != null) {
            setCalculatedValues();
        }
    };
    // Saves the parameter group when the focus leaves the panel and there are unsaved changes
    private final ChangeListener<Boolean> focusListener = (final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) -> {
        // Only a true-to-false change counts. The group is read from the first entry, so all
        // entries are assumed to share it. The dirty flag is cleared before the listeners run, so
        // a later focus loss without new edits does not save again.
        if (oldValue && !newValue) {
            final List<FXParameterGroupEntry> parameterGroupEntries = getModel();
            if (CollectionUtils.isNotEmpty(parameterGroupEntries)) {
                final FXParameterGroup parameterGroup = parameterGroupEntries.get(0).getParameterGroup();
                if (parameterGroup.getDirty()) {
                    parameterGroup.setDirty(false);
                    listeners.forEach((l) -> l.onSaveParameters(parameterGroup));

                }
            }
        }
    };
    /**
     * Created lazily by getContainer; holds the ParameterRow nodes in model order.
     */
    private VBox container;
    private final ChangeListener<Node> focusOwnerListener = (final ObservableValue<? extends Node> observable, final Node oldValue, final Node newValue) -> {
        // Runs for every focus change in the scene; a null focus owner counts as outside the
        // panel.
        focusInParameterPanel.setValue(isFromParameterPanel(newValue));
    };
    private List<String> labRequestExecutables;
    private ContextMenu labRequestMenu;
    private final ChangeListener<FXClientConfigurationData> clientConfigurationDataListener = new ChangeListener<FXClientConfigurationData>() {

        @Override
        public void changed(final ObservableValue<? extends FXClientConfigurationData> property, final FXClientConfigurationData oldVal, final FXClientConfigurationData newVal) {
            // Pairs the new client configuration with the current user configuration.
            determineLabRequestButtonVisibility(newVal, context.getUserConfiguration());
        }

    };
    private final ChangeListener<FXUserConfiguration> userConfigurationListener = new ChangeListener<FXUserConfiguration>() {

        @Override
        public void changed(final ObservableValue<? extends FXUserConfiguration> property, final FXUserConfiguration oldVal, final FXUserConfiguration newVal) {
            // Pairs the new user configuration with the current client configuration.
            determineLabRequestButtonVisibility(context.getClientConfigurationData(), newVal);
        }

    };
    private Label belraiLabel;

    /**
     * Only sets up the pane and the configuration listeners; scene and focus tracking start in
     * attach(). The configuration listeners are wrapped weakly, but the fields keep them strongly
     * referenced, so they live exactly as long as this view.
     */
    @Inject
    public FXParameterPanelView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setFitToWidth(true);
        getStyleClass().addAll("scroll-pane-transparentbg");
        setHbarPolicy(ScrollBarPolicy.NEVER);
        // Binding managed to visible means a hidden panel also takes no layout space.
        managedProperty().bind(visibleProperty());
        SyncProperties.sync(context.clientConfigurationDataProperty()).addListener(new WeakChangeListener<>(clientConfigurationDataListener));
        SyncProperties.sync(context.userConfigurationProperty()).addListener(new WeakChangeListener<>(userConfigurationListener));

        focusInParameterPanel.addListener(focusListener);

        sceneChangeListener = (final ObservableValue<? extends Scene> observable, final Scene oldValue, final Scene newValue) -> {
            if (oldValue != null) {
                oldValue.focusOwnerProperty().removeListener(focusOwnerListener);
                oldValue.getWindow().showingProperty().removeListener(windowShowingListener);
            }
            if (newValue != null) {
                newValue.focusOwnerProperty().addListener(focusOwnerListener);
                // Calls the listener once by hand with the current focus owner, so
                // focusInParameterPanel is right at once instead of waiting for the next focus
                // change.
                focusOwnerListener.changed(newValue.focusOwnerProperty(), null, newValue.getFocusOwner());
                newValue.getWindow().showingProperty().addListener(windowShowingListener);
            } else {
                // Leaving a scene counts as focus leaving the panel, which can start the
                // dirty-group save.
                focusInParameterPanel.setValue(false);
            }
        };
    }

    /**
     * Null until setRecordLanguage is called; calculations then fall back to the user's language.
     */
    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language language) {
        // Existing rows get the language here; rows created later take it in bindProperties.
        recordLanguageProperty.set(language);
        parameterRowByGroupEntry.values().forEach((t) -> {
            t.setRecordLanguage(language);
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view never hosts child views; both child methods always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Order matters: content is built before the view manager attaches the pane. The scene
        // listener is then run once by hand so a scene already present is hooked up immediately.
        init();
        viewManager.attach(this, ViewLocation.PARAMETER_PANEL);
        sceneProperty().addListener(sceneChangeListener);
        sceneChangeListener.changed(sceneProperty(), null, this.getScene());
    }

    @Override
    public void detach() {
        // Runs the scene listener as if the scene had become null. This removes the focus hooks
        // and sets focusInParameterPanel to false, which may save dirty values, before the pane is
        // unregistered.
        sceneChangeListener.changed(sceneProperty(), this.getScene(), null);
        sceneProperty().removeListener(sceneChangeListener);
        viewManager.detach(this, ViewLocation.PARAMETER_PANEL);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    public List<FXParameterGroupEntry> getModel() {
        return model;
    }

    @Override
    public void setModel(final List<FXParameterGroupEntry> model) {
        if (this.model != null) {
            // The new list is passed on purpose: unbindProperties keeps rows whose entries it
            // still contains.
            unbindProperties(model);
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
            determineLabRequestButtonVisibility(context.getClientConfigurationData(), context.getUserConfiguration());
        }
    }

    @Override
    public void addListener(final ParameterPanelViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ParameterPanelViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setEditable(final Boolean editable) {
        getContainer().getChildren().forEach((node) -> {
            // Calculated rows are left as they are; only the value fields of ordinary rows are
            // enabled or disabled.
            if (node instanceof ParameterRow parameter && !parameter.isCalculatedField()) {
                parameter.getValueField().setDisable(!editable);
            }
        });
    }

    @Override
    public void showLastParameterValues(final List<? extends FXSubContactItem> entries) {
        final Language recordLanguage = getRecordLanguage();
        getContainer().getChildren().forEach((node) -> {
            if (node instanceof ParameterRow pane) {
                final Long currentResultCodeId = pane.getModel().getEntry().getResultCode().getId();
                final List<Long> resultCodeIds = FXParametersUtility.getRelatedParameterIds(currentResultCodeId);
                final List<FXSubContactItem> relatedEntries = entries.stream().filter((entry) -> {
                    final Long resultCodeId;
                    if (entry instanceof FXParameterGroupEntry groupEntry) {
                        resultCodeId = groupEntry.getEntry().getResultCode().getId();
                    } else {
                        resultCodeId = ((FXLabResultEntry) entry).getResultEntry().getCode();
                    }
                    return resultCodeIds.contains(resultCodeId);
                }).sorted((p1, p2) -> p2.getActionDate().compareTo(p1.getActionDate())).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(relatedEntries)) {
                    final FXSubContactItem item = relatedEntries.get(0);
                    pane.showLastParameterValue(item, recordLanguage, ParameterRow.Visualisation.COMPACT);
                } else {
                    pane.removeLastParameterValue();
                }
            }
        });

        // Only group entries feed the calculations here, and their results go into prompt text
        // rather than values, so a calculated field shows the historic result as a hint.
        final List<FXParameterGroupEntry> parameterGroupEntries = entries.stream().filter((entry) -> entry instanceof FXParameterGroupEntry).map((entry) -> (FXParameterGroupEntry) entry).collect(Collectors.toList());
        for (final Map.Entry<ParameterRow, ParameterCalculation> entry : parameterCalculations.entrySet()) {
            final ParameterRow parameterPane = entry.getKey();
            final ParameterCalculation calculation = entry.getValue();

            try {
                PromptTextSwitch.setPromptText(parameterPane.getValueField(), calculation.calculate(recordLanguage != null ? recordLanguage.getLocale() : context.getUserLanguage().getLocale(), parameterGroupEntries, getPatient()));
            } catch (ParseException | NoSuchElementException | NotImplementedException e) {
                // A failed calculation clears that row's value.
                parameterPane.setValue(null);
            }
        }
        // Restyles last so the new prompts count as filled.
        configureValueFieldStyles();
    }

    @Override
    public void setErrorMessage(final boolean showError, final FXParameterGroupEntry parameterGroupEntry, final String i18nId) {
        // The entry must be one currently shown; rows are looked up by entry, not by code.
        ParameterRow parameterRow = parameterRowByGroupEntry.get(parameterGroupEntry);
        FXApplicationUtility.showOrHideValidationError(showError, parameterRow.getFormFieldContainer(), i18nId, recordLanguageProperty().getValue());

    }

    @Override
    public void setCreateContactBusy(final boolean busy) {
        this.setDisable(busy);
    }

    @Override
    public void clearValues() {
        getContainer().getChildren().forEach((node) -> {
            if (node instanceof ParameterRow row) {
                row.setValue(null);
            }
        });
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        // Content is built only on the first attach; later calls just request layout. The view
        // manager gets the content with READ access on medical parameters and the HIDE action.
        if (getContent() == null) {
            final VBox vBox = new VBox(FXConstants.PIXELS_10, getContainer(), getBelraiLabel());
            vBox.setAlignment(Pos.CENTER);
            vBox.setPadding(new Insets(FXConstants.PIXELS_5));
            vBox.getStyleClass().add("parameter-panel");
            setContent(new StackPane(vBox));
            viewManager.applyAccessAttributes(getContent(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        }
        requestLayout();
    }

    private VBox getContainer() {
        if (this.container == null) {
            // Spacing of 0.417 em scaled to pixels; padding is top 10, right 0, bottom 5, left 12
            // using the pixel constants.
            final VBox container = new VBox(FXTools.scaleEmsToScreen(0.417));
            container.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_5, FXConstants.PIXELS_12));
            container.setPrefWidth(FXTools.scaleEmsToScreen(PARAMETER_PANEL_WIDTH));
            container.setMaxWidth(FXTools.scaleEmsToScreen(PARAMETER_PANEL_WIDTH));
            this.container = container;
        }
        return this.container;
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    private void unbindProperties(final List<FXParameterGroupEntry> model) {

        final VBox container = getContainer();
        // Removal goes through the iterator, so the map can change while it is walked without a
        // concurrent modification error.
        final Iterator<Map.Entry<FXParameterGroupEntry, ParameterRow>> iterator = parameterRowByGroupEntry.entrySet().iterator();

        while (iterator.hasNext()) {
            final Map.Entry<FXParameterGroupEntry, ParameterRow> existingEntry = iterator.next();
            // A null model removes every row; otherwise only rows whose entries are not in the new
            // list.
            if (model == null || !model.contains(existingEntry.getKey())) {
                iterator.remove();
                final ParameterRow parameter = existingEntry.getValue();
                // Unbinds the row and removes the shared calculation listener from its result
                // value before taking the row out of the container, so a removed row no longer
                // triggers recalculation.
                parameter.unbindProperties();
                ((FXResultValue) parameter.getModel().getEntry()).valueProperty().removeListener(calculatedValuesListener);
                container.getChildren().remove(parameter);
            }
        }
    }

    private void bindProperties(final List<FXParameterGroupEntry> model) {
        // Entries that already have a row keep it; only new entries get a fresh row. A new row is
        // inserted at the entry's index in the model, so with model [A, B, C] and only C new, C's
        // row goes to index 2.
        final VBox container = getContainer();
        for (final FXParameterGroupEntry entry : model) {
            ParameterRow original = parameterRowByGroupEntry.get(entry);
            if (original == null) {
                final FXResultValue resultValue = (FXResultValue) entry.getEntry();
                final ParameterRow parameter = new ParameterRow(entry, true, ParameterRow.Visualisation.COMPACT);
                parameter.getCodeLabel().setOnMouseClicked((mouseEvent) -> {
                    // Clicking the code label tells every listener which entry was clicked.
                    listeners.forEach((l) -> l.onCodeLabelClicked(entry));
                });
                parameter.setRecordLanguage(getRecordLanguage());
                container.getChildren().add(model.indexOf(entry), parameter);
                parameterRowByGroupEntry.put(entry, parameter);

                if (ParametersUtility.isSystolicCode(entry.getEntry().getCode())) {
                    final Node valueField = parameter.getValueField();
                    if (valueField instanceof TextField field) {
                        // Jump to the next field once three digits have been typed
                        field.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
                            // The simulated TAB is sent only while the field has focus, so values
                            // set by code do not move focus; "120" triggers it when its third
                            // character arrives.
                            if (valueField.isFocused() && StringUtils.length(newValue) == 3) {
                                new Robot().keyPress(KeyCode.TAB);
                            }
                        });
                    }
                }

                final String calculation = entry.getEntry().getResultCode().getCalculation();
                // The result code's calculation name is loaded as a class in the calculations impl
                // package and needs a public no-argument constructor. "TinettiScore" is skipped.
                // If loading fails, a warning is logged and the row simply gets no calculation.
                if (StringUtils.isNotEmpty(calculation) && !StringUtils.equals("TinettiScore", calculation)) {
                    try {
                        final Class<?> calculationClass = Class.forName("be.seldetor.emr.common.lookup.calculations.impl." + calculation);
                        final ParameterCalculation parameterCalculation = (ParameterCalculation) calculationClass.newInstance();
                        parameterCalculations.put(parameter, parameterCalculation);
                    } catch (final ClassNotFoundException | InstantiationException | IllegalAccessException | NoClassDefFoundError e) {
                        LOG.log(Level.WARNING, "Cannot instantiate ParameterCalculation class " + calculation, e);
                    }
                }

                final Button button = parameter.getLabRequestButton();
                button.setOnMouseClicked((final MouseEvent mouseEvent) -> {
                    // Only the primary button acts. With exactly one executable, the button is
                    // hidden and listeners get a null path. Otherwise the shared menu opens at the
                    // click point, with this button stored as its user data so the chosen item can
                    // hide it.
                    if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                        if (getLabRequestExecutables().size() == 1) {
                            button.setContextMenu(null);
                            button.setVisible(false);
                            listeners.forEach((listener) -> listener.onRunLabRequest(null));
                        } else {
                            final ContextMenu labRequestMenu = getLabRequestMenu();
                            labRequestMenu.setUserData(button);
                            button.setContextMenu(labRequestMenu);
                            button.getContextMenu().show(button, mouseEvent.getScreenX(), mouseEvent.getScreenY());
                        }
                    }
                });
                // The row is bound after its handlers are installed, and the recalculation
                // listener is added last.
                parameter.bindProperties();

                resultValue.valueProperty().addListener(calculatedValuesListener);
            } else {
                // An existing row is kept and only has its changed state reset.
                original.resetChanged();
            }
        }
    }

    /**
     * Each calculation receives clones of the current values merged with the last known values.
     * Depending on isSetValueInField, the result goes into the field's value or only into its
     * prompt text, and a failure clears the row.
     */
    private void setCalculatedValues() {

        for (final Map.Entry<ParameterRow, ParameterCalculation> entry : parameterCalculations.entrySet()) {
            final ParameterRow parameterRow = entry.getKey();
            final ParameterCalculation calculation = entry.getValue();

            try {
                final Language recordLanguage = getRecordLanguage();
                final String value = calculation.calculate(recordLanguage != null ? recordLanguage.getLocale() : context.getUserLanguage().getLocale(), getFilteredParametersWithPreviousValues(), getPatient());
                if (isSetValueInField(calculation)) {
                    parameterRow.setValue(value);
                } else {
                    PromptTextSwitch.setPromptText(parameterRow.getValueField(), value);
                }
            } catch (ParseException | NoSuchElementException | NotImplementedException e) {
                parameterRow.setValue(null);
            }
        }
    }

    private boolean isSetValueInField(final ParameterCalculation calculation) {
        // For BMI, the value goes into the field only if the row found for code 3 or for code 1
        // has a non-blank value; otherwise it is only a prompt. Because && binds tighter than ||,
        // each null check pairs with its own value check: a filled code-1 row alone gives true.
        if (calculation instanceof BMI) { //BMI calculation is only calculated when either one of the fields is not empty. In that case a BMI value has to be set in the field.
            final ParameterRow parameterRowHeight = findParameterRow(3L);
            final ParameterRow parameterRowWeight = findParameterRow(1L);
            return parameterRowHeight != null && StringUtils.isNotBlank(parameterRowHeight.getValue()) || parameterRowWeight != null && StringUtils.isNotBlank(parameterRowWeight.getValue());
        } else if (calculation instanceof CardiovascularRiskScore) {
            // Same rule for the risk score, using the systolic blood pressure row or the row for
            // code 2784; every other calculation always writes its value.
            final ParameterRow parameterRowBP = findParameterRow(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
            final ParameterRow parameterRowCholesterol = findParameterRow(2784L);
            return parameterRowBP != null && StringUtils.isNotBlank(parameterRowBP.getValue()) || parameterRowCholesterol != null && StringUtils.isNotBlank(parameterRowCholesterol.getValue());
        }
        return true;
    }

    private List<FXSubContactItem> getFilteredParametersWithPreviousValues() {
        // Calculations work on clones, so they never change the live model. Each clone takes its
        // row's model value, else the row's prompt text, else "". A blank row showing the prompt
        // "72" therefore passes "72".
        final List<FXSubContactItem> subContactItemClones = getModel().stream().map(FXParameterGroupEntry::clone).collect(Collectors.toList());
        subContactItemClones.forEach((pge) -> {
            final Long currentCode = FXParametersUtility.getResultCode(pge);
            final ParameterRow field = findParameterRow(currentCode);
            if (field != null) {
                final String modelValue = ((FXResultValue) field.getModel().getEntry()).getValue();
                if (StringUtils.isNotBlank(modelValue)) {
                    ((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue(modelValue);
                } else if (StringUtils.isNotBlank(field.getPromptText())) {
                    ((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue(field.getPromptText());
                } else {
                    ((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue("");
                }
            }
        });

        // A patient must be set, since its context supplies the history. Historic parameters are
        // added only for result codes not already present, so values in the panel always take
        // priority over history.
        final List<FXSubContactItem> lastParameterValues = context.getPatientContext(getPatient()).getParameters();
        if (lastParameterValues != null) {
            final List<Long> addedResultCodeIds = subContactItemClones.stream().map((entry) -> FXParametersUtility.getResultCode(entry)).collect(Collectors.toList());
            subContactItemClones.addAll(lastParameterValues.stream().filter((parameter) -> !addedResultCodeIds.contains(FXParametersUtility.getResultCode(parameter))).map(FXSubContactItem::clone).collect(Collectors.toList()));
        }
        return subContactItemClones;
    }

    /**
     * Returns the first row, in container order, whose entry code is one of the codes related to
     * the given one, or null when there is none.
     */
    private ParameterRow findParameterRow(final Long code) {
        final List<ParameterRow> parameterPanes = getContainer().getChildren().stream().filter((n) -> n instanceof ParameterRow).map((n) -> (ParameterRow) n).collect(Collectors.toList());
        final List<Long> relatedCodes = FXParametersUtility.getRelatedParameterIds(code);
        for (ParameterRow parameterPane : parameterPanes) {
            if (relatedCodes.contains(parameterPane.getModel().getEntry().getCode())) {
                return parameterPane;
            }
        }
        return null;
    }

    private void configureValueFieldStyles() {
        getContainer().getChildren().forEach((node) -> {
            if (node instanceof ParameterRow parameter) {
                Node valueField = parameter.getValueField();
                // A row counts as filled when either its prompt text or its value is non-blank.
                boolean applyFilledStyle = StringUtils.isNotBlank(PromptTextSwitch.getPromptText(valueField)) || StringUtils.isNotBlank(parameter.getValue());

                HBox box = parameter.getFormFieldContainer();
                // Both classes are removed before one is added, so repeated passes never build up
                // stale classes.
                box.getStyleClass().removeAll(EMPTY_STYLE, FILLED_STYLE);
                box.getStyleClass().add(applyFilledStyle ? FILLED_STYLE : EMPTY_STYLE);
            }
        });
    }

    private ContextMenu getLabRequestMenu() {
        if (labRequestMenu == null) {
            labRequestMenu = new ContextMenu();
        }
        return labRequestMenu;
    }

    private List<String> getLabRequestExecutables() {

        if (labRequestExecutables == null) {
            labRequestExecutables = new ArrayList<>();
        }
        return labRequestExecutables;
    }

    /**
     * Rebuilds the menu items from scratch on every call. The display name is the file name up to
     * its last dot, so labs/order.exe becomes "order"; every path's file name must contain a dot.
     * ".url" entries are translated under "webbasedlabrequest." plus the name, following the
     * record language; other entries show the raw name.
     */
    private void setLabRequestExecutables(final List<String> labRequestExecutables) {
        this.labRequestExecutables = labRequestExecutables;
        List<MenuItem> labRequestMenuItems = getLabRequestMenu().getItems();
        labRequestMenuItems.clear();
        for (String executablePath : labRequestExecutables) {
            File executable = new File(executablePath);
            String executableFileName = executable.getName();
            String executableName = executableFileName.substring(0, executableFileName.lastIndexOf("."));
            LabRequestMenuItem menuItem = new LabRequestMenuItem(executableName, executablePath);
            if (executablePath.endsWith(".url")) {
                I18NControlDecorator.I18N(menuItem, "webbasedlabrequest." + executableName, recordLanguageProperty());
            } else {
                menuItem.textProperty().unbind();
                menuItem.setText(executableName);
            }
            menuItem.setOnAction((actionEvent) -> {
                // The menu's user data is the button that opened it; that button is hidden before
                // listeners get the chosen path.
                if (getLabRequestMenu().getUserData() != null) {
                    ((Button) getLabRequestMenu().getUserData()).setVisible(false);
                }
                listeners.forEach((listener) -> listener.onRunLabRequest(executablePath));
            });
            // The field is already set here because getLabRequestMenu() was called at the start of
            // this method.
            labRequestMenu.getItems().add(menuItem);

        }
    }

    private void determineLabRequestButtonVisibility(final FXClientConfigurationData clientConfigurationData, final FXUserConfiguration userConfiguration) {
        // Nothing happens without a client configuration, a non-empty model, or a patient on the
        // first entry. The executable folder is passed only when the client configuration enables
        // lab requests and names a non-blank folder; otherwise null is passed and LabResultUtils
        // builds the list from the user configuration.
        if (clientConfigurationData == null) {
            return;
        }
        final List<FXParameterGroupEntry> model = getModel();
        if (CollectionUtils.isNotEmpty(model) && model.get(0).getPatient() != null) {
            final boolean labRequestEnabled = LabResultUtils.isLabRequestEnabled(clientConfigurationData, userConfiguration);
            if (labRequestEnabled) {
                final String labRequestExecutables = clientConfigurationData.getLabRequestEnabled() && StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder()) ? clientConfigurationData.getLabRequestExeFolder() : null;
                setLabRequestExecutables(LabResultUtils.getAllLabRequestApps(labRequestExecutables, userConfiguration));
            }
            // Visibility is applied even when lab requests are disabled, so the buttons are hidden
            // in that case; only rows holding lab values are affected.
            setLabRequestButtonsVisible(labRequestEnabled);
        }
    }

    private void setLabRequestButtonsVisible(final boolean visible) {
        getContainer().getChildren().forEach((node) -> {
            if (node instanceof ParameterRow pane && pane.isLabValue()) {
                pane.setLabRequestButtonVisible(visible);
            }
        });
    }

    private boolean isFromParameterPanel(final Node node) {
        // A node belongs to the panel if it is a row's value field, a direct child of that field,
        // or a direct child of a row. A node without a parent, such as a scene root, never counts.
        if (node != null && node.getParent() != null) {
            return getContainer().getChildren().stream()
                    .filter((child) -> child instanceof ParameterRow)
                    .map((row) -> (ParameterRow) row)
                    .anyMatch(row -> row.getValueField().equals(node)
                    || row.getValueField().equals(node.getParent())
                    || row.getChildren().contains(node));
        }
        return false;
    }

    private Label getBelraiLabel() {
        if (this.belraiLabel == null) {
            // The translated BelRAI link follows the record language, is fixed at 30 pixels high,
            // and only notifies listeners when clicked.
            final Label belraiLabel = I18NControlDecorator.I18N(new Label(), "Medical.parameters.panel.open.belrai", recordLanguageProperty());
            belraiLabel.getStyleClass().addAll("parameter-title", "label-hyperlink", "bold-text");
            belraiLabel.setPrefHeight(FXConstants.PIXELS_30);
            belraiLabel.setMaxHeight(FXConstants.PIXELS_30);
            belraiLabel.setOnMouseClicked((mouseEvent) -> {
                listeners.forEach((l) -> l.onBelrai());
            });
            this.belraiLabel = belraiLabel;
        }
        return this.belraiLabel;
    }

}
