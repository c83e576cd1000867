/*
 * Builds a two-column substitution screen: the left column stacks two tables of
 * FXSubstitutionAccess rows, one for practices with access to the current practice and one for
 * accesses the current practice holds, and the right column shows a details pane for the selected
 * row or an empty-table message. The tables, masks and details pane are created lazily by their
 * getters, while attach builds the layout once and wires the details pane listener. Selection is
 * kept exclusive across the two tables: picking a row in one clears the other, fills the details
 * pane and notifies every registered SubstitutionOverviewListener. Edit and delete requests, from
 * row context menus or the details pane, are forwarded to the same listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.SubstitutionOverview;
import be.seldetor.emr.client.view.SubstitutionOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.SubstitutionOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.SubstitutionType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts both as the overview view driven through SubstitutionOverview and as the listener of its
 * own details pane, so the details pane's edit and delete callbacks come back into this class.
 */
public class FXSubstitutionOverview extends StackPane implements SubstitutionOverview, SubstitutionOverviewDetailsPaneListener {

    /**
     * Registered overview listeners; the LinkedHashSet ignores a second add of the same listener
     * and notifies them in registration order.
     */
    protected final Collection<SubstitutionOverviewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final LocalContext context;
    /**
     * Shown in the details area whenever both tables are empty, and swapped out for the details
     * pane on the first row selection.
     */
    private final Label emptyTableMessage = new Label(I18NUtility.getMessage("substitution.overview.table.empty"));
    /**
     * Lazily created by getCurrentPracticeHasAccessToTable; its practice column is read from
     * getAccessTo.
     */
    private TableView<FXSubstitutionAccess> currentPracticeHasAccessToTable;
    /**
     * Lazily created by getPracticesHaveAccessToCurrentPractice; its practice column is read from
     * getAccessedBy, and each filled row gets an edit and delete context menu.
     */
    private TableView<FXSubstitutionAccess> practicesHaveAccessToCurrentPractice;
    /**
     * Holds either emptyTableMessage or the details pane, never both; it is created in
     * buildLayout, so the table selection listeners that use it rely on init having run before any
     * row is selected.
     */
    private StackPane detailsPaneContainer;
    private FXSubstitutionOverviewDetailsPane detailsPane;
    private LoadingMask practicesHaveAccessToCurrentPracticeLoadingMask;
    private LoadingMask currentPracticeHasAccessToTableLoadingMask;

    @Inject
    public FXSubstitutionOverview(final LocalContext context, final ViewManager viewManager) {
        this.context = context;
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Both child methods throw, since this view builds its own fixed layout.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init builds the layout only on the first attach, so attaching again reuses the existing
        // nodes instead of adding a second grid.
        init();
        viewManager.attach(this, ViewLocation.SUBSTITUTION_OVERVIEW);
        // Registering on the details pane routes its edit and delete callbacks to
        // onEditSubstitution and onDeleteSubstitution.
        getDetailsPane().addListener(this);
    }

    @Override
    public void detach() {
        // Undoes attach in reverse order; the built layout stays in place for a later attach.
        getDetailsPane().removeListener(this);
        viewManager.detach(this, ViewLocation.SUBSTITUTION_OVERVIEW);
    }

    @Override
    public void done() {
        // Re-enables the whole overview node; the disable flags of the two tables are handled
        // separately by the set and mask methods.
        setDisable(false);
    }

    @Override
    public void addListener(final SubstitutionOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SubstitutionOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setCurrentPracticeHasAccess(final List<FXSubstitutionAccess> results) {
        final TableView<FXSubstitutionAccess> currentPracticeHasAccessToTable = getCurrentPracticeHasAccessToTable();
        // Clearing fires a removal change, so the items listener runs
        // refreshCurrentPracticeHasAccessTosRowSelection, which on an empty list shows the empty
        // message if the other table is empty too.
        currentPracticeHasAccessToTable.getItems().clear();

        if (CollectionUtils.isNotEmpty(results)) {
            // setAll on the now empty list is a pure addition, which the items listener ignores,
            // so no row of this table gets selected here.
            currentPracticeHasAccessToTable.getItems().setAll(results);

            // Only the other table gets a default selection: if nothing is selected there, its
            // first row is selected, which through its selection listener clears this table's
            // selection and loads the details pane; if that table is empty, selectFirst does
            // nothing.
            final TableView.TableViewSelectionModel<FXSubstitutionAccess> practicesHaveAccessToCurrentPractice = getPracticesHaveAccessToCurrentPractice()
                    .getSelectionModel();
            if (practicesHaveAccessToCurrentPractice.getSelectedItem() == null) {
                practicesHaveAccessToCurrentPractice.selectFirst();
            }
        }
        // Re-enabled even for null or empty results, undoing
        // showCurrentPracticeHasAccessLoadingMask.
        currentPracticeHasAccessToTable.setDisable(false);
    }

    @Override
    public void setTenantUsers(final List<FXTenantUser> users) {
        getDetailsPane().setTenantUsers(users);
    }

    @Override
    public void showPracticesHaveAccessToCurrentPracticeLoadingMask() {
        // Disabling the table blocks interaction while the mask covers it; the matching hide
        // method reverses both steps.
        getPracticesHaveAccessToCurrentPractice().setDisable(true);
        getPracticesHaveAccessToCurrentPracticeLoadingMask().showMask();
    }

    @Override
    public void showCurrentPracticeHasAccessLoadingMask() {
        getCurrentPracticeHasAccessToTable().setDisable(true);
        getCurrentPracticeHasAccessToTableLoadingMask().showMask();
    }

    @Override
    public void hidePracticesHaveAccessToCurrentPracticeLoadingMask() {
        getPracticesHaveAccessToCurrentPractice().setDisable(false);
        getPracticesHaveAccessToCurrentPracticeLoadingMask().hideMask();
    }

    @Override
    public void hideCurrentPracticeHasAccessLoadingMask() {
        getCurrentPracticeHasAccessToTable().setDisable(false);
        getCurrentPracticeHasAccessToTableLoadingMask().hideMask();
    }

    @Override
    public void onEditSubstitution(final FXSubstitutionAccess substitution) {
        // Edit requests from the details pane take the same path as the context-menu edit and
        // reach every overview listener.
        editSubstitution(substitution);
    }

    @Override
    public void onDeleteSubstitution(final FXSubstitutionAccess substitution) {
        // Delete requests from the details pane are forwarded the same way as the context-menu
        // delete.
        deleteSubstitution(substitution);
    }

    @Override
    public FXSubstitutionAccess getSelectedSubstitution() {
        // Selecting a row in either table clears the other's selection, so normally at most one of
        // them has a selected item; the other-practices table is checked first, and null is
        // returned when neither has a selection.
        FXSubstitutionAccess selectedPracticeHaveAccessToSubstitution = getPracticesHaveAccessToCurrentPractice().getSelectionModel().getSelectedItem();
        if (selectedPracticeHaveAccessToSubstitution == null) {
            return getCurrentPracticeHasAccessToTable().getSelectionModel().getSelectedItem();
        }
        return selectedPracticeHaveAccessToSubstitution;
    }

    /**
     * Created on first use and reused afterwards, so buildLayout and the show and hide methods all
     * act on one instance.
     */
    protected LoadingMask getCurrentPracticeHasAccessToTableLoadingMask() {
        if (currentPracticeHasAccessToTableLoadingMask == null) {
            currentPracticeHasAccessToTableLoadingMask = new LoadingMask();

        }
        return currentPracticeHasAccessToTableLoadingMask;
    }

    protected LoadingMask getPracticesHaveAccessToCurrentPracticeLoadingMask() {
        if (practicesHaveAccessToCurrentPracticeLoadingMask == null) {
            practicesHaveAccessToCurrentPracticeLoadingMask = new LoadingMask();
        }
        return practicesHaveAccessToCurrentPracticeLoadingMask;
    }

    private void init() {
        // The empty-children check keeps the layout from being built twice when attach runs more
        // than once.
        if (getChildren().isEmpty()) {
            getChildren().addAll(buildLayout());
            // With both tables still empty this falls through to resetDetailsPaneLayout, and the
            // empty message stays shown.
            refreshPracticesHaveAccessRowSelection();
        }

    }

    private FXSubstitutionOverviewDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            // Created on first use so attach, detach and setTenantUsers all act on the same pane;
            // the 15-pixel padding is set only here.
            final FXSubstitutionOverviewDetailsPane detailsPane = new FXSubstitutionOverviewDetailsPane(viewManager);
            detailsPane.setPadding(new Insets(15));
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    private GridPane buildLayout() {
        final GridPane overview = new GridPane();
        buildConstraints(overview);
        detailsPaneContainer = new StackPane();
        // The details area starts with the empty message, and the first row selection swaps it for
        // the details pane.
        detailsPaneContainer.getChildren().add(emptyTableMessage);
        detailsPaneContainer.setAlignment(Pos.TOP_LEFT);
        detailsPaneContainer.getStyleClass().add("overview-shaded-box-content");
        // The two bindings place the message: its top sits at half the container height and it is
        // centred horizontally, e.g. a width of 600 and a label width of 200 give an x offset of
        // (600 - 200) / 2 = 200; with TOP_LEFT alignment these offsets are measured from the
        // top-left corner.
        emptyTableMessage.translateYProperty().bind(detailsPaneContainer.heightProperty().divide(2));
        emptyTableMessage.translateXProperty().bind(detailsPaneContainer.widthProperty().subtract(emptyTableMessage.widthProperty()).divide(2));

        final Region shadedBox = new Region();
        shadedBox.getStyleClass().add("overview-shaded-box");
        // The shaded region is the first child, so it is painted behind the details content.
        final StackPane detailsStackPane = new StackPane(shadedBox, detailsPaneContainer);

        // Each table shares a StackPane with its loading mask so that mask lies over exactly that
        // table.
        final VBox tableVBox = new VBox(15, buildTitleLabel("substitution.overview.othersubstitutions"),
                new StackPane(getPracticesHaveAccessToCurrentPractice(), getPracticesHaveAccessToCurrentPracticeLoadingMask()),
                buildTitleLabel("substitution.overview.ownsubstitutions"),
                new StackPane(getCurrentPracticeHasAccessToTable(), getCurrentPracticeHasAccessToTableLoadingMask()));
        tableVBox.setPadding(new Insets(0, 0, 5, 5));

        // The details area goes into column 1 and the table column into column 0 of the single
        // grid row.
        overview.add(detailsStackPane, 1, 0);

        overview.add(tableVBox, 0, 0);
        return overview;
    }

    private Label buildTitleLabel(final String key) {
        final Label label = new Label(I18NUtility.getMessage(key));
        label.getStyleClass().add("bold-text");
        return label;
    }

    private void buildConstraints(final GridPane overview) {
        // One row takes 100 percent of the height and two columns take 50 percent of the width
        // each, splitting the screen into equal halves.
        final RowConstraints row = new RowConstraints();
        row.setPercentHeight(100);
        overview.getRowConstraints().add(row);

        final ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.LEFT);
        col1.setPercentWidth(50);
        final ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(50);
        overview.getColumnConstraints().addAll(col1, col2);

    }

    private TableView<FXSubstitutionAccess> getPracticesHaveAccessToCurrentPractice() {
        if (practicesHaveAccessToCurrentPractice == null) {
            // Percent widths of 20 for start date, 20 for end date and 60 for practice add up to
            // 100 percent of the table width.
            final PercentageTableColumn<FXSubstitutionAccess, Date> startDateColumn = new PercentageTableColumn<>();
            startDateColumn.setText(I18NUtility.getMessage("substitution.overview.startDate"));
            startDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().startDateProperty()));
            startDateColumn.setCellFactory(column -> new TableCellBase<FXSubstitutionAccess, Date>() {
                @Override
                public void updateNonEmpty(final Date date) {
                    // Formats the start date in the European style through DateTimeUtils.
                    setText(DateTimeUtils.toEuropeanDate(date, null));
                }
            });
            startDateColumn.setPercentWidth(20);

            final PercentageTableColumn<FXSubstitutionAccess, Date> endDateColumn = new PercentageTableColumn<>();
            endDateColumn.setText(I18NUtility.getMessage("substitution.overview.endDate"));
            endDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().endDateProperty()));
            endDateColumn.setCellFactory(column -> new TableCellBase<FXSubstitutionAccess, Date>() {
                @Override
                public void updateNonEmpty(final Date date) {
                    setText(DateTimeUtils.toEuropeanDate(date, null));
                }
            });
            endDateColumn.setPercentWidth(20);

            final PercentageTableColumn<FXSubstitutionAccess, SubstitutionType> substitutionTypeColumn = new PercentageTableColumn<>();
            substitutionTypeColumn.setText(I18NUtility.getMessage("substitution.overview.type"));
            substitutionTypeColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().substitutionTypeProperty()));
            substitutionTypeColumn.setCellFactory(column -> new TableCellBase<FXSubstitutionAccess, SubstitutionType>() {
                @Override
                public void updateNonEmpty(final SubstitutionType item) {
                    setText(I18NUtility.getMessage(item));
                }
            });
            substitutionTypeColumn.setPercentWidth(20);

            final PercentageTableColumn<FXSubstitutionAccess, String> practiceColumn = new PercentageTableColumn<>();
            practiceColumn.setText(I18NUtility.getMessage("substitution.overview.practice"));
            // Shows the practice that has access to the current one, taken from getAccessedBy.
            practiceColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().getAccessedBy().practiceProperty()));
            practiceColumn.setPercentWidth(60);

            // Reacts to removals, updates, replacements and permutations but not to pure
            // additions; one matching sub-change is enough, so the loop stops after the first
            // refresh.
            final ListChangeListener<FXSubstitutionAccess> tableItemsListener = change -> {
                while (change.next()) {
                    if (change.wasRemoved() || change.wasUpdated() || change.wasReplaced() || change.wasPermutated()) {
                        refreshPracticesHaveAccessRowSelection();
                        break;
                    }
                }
            };
            final PercentageTableView<FXSubstitutionAccess> accessTable = new PercentageTableView<>();
            // Start date, end date and practice are the shown columns, and their percent widths
            // total 100.
            accessTable.getColumns().setAll(Arrays.asList(startDateColumn, endDateColumn, practiceColumn));
            accessTable.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // Every filled row gets its own context menu whose edit and delete actions capture
            // that row's substitution.
            accessTable.setRowFactory(table -> new TableRowBase<FXSubstitutionAccess>() {
                @Override
                protected void updateNonEmpty(final FXSubstitutionAccess substitution) {
                    setContextMenu(buildContextMenu(substitution));
                }
            });
            final ObservableList<FXSubstitutionAccess> items = accessTable.getItems();
            if (items != null) {
                items.addListener(tableItemsListener);
            }
            // Move the items listener along when the items list itself is replaced
            accessTable.itemsProperty().addListener((observable, oldValue, newValue) -> {
                // Without this move, changes to a list passed to setItems would no longer trigger
                // the selection refresh.
                if (oldValue != null) {
                    oldValue.removeListener(tableItemsListener);
                }
                if (newValue != null) {
                    newValue.addListener(tableItemsListener);
                }
            });
            // Drives the details pane; a null new value, as when the selection is cleared, is
            // ignored, so the pane keeps its last model until another row is selected or both
            // tables become empty.
            accessTable.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    // The first selection replaces the empty message with the details pane; later
                    // selections reuse the pane already there.
                    if (detailsPaneContainer.getChildren().contains(emptyTableMessage)) {
                        detailsPaneContainer.getChildren().clear();
                        detailsPaneContainer.getChildren().add(getDetailsPane());
                    }

                    // Clearing the other table keeps selection exclusive; that clear gives the
                    // other table a null new value, which its listener ignores, so no second load
                    // starts.
                    getCurrentPracticeHasAccessToTable().getSelectionModel().clearSelection();
                    getDetailsPane().setModel(newValue);
                    // false marks the entry as another practice's access to the current one, while
                    // the own table passes true.
                    getDetailsPane().setIsOwnSubstitution(false);
                    // The mask is shown before listeners are notified, so the pane stays covered
                    // while the selection is handled.
                    getDetailsPane().showLoadingMask();
                    listeners.forEach(l -> l.onAccessedBySubstitutionSelected(newValue));

                }

            });

            // Stored only after all wiring is done, so every later call reuses the fully
            // configured table.
            practicesHaveAccessToCurrentPractice = accessTable;
        }
        return practicesHaveAccessToCurrentPractice;
    }

    @Override
    public void setPracticesHaveAccessToCurrentPractice(final List<FXSubstitutionAccess> results) {
        final TableView<FXSubstitutionAccess> practicesHaveAccessToCurrentPractice = getPracticesHaveAccessToCurrentPractice();
        // Clearing fires the removal path of the items listener: with no rows left,
        // resetDetailsPaneLayout shows the empty message if the own table is empty too.
        practicesHaveAccessToCurrentPractice.getItems().clear();
        if (CollectionUtils.isNotEmpty(results)) {
            // Unlike setCurrentPracticeHasAccess, this always selects this table's first row after
            // loading, which clears the own table's selection and loads that row into the details
            // pane.
            practicesHaveAccessToCurrentPractice.getItems().setAll(results);
            practicesHaveAccessToCurrentPractice.getSelectionModel().selectFirst();
        }
        // Re-enabled for empty results as well, undoing
        // showPracticesHaveAccessToCurrentPracticeLoadingMask.
        practicesHaveAccessToCurrentPractice.setDisable(false);
    }

    private TableView<FXSubstitutionAccess> getCurrentPracticeHasAccessToTable() {
        if (currentPracticeHasAccessToTable == null) {
            final PercentageTableColumn<FXSubstitutionAccess, Date> startDateColumn = new PercentageTableColumn<>();
            startDateColumn.setText(I18NUtility.getMessage("substitution.overview.startDate"));
            startDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().startDateProperty()));
            startDateColumn.setCellFactory(column -> new TableCellBase<FXSubstitutionAccess, Date>() {
                @Override
                public void updateNonEmpty(final Date date) {
                    setText(DateTimeUtils.toEuropeanDate(date, null));
                }
            });
            startDateColumn.setPercentWidth(20);

            final PercentageTableColumn<FXSubstitutionAccess, Date> endDateColumn = new PercentageTableColumn<>();
            endDateColumn.setText(I18NUtility.getMessage("substitution.overview.endDate"));
            endDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().endDateProperty()));
            endDateColumn.setCellFactory(column -> new TableCellBase<FXSubstitutionAccess, Date>() {
                @Override
                public void updateNonEmpty(final Date date) {
                    setText(DateTimeUtils.toEuropeanDate(date, null));
                }
            });
            endDateColumn.setPercentWidth(20);

            final PercentageTableColumn<FXSubstitutionAccess, SubstitutionType> substitutionTypeColumn = new PercentageTableColumn<>();
            substitutionTypeColumn.setText(I18NUtility.getMessage("substitution.overview.type"));
            substitutionTypeColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().substitutionTypeProperty()));
            substitutionTypeColumn.setCellFactory(column -> new TableCellBase<FXSubstitutionAccess, SubstitutionType>() {
                @Override
                public void updateNonEmpty(final SubstitutionType item) {
                    setText(I18NUtility.getMessage(item));
                }
            });
            substitutionTypeColumn.setPercentWidth(20);

            final PercentageTableColumn<FXSubstitutionAccess, String> practiceColumn = new PercentageTableColumn<>();
            practiceColumn.setText(I18NUtility.getMessage("substitution.overview.practice"));
            // Shows the practice the current practice has access to, taken from getAccessTo.
            practiceColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().getAccessTo().practiceProperty()));
            practiceColumn.setPercentWidth(60);

            // Same change filter as in the other table, but it refreshes this table's selection.
            final ListChangeListener<FXSubstitutionAccess> tableItemsListener = change -> {
                while (change.next()) {
                    if (change.wasRemoved() || change.wasUpdated() || change.wasReplaced() || change.wasPermutated()) {
                        refreshCurrentPracticeHasAccessTosRowSelection();
                        break;
                    }
                }
            };
            final PercentageTableView<FXSubstitutionAccess> accessTable = new PercentageTableView<>();
            accessTable.getColumns().setAll(Arrays.asList(startDateColumn, endDateColumn, practiceColumn));
            accessTable.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            final ObservableList<FXSubstitutionAccess> items = accessTable.getItems();
            if (items != null) {
                items.addListener(tableItemsListener);
            }
            // Move the items listener along when the items list itself is replaced
            accessTable.itemsProperty().addListener((observable, oldValue, newValue) -> {
                if (oldValue != null) {
                    oldValue.removeListener(tableItemsListener);
                }
                if (newValue != null) {
                    newValue.addListener(tableItemsListener);
                }
            });
            // Mirrors the other table's selection listener: it clears the other table, marks the
            // entry as own with true and notifies onAccessToSubstitutionSelected.
            accessTable.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    if (detailsPaneContainer.getChildren().contains(emptyTableMessage)) {
                        detailsPaneContainer.getChildren().clear();
                        detailsPaneContainer.getChildren().add(getDetailsPane());
                    }

                    getPracticesHaveAccessToCurrentPractice().getSelectionModel().clearSelection();
                    getDetailsPane().setModel(newValue);
                    getDetailsPane().setIsOwnSubstitution(true);
                    getDetailsPane().showLoadingMask();
                    listeners.forEach(l -> l.onAccessToSubstitutionSelected(newValue));

                }

            });

            currentPracticeHasAccessToTable = accessTable;
        }
        return currentPracticeHasAccessToTable;
    }

    /**
     * Re-selects a row so the selection listener fires again after the rows change: clearing first
     * sets the selected item to null, then select sets it again, which reloads the details pane
     * with the row now at that index. E.g. with 2 rows and index 1, row 1 is reselected; with an
     * index of -1 or 2, row 0 is selected instead.
     */
    private void refreshPracticesHaveAccessRowSelection() {
        TableView<FXSubstitutionAccess> practiceHaveAccessTo = getPracticesHaveAccessToCurrentPractice();
        final ObservableList<FXSubstitutionAccess> items = practiceHaveAccessTo.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            final int currentIndex = practiceHaveAccessTo.getSelectionModel().getSelectedIndex();
            if (currentIndex > -1 && currentIndex < items.size()) {
                // The own table is cleared as well, so after the refresh only this table holds a
                // selection.
                getCurrentPracticeHasAccessToTable().getSelectionModel().clearSelection();
                practiceHaveAccessTo.getSelectionModel().clearSelection();
                practiceHaveAccessTo.getSelectionModel().select(currentIndex);
            }
            else {
                getCurrentPracticeHasAccessToTable().getSelectionModel().clearSelection();
                practiceHaveAccessTo.getSelectionModel().clearSelection();
                practiceHaveAccessTo.getSelectionModel().select(0);
            }
        }
        else {
            // With no rows here, the empty message is shown only if the own table is empty as
            // well.
            resetDetailsPaneLayout();
        }
    }

    /**
     * Same refresh for the own table: keep a valid index or fall back to row 0, always clearing
     * the other table first.
     */
    private void refreshCurrentPracticeHasAccessTosRowSelection() {
        TableView<FXSubstitutionAccess> currentPracticeHasAccessTo = getCurrentPracticeHasAccessToTable();
        final ObservableList<FXSubstitutionAccess> items = currentPracticeHasAccessTo.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            final int currentIndex = currentPracticeHasAccessTo.getSelectionModel().getSelectedIndex();
            if (currentIndex > -1 && currentIndex < items.size()) {
                getPracticesHaveAccessToCurrentPractice().getSelectionModel().clearSelection();
                currentPracticeHasAccessTo.getSelectionModel().clearSelection();
                currentPracticeHasAccessTo.getSelectionModel().select(currentIndex);
            }
            else {
                getPracticesHaveAccessToCurrentPractice().getSelectionModel().clearSelection();
                currentPracticeHasAccessTo.getSelectionModel().clearSelection();
                currentPracticeHasAccessTo.getSelectionModel().select(0);
            }
        }
        else {
            // With no rows here, the empty message is shown only if the other table is empty as
            // well.
            resetDetailsPaneLayout();
        }
    }

    private void resetDetailsPaneLayout() {
        // Only when both tables have no rows is the details pane replaced by the empty message; if
        // one still has rows, the area keeps its current content.
        if (CollectionUtils.isEmpty(getPracticesHaveAccessToCurrentPractice().getItems())
                && CollectionUtils.isEmpty(getCurrentPracticeHasAccessToTable().getItems())) {
            detailsPaneContainer.getChildren().clear();
            detailsPaneContainer.getChildren().add(emptyTableMessage);
        }
    }

    /**
     * Built per row by the row factory; both items carry an access rule for the
     * ADMINISTRATOR_USER_MGT module domain, needing UPDATE for edit and DELETE for delete, passed
     * to viewManager with ViewAccessAction.DISABLE.
     */
    private ContextMenu buildContextMenu(final FXSubstitutionAccess selectedSubstitution) {
        final ContextMenu actionMenu = new ContextMenu();
        final MenuItem editSubstitutionMenuItem = new MenuItem(I18NUtility.getMessage("Medical.episode.rightclick.edit"));
        editSubstitutionMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        viewManager.applyAccessAttributes(editSubstitutionMenuItem,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
        final MenuItem deleteSubstitutionMenuItem = new MenuItem(I18NUtility.getMessage("Medical.episode.rightclick.delete"));
        deleteSubstitutionMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        viewManager.applyAccessAttributes(deleteSubstitutionMenuItem,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.DISABLE);

        // Actions use the substitution captured when the menu was built, not the table's current
        // selection.
        editSubstitutionMenuItem.setOnAction(event -> editSubstitution(selectedSubstitution));
        deleteSubstitutionMenuItem.setOnAction(event -> deleteSubstitution(selectedSubstitution));
        actionMenu.getItems().addAll(editSubstitutionMenuItem, deleteSubstitutionMenuItem);

        return actionMenu;

    }

    private void deleteSubstitution(final FXSubstitutionAccess selectedSubstitution) {
        // Deletion is not done here: every registered listener receives the request, in
        // registration order.
        listeners.forEach(l -> l.onDeleteSubstitution(selectedSubstitution));

    }

    private void editSubstitution(final FXSubstitutionAccess selectedSubstitution) {
        // Edits are forwarded the same way, for both the context menu and the details pane
        // callback.
        listeners.forEach(l -> l.onEditSubstitution(selectedSubstitution));

    }
}
