/*
 * A JavaFX statistics pane that lets the user build a patient query from blocks of condition
 * lines, shows the returned patients in two stacked tables with population counts, and offers
 * export, invite, save and add actions. Asynchronous search answers come back through the public
 * setters, which walk queryBox → QueryBlock → QueryLine → line condition boxes to find the box
 * that asked. The action buttons and tables are created lazily by their getters, and buildContents
 * calls those getters to assemble the layout. Task progress is kept in three observable properties
 * that resetTaskProgression and updateTaskProgression update.
 */
package be.seldetor.emr.client.view.javafx;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.client.view.factory.StatisticsGmrPatientTableFactory;
import be.seldetor.emr.client.view.factory.StatisticsPatientTableFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

    /**
     * A LinkedHashSet, so the same listener registered twice is kept once and listeners stay in
     * registration order; the same set object is handed to the patient table factory, so later
     * additions are visible there too.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<StatisticsDetailsPaneListener>();
    private final AccessManager accessManager;
    private final Context context;

    private final VBox layout = buildLayout();
    private final TextField title = buildTitle();
    private final VBox queryBox = buildQueryBox();
    private final FXProgressIndicator searchQueryProgressIndicator = new FXProgressIndicator();
    private final FXProgressIndicator saveQueryProgressIndicator = new FXProgressIndicator();

    private final Label patientReturnValue = buildLabelWithDefaultMinWidth();
    private final Label totalActivePopulationValue = buildLabelWithDefaultMinWidth();
    private final Label activePopulationValue = buildLabelWithDefaultMinWidth();
    private final Label totalPopulationValue = buildLabelWithDefaultMinWidth();
    private final Label percentTotalPopulationValue = buildLabelWithDefaultMinWidth();
    private final Label titleErrorLabel = buildTitleErrorLabel();
    private final ScrollPane errorPane = buildErrorPane();
    private final Label messageDeliveryReport = new Label();

    /**
     * Maps a pending BCFI search key to the condition box that started it; setBCFIResults consumes
     * the entry when the answer arrives.
     */
    private final Map<String, LineConditionBox> bcfiQuickSearchHelperMap = new HashMap<String, LineConditionBox>();
    /**
     * Insertion-ordered map from a response row to its checkbox, passed as the same instance to
     * the GMR table factory.
     */
    private final Map<FXStatisticsResponseDTO, CheckBox> propertiesToUnbind = new LinkedHashMap<FXStatisticsResponseDTO, CheckBox>();

    /**
     * The three task properties are created with this pane as bean and a property name; the label
     * key starts as the export progress message key until resetTaskProgression replaces it.
     */
    private final SimpleStringProperty taskProgressLabelKey =  new SimpleStringProperty(this, "taskProgressLabel",  "Statistics.export.progress");
    private final SimpleIntegerProperty taskProgress =  new SimpleIntegerProperty(this, "taskProgress");
    private final SimpleIntegerProperty taskProgressTotal =  new SimpleIntegerProperty(this, "taskProgressTotal");

    /**
     * Only a brand dropup whose current text still equals the search key and that still has focus
     * receives the results, so a late answer is dropped: results for "asp" arriving after the user
     * typed "aspi" match no dropup and change nothing.
     */
    public void setBrandSearchResult(final String key, final List<FXMedicationSearchResult> searchResults) {
        for (Node blockNode : queryBox.getChildren()) {
            if (blockNode instanceof QueryBlock) {
                QueryBlock block = (QueryBlock) blockNode;
                for (Node lineNode : block.getQueryLinesBox().getChildren()) {
                    if (lineNode instanceof QueryLine) {
                        final QueryLine queryLine = (QueryLine) lineNode;
                        queryLine.lineConditionBoxes.forEach(lineConditionBox -> {
                            final Dropup<FXMedicationSearchResult> brandDropup = lineConditionBox.getBrandDropup();
                            final String text = brandDropup.getText();
                            if (StringUtils.equals(key, text) && brandDropup.isFocused()) {
                                // The list is copied into a new observable list before it is
                                // handed to the dropup.
                                brandDropup.setData(FXCollections.observableArrayList(searchResults));
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Every condition box whose model value equals the CNK code gets the result, so several lines
     * with the same code are all filled; cnkCode and result must be non-null because equals and
     * getName are called on them.
     */
    public void setBrandResult(final String cnkCode, final FXMedicationSearchResult result) {
        for (Node blockNode : queryBox.getChildren()) {
            if (blockNode instanceof QueryBlock) {
                QueryBlock block = (QueryBlock) blockNode;
                for (Node lineNode : block.getQueryLinesBox().getChildren()) {
                    if (lineNode instanceof QueryLine) {
                        final QueryLine queryLine = (QueryLine) lineNode;
                        queryLine.lineConditionBoxes.forEach(lineConditionBox -> {
                            final FXExternalLineCondition lineConditionModel = lineConditionBox.getLineConditionModel();
                            // The null check skips boxes that have no model yet.
                            if (lineConditionModel != null && cnkCode.equals(lineConditionModel.getValue())) {
                                final Dropup<FXMedicationSearchResult> brandDropup = lineConditionBox.getBrandDropup();
                                // Clearing first, then setting text and value, and finally an
                                // empty data list leaves the dropup showing the chosen brand with
                                // no suggestion list.
                                brandDropup.clear();
                                brandDropup.setText(result.getName());
                                brandDropup.setValue(result);
                                final ObservableList<FXMedicationSearchResult> emptyDataSet = FXCollections.observableArrayList();
                                brandDropup.setData(emptyDataSet);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * An empty list returns at once and leaves whatever the error pane showed before; a non-empty
     * list replaces the pane content with one label per message in list order. A null list throws
     * NullPointerException.
     */
    public void setErrorMessages(final List<String> messages) {
        if (!messages.isEmpty()) {
            VBox box = new VBox(FXConstants.PIXELS_5);
            box.setAlignment(Pos.TOP_LEFT);
            for (String msg : messages) {
                Label messageLabel = new Label(msg);
                messageLabel.getStyleClass().add("error-label-without-icon");
                messageLabel.setMinHeight(FXConstants.PIXELS_20);
                box.getChildren().add(messageLabel);
            }

            errorPane.setContent(box);
        }
    }

    public void clearDeliveryReportMessage() {
        // Clearing is the same as showing an empty message.
        setDeliveryReportMessage("");
    }

    public void setDeliveryReportMessage(final String message) {
        getMessageDeliveryReport().setText(message);
    }

    public void hideCalendarPopup() {
        // Only direct QueryLine children of queryBox are visited here, and each of their condition
        // boxes has its calendar popup hidden.
        for (Node node : queryBox.getChildren()) {
            if (node instanceof QueryLine) {
                QueryLine queryLine = (QueryLine) node;
                queryLine.lineConditionBoxes.forEach(lineConditionBox -> lineConditionBox.getCalendarField().hidePopup());
            }
        }
    }

    /**
     * The box registered for the key receives the results and the entry is then removed, so each
     * key is answered once; a key with no entry makes get return null and the call throws
     * NullPointerException.
     */
    public void setBCFIResults(final String key, final List<String> hierarchies) {
        bcfiQuickSearchHelperMap.get(key).setBCFISearchResults(key, hierarchies);
        bcfiQuickSearchHelperMap.remove(key);
    }

    public FXProgressIndicator getSearchQueryProgressIndicator() {
        return searchQueryProgressIndicator;
    }

    public FXProgressIndicator getSaveQueryProgressIndicator() {
        return saveQueryProgressIndicator;
    }

    /**
     * Starts a new task: the label key is replaced, progress goes back to 0 and the total is set,
     * so resetTaskProgression(key, 40) followed by updateTaskProgression(10) reads as 10 of 40.
     */
    public void resetTaskProgression(final String labelKey, final int total) {
        taskProgressLabelKey.set(labelKey);
        taskProgress.set(0);
        taskProgressTotal.set(total);
    }

    /**
     * Only the progress value changes; the total and the label stay as the last reset left them.
     */
    public void updateTaskProgression(final int progress) {
        taskProgress.set(progress);
    }

    /**
     * Removes the error style from the title field and hides the title error label.
     */
    void clearValidation() {
        title.getStyleClass().remove("error");
        titleErrorLabel.setVisible(false);
    }

    /**
     * Each QueryLine gets its own button whose handler receives that line, and its height is held
     * at 30 pixels by both the preferred and the maximum height.
     */
    protected Button buildAddConditionButton(final QueryLine queryLine) {
        final Button button = new Button(I18NUtility.getMessage("Statistics.new.AddCondition"));
        button.setPrefHeight(FXConstants.PIXELS_30);
        button.setMaxHeight(FXConstants.PIXELS_30);
        button.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.AddCondition.mouseover")));
        button.setOnAction((EventHandler<ActionEvent>) event -> handleAddConditionAction(queryLine, event));
        button.getStyleClass().add("transparent-button");
        button.setGraphic(FXTools.buildAddGraphic());
        return button;
    }

    /**
     * Created once and cached; the local variable shadows the field so the handler captures this
     * exact checkbox and receives it with the event.
     */
    protected CheckBox getSelectAllCheckBox() {
        if (selectAllCheckBox == null) {
            final CheckBox selectAllCheckBox = new CheckBox();
            selectAllCheckBox.setOnAction((EventHandler<ActionEvent>) event -> handleSelectAllAction(selectAllCheckBox, event));
            this.selectAllCheckBox = selectAllCheckBox;
        }
        return selectAllCheckBox;
    }

    /**
     * Same lazy pattern as the plain select-all checkbox, with its own GMR handler.
     */
    protected CheckBox getGmrSelectAllCheckBox() {
        if (gmrSelectAllCheckBox == null) {
            final CheckBox gmrSelectAllCheckBox = new CheckBox();
            gmrSelectAllCheckBox.setOnAction((EventHandler<ActionEvent>) event -> handleGmrSelectAllAction(gmrSelectAllCheckBox, event));
            this.gmrSelectAllCheckBox = gmrSelectAllCheckBox;
        }
        return gmrSelectAllCheckBox;
    }

    /**
     * Built once by the GMR table factory, which gets the GMR select-all checkbox, the GMR
     * checkbox handler, the shared propertiesToUnbind map and the payment date and reference
     * columns.
     */
    protected TableView<FXStatisticsResponseDTO> getGmrPatientsTableView() {
        if (gmrPatientsTableView == null) {
            gmrPatientsTableView = new StatisticsGmrPatientTableFactory().build(getGmrSelectAllCheckBox(), gmrCheckBoxEvent, propertiesToUnbind, getPaymentDateColumn(), getPaymentRefColumn());
        }
        return gmrPatientsTableView;
    }

    /**
     * Built once by the patient table factory with the select-all checkbox, a reference to
     * getModel, the checkbox handler and the live listener set.
     */
    protected TableView<FXStatisticsResponseDTO> getPatientTable() {
        if (patientTable == null) {
            patientTable = new StatisticsPatientTableFactory().build(getSelectAllCheckBox(), FXStatisticsDetailsPane.this::getModel, checkBoxEvent, listeners);
        }

        return patientTable;
    }

    /**
     * Focus changes on the cancel button are forwarded to handleCancelFocusChanged with the
     * observable and both values.
     */
    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = new Button(I18NUtility.getMessage("Statistics.new.cancel"));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.focusedProperty()
                    .addListener((ChangeListener<? super Boolean>) (observable, oldValue, newValue) -> handleCancelFocusChanged(observable, oldValue, newValue));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * Starts disabled and gets no action handler in this method; the cached field keeps its
     * spelling exportToCCSVButton.
     */
    protected Button getExportToCSVButton() {
        if (exportToCCSVButton == null) {
            final Button exportToCSVButton = new Button(I18NUtility.getMessage("Statistics.new.exporttocsv"));
            exportToCSVButton.setDisable(true);
            exportToCSVButton.setGraphic(FXTools.buildExportGraphic());
            exportToCSVButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            exportToCCSVButton = exportToCSVButton;
        }
        return exportToCCSVButton;
    }

    /**
     * Each menu entry is offered only when the access manager grants CREATE on its module domain:
     * EPISODE for medical episode, PRESCRIPTION for medication, PLANNING for planning, in that
     * order.
     */
    protected PrintControl<StatisticsPreferenceType> getAddButton() {
        List<StatisticsPreferenceType> preferenceTypes = new ArrayList<>();
        if (accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.CREATE)
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .build())) {
            preferenceTypes.add(StatisticsPreferenceType.EPISODE);
        }
        if (accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.CREATE)
                .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                .build())) {
            preferenceTypes.add(StatisticsPreferenceType.PRESCRIPTION);
        }
        if (accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.CREATE)
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .build())) {
            preferenceTypes.add(StatisticsPreferenceType.PLANNING);
         }

        // The control is built only on the first call that finds at least one permitted type;
        // later calls return the cached control without updating its items. With no permitted type
        // and no cached control this returns null, which buildContents checks.
        if (addButton == null && CollectionUtils.isNotEmpty(preferenceTypes)) {
            final PrintControl<StatisticsPreferenceType> addButton = new PrintControl<>("prescription-print-button-pop-up", true);
            addButton.setItems(preferenceTypes);
            // The handler receives the control itself, so it can read which preference type was
            // picked.
            addButton.setOnAction((EventHandler<ActionEvent>) event -> handleAddButtonAction(addButton, event));
            this.addButton = addButton;
        }
        return addButton;
    }

    /**
     * Starts disabled; the button label and tooltip share the same message key, and the height is
     * held at 30 pixels.
     */
    protected Button getSendInviteButton() {
        if (sendInviteButton == null) {
            final Button sendInviteButton = new Button(I18NUtility.getMessage("Statistics.SendInvite.title"));
            sendInviteButton.setPrefHeight(FXConstants.PIXELS_30);
            sendInviteButton.setMaxHeight(FXConstants.PIXELS_30);
            sendInviteButton.setDisable(true);
            sendInviteButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            sendInviteButton.setGraphic(FXTools.buildEnvelopeGraphic());
            sendInviteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.SendInvite.title")));
            this.sendInviteButton = sendInviteButton;
        }
        return sendInviteButton;
    }

    /**
     * Starts disabled, shows a PDF graphic, and its clicks go to handleExportHealthApproachAction.
     */
    protected Button getExportHealthApproachButton() {
        if (exportHealthApproachButton == null) {
            final Button exportHealthApproachButton = new Button(I18NUtility.getMessage("Statistics.export.healthapproach"));
            exportHealthApproachButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.export.healthapproach")));
            exportHealthApproachButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            exportHealthApproachButton.setGraphic(FXTools.buildPDFGraphic());
            exportHealthApproachButton.setDisable(true);
            exportHealthApproachButton.setOnAction((EventHandler<ActionEvent>) this::handleExportHealthApproachAction);
            this.exportHealthApproachButton = exportHealthApproachButton;
        }
        return exportHealthApproachButton;
    }

    /**
     * Starts disabled and gets no action handler in this method.
     */
    protected Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = new Button(I18NUtility.getMessage("Statistics.new.savequery"));
            saveButton.setDisable(true);
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    private Language getUserLanguage() {
        return context.getUserLanguage();
    }

    /**
     * Must run after accessManager and context are assigned, because getAddButton and the physio
     * check read them. The result grid splits its width 70 to 30, with the tables in the wide left
     * column and the count grid in the right one.
     */
    private void buildContents() {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(70);
        columnConstraints1.setHalignment(HPos.LEFT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(30);
        columnConstraints2.setHalignment(HPos.CENTER);

        resultLayout = new GridPane();
        resultLayout.setHgap(FXConstants.PIXELS_20);
        resultLayout.setVgap(FXConstants.PIXELS_10);
        resultLayout.setPadding(new Insets(FXConstants.PIXELS_30, 0, 0, 0));
        resultLayout.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setHalignment(HPos.LEFT);

        // The value column of the count grid takes 40 percent of that grid, while the label column
        // sizes to its content.
        final ColumnConstraints columnConstraints4 = new ColumnConstraints();
        columnConstraints4.setPercentWidth(40);
        columnConstraints4.setHalignment(HPos.LEFT);

        // The growing region pushes free space to the right so the query button and its progress
        // indicator stay at the left edge.
        final Region padding = new Region();
        HBox.setHgrow(padding, Priority.ALWAYS);
        final HBox queryButtons = new HBox(FXConstants.PIXELS_10, getQueryButton(),  searchQueryProgressIndicator, padding);

        final GridPane grid = new GridPane();
        grid.setHgap(FXConstants.PIXELS_20);
        grid.setVgap(FXConstants.PIXELS_10);
        grid.getColumnConstraints().addAll(columnConstraints3, columnConstraints4);
        grid.getRowConstraints().addAll(new RowConstraints());
        // The 100-pixel top padding pushes the count rows down from the top of the right column.
        grid.setPadding(new Insets(FXConstants.PIXELS_100, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        // Binds the title's minimum width to 69 percent of the layout width, just under the 70
        // percent result column; a layout 1000 pixels wide gives a minimum title width of 690.
        title.minWidthProperty().bind(layout.widthProperty().multiply(0.69));

        title.textProperty().addListener((ChangeListener<? super String>) (observable, oldValue, newValue) -> handleTitleChanged(observable, oldValue, newValue));

        title.setOnKeyPressed(event -> handleTitleKeyPressed(event));

        // Rows 0 to 4 pair each label with its value label; every label also carries its own text
        // as a tooltip.
        final Label patientReturnLabel = new Label(I18NUtility.getMessage("Statistics.new.patientsreturned"));
        patientReturnLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.patientsreturned")));
        grid.addRow(0, patientReturnLabel, patientReturnValue);

        final Label totalActivePopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.Totalactivepopulation"));
        totalActivePopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Totalactivepopulation")));
        grid.addRow(1, totalActivePopulationLabel, totalActivePopulationValue);

        final Label activePopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.percentageagainstactivepopulation"));
        activePopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.percentageagainstactivepopulation")));
        // The two percentage labels get a minimum width of 100 pixels.
        activePopulationLabel.setMinWidth(FXConstants.PIXELS_100);
        grid.addRow(2, activePopulationLabel, activePopulationValue);

        final Label totalPopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.Totalpopulation"));
        totalPopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Totalpopulation")));
        grid.addRow(3, totalPopulationLabel, totalPopulationValue);

        final Label percentTotalPopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.percentageagainstpopulation"));
        percentTotalPopulationLabel.setMinWidth(FXConstants.PIXELS_100);
        percentTotalPopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.percentageagainstpopulation")));
        grid.addRow(4, percentTotalPopulationLabel, percentTotalPopulationValue);

        final HBox tableActionButtons = new HBox();
        tableActionButtons.getChildren().addAll(getGmrBox(), getExportToCSVButton());

        // The add control is shown only outside the physio tenant and only when getAddButton
        // returned a control.
        final PrintControl<StatisticsPreferenceType> addButton = getAddButton();
        if (!context.isPhysioTenant() && addButton != null) {
            tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_LEFT, addButton));
        }
        // Each action is wrapped in a ClipContainer; the progress box is aligned to the right and
        // the other controls to the left.
        tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_LEFT, getSendInviteButton()));
        tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_LEFT, getExportHealthApproachButton()));
        tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_RIGHT, getTaskProgressBox()));
        tableActionButtons.setAlignment(Pos.BOTTOM_LEFT);
        tableActionButtons.setSpacing(FXConstants.PIXELS_10);

        final HBox hbox = new HBox(title, titleErrorLabel);
        hbox.setAlignment(Pos.CENTER_LEFT);

        // The upper layout shows, top to bottom, the title with its error label, the query label
        // and the query blocks.
        layout.getChildren().addAll(hbox, getQueryLabel(), queryBox);

        // Both tables share one StackPane cell; the GMR table is added last, so it is drawn on top
        // of the patient table.
        final StackPane tableContainer = new StackPane(getPatientTable(), getGmrPatientsTableView());

        resultLayout.addRow(0, queryButtons);
        resultLayout.focusedProperty().addListener((ChangeListener<? super Boolean>)
                (observable, oldValue, newValue) -> handleResultLayoutFocusChanged(observable, oldValue, newValue));

        // Rows below the query buttons: tables and counts side by side, then the action buttons,
        // then the delivery report message.
        resultLayout.addRow(1, tableContainer, grid);
        resultLayout.addRow(2, tableActionButtons);
        resultLayout.addRow(3, messageDeliveryReport);

        // The query editor comes first and the result grid below it.
        getChildren().addAll(layout, new VBox(resultLayout));
    }

    /**
     * Declared final without an initializer, so every constructor must assign these handlers; the
     * lazy table getters read them when building the tables.
     */
    private final EventHandler<ActionEvent> checkBoxEvent;
    private final EventHandler<ActionEvent> gmrCheckBoxEvent;
    /**
     * The button and table fields below stay null until their lazy getters first run.
     */
    private Button saveButton;
    private Button cancelButton;

    private GridPane resultLayout;
    private TableView<FXStatisticsResponseDTO> patientTable;
    private TableView<FXStatisticsResponseDTO> gmrPatientsTableView;
    private CheckBox selectAllCheckBox; // Master checkbox for select all behavior within the Table
    private CheckBox gmrSelectAllCheckBox;
    private Button exportToCCSVButton;
    private PrintControl<StatisticsPreferenceType> addButton;
    private Button sendInviteButton;
    private Button exportHealthApproachButton;

}
