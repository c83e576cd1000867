/*
 * Builds and maintains the objective part of a sub-contact: one editable ParameterRow per
 * parameter whose result code is in the configured id list, plus summary lines for other
 * parameters, pregnancy follow-up entries and objective SOEP rules. Items enter through
 * bindProperties, are ordered by sortOrderVisitor and free text, and are dispatched to
 * AddSubContactItemVisitor, which builds each line and files it in parameterLines or
 * objectiveLines. Editing a non-calculated row recomputes every calculated row through
 * setCalculatedValues, and leaving a changed field saves it through the registered listeners.
 * setParameterResultCodeIds must run before binding, or no parameter rows are built.
 * unbindParameterLines detaches every per-row listener before the rows are dropped.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.ParameterRow;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.ParameterObjectiveSectionView;
import be.seldetor.emr.client.view.ParameterObjectiveSectionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.PromptTextSwitch;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

/**
 * One instance per injector, so rows, menus and listener sets outlive a single sub-contact; they
 * are reset through unbindProperties and updateParameterGroup, and init builds the layout only on
 * the first call.
 */
@Singleton
public class FXParameterObjectiveSectionView extends FXAbstractSubContactSectionView
        implements ParameterObjectiveSectionView {

    /**
     * Exactly one of these two style classes sits on each row's form field and extra info
     * containers; configureValueFieldStyles removes both before adding the one that applies.
     */
    protected static final String FILLED_STYLE = "parameter-panel-field-filled";
    protected static final String EMPTY_STYLE = "parameter-panel-field-empty";
    private static final Logger LOG = Logger.getLogger(FXParameterObjectiveSectionView.class.getName());
    /**
     * The CREATE attributes hide the pregnancy pane and gate wiring of its button; UPDATE and
     * DELETE hide the edit and delete buttons on pregnancy follow-up lines.
     */
    private static final AccessAttributes PREGNANCY_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.CREATE).build();
    private static final AccessAttributes PREGNANCY_UPDATE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.UPDATE).build();
    private static final AccessAttributes PREGNANCY_DELETE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.DELETE).build();
    /**
     * Hides the parameters pane and decides whether the parameters button is added and wired at
     * all.
     */
    private static final AccessAttributes PARAMETER_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.CREATE).build();
    /**
     * Holds only ParameterRow children, added by addParameterEntryItem; the focus-traversal and
     * unbinding code relies on that when it casts each child.
     */
    private final VBox parameterLines = new VBox(FXTools.scaleEmsToScreen(0.417));
    /**
     * Every blood-pressure row adds one left and one right toggle here, so a side picked on one
     * row can be mirrored on all rows by selectBPButtons.
     */
    private final List<ToggleButton> leftBPToggleButtons = new ArrayList<>();
    private final List<ToggleButton> rightBPToggleButtons = new ArrayList<>();
    private final VBox objectiveLines = new VBox();
    /**
     * Lets removeSubContactItem and updateParameterGroup find and remove the line built for a
     * given item.
     */
    private final Map<FXSubContactItem, Node> itemObjectiveLines = new HashMap<>();
    /**
     * Field initializers run in textual order, so objectiveLines is already set when it is passed
     * here; moving this above objectiveLines would pass null.
     */
    private final TransparentButton addNewObjectiveLineButton = buildAddNewLineButton(objectiveLines, SOEPRuleType.OBJECTIVE);
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Weak keys drop a row's calculation once the row is no longer referenced;
     * unbindParameterLines also clears the map explicitly. Iteration order is undefined, so
     * calculated rows are filled in no fixed order.
     */
    private final Map<ParameterRow, ParameterCalculation> parameterCalculations = new WeakHashMap<>();

    /**
     * Keeps the exact listener instance added to each row so unbindParameterLines can remove it; a
     * fresh lambda would not match and the old listener would stay attached.
     */
    private final Map<ParameterRow, ChangeListener<Boolean>> focusListenersMap = new LinkedHashMap<>();
    /**
     * Insertion-ordered set: listeners are notified in registration order and registering the same
     * listener twice has no effect.
     */
    private final Set<ParameterObjectiveSectionViewListener> listeners = new LinkedHashSet<>();

    /**
     * Ranks item types for display order: plain entities 0, parameter groups 1, pregnancy
     * follow-ups 2, SOEP rules last. A pregnancy entry and a parameter group therefore always sort
     * group first, whatever their free text.
     */
    private final Visitor<Integer> sortOrderVisitor = new Visitor<Integer>() {

        @Override
        public Integer visitAbstractEntity(final IAbstractEntity abstractEntity) {
            return 0;
        }

        @Override
        public Integer visitParameterGroup(final IParameterGroup parameterGroup) {
            return 1;
        }

        @Override
        public Integer visitPregnancyFollowUpEntry(final IPregnancyFollowUpEntry pregnancyFollowUpEntry) {
            return 2;
        }

        @Override
        public Integer visitSOEPRule(final ISOEPRule sOEPRule) {
            return Integer.MAX_VALUE;
        }
    };

    /**
     * Builds the line for each item type and puts it in the right container; used only from
     * bindProperties.
     */
    private final AddSubContactItemVisitor addSubContactItemVisitor = new AddSubContactItemVisitor();
    /**
     * Set by the visitor to the entries of the last non-empty parameter group visited;
     * getFilteredParametersWithPreviousValues clones it as the base input for calculations.
     */
    private List<FXParameterGroupEntry> parameterSetModel;
    /**
     * Remembered so updateParameterGroup can reapply the last known values to rows it has just
     * rebuilt.
     */
    private List<? extends FXSubContactItem> lastValues;
    private List<String> labRequestExecutables;
    private ContextMenu labRequestMenu;
    /**
     * init registers this only through a WeakChangeListener; this strong field is what keeps the
     * lambda reachable, since the weak wrapper alone would let it be collected and the menu would
     * stop updating.
     */
    private final ChangeListener<FXUserConfiguration> userConfigurationListener = (property, oldValue, newValue) -> determineLabRequestButtonVisibility(
            context.getClientConfigurationData(), newValue);
    private StackPane parametersPane;
    private TransparentButton parametersButton;
    private StackPane pregnancyPane;
    private TransparentButton pregnancyButton;
    /**
     * Read by evaluatePregnancyButton to show or hide the pregnancy pane.
     */
    private boolean hasActivePregnancyEpisode;
    private TransparentButton deviceCouplingButton;
    private List<FXDeviceCouplingConfigurationData> deviceCouplings;
    private ContextMenu deviceCouplingMenu;
    private StackPane deviceCouplingPane;
    /**
     * Also registered through a WeakChangeListener in init, so this field keeps it alive; a client
     * configuration change refreshes both the lab request rows and the device coupling pane.
     */
    private final ChangeListener<FXClientConfigurationData> clientConfigurationDataListener = (property, oldValue,
            newValue) -> {
        determineLabRequestButtonVisibility(newValue, context.getUserConfiguration());
        determineDeviceCouplingButtonVisibility(newValue);
    };
    /**
     * Result code ids that get an editable row; when null or empty the visitor builds nothing for
     * parameter groups.
     */
    private List<Long> parameterResultCodeIds;
    private FXPatient patient;
    /**
     * One shared instance is added to every non-calculated row's value, so any edit recomputes all
     * calculated rows, and the same instance can be removed in unbindParameterLines.
     */
    private final ChangeListener<String> resultValueListener = (observable, oldValue, newValue) -> setCalculatedValues();

    /**
     * Injected by the DI container; the layout is built later in init, on the first attach.
     */
    @Inject
    public FXParameterObjectiveSectionView(@Root final Stage root, final Context context, final ViewManager viewManager,
            final AccessManager accessManager) {
        super(root, context, viewManager, accessManager);
        // Id given to the objective lines container.
        objectiveLines.setId("parameter_objectiveLines");
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    public List<FXParameterGroupEntry> getParameterSetModel() {
        return parameterSetModel;
    }

    public void setParameterSetModel(final List<FXParameterGroupEntry> parameterSetModel) {
        this.parameterSetModel = parameterSetModel;
    }

    /**
     * Builds a line to display a {@link FXParameterGroupEntry} .
     *
     * @param entry The item to build the line for.
     */
    public Node buildParameterSetGroupEntryLine(final FXParameterGroupEntry entry) {

        // Only entries holding an FXResultValue become rows; anything else returns null, which the
        // visitor skips.
        if (entry.getEntry() instanceof FXResultValue) {
            LOG.log(Level.INFO, "buildParameterSetGroupEntryLine");
            FXResultValue resultValue = (FXResultValue) entry.getEntry();
            // Rows are built in contact visualisation with the current record language.
            ParameterRow row = new ParameterRow(entry, true, ParameterRow.Visualisation.CONTACT);
            row.setRecordLanguage(getRecordLanguage());
            // Clicking the code label passes this row's entry to every listener.
            row.getCodeLabel().setOnMouseClicked((mouseEvent -> listeners.forEach(l -> l.onCodeLabelClicked(entry))));

            // For a calculated row, the result code's calculation name is resolved by reflection
            // inside the impl package, so a name Foo loads the class Foo there through its public
            // no-argument constructor. If loading fails the warning is logged and the row gets no
            // calculation, so nothing ever fills it.
            if (row.isCalculatedField()) {
                String calculation = resultValue.getResultCode().getCalculation();

                if (StringUtils.isNotEmpty(calculation)) {
                    try {
                        Class<?> calculationClass = Class
                                .forName("be.seldetor.emr.common.lookup.calculations.impl." + calculation);
                        ParameterCalculation parameterCalculation = (ParameterCalculation) calculationClass
                                .getDeclaredConstructor().newInstance();
                        parameterCalculations.put(row, parameterCalculation);
                    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                            | NoSuchMethodException | InvocationTargetException e) {
                        LOG.log(Level.WARNING, "Cannot instantiate ParameterCalculation class " + calculation, e);
                    }
                }
            }

            // A primary click with exactly one lab request executable hides the button and fires
            // onRunLabRequest with null instead of a path. With any other count the shared menu is
            // attached and shown at the click, with this button as user data so the chosen item
            // can hide it.
            Button button = row.getLabRequestButton();
            button.setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                    if (getLabRequestExecutables().size() == 1) {
                        button.setContextMenu(null);
                        button.setVisible(false);
                        listeners.forEach(l -> l.onRunLabRequest(null));
                    } else {
                        ContextMenu labRequestMenu = getLabRequestMenu();
                        labRequestMenu.setUserData(button);
                        button.setContextMenu(labRequestMenu);
                        button.getContextMenu().show(button, mouseEvent.getScreenX(), mouseEvent.getScreenY());
                    }
                }
            });

            // Blood-pressure rows get left/right toggles; createLeftRightButton also registers
            // them for mirroring.
            if (FXParametersUtility.isAnyBloodPressure(entry)) {
                row.addExtraControl(createLeftRightButton(resultValue.getCode()));
            }

            // Properties are bound only after the extra control is attached to the row.
            row.bindProperties();

            // Calculated rows are left out of the recalculation trigger, so only user-editable
            // values start a pass of setCalculatedValues.
            if (!row.isCalculatedField()) {
                resultValue.valueProperty().addListener(resultValueListener);
            }

            // Every row, calculated or not, reports value changes to the inherited contact form
            // listener.
            resultValue.valueProperty().addListener(contactFormChangeListener);

            // Runs on both focus gain and loss; saves only when the row reports a change and then
            // resets the flag, so leaving an unchanged field sends nothing. Styles of all rows are
            // refreshed each time.
            ChangeListener<Boolean> focusListener = (observable, oldVal, newVal) -> {
                // save on focus change
                if (row.hasChanged()) {
                    listeners.forEach(l -> l.onSaveParameters(row.getModel()));
                    row.resetChanged();
                }
                configureValueFieldStyles();
            };
            // The same listener watches the value and extra info fields, and is stored per row for
            // later removal.
            row.getValueField().focusedProperty().addListener(focusListener);
            row.getExtraInfoTextField().focusedProperty().addListener(focusListener);
            focusListenersMap.put(row, focusListener);

            return row;
        }
        // Not a result-value entry: no line.
        return null;
    }

    @Override
    public void attach() {
        // init has to run before the view manager places this view; it builds the grid only on the
        // first call.
        init();
        viewManager.attach(this, ViewLocation.PARAMETER_OBJECTIVE_SECTION);
    }

    @Override
    public void detach() {
        // Detached from its location first, then the base class tears down its own state.
        viewManager.detach(this, ViewLocation.PARAMETER_OBJECTIVE_SECTION);
        super.detach();
    }

    @Override
    public void done() {
        // The progress indicator is stacked over the parameter lines in init; done hides it and
        // disable shows it.
        progressIndicator.hide();
    }

    @Override
    public void disable() {
        progressIndicator.show();
    }

    public TransparentButton getAddNewObjectiveLineButton() {
        return addNewObjectiveLineButton;
    }

    /**
     * Created once and reused. Its managed flag follows its visibility, so when access rules hide
     * it, it also takes no layout space.
     */
    public StackPane getParametersPane() {
        if (this.parametersPane == null) {
            StackPane parametersPane = new StackPane();
            parametersPane.setId("parametersPanel");
            parametersPane.setAlignment(Pos.CENTER);
            parametersPane.getStyleClass().add("emr-grey-button-pane");
            parametersPane.managedProperty().bind(parametersPane.visibleProperty());
            this.parametersPane = parametersPane;
        }
        return this.parametersPane;
    }

    /**
     * Created once; its visibility is driven by evaluatePregnancyButton and the pregnancy CREATE
     * access rule.
     */
    public StackPane getPregnancyPane() {
        if (this.pregnancyPane == null) {
            StackPane pregnancyPane = new StackPane();
            pregnancyPane.setId("pregnancyPanel");
            pregnancyPane.setAlignment(Pos.CENTER);
            pregnancyPane.getStyleClass().add("emr-grey-button-pane");
            this.pregnancyPane = pregnancyPane;
        }
        return this.pregnancyPane;
    }

    /**
     * Created once; its action is wired in init only when the user may create parameters.
     */
    public TransparentButton getParametersButton() {
        if (this.parametersButton == null) {
            TransparentButton parametersButton = new TransparentButton();
            parametersButton.setTooltip(
                    I18NControlDecorator.I18N(new Tooltip(), "tab.title.parameters.mouseover", recordLanguageProperty()));
            parametersButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-parameters-button");
            parametersButton.setId("CONTACTDETAILS_PARAMETERS_BUTTON");
            this.parametersButton = parametersButton;
        }
        return this.parametersButton;
    }

    /**
     * A primary click with exactly one coupling runs it directly. Otherwise the menu is attached,
     * shown at the click, then detached again, so the open menu stays up but a later secondary
     * click shows nothing.
     */
    public TransparentButton getDeviceCouplingButton() {
        if (this.deviceCouplingButton == null) {
            TransparentButton deviceCouplingButton = new TransparentButton();
            deviceCouplingButton.setTooltip(
                    new Tooltip(I18NUtility.getMessage("Subcontact.new.details.devicecoupling.mouseover")));
            deviceCouplingButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-devicecoupling-button");
            deviceCouplingButton.setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                    if (getDeviceCouplingExecutables().size() == 1) {
                        deviceCouplingButton.setContextMenu(null);
                        listeners.forEach(l -> l.onRunDeviceCoupling(getDeviceCouplingExecutables().get(0)));
                    } else {
                        deviceCouplingButton.setContextMenu(getDeviceCouplingMenu());
                        deviceCouplingButton.getContextMenu().show(deviceCouplingButton, mouseEvent.getScreenX(),
                                mouseEvent.getScreenY());
                        deviceCouplingButton.setContextMenu(null);
                    }
                }
            });
            this.deviceCouplingButton = deviceCouplingButton;
        }
        return this.deviceCouplingButton;
    }

    /**
     * Created once; init adds it to the pregnancy pane and wires it only with pregnancy CREATE
     * access.
     */
    public TransparentButton getPregnancyButton() {
        if (this.pregnancyButton == null) {
            TransparentButton pregnancyButton = new TransparentButton();
            pregnancyButton
                    .setTooltip(I18NControlDecorator.I18N(new Tooltip(), "tab.title.pregnancy", recordLanguageProperty()));
            pregnancyButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-pregnancy-button");
            pregnancyButton.setId("CONTACTDETAILS_PREGNANCY_BUTTON");
            this.pregnancyButton = pregnancyButton;
        }
        return this.pregnancyButton;
    }

    /**
     * The flag is always stored, but visibility is re-evaluated only with CREATE access; without
     * it the pane stays hidden by the access rule applied in init.
     */
    @Override
    public void setHasActivePregnancyEpisode(final boolean hasActivePregnancy) {
        this.hasActivePregnancyEpisode = hasActivePregnancy;
        if (accessManager.hasAccess(PREGNANCY_CREATE_ATTRIBUTES)) {
            evaluatePregnancyButton();
        }
    }

    /**
     * Registered both with the base class and the local set that this view notifies for parameter
     * events.
     */
    @Override
    public void addListener(final ParameterObjectiveSectionViewListener parameterObjectiveSectionViewListener) {
        super.addListener(parameterObjectiveSectionViewListener);
        listeners.add(parameterObjectiveSectionViewListener);
    }

    @Override
    public void removeListener(final ParameterObjectiveSectionViewListener parameterObjectiveSectionViewListener) {
        super.removeListener(parameterObjectiveSectionViewListener);
        listeners.remove(parameterObjectiveSectionViewListener);
    }

    /**
     * Ids that get editable rows; read by the visitor for each parameter group.
     */
    public List<Long> getParameterResultCodeIds() {
        return parameterResultCodeIds;
    }

    @Override
    public void setParameterResultCodeIds(final List<Long> ids) {
        this.parameterResultCodeIds = ids;
    }

    /**
     * The list is stored even when null, for later reuse by updateParameterGroup. For each row,
     * entries whose code is among the row's related ids are sorted newest action date first and
     * the first is shown, so of two matching entries the later one wins. Entries that are not
     * parameter group entries are read as lab result entries.
     */
    @Override
    public void showLastParameterValues(final List<? extends FXSubContactItem> entries) {
        lastValues = entries;
        if (entries != null) {
            parameterLines.getChildren().forEach(node -> {
                if (node instanceof ParameterRow) {
                    final ParameterRow pane = (ParameterRow) node;

                    Long currentResultCodeId = pane.getModel().getEntry().getResultCode().getId();
                    List<Long> resultCodeIds = FXParametersUtility.getRelatedParameterIds(currentResultCodeId);

                    final List<FXSubContactItem> relatedEntries = entries.stream().filter(
                            entry -> resultCodeIds.contains(entry instanceof FXParameterGroupEntry
                                    ? ((FXParameterGroupEntry) entry).getEntry().getResultCode().getId()
                                    : ((FXLabResultEntry) entry).getResultEntry().getCode())).sorted(
                            (p1, p2) -> p2.getActionDate().compareTo(p1.getActionDate())).collect(Collectors.toList());
                    if (CollectionUtils.isNotEmpty(relatedEntries)) {
                        FXSubContactItem item = relatedEntries.get(0);
                        pane.showLastParameterValue(item, getRecordLanguage(), ParameterRow.Visualisation.CONTACT);
                    }
                }
            });

            // Only parameter group entries feed the calculations; lab result entries are used only
            // for display.
            List<FXParameterGroupEntry> parameterGroupEntries = entries.stream()
                    .filter(entry -> entry instanceof FXParameterGroupEntry).map(entry -> (FXParameterGroupEntry) entry)
                    .collect(Collectors.toList());

            // Calculations format with the record language's locale, else the user's language
            // locale.
            Locale locale = getRecordLanguage() != null ? getRecordLanguage().getLocale()
                    : context.getUserLanguage().getLocale();

            // Here a calculated row receives its result as prompt text rather than a value, so it
            // shows as a suggestion; a parse, missing-element or not-implemented failure clears
            // the row's value instead.
            for (Map.Entry<ParameterRow, ParameterCalculation> entry : parameterCalculations.entrySet()) {
                ParameterRow parameterPane = entry.getKey();
                ParameterCalculation calculation = entry.getValue();

                try {
                    PromptTextSwitch.setPromptText(parameterPane.getValueField(),
                            calculation.calculate(locale, parameterGroupEntries, getPatient()));
                } catch (ParseException | NoSuchElementException | NotImplementedException e) {
                    parameterPane.setValue(null);
                }
            }

            // Prompt texts changed above, so filled/empty styles are recomputed.
            configureValueFieldStyles();
        }
    }

    /**
     * Returns the row's own value, or its prompt text when the value is blank; for calculated rows
     * the prompt text is what showLastParameterValues put there.
     */
    @Override
    public String getParameterValue(final Long code) {
        ParameterRow parameterRow = findParameterRow(code);
        if (StringUtils.isBlank(parameterRow.getValue())) {
            return parameterRow.getPromptText();
        }
        return parameterRow.getValue();
    }

    /**
     * All parameter rows are torn down first and rebuilt from the single group below; with a null
     * group the section is left without rows.
     */
    @Override
    public void updateParameterGroup(final FXParameterGroup parameterGroup) {
        unbindParameterLines();

        if (parameterGroup != null) {
            // Asserts run only when assertions are enabled; they state that model and group
            // reference each other.
            assert getModel() != null;
            assert parameterGroup.getSubContacts().contains(getModel());
            assert getModel().getSubContactItems().contains(parameterGroup);

            // Returns -1 when the group has no objective line yet; otherwise its old summary line
            // is removed before a new one is built.
            int position = findOldItemLinePosition(parameterGroup, objectiveLines, itemObjectiveLines);
            if (position > -1) {
                itemObjectiveLines.remove(parameterGroup);
                objectiveLines.getChildren().remove(position);
            }
            // Rebinds without requesting focus, then reapplies the remembered last values to the
            // new rows.
            bindProperties(Collections.singletonList(parameterGroup), false);
            showLastParameterValues(lastValues);
        }
    }

    /**
     * Chains the value fields of non-calculated rows in row order after previousNode, so
     * calculated rows are skipped; the base class continues the chain from the last value field.
     */
    @Override
    public Node configureFocusTraversalFlow(final Node previousNode) {
        Node previous = previousNode;

        for (Node row : parameterLines.getChildren()) {
            ParameterRow parameterRow = (ParameterRow) row;
            if (!parameterRow.isCalculatedField()) {
                Node valueTextField = parameterRow.getValueField();
                configureFocusTraversalFlow(previous, valueTextField);
                previous = valueTextField;
            }
        }

        return super.configureFocusTraversalFlow(previous);
    }

    /**
     * The new language is also pushed to the rows that have a calculation.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        parameterCalculations.keySet().forEach(row -> row.setRecordLanguage(recordLanguage));
    }

    /**
     * Created once with the device coupling button inside; visibility is set by
     * determineDeviceCouplingButtonVisibility.
     */
    public StackPane getDeviceCouplingPane() {
        if (this.deviceCouplingPane == null) {
            StackPane deviceCouplingPane = new StackPane();
            deviceCouplingPane.setId("labRequestPanel");
            deviceCouplingPane.setAlignment(Pos.CENTER);
            deviceCouplingPane.getStyleClass().add("emr-grey-button-pane");
            deviceCouplingPane.getChildren().add(getDeviceCouplingButton());
            this.deviceCouplingPane = deviceCouplingPane;
        }
        return this.deviceCouplingPane;
    }

    /**
     * Created once; its items are replaced by setDeviceCouplingExecutables.
     */
    public ContextMenu getDeviceCouplingMenu() {
        if (deviceCouplingMenu == null) {
            deviceCouplingMenu = new ContextMenu();
        }
        return deviceCouplingMenu;
    }

    public List<FXDeviceCouplingConfigurationData> getDeviceCouplingExecutables() {
        return deviceCouplings;
    }

    /**
     * Rebuilds the menu from scratch: items are cleared, then one item per coupling is added, each
     * firing onRunDeviceCoupling with its own configuration.
     */
    private void setDeviceCouplingExecutables(final List<FXDeviceCouplingConfigurationData> deviceCouplings) {
        this.deviceCouplings = deviceCouplings;

        List<MenuItem> deviceCouplingMenuItems = getDeviceCouplingMenu().getItems();

        deviceCouplingMenuItems.clear();
        for (FXDeviceCouplingConfigurationData deviceCoupling : deviceCouplings) {
            DeviceCouplingMenuItem menuItem = new DeviceCouplingMenuItem(deviceCoupling);
            menuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onRunDeviceCoupling(deviceCoupling)));
            deviceCouplingMenu.getItems().add(menuItem);
        }
    }

    /**
     * Listeners are told first, then every row's toggle for that side is selected, or all are
     * cleared for NONE. Selecting another row's toggle fires its group listener, which re-enters
     * here; this settles because a group already on the chosen toggle reports no change.
     */
    protected void onBloodPressureSideChosen(final BloodPressureSide side) {
        listeners.forEach(listener -> listener.onBloodPressureSideChosen(side));
        switch (side) {
        case LEFT:
            selectBPButtons(leftBPToggleButtons, true);
            break;
        case RIGHT:
            selectBPButtons(rightBPToggleButtons, true);
            break;
        default:
            selectBPButtons(leftBPToggleButtons, false);
            selectBPButtons(rightBPToggleButtons, false);
            break;
        }
    }

    /**
     * Runs its body only when the grid has no children yet, so repeated attach calls do not stack
     * duplicate layout.
     */
    @Override
    protected void init() {

        if (getChildren().isEmpty()) {
            super.init();

            // Swaps the base grid style for the parameter-objective one.
            getStyleClass().remove("contact-details-gridpane");
            getStyleClass().add("parameter-objective-gridpane");

            add(buildSOEPLabel("Medical.Subcontact.new.objective"), 0, 0);

            progressIndicator.setAlignment(Pos.CENTER);
            // Parameter rows and the progress indicator share a stack, so the indicator overlays
            // the rows; the stack spans four columns in row 1.
            StackPane parametersPane = new StackPane(parameterLines, progressIndicator);
            parametersPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
            add(parametersPane, 0, 1, 4, 1);
            add(objectiveLines, 1, 2, 2, 1);

            // The add-line button container sits in column 3 next to the objective lines in row 2.
            add(buildAddNewLineButtonContainer(getAddNewObjectiveLineButton()), 3, 2);

            // Both panes are hidden for users without CREATE access; the buttons below are added
            // only for users who have it.
            viewManager.applyAccessAttributes(getParametersPane(), PARAMETER_CREATE_ATTRIBUTES, ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(getPregnancyPane(), PREGNANCY_CREATE_ATTRIBUTES, ViewAccessAction.HIDE);

            if (accessManager.hasAccess(PARAMETER_CREATE_ATTRIBUTES)) {
                getParametersPane().getChildren().add(getParametersButton());
                getParametersButton().setOnAction(actionEvent -> listeners.forEach(l -> l.onParametersCreate()));
            }
            if (accessManager.hasAccess(PREGNANCY_CREATE_ATTRIBUTES)) {
                getPregnancyPane().getChildren().add(getPregnancyButton());
                getPregnancyButton().setOnAction(actionEvent -> listeners.forEach(l -> l.onPregnancyFollowUpCreate()));
            }

            // Sets the pregnancy pane's initial visibility from the stored episode flag.
            if (accessManager.hasAccess(PREGNANCY_CREATE_ATTRIBUTES)) {
                evaluatePregnancyButton();
            }

            // Weak listeners let this singleton be collected independently of the context
            // properties; the strong listener fields keep the lambdas alive meanwhile.
            SyncProperties.sync(context.clientConfigurationDataProperty())
                    .addListener(new WeakChangeListener<>(clientConfigurationDataListener));
            SyncProperties.sync(context.userConfigurationProperty())
                    .addListener(new WeakChangeListener<>(userConfigurationListener));
        }
    }

    /**
     * The base class path requests focus after binding; updateParameterGroup uses the overload
     * with false.
     */
    @Override
    protected void bindProperties(final Collection<FXSubContactItem> subContactItems) {
        bindProperties(subContactItems, true);
    }

    /**
     * Parameter rows, objective lines and their item map are all cleared before the base class
     * unbinds, so no line outlives its sub-contact.
     */
    @Override
    protected void unbindProperties(final FXSubContact subContact) {
        unbindParameterLines();
        objectiveLines.getChildren().clear();
        itemObjectiveLines.clear();
        super.unbindProperties(subContact);
    }

    /**
     * The base container also receives the parameters, pregnancy and device coupling panes, each
     * wrapped by buildClipContainer.
     */
    @Override
    protected HBox buildAddNewLineButtonContainer(final TransparentButton button) {
        HBox container = super.buildAddNewLineButtonContainer(button);
        moveNodes(container, buildClipContainer(getParametersPane()), buildClipContainer(getPregnancyPane()),
                buildClipContainer(getDeviceCouplingPane()));

        return container;
    }

    /**
     * Only items that have an objective line are removed here, and the section is marked dirty;
     * items without one are ignored.
     */
    @Override
    protected void removeSubContactItem(final FXSubContactItem removedItem) {
        if (itemObjectiveLines.containsKey(removedItem)) {
            Node line = itemObjectiveLines.get(removedItem);
            itemObjectiveLines.remove(removedItem);
            objectiveLines.getChildren().remove(line);
            setDirty();
        }
    }

    /**
     * The base class treats objectiveLines as this section's item line container.
     */
    @Override
    protected VBox getItemLines() {
        return objectiveLines;
    }

    /**
     * Once the systolic field holds three characters while focused, focus moves to the diastolic
     * field: 12 stays, 120 jumps. runLater defers the move until the current text change has
     * finished. Nothing is wired unless both rows exist.
     */
    private void addBloodPressureFlow() {
        ParameterRow systolicParameter = findParameterRow(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
        ParameterRow diastolicParameter = findParameterRow(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE);

        if (systolicParameter != null && diastolicParameter != null) {
            Node valueField = systolicParameter.getValueField();
            if (valueField instanceof TextField) {
                ((TextField) valueField).textProperty()
                        .addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
                            if (valueField.isFocused() && newValue.length() == 3) {
                                Platform.runLater(() -> diastolicParameter.getValueField().requestFocus());
                            }
                        });
            }
        }
    }

    /**
     * Returns the first row, in display order, whose entry code is among the related ids of the
     * given code, or null when none matches.
     */
    private ParameterRow findParameterRow(final Long code) {
        return parameterLines.getChildren().stream().filter(n -> n instanceof ParameterRow)
                .map(n -> (ParameterRow) n)
                .filter(row -> FXParametersUtility.getRelatedParameterIds(code).contains(row.getModel().getEntry().getCode()))
                .findFirst().orElse(null);
    }

    /**
     * Lazily creates an empty list so click handlers can check its size before any configuration
     * has arrived.
     */
    private List<String> getLabRequestExecutables() {
        if (labRequestExecutables == null) {
            labRequestExecutables = new ArrayList<>();
        }

        return labRequestExecutables;
    }

    /**
     * The menu is rebuilt from the paths; each label is the file name without its extension, so
     * tools/order.exe shows as order. Paths ending in .url use the localized message keyed by that
     * name instead.
     */
    private void setLabRequestExecutables(final List<String> labRequestExecutables) {
        this.labRequestExecutables = labRequestExecutables;

        List<MenuItem> labRequestMenuItems = getLabRequestMenu().getItems();

        labRequestMenuItems.clear();
        for (String executablePath : labRequestExecutables) {
            String executableFileName = new File(executablePath).getName();
            String executableName = executableFileName.substring(0, executableFileName.lastIndexOf("."));

            LabRequestMenuItem menuItem = new LabRequestMenuItem(executableName, executablePath);
            if (executablePath.endsWith(".url")) {
                menuItem.setText(I18NUtility.getMessageForLanguage("webbasedlabrequest." + executableName, getRecordLanguage()));
            } else {
                menuItem.setText(executableName);
            }
            // If the menu was opened from a row's button, that button is hidden, and then
            // listeners run the chosen path.
            menuItem.setOnAction(actionEvent -> {
                if (getLabRequestMenu().getUserData() != null) {
                    ((Button) getLabRequestMenu().getUserData()).setVisible(false);
                }
                listeners.forEach(l -> l.onRunLabRequest(executablePath));
            });
            labRequestMenu.getItems().add(menuItem);
        }
    }

    private ContextMenu getLabRequestMenu() {
        if (labRequestMenu == null) {
            labRequestMenu = new ContextMenu();
        }

        return labRequestMenu;
    }

    /**
     * Each row gets its own toggle group of a left and a right toggle, kept out of keyboard focus
     * traversal.
     */
    private HBox createLeftRightButton(final Long code) {
        ToggleGroup toggleGroup = new ToggleGroup();

        ToggleButton leftToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.left",
                recordLanguageProperty());
        leftToggle.setToggleGroup(toggleGroup);
        leftToggle.setFocusTraversable(false);
        leftToggle.getStyleClass().add("bloodpressure-toggle-button");
        leftToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.left.mouseover",
                recordLanguageProperty()));
        leftBPToggleButtons.add(leftToggle);

        ToggleButton rightToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.right",
                recordLanguageProperty());
        rightToggle.setToggleGroup(toggleGroup);
        rightToggle.setFocusTraversable(false);
        rightToggle.getStyleClass().add("bloodpressure-toggle-button");
        rightToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.right.mouseover",
                recordLanguageProperty()));
        rightBPToggleButtons.add(rightToggle);

        // The initial selection follows the row's result code; a code that is neither side leaves
        // both unselected.
        if (FXParametersUtility.isBloodPressureLeft(code)) {
            toggleGroup.selectToggle(leftToggle);
        } else if (FXParametersUtility.isBloodPressureRight(code)) {
            toggleGroup.selectToggle(rightToggle);
        }

        // Selecting left or right reports that side; deselecting both reports NONE.
        toggleGroup.selectedToggleProperty().addListener((ChangeListener<Toggle>) (observable, oldValue, newValue) -> {
            if (newValue == leftToggle) {
                onBloodPressureSideChosen(BloodPressureSide.LEFT);
            } else {
                if (newValue == rightToggle) {
                    onBloodPressureSideChosen(BloodPressureSide.RIGHT);
                } else {
                    onBloodPressureSideChosen(BloodPressureSide.NONE);
                }
            }
        });

        // Right-aligned, never grown horizontally, with left padding to separate it from the
        // field.
        HBox leftRightBtn = new HBox(new Node[] { leftToggle, rightToggle });
        leftRightBtn.setAlignment(Pos.CENTER_RIGHT);
        HBox.setHgrow(leftRightBtn, Priority.NEVER);
        leftRightBtn.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));

        return leftRightBtn;
    }

    /**
     * Selecting a toggle switches its group to it; passing false clears each group's selection
     * instead.
     */
    private void selectBPButtons(final List<ToggleButton> toggleButtons, final boolean selected) {
        toggleButtons.forEach(btn -> {
            if (selected) {
                btn.getToggleGroup().selectToggle(btn);
            } else {
                btn.getToggleGroup().selectToggle(null);
            }
        });
    }

    /**
     * Items are ordered by type rank, then by free text ignoring case, and only items with neither
     * a revision nor an outdater get a line. The follow-up steps run afterwards because
     * blood-pressure flow and lab request visibility both need the rows that have just been built.
     */
    private void bindProperties(final Collection<FXSubContactItem> subContactItems, final boolean requestFocus) {

        if (CollectionUtils.isNotEmpty(subContactItems)) {
            subContactItems.stream().sorted((a, b) -> {
                int byType = a.accept(sortOrderVisitor).compareTo(b.accept(sortOrderVisitor));
                if (byType != 0) {
                    return byType;
                }
                return a.getFreeTextContent().compareToIgnoreCase(b.getFreeTextContent());
            }).forEach(subContactItem -> {
                if (subContactItem.getRevision() == null && subContactItem.getOutdater() == null) {
                    subContactItem.accept(addSubContactItemVisitor);
                }
            });
        }

        // Device coupling visibility is refreshed from the current client configuration.
        determineDeviceCouplingButtonVisibility(context.getClientConfigurationData());
        addBloodPressureFlow();
        determineLabRequestButtonVisibility(context.getClientConfigurationData(), context.getUserConfiguration());
        // Listeners rebuild the focus chain, requesting focus only when the caller asked for it.
        listeners.forEach(l -> l.onConfigureFocusTraversalFlow(requestFocus));
    }

    /**
     * Each row is unbound and loses the exact focus listener stored for it, plus both value
     * listeners; the cast holds because only result-value entries ever become rows. Calculations
     * and rows are then dropped together.
     */
    private void unbindParameterLines() {
        parameterLines.getChildren().forEach(child -> {
            if (child instanceof ParameterRow) {
                ParameterRow row = (ParameterRow) child;
                row.unbindProperties();
                row.getValueField().focusedProperty().removeListener(focusListenersMap.get(row));
                row.getExtraInfoTextField().focusedProperty().removeListener(focusListenersMap.get(row));

                FXResultValue resultValue = (FXResultValue) row.getModel().getEntry();
                resultValue.valueProperty().removeListener(contactFormChangeListener);
                resultValue.valueProperty().removeListener(resultValueListener);
            }
        });

        parameterCalculations.clear();
        parameterLines.getChildren().clear();
    }

    /**
     * Does nothing while there are no rows. Each calculated row gets its result as its value; a
     * ParseException or NotImplementedException clears it, while NoSuchElementException leaves the
     * previous value. Input is rebuilt for every calculation.
     */
    private void setCalculatedValues() {
        if (CollectionUtils.isEmpty(parameterLines.getChildren())) {
            return;
        }

        Locale locale = getRecordLanguage() != null ? getRecordLanguage().getLocale()
                : context.getUserLanguage().getLocale();
        for (Map.Entry<ParameterRow, ParameterCalculation> entry : parameterCalculations.entrySet()) {
            ParameterRow parameterRow = entry.getKey();
            ParameterCalculation calculation = entry.getValue();

            try {
                String value = calculation.calculate(locale, getFilteredParametersWithPreviousValues(), getPatient());
                parameterRow.setValue(value);
            } catch (ParseException | NotImplementedException e) {
                parameterRow.setValue(null);
            } catch (NoSuchElementException ignored) {
            }
        }
    }

    /**
     * Cloning keeps the row values written below out of the shown entries. The result is the
     * clones with on-screen values applied, plus patient context parameters whose result code is
     * not among them.
     */
    @SuppressWarnings("unchecked")
    private List<FXSubContactItem> getFilteredParametersWithPreviousValues() {
        // clone model
        List<FXSubContactItem> subContactItemClones = getParameterSetModel().stream().map(FXParameterGroupEntry::clone)
                .collect(Collectors.toList());

        // set field value on model
        subContactItemClones.forEach(pge -> {
            // A clone takes its row's value, else the row's prompt text, else an empty string;
            // clones without a row keep their cloned value.
            Long currentCode = FXParametersUtility.getResultCode(pge);
            ParameterRow field = findParameterRow(currentCode);
            if (field != null) {
                String modelValue = ((FXResultValue) field.getModel().getEntry()).getValue();
                if (StringUtils.isNotBlank(modelValue)) {
                    ((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue(modelValue);
                } else if(StringUtils.isNotBlank(field.getPromptText())) {
                    ((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue(field.getPromptText());
                } else {
                    ((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue("");
                }
            }
        });

        // merge with last parameters so we can retrieve values not visible on screen yet
        List<FXSubContactItem> lastParameterValues = context.getPatientContext(getPatient()).getParameters();
        // Context parameters fill gaps only: with A and B on screen and B and C in the context,
        // only C is appended, as a clone.
        if (lastParameterValues != null) {
            List<Long> addedResultCodeIds = subContactItemClones.stream().map(entry -> FXParametersUtility.getResultCode(entry))
                    .collect(Collectors.toList());

            subContactItemClones.addAll(lastParameterValues.stream().filter(
                    parameter -> !addedResultCodeIds.contains(FXParametersUtility.getResultCode(parameter)))
                    .map(FXSubContactItem::clone)
                    .collect(Collectors.toList()));
        }

        return subContactItemClones;
    }

    /**
     * Visibility follows the episode flag set through setHasActivePregnancyEpisode.
     */
    private void evaluatePregnancyButton() {
        getPregnancyPane().setVisible(hasActivePregnancyEpisode());
    }

    private boolean hasActivePregnancyEpisode() {
        return hasActivePregnancyEpisode;
    }

    /**
     * Appends the line and records it so removeSubContactItem can find it.
     */
    private void addObjectiveLine(final FXSubContactItem subContactItem, final Node line) {
        objectiveLines.getChildren().add(line);
        itemObjectiveLines.put(subContactItem, line);
    }

    /**
     * Builds an icon, a label bound to the entry's free text, link, edit and delete buttons. The
     * label binding is registered for unbinding by the base class.
     */
    private Node buildPregnancyFollowUpEntryLine(final FXPregnancyFollowUpEntry newPregnancyFollowUpEntry) {
        HBox line = buildSubContactItemLine();

        Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-pregnancy-button");

        PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(newPregnancyFollowUpEntry.freeTextContentProperty()));
        propertiesToUnbind.add(freeTextLabel.textProperty());

        Tooltip tooltip = new Tooltip();
        // The tooltip follows the label text and wraps at a scaled width.
        tooltip.textProperty().bind(freeTextLabel.textProperty());
        tooltip.setPrefWidth(FXTools.scaleEmsToScreen(50.0));
        tooltip.setWrapText(true);
        freeTextLabel.setPermanentTooltip(tooltip);

        Button linkButton = buildLinkButton(newPregnancyFollowUpEntry);

        Button editButton = buildEditButton();
        editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onPregnancyFollowUpEntryEdit(newPregnancyFollowUpEntry)));
        // Edit and delete buttons are hidden for users without pregnancy UPDATE or DELETE access.
        viewManager.applyAccessAttributes(editButton, PREGNANCY_UPDATE_ATTRIBUTES, ViewAccessAction.HIDE);

        Node deleteButton = buildDeleteButton(line, newPregnancyFollowUpEntry);
        viewManager.applyAccessAttributes(deleteButton, PREGNANCY_DELETE_ATTRIBUTES, ViewAccessAction.HIDE);

        line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, editButton, deleteButton);

        return line;
    }

    /**
     * Empty groups get no line. Otherwise the group's free text becomes a summary of the given
     * entries and the line is inserted at index 0, ahead of the other objective lines.
     */
    private void addParametersItem(final FXParameterGroup newParameterGroup, final Node line,
            final List<FXParameterGroupEntry> otherEntries) {
        if (!FXParametersUtility.isParameterGroupEmpty(newParameterGroup)) {
            newParameterGroup.setFreeTextContent(createParametersLabelText(newParameterGroup, false, otherEntries));
            objectiveLines.getChildren().add(0, line);
            itemObjectiveLines.put(newParameterGroup, line);
        }
    }

    private void addParameterEntryItem(final Node line) {
        parameterLines.getChildren().add(line);
    }

    /**
     * The label follows the group's free text, but the tooltip text is computed once here from
     * itemToShow and does not update later.
     */
    private Node buildParameterGroupLine(final FXParameterGroup newParameterGroup,
            final List<FXParameterGroupEntry> itemToShow) {
        HBox line = buildSubContactItemLine();

        Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-parameters-button");

        PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(newParameterGroup.freeTextContentProperty()));
        propertiesToUnbind.add(freeTextLabel.textProperty());

        Tooltip tooltip = new Tooltip(createParametersLabelText(newParameterGroup, true, itemToShow));
        freeTextLabel.setPermanentTooltip(tooltip);

        Button editButton = buildEditButton();
        // Edit hands the whole group to listeners; delete uses the base delete button for this
        // line.
        editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onParametersEdit(newParameterGroup)));

        Node deleteButton = buildDeleteButton(line, newParameterGroup);

        line.getChildren().addAll(iconLabel, freeTextLabel, editButton, deleteButton);

        return line;
    }

    /**
     * Works on a clone so the group's own entries are untouched; entries not in itemsToShow are
     * dropped before the text is built, in tooltip or label form.
     */
    private String createParametersLabelText(final FXParameterGroup parameterGroup, final boolean isTooltipText,
            final List<FXParameterGroupEntry> itemsToShow) {
        FXParameterGroup filteredGroup = parameterGroup.clone();
        filteredGroup.getParameterGroupEntries().retainAll(itemsToShow);

        return FXParametersUtility.createParameterGroupText(getRecordLanguage(), filteredGroup, isTooltipText);
    }

    /**
     * A value field counts as filled when either its prompt text or its value is non-blank; the
     * extra info field is judged on its own text alone.
     */
    private void configureValueFieldStyles() {
        parameterLines.getChildren().forEach(node -> {
            if (node instanceof ParameterRow) {
                ParameterRow parameter = (ParameterRow) node;

                Node valueField = parameter.getValueField();

                boolean applyFilledStyle = StringUtils.isNotBlank(PromptTextSwitch.getPromptText(valueField))
                        || StringUtils.isNotBlank(parameter.getValue());

                HBox box = parameter.getFormFieldContainer();
                box.getStyleClass().removeAll(EMPTY_STYLE, FILLED_STYLE);
                box.getStyleClass().add(applyFilledStyle ? FILLED_STYLE : EMPTY_STYLE);

                HBox extraInfoFieldContainer = parameter.getExtraInfoFieldContainer();
                extraInfoFieldContainer.getStyleClass().removeAll(EMPTY_STYLE, FILLED_STYLE);
                extraInfoFieldContainer.getStyleClass()
                        .add(StringUtils.isNotBlank(parameter.getExtraInfoTextField().getText()) ? FILLED_STYLE : EMPTY_STYLE);
            }
        });
    }

    /**
     * Nothing happens without a client configuration or without rows. The executables folder is
     * passed only when the client enables lab requests and names a non-blank folder; the menu is
     * rebuilt only when lab requests are enabled, and visibility is applied either way.
     */
    private void determineLabRequestButtonVisibility(final FXClientConfigurationData clientConfigurationData,
            final FXUserConfiguration userConfiguration) {

        if (clientConfigurationData == null) {
            return;
        }

        if (CollectionUtils.isNotEmpty(parameterLines.getChildren())) {
            boolean labRequestEnabled = LabResultUtils.isLabRequestEnabled(clientConfigurationData, userConfiguration);
            if (labRequestEnabled) {
                String labRequestExecutables = clientConfigurationData.getLabRequestEnabled()
                        && StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder())
                                ? clientConfigurationData.getLabRequestExeFolder()
                                : null;
                setLabRequestExecutables(LabResultUtils.getAllLabRequestApps(labRequestExecutables, userConfiguration));
            }

            setLabRequestButtonsVisible(labRequestEnabled);
        }
    }

    /**
     * Only rows holding a lab value have their lab request button shown or hidden.
     */
    private void setLabRequestButtonsVisible(final boolean visible) {
        parameterLines.getChildren().forEach(node -> {
            if (node instanceof ParameterRow) {
                ParameterRow pane = (ParameterRow) node;
                if (pane.isLabValue()) {
                    pane.setLabRequestButtonVisible(visible);
                }
            }
        });
    }

    /**
     * Needs both a model and a client configuration. The pane shows or hides with the enabled
     * flag, and the menu is rebuilt only when enabled.
     */
    private void determineDeviceCouplingButtonVisibility(final FXClientConfigurationData clientConfigurationData) {

        if (getModel() == null || clientConfigurationData == null) {
            return;
        }

        boolean deviceCouplingEnabled = clientConfigurationData.getDeviceCouplingEnabled();

        StackPane deviceCouplingPane = getDeviceCouplingPane();
        deviceCouplingPane.setVisible(deviceCouplingEnabled);

        if (deviceCouplingEnabled) {
            setDeviceCouplingExecutables(clientConfigurationData.getDeviceCouplingConfigurations());
        }
    }

    /**
     * Builds a line for each item type; bindProperties calls it only for items with no revision
     * and no outdater.
     */
    protected class AddSubContactItemVisitor extends Visitor<ISubContactItem> {

        /**
         * Skips groups with no entries and runs only when result code ids are configured. Entries
         * whose result code is configured become rows; other entries with a non-blank value are
         * gathered into one summary line; entries without a result code are ignored.
         */
        @Override
        public ISubContactItem visitParameterGroup(final IParameterGroup parameterGroup) {
            FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;

            List<Long> resultCodeIds = getParameterResultCodeIds();

            if (!fxParameterGroup.getParameterGroupEntries().isEmpty() && CollectionUtils.isNotEmpty(resultCodeIds)) {
                // This group's entries become the base model for calculations.
                setParameterSetModel(fxParameterGroup.getParameterGroupEntries());
                List<FXParameterGroupEntry> otherEntries = new ArrayList<>();
                fxParameterGroup.getParameterGroupEntries().stream()
                        .filter(fxEntry -> fxEntry.getEntry().getResultCode() != null).forEach(fxEntry -> {

                            if (fxEntry.getEntry().getResultCode() != null
                                    && resultCodeIds.contains(fxEntry.getEntry().getResultCode().getId())) {
                                Node line = buildParameterSetGroupEntryLine(fxEntry);
                                if (line != null) {
                                    addParameterEntryItem(line);
                                }
                            } else if (StringUtils.isNotBlank(((FXResultValue) fxEntry.getEntry()).getValue())) {
                                otherEntries.add(fxEntry);
                            }
                        });
                // A summary line is built only when some non-row entry has a value.
                if (!otherEntries.isEmpty()) {
                    Node line = buildParameterGroupLine(fxParameterGroup, otherEntries);
                    addParametersItem(fxParameterGroup, line, otherEntries);
                }
            }

            return parameterGroup;
        }

        @Override
        public ISubContactItem visitPregnancyFollowUpEntry(final IPregnancyFollowUpEntry pregnancyFollowUpEntry) {
            FXPregnancyFollowUpEntry newPregnancyFollowUpEntry = (FXPregnancyFollowUpEntry) pregnancyFollowUpEntry;
            Node line = buildPregnancyFollowUpEntryLine(newPregnancyFollowUpEntry);
            addObjectiveLine(newPregnancyFollowUpEntry, line);
            return pregnancyFollowUpEntry;
        }

        /**
         * Only objective SOEP rules get a text area line; rules of other types are returned
         * untouched.
         */
        @Override
        public ISubContactItem visitSOEPRule(final ISOEPRule sOEPRule) {
            FXSOEPRule soepRule = (FXSOEPRule) sOEPRule;
            if (soepRule.getType() == SOEPRuleType.OBJECTIVE) {
                Node objectiveLine = buildTextAreaLine(soepRule, soepRule.freeTextContentProperty(), "freeTextContent", null);
                addSOEPRule(soepRule, objectiveLines, objectiveLine);
            }

            return sOEPRule;
        }
    }
}
