/*
 * A singleton JavaFX view lists a patient's planned items in a multi-select table, with a details
 * pane beside it, a status legend that doubles as a filter, and a loading mask stacked on top.
 * Each user action (select, edit, delete, change status or confidentiality, send letter, click a
 * legend entry) is reported to every registered PlanningOverviewListener, and the data comes back
 * through the setters. The table, details pane, legend, toggle buttons, layout and mask are built
 * lazily by their getters, and init() assembles them the first time attach() is called. Buttons
 * and menu actions get handlers only when the AccessManager grants the matching module rights.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.view.PlanningOverview;
import be.seldetor.emr.client.view.PlanningOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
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
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

/**
 * One shared instance serves every caller, so the children built in init() and the listener set
 * persist across attach/detach cycles.
 */
@Singleton
public class FXPlanningOverview extends StackPane implements PlanningOverview {

    protected final ViewManager viewManager;
    protected final AccessManager accessManager;
    protected final Context context;
    /**
     * Insertion-ordered set: a listener added twice is kept once, and listeners are notified in
     * the order they were registered.
     */
    protected final Collection<PlanningOverviewListener> listeners = new LinkedHashSet<>();

    /**
     * Built once in the constructor and reused for every access check on MEDICAL_PLANNING update
     * and delete rights.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;

    private final Label titleLabel = new Label();
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Every status toggle button joins this group, so at most one legend entry is selected at a
     * time.
     */
    private final ToggleGroup legendToggleButtons = new ToggleGroup();

    private LoadingMask loadingMask;
    private FXPlanningOverviewDetailsPane plannedItemPane;
    private TableView<FXPlannedItem> plannedItemTable;
    private HBox legendBox;
    private OverviewLayout<FXPlannedItem> overviewLayout;
    private FXPatient patient;
    /**
     * Choices offered in each row's confidentiality submenu; it stays empty until
     * setConfidentialities is called, and then the submenu has no choices.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    private ToggleButton plannedButton;
    private ToggleButton completedButton;
    private ToggleButton cancelledButton;
    private ToggleButton refusedButton;
    private ToggleButton postponedButton;
    private ToggleButton pendingButton;
    private ToggleButton prescribedButton;


    @Inject
    public FXPlanningOverview(
        final ViewManager viewManager,
        final Context context,
        final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;

        this.updateAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
            .crudTypes(CRUDType.UPDATE)
            .build();

        this.deleteAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
            .crudTypes(CRUDType.DELETE)
            .build();

        // TOP_LEFT places children that do not fill the pane, such as the legend box, at the upper
        // left of the stack.
        setAlignment(Pos.TOP_LEFT);
    }

    /**
     * Colours a status circle: fill and stroke get the status colour, and the style class becomes
     * the matching "...Effect" class. A null status, or one the switch does not list, leaves the
     * circle unchanged.
     */
    public static void buildStatusTypeIcon(final StatusLifecycleType lifecycle,
        final Circle circle) {

        if (lifecycle == null) {
            return;
        }

        String color = null;
        String styleClass = null;

        switch (lifecycle) {
            case CANCELLED:
                color = "gray";
                styleClass = "grayEffect";
                break;
            case COMPLETED:
                color = "skyBlue";
                styleClass = "skyBlueEffect";
                break;
            case PLANNED:
                color = "orange";
                styleClass = "orangeEffect";
                break;
            case REFUSED:
                color = "red";
                styleClass = "redEffect";
                break;
            case POSTPONED:
                color = "purple";
                styleClass = "purpleEffect";
                break;
            case PENDING:
                color = "yellow";
                styleClass = "yellowEffect";
                break;
            case PRESCRIBED:
                color = "blue";
                styleClass = "blueEffect";
                break;
            default:
                break;
        }

        if (color != null) {
            circle.setFill(Color.web(color));
            // Strips every effect class first so a circle reused for another status carries only
            // one effect class instead of gathering them all.
            circle.getStyleClass().removeAll("grayEffect", "skyBlueEffect", "orangeEffect", "redEffect", "purpleEffect",
                "yellowEffect", "blueEffect");
            circle.getStyleClass().add(styleClass);
            circle.setStroke(Color.web(color));
        }
    }

    @Override
    public void done() {
        // Reverses disable(): the pane accepts input again and the mask is hidden; the mask is
        // created on demand, so this also works before init().
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() must run first so the children exist before the view manager places this pane at
        // PLANNING_OVERVIEW.
        init();
        viewManager.attach(this, ViewLocation.PLANNING_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PLANNING_OVERVIEW);
    }

    @Override
    public void addListener(final PlanningOverviewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final PlanningOverviewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXPlannedItem> plannedItems) {
        final TableView<FXPlannedItem> plannedItemTable = getPlannedItemTable();

        getPlannedItemPane().setModel(null);
        getPlannedItemPane().setReminders(null);
        plannedItemTable.getItems().clear();

        if (plannedItems != null) {
            plannedItemTable.getItems().addAll(plannedItems);

            // Runs only for a non-null list; on an empty list selectFirst selects nothing and the
            // selection stays empty.
            plannedItemTable.getSelectionModel().selectFirst();
        }
    }

    @Override
    public void setReminders(final List<FXReminderOnPlannedItem> reminders) {
        getPlannedItemPane().setReminders(reminders);
    }

    @Override
    public void addReminder(final FXReminderOnPlannedItem reminder) {
        getPlannedItemPane().addReminder(reminder);
    }

    @Override
    public FXPlannedItem getSelectedRecord() {
        return getPlannedItemTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public void delete() {
        deletePlanning();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Moves the episode and health-approach bindings from the previous patient to the new one.
        // If the details pane does not exist yet, both calls skip it, and getPlannedItemPane binds
        // to getPatient() when it builds the pane.
        unbindPlannedItemPanePatientProperties(plannedItemPane, this.patient);
        this.patient = patient;
        bindPlannedItemPanePatientProperties(plannedItemPane, patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The property drives the I18N text of columns, placeholder, menus and buttons; the
        // details pane is told separately.
        this.recordLanguageProperty.set(recordLanguage);
        getPlannedItemPane().setRecordLanguage(recordLanguage);
    }

    /**
     * Selects the legend button for the status, or clears the group when the status is null or
     * unlisted. Selecting a toggle this way fires no ActionEvent, so listeners get no
     * onStatusTypeClicked.
     */
    @Override
    public void setStatusFilter(final StatusLifecycleType status) {
        final Toggle selectedToggle;
        if (status != null) {
            switch (status) {
                case CANCELLED:
                    selectedToggle = getCancelledButton();
                    break;
                case COMPLETED:
                    selectedToggle = getCompletedButton();
                    break;
                case PLANNED:
                    selectedToggle = getPlannedButton();
                    break;
                case REFUSED:
                    selectedToggle = getRefusedButton();
                    break;
                case POSTPONED:
                    selectedToggle = getPostponedButton();
                    break;
                case PENDING:
                    selectedToggle = getPendingButton();
                    break;
                case PRESCRIBED:
                    selectedToggle = getPrescribedButton();
                    break;
                default:
                    selectedToggle = null;
                    break;
            }
        } else {
            selectedToggle = null;
        }

        this.legendToggleButtons.selectToggle(selectedToggle);
    }

    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getPlannedItemTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            // Accepts only the FXSelectionState type; any other SelectionState implementation
            // makes this cast throw ClassCastException. A null state leaves the selection as it
            // is.
            SelectionModelHelper.setSelectionState(getPlannedItemTable().getSelectionModel(),
                (SelectionModelHelper.FXSelectionState) selectionState);

            //scroll to line
            getPlannedItemTable().scrollTo(getPlannedItemTable().getSelectionModel().getFocusedIndex());
        }
    }

    /**
     * Builds and adds the children only while the pane is empty, so attaching again does not add
     * them a second time.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            this.titleLabel.getStyleClass().add("module-title");

            // The table must exist before getOverviewLayout runs, because that method reads the
            // plannedItemTable field directly rather than through its getter.
            final TableView<FXPlannedItem> plannedItemTable = getPlannedItemTable();

            final HBox legendBox = getLegendBox();
            // Binding overrides the 320-pixel max width set in getLegendBox, so the legend never
            // gets wider than the table.
            legendBox.maxWidthProperty().bind(plannedItemTable.widthProperty());

            // StackPane paints later children on top, so the loading mask covers both the layout
            // and the legend.
            getChildren().addAll(getOverviewLayout(), getLegendBox(), getLoadingMask());
        }
    }

    /**
     * Builds the table once: a status column, title, type and planned-date columns, a localized
     * empty placeholder, a row factory that adds the context menu and double-click edit, and
     * multi-row selection.
     */
    protected TableView<FXPlannedItem> getPlannedItemTable() {
        if (this.plannedItemTable == null) {
            // Lifecycle status column
            final PercentageTableColumn<FXPlannedItem, StatusLifecycleType> lifecycleColumn = new PercentageTableColumn<>();
            // The status column is bound to each item's statusLifecycle property, so the circle
            // redraws when statusChangeTo changes it.
            lifecycleColumn.setCellValueFactory(cellData -> {
                final FXPlannedItem plannedItem = cellData.getValue();
                return plannedItem != null ? plannedItem.statusLifecycleProperty() : null;
            });
            lifecycleColumn.setCellFactory(getStatusCellFactory());
            lifecycleColumn.setPercentWidth(8);
            lifecycleColumn.setMinWidth(FXConstants.PIXELS_8);

            // Title column
            final PercentageTableColumn<FXPlannedItem, String> titleColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "planning.overview.title",
                    recordLanguageProperty());

            titleColumn.setCellValueFactory(cellData -> {
                FXPlannedItem plannedItem = cellData.getValue();
                return plannedItem != null ? plannedItem.titleProperty() : null;
            });
            titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            titleColumn.setPercentWidth(65);
            titleColumn.setMinWidth(FXConstants.PIXELS_50);

            // Type column
            final PercentageTableColumn<FXPlannedItem, String> typeColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "planning.overview.type",
                    recordLanguageProperty());
            typeColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPlannedItem, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXPlannedItem, String> cellData) {
                    FXPlannedItem plannnedItem = cellData.getValue();
                    return plannnedItem != null ? plannnedItem.typeProperty() : null;
                }
            });
            typeColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            typeColumn.setPercentWidth(35);
            typeColumn.setMinWidth(FXConstants.PIXELS_30);

            // Planning date column
            final PercentageTableColumn<FXPlannedItem, FXPlannedItem> plannedDateColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "planning.overview.planneddate",
                    recordLanguageProperty());
            // Sorts by time: each item's action date and mask are wrapped in a MaskedDate, and the
            // two getDate() millisecond values are compared.
            plannedDateColumn.setComparator((item1, item2) -> {
                final MaskedDate date1 = item1 != null ? new MaskedDate(item1.getActionDate(),
                    item1
                        .getActionDateMask()) : null;
                final MaskedDate date2 = item2 != null ? new MaskedDate(item2.getActionDate(),
                    item2
                        .getActionDateMask()) : null;
                return Long.compare(date1.getDate().getTime(), date2.getDate().getTime());
            });
            // The cell receives the whole item, not a single property, so the masked-date cell can
            // read both the date and its mask.
            plannedDateColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            plannedDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateFXPlannedItemCell());
            plannedDateColumn.setPercentWidth(20);
            plannedDateColumn.setMinWidth(FXConstants.PIXELS_50);

            final PercentageTableView<FXPlannedItem> tableView = new PercentageTableView<>();
            tableView.getColumns()
                .addAll(Arrays.asList(lifecycleColumn, titleColumn, typeColumn, plannedDateColumn));

            final Label placeholder = I18NControlDecorator
                .I18N(new Label(), "application.table.empty.message",
                    recordLanguageProperty());
            tableView.setPlaceholder(placeholder);

            // updateNonEmpty rebuilds the context menu each time the row shows another item, so
            // the menu's confidentiality icon and choices match the current item.
            tableView.setRowFactory(tv -> new TableRowBase<FXPlannedItem>() {
                @Override
                protected void updateNonEmpty(final FXPlannedItem plannedItem) {
                    final ContextMenu menu = buildContextMenu(tv, this);
                    setContextMenu(menu);

                    // Without update rights no click handler is set, so double-clicking a row does
                    // nothing.
                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        setOnMouseClicked(mouseEvent -> {
                            // Needs the primary button and a click count of at least two; the
                            // edited item is the one the row showed when the handler was set.
                            if (mouseEvent.getButton() == MouseButton.PRIMARY &&
                                mouseEvent.getClickCount() >= 2 &&
                                plannedItem != null) {

                                listeners.forEach(l -> l.onPlannedItemEdit(plannedItem));
                            }
                        });
                    }
                }
            });

            // Edit and send-letter act on one item, so both are disabled while more than one row
            // is selected; delete stays enabled because deletePlanning sends the whole selection.
            tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) property -> {
                final boolean isMultiSelect = plannedItemTable.getSelectionModel().getSelectedItems().size() > 1;
                getPlannedItemPane().getEditButton().setDisable(isMultiSelect);
                getPlannedItemPane().getSendLetterButton().setDisable(isMultiSelect);
            });

            tableView.setId("PLANNEDITEM_DATATABLE");

            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

            this.plannedItemTable = tableView;
        }

        return this.plannedItemTable;
    }

    /**
     * Sets the completion date before the status: the current time for COMPLETED and PRESCRIBED;
     * null for CANCELLED, PLANNED, REFUSED, POSTPONED, PENDING or a null status. Any status not
     * listed keeps its existing date.
     */
    protected void statusChangeTo(final FXPlannedItem plannedItem, final StatusLifecycleType newStatus) {
        if (newStatus != null) {
            switch (newStatus) {
                case CANCELLED:
                case PLANNED:
                case REFUSED:
                case POSTPONED:
                case PENDING:
                    plannedItem.setCompletionDate(null);
                    break;
                case COMPLETED:
                case PRESCRIBED:
                    plannedItem.setCompletionDate(new Date());
                    break;
                default:
                    break;
            }
        } else {
            plannedItem.setCompletionDate(null);
        }

        // Set status lifecycle
        plannedItem.setStatusLifecycle(newStatus);
    }

    protected AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    protected AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }


    /**
     * Wraps the table and details pane in one layout. The callback tells listeners about a
     * non-null item and shows it in the details pane; a null item does neither, and the callback
     * always returns null.
     */
    private OverviewLayout<FXPlannedItem> getOverviewLayout() {
        if (this.overviewLayout == null) {
            final OverviewLayout<FXPlannedItem> overviewLayout = new OverviewLayout<FXPlannedItem>(plannedItemTable,
                getPlannedItemPane(),
                plannedItem -> {
                    if (plannedItem != null) {
                        listeners.forEach(l -> l.onPlannedItemSelected(plannedItem));
                        getPlannedItemPane().setModel(plannedItem);
                    }

                    return null;
                });

            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected",
                recordLanguageProperty());

            this.overviewLayout = overviewLayout;
        }

        return this.overviewLayout;
    }

    private LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }

        return this.loadingMask;
    }

    /**
     * Lays out the seven status buttons in three columns: prescribed/completed/planned,
     * refused/postponed/pending, then cancelled.
     */
    private HBox getLegendBox() {
        if (this.legendBox == null) {
            final HBox legendBox = new HBox();
            legendBox.setSpacing(FXConstants.PIXELS_10);
            legendBox.setPrefHeight(FXConstants.PIXELS_50);
            legendBox.setMaxHeight(FXConstants.PIXELS_50);
            legendBox.setMaxWidth(FXConstants.PIXELS_320);
            legendBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
            legendBox.setAlignment(Pos.TOP_LEFT);
            legendBox.getStyleClass().add("legend-box");

            final VBox legendVBox1 = new VBox();
            legendVBox1.setSpacing(FXConstants.PIXELS_10);
            legendVBox1.getChildren().addAll(getPrescribedButton(), getCompletedButton(), getPlannedButton());

            final VBox legendVBox2 = new VBox();
            legendVBox2.setSpacing(FXConstants.PIXELS_10);
            legendVBox2.getChildren().addAll(getRefusedButton(), getPostponedButton(), getPendingButton());

            final VBox legendVBox3 = new VBox();
            legendVBox3.setSpacing(FXConstants.PIXELS_10);
            legendVBox3.getChildren().addAll(getCancelledButton());

            legendBox.getChildren().addAll(legendVBox1, legendVBox2, legendVBox3);

            // Each time the legend's height changes, that height in pixels is passed to
            // setPaddingToTableView, so the layout's table padding follows the legend size.
            legendBox.heightProperty()
                .addListener((ChangeListener<Number>) (observable, oldValue, newValue) ->
                    getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));

            this.legendBox = legendBox;
        }

        return this.legendBox;
    }

    /**
     * Builds a legend entry: a coloured circle, a localized label and tooltip, and membership in
     * the shared toggle group. The group allows deselection, so a click reports the type along
     * with true when it becomes selected and false when it is cleared.
     */
    private ToggleButton buildStatusTypeToggleButton(final StatusLifecycleType type) {
        final Circle circle = new Circle(FXConstants.PIXELS_5);

        final String toggleButtonTextKey = getStatusLifecycleText(type);

        buildStatusTypeIcon(type, circle);
        final ToggleButton typeToggleButton = I18NControlDecorator.I18N(new ToggleButton(), toggleButtonTextKey,
            recordLanguageProperty());
        typeToggleButton.getStyleClass().add("graphic-toggle-button");
        typeToggleButton.setToggleGroup(this.legendToggleButtons);
        typeToggleButton.setGraphic(circle);
        typeToggleButton.setCursor(Cursor.HAND);
        typeToggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), type, recordLanguageProperty()));
        typeToggleButton.setOnAction(actionEvent ->
            listeners.forEach(
                l -> l.onStatusTypeClicked(type, typeToggleButton.selectedProperty().get())));

        return typeToggleButton;
    }

    /**
     * Builds the i18n key from the lowercased literal; if getLiteral returned "Planned", the key
     * would be "status.lifecycle.planned". A null status throws NullPointerException.
     */
    private String getStatusLifecycleText(final StatusLifecycleType status) {
        return "status.lifecycle." + status.getLiteral().toLowerCase();
    }

    /**
     * Builds the details pane once. Each action button is hidden unless its access right is
     * granted, and gets a handler only when that right exists: edit needs planning update, delete
     * needs planning delete, send-letter needs communication read.
     */
    private FXPlanningOverviewDetailsPane getPlannedItemPane() {
        if (plannedItemPane == null) {
            final AccessAttributes accessAttributesForLetter = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(CRUDType.READ)
                .build();

            final FXPlanningOverviewDetailsPane pane = new FXPlanningOverviewDetailsPane();
            pane.setPadding(new Insets(15));

            bindPlannedItemPanePatientProperties(pane, getPatient());

            viewManager.applyAccessAttributes(pane.getEditButton(), getUpdateAccessAttributes(),
                ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getDeleteButton(), getDeleteAccessAttributes(),
                ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getSendLetterButton(), accessAttributesForLetter,
                ViewAccessAction.HIDE);

            if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                pane.getEditButton().setOnAction(actionEvent -> {
                    // Reads the selection when clicked; with no row selected, listeners receive
                    // null.
                    final FXPlannedItem plannedItem = getPlannedItemTable().getSelectionModel()
                        .getSelectedItem();
                    listeners.forEach(l -> l.onPlannedItemEdit(plannedItem));
                });
            }

            if (accessManager.hasAccess(getDeleteAccessAttributes())) {
                pane.getDeleteButton().setOnAction(actionEvent -> deletePlanning());
            }

            if (accessManager.hasAccess(accessAttributesForLetter)) {
                pane.getSendLetterButton().setOnAction(actionEvent -> {
                    final FXPlannedItem plannedItem = getPlannedItemTable().getSelectionModel()
                        .getSelectedItem();
                    listeners.forEach(l -> l.onPlannedItemReminderSend(plannedItem));
                });
            }

            plannedItemPane = pane;
        }

        return plannedItemPane;
    }

    /**
     * Each status cell shows its circle inside a transparent button with a permanent localized
     * tooltip. With update rights, a primary click opens a popup offering every other status.
     */
    private Callback<TableColumn<FXPlannedItem, StatusLifecycleType>, TableCell<FXPlannedItem, StatusLifecycleType>> getStatusCellFactory() {
        return column -> {
            final TableCell<FXPlannedItem, StatusLifecycleType> cell = new PermanentTooltipTableCell<FXPlannedItem, StatusLifecycleType>() {
                final Circle circle = new Circle(FXConstants.PIXELS_5);
                final TransparentButton button = new TransparentButton();
                private final Tooltip tooltip = new Tooltip();

                {
                    button.setGraphic(circle);

                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        button.setOnMouseClicked(mouseEvent -> {
                            if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                                // Focuses and selects the clicked row first, so getSelectedItem
                                // returns this row's item and not an earlier selection.
                                plannedItemTable.getFocusModel().focus(getTableRow().getIndex());

                                plannedItemTable.getSelectionModel().select(getTableRow().getIndex());
                                FXPlannedItem item = plannedItemTable.getSelectionModel().getSelectedItem();

                                Point2D point2D = FXUtils.getClickCoordinates(getScene(), button);

                                Label label = buildStatusGraphic(item.getStatusLifecycle(), false);

                                final CustomContextMenu menu = new CustomContextMenu(label, buildStatusContextMenu(item));

                                // The popup opens 3 pixels left of and 3 pixels below the click,
                                // with the current status circle (no text) as its header.
                                menu.showPopup(button, point2D.getX() - 3.0, point2D.getY() + 3.0);
                            }
                        });
                    }
                }

                @Override
                public void updateNonEmpty(final StatusLifecycleType item) {
                    buildStatusTypeIcon(item, circle);
                    setGraphic(button);
                    // The tooltip text is looked up for the record language each time the cell
                    // shows a status, so it follows the status the cell displays.
                    tooltip.setText(
                        I18NUtility.getMessageForLanguage(getStatusLifecycleText(item), getRecordLanguage()));
                    setPermanentTooltip(tooltip);
                    setCursor(Cursor.HAND);
                }
            };
            cell.setAlignment(Pos.CENTER);
            return cell;
        };
    }

    /**
     * Returns a label holding the status circle, with the localized status name as text only when
     * withText is true.
     */
    private Label buildStatusGraphic(final StatusLifecycleType status, boolean withText) {
        Circle circle = new Circle(FXConstants.PIXELS_5);
        buildStatusTypeIcon(status, circle);
        Label label = new Label();

        if (withText) {
            I18NControlDecorator.I18N(label, "status.lifecycle." + status.getLiteral().toLowerCase(),
                recordLanguageProperty());
        }
        label.setGraphic(circle);
        return label;
    }

    /**
     * Makes one button for each status other than the current one. Pressing a button changes the
     * item in place through statusChangeTo, then asks listeners to save it.
     */
    private List<TransparentButton> buildStatusContextMenu(final FXPlannedItem plannedItem) {
        List<StatusLifecycleType> userSelectableStatuses = getUserSelectableStatuses(
            plannedItem.getStatusLifecycle());

        List<TransparentButton> buttons = new ArrayList<>();
        for (StatusLifecycleType statusLifecycle : userSelectableStatuses) {
            Label label = new Label();
            label.setGraphic(buildStatusGraphic(statusLifecycle, true));
            label.setGraphicTextGap(10);

            TransparentButton button = new TransparentButton();
            button.setGraphic(label);

            button.setOnAction(actionEvent -> {
                statusChangeTo(plannedItem, statusLifecycle);
                listeners.forEach(l -> l.onPlannedItemSaved(plannedItem));
            });

            buttons.add(button);
        }

        return buttons;
    }

    /**
     * Keeps every enum value except the current one; a null current status keeps them all.
     */
    private List<StatusLifecycleType> getUserSelectableStatuses(final StatusLifecycleType statusLifecycle) {
        return Stream.of(StatusLifecycleType.values())
            .filter(status -> status != statusLifecycle)
            .collect(Collectors.toList());
    }

    /**
     * Right-click menu for one row: edit, delete and a confidentiality submenu, each disabled
     * rather than hidden when the matching right is missing.
     */
    private ContextMenu buildContextMenu(final TableView<FXPlannedItem> plannedItemTable,
        final TableRow<FXPlannedItem> row) {

        final MenuItem editPlannedItemMenuItem = I18NControlDecorator
            .I18N(new MenuItem(), "planning.rightclick.edit",
                recordLanguageProperty());
        editPlannedItemMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        editPlannedItemMenuItem.setOnAction(actionEvent -> {
            final FXPlannedItem plannedItem = getPlannedItemTable().getSelectionModel().getSelectedItem();
            listeners.forEach(l -> l.onPlannedItemEdit(plannedItem));
        });

        final MenuItem deletePlannedItemMenuItem = I18NControlDecorator
            .I18N(new MenuItem(), "planning.rightclick.delete",
                recordLanguageProperty());
        deletePlannedItemMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deletePlannedItemMenuItem.setOnAction(actionEvent -> deletePlanning());

        final Menu confidentialityMenuItem = I18NControlDecorator
            .I18N(new Menu(), "careapproach.overview.rightclick" +
                    ".confidentiality",
                recordLanguageProperty());

        // The submenu icon shows the confidentiality of the item at this row's index, read when
        // the menu is built.
        confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(
            plannedItemTable.getItems().get(row.getIndex()).getConfidentiality()));
        // Only the items of the built ChoiceMenu are moved into the submenu; the ChoiceMenu's
        // listener stays attached to them.
        confidentialityMenuItem.getItems()
            .addAll(getConfidentialityMenu(plannedItemTable, row).getItems());

        viewManager.applyAccessAttributes(editPlannedItemMenuItem, getUpdateAccessAttributes(),
            ViewAccessAction.DISABLE);
        viewManager.applyAccessAttributes(confidentialityMenuItem, getUpdateAccessAttributes(),
            ViewAccessAction.DISABLE);
        viewManager.applyAccessAttributes(deletePlannedItemMenuItem, getDeleteAccessAttributes(),
            ViewAccessAction.DISABLE);

        final ContextMenu actionMenu = new ContextMenu();
        actionMenu.getItems()
            .addAll(editPlannedItemMenuItem, deletePlannedItemMenuItem, confidentialityMenuItem);
        // Selects the right-clicked row's item before counting, then disables edit and
        // confidentiality when more than one item is selected.
        actionMenu.setOnShowing(windowEvent -> {
            plannedItemTable.getSelectionModel().select(row.getItem());
            final boolean isMultiSelect = plannedItemTable.getSelectionModel().getSelectedItems().size() > 1;
            editPlannedItemMenuItem.setDisable(isMultiSelect);
            confidentialityMenuItem.setDisable(isMultiSelect);
        });
        return actionMenu;
    }

    /**
     * Offers the current confidentialities list with labels for the record language, and marks the
     * item's present value as chosen.
     */
    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final TableView<FXPlannedItem> tableView,
        final TableRow<FXPlannedItem> tableCell) {
        final FXPlannedItem plannedItem = tableView.getItems().get(tableCell.getIndex());

        final ConfidentialityType[] confidentialityTypes =
            getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);

        final ChoiceMenuBuilder<ConfidentialityType> choiceMenu =
            new ChoiceMenuBuilder<>(confidentialityTypes,
                FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));

        final ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(plannedItem.getConfidentiality());

        menu.selectedItemProperty()
            .addListener((ChangeListener<ConfidentialityType>) (observable, oldValue, newValue) -> {
                // A null choice is ignored; otherwise the item is changed in place before
                // listeners are told to persist it.
                if (null != newValue) {
                    plannedItem.setConfidentiality(newValue);
                    listeners.forEach(l -> l.onUpdateConfidentiality(plannedItem));
                }
            });

        return menu;
    }

    /**
     * Passes the list returned by getSelectedItems directly, so one call covers every selected
     * row, or none when nothing is selected.
     */
    private void deletePlanning() {
        final List<FXPlannedItem> plannedItem = getPlannedItemTable().getSelectionModel().getSelectedItems();
        listeners.forEach(l -> l.onDeletePlannedItem(plannedItem));
    }

    /**
     * Runs only when both the pane and the previous patient exist. Unbinding first is required
     * because a bound property cannot be set, and setting null then clears the old patient's data.
     */
    private void unbindPlannedItemPanePatientProperties(final FXPlanningOverviewDetailsPane plannedItemPane,
        final FXPatient patient) {
        if (plannedItemPane != null && patient != null) {
            plannedItemPane.healthApproachesProperty().unbind();
            plannedItemPane.setHealthApproaches(null);
            plannedItemPane.episodesProperty().unbind();
            plannedItemPane.setEpisodes(null);
        }
    }

    private void bindPlannedItemPanePatientProperties(final FXPlanningOverviewDetailsPane plannedItemPane,
        final FXPatient patient) {
        if (plannedItemPane != null && patient != null) {
            // The pane's episode and health-approach properties follow this patient's context, so
            // later changes in the context show up in the pane.
            final Context.PatientContext patientContext = context.getPatientContext(patient);

            plannedItemPane.episodesProperty().bind(patientContext.episodesProperty());
            plannedItemPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    /**
     * Each status button is created on first request and then reused, so the legend and
     * setStatusFilter refer to the same instance.
     */
    private ToggleButton getPlannedButton() {
        if (plannedButton == null) {
            plannedButton = buildStatusTypeToggleButton(StatusLifecycleType.PLANNED);
        }

        return plannedButton;
    }

    private ToggleButton getCompletedButton() {
        if (completedButton == null) {
            completedButton = buildStatusTypeToggleButton(StatusLifecycleType.COMPLETED);
        }

        return completedButton;
    }

    private ToggleButton getCancelledButton() {
        if (cancelledButton == null) {
            cancelledButton = buildStatusTypeToggleButton(StatusLifecycleType.CANCELLED);
        }

        return cancelledButton;
    }

    private ToggleButton getRefusedButton() {
        if (refusedButton == null) {
            refusedButton = buildStatusTypeToggleButton(StatusLifecycleType.REFUSED);
        }

        return refusedButton;
    }

    private ToggleButton getPostponedButton() {
        if (postponedButton == null) {
            postponedButton = buildStatusTypeToggleButton(StatusLifecycleType.POSTPONED);
        }

        return postponedButton;
    }

    private ToggleButton getPendingButton() {
        if (pendingButton == null) {
            pendingButton = buildStatusTypeToggleButton(StatusLifecycleType.PENDING);
        }

        return pendingButton;
    }

    private ToggleButton getPrescribedButton() {
        if (prescribedButton == null) {
            prescribedButton = buildStatusTypeToggleButton(StatusLifecycleType.PRESCRIBED);
        }

        return prescribedButton;
    }
}
