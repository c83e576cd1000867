/*
 * Builds and drives a JavaFX detail pane for one statistics query: a title field, a query area,
 * result labels and tables, and action buttons that follow the rows' selection. The query area is
 * either editable query blocks or, for internal and barometer queries, a read-only description
 * shown as wrapped text or as HTML in an embedded browser view. The progress box, browser view,
 * payment columns, query label and GMR toggle box are created on the first getter call and reused
 * after that. bindProperties and unbindProperties must be called as a pair for the same model, and
 * clearForm resets the tables, counters and progress so the pane can show the next query.
 */
package be.seldetor.emr.client.view.javafx;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.enums.statistics.StatisticsInternalQueries;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a listener that
     * is added twice.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<>();
    private final Context context;
    /**
     * These builders run as field initializers, in declaration order, before any constructor body,
     * so they can use only fields declared above them.
     */
    private final VBox layout = buildLayout();
    private final TextField title = buildTitle();
    private final VBox queryBox = buildQueryBox();
    private final Label gmrCalendarErrorLabel = buildGmrCalendarErrorLabel();
    private final Label patientReturnValue = buildLabelWithDefaultMinWidth();
    private final Label totalActivePopulationValue = buildLabelWithDefaultMinWidth();
    private final Label activePopulationValue = buildLabelWithDefaultMinWidth();
    private final Label totalPopulationValue = buildLabelWithDefaultMinWidth();
    private final Label percentTotalPopulationValue = buildLabelWithDefaultMinWidth();
    private final Text externalQueryText = buildExternalQueryText();
    private final Label messageDeliveryReport = new Label();
    /**
     * Maps each result row to the checkbox its selected property was bound to, so unbindProperties
     * can undo every binding and then empty the map.
     */
    private final Map<FXStatisticsResponseDTO, CheckBox> propertiesToUnbind = new LinkedHashMap<>();
    /**
     * Both GMR toggle buttons built by buildToggleButton join this one group.
     */
    private final ToggleGroup toggleGroup = new StickyToggleGroup();
    /**
     * Holds the i18n key for the running-task label, not the label text; clearForm puts back the
     * export key.
     */
    private final SimpleStringProperty taskProgressLabelKey = new SimpleStringProperty(this, "taskProgressLabel", "Statistics.export.progress");
    /**
     * taskProgress counts finished items out of taskProgressTotal; while the total is 0 neither
     * the loading mask nor the completed label is shown.
     */
    private final SimpleIntegerProperty taskProgress = new SimpleIntegerProperty(this, "taskProgress");
    private final SimpleIntegerProperty taskProgressTotal = new SimpleIntegerProperty(this, "taskProgressTotal");
    private final PreviewBrowserEngine previewBrowserEngine;
    private PrintControl<StatisticsPreferenceType> addButton;
    private FXStatisticsQuery model;
    private CodeSearchTextBox<ICPC2Code> currentSelectedCodeSearchTextBox;
    private Label queryLabel;
    private HBox gmrBox;
    private VBox taskProgressBox;
    private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> paymentDateColumn;
    private PercentageTableColumn<FXStatisticsResponseDTO, String> paymentRefColumn;
    private BrowserView browserView;

    /**
     * Built once. It holds two nodes that are never shown together, because both are driven by the
     * same counters. With total 10 and progress 4, only the loading mask shows, as "message:
     * 4/10". With progress 10, only the completed label shows, as "message (10/10)". With total 0,
     * both are hidden.
     */
    private VBox getTaskProgressBox() {
        if (taskProgressBox == null) {
            Label exportCompleted = new Label();
            exportCompleted.getStyleClass().add("maskMessage");
            // Binding managed to visible makes a hidden label take no layout space, so the two
            // nodes can sit in the same spot.
            exportCompleted.managedProperty().bind(exportCompleted.visibleProperty());
            // The initializer block of the anonymous binding registers its dependencies, so the
            // text is recomputed whenever either counter changes.
            exportCompleted.textProperty().bind(new StringBinding() {
                {
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected String computeValue() {
                    String message = I18NUtility.getMessageForLanguage("Statistics.export.completed", getUserLanguage());
                    return "%s (%s/%s)".formatted(message, taskProgress.get(), taskProgressTotal.get());
                }
            });
            exportCompleted.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected boolean computeValue() {
                    // The task counts as completed only after a non-zero total has been reached;
                    // the 0/0 state after clearForm shows nothing.
                    return taskProgressTotal.get() != 0 && taskProgressTotal.get() == taskProgress.get();
                }
            });

            LoadingMask exportLoading = new LoadingMask();
            exportLoading.managedProperty().bind(exportLoading.visibleProperty());
            exportLoading.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected boolean computeValue() {
                    // The != test keeps the mask hidden exactly when the completed label is shown.
                    return taskProgressTotal.get() != 0 && taskProgressTotal.get() != taskProgress.get();
                }
            });
            exportLoading.maskMessageProperty().bind(new StringBinding() {
                {
                    // The label key is observed as well, so changing the key relabels the mask
                    // even when the counts stay the same.
                    bind(taskProgressLabelKey);
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected String computeValue() {
                    String message = I18NUtility.getMessageForLanguage(taskProgressLabelKey.get(), getUserLanguage());
                    return "%s: %s/%s".formatted(message, taskProgress.get(), taskProgressTotal.get());
                }
            });
            taskProgressBox = new VBox();
            taskProgressBox.getChildren().add(exportCompleted);
            taskProgressBox.getChildren().add(exportLoading);
        }
        return taskProgressBox;
    }

    /**
     * Created on first use by the preview engine, with this pane as its listener. The view starts
     * fully transparent and turns opaque only after the main frame has finished loading, so a
     * half-rendered page is never shown. Load events from subframes are ignored.
     */
    private BrowserView getBrowserView() {
        if (browserView == null) {
            browserView = previewBrowserEngine.getBrowserView(this);
            browserView.setMinHeight(FXConstants.PIXELS_200);
            browserView.setOpacity(0);
            // The local copy keeps the listener pointed at this particular view, even after
            // close() sets the field to null and a new view is created later.
            BrowserView view = browserView;
            view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
                if (event.frame().isMain()) {
                    // The opacity change is posted to the JavaFX application thread, where
                    // scene-graph changes must be made.
                    Platform.runLater(() -> view.setOpacity(1));
                }
            });
        }
        return browserView;
    }

    /**
     * Requires a non-null model. Any type other than barometer or internal, and any query that
     * already has external blocks, gets editable query blocks. Everything else gets a read-only
     * description. The cast further down assumes queryBox holds only QueryBlocks, so the box must
     * be empty beforehand, as clearForm leaves it.
     */
    private void buildQueryGroup() {
        if ((!QueryType.BAROMETER.equals(model.getType()) && !QueryType.INTERNAL.equals(model.getType()))
                || !CollectionUtils.isEmpty(model.getExternalQueryBlocks())) {

            if (CollectionUtils.isNotEmpty(model.getExternalQueryBlocks())) {

                // A single block keeps its default buttons. With several blocks, each block gets a
                // delete button, and only the last one keeps the add-block button.
                if (model.getExternalQueryBlocks().size() == 1) {
                    final FXExternalQueryBlock externalQueryBlock = model.getExternalQueryBlocks().get(0);
                    final QueryBlock queryBlock = new QueryBlock(externalQueryBlock, queryBox, model);
                    queryBox.getChildren().add(queryBlock);
                } else {
                    for (final FXExternalQueryBlock externalQueryBlock : model.getExternalQueryBlocks()) {
                        final QueryBlock queryBlock = new QueryBlock(externalQueryBlock, queryBox, model);
                        queryBlock.showDeleteButton(true);
                        queryBlock.showAddBlockButton(false);
                        queryBox.getChildren().add(queryBlock);
                    }
                    final QueryBlock lastBlock = (QueryBlock) queryBox.getChildren().get(queryBox.getChildren().size() - 1);
                    lastBlock.showAddBlockButton(true);
                }
            } else {
                // A query with no blocks gets one empty block, and that block is also added to the
                // model's list so that edits reach the model; this assumes the list is non-null
                // and mutable.
                final FXExternalQueryBlock externalQueryBlock = new FXExternalQueryBlock();
                final QueryBlock queryBlock = new QueryBlock(externalQueryBlock, queryBox, getModel());
                queryBox.getChildren().add(queryBlock);
                model.getExternalQueryBlocks().add(queryBlock.getExternalQueryBlock());
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder(model.getDescription());

            // Most internal queries add the query date as DDMMYYYY to the description. GMR-patient
            // and SUMEHR-export queries instead get a year picker.
            if (!StatisticsInternalQueries.FIND_GMR_PATIENTS.name().equals(model.getInternalQueryId()) && !StatisticsInternalQueries.FIND_SUMEHRS_EXPORTED.name().equals(model.getInternalQueryId())) {
                stringBuilder.append(" ").append(DateTimeUtils.formatDate(model.getQueryDate(), DateMaskEnum.DDMMYYYY));
            } else {
                // the current year and the five before it, newest first
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                List<Integer> years = IntStream.iterate(currentYear, i -> i - 1)
                        .limit(6)
                        .boxed().collect(Collectors.toList());

                ComboBox<Integer> dropUp = new ComboBox<>();
                dropUp.setItems(FXCollections.observableArrayList(years));
                // The listener is attached before selectFirst, so it already fires for the initial
                // selection of the current year.
                dropUp.valueProperty().addListener((observable, oldYear, newYear) -> _lambda$buildQueryGroup$33(observable, oldYear, newYear));
                dropUp.getSelectionModel().selectFirst();

                queryBox.getChildren().add(dropUp);
            }

            String description = stringBuilder.toString();
            // HTML descriptions are turned into a URL and loaded in the browser view. Plain text
            // goes into a TextFlow whose maximum width is bound to 69% of the layout width, so it
            // wraps as the pane resizes.
            if (HTMLUtils.isHTML(description)) {
                queryBox.getChildren().add(getBrowserView());
                getBrowserView().getBrowser().navigation().loadUrl(JXBrowserUtility.htmlToUrl(description));
            } else {
                externalQueryText.setText(description);
                TextFlow textFlow = new TextFlow(externalQueryText);
                textFlow.maxWidthProperty().bind(layout.widthProperty().multiply(0.69));
                queryBox.getChildren().add(textFlow);
            }

            // The query label is removed in the read-only branch only. getQueryLabel creates the
            // label if needed, so the remove call is harmless when the label was never added.
            layout.getChildren().remove(getQueryLabel());
        }
    }

    /**
     * Built once. The column takes 9% of the table width, with a 70-pixel minimum, and sorts with
     * MaskedDateComparator instead of the default ordering.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> getPaymentDateColumn() {
        if (this.paymentDateColumn == null) {
            PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> paymentDateColumn = new PercentageTableColumn<>();
            paymentDateColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.payment.date"));
            paymentDateColumn.setCellFactory(column -> _lambda$getPaymentDateColumn$34(column));
            paymentDateColumn.setCellValueFactory(features -> _lambda$getPaymentDateColumn$35(features));
            paymentDateColumn.setPercentWidth(9d);
            paymentDateColumn.setMinWidth(FXConstants.PIXELS_70);
            paymentDateColumn.setComparator(new MaskedDateComparator());
            this.paymentDateColumn = paymentDateColumn;
        }
        return this.paymentDateColumn;
    }

    /**
     * Built once. The column takes 14% of the table width, with an 80-pixel minimum.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, String> getPaymentRefColumn() {
        if (this.paymentRefColumn == null) {
            PercentageTableColumn<FXStatisticsResponseDTO, String> paymentRefColumn = new PercentageTableColumn<>();
            paymentRefColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.payment.reference"));
            paymentRefColumn.setPercentWidth(14d);
            paymentRefColumn.setMinWidth(FXConstants.PIXELS_80);
            paymentRefColumn.setCellValueFactory(features -> _lambda$getPaymentRefColumn$36(features));
            this.paymentRefColumn = paymentRefColumn;
        }
        return this.paymentRefColumn;
    }


    private Label getQueryLabel() {
        if (queryLabel == null) {
            queryLabel = new Label(I18NUtility.getMessage("Statistics.new.queryText"));
        }
        return queryLabel;
    }

    private void onTitleChange() {
        // Every listener receives the field's current text at the time of the call.
        listeners.forEach(l -> l.onTitleChange(title.getText()));
    }

    /**
     * Walks two levels down, from the blocks to their lines, and clears each line's validation
     * marks. Other node types in queryBox, such as the year picker or the description, are skipped
     * by the instanceof checks.
     */
    private void resetQueryValidation() {
        for (final Node block : queryBox.getChildren()) {
            if (block instanceof QueryBlock queryBlock) {
                for (final Node row : queryBlock.getQueryLinesBox().getChildren()) {
                    if (row instanceof QueryLine queryLine) {
                        queryLine.clearValidations();
                    }
                }
            }
        }
    }

    /**
     * Built once. The box holds a per-payment and a per-patient toggle in the shared group, with
     * per-payment selected at the start. Binding managed to visible removes the box from the
     * layout while it is hidden.
     */
    private HBox getGmrBox() {
        if (gmrBox == null) {
            EventHandler<ActionEvent> perPaymentHandler = event -> _lambda$getGmrBox$39(event);
            EventHandler<ActionEvent> perPatientHandler = event -> _lambda$getGmrBox$41(event);
            gmrBox = new HBox(buildToggleButton(true, I18NUtility.getMessage("statistics.new.perPayment"), perPaymentHandler),
                    buildToggleButton(false, I18NUtility.getMessage("statistics.new.perPatient"), perPatientHandler));
            gmrBox.managedProperty().bind(gmrBox.visibleProperty());
        }
        return gmrBox;
    }

    private ToggleButton buildToggleButton(final boolean selected, final String text, final EventHandler<ActionEvent> eventHandler) {
        ToggleButton toggleButton = new ToggleButton();
        toggleButton.setText(text);
        toggleButton.setSelected(selected);
        toggleButton.getStyleClass().add("query-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setOnAction(eventHandler);
        return toggleButton;
    }

    private void setDirty() {
        // When no model is loaded there is nothing to mark, and the call does nothing.
        FXStatisticsQuery model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Empties the query area and both tables, unticks both select-all boxes, disables the action
     * buttons and blanks the population figures. Setting the progress to 0/0 hides both progress
     * indicators. The model bindings stay in place; unbindProperties undoes those separately.
     */
    private void clearForm() {
        getSelectAllCheckBox().setSelected(false);
        getGmrSelectAllCheckBox().setSelected(false);
        queryBox.getChildren().clear();
        getPatientTable().getItems().clear();
        getGmrPatientsTableView().getItems().clear();
        disableToActionButton();
        patientReturnValue.setText("");
        totalActivePopulationValue.setText("");
        activePopulationValue.setText("");
        totalPopulationValue.setText("");
        percentTotalPopulationValue.setText("");
        gmrCalendarErrorLabel.setVisible(false);
        taskProgressLabelKey.set("Statistics.export.progress");
        taskProgress.set(0);
        taskProgressTotal.set(0);
    }

    /**
     * CSV export needs at least one selected row. The add, invite and health-approach buttons also
     * need a selected QuaroMex row. The add button is skipped for physio tenants, or when
     * getAddButton returns null. Any change in selection also clears a delivery report that is
     * currently shown.
     */
    private void setDisableToActionButton(final boolean patientSelected, final boolean ccPatientSelected) {
        getExportToCSVButton().setDisable(!patientSelected);
        PrintControl<StatisticsPreferenceType> addButton = getAddButton();
        if (!context.isPhysioTenant() && addButton != null) {
            addButton.setDisable(!patientSelected || !ccPatientSelected);
        }
        getSendInviteButton().setDisable(!patientSelected || !ccPatientSelected);
        getExportHealthApproachButton().setDisable(!patientSelected || !ccPatientSelected);

        if (!getMessageDeliveryReport().getText().isEmpty()) {
            clearDeliveryReportMessage();
        }
    }

    /**
     * Disables every action button at once, with the same physio-tenant and null checks on the add
     * button as setDisableToActionButton.
     */
    private void disableToActionButton() {
        getExportToCSVButton().setDisable(true);
        PrintControl<StatisticsPreferenceType> addButton = getAddButton();
        if (!context.isPhysioTenant() && addButton != null) {
            addButton.setDisable(true);
        }
        getSendInviteButton().setDisable(true);
        getExportHealthApproachButton().setDisable(true);
    }

    /**
     * The title is bound in both directions to the model. The save button's disabled state comes
     * from the model's dirty flag and type: it is disabled only for an internal or barometer query
     * that is not dirty.
     */
    private void bindProperties(final FXStatisticsQuery model) {
        title.textProperty().bindBidirectional(model.titleProperty());
        getSaveButton().disableProperty().bind(new BooleanBinding() {
            @Override
            protected boolean computeValue() {
                return !model.getDirty()
                        && (QueryType.INTERNAL == model.getType() || QueryType.BAROMETER == model.getType());
            }
        });
    }

    /**
     * Must receive the same model that was passed to bindProperties. Clearing the title after the
     * unbind leaves the old model's title unchanged. Each tracked row is unbound from its
     * checkbox, and then the map is cleared so no binding is undone twice.
     */
    private void unbindProperties(final FXStatisticsQuery model) {
        title.textProperty().unbindBidirectional(model.titleProperty());
        title.setText("");
        propertiesToUnbind.forEach((patient, checkBox) ->
                patient.selectedProperty().unbindBidirectional(SyncProperties.sync(checkBox.selectedProperty())));
        propertiesToUnbind.clear();
        getSaveButton().disableProperty().unbind();
    }

    /**
     * Exact match on the internal query id, unlike isHelenaInvitation below, which compares
     * case-insensitively.
     */
    private boolean isGmrQuery() {
        return model != null && model.getType() == QueryType.INTERNAL && StatisticsInternalQueries.FIND_EGMR_PATIENTS.name().equals(model.getInternalQueryId());
    }

    /**
     * True only for internal queries whose id matches either of two constants, ignoring case.
     */
    private boolean isHelenaInvitation() {
        return model != null && model.getType() == QueryType.INTERNAL
                && (StringUtils.equalsIgnoreCase(StatisticsInternalQueries.FIND_PATIENTS_WITH_DOCUMENTS_ON_HELENA.name(), model.getInternalQueryId()) ||
                StringUtils.equalsIgnoreCase(StatisticsInternalQueries.FIND_PATIENTS_WITHOUT_DOCUMENTS_ON_HELENA.name(), model.getInternalQueryId()));
    }

    /**
     * The select-all box is ticked only when the table is non-empty and every row is selected. For
     * example, with three rows and two selected, the box is unticked but the actions are enabled.
     * On the GMR table, the stricter actions also need a selected QuaroMex row; on any other
     * table that condition is passed as true.
     */
    private void performCheckForAllSelections(final TableView<FXStatisticsResponseDTO> tableView, final CheckBox selectAllCB) {
        final boolean unSelectedFlag = tableView.getItems().stream()
                .anyMatch(patient -> !patient.getSelected());
        selectAllCB.setSelected(!unSelectedFlag && CollectionUtils.isNotEmpty(tableView.getItems()));

        final boolean selectedFlag = tableView.getItems().stream()
                .anyMatch(patient -> patient.getSelected());

        if (getGmrPatientsTableView() == tableView) {
            final boolean ccPatientSelected = tableView.getItems().stream()
                    .anyMatch(patient -> patient.getQuaromex() && patient.getSelected());
            setDisableToActionButton(selectedFlag, ccPatientSelected);
        } else {
            setDisableToActionButton(selectedFlag, true);
        }
    }

    private void setCurrentCodeSearchTextBox(final CodeSearchTextBox<ICPC2Code> codeSearchTextBox) {
        this.currentSelectedCodeSearchTextBox = codeSearchTextBox;
    }

    /**
     * Does nothing while the dropup is hidden. A null or empty code list shows the given
     * no-results message; otherwise the codes become the dropup's data.
     */
    private void setICPC2Data(final Dropup<ICPC2Code> dropUp, final List<ICPC2Code> icpc2Codes, final String emptyMessage) {
        if (dropUp.isVisible()) {
            final ObservableList<ICPC2Code> data = FXCollections.observableArrayList(icpc2Codes);
            if (CollectionUtils.isEmpty(icpc2Codes)) {
                dropUp.setNoResultsAvailable(true);
                dropUp.setNoResultsAvailableText(emptyMessage);
            } else {
                dropUp.setNoResultsAvailable(false);
                dropUp.setData(data);
            }
        }
    }

    /**
     * Releases the browser view: the engine content is cleared, the view is removed from the query
     * box and its browser is closed. The field is set to null so the next getBrowserView call
     * creates a new view.
     */
    private void close() {
        if (browserView != null) {
            previewBrowserEngine.clearContent();
            queryBox.getChildren().remove(browserView);
            browserView.getBrowser().close();
            browserView = null;
        }
    }

    private Label getMessageDeliveryReport() {
        return messageDeliveryReport;
    }

    /**
     * The vertical layout has 10-pixel spacing and 25-pixel top padding only.
     */
    private VBox buildLayout() {
        final VBox layout = new VBox(FXConstants.PIXELS_10);
        layout.setPadding(new Insets(FXConstants.PIXELS_25, 0, 0, 0));
        return layout;
    }

    private TextField buildTitle() {
        TextField title = new TextField();
        title.setPromptText(I18NUtility.getMessage("Statistics.new.title.Emptyfill"));
        title.setMinHeight(FXConstants.PIXELS_30);
        return title;
    }

    private VBox buildQueryBox() {
        return new VBox(FXConstants.PIXELS_10);
    }

}
