/*
 * Shows medication search results in a table, with a price comparison or contra-indication panel
 * below it and the medication database version at the top. It relays user actions to registered
 * SearchMedicationResultViewListener instances. The layout is built once, on the first attach().
 * The table, its columns and the child views are created lazily by getters, so any code that
 * touches the columns must run after getSearchResultTable() has built them. Selecting a row asks
 * listeners for a price comparison. Double-click, Enter or Space on an eligible row flags it
 * selected and asks listeners to add it. Callbacks from the price comparison panel come back
 * through this class's on... methods.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.SearchMedicationPriceComparisonListener;
import be.seldetor.emr.client.view.SearchMedicationResultView;
import be.seldetor.emr.client.view.SearchMedicationResultViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.factory.MedicationAddColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationHospitalUseColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationIconColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationIndexColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationInfoColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationLawColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationNameColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationPriceColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationSsecrColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationTypeColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationVmpColumnFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections4.CollectionUtils;

@Singleton
public class FXSearchMedicationResultView extends BorderPane implements SearchMedicationResultView,
        SearchMedicationPriceComparisonListener {
    /**
     * Registered listeners are notified in registration order, and adding the same listener twice
     * has no effect because this is a LinkedHashSet.
     */
    private final Collection<SearchMedicationResultViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final Context context;
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * The price comparison panel's visibility is bound to this flag in init(), and the
     * contra-indications view is bound to its negation, so exactly one of the two is visible.
     */
    private final BooleanProperty priceComparisonVisible = new SimpleBooleanProperty(false);

    /**
     * Built during field initialisation, so it relies on languageProperty being declared and
     * initialised above it.
     */
    private final LoadingMask tableLoadingMask = new LoadingMask(languageProperty());
    private TableView<FXMedicationSearchResult> searchResultTable;
    private FXSearchMedicationPriceComparison priceComparison;
    private FXSearchMedicationContraIndicationsView searchMedicationContraIndicationsView;
    private FXCIWarningBox warningBox;
    private Label versionLabel;
    private Label versionDatelabel;
    private Label errorLabel;
    private PercentageTableColumn<FXMedicationSearchResult, String> nameColumn;
    private PercentageTableColumn<FXMedicationSearchResult, FXMedicationSearchResult> iconColumn;
    private PercentageTableColumn<FXMedicationSearchResult, MedicationType> typeColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Boolean> lawColumn;
    private PercentageTableColumn<FXMedicationSearchResult, String> infoColumn;
    private PercentageTableColumn<FXMedicationSearchResult, String> ssecrColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Boolean> hospitalUseColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Number> indexColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Number> priceColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Button> vmpColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Button> addColumn;
    /**
     * Recomputes column widths only when the collapsed-prescription setting actually changes to a
     * non-null value. A repeated or null value is ignored.
     */
    private final ChangeListener<Boolean> collapsedPrescriptionViewListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (!newValue.equals(oldValue)) {
                updateColumnWidths(newValue);
            }
        }
    };

    /**
     * Only sets padding. Children are built by init() on attach, or lazily by the getters.
     */
    @Inject
    public FXSearchMedicationResultView(final ViewManager viewManager, final Context context) {
        this.context = context;
        this.viewManager = viewManager;
        setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
    }

    @Override
    public void attach() {
        // init() must run before the view is handed to the view manager so the view has content
        // when shown. Its getCenter() guard makes a second attach reuse the existing layout.
        init();
        viewManager.attach(this, ViewLocation.MEDICATION_SEARCHRESULTS);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.MEDICATION_SEARCHRESULTS);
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
    public void done() {
        // Reverses a loading state: re-enables the view and hides the mask over the table.
        setDisable(false);
        tableLoadingMask.setVisible(false);
    }

    @Override
    public void setSearchResultItems(final List<FXMedicationSearchResult> searchResultItems) {
        // The listener is removed before any later re-add, so repeated calls never leave more than
        // one registration of collapsedPrescriptionViewListener on the configuration property.
        unbindProperties();

        getSearchResultTable().getItems().clear();
        // Clears the price comparison panel with an empty list and no default, so it never shows
        // data from the previous search.
        setPriceComparisonItems(List.of(), null);

        if (CollectionUtils.isNotEmpty(searchResultItems)) {
            getSearchResultTable().getItems().addAll(searchResultItems);
        }

        // A null list leaves the table empty and the width listener detached. An empty list
        // re-attaches the listener, just like a non-empty one.
        if (searchResultItems != null) {
            bindProperties();
        }

    }

    @Override
    public void setPriceComparisonItems(final List<FXMedicationSearchResult> priceComparisonItems,
                                        final FXMedicationSearchResult defaultValue) {
        getPriceComparison().setPriceComparisonItems(priceComparisonItems, defaultValue);
    }

    @Override
    public void setPriceComparisonVisible(final boolean visible) {
        priceComparisonVisible.set(visible);
    }

    @Override
    public void showLoadingMask(final boolean visible) {
        tableLoadingMask.setVisible(visible);
    }

    @Override
    public void setContraIndications(final Collection<FXContraIndication> contraIndications) {
        getSearchMedicationContraIndicationsView().setContraIndications(contraIndications);
    }

    @Override
    public void showContraIndicationsLoadingMask(final boolean visible) {
        if (visible) {
            getSearchMedicationContraIndicationsView().showLoadingMask();
        } else {
            getSearchMedicationContraIndicationsView().hideLoadingMask();
        }
    }

    @Override
    public void addListener(final SearchMedicationResultViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SearchMedicationResultViewListener listener) {
        listeners.remove(listener);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        // Setting the property recomputes the version label bindings and the language-bound table
        // columns. The two child views get the language explicitly.
        languageProperty.set(language);

        getSearchMedicationContraIndicationsView().setLanguage(language);
        getPriceComparison().setLanguage(language);
    }

    @Override
    public void showMonitoringUnavailable(final boolean visible) {
        // The box's managed flag follows its visibility, so a hidden box takes no layout space.
        getMedicationMonitoringUnavailable().setVisible(visible);
    }

    @Override
    public void setVersion(final FxSam2Version sam2Version) {

        // Binding replaces any earlier binding from a previous call, so only the latest
        // sam2Version is shown. The text is recomputed whenever the synced language value
        // invalidates.
        getVersionLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(languageProperty()));
            }

            @Override
            protected String computeValue() {
                String version = I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.SAMversion",
                        getLanguage());
                String result;
                if (sam2Version != null) {
                    // For example, a localized prefix "V", version "1.2" and last-updated value
                    // "d" give "V 1.2 (d) ", with a trailing space. A null version gives "V ?".
                    result = "%s %s (%s) ".formatted(version, sam2Version.getVersion(), sam2Version.getLastUpdated());
                } else {
                    result = "%s ?".formatted(version);
                }
                return result;
            }
        });

        getVersionDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(languageProperty()));
            }

            @Override
            protected String computeValue() {
                // Returns null when the version is current or unknown, so the date label then
                // shows no text.
                String warningMessage = null;
                errorLabel.setVisible(false);
                // Both labels lose all style classes on every recompute, so a stale error or
                // warning style never survives a language change or a newer version.
                FXSearchMedicationResultView.this.getVersionLabel().getStyleClass().clear();
                FXSearchMedicationResultView.this.getVersionDateLabel().getStyleClass().clear();
                // The three-day check comes first, so when both age checks hold, the bold error
                // style wins over the italic warning style.
                if (sam2Version != null && sam2Version.isUpdateOlderThan3days()) {
                    // Uses the field directly, so errorLabel must already exist. init() creates it
                    // through getErrorLabel().
                    errorLabel.setVisible(true);
                    warningMessage = I18NUtility.getMessageForLanguage(
                            "Medication.Properties.Medicationtable.SAMversion.notupdated", getLanguage());
                    FXSearchMedicationResultView.this.getVersionDateLabel().getStyleClass().addAll("text-bold", "error-label-without-icon");
                    FXSearchMedicationResultView.this.getVersionLabel().getStyleClass().addAll("text-bold", "error-label-without-icon");
                } else if (sam2Version != null && sam2Version.isUpdateOlderThanToday()) {
                    errorLabel.setVisible(true);
                    warningMessage = I18NUtility.getMessageForLanguage(
                            "Medication.Properties.Medicationtable.SAMversion.notupdated", getLanguage());
                    FXSearchMedicationResultView.this.getVersionDateLabel().getStyleClass().addAll("text-italic", "warning-label-without-icon");
                    FXSearchMedicationResultView.this.getVersionLabel().getStyleClass().addAll("text-italic", "warning-label-without-icon");
                }
                return warningMessage;
            }
        });
    }

    @Override
    public void onVmpIdSearch(final FXMedicationSearchResult searchResult) {
        listeners.forEach((l) -> l.onVmpIdSearch(searchResult));
    }

    @Override
    public void onVmpGroupIdSearch(final FXMedicationSearchResult searchResult) {
        listeners.forEach((l) -> l.onVmpGroupIdSearch(searchResult));
    }

    @Override
    public void onMedicationAdd(final FXMedicationSearchResult medicationSearchResult) {
        listeners.forEach((l) -> l.onMedicationAdd(medicationSearchResult));
    }

    @Override
    public void onOpenExternalLink(final List<ExternalLink> externalLinks) {
        listeners.forEach((l) -> l.onOpenExternalLink(externalLinks));
    }

    @Override
    public void onOpenOtcLeaflets(final FXMedicationSearchResult medicationSearchResult) {
        // Listeners receive only the CNK code, not the whole search result.
        listeners.forEach((l) -> l.onOpenOtcLeaflets(medicationSearchResult.getCnkCode()));
    }

    protected TableView<FXMedicationSearchResult> getSearchResultTable() {
        if (searchResultTable == null) {
            TableView<FXMedicationSearchResult> tableView = buildMedicationTable();
            tableView.getStyleClass().add("no-hscroll-bar");
            // Keeps each item's selected flag in step with the table selection. The old item is
            // cleared before the new one is set. Only a non-null new selection asks listeners for
            // a price comparison. Clearing the selection just unsets the previous item.
            tableView.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (oldValue != null) {
                    oldValue.setSelected(false);
                }
                if (newValue != null) {
                    newValue.setSelected(true);
                    listeners.forEach((l) -> l.onMedicationPriceComparison(newValue));
                }
            });
            tableView.setId("searchResultTable");
            searchResultTable = tableView;
        }
        return searchResultTable;
    }

    protected FXSearchMedicationContraIndicationsView getSearchMedicationContraIndicationsView() {
        if (searchMedicationContraIndicationsView == null) {
            searchMedicationContraIndicationsView = new FXSearchMedicationContraIndicationsView();
        }
        return searchMedicationContraIndicationsView;
    }

    protected TableView<FXMedicationSearchResult> buildMedicationTable() {
        // Each build replaces the column fields that updateColumnWidths() writes to. Only
        // getSearchResultTable() calls this, and only once.
        nameColumn =  new MedicationNameColumnFactory().build(languageProperty());

        // The icon column's external-link and leaflet callbacks are relayed straight to the view
        // listeners. Leaflets are passed as the CNK code.
        iconColumn = new MedicationIconColumnFactory().build(languageProperty(),
                (externalLinks) -> listeners.forEach((l) -> l.onOpenExternalLink(externalLinks)),
                (medication) -> listeners.forEach((l) -> l.onOpenOtcLeaflets(medication.getCnkCode())));

        typeColumn = new MedicationTypeColumnFactory().build(languageProperty());

        lawColumn = new MedicationLawColumnFactory().build(languageProperty());

        infoColumn = new MedicationInfoColumnFactory().build(languageProperty());

        ssecrColumn = new MedicationSsecrColumnFactory().build(languageProperty());

        hospitalUseColumn = new MedicationHospitalUseColumnFactory().build(languageProperty());

        indexColumn = new MedicationIndexColumnFactory().build(languageProperty());

        priceColumn = new MedicationPriceColumnFactory().build(languageProperty());

        vmpColumn = new MedicationVmpColumnFactory().build(languageProperty(),
                (selected) -> listeners.forEach((l) -> l.onVmpIdSearch(selected)),
                (selected) -> listeners.forEach((l) -> l.onVmpGroupIdSearch(selected)));

        // The second argument is true for a row whose selected flag is set, whose type is not
        // MEDICINAL_PRODUCT, or which is OTC.
        addColumn = new MedicationAddColumnFactory().build((selected) -> listeners.forEach((l) -> l.onMedicationAdd(selected)),
                (selected) -> selected.getSelected() ||
                        selected.getType() != MedicationType.MEDICINAL_PRODUCT ||
                        selected.getOtc());

        TableView<FXMedicationSearchResult> tableView = new PercentageTableView<>();

        Label placeholder = I18NControlDecorator.I18N(new Label(), "application.table.empty.message", languageProperty());
        tableView.setPlaceholder(placeholder);

        // The order of this list fixes the on-screen column order. updateColumnWidths() gives each
        // of these columns a share, summing to 100.
        tableView.getColumns().addAll(nameColumn, iconColumn, typeColumn, lawColumn, infoColumn, ssecrColumn,
                hospitalUseColumn, indexColumn, priceColumn, vmpColumn, addColumn);

        tableView.setRowFactory(myTableView -> new TableRowBase<>() {
            // && binds tighter than ||, so a row qualifies when it is repeatable and not a
            // MEDICINAL_PRODUCT, or when it is OTC. For example, a double-clicked OTC medicinal
            // product qualifies even if it is not repeatable. Rows already flagged selected and
            // non-primary or single clicks are ignored.
            private final EventHandler<MouseEvent> mouseClickedHandler = mouseEvent -> {
                FXMedicationSearchResult medicationSearchResult = getItem();
                if (medicationSearchResult != null && !medicationSearchResult.getSelected() &&
                        mouseEvent.getButton().equals(MouseButton.PRIMARY) &&
                        mouseEvent.getClickCount() >= 2 &&
                        (FXMedicationUtility.isRepeatable(medicationSearchResult) &&
                                medicationSearchResult.getType() != MedicationType.MEDICINAL_PRODUCT ||
                                medicationSearchResult.getOtc())) {
                    selectSearchResult(medicationSearchResult);
                }
            };

            @Override
            protected void updateEmpty() {
                super.updateEmpty();
                // Rows are reused by the table, so the click filter is dropped when a row becomes
                // empty. Clicks on blank rows then never reach the handler.
                removeEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickedHandler);
            }

            @Override
            protected void updateNonEmpty(final FXMedicationSearchResult item) {
                super.updateNonEmpty(item);
                addEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickedHandler);

                // The class is removed first because a reused row may still carry it from a
                // previous item. It is re-added for items that are deleted or not renewable.
                getStyleClass().removeAll("deleted-table-row");
                if (item.getDeleted() || !item.getRenewable()) {
                    getStyleClass().add("deleted-table-row");
                }
            }
        });

        tableView.setOnKeyPressed(keyEvent -> {
            FXMedicationSearchResult medicationSearchResult = tableView.getSelectionModel().getSelectedItem();
            // Enter and Space act like the double-click, but they skip the repeatable/OTC test and
            // only require a selected item that is not yet flagged.
            if (medicationSearchResult != null && !medicationSearchResult.getSelected() &&
                    (keyEvent.getCode() == KeyCode.ENTER || keyEvent.getCode() == KeyCode.SPACE)) {
                // The key is consumed so the table does not also process Enter or Space after the
                // item is handed to listeners.
                keyEvent.consume();
                selectSearchResult(medicationSearchResult);
            }
        });

        return tableView;
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private void init() {
        // The center is set at the end of this block, so this guard makes the layout build run
        // only once per instance.
        if (getCenter() == null) {
            ColumnConstraints columnConstraint = new ColumnConstraints();
            columnConstraint.setPercentWidth(100);
            columnConstraint.setHgrow(Priority.ALWAYS);

            RowConstraints firstRowConstraints = new RowConstraints();
            // The two declared rows split the grid height 50/50 between results and the lower
            // panel. The warning box added to row 2 has no row constraint of its own.
            firstRowConstraints.setPercentHeight(50);

            RowConstraints secondRowConstraints = new RowConstraints();
            secondRowConstraints.setPercentHeight(50);

            StackPane searchResultsPane = new StackPane();
            // The loading mask is stacked after the table, so it is drawn on top of it.
            searchResultsPane.getChildren().addAll(getSearchResultTable(), tableLoadingMask);

            StackPane priceComparisonPane = new StackPane();
            // The price comparison and contra-indications views share one cell. The bindings below
            // make sure only one is visible at a time.
            priceComparisonPane.getChildren().addAll(getPriceComparison(), getSearchMedicationContraIndicationsView());

            GridPane grid = new GridPane();
            grid.setVgap(FXConstants.PIXELS_10);
            grid.getColumnConstraints().add(columnConstraint);
            grid.getRowConstraints().addAll(firstRowConstraints, secondRowConstraints);

            HBox versionHBox = new HBox(getVersionLabel(), getErrorLabel(), getVersionDateLabel());
            versionHBox.getStyleClass().add("py-3");

            BorderPane versionBorderPane = new BorderPane();
            versionBorderPane.setRight(versionHBox);
            setTop(versionBorderPane);

            grid.add(searchResultsPane, 0, 0);
            grid.add(priceComparisonPane, 0, 1);
            grid.add(getMedicationMonitoringUnavailable(), 0, 2);
            setCenter(grid);

            getPriceComparison().visibleProperty().bind(priceComparisonVisible);
            getSearchMedicationContraIndicationsView().visibleProperty().bind(getPriceComparison().visibleProperty().not());

            // Applies the configured widths immediately. The table was already built above, so the
            // column fields are set. Later changes arrive through
            // collapsedPrescriptionViewListener once results are set.
            updateColumnWidths(context.getClientConfigurationData().getCollapsedPrescriptionView());
        }
    }

    private void bindProperties() {
        context.getClientConfigurationData().collapsedPrescriptionViewProperty().addListener(collapsedPrescriptionViewListener);
    }

    private void unbindProperties() {
        context.getClientConfigurationData().collapsedPrescriptionViewProperty().removeListener(collapsedPrescriptionViewListener);
    }

    private void selectSearchResult(final FXMedicationSearchResult searchMedicationResult) {
        // The flag is set before listeners are told, so a second double-click or key press on the
        // same row is ignored.
        searchMedicationResult.setSelected(true);
        listeners.forEach((l) -> l.onMedicationAdd(searchMedicationResult));
    }

    private FXSearchMedicationPriceComparison getPriceComparison() {
        if (priceComparison == null) {
            // Registers this view as the panel's listener, so panel actions flow through
            // onVmpIdSearch, onMedicationAdd and the other relays to this view's listeners.
            FXSearchMedicationPriceComparison priceComparison = new FXSearchMedicationPriceComparison(true);
            priceComparison.addListener(this);
            this.priceComparison = priceComparison;
        }
        return priceComparison;
    }

    private void updateColumnWidths(final boolean collapsedPrescriptionView) {
        // Dereferences every column field, so it must only run after buildMedicationTable() has
        // created them.
        getPriceComparison().updateColumnWidths(collapsedPrescriptionView);
        if (collapsedPrescriptionView) {
            // The collapsed layout gives the name column more room. Both sets of shares sum to
            // 100: 40+11+6+3+3+8+3+6+8+8+4 here and 32+13+7+3+3+10+3+7+9+9+4 below.
            nameColumn.setPercentWidth(40);
            iconColumn.setPercentWidth(11);
            typeColumn.setPercentWidth(6);
            lawColumn.setPercentWidth(3);
            infoColumn.setPercentWidth(3);
            ssecrColumn.setPercentWidth(8);
            hospitalUseColumn.setPercentWidth(3);
            indexColumn.setPercentWidth(6);
            priceColumn.setPercentWidth(8);
            vmpColumn.setPercentWidth(8);
            addColumn.setPercentWidth(4);
        } else {
            nameColumn.setPercentWidth(32);
            iconColumn.setPercentWidth(13);
            typeColumn.setPercentWidth(7);
            lawColumn.setPercentWidth(3);
            infoColumn.setPercentWidth(3);
            ssecrColumn.setPercentWidth(10);
            hospitalUseColumn.setPercentWidth(3);
            indexColumn.setPercentWidth(7);
            priceColumn.setPercentWidth(9);
            vmpColumn.setPercentWidth(9);
            addColumn.setPercentWidth(4);
        }
    }


    private FXCIWarningBox getMedicationMonitoringUnavailable() {
        if (warningBox == null) {
            warningBox = new FXCIWarningBox(FXCIWarningBox.FXCIColor.RED);
            // The title text is set once, from the language that is current when the box is first
            // built.
            warningBox.getTitleLabel().setText(I18NUtility.getMessageForLanguage("TheramidI.error.unavailable", getLanguage()));
            warningBox.managedProperty().bind(warningBox.visibleProperty());
            // Hidden until showMonitoringUnavailable(true) is called.
            warningBox.setVisible(false);
        }
        return warningBox;
    }

    private Label getVersionLabel() {
        if (versionLabel == null) {
            versionLabel = new Label();
        }
        return versionLabel;
    }

    private Label getVersionDateLabel() {
        if (versionDatelabel == null) {
            versionDatelabel = new Label();
        }
        return versionDatelabel;
    }

    private Label getErrorLabel() {
        if (errorLabel == null) {
            Label errorLabel = new Label();
            errorLabel.getStyleClass().add("error-label");
            // Starts hidden. The version date binding in setVersion shows it when the database
            // version is out of date.
            errorLabel.setVisible(false);
            this.errorLabel = errorLabel;

        }

        return errorLabel;
    }

}
