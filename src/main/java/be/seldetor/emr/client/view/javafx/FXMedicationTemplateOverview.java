/*
 * A JavaFX view that lists custom medication templates in a paginated, multi-select table next to
 * a details pane, with a search field and a language toggle above them. User actions are never
 * handled here; they are only forwarded to the registered MedicationTemplateOverviewListener
 * instances. Those actions are typing a search, picking a language, and editing or deleting
 * through a row context menu or the details-pane buttons. Callers push data in through setModel,
 * addMoreData, remove and removeAll, and end a long operation with done. attach has to run before
 * the view is shown, because init builds the access attributes and child nodes; most controls are
 * created lazily on first getter call and then reused.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MedicationTemplateOverview;
import be.seldetor.emr.client.view.MedicationTemplateOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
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
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

public class FXMedicationTemplateOverview extends StackPane implements MedicationTemplateOverview {

    /**
     * Used to place and remove this view at its ViewLocation and to hide the details-pane buttons
     * by access right.
     */
    private final ViewManager viewManager;
    /**
     * Queried each time a row context menu opens, so menu item states follow the current access
     * rights.
     */
    private final AccessManager accessManager;

    /**
     * A LinkedHashSet, so a listener added twice is notified once, and listeners are notified in
     * the order they were first added.
     */
    private final Collection<MedicationTemplateOverviewListener> listeners = new LinkedHashSet<>();

    private OverviewLayout<FXCustomMedicationTemplate> overviewLayout;
    private LanguageToggleBox languageToggleBox;
    private PaginatedTableView<FXCustomMedicationTemplate> medicationTemplateTable;
    private LoadingMask loadingMask;
    private TextField searchField;
    /**
     * These three stay null until init runs, so their getters return null before the first attach.
     */
    private AccessAttributes createAccessAttributes;
    private AccessAttributes updateAccessAttributes;
    private AccessAttributes deleteAccessAttributes;

    private FXMedicationTemplateOverviewDetailsPane detailsPane;

    /**
     * Shared by the context menu and the details-pane edit button, so both paths send the same
     * record: the selection model's selected item, which is one single row even when several rows
     * are selected.
     */
    private final EventHandler<ActionEvent> editEventHandler = actionEvent -> listeners.forEach(l -> l.onMedicationTemplateEdit(getSelectedRecord()));
    private final EventHandler<ActionEvent> deleteEventHandler = actionEvent -> {
        // The whole view is disabled before notifying so no further clicks arrive while the delete
        // is handled; only done re-enables it.
        setDisable(true);
        listeners.forEach(l -> l.onMedicationTemplateDelete(getSelectedRecords()));
    };

    @Inject
    public FXMedicationTemplateOverview(ViewManager viewManager,
                                        AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        setAlignment(Pos.TOP_CENTER);
    }

    @Override
    public void done() {
        // Undoes both the disabling done by the delete handler and a mask shown by
        // showLoadingMask.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so attaching or detaching children always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run first so the children exist when the view manager places the view; init is
        // guarded, so a second attach does not add the children again.
        init();
        viewManager.attach(this, ViewLocation.MEDICATION_TEMPLATE_OVERVIEW);
    }

    @Override
    public void detach() {
        // The built children stay in place, so a later attach reuses them.
        viewManager.detach(this, ViewLocation.MEDICATION_TEMPLATE_OVERVIEW);
    }

    @Override
    public void addListener(final MedicationTemplateOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationTemplateOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(List<FXCustomMedicationTemplate> customMedicationTemplates) {
        // setData on the paginated table replaces the rows, unlike addMoreData which appends.
        getMedicationTemplateTable().setData(customMedicationTemplates);
        // A null or empty list leaves nothing selected; otherwise the first row is selected, and
        // the selection listener then enables the edit button because exactly one row is selected.
        if (CollectionUtils.isNotEmpty(customMedicationTemplates)) {
            getMedicationTemplateTable().getTable().getSelectionModel().selectFirst();
        }
    }

    @Override
    public FXCustomMedicationTemplate getSelectedRecord() {
        return getMedicationTemplateTable().getTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public List<FXCustomMedicationTemplate> getSelectedRecords() {
        // Returns the selection model's list of selected items, holding every row of a
        // multi-selection.
        return getMedicationTemplateTable().getTable().getSelectionModel().getSelectedItems();
    }

    @Override
    public void remove(FXCustomMedicationTemplate medicationTemplate) {
        // Works on the inner table's items directly rather than through the paginated wrapper.
        getMedicationTemplateTable().getTable().getItems().remove(medicationTemplate);
    }

    @Override
    public void addMoreData(List<FXCustomMedicationTemplate> medicationTemplates) {
        getMedicationTemplateTable().addData(medicationTemplates);
    }

    @Override
    public boolean needsMoreData() {
        return getMedicationTemplateTable().needsMoreData();
    }

    @Override
    public void removeAll(List<FXCustomMedicationTemplate> medicationTemplates) {
        // Removes every row equal to an element of the given list.
        getMedicationTemplateTable().getTable().getItems().removeAll(medicationTemplates);
    }

    @Override
    public void onDeleteShortcutPressed() {
        // Button.fire does nothing while the button is disabled, so the shortcut obeys the same
        // state as a click on the delete button.
        getDetailPane().getDeleteButton().fire();
    }

    @Override
    public void clearSearchField() {
        // Clearing triggers the text listener, so listeners receive an empty search string, unless
        // the field was already empty and the text does not change.
        getSearchField().clear();
    }

    public LanguageToggleBox getLanguageToggleBox() {
        if ( languageToggleBox==null ) {
            LanguageToggleBox languageToggleBox = new LanguageToggleBox();
            // The toggle reports a language string; Language.valueOf needs it to match an enum
            // constant name exactly and throws IllegalArgumentException otherwise.
            languageToggleBox.setOnAction(languageString -> listeners.
                    forEach(l -> l.onLanguageSelected(Language.valueOf(languageString))));
            this.languageToggleBox = languageToggleBox;
        }
        return languageToggleBox;
    }

    @Override
    public void selectLanguageButton(Language language) {
        getLanguageToggleBox().selectLanguageButton(language.getName());
    }

    protected void init() {
        // An empty child list means init has not run yet, which makes repeated calls harmless.
        if ( getChildren().isEmpty() ) {
            // Built once per view and read later when a context menu opens, one attribute set per
            // CRUD type.
            createAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                    .crudTypes(CRUDType.CREATE).build();
            updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                    .crudTypes(CRUDType.UPDATE).build();
            deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                    .crudTypes(CRUDType.DELETE).build();

            // StackPane stacks later children on top: the loading mask covers everything and the
            // filter pane sits over the layout, which is why the filter pane's height is pushed
            // into the table's padding.
            getChildren().addAll(getOverviewLayout(), buildFilterPane(), getLoadingMask());
        }
    }

    protected PaginatedTableView<FXCustomMedicationTemplate> getMedicationTemplateTable() {
        if ( medicationTemplateTable==null ) {

            // Renders each MedicationTemplateType through I18NUtility.getMessage, so the type
            // column shows a translated label instead of the enum's text.
            Callback<TableColumn<FXCustomMedicationTemplate, MedicationTemplateType>,
                    TableCell<FXCustomMedicationTemplate, MedicationTemplateType>> typeCellFactory = column -> new SimpleTooltipCell<FXCustomMedicationTemplate, MedicationTemplateType>() {
                @Override
                protected String getDisplayText(MedicationTemplateType item) {
                    return I18NUtility.getMessage(item);
                }
            };

            PercentageTableColumn<FXCustomMedicationTemplate, String> titleColumn = new PercentageTableColumn<>();
            titleColumn.setText(I18NUtility.getMessage("mycareconnect.medication.title"));
            titleColumn.setCellValueFactory(cellData -> {
                FXCustomMedicationTemplate medicationTemplate = cellData.getValue();
                // An absent row value yields no property, leaving the cell empty.
                return medicationTemplate != null? medicationTemplate.titleProperty(): null;
            });
            titleColumn.setCellFactory(column-> QuaroMexCellFactories.createSimpleTooltipCell());
            // The percent widths are title 40, type 40 and author 10, adding up to 90; each column
            // also has the FXConstants.PIXELS_50 minimum.
            titleColumn.setPercentWidth(40);
            titleColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXCustomMedicationTemplate, MedicationTemplateType> typeColumn = new PercentageTableColumn<>();
            typeColumn.setText(I18NUtility.getMessage("mycareconnect.medication.type"));
            typeColumn.setCellValueFactory(cellData -> {
                FXCustomMedicationTemplate medicationTemplate = cellData.getValue();
                return medicationTemplate != null? medicationTemplate.typeProperty(): null;
            });
            typeColumn.setCellFactory(typeCellFactory);
            typeColumn.setPercentWidth(40);
            typeColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXCustomMedicationTemplate, FXUser> authorColumn = new PercentageTableColumn<>();
            authorColumn.setText(I18NUtility.getMessage("mycareconnect.medication.author"));
            authorColumn.setCellValueFactory(cellData -> {
                FXCustomMedicationTemplate medicationTemplate = cellData.getValue();
                return medicationTemplate != null? medicationTemplate.authorProperty(): null;
            });
            authorColumn.setCellFactory(column-> QuaroMexCellFactories.createSimpleAuthorCell());
            // Sorting on the author column uses this comparator instead of TableColumn's default
            // comparator.
            authorColumn.setComparator(QuaroMexCellFactories.getSimpleAuthorCellComparator());
            authorColumn.setPercentWidth(10);
            authorColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableView<FXCustomMedicationTemplate> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(titleColumn, typeColumn, authorColumn));
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // Each row keeps its own edit and delete menu items across reuse, while a new
            // ContextMenu holding them is built every time the row gets a non-empty item.
            tableView.setRowFactory(table -> new TableRowBase<FXCustomMedicationTemplate>() {

                private final MenuItem editMenuItem = buildMenuItem("medicationTemplates.rightclick.edit", "ui-icon-edit", editEventHandler);
                private final MenuItem deleteMenuItem = buildMenuItem("medicationTemplates.rightclick.delete", "ui-icon-delete", deleteEventHandler);

                @Override
                protected void updateNonEmpty(FXCustomMedicationTemplate item) {
                    ContextMenu contextMenu = new ContextMenu();
                    contextMenu.getItems().addAll(editMenuItem, deleteMenuItem);

                    // The states are computed when the menu is about to show, so they reflect the
                    // selection and rights at that moment, not when the row was filled.
                    contextMenu.setOnShowing(windowEvent -> {
                        List<FXCustomMedicationTemplate> selectedTemplates = getTableView().getSelectionModel().getSelectedItems();
                        // Set edit and delete disabled based on user type and access right, only for USER type
                        deleteMenuItem.setDisable(!UserType.USER.equals(item.getAuthor().getType()) || !accessManager.hasAccess(deleteAccessAttributes));
                        // Edit also needs exactly one selected row; right-clicking one USER row
                        // out of three selected enables delete but disables edit.
                        if ( selectedTemplates.size() == 1 ) {
                            editMenuItem.setDisable(!UserType.USER.equals(item.getAuthor().getType()) || !accessManager.hasAccess(updateAccessAttributes));
                        } else {
                            editMenuItem.setDisable(true);
                        }
                    });
                    setContextMenu(contextMenu);
                }
            });
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // The cast picks the InvalidationListener overload of addListener; the check runs on
            // every change to the selected indices.
            tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                // Any count other than one disables the edit button, so zero selected rows (0 !=
                // 1) disables it as well as two or more.
                boolean isMultiSelect = tableView.getSelectionModel().getSelectedItems().size() !=1;
                getDetailPane().getEditButton().setDisable(isMultiSelect);
            });

            // The wrapper receives the table, a function that always returns null, and the
            // messages shown while loading and once the search data ends.
            medicationTemplateTable = new PaginatedTableView<>(tableView,
                    v -> null,
                    I18NUtility.getMessage("application.message.loading"),
                    I18NUtility.getMessage("contact.journal.endofsearchdata"));
        }
        return medicationTemplateTable;
    }

    protected TextField getSearchField() {
        if ( searchField == null ) {
            TextField searchField = new TextField();
            searchField.setMinHeight(FXConstants.PIXELS_24);
            // Every text change, including each keystroke, sends the full new text to the
            // listeners with no delay or batching.
            searchField.textProperty().addListener((observable, oldValue, newValue) ->
                            listeners.forEach(l -> l.onMedicationTemplateSearch(newValue))
            );
            // Lets the field take the spare width of the filter row's HBox.
            HBox.setHgrow(searchField, Priority.ALWAYS);
            this.searchField = searchField;
        }
        return searchField;
    }

    protected LoadingMask getLoadingMask() {
        if ( loadingMask== null ) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * These getters expose the attributes built in init and return null before it has run.
     */
    protected AccessAttributes getCreateAccessAttributes() {
        return createAccessAttributes;
    }

    protected AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    protected AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    private OverviewLayout<FXCustomMedicationTemplate> getOverviewLayout() {
        if ( overviewLayout==null ) {
            OverviewLayout<FXCustomMedicationTemplate> overviewLayout = new OverviewLayout<>(
                    getMedicationTemplateTable(),
                    getDetailPane(),
                    object -> {
                        updateDetailsPane(object);
                        return null;
                    }
            );
            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
            this.overviewLayout = overviewLayout;
        }
        return overviewLayout;
    }

    private GridPane buildFilterPane() {
        // Two equal half-width columns: the search row fills the first and an empty label fills
        // the second, so the filters span only half the width.
        ColumnConstraints cc1 = new ColumnConstraints();
        cc1.setPercentWidth(50);

        ColumnConstraints cc2 = new ColumnConstraints();
        cc2.setPercentWidth(50);

        Label searchLabel = new Label(I18NUtility.getMessage("library.overview.search"));
        HBox filterBox = new HBox(searchLabel, getSearchField(), getLanguageToggleBox());
        filterBox.setSpacing(FXTools.scaleEmsToScreen(0.417));
        filterBox.setAlignment(Pos.CENTER_LEFT);

        GridPane filterPane = new GridPane();
        filterPane.setHgap(FXConstants.PIXELS_10);
        filterPane.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, FXTools.scaleEmsToScreen(0.417)));
        filterPane.setMaxHeight(FXTools.scaleEmsToScreen(2));
        filterPane.getColumnConstraints().addAll(cc1, cc2);
        filterPane.addRow(0, filterBox, new Label());
        // Every change of the filter pane's height is copied as pixel padding to the table view,
        // keeping the table below the overlaid filter row.
        filterPane.heightProperty().addListener((property, oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(
                newValue.doubleValue(), LengthUnit.PX));

        // Focus is requested later on the FX thread, after this pane has been returned and added,
        // instead of during construction.
        Platform.runLater(() -> getSearchField().requestFocus());
        return filterPane;
    }

    /**
     * Builds a menu item with a translated label, the icon label returned by FXTools.getLabel for
     * the given image path, and the given handler.
     */
    private MenuItem buildMenuItem(final String messageKey, final String imagePath, final EventHandler<ActionEvent> eventHandler) {
        MenuItem result = new MenuItem(I18NUtility.getMessage(messageKey));
        result.setGraphic(FXTools.getLabel(imagePath));
        result.setOnAction(eventHandler);
        return result;
    }

    private void updateDetailsPane(FXCustomMedicationTemplate medicationTemplate) {
        getDetailPane().setModel(medicationTemplate);
    }

    /**
     * Created once; the edit and delete buttons use the same handlers as the context menu, so both
     * routes notify listeners the same way.
     */
    private FXMedicationTemplateOverviewDetailsPane getDetailPane() {
        if ( detailsPane == null ) {
            FXMedicationTemplateOverviewDetailsPane pane = new FXMedicationTemplateOverviewDetailsPane();
            pane.setPadding(new Insets(15));

            // Edit and delete are hidden through the view manager when the user lacks update or
            // delete rights on medication templates.
            viewManager.applyAccessAttributes(pane.getEditButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                    .crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getDeleteButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                    .crudTypes(CRUDType.DELETE).build(), ViewAccessAction.HIDE);

            pane.getEditButton().setOnAction(editEventHandler);
            pane.getDeleteButton().setOnAction(deleteEventHandler);
            pane.getEditButton().setOnAction(editEventHandler);
            pane.getDeleteButton().setOnAction(deleteEventHandler);

            detailsPane = pane;
        }
        return detailsPane;
    }
}
