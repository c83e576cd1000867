/*
 * Builds a JavaFX details pane for a statistics query. It holds a title field with error labels, a
 * results grid, patient tables with select-all checkboxes, a GMR patient table that switches
 * between per-patient and per-payment views, and an editor for external query blocks and lines.
 * Button and key handlers forward user actions to the registered StatisticsDetailsPaneListener
 * instances: search, export, add statistics, and the per-patient flag. The block and line widgets
 * are bound bidirectionally to the FXStatisticsQuery model, so editing a combo box or toggle
 * writes straight into the model's blocks and lines. The GMR table is refilled from two cached
 * result lists, and the block editor shows or hides each block's add and delete buttons as blocks
 * are added or removed.
 */
package be.seldetor.emr.client.view.javafx;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.NihiiUtility;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.PopupWindow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Several handlers dereference model or resultLayout without a null check, so both must be
 * assigned before the title is edited, a year is picked or focus changes reach those handlers.
 */
public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * registered twice.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<>();
    private final TextField title = buildTitle();
    private final FXProgressIndicator searchQueryProgressIndicator = new FXProgressIndicator();
    private final ObservableList<FXPerson> careTeamPersons = FXCollections.observableArrayList();
    /**
     * Cached GMR results for the per-payment view; showGmrPerPaymentResults copies them into the
     * shared patients table.
     */
    private final List<FXStatisticsResponseDTO> gmrResultsPerPayment = new ArrayList<>();
    /**
     * Cached GMR results for the per-patient view; both lists feed the same table, so only one
     * view is displayed at a time.
     */
    private final List<FXStatisticsResponseDTO> gmrResultsPerPatient = new ArrayList<>();
    private GridPane resultLayout;
    private FXStatisticsQuery model;

    /**
     * The label starts hidden and wraps its text, so a long validation message grows in height
     * instead of widening the layout.
     */
    private Label buildGmrCalendarErrorLabel() {
        Label gmrCalendarErrorLabel = new Label(I18NUtility.getMessage("validation.error.date.valid"));
        gmrCalendarErrorLabel.getStyleClass().add("error-label-without-icon");
        gmrCalendarErrorLabel.setWrapText(true);
        gmrCalendarErrorLabel.setVisible(false);
        return gmrCalendarErrorLabel;
    }

    /**
     * A minimum width of PIXELS_20 keeps the label from being squeezed to nothing when its row
     * runs short of space.
     */
    private Label buildLabelWithDefaultMinWidth(){
        Label label = new Label();
        label.setMinWidth(FXConstants.PIXELS_20);
        return label;
    }

    /**
     * The not-null message appears only as a tooltip; the label itself carries just the
     * error-label style and starts hidden.
     */
    private Label buildTitleErrorLabel() {
        Label titleErrorLabel = new Label();
        titleErrorLabel.getStyleClass().add("error-label");
        titleErrorLabel.setTooltip(new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
        titleErrorLabel.setVisible(false);
        return titleErrorLabel;
    }

    private Text buildExternalQueryText() {
        Text externalQueryText = new Text();
        externalQueryText.setTextAlignment(TextAlignment.LEFT);
        externalQueryText.getStyleClass().add("text");
        return externalQueryText;
    }

    /**
     * fitToWidth makes the content follow the viewport width, so long error content scrolls
     * vertically rather than sideways.
     */
    private ScrollPane buildErrorPane(){
        ScrollPane errorPane = new ScrollPane();
        errorPane.getStyleClass().add("scroll-pane-transparentbg");
        errorPane.setFitToWidth(true);
        return errorPane;
    }

    // Physiotherapist elements only offer care team members with a physiotherapist NIHII number
    private ObservableList<FXPerson> filter(final ObservableList<FXPerson> careTeamPersons, final Element element) {
        // Persons with an empty NIHII are dropped before isPhysioTherapist is called on the
        // number. The result is a new list, so later changes to careTeamPersons do not reach it.
        // For any other element the same list instance is returned and stays live.
        if (element == Element.PHYSIOTHERAPIST) {
            return FXCollections.observableList(careTeamPersons.stream()
                    .filter(person -> StringUtils.isNotEmpty(person.getNihii()))
                    .filter(person -> NihiiUtility.isPhysioTherapist(person.getNihii()))
                    .collect(Collectors.toList()));
        }
        return careTeamPersons;
    }

    /**
     * removeAll does nothing when the payment columns are already absent, so repeated clicks are
     * harmless. The items are replaced rather than merged, the select-all box is recomputed for
     * the new rows, and listeners are told that the per-patient view is active.
     */
    private void showGmrPerPatientResults(ActionEvent actionEvent) {
        getGmrPatientsTableView().getColumns().removeAll(List.of(getPaymentDateColumn(), getPaymentRefColumn()));
        getGmrPatientsTableView().getItems().clear();
        getGmrPatientsTableView().getItems().addAll(gmrResultsPerPatient);
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());

        listeners.forEach(l -> l.setGmrPerPatientQuery(true));
    }

    private void showGmrPerPaymentResults(ActionEvent actionEvent){
        // The contains checks stop repeated clicks from adding duplicate columns. Indexes 7 and 8
        // require the table to hold at least seven other columns, otherwise the insert throws. The
        // date column goes in first so that the reference column lands directly after it.
        if (!getGmrPatientsTableView().getColumns().contains(getPaymentDateColumn())) {
            getGmrPatientsTableView().getColumns().add(7,getPaymentDateColumn());
        }
        if (!getGmrPatientsTableView().getColumns().contains(getPaymentRefColumn())) {
            getGmrPatientsTableView().getColumns().add(8, getPaymentRefColumn());
        }

        // The cached per-payment rows replace the current items, the select-all state is
        // recomputed, and listeners are told that the per-payment view is active.
        getGmrPatientsTableView().getItems().clear();
        getGmrPatientsTableView().getItems().addAll(gmrResultsPerPayment);
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());

        listeners.forEach(l -> l.setGmrPerPatientQuery(false));
    }

    /**
     * Raw-typed cell value factory: the row is cast to FXStatisticsResponseDTO, so a table holding
     * another row type throws ClassCastException here.
     */
    private static ObservableValue paymentReferenceValue(TableColumn.CellDataFeatures w) {
        return SyncProperties.sync(((FXStatisticsResponseDTO) w.getValue()).paymentReferenceProperty());
    }

    /**
     * The payment date is wrapped in a MaskedDateBinding with a fixed DDMMYYYY mask, so this
     * column always shows that format whatever the user's setting.
     */
    private static ObservableValue paymentDateValue(TableColumn.CellDataFeatures w) {
        return new MaskedDateBinding(SyncProperties.sync(((FXStatisticsResponseDTO) w.getValue()).paymentDateProperty()),
                new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYY));
    }

    /**
     * The column argument is ignored; it exists only so the method matches the shape of a
     * cell-factory callback.
     */
    private static TableCell createPaymentDateCell(TableColumn column) {
        return QuaroMexCellFactories.createMaskedDateCell();
    }

    /**
     * Calendar.getInstance starts from the current moment and only the year is replaced, so the
     * current month, day and time of day carry over into the query date. A null newYear would
     * throw while unboxing.
     */
    private void updateQueryYear(ObservableValue observable, Integer oldYear, Integer newYear) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, newYear);
        model.setQueryDate(cal.getTime());
    }

    /**
     * Both values are ignored, so any change to the observed property makes the result layout
     * focus traversable, and nothing here turns that off again.
     */
    private void focusResultLayout(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        resultLayout.setFocusTraversable(true);
    }

    private void onTabShiftKey(KeyEvent key) {
        if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
            // runLater defers the focus request until after the key event's default traversal has
            // run, so the chosen button keeps focus. Save is preferred, and cancel is used when
            // save is disabled.
            Platform.runLater(() -> {
                if (getSaveButton().isDisable()) {
                    getCancelButton().requestFocus();
                } else {
                    getSaveButton().requestFocus();
                }
            });
        }
    }

    /**
     * onTitleChange runs for every query type, but only external queries are marked dirty by a
     * title edit.
     */
    private void onTitleEdited(ObservableValue observable, String oldValue, String newValue) {
        onTitleChange();
        if (QueryType.EXTERNAL == model.getType()) {
            setDirty();
        }
    }

    private void exportHealthApproach(ActionEvent event) {
        listeners.forEach(StatisticsDetailsPaneListener::onExportHealthApproach);
    }

    /**
     * The selected preference is cast to StatisticsPreferenceType, and getSelectedPatientIDs is
     * evaluated again for each listener.
     */
    private void addStatistics(PrintControl addButton, ActionEvent actionEvent) {
        listeners.forEach(l -> l.onStatisticsAdd((StatisticsPreferenceType) addButton.getSelectedValue(), getSelectedPatientIDs()));
    }

    private void onCancelFocusChange(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // When cancel loses focus while save is disabled, focus wraps back to the title.
        // isDisabled also counts a disabled parent, unlike isDisable.
        if (!newValue && getSaveButton().isDisabled()) {
            title.requestFocus();
        }
    }

    /**
     * Every row takes the checkbox state, then the select-all box is recomputed from the rows.
     */
    private void selectAllGmrPatients(CheckBox gmrSelectAllCheckBox, ActionEvent actionEvent) {
        getGmrPatientsTableView().getItems().forEach(patient -> patient.setSelected(gmrSelectAllCheckBox.isSelected()));
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());
    }

    private void selectAllPatients(CheckBox selectAllCheckBox, ActionEvent actionEvent) {
        getPatientTable().getItems().forEach(item -> item.setSelected(selectAllCheckBox.isSelected()));
        performCheckForAllSelections(getPatientTable(), getSelectAllCheckBox());
    }

    /**
     * Assumes the clicked button's parent is a VBox whose first child is a LineConditionBox and
     * whose last child is the button. The condition is added to the model line and to the
     * QueryLine's set before it is shown.
     */
    private void addCondition(QueryLine queryLine, ActionEvent actionEvent) {
        Button eventButton = (Button) actionEvent.getSource();

        VBox vbox = (VBox) eventButton.getParent();

        FXExternalLineCondition externalLineCondition = new FXExternalLineCondition();

        queryLine.getExternalQueryLine().getExternalLineConditions().add(externalLineCondition);
        LineConditionBox lineConditionBox = new LineConditionBox(externalLineCondition, queryLine);
        queryLine.getLineConditionBoxes().add(lineConditionBox);
        // the new condition goes just above the last child of the layout
        vbox.getChildren().add(vbox.getChildren().size() - 1, lineConditionBox);

        ((LineConditionBox) vbox.getChildren().get(0)).showDeleteConditionButton(true);
    }

    private void search(ActionEvent event) {
        // Nothing happens when validation fails. Otherwise the progress indicator is shown and the
        // old delivery message cleared before listeners start the search.
        if(searchQueryValidate()){
            searchQueryProgressIndicator.setVisible(true);
            clearDeliveryReportMessage();
            listeners.forEach(StatisticsDetailsPaneListener::onStatisticsSearch);
        }
    }

    private void onGmrSelectionChanged(ActionEvent actionEvent){
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());
    }

    private void onPatientSelectionChanged(ActionEvent actionEvent) {
        performCheckForAllSelections(getPatientTable(), getSelectAllCheckBox());
    }

    /**
     * Grid editor for one FXExternalQueryLine in its owning QueryBlock; lineConditionBoxes is a
     * HashSet, so it keeps no display order.
     */
    private class QueryLine extends GridPane {
        private final QueryBlock queryBlock;
        private final FXExternalQueryLine externalQueryLine;
        private ComboBox<Element> elementComboBox;
        private ComboBox<Domain> domainCombobox;
        private final Set<LineConditionBox> lineConditionBoxes = new HashSet<>();
        private VBox lineConditionLayout;
        private Button deleteButton;
        private Button addNewLineButton;

        /**
         * The constructor builds the layout but does not call bind, so the combo boxes are not
         * linked to the model until bind is called.
         */
        public QueryLine(final FXExternalQueryLine externalQueryLine, final QueryBlock queryBlock) {
            this.externalQueryLine = externalQueryLine;
            this.queryBlock = queryBlock;
            configure();
            buildQueryLineLayout();

        }

        /**
         * With bindBidirectional, each combo box first takes the model's current value, and from
         * then on changes flow both ways.
         */
        public void bind() {
            domainCombobox.valueProperty().bindBidirectional(externalQueryLine.domainProperty());
            elementComboBox.valueProperty().bindBidirectional(externalQueryLine.elementProperty());
        }

        /**
         * Unbinding before the line is discarded stops the model properties from keeping the combo
         * boxes alive and writing into them.
         */
        public void unBind() {
            elementComboBox.valueProperty().unbindBidirectional(externalQueryLine.elementProperty());
            domainCombobox.valueProperty().unbindBidirectional(externalQueryLine.domainProperty());
        }
    }

    /**
     * One include/exclude block of an external query. It shares queryBlockBox with its sibling
     * blocks so it can add new siblings or remove itself.
     */
    private class QueryBlock extends VBox {

        private final FXExternalQueryBlock externalQueryBlock;
        /**
         * The include and exclude buttons share this group, so selecting one deselects the other.
         */
        private final ToggleGroup toggleGroup = new StickyToggleGroup();
        private final FXStatisticsQuery query;

        private VBox queryLinesBox;
        private final VBox queryBlockBox;
        private ToggleButton includeButton;
        private ToggleButton excludeButton;

        private Button addBlockButton;
        private Button deleteButton;

        private HBox buttonGroup;
        private GridPane gridPane;

        public QueryBlock(final FXExternalQueryBlock externalQueryBlock, final VBox queryBlockBox, final FXStatisticsQuery query) {
            this.externalQueryBlock = externalQueryBlock;
            this.queryBlockBox = queryBlockBox;
            this.query = query;
            buildQueryBlockLayout();
        }

        /**
         * Created lazily, so the padded, styled box is shared by every caller and built only once.
         */
        public VBox getQueryLinesBox() {
            if (queryLinesBox == null) {
                VBox vbox = new VBox();
                vbox.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, FXConstants.PIXELS_10));
                vbox.getStyleClass().add("query-block");
                queryLinesBox = vbox;
            }
            return queryLinesBox;
        }

        public void showAddBlockButton(final boolean show) {
            getAddBlockButton().setVisible(show);
        }

        public void showDeleteButton(final boolean show) {
            getDeleteButton().setVisible(show);
        }

        public FXExternalQueryBlock getExternalQueryBlock() {
            return externalQueryBlock;
        }

        private void buildQueryBlockLayout() {
            // bindProperties runs first and creates the exclude button through its getter, which
            // seeds the button from the model before binding.
            bindProperties();
            // One line: it gets no delete button, only the add-line button. Several lines: every
            // line can be deleted, and only the last offers add-line. No lines: an empty line is
            // created and stored in the model, so a block always holds at least one line.
            if (CollectionUtils.isNotEmpty(externalQueryBlock.getExternalQueryLines())) {
                if (externalQueryBlock.getExternalQueryLines().size() == 1) {
                    FXExternalQueryLine externalQueryLine = externalQueryBlock.getExternalQueryLines().get(0);
                    QueryLine queryLine = new QueryLine(externalQueryLine, this);
                    queryLine.showDeleteButton(false);
                    queryLine.showAddLineButton(true);
                    getQueryLinesBox().getChildren().add(queryLine);
                } else {
                    for (FXExternalQueryLine externalQueryLine : externalQueryBlock.getExternalQueryLines()) {
                        QueryLine queryLine = new QueryLine(externalQueryLine, this);
                        queryLine.showDeleteButton(true);
                        queryLine.showAddLineButton(false);
                        getQueryLinesBox().getChildren().add(queryLine);
                    }
                    // The cast holds because the loop above added only QueryLine children.
                    QueryLine lastLine = (QueryLine) getQueryLinesBox().getChildren().get(getQueryLinesBox().getChildren().size() - 1);
                    lastLine.showAddLineButton(true);
                }
            } else {
                FXExternalQueryLine externalQueryLine = new FXExternalQueryLine();
                externalQueryBlock.getExternalQueryLines().add(externalQueryLine);
                QueryLine queryLine = new QueryLine(externalQueryLine, this);
                queryLine.showDeleteButton(false);
                queryLine.showAddLineButton(true);
                getQueryLinesBox().getChildren().add(queryLine);
            }

            HBox buttonBox = new HBox(getDeleteButton(), getAddBlockButton());
            buttonBox.setAlignment(Pos.CENTER_LEFT);
            buttonBox.setSpacing(FXConstants.PIXELS_10);
            // Lines and buttons share row 0, taking the 85% and 15% columns of the grid.
            getGridPane().addRow(0, getQueryLinesBox(), buttonBox);

            // Because && binds before ||, the include/exclude toggles appear for external queries,
            // or for internal queries that already hold blocks.
            if (QueryType.EXTERNAL == query.getType() || query.getType() == QueryType.INTERNAL && CollectionUtils.isNotEmpty(query.getExternalQueryBlocks())) {
                getChildren().add(getButtonGroup());
            }
            getChildren().add(getGridPane());
        }

        private Button getAddBlockButton() {
            if (addBlockButton == null) {
                Button addBlockButton = new Button(I18NUtility.getMessage("Statistics.new.AddBlock"));
                Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.AddBlock.mouseover"));
                tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
                addBlockButton.setTooltip(tooltip);
                addBlockButton.setPrefHeight(FXConstants.PIXELS_30);
                addBlockButton.setMaxHeight(FXConstants.PIXELS_20);
                addBlockButton.getStyleClass().add("transparent-button");
                addBlockButton.setGraphic(FXTools.buildAddGraphic());
                // A new empty block is added to the model and appended to the shared box with both
                // buttons shown; this block then hides its add button and shows delete.
                addBlockButton.setOnAction(actionEvent -> {
                    FXExternalQueryBlock externalQueryBlock = new FXExternalQueryBlock();
                    query.getExternalQueryBlocks().add(externalQueryBlock);
                    QueryBlock block = new QueryBlock(externalQueryBlock, queryBlockBox, query);
                    block.showDeleteButton(true);
                    block.showAddBlockButton(true);
                    queryBlockBox.getChildren().add(block);
                    showAddBlockButton(false);
                    showDeleteButton(true);
                });
                // Binding managed to visible means a hidden button also gives up its layout space
                // instead of leaving a gap.
                addBlockButton.managedProperty().bind(addBlockButton.visibleProperty());
                this.addBlockButton = addBlockButton;
            }
            return addBlockButton;
        }

        private void bindProperties() {
            // The model's exclusion takes the exclude button's value; the getter seeded that value
            // from the model, so binding leaves it unchanged.
            getExternalQueryBlock().exclusionProperty().bindBidirectional(getExcludeButton().selectedProperty());
        }

        private void unbindProperties() {
            getExternalQueryBlock().exclusionProperty().unbindBidirectional(getExcludeButton().selectedProperty());
        }

        private Button getDeleteButton() {
            if (deleteButton == null) {
                Button deleteButton = new Button();
                deleteButton.setPrefHeight(FXConstants.PIXELS_30);
                deleteButton.setMaxHeight(FXConstants.PIXELS_20);
                deleteButton.setOnAction(actionEvent -> {
                    // A block is removed only while at least two exist, so the last block cannot
                    // be deleted. Afterwards the last block shows add, and delete only if others
                    // remain. Example: with three blocks, deleting the second leaves two, and the
                    // last shows both buttons. With one block, nothing is removed and its delete
                    // button is hidden.
                    if (queryBlockBox.getChildren().size() >= 2) {
                        unbindProperties();
                        FXExternalQueryBlock externalQueryBlock = getExternalQueryBlock();
                        query.getExternalQueryBlocks().remove(externalQueryBlock);
                        queryBlockBox.getChildren().remove(QueryBlock.this);
                    }
                    QueryBlock lastQueryBlock = (QueryBlock) queryBlockBox.getChildren().get(queryBlockBox.getChildren().size() - 1);
                    lastQueryBlock.showAddBlockButton(true);
                    lastQueryBlock.showDeleteButton(queryBlockBox.getChildren().size() > 1);
                });
                deleteButton.getStyleClass().addAll("transparent-button", "delete-button");
                deleteButton.setVisible(false);
                deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Deleteline.mouseover")));
                //managed property binding true whenever visible is true. Otherwise it's false
                deleteButton.managedProperty().bind(deleteButton.visibleProperty());
                this.deleteButton = deleteButton;
            }
            return deleteButton;
        }

        private ToggleButton getIncludeButton() {
            if (includeButton == null) {
                ToggleButton includeButton = new ToggleButton();
                includeButton.setText(I18NUtility.getMessage("Statistics.new.include"));
                // Seeded as the opposite of the exclusion flag, so exactly one toggle starts
                // selected.
                includeButton.setSelected(!getExternalQueryBlock().getExclusion());
                includeButton.getStyleClass().addAll("query-toggle-button", "query-toggle-button-first");
                includeButton.setToggleGroup(toggleGroup);
                this.includeButton = includeButton;
            }
            return includeButton;
        }

        private ToggleButton getExcludeButton() {
            if (excludeButton == null) {
                ToggleButton excludeButton = new ToggleButton();
                excludeButton.setText(I18NUtility.getMessage("Statistics.new.exclude"));
                // Seeded directly from the exclusion flag, which bindProperties then keeps in
                // sync.
                excludeButton.setSelected(getExternalQueryBlock().getExclusion());
                excludeButton.getStyleClass().addAll("query-toggle-button", "query-toggle-button-last");
                excludeButton.setToggleGroup(toggleGroup);
                this.excludeButton = excludeButton;
            }
            return excludeButton;
        }

        private HBox getButtonGroup() {
            if (buttonGroup == null) {
                // Built once from the two toggle buttons; the caller decides whether the group is
                // added to the block at all.
                buttonGroup = new HBox(getIncludeButton(), getExcludeButton());
            }
            return buttonGroup;
        }

        private GridPane getGridPane() {
            if (gridPane == null) {
                // Created lazily; the single row constraint aligns row 0 to the top, so a tall
                // list of lines does not centre the buttons vertically.
                GridPane gridPane = new GridPane();
                RowConstraints rowConstraints = new RowConstraints();
                rowConstraints.setValignment(VPos.TOP);

                ColumnConstraints columnConstraints1 = new ColumnConstraints();
                columnConstraints1.setPercentWidth(85);
                columnConstraints1.setHalignment(HPos.LEFT);

                ColumnConstraints columnConstraints2 = new ColumnConstraints();
                columnConstraints2.setPercentWidth(15);
                columnConstraints2.setHalignment(HPos.LEFT);

                gridPane.setHgap(FXConstants.PIXELS_10);
                gridPane.setVgap(FXConstants.PIXELS_5);
                gridPane.getRowConstraints().add(rowConstraints);
                gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

                this.gridPane = gridPane;
            }

            return gridPane;
        }
    }
}
