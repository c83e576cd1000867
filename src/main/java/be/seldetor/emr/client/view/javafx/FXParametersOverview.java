/*
 * Shows a record's measured parameters in a four-column, multi-select table beside a details pane,
 * and passes user actions on to registered listeners instead of handling them itself. attach()
 * builds the layout once through init(), then registers this view with the view manager at the
 * overview location and as the host of the details location, where attached sub-views land in
 * detailsPane. Rows come in through setModel; selection, double-click, context-menu edit, delete
 * and confidentiality changes go out as listener callbacks. The record language property drives
 * headers, messages, descriptions and units, and the loading mask shown on delete stays up until
 * done() is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.ParametersOverview;
import be.seldetor.emr.client.view.ParametersOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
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
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

/**
 * Singleton view whose table, layout and loading mask are built lazily on first use and then
 * reused across every attach and detach cycle.
 */
@Singleton
public class FXParametersOverview extends StackPane implements ParametersOverview {

    /**
     * Used to place and remove this view, to host the details location and to enable or disable
     * menu items by access rights.
     */
    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet keeps callbacks in registration order and ignores a listener that is added
     * twice.
     */
    protected final Collection<ParametersOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Host for sub-views attached at the details location; it is handed to the OverviewLayout as
     * its detail side.
     */
    protected final StackPane detailsPane = new StackPane();

    private final AccessManager accessManager;
    /**
     * I18N decorators bind labels to this property so they follow language changes, while cell
     * factories read its current value only when they compute a cell.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Null until getLoadingMask creates it.
     */
    private LoadingMask loadingMask;
    /**
     * Null until getParametersTable builds and caches the table.
     */
    private TableView<FXParametersDetailData> parameterCodeTable;
    /**
     * Options for the confidentiality submenu, kept by reference and read each time a row rebuilds
     * its context menu.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    @Inject
    public FXParametersOverview(final ViewManager viewManager, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        setAlignment(Pos.TOP_LEFT);
    }

    @Override
    public void done() {
        // Undoes both the disabled state and the mask that deleteParameterGroupEntries shows
        // before it notifies listeners.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can go into the details pane, so anything else throws
        // IllegalArgumentException.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // The location argument is ignored; every sub-view is appended to detailsPane.
        detailsPane.getChildren().add((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        // Removes every child of the details pane, whichever sub-view is passed.
        detailsPane.getChildren().clear();
    }

    @Override
    public void attach() {
        // init runs first so this pane already holds its layout and mask when the view manager
        // places it.
        init();
        viewManager.attach(this, ViewLocation.PARAMETERS_OVERVIEW);
        viewManager.registerLocation(this, ViewLocation.PARAMETERS_OVERVIEW_DETAILS);
    }

    @Override
    public void detach() {
        // Teardown runs in reverse order: the details location is dropped before this view itself
        // is detached.
        viewManager.unregisterLocation(ViewLocation.PARAMETERS_OVERVIEW_DETAILS);
        viewManager.detach(this, ViewLocation.PARAMETERS_OVERVIEW);
    }

    @Override
    public void addListener(final ParametersOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ParametersOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXParametersDetailData> list) {
        TableView<FXParametersDetailData> table = getParametersTable();
        // Clearing first makes each call replace the rows rather than append; a null or empty list
        // leaves the table empty with nothing selected.
        table.getItems().clear();

        if (CollectionUtils.isNotEmpty(list)) {
            table.getItems().addAll(list);
            // A non-empty load always ends with the first row selected.
            table.getSelectionModel().selectFirst();
        }
    }

    @Override
    public FXParametersDetailData getSelectedRecord() {
        // With several rows selected, the JavaFX selection model reports the most recently
        // selected one; with none it returns null.
        return getParametersTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public void delete() {
        deleteParameterGroupEntries();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getParametersTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            // Any non-null state must be an FXSelectionState, or the cast throws
            // ClassCastException; a null state leaves the current selection untouched.
            SelectionModelHelper.setSelectionState(getParametersTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolls to the focused row so the restored selection is visible.
            getParametersTable().scrollTo(getParametersTable().getSelectionModel().getFocusedIndex());
        }
    }

    protected void init() {
        // init runs on every attach, but the children are only built the first time, while the
        // pane is still empty.
        if (getChildren().isEmpty()) {
            // Each item that OverviewLayout reports is forwarded to every listener as a selected
            // parameter group; the callback has nothing to return, so it returns null.
            OverviewLayout<FXParametersDetailData> overviewLayout = new OverviewLayout<>(getParametersTable(), detailsPane, item -> {
                listeners.forEach(l -> l.onParameterGroupEntrySelected(item));
                return null;
            });
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
            // The mask is added after the layout, so in this StackPane it sits on top of the table
            // when shown.
            getChildren().addAll(overviewLayout, getLoadingMask());
        }
    }

    protected TableView<FXParametersDetailData> getParametersTable() {
        // Columns, row factory and selection mode are all configured here once; later calls return
        // the cached table.
        if (parameterCodeTable == null) {
            PercentageTableColumn<FXParametersDetailData, String> descriptionColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "parameters.overview.parameter", recordLanguageProperty());

            descriptionColumn.setCellValueFactory(cellData -> {
                FXParametersDetailData data = cellData.getValue();
                if (data != null) {
                    // Any language other than FR, null included, falls back to the Dutch
                    // description.
                    if (getRecordLanguage() == Language.FR) {
                        return new SimpleStringProperty(data.getDescriptionFR());
                    }
                    return new SimpleStringProperty(data.getDescriptionNL());
                }

                // A null row shows an empty description instead of failing.
                return new SimpleStringProperty("");
            });

            descriptionColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            descriptionColumn.setPercentWidth(45);
            descriptionColumn.setMinWidth(FXConstants.PIXELS_40);

            PercentageTableColumn<FXParametersDetailData, MaskedDate> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "parameters.overview.date", recordLanguageProperty());
            // Pairs the row's synced date with its date mask, so the cell shows the date only as
            // precisely as the mask allows.
            dateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(
                            SyncProperties.sync(cellData.getValue().dateProperty()),
                            cellData.getValue().dateMaskProperty())
            );

            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateColumn.setPercentWidth(20);
            dateColumn.setMinWidth(FXConstants.PIXELS_50);
            // Sorting by this column uses MaskedDateComparator, so dates of different precision
            // are ordered consistently.
            dateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXParametersDetailData, FXParametersDetailData> authorColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "parameters.overview.author", recordLanguageProperty());
            // The whole row object is passed through so the cell can read both the author and the
            // assistant.
            authorColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));

            authorColumn.setCellFactory(tableColumn -> new SimpleTooltipCell<FXParametersDetailData, FXParametersDetailData>() {
                @Override
                protected void updateNonEmpty(final FXParametersDetailData item) {
                    // A row without an author gets empty text and an empty tooltip.
                    if (item != null) {
                        StringBuilder textBuilder = new StringBuilder();
                        StringBuilder tooltipBuilder = new StringBuilder();

                        if (item.getAuthor() != null) {
                            // The cell shows the author's short text, while the tooltip carries
                            // the author and assistant details.
                            textBuilder.append(FXUserUtility.getTriagramText(item.getAuthor()));
                            tooltipBuilder.append(FXUserUtility.getTooltipTextForAuthor(item.getAuthor(), item.getAssistant()));
                        }

                        setText(textBuilder.toString());
                        setPermanentTooltip(new Tooltip(tooltipBuilder.toString()));
                    } else {
                        updateEmpty();
                    }
                }
            });

            authorColumn.setPercentWidth(20);
            authorColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXParametersDetailData, String> valueColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "parameters.overview.table.last", recordLanguageProperty());
            // Builds the last-value text; a null value leaves the cell empty.
            valueColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXParametersDetailData, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXParametersDetailData, String> cellData) {
                    FXParametersDetailData data = cellData.getValue();
                    List<FXParameterGroupEntry> entries = data.getParameterEntries();

                    // Rows with no result entries, or with any entry that is not an FXResultValue,
                    // show nothing in this column.
                    if (data == null || !isResultValue(data.getEntries())) {
                        return null;
                    }

                    String value = "";
                    // Example: systolic formatted as 120 and diastolic as 80 with unit text mmHg
                    // gives "120 - 80 mmHg"; with only the diastolic present it gives " - 80
                    // mmHg", and with neither the text is empty.
                    if (data.isBloodPressure()) {
                        // Blood pressure is shown as "systolic - diastolic unit"
                        StringBuilder valueString = new StringBuilder();
                        // findAny means that if several entries carry a systolic code, any one of
                        // them may be shown.
                        Optional<FXResultEntry> systolicValue =
                                data.getEntries()
                                        .stream()
                                        .filter(e -> FXParametersUtility.isSystolicCode(e.getCode()))
                                        .findAny();

                        Optional<FXResultEntry> diastolicValue =
                                data.getEntries()
                                        .stream()
                                        .filter(e -> FXParametersUtility.isDiastolicCode(e.getCode()))
                                        .findAny();

                        FXResultValue resultValue = null;
                        if (systolicValue.isPresent()) {
                            resultValue = (FXResultValue) systolicValue.get();
                            valueString.append(FXParametersUtility.getFormattedValue(resultValue));
                        }

                        if (diastolicValue.isPresent()) {
                            resultValue = (FXResultValue) diastolicValue.get();
                            valueString.append(" - ").append(FXParametersUtility.getFormattedValue(resultValue));
                        }

                        // The unit is appended once and comes from the last value read, the
                        // diastolic one when it exists.
                        if (resultValue != null) {
                            valueString.append(" " + getUnit(resultValue));
                        }

                        value = valueString.toString();
                    } else {
                        // Other parameters show only the first parameter entry. Example: a value
                        // formatted as 37 with unit text °C gives "37 °C"; without a unit the text
                        // keeps a trailing space.
                        FXParameterGroupEntry parameterGroupEntry = entries.get(0);
                        FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
                        value = FXParametersUtility.getFormattedValue(resultValue, getRecordLanguage()) + " " + getUnit(resultValue);
                    }

                    return new SimpleStringProperty(value);
                }

                private boolean isResultValue(final List<FXResultEntry> entries) {
                    // A null or empty list counts as not displayable.
                    if (CollectionUtils.isEmpty(entries)) {
                        return false;
                    }

                    for (FXResultEntry entry : entries) {
                        // A single entry that is not a result value blanks the whole cell.
                        if (!(entry instanceof FXResultValue)) {
                            return false;
                        }
                    }

                    return true;
                }
            });

            valueColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            valueColumn.setPercentWidth(30);
            valueColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableView<FXParametersDetailData> tableView = new PercentageTableView<>();
            // Column order here is the on-screen order: parameter, date, author, last value.
            tableView.getColumns().addAll(Arrays.asList(descriptionColumn, dateColumn, authorColumn, valueColumn));

            // Shown instead of rows whenever the table has no items.
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

            // Each time a row shows data, it gets a new context menu with edit and delete plus a
            // confidentiality submenu built for that row's item.
            Callback<TableView<FXParametersDetailData>, TableRow<FXParametersDetailData>> parameterCodeTableRowFactory = table -> new TableRowBase<FXParametersDetailData>() {
                @Override
                protected void updateNonEmpty(final FXParametersDetailData detailData) {
                    ContextMenu menu = buildActionMenu();

                    Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", recordLanguageProperty());
                    // The icon reflects the row's current confidentiality.
                    confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(detailData.getConfidentiality()));

                    ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);

                    ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
                    // The row's current confidentiality is preselected in the submenu.
                    ChoiceMenu<ConfidentialityType> subMenu = choiceMenu.buildMenu(detailData.getConfidentiality());

                    // A choice is applied to the table's selected record, which may differ from
                    // this row's item; listeners are notified only after the new value is set, and
                    // a null choice is ignored.
                    subMenu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (observable, oldValue, newValue) -> {
                        if (null != newValue) {
                            FXParametersDetailData selectedItem = getSelectedRecord();
                            selectedItem.setConfidentiality(newValue);
                            listeners.forEach(l -> l.onUpdateConfidentiality(selectedItem));
                        }
                    });
                    // The choice items are moved under the localized confidentiality menu.
                    confidentialityMenuItem.getItems().addAll(subMenu.getItems());

                    // The whole submenu is disabled for users without update rights on medical
                    // parameters.
                    viewManager.applyAccessAttributes(confidentialityMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

                    menu.getItems().add(confidentialityMenuItem);

                    menu.setOnShowing(windowEvent -> {
                        // When the menu opens, confidentiality cannot be changed while more than
                        // one row is selected.
                        boolean isMultiSelect = getParametersTable().getSelectionModel().getSelectedItems().size() > 1;
                        confidentialityMenuItem.setDisable(isMultiSelect);

                    });

                    InvalidationListener confidentialitySelectionListener = property -> {
                        // Also updated whenever the selection changes; here the check is != 1, so
                        // an empty selection disables the submenu too.
                        boolean isMultiSelect = table.getSelectionModel().getSelectedItems().size() != 1;
                        confidentialityMenuItem.setDisable(isMultiSelect);
                    };
                    menu.getProperties().put("confidentialitySelectionListener", confidentialitySelectionListener);
                    table.getSelectionModel().getSelectedIndices().addListener(new WeakInvalidationListener(confidentialitySelectionListener));

                    setContextMenu(menu);

                    // Double-click editing is only wired when the user has update rights, checked
                    // each time the row updates.
                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.UPDATE).build())) {
                        setOnMouseClicked(mouseEvent -> {
                            FXParametersDetailData selectedData = getSelectedRecord();
                            // Editing needs a primary-button click with a click count of two or
                            // more and a selected record.
                            if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() >= 2 && selectedData != null) {
                                listeners.forEach(l -> l.onParametersEdit(selectedData));
                            }
                        });
                    }
                }
            };

            tableView.setRowFactory(parameterCodeTableRowFactory);
            // Multiple selection lets delete act on several rows at once, while edit and
            // confidentiality stay single-row.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

            parameterCodeTable = tableView;
        }
        return parameterCodeTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // The mask's own texts follow the record language.
            loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Stored by reference; rows pick up the new list the next time they rebuild their menu.
        this.confidentialities = confidentialities;
    }

    /**
     * A result unit takes precedence over a custom unit; with neither the unit text is empty, and
     * the FR description is used only when the record language is FR.
     */
    private String getUnit(final FXResultValue resultValue) {
        String unitLabelText = "";
        if (resultValue.getResultUnit() != null) {
            unitLabelText = getRecordLanguage() == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL();
        } else if (resultValue.getCustomUnit() != null) {
            unitLabelText = getRecordLanguage() == Language.FR ? resultValue.getCustomUnit().getDescriptionFR() : resultValue.getCustomUnit().getDescriptionNL();
        }
        return unitLabelText;
    }

    /**
     * Builds the edit and delete items; one shared handler tells them apart by comparing the event
     * source with each item.
     */
    private ContextMenu buildActionMenu() {
        ContextMenu actionMenu = new ContextMenu();

        MenuItem editParametersMenuItem = I18NControlDecorator.I18N(new MenuItem(), "parameters.rightclick.edit", recordLanguageProperty());
        editParametersMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        // Edit is disabled without update rights, and delete below without delete rights.
        viewManager.applyAccessAttributes(editParametersMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        MenuItem deleteParameterMenuItem = I18NControlDecorator.I18N(new MenuItem(), "parameters.rightclick.delete", recordLanguageProperty());
        deleteParameterMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));

        viewManager.applyAccessAttributes(deleteParameterMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.DISABLE);

        EventHandler<ActionEvent> event = actionEvent -> {
            final MenuItem selectedMenuItem = (MenuItem) actionEvent.getSource();
            if (editParametersMenuItem == selectedMenuItem) {
                FXParametersDetailData selectedData = getSelectedRecord();
                if (selectedData == null) {
                    // With no selected record, the edit action does nothing.
                    return;
                }
                listeners.forEach(l -> l.onParametersEdit(selectedData));
            } else if (deleteParameterMenuItem == selectedMenuItem) {
                // Delete acts on every selected row, not only the one that was right-clicked.
                deleteParameterGroupEntries();
            }
        };

        editParametersMenuItem.setOnAction(event);
        deleteParameterMenuItem.setOnAction(event);

        actionMenu.getItems().addAll(editParametersMenuItem, deleteParameterMenuItem);

        actionMenu.setOnShowing(windowEvent -> {
            boolean isMultiSelect = getParametersTable().getSelectionModel().getSelectedItems().size() > 1;
            // Edit is disabled when the menu opens with more than one row selected, while delete
            // stays available.
            editParametersMenuItem.setDisable(isMultiSelect);

        });

        InvalidationListener editSelectionListener = property -> {
            // Also updated on every selection change; != 1 also disables edit when nothing is
            // selected.
            boolean isMultiSelect = getParametersTable().getSelectionModel().getSelectedItems().size() != 1;
            editParametersMenuItem.setDisable(isMultiSelect);
        };
        actionMenu.getProperties().put("editSelectionListener", editSelectionListener);
        getParametersTable().getSelectionModel().getSelectedIndices().addListener(new WeakInvalidationListener(editSelectionListener));
        return actionMenu;
    }

    private void deleteParameterGroupEntries() {
        // The selected items are copied, so the list passed to listeners does not change if the
        // selection changes during the callbacks.
        List<FXParametersDetailData> parameterDataToDelete = new ArrayList<>(getParametersTable().getSelectionModel().getSelectedItems());

        if (!parameterDataToDelete.isEmpty()) {
            // The mask goes up before listeners run and stays until done() is called; with nothing
            // selected, neither the mask nor any callback happens.
            getLoadingMask().showMask();
            listeners.forEach(l -> l.onDeleteParameters(parameterDataToDelete));
        }

    }

}
