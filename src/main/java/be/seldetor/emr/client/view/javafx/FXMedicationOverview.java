/*
 * Shows a patient's medication entries in a multi-select table, with a details pane, a status
 * legend stacked on top and a loading mask, and turns user actions into calls on the registered
 * MedicationOverviewListener instances. The table, details pane, right-click menu and legend
 * buttons are built lazily on first use and then reused; attach() adds them to this StackPane once
 * and then registers the view with the ViewManager. Most actions read the current table selection.
 * The right-click menu, the status cell popup and the details pane's buttons turn it into entries
 * or treatment groups before notifying listeners. Create, update and delete access attributes hide
 * the controls the user may not use, and the menu's enabled items are worked out again from the
 * details buttons and the selection each time it opens.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationOverview;
import be.seldetor.emr.client.view.MedicationOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.onbehalfof.OnBehalfOfConfiguration;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.common.utils.DateTimeUtils.toEuropeanDate;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXTools.checkFxApplicationThread;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;

/**
 * Injected as a singleton, so one instance keeps its lazily built table, menu and details pane
 * across attach and detach cycles.
 */
@Singleton
public class FXMedicationOverview extends StackPane implements MedicationOverview {

    /**
     * Id given to the repeat menu item so the on-behalf-of listener can find it by id and filter
     * it out of the menu again.
     */
    public static final String REPEAT_BTN_CONTEXT = "repeat-btn";
    /**
     * Fill for the status circle of active medication, used both in the table's status cells and
     * in the legend.
     */
    private static final Color COLOR_ACTIVE_MEDICATION = Color.web("#FAB14C");
    private static final Color COLOR_STOPPED_MEDICATION = Color.web("#000000");
    /**
     * CSS style classes added to the legend circles: the first for the active status, the second
     * for every other status.
     */
    private static final String STYLE_ACTIVE_MEDICATION = "orangeEffect";
    private static final String STYLE_STOPPED_MEDICATION = "blackEffect";

    protected final ViewManager viewManager;
    protected final Context context;
    protected final Dialogs dialogs;
    /**
     * A LinkedHashSet, so registering the same listener twice has no effect and listeners are
     * notified in the order they were added.
     */
    protected final Collection<MedicationOverviewListener> listeners = new LinkedHashSet<>();
    protected final AccessManager accessManager;
    /**
     * Bound by the I18N decorators of column headers, menu items, tooltips and labels, so setting
     * a language relabels all of them.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Holds the active and stopped legend buttons, so at most one status filter is selected at a
     * time and the selected one can be cleared.
     */
    private final ToggleGroup legendToggleButtons = new ToggleGroup();
    /**
     * Built once in the constructor, each for the medication module with a single CRUD type; they
     * decide which controls are hidden.
     */
    private final AccessAttributes createAccessAttributes;
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;
    /**
     * Master list of the context-menu items, kept so the menu can be rebuilt from it whenever the
     * on-behalf-of configuration changes.
     */
    private final List<MenuItem> actionMenuItems = new ArrayList<>();
    private ContextMenu actionMenu;
    private ToggleButton activeButton;
    private ToggleButton stoppedButton;
    private TableView<FXMedicationEntry> paginatedMedicationTable;
    private LoadingMask loadingMask;
    private OverviewLayout<FXMedicationEntry> overviewLayout;
    private FXMedicationOverviewDetails medicationOverviewDetails;
    /**
     * Patient whose episodes and health approaches are bound into the details pane; it is null
     * until setPatient is called.
     */
    private FXPatient patient;

    /**
     * Stores the collaborators, builds the three access attribute sets and listens for
     * on-behalf-of changes. The UI itself is not built here; that waits for the lazy getters.
     */
    @Inject
    public FXMedicationOverview(final ViewManager viewManager, final Context context, final Dialogs dialogs, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.context = context;
        this.dialogs = dialogs;
        setAlignment(Pos.TOP_LEFT);
        this.createAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.CREATE).build();
        this.updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.UPDATE).build();
        this.deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.DELETE).build();
        // Each change to the on-behalf-of configuration rebuilds the menu. With medication access
        // every stored item is shown; without it the item whose id is REPEAT_BTN_CONTEXT is
        // dropped. The repeat item is always kept in actionMenuItems.
        context.onBehalfOfConfigurationProperty().addListener(new ChangeListener<OnBehalfOfConfiguration>() {
            @Override
            public void changed(final ObservableValue<? extends OnBehalfOfConfiguration> observableValue, final OnBehalfOfConfiguration oldValue, final OnBehalfOfConfiguration newValue) {
                // getActionMenu builds the menu and fills actionMenuItems first if this is the
                // first call, so the clear and re-add work on a complete list.
                getActionMenu().getItems().clear();
                if (context.canAccessMedication()) {
                    getActionMenu().getItems().addAll(actionMenuItems);
                } else {
                    getActionMenu().getItems()
                            .addAll(actionMenuItems.stream()
                                    .filter(btn -> !StringUtils.equals(btn.getId(), REPEAT_BTN_CONTEXT))
                                    .toList());
                }
            }
        });
    }

    /**
     * Builds one legend toggle: a status circle with a localized label and tooltip, placed in the
     * shared toggle group. Clicking it notifies listeners with the status when the button ends up
     * selected, or with null when the click deselects it. So for ACTIVE, one click filters on
     * ACTIVE and a second click clears the filter.
     */
    public ToggleButton buildLegend(final MedicationStatusType status) {
        // Only ACTIVE gets the active style; any other status, STOPPED included, gets the stopped
        // style.
        final String style = MedicationStatusType.ACTIVE == status ? STYLE_ACTIVE_MEDICATION : STYLE_STOPPED_MEDICATION;
        final Circle circle = buildMedicationStatusGraphic(status);
circle.getStyleClass().add(style);
        final Tooltip tooltip = I18N(new Tooltip(), status, languageProperty());

        final ToggleButton toggleButton = I18N(new ToggleButton(), status, languageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        toggleButton.setToggleGroup(legendToggleButtons);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(tooltip);
        toggleButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onFilterByStatusChange(toggleButton.isSelected() ? status : null)));

        return toggleButton;
    }

    /**
     * Greys out the whole view and shows the loading mask while the caller works; done() reverses
     * this.
     */
    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    /**
     * Hides the mask and enables the view again, then lets the details pane end its own busy
     * state.
     */
    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
        getMedicationOverviewDetails().done();
    }

    /**
     * Sub-views cannot be attached to this view, so both child methods always throw.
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
     * init() runs first so the children are in place before the ViewManager places the view at
     * MEDICATION_OVERVIEW.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.MEDICATION_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.MEDICATION_OVERVIEW);
    }

    @Override
    public void addListener(final MedicationOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Must run on the JavaFX thread, which checkFxApplicationThread checks first. The table is
     * cleared and then refilled, so a null or empty list leaves it empty. The details pane is
     * reset with null, because after the refill no earlier selection belongs to the new rows.
     */
    @Override
    public void setModel(final List<FXMedicationEntry> medicationTreatmentGroups) {
        checkFxApplicationThread();
        getMedicationTable().getItems().clear();
        if (isNotEmpty(medicationTreatmentGroups)) {
            getMedicationTable().getItems().addAll(medicationTreatmentGroups);
        }
        setDetailsModel(null);
    }

    /**
     * Clicks the details pane's delete button for the caller, which runs the handler set up in
     * getMedicationOverviewDetails. Returns false and does nothing while the button is disabled,
     * so callers can tell whether a delete started.
     */
    @Override
    public boolean delete() {
        final Button deleteButton = getMedicationOverviewDetails().getDeleteButton();
        if (deleteButton.isDisabled()) {
            return false;
        }
        deleteButton.fire();
        return true;
    }

    /**
     * Same contract as delete(), for the details pane's edit button, whose handler sends the
     * details pane's selected entry to onMedicationEdit.
     */
    @Override
    public boolean edit() {
        final Button editButton = getMedicationOverviewDetails().getEditButton();
        if (editButton.isDisabled()) {
            return false;
        }
        editButton.fire();
        return true;
    }

    @Override
    public void setDetailsModel(final List<FXMedicationEntry> medicationEntries) {
        getMedicationOverviewDetails().setModel(medicationEntries);
    }

    /**
     * The entry is found with indexOf, that is by equals. An entry not in the table (index -1)
     * leaves the selection as it was; otherwise only that row stays selected.
     */
    @Override
    public void selectMedicationEntry(final FXMedicationEntry medicationEntry) {
        int index = getMedicationTable().getItems().indexOf(medicationEntry);
        if (index >= 0) {
            getMedicationTable().getSelectionModel().clearAndSelect(index);
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * The old patient's bindings are removed before the new patient's are added. Both steps do
     * nothing while the details pane has not been built or the patient is null. A details pane
     * built later binds getPatient() when it is created, so no binding is lost either way.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        unbindMedicationOverviewDetailsPatientProperties(medicationOverviewDetails, this.patient);
        this.patient = patient;
        bindMedicationOverviewDetailsPatientProperties(medicationOverviewDetails, patient);
    }

    /**
     * Takes a snapshot of the table selection that can later be passed back to setSelectionState.
     */
    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getMedicationTable().getSelectionModel());
    }

    /**
     * The state is cast to SelectionModelHelper.FXSelectionState, so it must come from
     * getSelectionState. After the selection is restored the table scrolls to the focused row so
     * it is visible. A null state is ignored.
     */
    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            SelectionModelHelper.setSelectionState(getMedicationTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            getMedicationTable().scrollTo(getMedicationTable().getSelectionModel().getFocusedIndex());
        }
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * The details pane keeps its own language, so it is passed on separately from the shared
     * language property.
     */
    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        getMedicationOverviewDetails().setLanguage(language);
    }

    /**
     * Children are only added when the pane is still empty, so repeated attach calls never add the
     * layout, legend and mask twice. The add order stacks the legend over the layout and the mask
     * over both.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
        }
    }

    /**
     * Selects the legend button for ACTIVE or STOPPED. Any other status, or null, clears the
     * selection. Selecting through the toggle group does not fire the buttons' action handlers, so
     * listeners are not told about a filter set from here.
     */
    @Override
    public void setStatusFilter(final MedicationStatusType status) {
        final Toggle selectedToggle;

        if ( status != null ) {
            switch ( status ) {
                case ACTIVE:
                    selectedToggle = getActiveButton();
                    break;
                case STOPPED:
                    selectedToggle = getStoppedButton();
                    break;
                default:
                    selectedToggle = null;
            }
        } else {
            selectedToggle = null;
        }

        legendToggleButtons.selectToggle(selectedToggle);
    }

    /**
     * Builds the table once on first call and returns the same instance afterwards. It has four
     * columns: a status icon, the medicine with its prescription count, a chronic marker and a
     * start-stop period. It allows multiple selection and shares the action context menu.
     */
    protected TableView<FXMedicationEntry> getMedicationTable() {
        if (paginatedMedicationTable == null) {
            // Status cells draw a colored circle button in place of text. Users with update access
            // can click it to open a popup that switches the status of the selected rows.
            Callback<TableColumn<FXMedicationEntry, StatusType>, TableCell<FXMedicationEntry, StatusType>> statusCellFactory = column -> new SimpleTooltipCell<FXMedicationEntry, StatusType>() {
                @Override
                public void updateNonEmpty(final StatusType item) {
                    super.updateNonEmpty(item);
                    final TransparentButton btn = new TransparentButton();
                    // Only StatusType.ACTIVE draws the active circle; every other status,
                    // NOT_RELEVANT included, draws the stopped one.
                    btn.setGraphic(buildMedicationStatusGraphic(StatusType.ACTIVE == item ? MedicationStatusType.ACTIVE : MedicationStatusType.STOPPED));
                    // Checked each time a cell is updated, so users without update access get an
                    // icon that does nothing when clicked.
                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        btn.setOnMouseClicked(mouseEvent -> {
                            if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                                TableRow tableRow = getTableRow();
                                // The clicked row is selected only if it is not selected yet.
                                // Clicking inside an existing multi-selection keeps the whole
                                // selection, and the popup's action then covers every selected
                                // row.
                                if (!tableRow.isSelected()) {
                                    getMedicationTable().getSelectionModel().clearAndSelect(tableRow.getIndex());
                                }
                                Point2D point2D = FXUtils.getClickCoordinates(getScene(), btn);
                                // The popup opens at the click point, shifted one pixel left and
                                // five pixels down.
                                buildStatusContextMenu(item).showPopup(btn, point2D.getX() - 1, point2D.getY() + 5);
                            }
                        });
                    }
                    setGraphic(btn);
                }

                @Override
                protected String getDisplayText(final StatusType item) {
                    // Returning null leaves the cell without text, so the circle graphic is all
                    // that shows; the tooltip still gives the localized status name.
                    return null;
                }

                @Override
                protected String getTooltipText(final StatusType item) {
                    return getMessageForLanguage(item, getLanguage());
                }

                // Builds the popup for a cell's current status. statusChoice is the opposite
                // status and inverseStatus flips it back to the current one. For an ACTIVE cell,
                // statusChoice is STOPPED and inverseStatus is ACTIVE. The popup then shows the
                // active circle as its graphic and a stop button that sends the selected treatment
                // groups to onMedicationTreatmentGroupStop. For any non-active cell the button
                // reactivates the selected entries.
                private CustomContextMenu buildStatusContextMenu(final StatusType statusType) {
                    final MedicationStatusType statusChoice = StatusType.ACTIVE == statusType ? MedicationStatusType.STOPPED : MedicationStatusType.ACTIVE;
                    final MedicationStatusType inverseStatus = statusChoice == MedicationStatusType.ACTIVE ? MedicationStatusType.STOPPED : MedicationStatusType.ACTIVE;
                    TransparentButton statusChangeButton = I18N(new TransparentButton(), statusChoice, languageProperty());
                    statusChangeButton.setGraphic(buildMedicationStatusGraphic(statusChoice));
                    statusChangeButton.setGraphicTextGap(FXConstants.PIXELS_10);
                    statusChangeButton.getStyleClass().add("no-border");
                    statusChangeButton.setOnAction(event -> {
                        if (statusChoice == MedicationStatusType.STOPPED) {
                            listeners.forEach(l -> l.onMedicationTreatmentGroupStop(getSelectedMedicationTreatmentGroups()));
                        } else {
                            listeners.forEach(l -> l.onMedicationReactivate(getSelectedMedicationEntries()));
                        }
                    });
                    return new CustomContextMenu(buildMedicationStatusGraphic(inverseStatus), Collections.singletonList(statusChangeButton));
                }
            };
            final PercentageTableColumn<FXMedicationEntry, StatusType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setCellFactory(statusCellFactory);
            // The value is synced from the entry's status property, so the icon can follow status
            // changes on the entry.
            statusColumn.setCellValueFactory(cellData -> sync(cellData.getValue().statusProperty()));
            // Width is given as a percentage of the table. The four columns take 5, 45, 10 and 25
            // percent, each with a minimum in pixels.
            statusColumn.setPercentWidth(5);
            statusColumn.setMinWidth(FXConstants.PIXELS_30);
            statusColumn.setSortable(false);

            final PercentageTableColumn<FXMedicationEntry, FXMedicationEntry> medicineColumn = I18N(new PercentageTableColumn<>(), "medication.overview.medicine", languageProperty());
            // The whole entry is the cell value, because the text needs both the free text and the
            // treatment's prescription count.
            medicineColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            medicineColumn.setPercentWidth(45);
            medicineColumn.setMinWidth(FXConstants.PIXELS_50);
            medicineColumn.setSortable(false);
            medicineColumn.setCellFactory(column -> new TableCellBase<FXMedicationEntry, FXMedicationEntry>() {
                @Override
                protected void updateNonEmpty(final FXMedicationEntry medicationEntry) {
                    super.updateNonEmpty(medicationEntry);
                    // Text is the free text followed by the prescription count in brackets, for
                    // example a count of 3 gives "<free text> (3)". The tooltip repeats the full
                    // text, so a truncated name can still be read.
                    setText(medicationEntry.getFreeTextContent() + " (" + medicationEntry.getMedicationTreatment().getNbrPrescriptions() + ")");
                    // Cells are reused, so an existing tooltip is updated in place and a new one
                    // is only created the first time.
                    if (getTooltip() == null) {
                        setTooltip(new Tooltip(getText()));
                    } else {
                        getTooltip().setText(getText());
                    }
                }
            });

            final PercentageTableColumn<FXMedicationEntry, String> chronicColumn = I18N(new PercentageTableColumn<>(), "medication.overview.status", languageProperty());
            chronicColumn.setPercentWidth(10);
            chronicColumn.setMinWidth(FXConstants.PIXELS_50);
            chronicColumn.setMaxWidth(FXConstants.PIXELS_70);
            chronicColumn.setSortable(false);
            // Only chronic entries get the value "C". Every other temporality returns a null
            // value, which leaves the cell empty.
            chronicColumn.setCellValueFactory(cellData -> TemporalityType.CHRONIC == cellData.getValue().getTemporality() ? new SimpleStringProperty("C") : null);

            final PercentageTableColumn<FXMedicationEntry, String> lastActivePeriodColumn = I18N(new PercentageTableColumn<>(), "medication.overview.startstop", languageProperty());
            lastActivePeriodColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            lastActivePeriodColumn.setPercentWidth(25);
            lastActivePeriodColumn.setMinWidth(FXConstants.PIXELS_70);
            lastActivePeriodColumn.setSortable(false);
            // Joins the treatment's start date and the entry's end date as "start - end". The end
            // date is formatted with the entry's end date mask, the start date with no mask. A
            // null row gives a null value.
            lastActivePeriodColumn.setCellValueFactory(cellData -> {
                FXMedicationEntry medicationEntry = cellData.getValue();
                if (medicationEntry != null) {
                    final String startDate = toEuropeanDate(medicationEntry.getMedicationTreatment().getStartDate(), null);
                    final String endDate = toEuropeanDate(medicationEntry.getEndDate(), medicationEntry.getEndDateMask());
                    return new SimpleStringProperty(startDate + " - " + endDate);
                } else {
                    return null;
                }
            });

            PercentageTableView<FXMedicationEntry> medicationTable = new PercentageTableView<>();
            medicationTable.getColumns().addAll(Arrays.asList(statusColumn, medicineColumn,  chronicColumn, lastActivePeriodColumn));
            medicationTable.setPlaceholder(I18N(new Label(), "application.table.empty.message", languageProperty()));
            // Multiple selection is what lets the menu and the details buttons act on several
            // entries or treatment groups at once.
            medicationTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            medicationTable.setContextMenu(this.getActionMenu());
            medicationTable.setId("CREATEMEDICATION_OVERVIEW_TABLE");
            paginatedMedicationTable = medicationTable;
        }
        return paginatedMedicationTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Maps every selected entry to its treatment group, keeping selection order. The list is not
     * deduplicated, so two selected entries of one group give two elements; the size checks in the
     * repeat and stop handlers count these elements.
     */
    protected List<FXMedicationTreatmentGroup> getSelectedMedicationTreatmentGroups() {
        return this.getSelectedMedicationEntries().stream()
                   .map(me -> me.getMedicationTreatment().getMedicationTreatmentGroup())
                   .collect(Collectors.toList());
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * Built once. It pairs the table with the details pane and, whenever the selected row changes,
     * tells listeners the treatment group of the new row, or null when no row is selected.
     */
    private OverviewLayout<FXMedicationEntry> getOverviewLayout() {
        if (this.overviewLayout == null) {
            OverviewLayout<FXMedicationEntry> overviewLayout = new OverviewLayout<>(getMedicationTable(), getMedicationOverviewDetails(), (FXMedicationEntry selectedRow) -> {
                final FXMedicationTreatmentGroup medicationTreatmentGroup = selectedRow != null ? selectedRow.getMedicationTreatment().getMedicationTreatmentGroup() : null;
                this.listeners.forEach(l -> l.onMedicationTreatmentGroupSelected(medicationTreatmentGroup));
                return null;
            });
            I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", this.languageProperty());
            this.overviewLayout = overviewLayout;
        }
        return this.overviewLayout;
    }

    /**
     * The legend holds the active and stopped filter buttons in a small fixed-size box. Its height
     * is passed to the layout as table padding in pixels each time it changes, so the table allows
     * room for the legend stacked over it.
     */
    private Node buildLegendBox() {
        HBox legendBox = new HBox();
        legendBox.setSpacing(FXConstants.PIXELS_50);
        legendBox.setPrefWidth(FXConstants.PIXELS_320);
        legendBox.setPrefHeight(FXConstants.PIXELS_25);
        legendBox.setMaxHeight(FXConstants.PIXELS_25);
        legendBox.setMaxWidth(FXConstants.PIXELS_320);
        legendBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        legendBox.setAlignment(Pos.TOP_LEFT);
        legendBox.getStyleClass().add("legend-box");
        legendBox.getChildren().addAll(getActiveButton(), getStoppedButton());

        legendBox.heightProperty().addListener((ChangeListener<Number>) (observable, oldValue, newValue) ->
                getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));
        return legendBox;
    }

    /**
     * The circle's radius is half an em scaled to screen pixels, so the icon follows the font
     * scale. ACTIVE gets the active color and every other status the stopped color.
     */
    private Circle buildMedicationStatusGraphic(final MedicationStatusType statusType) {
        final Circle circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.5));
        circle.setFill(MedicationStatusType.ACTIVE == statusType ? COLOR_ACTIVE_MEDICATION : COLOR_STOPPED_MEDICATION);
        return circle;
    }

    /**
     * Builds the right-click menu once with stop, restart, repeat, edit and delete items. Items
     * the user lacks access to are hidden. Before each showing, the items' enabled state is worked
     * out again from the details pane's buttons and from the statuses of the selected entries.
     */
    private ContextMenu getActionMenu() {
        if (actionMenu == null) {

            actionMenu = new ContextMenu();

            final Label stopLabel = new Label();
            stopLabel.getStyleClass().add("stop-button");
            MenuItem stop = I18N(new MenuItem(), "Medication.overview.rightclickmenu.stop", languageProperty());
            stop.setGraphic(stopLabel);

            final Label restartLabel = new Label();
            restartLabel.getStyleClass().add("restart-button");
            MenuItem restart = I18N(new MenuItem(), "Medication.overview.rightclickmenu.restart", languageProperty());
            restart.setGraphic(restartLabel);

            final Label repeatLabel = I18N(new Label(), "Medication.overview.rightclickmenu.repeat", languageProperty());
            repeatLabel.setGraphic(FXTools.getLabel("repeat-button"));

            // Repeat is a CustomMenuItem wrapping a label, so its click handler and disabled state
            // sit on the label and the tooltip on the HBox around it.
            final HBox repeatLabelWrapper = new HBox(repeatLabel);
            CustomMenuItem repeat = new CustomMenuItem(repeatLabelWrapper);
            repeat.setId(REPEAT_BTN_CONTEXT);

            final Label editLabel = new Label();
            editLabel.getStyleClass().add("edit-button");
            MenuItem edit = I18N(new MenuItem(), "Medication.overview.rightclickmenu.edit", languageProperty());
            edit.setGraphic(editLabel);

            final Label deleteLabel = new Label();
            deleteLabel.getStyleClass().add("delete-button");
            MenuItem delete = I18N(new MenuItem(), "Medication.overview.rightclickmenu.delete", languageProperty());
            delete.setGraphic(deleteLabel);

            // Repeat needs create access, stop, restart and edit need update access, and delete
            // needs delete access; items failing the check are hidden, not disabled.
            viewManager.applyAccessAttributes(repeat, getCreateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(stop, getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(restart, getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(edit, getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(delete, getDeleteAccessAttributes(), ViewAccessAction.HIDE);

            final FXMedicationOverviewDetails medicationOverviewDetails = getMedicationOverviewDetails();
            stop.setOnAction(event -> {
                // The selected-items list is live, so each handler hands listeners a copy that
                // stays fixed even if the selection changes while they handle it.
                List<FXMedicationEntry> medicationEntries = new ArrayList<>(getSelectedMedicationEntries());
                listeners.forEach(l -> l.onMedicationStop(medicationEntries));
            });
            restart.setOnAction(event -> {
                List<FXMedicationEntry> medicationEntries = new ArrayList<>(getSelectedMedicationEntries());
                listeners.forEach(l -> l.onMedicationReactivate(medicationEntries));
            });
            repeatLabel.setOnMouseClicked(mouseEvent -> {
                List<FXMedicationEntry> medicationEntries = new ArrayList<>(getSelectedMedicationEntries());
                listeners.forEach(l -> l.onMedicationRepeat(medicationEntries));
            });
            // Edit and delete click the details pane's buttons, so the menu and the pane share one
            // code path for these actions.
            edit.setOnAction(event -> medicationOverviewDetails.getEditButton().fire());
            delete.setOnAction(event -> medicationOverviewDetails.getDeleteButton().fire());

            this.actionMenuItems.add(stop);
            this.actionMenuItems.add(restart);
            // Repeat is always stored in the master list but only shown when medication access is
            // granted; the on-behalf-of listener later rebuilds the menu from this list.
            this.actionMenuItems.add(repeat);
            this.actionMenuItems.add(edit);
            this.actionMenuItems.add(delete);
            this.actionMenu.getItems().addAll(actionMenuItems);
            if (!this.context.canAccessMedication()) {
                this.actionMenu.getItems().remove(repeat);
            }
            final Tooltip repeatDisabledTooltip = I18N(new Tooltip(), "Medication.details.repeat.disabledComplexPosology", languageProperty());

            // Starts from the details buttons' disabled states, then applies the selection rules.
            // Delete is enabled only if every selected entry is deletable. If any selected entry
            // is ACTIVE, restart is disabled, and repeat is disabled when any active entry is not
            // explicitly renewable (null counts as not renewable) or has an unsupported posology,
            // the latter with an explaining tooltip. Otherwise NOT_RELEVANT entries allow restart
            // but not repeat, and any other mix allows both.
            actionMenu.setOnShowing(windowEvent -> {
                Tooltip.uninstall(repeatLabelWrapper, repeatDisabledTooltip);
                repeatLabel.setDisable(medicationOverviewDetails.getRepeatButton().isDisable());
                stop.setDisable(medicationOverviewDetails.getStopButton().isDisable());
                edit.setDisable(medicationOverviewDetails.getEditButton().isDisable());
                delete.setDisable(medicationOverviewDetails.getDeleteButton().isDisable());

                List<FXMedicationEntry> selectedMedicationEntries = getSelectedMedicationEntries();

                if (isNotEmpty(selectedMedicationEntries)) {

                    List<FXMedicationEntry> selectedActiveMedicationEntries = selectedMedicationEntries.stream()
                            .filter(entry -> entry.getStatus() == StatusType.ACTIVE)
                            .collect(Collectors.toList());
                    List<FXMedicationEntry> selectedPassiveMedicationEntries = selectedMedicationEntries.stream()
                            .filter(entry -> entry.getStatus() == StatusType.NOT_RELEVANT)
                            .collect(Collectors.toList());

                    boolean allDeletable = selectedMedicationEntries.stream()
                            .allMatch(entry -> FXMedicationUtility.isDeletable(context, entry));

                    delete.setDisable(!allDeletable);

                    if (isNotEmpty(selectedActiveMedicationEntries)) {
                        restart.setDisable(true);
                        repeatLabel.setDisable(selectedActiveMedicationEntries.stream()
                                .anyMatch(m -> !Boolean.TRUE.equals(m.getMedication().getRenewable())));
                        if (selectedActiveMedicationEntries.stream()
                                .anyMatch(FXMedicationUtility::hasUnsupportedPosology)) {
                            repeatLabel.setDisable(true);
                            TooltipHelper.install(repeatLabelWrapper, repeatDisabledTooltip);
                        }

                    } else if (isNotEmpty(selectedPassiveMedicationEntries)) {
                        restart.setDisable(false);
                        repeatLabel.setDisable(true);

                    } else {
                        restart.setDisable(false);
                        repeatLabel.setDisable(false);
                    }
                }
            });
        }
        return actionMenu;
    }

    /**
     * Builds the details pane once. It hides buttons the user may not use and wires them to
     * listener calls, then binds the current patient's data if a patient is already set.
     */
    private FXMedicationOverviewDetails getMedicationOverviewDetails() {
        if (medicationOverviewDetails == null) {
            FXMedicationOverviewDetails detailsPane = new FXMedicationOverviewDetails(context);
            detailsPane.setPadding(new Insets(15));

            // The stop button is checked against the update attributes, like edit; repeat and
            // delete use create and delete.
            viewManager.applyAccessAttributes(detailsPane.getEditButton(), getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(detailsPane.getDeleteButton(), getDeleteAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(detailsPane.getRepeatButton(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(detailsPane.getStopButton(), getUpdateAccessAttributes(), ViewAccessAction.HIDE);

            // The information button does nothing when the details pane has no selected entry.
            detailsPane.getBcfiInformationButton().setOnAction(event -> {
                if (detailsPane.getSelectedMedicationEntry() != null) {
                    listeners.forEach(l -> l.onBCFIInformationClicked(detailsPane.getSelectedMedicationEntry()));
                }
            });

            detailsPane.getEditButton().setOnAction(event -> listeners.forEach(l -> l.onMedicationEdit(detailsPane.getSelectedMedicationEntry())));
            // When a treatment node is selected in the details tree, every selected treatment
            // group in the table is deleted, and nothing happens if that selection is empty.
            // Otherwise only the details pane's selected entry is deleted, if there is one.
            detailsPane.getDeleteButton().setOnAction(event -> {
                List<FXMedicationTreatmentGroup> selectedMedicationTreatmentGroups = getSelectedMedicationTreatmentGroups();
                TreeItem selectedItem = getMedicationOverviewDetails().getMedicationEntryTreeView().getSelectionModel().getSelectedItem();
                if (selectedItem != null && selectedItem.getValue() instanceof FXMedicationTreatment) {
                    if (isNotEmpty(selectedMedicationTreatmentGroups)) {
                        listeners.forEach(l -> l.onMedicationTreatmentGroupDelete(selectedMedicationTreatmentGroups));
                    }
                } else {
                    FXMedicationEntry selectedMedicationEntry = getMedicationOverviewDetails().getSelectedMedicationEntry();
                    if (selectedMedicationEntry != null) {
                        listeners.forEach(l -> l.onMedicationDelete(Collections.singletonList(selectedMedicationEntry)));
                    }
                }
            });
            // With more than one selected group element, all selected table entries are repeated
            // together. Otherwise only the entry selected in the details pane is repeated. For
            // example, two selected rows give two elements and both are repeated, even when they
            // share one group.
            detailsPane.getRepeatButton().setOnAction(event -> {
                final List<FXMedicationTreatmentGroup> selectedMedicationTreatmentGroups = getSelectedMedicationTreatmentGroups();
                if (selectedMedicationTreatmentGroups.size() > 1) {
                    List<FXMedicationEntry> selectedMedicationEntries = new ArrayList<>(getSelectedMedicationEntries());
                    listeners.forEach(l -> l.onMedicationRepeat(selectedMedicationEntries));
                } else {
                    FXMedicationEntry selectedMedicationEntry = getMedicationOverviewDetails().getSelectedMedicationEntry();
                    if (selectedMedicationEntry != null) {
                        listeners.forEach(l -> l.onMedicationRepeat(Collections.singletonList(selectedMedicationEntry)));
                    }
                }
            });
            // Same rule as repeat: more than one group element stops all selected treatment
            // groups, otherwise only the details pane's selected entry is stopped.
            detailsPane.getStopButton().setOnAction(event -> {
                final List<FXMedicationTreatmentGroup> selectedMedicationTreatmentGroups = getSelectedMedicationTreatmentGroups();
                if (selectedMedicationTreatmentGroups.size() > 1) {
                    listeners.forEach(l -> l.onMedicationTreatmentGroupStop(selectedMedicationTreatmentGroups));
                } else {
                    FXMedicationEntry selectedMedicationEntry = getMedicationOverviewDetails().getSelectedMedicationEntry();
                    if (selectedMedicationEntry != null) {
                        listeners.forEach(l -> l.onMedicationStop(Collections.singletonList(selectedMedicationEntry)));
                    }
                }
            });

            // Binds a patient set before this pane existed, because setPatient skipped the binding
            // while the pane was null.
            bindMedicationOverviewDetailsPatientProperties(detailsPane, getPatient());

            this.medicationOverviewDetails = detailsPane;
        }
        return medicationOverviewDetails;
    }

    /**
     * Returns the table's live selection list. It changes as the selection changes, which is why
     * the action handlers copy it.
     */
    private ObservableList<FXMedicationEntry> getSelectedMedicationEntries() {
        return getMedicationTable().getSelectionModel().getSelectedItems();
    }

    private AccessAttributes getCreateAccessAttributes() {
        return this.createAccessAttributes;
    }

    private AccessAttributes getUpdateAccessAttributes() {
        return this.updateAccessAttributes;
    }

    private AccessAttributes getDeleteAccessAttributes() {
        return this.deleteAccessAttributes;
    }

    /**
     * Properties are unbound before being cleared, because a bound property cannot be set.
     * Clearing stops the pane from showing the previous patient's episodes and health approaches
     * until the next bind.
     */
    private void unbindMedicationOverviewDetailsPatientProperties(final FXMedicationOverviewDetails medicationOverviewDetails, final FXPatient patient) {
        if (medicationOverviewDetails != null && patient != null) {
            medicationOverviewDetails.healthApproachesProperty().unbind();
            medicationOverviewDetails.setHealthApproaches(null);

            medicationOverviewDetails.episodesProperty().unbind();
            medicationOverviewDetails.setEpisodes(null);
        }
    }

    /**
     * Binds the pane's episodes and health approaches to the patient's context from the shared
     * Context, so they follow updates to that context.
     */
    private void bindMedicationOverviewDetailsPatientProperties(final FXMedicationOverviewDetails medicationOverviewDetails, final FXPatient patient) {
        if (medicationOverviewDetails != null && patient != null) {
            Context.PatientContext patientContext = context.getPatientContext(patient);
            medicationOverviewDetails.episodesProperty().bind(patientContext.episodesProperty());
            medicationOverviewDetails.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    /**
     * Built on first use, so setStatusFilter and the legend box get the same button whichever runs
     * first.
     */
    private ToggleButton getActiveButton() {
        if (this.activeButton == null) {
            activeButton = buildLegend(MedicationStatusType.ACTIVE);
        }
        return activeButton;
    }

    private ToggleButton getStoppedButton() {
        if (this.stoppedButton == null) {
            stoppedButton = buildLegend(MedicationStatusType.STOPPED);
        }
        return stoppedButton;
    }
}
