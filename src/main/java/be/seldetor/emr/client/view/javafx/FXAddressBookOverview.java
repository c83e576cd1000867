/*
 * Shows address book entries in a paginated, multi-select table next to a details pane, with a
 * delayed search box above them. User actions are forwarded to the registered listeners: typing in
 * the search box, edit or delete from the context menu or the detail buttons, and scrolling that
 * needs more rows. The listeners push data back through setModel, addMoreData and remove, and end
 * a load with done. The table, mask, details pane and search box are built lazily by their getters
 * and assembled once by init. attach runs init before it hands the pane to the ViewManager, so the
 * view is complete when it is shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXAddressBookUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AddressBookOverview;
import be.seldetor.emr.client.view.AddressBookOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.DelayableTextField;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXAddressBookOverview extends StackPane implements AddressBookOverview {
    /**
     * Delay handed to DelayableTextField, so onSearch fires once typing pauses rather than on
     * every keystroke.
     */
    private static final double MILLIES_TO_WAIT = 250d;
    /**
     * Maximum height of the search row in ems, converted to screen units by
     * FXTools.scaleEmsToScreen.
     */
    private static final double SEARCH_ROW_HEIGHT_EM = 2.5d;

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Registering the same listener twice has no effect, and every notification walks the
     * listeners in registration order.
     */
    private final Collection<AddressBookOverviewListener> listeners = new LinkedHashSet<>();

    private PaginatedTableView<FXAddressBookEntry> addressBookEntriesTable;
    private LoadingMask loadingMask;
    private AccessAttributes createAccessAttributes;
    private AccessAttributes updateAccessAttributes;
    private AccessAttributes deleteAccessAttributes;
    private FXAddressBookEntryOverviewDetailsPane detailsPane;
    private DelayableTextField searchBox;

    // Event handlers
    private final EventHandler<ActionEvent> editEventHandler = event -> listeners.forEach(l -> l.onAddressBookEntryEdit(getSelectedRecord()));
    /**
     * Passes the whole current selection, so one delete action can cover several rows.
     */
    private final EventHandler<ActionEvent> deleteEventHandler = event -> listeners.forEach(l -> l.onAddressBookEntriesDelete(getSelectedRecords()));

    /**
     * Builds no controls itself; the UI is created later when attach calls init.
     */
    @Inject
    public FXAddressBookOverview(final ViewManager viewManager, final Context context) {
        super();
        this.viewManager = viewManager;
        this.context = context;

        setAlignment(Pos.TOP_CENTER);
    }

    @Override
    public void setSearchString(final String searchString) {
        // searchBox exists only after init has built the search container, so calls made before
        // attach are silently ignored.
        if (searchBox != null) {
            searchBox.setText(searchString);
        }
    }

    @Override
    public void done() {
        // Reverses the busy state: the view is enabled again, the mask is hidden and keyboard
        // focus returns to the table.
        setDisable(false);
        getLoadingMask().hideMask();
        getAddressBookEntryTable().requestFocus();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view offers no child locations, so any attempt to nest a sub view fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init runs first so the ViewManager always receives a fully assembled pane; its guard
        // keeps a repeated attach from adding the layout twice.
        init();
        viewManager.attach(this, ViewLocation.ADDRESSBOOK_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.ADDRESSBOOK_OVERVIEW);
    }

    @Override
    public void addListener(final AddressBookOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AddressBookOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public boolean needsMoreData() {
        // Delegates to the pagination control, which decides whether the table has room for more
        // rows.
        return getAddressBookEntryTable().needsMoreData();
    }

    @Override
    public void setModel(final List<FXAddressBookEntry> addressBookEntries) {
        // Add the address book entries to the table
        getAddressBookEntryTable().setData(addressBookEntries);

        // Ensure that the first item in the list is selected
        if (CollectionUtils.isNotEmpty(addressBookEntries)) {
            // Selecting the first row fires the selection listener, so with exactly one row
            // selected the edit button is enabled; an empty or null list leaves nothing selected.
            getAddressBookEntryTable().getTable().getSelectionModel().selectFirst();
        }
    }

    @Override
    public FXAddressBookEntry getSelectedRecord() {
        return getAddressBookEntryTable().getTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public List<FXAddressBookEntry> getSelectedRecords() {
        // This is the selection model's own observable list, so it changes as the user changes the
        // selection.
        return getAddressBookEntryTable().getTable().getSelectionModel().getSelectedItems();
    }

    @Override
    public void remove(final List<FXAddressBookEntry> addressBookEntries) {
        // Removes every equal entry straight from the table items; entries that are not in the
        // table are ignored.
        getAddressBookEntryTable().getTable().getItems().removeAll(addressBookEntries);
    }

    @Override
    public void addMoreData(final List<FXAddressBookEntry> addressBookEntries) {
        // Appends a further page after the rows already present, answering an onRequestMoreData
        // notification.
        getAddressBookEntryTable().addData(addressBookEntries);
    }

    @Override
    public void setFocusToSearch() {
        // Deferred to a later pass on the FX application thread, after the current event is
        // handled; end() puts the caret after any existing search text so typing continues it.
        Platform.runLater(() -> {
            searchBox.requestFocus();
            searchBox.end();
        });
    }

    // ------------------
    // ---- Layout ----
    // ------------------

    protected void init() {
        // Children exist after the first run, so this guard makes init run only once.
        if (getChildren().isEmpty()) {
            // Create the search box container
            final GridPane searchContainer = buildSearchBoxContainer();

            // Assemble the view
            final OverviewLayout<FXAddressBookEntry> overviewLayout = new OverviewLayout<>(getAddressBookEntryTable(), getDetailPane(), entry -> {
                updateDetailsPane(entry);
                // The layout callback must return a value, so it returns null after updating the
                // details pane.
                return null;
            }, searchContainer);
            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
            // The mask is added after the layout, so the StackPane draws it on top of the whole
            // overview.
            getChildren().addAll(overviewLayout, getLoadingMask());
        }
    }

    protected PaginatedTableView<FXAddressBookEntry> getAddressBookEntryTable() {
        // Built on first use; every later call, including those from init and done, returns this
        // same instance.
        if (addressBookEntriesTable == null) {
            // First name column
            final PercentageTableColumn<FXAddressBookEntry, String> firstnameColumn = new PercentageTableColumn<>();
            firstnameColumn.setText(I18NUtility.getMessage("addressbook.overview.column.firstname"));
            firstnameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().firstNameProperty()));
            firstnameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // Each of the four columns takes 23 percent, 92 percent in total, and keeps a minimum
            // of 5.83 ems.
            firstnameColumn.setPercentWidth(23);
            firstnameColumn.setMinWidth(FXTools.scaleEmsToScreen(5.83));

            // Last name column
            final PercentageTableColumn<FXAddressBookEntry, String> lastnameColumn = new PercentageTableColumn<>();
            lastnameColumn.setText(I18NUtility.getMessage("addressbook.overview.column.lastname"));
            lastnameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().lastNameProperty()));
            lastnameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            lastnameColumn.setPercentWidth(23);
            lastnameColumn.setMinWidth(FXTools.scaleEmsToScreen(5.83));

            // Speciality column: the resolved speciality, or the free text one when none is resolved
            final PercentageTableColumn<FXAddressBookEntry, String> specialityColumn = new PercentageTableColumn<>();
            specialityColumn.setText(I18NUtility.getMessage("addressbook.overview.column.speciality"));
            specialityColumn.setCellValueFactory(cellData -> {
                // The choice is made when the cell value is requested; for example, a resolved
                // speciality of only spaces counts as blank, so the free text property is shown
                // and stays bound for that cell.
                if (StringUtils.isNotBlank(cellData.getValue().resolvedSpecialityProperty().getValue())) {
                    return SyncProperties.sync(cellData.getValue().resolvedSpecialityProperty());
                } else {
                    return SyncProperties.sync(cellData.getValue().freeTextSpecialityProperty());
                }
            });
            specialityColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            specialityColumn.setPercentWidth(23);
            specialityColumn.setMinWidth(FXTools.scaleEmsToScreen(5.83));

            // Practice column
            final PercentageTableColumn<FXAddressBookEntry, String> practiceColumn = new PercentageTableColumn<>();
            practiceColumn.setText(I18NUtility.getMessage("addressbook.overview.column.practice"));
            // A new property is built from the computed practice text, so later edits to the entry
            // appear only when the cell value is requested again.
            practiceColumn.setCellValueFactory(cellData -> new SimpleStringProperty(FXAddressBookUtility.displayPracticeInformation(cellData.getValue())));
            practiceColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            practiceColumn.setPercentWidth(23);
            practiceColumn.setMinWidth(FXTools.scaleEmsToScreen(5.83));

            // Assemble the table
            final PercentageTableView<FXAddressBookEntry> tableView = new PercentageTableView<>();
            tableView.getColumns()
                    .addAll(
                            Arrays.asList(firstnameColumn, lastnameColumn, specialityColumn, practiceColumn)
                    );
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));

            // Set a new row factory and context menu
            tableView.setRowFactory(table -> new TableRowBase<FXAddressBookEntry>() {
                @Override
                protected void updateNonEmpty(FXAddressBookEntry addressBookEntry) {
                    // Create a new context menu
                    final ContextMenu menu = buildContextMenu(table, addressBookEntry);
                    setContextMenu(menu);
                }
            });

            // Allow multi selection
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

            // Disable the edit button unless exactly one record is selected
            tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                final boolean isMultiSelect = tableView.getSelectionModel().getSelectedItems().size() != 1;
                getDetailPane().getEditButton().setDisable(isMultiSelect);
            });

            // Add the pagination support
            final PaginatedTableView<FXAddressBookEntry> paginatedTableView = new PaginatedTableView<>(tableView,
                    param -> {
                        // Notify the listeners
                        listeners.forEach(AddressBookOverviewListener::onRequestMoreData);
                        return null;
                    },
                    I18NUtility.getMessage("application.message.loading"),
                    I18NUtility.getMessage("addressbook.overview.endofsearchdata")
            );
            // The field is set only after the table is fully configured, so this getter never
            // hands out a half-built table.
            addressBookEntriesTable = paginatedTableView;
        }
        return addressBookEntriesTable;
    }

    protected LoadingMask getLoadingMask() {
        // One lazily created mask is shared by init, showLoadingMask and done.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    protected AccessAttributes getCreateAccessAttributes() {
        return createAccessAttributes;
    }

    protected AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    protected AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    private GridPane buildSearchBoxContainer() {
        // Create the components
        searchBox = new DelayableTextField(MILLIES_TO_WAIT, event -> listeners.forEach(
                l -> l.onSearch(searchBox.getText())
        ));
        searchBox.setPromptText(I18NUtility.getMessage("addressbook.overview.search"));

        // The column widths add up to 100 percent: 15 for the label, 80 for the search box and an
        // empty 5 percent spacer.
        final ColumnConstraints leftColumn = new ColumnConstraints();
        leftColumn.setHalignment(HPos.LEFT);
        leftColumn.setPercentWidth(15);

        final ColumnConstraints rightColumn = new ColumnConstraints();
        rightColumn.setHalignment(HPos.RIGHT);
        rightColumn.setPercentWidth(80);

        final ColumnConstraints blankColumn = new ColumnConstraints();
        blankColumn.setPercentWidth(5);

        // Assemble the container
        final GridPane pane = new GridPane();
        pane.setHgap(FXTools.scaleEmsToScreen(0.42));
        pane.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
        pane.setMaxHeight(FXTools.scaleEmsToScreen(SEARCH_ROW_HEIGHT_EM));
        pane.getColumnConstraints().addAll(leftColumn, rightColumn, blankColumn);
        // Row 0 puts the label in the left column and the search box in the right one.
        pane.addRow(0,
                new Label(I18NUtility.getMessage("addressbook.overview.search")),
                searchBox);
        return pane;
    }

    private ContextMenu buildContextMenu(final TableView<FXAddressBookEntry> tableView,
                                         final FXAddressBookEntry addressBookEntry) {
        // Create the context menu container with the menu items
        final ContextMenu contextMenu = new ContextMenu();
        // This is the menu's own item list, so adding to it fills the menu.
        final List<MenuItem> menuItems = contextMenu.getItems();

        // Edit address book
        final MenuItem editMenuItem = new MenuItem(I18NUtility.getMessage("treatments.rightclick.edit"));
        editMenuItem.setGraphic(FXTools.buildEditGraphic());
        editMenuItem.setOnAction(editEventHandler);

        // Delete
        final MenuItem deleteMenuItem = new MenuItem(I18NUtility.getMessage("treatments.rightclick.delete"));
        deleteMenuItem.setGraphic(FXTools.buildDeleteGraphic());
        deleteMenuItem.setOnAction(deleteEventHandler);

        // Add items
        menuItems.add(editMenuItem);
        menuItems.add(deleteMenuItem);

        // Disable the edit item unless exactly one row is selected
        contextMenu.setOnShowing(event -> {
            final boolean isMultiSelect = tableView.getSelectionModel().getSelectedItems().size() != 1;
            editMenuItem.setDisable(isMultiSelect);
        });

        return contextMenu;
    }

    private void updateDetailsPane(FXAddressBookEntry addressBookEntry) {
        // Show the selected address book entry in the details pane
        getDetailPane().setModel(addressBookEntry);
    }

    private FXAddressBookEntryOverviewDetailsPane getDetailPane() {
        // Created on first use; the user language is read from the context only at this point.
        if (detailsPane == null) {
            detailsPane = new FXAddressBookEntryOverviewDetailsPane();
            detailsPane.setLanguage(context.getUserLanguage());
            detailsPane.setPadding(new Insets(15));
            // The buttons use the same handlers as the context menu, so both routes send identical
            // listener calls.
            detailsPane.getEditButton().setOnAction(editEventHandler);
            detailsPane.getDeleteButton().setOnAction(deleteEventHandler);

            // Add the event handlers
            detailsPane.getEditButton().setOnAction(editEventHandler);
            detailsPane.getDeleteButton().setOnAction(deleteEventHandler);

        }
        return detailsPane;
    }
}
