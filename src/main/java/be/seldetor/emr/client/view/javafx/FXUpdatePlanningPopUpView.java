/*
 * Shows a modal dialog listing planned items in a five-column table so the user can continue with
 * the selected items or cancel. A presenter sets the module, record language, items, message and
 * button labels, then calls attach, which builds the content lazily on first use and opens the
 * dialog. The widgets are created lazily by getters that cache into fields, so the message and
 * button translation keys capture whatever module is set at their first creation. Continue, cancel
 * and closing the dialog all disable it and notify every registered listener; detach hides it and
 * re-enables it through done.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.UpdatePlanningPopUpView;
import be.seldetor.emr.client.view.UpdatePlanningPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.javafx.controls.AutoWidthTooltip;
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

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

@Singleton
public class FXUpdatePlanningPopUpView extends ModalDialog implements UpdatePlanningPopUpView {

    /**
     * Property names read by PropertyValueFactory, so FXPlannedItem must expose matching title and
     * type properties or getters.
     */
    private static final String TITLE = "title";
    private static final String TYPE = "type";

    protected final Stage root;
    /**
     * Insertion-ordered set, so listeners are notified in registration order and adding the same
     * listener twice notifies it once.
     */
    protected final Collection<UpdatePlanningPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * Shared by every translated control and by the recurrence text, so changing it through
     * setRecordLanguage retranslates them together.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private String module;
    private CheckBox plannedItemSelectAll;
    private TableView<FXPlannedItem> plannedItemTable;
    private BorderPane detailsPane;
    private Button continueButton;
    private Button cancelButton;
    private Label mainMessage;
    private HBox buttonBox;

    @Inject
    public FXUpdatePlanningPopUpView(@Root final Stage root) {
        super(root);
        this.root = root;
        setCloseVisible(true);
        // Closing the dialog is handled exactly like the cancel button: the dialog is disabled and
        // every listener receives onCancel.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(final Dialog.DialogEvent event) {
                setDisable(true);
                listeners.forEach(UpdatePlanningPopupViewListener::onCancel);
            }
        });
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
        setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_360, LengthUnit.PX);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This dialog fills its own content and accepts no sub-views.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before open so the dialog already has its title and content when it is
        // shown.
        init();
        open();
        // After opening, Enter fires continue and Escape fires cancel; detach clears both flags
        // before hiding.
        getContinueButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getContinueButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
        // Re-enables the dialog, which a button or the close action disabled, so the next attach
        // starts usable.
        done();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final UpdatePlanningPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final UpdatePlanningPopupViewListener listener) {
        listeners.remove(listener);
    }

    public String getModule() {
        return module;
    }

    @Override
    public void setModule(final String module) {
        // Must be set before the first attach, because the message and button keys embed the
        // module when they are first built; a null module becomes part of those keys.
        this.module = module;
    }

    @Override
    public void setItems(final List<FXPlannedItem> items) {
        final TableView<FXPlannedItem> plannedItemTable = getPlannedItemTable();
        // Existing rows are always cleared, so a null list leaves the table empty and the header
        // checkbox untouched.
        plannedItemTable.getItems().clear();
        if (items != null) {
            plannedItemTable.getItems().addAll(items);
            // Setting the header checkbox only triggers its listener when its value changes; if it
            // was already checked, no listener runs, so the loop below marks each new item
            // selected directly.
            getPlannedItemSelectAll().setSelected(true); //select all by default
            for (final FXPlannedItem ele : items) {
                ele.setSelected(true);
            }
        }
    }

    @Override
    public void setContinueButtonLabel(final String label) {
        getContinueButton().setText(label);
    }

    @Override
    public void setCancelButtonLabel(final String label) {
        getCancelButton().setText(label);
    }

    public Label getMainMessage() {
        if (mainMessage == null) {
            // The key is built from the module at first call, for example module "x" gives
            // "Medical.social.refusal.check.x"; later setModule calls do not change it.
            final Label label = I18NControlDecorator.I18N(new Label(), "Medical.social.refusal.check." + module, recordLanguageProperty());
            label.setWrapText(true);
            mainMessage = label;
        }
        return mainMessage;
    }

    @Override
    public void setMainMessage(final String message) {
        // Overrides the text that the translation decorator put on the label.
        getMainMessage().setText(message);
    }

    @Override
    public void setContinueButtonVisible(final boolean visible) {
        getContinueButton().setVisible(visible);
    }

    protected void init() {
        // Content is built once; later attaches reuse the same pane, table and buttons.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "planning.updateplanning.title", recordLanguageProperty());
            setContents(getDetailsPane());
        }
    }

    protected BorderPane getDetailsPane() {
        if (detailsPane == null) {
            // 1. Create the ScrollPane
            final ScrollPane scrollPane = new ScrollPane();
            // The table grows to the scroll pane's width and height, and the pane itself prefers a
            // shorter height than the table does.
            scrollPane.setContent(getPlannedItemTable());
            scrollPane.setPrefHeight(FXConstants.PIXELS_150);
            scrollPane.setFitToWidth(true);
            scrollPane.setFitToHeight(true);

            final VBox contentVBox = new VBox();
            contentVBox.setPadding(new Insets(10));
            contentVBox.setSpacing(FXConstants.PIXELS_5);
            // The message sits above the table, with the button box placed along the bottom of the
            // border pane.
            contentVBox.getChildren().addAll(getMainMessage(), scrollPane);

            final VBox centerBox = new VBox(contentVBox);
            centerBox.setSpacing(FXConstants.PIXELS_5);

            final BorderPane borderPane = new BorderPane();
            borderPane.setCenter(centerBox);
            borderPane.setBottom(getButtonBox());
            detailsPane = borderPane;
        }
        return detailsPane;
    }

    protected TableView<FXPlannedItem> getPlannedItemTable() {
        if (plannedItemTable == null) {
            final Callback<TableColumn<FXPlannedItem, String>, TableCell<FXPlannedItem, String>> titleColumnCellFactory =
                    new Callback<TableColumn<FXPlannedItem, String>, TableCell<FXPlannedItem, String>>() {
                        @Override
                        public TableCell<FXPlannedItem, String> call(final TableColumn<FXPlannedItem, String> column) {
                            return new TableCellBase<FXPlannedItem, String>() {

                                // One tooltip per cell, reused across rows as the cell is
                                // recycled.
                                final AutoWidthTooltip titleTooltip = new AutoWidthTooltip(200d);

                                @Override
                                public void updateNonEmpty(final String item) {
                                    // The cell text comes from the title property value, while the
                                    // tooltip reads the title straight from the row's item so long
                                    // titles can be read in full.
                                    setText(item);

                                    if (getTableRow() != null && getTableRow().getItem() != null) {
                                        final FXPlannedItem plannedItem = getTableRow().getItem();
                                        titleTooltip.setText(plannedItem.getTitle());
                                        setTooltip(titleTooltip);
                                    }
                                    else {
                                        // Clears the tooltip when the cell has no row item, so a
                                        // recycled cell never shows a previous row's title.
                                        setTooltip(null);
                                    }
                                }
                            };
                        }
                    };

            final PercentageTableColumn<FXPlannedItem, String> titleColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<FXPlannedItem, String>(), "planning.overview.title", recordLanguageProperty());
            titleColumn.setCellValueFactory(new PropertyValueFactory<>(TITLE));
            titleColumn.setCellFactory(titleColumnCellFactory);
            // Percent widths 32, 20, 20 and 20 add up to 92, leaving room for other columns; the
            // minimum width stops narrow windows from collapsing the column.
            titleColumn.setPercentWidth(32);
            titleColumn.setMinWidth(FXConstants.PIXELS_40);

            final PercentageTableColumn<FXPlannedItem, String> typeColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<FXPlannedItem, String>(), "planning.overview.type", recordLanguageProperty());
            typeColumn.setCellValueFactory(new PropertyValueFactory<>(TYPE));
            typeColumn.setPercentWidth(20);
            typeColumn.setMinWidth(FXConstants.PIXELS_40);

            final PercentageTableColumn<FXPlannedItem, MaskedDate> dateColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<FXPlannedItem, MaskedDate>(), "planning.overview.planneddate", recordLanguageProperty());
            dateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPlannedItem, MaskedDate>, ObservableValue<MaskedDate>>() {

                @Override
                public ObservableValue<MaskedDate> call(final TableColumn.CellDataFeatures<FXPlannedItem, MaskedDate> p) {
                    final FXPlannedItem entry = p.getValue();
                    if (entry != null) {
                        // Combines the action date with its mask so the cell can display and
                        // compare a partially known date.
                        return new MaskedDateBinding(entry.actionDateProperty(), entry.actionDateMaskProperty());
                    }
                    // A missing row item gives no value, leaving the cell empty.
                    return null;
                }
            });
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateColumn.setPercentWidth(20);
            dateColumn.setMinWidth(FXConstants.PIXELS_50);
            // Sorting goes through MaskedDateComparator instead of the default comparison of the
            // binding values.
            dateColumn.setComparator(new MaskedDateComparator());

            final PercentageTableColumn<FXPlannedItem, String> recurrenceColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<FXPlannedItem, String>(), "planning.overview.details.recurrence", recordLanguageProperty());
            recurrenceColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPlannedItem, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXPlannedItem, String> data) {
                    // Both the unit and the value are needed; if either is null the cell stays
                    // empty.
                    if (data.getValue().getRecurrenceUnit() != null && data.getValue().getRecurrenceValue() != null) {
                        // Text is the translated "every" message, a space, the value, a space, and
                        // the unit translated as a message key, so a value of 3 gives the
                        // every-text followed by " 3 " and the translated unit.
                        final String recurrence = I18NUtility.getMessageForLanguage("planning.overview.details.recurrence.every",
                                getRecordLanguage()) + " " + data.getValue().getRecurrenceValue() + " "
                                + I18NUtility.getMessageForLanguage(data.getValue().getRecurrenceUnit(), getRecordLanguage());
                        return (ObservableValue<String>) new SimpleStringProperty(recurrence);
                    }
                    return null;
                }
            });
            recurrenceColumn.setPercentWidth(20);
            recurrenceColumn.setMinWidth(FXConstants.PIXELS_40);

            final PercentageTableView<FXPlannedItem> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(buildSelectAllColumn(tableView, getPlannedItemSelectAll()), titleColumn, typeColumn, dateColumn,
                    recurrenceColumn);

            // Shown when setItems received an empty or null list.
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            tableView.setMaxHeight(FXConstants.PIXELS_200);

            plannedItemTable = tableView;
        }
        // Runs on every call, not only at creation, so each lookup resets the preferred height.
        plannedItemTable.setPrefHeight(FXConstants.PIXELS_170);
        return plannedItemTable;
    }

    protected CheckBox getPlannedItemSelectAll() {
        if (plannedItemSelectAll == null) {
            final CheckBox plannedItemSelectAll = new CheckBox();
            plannedItemSelectAll.selectedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldVal, final Boolean newVal) {
                    // Pushes the header state onto every current row; items added later are not
                    // affected until the box changes again.
                    if (newVal) {
                        for (final FXPlannedItem ele : getPlannedItemTable().getItems()) {
                            ele.setSelected(true);
                        }
                    }
                    else {
                        for (final FXPlannedItem ele : getPlannedItemTable().getItems()) {
                            ele.setSelected(false);
                        }
                    }
                }
            });
            this.plannedItemSelectAll = plannedItemSelectAll;
        }
        return this.plannedItemSelectAll;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Button getCancelButton() {

        if (cancelButton == null) {
            // The cancel button's key ends in ".ok" and uses the module captured at first
            // creation.
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medical.social.refusal.check." + module + ".ok",
                    recordLanguageProperty());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);

            cancelButton.setOnAction(action -> {
                // Disabling first keeps a second click from notifying the listeners again while
                // they react.
                setDisable(true);
                listeners.forEach(l -> l.onCancel());
            });
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getContinueButton() {
        if (continueButton == null) {
            final Button continueButton = I18NControlDecorator.I18N(new Button(), "Medical.social.refusal.check." + module + ".continue",
                    recordLanguageProperty());
            continueButton.getStyleClass().addAll("emr-button");
            continueButton.setGraphic(FXTools.buildSaveGraphic());
            // Hidden by default and set before the visibility listener is added, so the button
            // stays out of the button box until setContinueButtonVisible(true).
            continueButton.setVisible(false);

            continueButton.setOnAction(action -> {
                //extract selected PlannedItem(FXAbstractEntity)s from List<FXPlannedItem> and pass them to the listeners
                List<FXPlannedItem> selectedPlannedItems = getPlannedItemTable().getItems().stream().filter(item -> item.getSelected())
                        .collect(Collectors.toList());

                setDisable(true);
                listeners.forEach(l -> l.onContinue(selectedPlannedItems));
            });

            continueButton.visibleProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(final ObservableValue<? extends Boolean> property, final Boolean oldValue, final Boolean newValue) {
                    if (newValue) {
                        // The contains check keeps the button from being added twice to the box,
                        // which JavaFX would reject as a duplicate child.
                        if (!getButtonBox().getChildren().contains(continueButton)) {
                            getButtonBox().getChildren().add(continueButton);
                        }
                    }
                    else {
                        // Removing the button rather than only hiding it lets the box recentre the
                        // remaining cancel button.
                        getButtonBox().getChildren().remove(continueButton);
                    }
                }
            });
            this.continueButton = continueButton;
        }
        return this.continueButton;
    }

    /**
     * Utility method for building a checkbox column in a TableView
     *
     * @param <T> The record type contained in the parent TableView
     * @param table Parent TableView
     * @return New TableColumn
     */
    @SuppressWarnings("unchecked")
    private <T extends FXAbstractEntity> PercentageTableColumn<T, Boolean> buildSelectAllColumn(final TableView<T> table,
            final CheckBox selectAllCheckBox) {

        EventHandler<ActionEvent> checkBoxEvent = new EventHandler<ActionEvent>() {

            @Override
            public void handle(final ActionEvent event) {
                performCheckForAllSelections(table, selectAllCheckBox);
            }
        };

        // The given checkbox becomes the column header, so the header and every row checkbox
        // operate on the same set of records.
        StackPane checkBoxPane = new StackPane(selectAllCheckBox);
        checkBoxPane.setAlignment(Pos.CENTER);

        PercentageTableColumn<T, Boolean> selectAllColumn = new PercentageTableColumn<T, Boolean>();
        selectAllColumn.setGraphic(checkBoxPane);

        selectAllColumn.setCellValueFactory(new PropertyValueFactory<T, Boolean>("selected"));
        selectAllColumn.setCellFactory(new Callback<TableColumn<T, Boolean>, TableCell<T, Boolean>>() {

            @Override
            public TableCell<T, Boolean> call(final TableColumn<T, Boolean> p) {
                final TableCell<T, Boolean> cell = new TableCellBase<T, Boolean>() {

                    @Override
                    public void updateNonEmpty(final Boolean item) {
                        // A new checkbox is created on each update and bound both ways to the
                        // record's selected property, so ticking it changes the record and the
                        // record's state drives the box.
                        final T record = getTableView().getItems().get(getIndex());
                        final CheckBox checkBox = new CheckBox();
                        checkBox.setId(table.getId());
                        // After each row click the header is recomputed from all records.
                        checkBox.setOnAction(checkBoxEvent);
                        checkBox.selectedProperty().bindBidirectional(record.selectedProperty());
                        setGraphic(checkBox);
                    }
                };
                cell.setAlignment(Pos.CENTER);
                return cell;
            }
        });
        // Narrow column taking 5 percent, meant to sit beside the 92 percent used by the other
        // columns.
        selectAllColumn.setPercentWidth(5);
        return selectAllColumn;
    }

    /**
     * This method will check if all records are checked, then if that is the case it will set the header checkbox also as checked.
     *
     * @param <T> The record type contained in the parent TableView
     * @param table Parent TableView
     * @param selectAllCheckBox the selectAllCheckBox
     *
     */
    private <T extends FXAbstractEntity> void performCheckForAllSelections(final TableView<T> table, final CheckBox selectAllCheckBox) {
        boolean unSelectedFlag = false;
        for (final T item : table.getItems()) {
            if (!item.getSelected()) {
                unSelectedFlag = true;
                break;
            }
        }

        // An empty table leaves the header unchecked; for example three rows with one cleared also
        // uncheck it, and it is checked only when every row is selected.
        if (unSelectedFlag || table.getItems().size() == 0) {
            selectAllCheckBox.setSelected(false);
        }
        else {
            selectAllCheckBox.setSelected(true);
        }
    }

    private HBox getButtonBox() {
        if (buttonBox == null) {
            // Starts with only the cancel button; the continue button joins through its visibility
            // listener.
            final HBox box = new HBox(10, getCancelButton());
            box.setAlignment(Pos.CENTER);
            box.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            buttonBox = box;
        }
        return buttonBox;
    }

    private Language getRecordLanguage() {
        // Read when a recurrence cell is built, so the text uses the language current at that
        // moment.
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

}
