/*
 * Shows a patient's risks in a sortable, multi-select table beside a details area, with a legend
 * of per-type toggle buttons above it. When the selection changes, the details area shows one of
 * three lazily built detail panes, chosen by risk type. User actions are not carried out here but
 * forwarded to the registered RiskOverviewListener instances: double-click, context menu,
 * detail-pane buttons, legend toggles and confidentiality choices. Widgets are created on first
 * use by getter methods and kept in fields, so code should go through the getters. attach must run
 * first because init builds the layout once, setPatient rebinds the built panes to the new
 * patient's context, and one shared language property relabels every translated control.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXVisualisationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.RiskOverview;
import be.seldetor.emr.client.view.RiskOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

/**
 * One instance is shared by the injector, so listeners, patient and widgets outlive each detach
 * and later attach.
 */
@Singleton
public class FXRiskOverview extends StackPane implements RiskOverview {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Listeners are notified in registration order; adding the same listener twice keeps a single
     * entry.
     */
    protected final Collection<RiskOverviewListener> listeners = new LinkedHashSet<>();
    protected final AccessManager accessManager;
    /**
     * These six attribute sets are built once in the constructor and used for the per-row checks
     * in hasUpdateRights and hasDeleteRights; the detail panes and toggles build their own
     * equivalent sets when they apply visibility rules.
     */
    private final AccessAttributes updateAccessForContraIndication;
    private final AccessAttributes updateAccessForRiskInfomation;
    private final AccessAttributes updateAccessForFamilyHistory;
    private final AccessAttributes deleteAccessForContraIndication;
    private final AccessAttributes deleteAccessForRiskInformation;
    private final AccessAttributes deleteAccessForFamilyHistory;
    /**
     * Built by the field initializer before the constructor body runs; updateDetailsPane keeps at
     * most one detail pane in it at a time.
     */
    private final StackPane detailsPane = buildDetailsPane();
    /**
     * Every translated column header, label, tooltip and menu item is bound to this property
     * through I18NControlDecorator, so setting it once relabels the whole view.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Lets at most one legend toggle be selected; setSelectedRiskType clears it before choosing a
     * new one.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();
    private LoadingMask loadingMask;
    private TableView<FXRisk> riskTable;
    /**
     * The three detail panes stay null until their getter first runs; setPatient's bind and unbind
     * helpers skip a null pane, and the getter binds it to the current patient when it is built.
     */
    private FXRiskInfoOverviewDetailsPane riskInfoDetailsPane;
    private FXContraIndicationOverviewDetailsPane contraIndicationOverviewDetailsPane;
    private FXFamilyHistoryOverviewDetailsPane familyHistoryDetailsPane;
    private FlowPane legendBox;
    /**
     * The patient whose context the detail panes are bound to; setPatient reads the old value to
     * unbind before replacing it.
     */
    private FXPatient patient;
    /**
     * Supplies the entries of each row's confidentiality submenu; it starts empty, so the submenu
     * has no choices until setConfidentialities is called.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private ToggleButton riskTypeAllergyToggleButton;
    private ToggleButton riskTypeSocialInformationToggleButton;
    private ToggleButton riskTypeFamilyHistoryToggleButton;
    private ToggleButton riskTypeMedicalIntoleranceToggleButton;

    @Inject
    public FXRiskOverview(final ViewManager viewManager,
                          final Context context,
                          final AccessManager accessManager) {

        // Only stores collaborators and builds the access attribute sets; no widget is built here
        // apart from the details pane, so the layout waits for attach.
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        this.updateAccessForContraIndication = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                .crudTypes(CRUDType.UPDATE)
                .build();
        this.updateAccessForRiskInfomation = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                .crudTypes(CRUDType.UPDATE)
                .build();
        this.updateAccessForFamilyHistory = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                .crudTypes(CRUDType.UPDATE)
                .build();
        this.deleteAccessForContraIndication = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                .crudTypes(CRUDType.DELETE)
                .build();
        this.deleteAccessForRiskInformation = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                .crudTypes(CRUDType.DELETE)
                .build();
        this.deleteAccessForFamilyHistory = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                .crudTypes(CRUDType.DELETE)
                .build();
        setAlignment(Pos.TOP_LEFT);
    }


    /**
     * Counterpart of disable: re-enables input and hides the loading mask built by getLoadingMask.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    /**
     * Blocks input and shows the mask while work is in progress; done must be called to undo it.
     */
    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }


    /**
     * This view hosts no child views, so any attempt to attach or detach one throws.
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init runs before registering with the view manager so the view has content when placed; init
     * guards itself, so a second attach adds nothing twice.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.RISK_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.RISK_OVERVIEW);
    }


    @Override
    public void addListener(RiskOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RiskOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The details pane is cleared first so no risk from the previous model stays visible; a null
     * list leaves the table empty, and otherwise the rows are shown in the order
     * FXEntityUtils.sortRisks returns.
     */
    @Override
    public void setModel(List<FXRisk> risks) {
        TableView<FXRisk> riskTable = getRiskTable();
        updateDetailsPane(null);
        riskTable.getItems()
                .clear();
        if (risks != null) {
            riskTable.getItems()
                    .addAll(FXEntityUtils.sortRisks(risks, false));
        }
    }

    @Override
    public void selectTableRow(int index) {
        getRiskTable().getSelectionModel()
                .select(index);
    }

    @Override
    public FXRisk getSelectedRecord() {
        return getRiskTable().getSelectionModel()
                .getSelectedItem();
    }

    @Override
    public void delete() {
        deleteRisks();
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * Unbinding must use the old patient before the field is overwritten, because the unbind
     * helpers do nothing when their patient argument is null; a null new patient leaves the panes
     * unbound and with empty values.
     */
    @Override
    public void setPatient(FXPatient patient) {
        unbindContraIndicationPanePatientProperties(contraIndicationOverviewDetailsPane,
                this.patient);
        unbindRiskInfoPanePatientProperties(riskInfoDetailsPane,
                this.patient);
        unbindFamilyHistoryPanePatientProperties(familyHistoryDetailsPane,
                this.patient);
        this.patient = patient;
        bindContraIndicationPanePatientProperties(contraIndicationOverviewDetailsPane,
                patient);
        bindRiskInfoPanePatientProperties(riskInfoDetailsPane,
                patient);
        bindFamilyHistoryPanePatientProperties(familyHistoryDetailsPane,
                patient);
    }

    @Override
    public void setSelectedRiskType(RiskType selectedRiskType) {
        // Clearing the group first means a null type, or a type without a toggle such as
        // COMORBIDITY, ends with no toggle selected.
        toggleGroup.selectToggle(null);
        if (selectedRiskType != null) {
            switch (selectedRiskType) {
                // Selecting programmatically fires no ActionEvent, so listeners' onRiskTypeClicked
                // is not called for this change.
                case ALLERGY -> getRiskTypeAllergyToggleButton().setSelected(true);
                case MEDICAL_INTOLERANCE -> getRiskTypeMedicalIntoleranceToggleButton().setSelected(true);
                case SOCIAL_INFORMATION -> getRiskTypeSocialInformationToggleButton().setSelected(true);
                case FAMILY_HISTORY -> getRiskTypeFamilyHistoryToggleButton().setSelected(true);
            }
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Calling the pane getters here builds any pane that does not exist yet, so all three receive
     * the language right away.
     */
    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        getContraIndicationDetailsPane().setRecordLanguage(recordLanguage);
        getFamilyHistoryDetailsPane().setRecordLanguage(recordLanguage);
        getRiskInfoDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public SelectionState getSelectionState() {
        // Captures the table selection so it can be restored later through setSelectionState.
        return SelectionModelHelper.getSelectionState(getRiskTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(SelectionState selectionState) {
        if (selectionState != null) {
            // The cast requires a state produced by getSelectionState; after restoring it the
            // table scrolls to the focused row so it is visible.
            SelectionModelHelper.setSelectionState(getRiskTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            getRiskTable().scrollTo(getRiskTable().getSelectionModel().getFocusedIndex());
        }
    }

    /**
     * Runs only while the pane has no children, so the layout, legend and mask are built exactly
     * once.
     */
    protected void init() {
        if (getChildren().isEmpty()) {

            TableView<FXRisk> riskTable = getRiskTable();
            OverviewLayout<FXRisk> overviewLayout = new OverviewLayout<>(riskTable,
                    detailsPane,
                    risk -> {
                        if (risk != null) {
                            updateDetailsPane(risk);
                        }
                        return null;
                    });

            // Starting padding that leaves room for a single-line legend above the table; the
            // height listener below replaces it.
            overviewLayout.setPaddingToTableView(2.917, LengthUnit.EM);
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(),
                    "Medical.noitemselected",
                    recordLanguageProperty());

            FlowPane legendBox = getLegendBox();
            // The legend may wrap within half the view width less 10 pixels, so it stays in the
            // left half.
            legendBox.prefWrapLengthProperty()
                    .bind(this.widthProperty()
                            .divide(2)
                            .subtract(FXConstants.PIXELS_10));
            // keep the table below the legend, however high the legend wraps
            legendBox.heightProperty()
                    .addListener((observable, oldHeight, newHeight) -> overviewLayout.setPaddingToTableView(Math.max(FXTools.scaleEmsToScreen(2.917), newHeight.doubleValue()), LengthUnit.PX));
            // StackPane paints later children on top, so the legend sits over the layout and the
            // loading mask covers both.
            getChildren().addAll(overviewLayout, legendBox, getLoadingMask());
        }
    }

    /**
     * Builds the table and its columns on first call and returns the same instance after that.
     */
    protected TableView<FXRisk> getRiskTable() {
        if (this.riskTable == null) {

            Callback<TableColumn<FXRisk, RiskType>, TableCell<FXRisk, RiskType>> riskTypeCellFactory = FXVisualisationUtility.getRiskTypeCellFactory();
            PercentageTableColumn<FXRisk, RiskType> typeColumn = new PercentageTableColumn<>();
            // Cells of empty rows get no value, so the type cell factory receives null for them.
            typeColumn.setCellValueFactory(cellData -> {
                FXRisk risk = cellData.getValue();
                return risk != null ? risk.typeProperty() : null;
            });
            typeColumn.setCellFactory(riskTypeCellFactory);
            typeColumn.setPercentWidth(8.0d);
            typeColumn.setMinWidth(FXConstants.PIXELS_8);

            PercentageTableColumn<FXRisk, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "risks.overview.title", recordLanguageProperty());
            titleColumn.setCellValueFactory(cellData -> {
                FXRisk risk = cellData.getValue();
                return risk != null ? risk.freeTextContentProperty() : null;
            });
            // Titles show in cells with a tooltip, so text cut off by the column width can still
            // be read.
            titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            titleColumn.setPercentWidth(65.0d);
            titleColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXRisk, MaskedDate> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "risks.overview.date", recordLanguageProperty());
            // Pairs the synced action date with its mask so partial dates display through the
            // masked-date cell and sort with MaskedDateComparator.
            dateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue()
                    .actionDateProperty()), cellData.getValue()
                    .actionDateMaskProperty()));
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateColumn.setPercentWidth(23.0d);
            dateColumn.setMinWidth(FXConstants.PIXELS_50);
            dateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXRisk, FXRisk> authorColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "risks.overview.author", recordLanguageProperty());
            // The whole risk is the cell value, so the author cell and its comparator can read
            // whichever author fields they need.
            authorColumn.setCellValueFactory(cellData -> {
                FXRisk risk = cellData.getValue();
                return new SimpleObjectProperty<>(risk);
            });
            authorColumn.setCellFactory(column -> QuaroMexCellFactories.createAuthorFXRecordItemCell());
            authorColumn.setComparator(QuaroMexCellFactories.getAuthorFXRecordItemCellComparator());
            authorColumn.setPercentWidth(10.0d);
            authorColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableView<FXRisk> riskTable = new PercentageTableView<>();
            riskTable.getColumns()
                    .addAll(Arrays.asList(typeColumn, titleColumn, dateColumn, authorColumn));
            riskTable.setPlaceholder(I18NControlDecorator.I18N(new Label(),
                    "application.table.empty.message",
                    recordLanguageProperty()));
            // Rows are reused as the table scrolls; updateNonEmpty rebuilds the context menu for
            // each filled row so it reflects that row's risk and rights.
            riskTable.setRowFactory(tableView -> new TableRowBase<>() {

                @Override
                protected void updateNonEmpty(FXRisk risk) {
                    ContextMenu menu = buildContextMenu(tableView, this);
                    setContextMenu(menu);
                    // The double-click edit handler is only installed for risks the user may
                    // update.
                    setOnMouseClicked(null);
                    if (hasUpdateRights(risk)) {
                        setOnMouseClicked(mouseEvent -> {
                            // Any click count of two or more on the primary button counts, so a
                            // triple click also requests an edit.
                            if (mouseEvent.getButton() == MouseButton.PRIMARY && mouseEvent.getClickCount() >= 2 && risk != null) {
                                listeners.forEach(l -> l.onRiskEdit(risk));
                            }
                        });
                    }
                }
            });
            // Several risks can be selected together for deletion; edit actions still work on a
            // single risk.
            riskTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            riskTable.getSelectionModel()
                    .getSelectedIndices()
                    .addListener((InvalidationListener) property -> {
                        // When more than one row is selected the edit buttons of all three panes
                        // are disabled, because those buttons edit only the single item from
                        // getSelectedItem.
                        FXFamilyHistoryOverviewDetailsPane familyHistoryPane = getFamilyHistoryDetailsPane();
                        FXRiskInfoOverviewDetailsPane riskInfoPane = getRiskInfoDetailsPane();
                        FXContraIndicationOverviewDetailsPane contraIndicationOverviewDetailsPane = getContraIndicationDetailsPane();
                        boolean isMultiSelect = riskTable.getSelectionModel()
                                .getSelectedItems().size() > 1;
                        familyHistoryPane.getEditButton()
                                .setDisable(isMultiSelect);
                        riskInfoPane.getEditButton()
                                .setDisable(isMultiSelect);
                        contraIndicationOverviewDetailsPane.getEditButton()
                                .setDisable(isMultiSelect);
                    });

            // A fixed id lets the table be found by lookup or CSS.
            riskTable.setId("CREATERISKS_OVERVIEW_TABLE");
            this.riskTable = riskTable;
        }
        return this.riskTable;
    }

    /**
     * All three panes are reset to a null model and the details area emptied before a new pane is
     * chosen, so passing null leaves nothing shown.
     */
    protected void updateDetailsPane(FXRisk risk) {
        FXFamilyHistoryOverviewDetailsPane familyHistoryPane = getFamilyHistoryDetailsPane();
        FXRiskInfoOverviewDetailsPane riskInfoPane = getRiskInfoDetailsPane();
        FXContraIndicationOverviewDetailsPane contraIndicationOverviewDetailsPane = getContraIndicationDetailsPane();

        familyHistoryPane.setModel(null);
        riskInfoPane.setModel(null);
        contraIndicationOverviewDetailsPane.setModel(null);

        detailsPane.getChildren()
                .clear();

        if (risk != null) {
            switch (risk.getType()) {
                // The cast relies on each type being backed by the matching subclass; for example
                // an ALLERGY risk must be an FXContraIndication. A type not listed here leaves the
                // details area empty.
                case ALLERGY, MEDICAL_INTOLERANCE, COMORBIDITY, OTHER_CONTRAINDICATION -> {
                    contraIndicationOverviewDetailsPane.setModel((FXContraIndication) risk);
                    detailsPane.getChildren()
                            .add(contraIndicationOverviewDetailsPane);
                }
                case SOCIAL_INFORMATION -> {
                    riskInfoPane.setModel((FXRiskInformation) risk);
                    detailsPane.getChildren()
                            .add(riskInfoPane);
                }
                case FAMILY_HISTORY -> {
                    familyHistoryPane.setModel((FXFamilyHistory) risk);
                    detailsPane.getChildren()
                            .add(familyHistoryPane);
                }
            }
        }
    }

    /**
     * Created on first use so done, disable and init all share the same mask.
     */
    protected LoadingMask getLoadingMask() {

        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    protected FlowPane getLegendBox() {
        if (this.legendBox == null) {
            FlowPane legendBox = new FlowPane();
            legendBox.setVgap(FXConstants.PIXELS_5);
            legendBox.setHgap(FXConstants.PIXELS_32);
            legendBox.setAlignment(Pos.TOP_LEFT);
            // Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the StackPane does not stretch
            // the legend beyond its preferred size.
            legendBox.setMaxHeight(Double.NEGATIVE_INFINITY);
            legendBox.setMaxWidth(Double.NEGATIVE_INFINITY);
            legendBox.getStyleClass()
                    .add("legend-box");
            // The toggle getters attach each button to the shared toggle group and access rules as
            // a side effect of building it.
            legendBox.getChildren()
                    .addAll(getRiskTypeAllergyToggleButton(),
                            getRiskTypeMedicalIntoleranceToggleButton(),
                            getRiskTypeSocialInformationToggleButton(),
                            getRiskTypeFamilyHistoryToggleButton());
            this.legendBox = legendBox;
        }
        return this.legendBox;
    }

    /**
     * Shared with every translated control; subclasses can bind extra controls to it.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * The given list is stored as is and read each time a row's context menu is built.
     */
    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }

    /**
     * The edit button sends only the single selected risk, while the delete button sends the whole
     * selection through deleteRisks.
     */
    private FXContraIndicationOverviewDetailsPane getContraIndicationDetailsPane() {
        if (contraIndicationOverviewDetailsPane == null) {
            FXContraIndicationOverviewDetailsPane pane = new FXContraIndicationOverviewDetailsPane();
            pane.getEditButton()
                    .setOnAction(actionEvent -> {
                        FXRisk risk = getRiskTable().getSelectionModel()
                                .getSelectedItem();
                        listeners.forEach(l -> l.onRiskEdit((risk)));
                    });
            pane.getDeleteButton()
                    .setOnAction(actionEvent -> deleteRisks());
            // Binds to the patient already set, since setPatient skipped this pane while it was
            // still null.
            bindContraIndicationPanePatientProperties(pane, getPatient());
            // Edit and delete are hidden rather than disabled when the user lacks update or delete
            // rights on contra-indications.
            viewManager.applyAccessAttributes(pane.getEditButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                            .crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getDeleteButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                            .crudTypes(CRUDType.DELETE)
                            .build(),
                    ViewAccessAction.HIDE);
            contraIndicationOverviewDetailsPane = pane;
        }
        return contraIndicationOverviewDetailsPane;
    }

    private ToggleButton getRiskTypeAllergyToggleButton() {
        if (riskTypeAllergyToggleButton == null) {
            // Allergy and medication intolerance share the contra-indication domain, so one READ
            // right controls both toggles.
            riskTypeAllergyToggleButton =
                    buildRiskTypeToggleButton(RiskType.ALLERGY, "risks.overview.allergy", "risks.overview.allergy", toggleGroup, ModuleDomainEnum.MEDICAL_CONTRA_INDICATION);
        }
        return riskTypeAllergyToggleButton;
    }

    private ToggleButton getRiskTypeMedicalIntoleranceToggleButton() {
        if (riskTypeMedicalIntoleranceToggleButton == null) {
            riskTypeMedicalIntoleranceToggleButton =
                    buildRiskTypeToggleButton(RiskType.MEDICAL_INTOLERANCE, "risks.overviewmedicationintolerance", "risks.overviewmedicationintolerance",
                            toggleGroup, ModuleDomainEnum.MEDICAL_CONTRA_INDICATION);
        }
        return riskTypeMedicalIntoleranceToggleButton;
    }

    private ToggleButton getRiskTypeSocialInformationToggleButton() {
        if (riskTypeSocialInformationToggleButton == null) {
            // The label and tooltip keys differ here, unlike the allergy and intolerance toggles.
            riskTypeSocialInformationToggleButton =
                    buildRiskTypeToggleButton(RiskType.SOCIAL_INFORMATION, "risks.overview.socialprofession", "risks.overview.type.Social.mouseover",
                            toggleGroup, ModuleDomainEnum.MEDICAL_RISK_INFORMATION);
        }
        return riskTypeSocialInformationToggleButton;
    }

    private ToggleButton getRiskTypeFamilyHistoryToggleButton() {
        if (riskTypeFamilyHistoryToggleButton == null) {
            riskTypeFamilyHistoryToggleButton =
                    buildRiskTypeToggleButton(RiskType.FAMILY_HISTORY, "risks.overview.familyhistory", "risks.overview.type.familyHistory.mouseover",
                            toggleGroup, ModuleDomainEnum.MEDICAL_FAMILY_HISTORY);
        }

        return riskTypeFamilyHistoryToggleButton;
    }

    /**
     * Builds one legend toggle: a small circle colored for the risk type, a translated label and
     * tooltip, and membership in the given group.
     */
    private ToggleButton buildRiskTypeToggleButton(RiskType riskType, String text, String toolTip, ToggleGroup tg, ModuleDomainEnum moduleDomain) {
        Circle circle = new Circle(FXConstants.PIXELS_5);
        FXVisualisationUtility.updateColorAndStyle(circle, riskType);

        ToggleButton typeToggleButton = I18NControlDecorator.I18N(new ToggleButton(),
                text,
                recordLanguageProperty());
        typeToggleButton.getStyleClass()
                .add("graphic-toggle-button");
        typeToggleButton.setToggleGroup(tg);
        typeToggleButton.setGraphic(circle);
        typeToggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), toolTip, recordLanguageProperty()));
        typeToggleButton.setCursor(Cursor.HAND);
        // Binding managed to visible makes a hidden toggle take no space in the FlowPane, so the
        // remaining entries close up.
        typeToggleButton.managedProperty()
                .bind(typeToggleButton.visibleProperty());

        // The toggle is hidden when the user has no READ right for the type's module domain.
        viewManager.applyAccessAttributes(typeToggleButton,
                new AccessAttributesBuilder().moduleDomain(moduleDomain)
                        .crudTypes(CRUDType.READ)
                        .build(),
                ViewAccessAction.HIDE);

        // Listeners receive the type and the toggle's state after the click, so clicking a
        // selected toggle sends false.
        typeToggleButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onRiskTypeClicked(riskType, typeToggleButton.selectedProperty()
                .get())));
        return typeToggleButton;
    }

    /**
     * Builds a row's menu with edit, delete and a confidentiality submenu; it is rebuilt whenever
     * the row gets a new non-empty item.
     */
    private ContextMenu buildContextMenu(TableView<FXRisk> riskTable, TableRow<FXRisk> row) {
        MenuItem editRiskMenuItem = I18NControlDecorator.I18N(new MenuItem(), "risks.rightclick.edit", recordLanguageProperty());
        // Initial edit state comes from the row's risk; the showing handler recomputes it once the
        // selection is known.
        editRiskMenuItem.setDisable(!hasUpdateRights(row.getItem()));
        editRiskMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        editRiskMenuItem.setOnAction(actionEvent -> {
            FXRisk risk = getRiskTable().getSelectionModel().getSelectedItem();
            listeners.forEach(l -> l.onRiskEdit((risk)));
        });

        MenuItem deleteRiskMenuItem = I18NControlDecorator.I18N(new MenuItem(), "risks.rightclick.delete", recordLanguageProperty());
        // hasDeleteRights returns true when access is missing, so its result is passed straight to
        // setDisable.
        deleteRiskMenuItem.setDisable(hasDeleteRights(row.getItem()));
        deleteRiskMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteRiskMenuItem.setOnAction(actionEvent -> deleteRisks());
        Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", recordLanguageProperty());
        // The row's risk is looked up by index in the table items; item is captured for the icon
        // and the showing handler.
        FXRisk item = riskTable.getItems().get(row.getIndex());
        confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(item.getConfidentiality()));
        // Only the entries of a freshly built ChoiceMenu are moved into this submenu, with its
        // selection listener attached to each choice.
        confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(riskTable, row).getItems());

        ContextMenu actionMenu = new ContextMenu();
        actionMenu.getItems()
                .addAll(editRiskMenuItem, deleteRiskMenuItem, confidentialityMenuItem);
        // Right-clicking selects the row's risk before the menu appears; when more than one risk
        // is then selected, confidentiality and edit are disabled because both act on one risk.
        actionMenu.setOnShowing(windowEvent -> {
            riskTable.getSelectionModel().select(row.getItem());
            boolean isMultiSelect = riskTable.getSelectionModel().getSelectedItems().size() > 1;
            confidentialityMenuItem.setDisable(isMultiSelect);
            editRiskMenuItem.setDisable(isMultiSelect || !hasUpdateRights(item));
        });

        return actionMenu;
    }

    /**
     * Offers the configured confidentiality types with labels in the record language, preselecting
     * the risk's current value.
     */
    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(TableView<FXRisk> riskTableView, TableRow<FXRisk> tableCell) {
        FXRisk risk = riskTableView.getItems().get(tableCell.getIndex());
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(risk.getConfidentiality());
        // A new choice is written straight to the risk model before listeners are told through
        // onUpdateConfidentiality; a null selection is ignored.
        menu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (null != newValue) {
                risk.setConfidentiality(newValue);
                listeners.forEach(l -> l.onUpdateConfidentiality(risk));
            }
        });
        return menu;
    }

    /**
     * Same wiring as the contra-indication pane, checked against the risk information domain.
     */
    private FXRiskInfoOverviewDetailsPane getRiskInfoDetailsPane() {
        if (riskInfoDetailsPane == null) {
            FXRiskInfoOverviewDetailsPane pane = new FXRiskInfoOverviewDetailsPane();
            pane.getEditButton()
                    .setOnAction(actionEvent -> {
                        FXRisk risk = getRiskTable().getSelectionModel()
                                .getSelectedItem();
                        listeners.forEach(l -> l.onRiskEdit((risk)));
                    });
            pane.getDeleteButton()
                    .setOnAction(actionEvent -> deleteRisks());
            bindRiskInfoPanePatientProperties(pane, getPatient());
            viewManager.applyAccessAttributes(pane.getEditButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                            .crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getDeleteButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                            .crudTypes(CRUDType.DELETE)
                            .build(),
                    ViewAccessAction.HIDE);
            riskInfoDetailsPane = pane;
        }
        return riskInfoDetailsPane;
    }

    /**
     * Same wiring as the contra-indication pane, checked against the family history domain.
     */
    private FXFamilyHistoryOverviewDetailsPane getFamilyHistoryDetailsPane() {
        if (familyHistoryDetailsPane == null) {
            FXFamilyHistoryOverviewDetailsPane pane = new FXFamilyHistoryOverviewDetailsPane();
            pane.getEditButton()
                    .setOnAction(actionEvent -> {
                        FXRisk risk = getRiskTable().getSelectionModel()
                                .getSelectedItem();
                        listeners.forEach(l -> l.onRiskEdit((risk)));
                    });
            pane.getDeleteButton()
                    .setOnAction(actionEvent -> deleteRisks());
            bindFamilyHistoryPanePatientProperties(pane, getPatient());
            viewManager.applyAccessAttributes(pane.getEditButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                            .crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getDeleteButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                            .crudTypes(CRUDType.DELETE)
                            .build(),
                    ViewAccessAction.HIDE);
            familyHistoryDetailsPane = pane;
        }
        return familyHistoryDetailsPane;
    }

    /**
     * Maps the risk type to its module domain and checks UPDATE access there; for example
     * COMORBIDITY is checked against contra-indication rights, and any type not listed returns
     * false.
     */
    private boolean hasUpdateRights(FXRisk risk) {
        if (RiskType.FAMILY_HISTORY.equals(risk.getType())) {
            return accessManager.hasAccess(updateAccessForFamilyHistory);
        } else if (RiskType.SOCIAL_INFORMATION.equals(risk.getType())) {
            return accessManager.hasAccess(updateAccessForRiskInfomation);
        } else if (RiskType.COMORBIDITY.equals(risk.getType()) ||
                RiskType.MEDICAL_INTOLERANCE.equals(risk.getType()) ||
                RiskType.OTHER_CONTRAINDICATION.equals(risk.getType()) ||
                RiskType.ALLERGY.equals(risk.getType())) {
            return accessManager.hasAccess(updateAccessForContraIndication);
        } else {
            return false;
        }
    }

    // Returns true when the user lacks delete access for the risk's type, so the result can disable the delete action.
    private boolean hasDeleteRights(FXRisk risk) {
        if (RiskType.FAMILY_HISTORY.equals(risk.getType())) {
            return !accessManager.hasAccess(deleteAccessForFamilyHistory);
        } else if (RiskType.SOCIAL_INFORMATION.equals(risk.getType())) {
            return !accessManager.hasAccess(deleteAccessForRiskInformation);
        } else if (RiskType.COMORBIDITY.equals(risk.getType()) ||
                RiskType.MEDICAL_INTOLERANCE.equals(risk.getType()) ||
                RiskType.OTHER_CONTRAINDICATION.equals(risk.getType()) ||
                RiskType.ALLERGY.equals(risk.getType())
        ) {
            return !accessManager.hasAccess(deleteAccessForContraIndication);
        } else {
            // A type outside the three domains returns false, which leaves the delete menu item
            // enabled.
            return false;
        }
    }

    /**
     * Sends the table's whole current selection, so a delete from a detail pane or the menu covers
     * every selected risk.
     */
    private void deleteRisks() {
        List<FXRisk> risk = getRiskTable().getSelectionModel().getSelectedItems();
        listeners.forEach(l -> l.onDeleteRisk((risk)));
    }

    /**
     * Called by a field initializer, so it must not depend on constructor-set fields.
     */
    private StackPane buildDetailsPane() {
        StackPane pane = new StackPane();
        pane.setAlignment(Pos.TOP_LEFT);
        pane.setPadding(new Insets(15.0));
        return pane;
    }

    private void unbindContraIndicationPanePatientProperties(
            FXContraIndicationOverviewDetailsPane contraIndicationPane,
            FXPatient patient) {

        // Both the pane and the old patient must exist; otherwise nothing was bound and there is
        // nothing to undo.
        if (contraIndicationPane != null &&
                patient != null) {
            // A bound JavaFX property cannot be set, so each property is unbound before being
            // cleared to null.
            contraIndicationPane.healthApproachesProperty()
                    .unbind();
            contraIndicationPane.setHealthApproaches(null);
            contraIndicationPane.episodesProperty()
                    .unbind();
            contraIndicationPane.setEpisodes(null);
        }
    }

    private void bindContraIndicationPanePatientProperties(
            FXContraIndicationOverviewDetailsPane contraIndicationPane,
            FXPatient patient) {

        if (contraIndicationPane != null &&
                patient != null) {
            // The panes follow the patient's live episode and health approach lists through these
            // bindings until the next setPatient.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            contraIndicationPane.episodesProperty()
                    .bind(patientContext.episodesProperty());
            contraIndicationPane.healthApproachesProperty()
                    .bind(patientContext.healthApproachesProperty());
        }
    }

    private void unbindRiskInfoPanePatientProperties(FXRiskInfoOverviewDetailsPane riskInfoPane,
                                                     FXPatient patient) {

        if (riskInfoPane != null &&
                patient != null) {
            riskInfoPane.healthApproachesProperty()
                    .unbind();
            riskInfoPane.setHealthApproaches(null);
            riskInfoPane.episodesProperty()
                    .unbind();
            riskInfoPane.setEpisodes(null);
        }
    }

    private void bindRiskInfoPanePatientProperties(FXRiskInfoOverviewDetailsPane riskInfoPane,
                                                   FXPatient patient) {

        if (riskInfoPane != null &&
                patient != null) {
            Context.PatientContext patientContext = context.getPatientContext(patient);
            riskInfoPane.episodesProperty()
                    .bind(patientContext.episodesProperty());
            riskInfoPane.healthApproachesProperty()
                    .bind(patientContext.healthApproachesProperty());
        }
    }

    private void unbindFamilyHistoryPanePatientProperties(
            FXFamilyHistoryOverviewDetailsPane familyHistoryPane,
            FXPatient patient) {

        if (familyHistoryPane != null &&
                patient != null) {
            familyHistoryPane.healthApproachesProperty()
                    .unbind();
            familyHistoryPane.setHealthApproaches(null);
            familyHistoryPane.episodesProperty()
                    .unbind();
            familyHistoryPane.setEpisodes(null);
        }
    }

    private void bindFamilyHistoryPanePatientProperties(
            FXFamilyHistoryOverviewDetailsPane familyHistoryPane,
            FXPatient patient) {

        if (familyHistoryPane != null &&
                patient != null) {
            Context.PatientContext patientContext = context.getPatientContext(patient);
            familyHistoryPane.episodesProperty()
                    .bind(patientContext.episodesProperty());
            familyHistoryPane.healthApproachesProperty()
                    .bind(patientContext.healthApproachesProperty());
        }
    }


}
