/*
 * Shows a list of planned items twice in a modal dialog and lets the user pick which ones to move
 * to their next occurrence. The top table lists the items as given, and the bottom table lists
 * clones whose action date is pushed forward by one recurrence step, each with a checkbox.
 * setModel fills both tables, and attach builds the contents once and opens the dialog. Ticking
 * rows in the bottom table, one by one or through the header's select-all box, enables Yes through
 * performDirtyCheck. Yes sends the ticked clones to every listener, No sends null, and closing the
 * dialog reports a cancel; the view stays disabled until done is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.UpdatePlannedItemPopupView;
import be.seldetor.emr.client.view.UpdatePlannedItemPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

@Singleton
public class FXUpdatePlannedItemPopupView extends ModalDialog implements UpdatePlannedItemPopupView {

    /**
     * Names of FXPlannedItem properties that PropertyValueFactory reads by reflection, so they
     * must match the getter or property names on that type.
     */
    private static final String                                  TITLE_CODE            = "titleCode";
    private static final String                                  TYPE_CODE             = "typeCode";
    protected final Stage                                        root;
    protected final Context                                      context;
    protected final ViewManager                                  viewManager;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice.
     */
    protected final Collection<UpdatePlannedItemPopupViewListener> listeners             = new LinkedHashSet<>();
    /**
     * Passed to every I18N-decorated label, button and column header, and read when the recurrence
     * text is built.
     */
    private final ObjectProperty<Language>                       recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The list last given to setModel; it is compared by identity to skip refilling the tables
     * with the same list.
     */
    private List<FXPlannedItem>                                  plannedItems;
    private Button                                               cancelButton;
    private Button                                               saveButton;
    private CheckBox                                             selectAllCheckBox;
    /**
     * Created lazily by getBottomTable; the Yes, select-all and row handlers read this field
     * directly, so they depend on the table having been built first.
     */
    private TableView<FXPlannedItem>                             bottomTable;
    private TableView<FXPlannedItem>                             topTable;

    @Inject
    public FXUpdatePlannedItemPopupView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super(root);
        this.root = root;
        this.context = context;
        this.viewManager = viewManager;
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // Closing the dialog through its close control disables the view and calls
        // onPlannedItemUpdateCancel on each listener in registration order.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(final Dialog.DialogEvent event) {
                setDisable(true);
                listeners.forEach(UpdatePlannedItemPopupViewListener::onPlannedItemUpdateCancel);
            }
        });
    }

    /**
     * This view hosts no sub-views, so attaching or detaching a child always throws.
     */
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
        // init builds the contents only on the first attach, so later attaches reuse the same
        // tables and buttons.
        init();
        setBodyMinWidth(FXConstants.PIXELS_850, LengthUnit.PX);
        setBodyMinHeight(FXConstants.PIXELS_600, LengthUnit.PX);
        open();
        // Set after open so that Enter fires Yes and Escape fires No while the dialog is shown.
        getYesButton().setDefaultButton(true);
        getNoButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Clears the default and cancel flags before hiding, so these buttons stop claiming Enter
        // and Escape.
        getYesButton().setDefaultButton(false);
        getNoButton().setCancelButton(false);
        hide();
    }

    @Override
    public void done() {
        // Re-enables the view after a Yes click or a dialog close disabled it.
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final UpdatePlannedItemPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final UpdatePlannedItemPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXPlannedItem> plannedItems) {
        // Passing the same list instance does nothing, even if its contents have changed since the
        // last call.
        if (this.plannedItems == plannedItems) {
            return;
        }
        // Resets the header checkbox and empties both tables before the new model is shown; with a
        // null model the tables are left empty.
        if (this.plannedItems != null) {
            getSelectAllCheckBox().setSelected(false);
            clearTable(getTopTable());
            clearTable(getBottomTable());
        }

        this.plannedItems = plannedItems;

        if (plannedItems != null) {
            // The top table receives the original items, and the bottom table receives one clone
            // per item in the same order.
            getTopTable().getItems().addAll(plannedItems);
            List<FXPlannedItem> bottomTableList = new ArrayList<>();
            for (FXPlannedItem plannedItem : plannedItems) {
                FXPlannedItem clone = plannedItem.clone();
                // Each clone's action date is the original date plus one recurrence step; for
                // example, unit WEEK with value 2 moves the date forward by two weeks. A null
                // recurrence unit makes the switch throw NullPointerException.
                switch (plannedItem.getRecurrenceUnit()) {
                    case DAY:
                        int days = plannedItem.getRecurrenceValue();
                        clone.setActionDate(DateTimeUtils.addDayToDate(plannedItem.getActionDate(), days));
                        break;
                    case WEEK:
                        int weeks = plannedItem.getRecurrenceValue();
                        clone.setActionDate(DateTimeUtils.addWeekToDate(plannedItem.getActionDate(), weeks));
                        break;
                    case MONTH:
                        int months = plannedItem.getRecurrenceValue();
                        clone.setActionDate(DateTimeUtils.addMonthToDate(plannedItem.getActionDate(), months));
                        break;
                    case YEAR:
                        int years = plannedItem.getRecurrenceValue();
                        clone.setActionDate(DateTimeUtils.addYearToDate(plannedItem.getActionDate(), years));
                        break;
                    default:
                        // An unknown unit aborts the loop after the top table has been filled; the
                        // bottom table stays empty because it is only filled after the loop
                        // finishes.
                        throw new IllegalArgumentException("Invalid recurrence unit");
                }
                bottomTableList.add(clone);
            }
            getBottomTable().getItems().addAll(bottomTableList);
        }
        performDirtyCheck();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Yes is enabled only while at least one bottom row is selected; an empty bottom table leaves
     * it disabled.
     */
    protected void performDirtyCheck() {
        for (FXPlannedItem plannedItem : getBottomTable().getItems()) {
            if (plannedItem.getSelected()) {
                getYesButton().setDisable(false);
                return;
            }
        }
        getYesButton().setDisable(true);
    }

    /**
     * Built once and cached. Clicking No calls onPlannedItemUpdate with null, which tells
     * listeners apart from a Yes with a list, and unlike Yes it does not disable the view.
     */
    protected Button getNoButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "planning.new.recurrence.no", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> {
                listeners.forEach(l -> l.onPlannedItemUpdate(null));
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * Built once and cached. The button starts disabled until performDirtyCheck finds a selected
     * row.
     */
    protected Button getYesButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "planning.new.recurrence.yes", recordLanguageProperty());
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> {
                // The view stays disabled until done is called, so no further clicks reach it
                // while listeners handle the update.
                setDisable(true);
                // The selection is collected once before notifying, so every listener receives the
                // same list of the bottom-table clones that were ticked at click time.
                List<FXPlannedItem> selectedPlannedItems = bottomTable.getItems().stream().filter(item -> item.getSelected()).collect(Collectors.toList());
                listeners.forEach(l -> l.onPlannedItemUpdate(selectedPlannedItems));
            });
            saveButton.getStyleClass().addAll("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        // getContents is null only before the first build, so the title decoration and content
        // construction happen once.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "planning.updateplanning.title", recordLanguageProperty());
            setContents(buildContents());
        }
    }

    /**
     * Stacks the top label and table above the bottom label and table in a box that grows
     * vertically, followed by a centred row with No to the left of Yes.
     */
    private Node buildContents() {
        final Label topLabel = I18NControlDecorator.I18N(new Label(), "vaccinations.new.planning.plannedvaccinations",
                recordLanguageProperty());
        final Label bottomLabel = I18NControlDecorator.I18N(new Label(), "vaccinations.new.planning.update.vaccination",
                recordLanguageProperty());

        final VBox updatePlannedItemVBox = new VBox(FXConstants.PIXELS_15);
        updatePlannedItemVBox.setPadding(new Insets(10));
        updatePlannedItemVBox.getChildren().addAll(topLabel, getTopTable(), bottomLabel, getBottomTable());

        final HBox actionBox = new HBox(FXConstants.PIXELS_10);
        actionBox.setAlignment(Pos.CENTER);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        actionBox.getChildren().addAll(getNoButton(), getYesButton());

        VBox.setVgrow(updatePlannedItemVBox, Priority.ALWAYS);
        VBox finalVBox = new VBox();
        finalVBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        finalVBox.getChildren().addAll(updatePlannedItemVBox, actionBox);
        return finalVBox;
    }

    /**
     * Adds an empty 8 percent column at index 0 with no value or cell factory, matching the bottom
     * table's 8 percent checkbox column so that the remaining columns line up.
     */
    private TableView<FXPlannedItem> getTopTable() {
        if (topTable == null) {
            topTable = getPlannedItemTable();
            PercentageTableColumn<FXPlannedItem, Boolean> column = new PercentageTableColumn<>();
            column.setPercentWidth(8);
            topTable.getColumns().add(0, column);
        }
        return topTable;
    }

    private TableView<FXPlannedItem> getBottomTable() {
        if (bottomTable == null) {
            bottomTable = getPlannedItemTable();
            // Puts the checkbox column before the four shared columns; this also creates the
            // select-all checkbox that sits in its header.
            bottomTable.getColumns().add(0, getCheckBoxColumn());
        }
        return bottomTable;
    }

    /**
     * The header checkbox copies its own state onto every bottom row's selected flag and then
     * rechecks Yes; the row checkboxes follow because they are bound to those flags.
     */
    private CheckBox getSelectAllCheckBox() {
        if (selectAllCheckBox == null) {
            CheckBox selectAllCheckBox = new CheckBox();
            selectAllCheckBox.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(final ActionEvent event) {
                    for (FXPlannedItem plannedItem : bottomTable.getItems()) {
                        plannedItem.setSelected(selectAllCheckBox.isSelected());
                    }
                    performDirtyCheck();
                }
            });
            this.selectAllCheckBox = selectAllCheckBox;
        }
        return selectAllCheckBox;
    }

    /**
     * Builds the bottom table's first column, whose header holds the select-all box and whose
     * cells hold one checkbox per row.
     */
    private TableColumn<FXPlannedItem, Boolean> getCheckBoxColumn() {
        // call back to manage the check box select and deselect
        final EventHandler<ActionEvent> checkBoxEvent = new EventHandler<ActionEvent>() {

            // Shared by every row checkbox: after a row is toggled, it first updates the header
            // box and then the Yes button's state.
            @Override
            public void handle(final ActionEvent event) {
                performCheckForAllSelections();
                performDirtyCheck();
            }
        };
        final StackPane columnGraphic = new StackPane();
        columnGraphic.getChildren().addAll(getSelectAllCheckBox());
        columnGraphic.setAlignment(Pos.CENTER);
        final PercentageTableColumn<FXPlannedItem, Boolean> checkBoxColumn = new PercentageTableColumn<>();
        checkBoxColumn.setGraphic(columnGraphic);
        // The cell value is the row's selected flag, but the cell ignores that value and binds a
        // checkbox to the row item instead.
        checkBoxColumn.setCellValueFactory(new PropertyValueFactory<>("selected"));
        checkBoxColumn.setCellFactory(new Callback<TableColumn<FXPlannedItem, Boolean>, TableCell<FXPlannedItem, Boolean>>() {

            @Override
            public TableCell<FXPlannedItem, Boolean> call(final TableColumn<FXPlannedItem, Boolean> column) {

                TableCell<FXPlannedItem, Boolean> cell = new TableCellBase<FXPlannedItem, Boolean>() {
                    @Override
                    public void updateNonEmpty(final Boolean item) {
                        // The row item is looked up by index because the value passed in is only
                        // the Boolean.
                        final FXPlannedItem plannedItem = getTableView().getItems().get(getIndex());
                        // A new checkbox is created on each update and bound both ways to the
                        // item's selectedProperty, so clicks write to the item and select-all
                        // changes appear in the cell.
                        CheckBox checkBox = new CheckBox();
                        checkBox.setId(bottomTable.getId());
                        checkBox.setOnAction(checkBoxEvent);
                        checkBox.selectedProperty().bindBidirectional(plannedItem.selectedProperty());
                        setGraphic(checkBox);
                    }
                };
                cell.setAlignment(Pos.CENTER);
                return cell;
            }
        });
        checkBoxColumn.setPercentWidth(8);
        checkBoxColumn.setSortable(false);
        checkBoxColumn.setMinWidth(FXConstants.PIXELS_20);
        return checkBoxColumn;
    }

    /**
     * Builds the four columns shared by both tables. Their widths, 32 + 20 + 20 + 20 = 92 percent,
     * plus the 8 percent first column added by the caller, make 100 percent.
     */
    private TableView<FXPlannedItem> getPlannedItemTable() {
        final PercentageTableColumn<FXPlannedItem, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "planning.overview.title",
                recordLanguageProperty());
        titleColumn.setCellValueFactory(new PropertyValueFactory<>(TITLE_CODE));
        titleColumn.setPercentWidth(32);
        titleColumn.setMinWidth(FXConstants.PIXELS_40);
        final PercentageTableColumn<FXPlannedItem, String> typeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "planning.overview.type",
                recordLanguageProperty());
        typeColumn.setCellValueFactory(new PropertyValueFactory<>(TYPE_CODE));
        typeColumn.setPercentWidth(20);
        typeColumn.setMinWidth(FXConstants.PIXELS_40);
        final PercentageTableColumn<FXPlannedItem, MaskedDate> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "planning.overview.planneddate",
                recordLanguageProperty());
        // Binds both the action date and its mask, so a change to either updates the cell; a null
        // row yields no value.
        dateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPlannedItem, MaskedDate>, ObservableValue<MaskedDate>>() {
            @Override
            public ObservableValue<MaskedDate> call(final TableColumn.CellDataFeatures<FXPlannedItem, MaskedDate> cellData) {

                final FXPlannedItem entry = cellData.getValue();
                if (entry != null) {
                    return new MaskedDateBinding(entry.actionDateProperty(), entry.actionDateMaskProperty());
                }
                return null;
            }
        });
        dateColumn.setCellFactory(column -> {
            return QuaroMexCellFactories.createMaskedDateCell();
        });
        dateColumn.setPercentWidth(20);
        dateColumn.setMinWidth(FXConstants.PIXELS_50);
        // Sorts by masked date rather than by the displayed text.
        dateColumn.setComparator(new MaskedDateComparator());
        final PercentageTableColumn<FXPlannedItem, String> recurrenceColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                "planning.overview.details.recurrence",
                recordLanguageProperty());
        // Builds text such as "<every> 2 <unit>". The word "every" uses the record language, while
        // the unit message comes from I18NUtility.getMessage without a language argument. The
        // value is a fresh property, so it does not update if the item's recurrence changes later.
        recurrenceColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPlannedItem, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXPlannedItem, String> data) {
                final StringBuilder recurrence = new StringBuilder();
                recurrence.append(I18NUtility.getMessageForLanguage("planning.overview.details.recurrence.every", getRecordLanguage())).append(" ");
                recurrence.append(data.getValue().getRecurrenceValue()).append(" ").append(I18NUtility.getMessage(data.getValue().getRecurrenceUnit()));
                return new SimpleStringProperty(recurrence.toString());
            }
        });
        recurrenceColumn.setPercentWidth(20);
        recurrenceColumn.setMinWidth(FXConstants.PIXELS_40);

        final PercentageTableView<FXPlannedItem> tableView = new PercentageTableView<FXPlannedItem>();

        tableView.getColumns().addAll(Arrays.asList(titleColumn, typeColumn, dateColumn, recurrenceColumn));
        tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
        // Caps each table at 200 pixels so that both tables and the buttons fit in the dialog
        // body.
        tableView.setMaxHeight(FXConstants.PIXELS_200);
        return tableView;
    }

    /**
     * Ticks the header box only when the bottom table is non-empty and every row is selected. For
     * example, with three rows and two selected it stays unticked, and ticking the third row ticks
     * it; an empty table always unticks it.
     */
    private void performCheckForAllSelections() {
        boolean unSelectedFlag = false;
        for (FXPlannedItem item : bottomTable.getItems()) {
            if (!item.getSelected()) {
                unSelectedFlag = true;
                break;
            }
        }
        if (!unSelectedFlag && bottomTable.getItems().size() != 0) {
            selectAllCheckBox.setSelected(true);
        }
        else {
            selectAllCheckBox.setSelected(false);
        }
    }

    /**
     * Removes only the rows; columns and the header checkbox stay in place for the next model.
     */
    private void clearTable(final TableView<FXPlannedItem> table) {
        table.getItems().clear();
    }
}
