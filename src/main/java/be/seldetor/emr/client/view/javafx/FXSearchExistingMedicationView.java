/*
 * Builds a JavaFX panel that lists medication search results in a multi-select table, with a
 * status filter and version line above it and, below it, either a price comparison or a "repeat
 * all active" button. Every user action becomes a call on each registered
 * SearchExistingMedicationViewListener, and this view also relays the price comparison's own
 * events to those listeners. Nothing is built in the constructor: attach runs init once, and the
 * table, price comparison, buttons and labels are created lazily by their getters. setModel
 * replaces the rows and re-registers a configuration listener that switches the column widths
 * between a collapsed and an expanded layout.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.SearchExistingMedicationView;
import be.seldetor.emr.client.view.SearchExistingMedicationViewListener;
import be.seldetor.emr.client.view.SearchMedicationPriceComparisonListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.factory.MedicationHospitalUseColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationIconColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationInfoColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationLawColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationNameColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationRepeatColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationSsecrColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationStatusColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationStatusTypeColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationTypeColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationVmpColumnFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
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
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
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
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import org.apache.commons.collections.CollectionUtils;

/**
 * UI view for showing an existing medication search screen. This view will contain a table with the results and on specific user action fires different types of view events to listeners so that decoupling between view and handler is achieved.
 *
 */
@Singleton
public class FXSearchExistingMedicationView extends BorderPane implements SearchExistingMedicationView, SearchMedicationPriceComparisonListener {

    /**
     * Fill colours of the small legend circles; the style classes below are also added to the same
     * circles.
     */
    private static final Color COLOR_ACTIVE_MEDICATION = Color.web("#FAB14C");
    private static final Color COLOR_STOPPED_MEDICATION =  Color.web("#000000");

    private static final String STYLE_ACTIVE_MEDICATION = "orangeEffect";
    private static final String STYLE_STOPPED_MEDICATION = "blackEffect";

    /**
     * Single language source: every I18N-decorated control and both version bindings observe it,
     * so setLanguage relabels the whole view at once.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Being a LinkedHashSet, registering the same listener twice still notifies it only once, and
     * notification follows registration order.
     */
    private final Collection<SearchExistingMedicationViewListener> listeners = new LinkedHashSet<>();

    private final ViewManager viewManager;
    private final Context context;
    /**
     * Toggle group of the status filter buttons
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();


    /**
     * Boolean property determining if the price comparison is shown.
     */
    private final BooleanProperty priceComparisonVisible = new SimpleBooleanProperty(false);

    /**
     * Both stay null until buildLegendBox runs during init, so setMedicationStatusFilter needs
     * attach to have run first.
     */
    private ToggleButton activeMedicationToggleButton;
    private ToggleButton stoppedMedicationToggleButton;

    /**
     * Created on first use by getSearchResultTable and reused afterwards.
     */
    private TableView<FXMedicationSearchResult> existingMedicationTable;

    /**
     * Created on first use by getPriceComparison, which also registers this view as its listener.
     */
    private FXSearchMedicationPriceComparison priceComparison;

    private Button repeatAllActiveMedicationsButton;

    /**
     * Filled by their lazy getters; setVersion and buildLegendBox share the same instances,
     * whichever runs first.
     */
    private Label versionLabel;
    private Label versionDatelabel;
    private Label errorLabel;


    /**
     * UI table columns
     */
    private PercentageTableColumn<FXMedicationSearchResult, StatusType> statusTypeColumn;
    /**
     * Assigned only in buildSearchResultTable; updateColumnWidths dereferences them, so the table
     * must be built before widths are applied, which init ensures by building the grid first.
     */
    private PercentageTableColumn<FXMedicationSearchResult, String> nameColumn;
    private PercentageTableColumn<FXMedicationSearchResult, FXMedicationSearchResult> iconColumn;
    private PercentageTableColumn<FXMedicationSearchResult, MedicationType> typeColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Boolean> lawColumn;
    private PercentageTableColumn<FXMedicationSearchResult, String> infoColumn;
    private PercentageTableColumn<FXMedicationSearchResult, String> ssecrColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Boolean> hospitalUseColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Button> vmpColumn;
    private PercentageTableColumn<FXMedicationSearchResult, TemporalityStatus> statusColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Date> prescriptionDateColumn;
    private PercentageTableColumn<FXMedicationSearchResult, HBox> repeatColumn;


    /**
     * Only stores the collaborators; no UI is created until attach.
     */
    @Inject
    public FXSearchExistingMedicationView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attach() {
        // init runs before handing the node to the view manager so it receives a fully built view;
        // init is guarded and does nothing on a second attach.
        init();
        viewManager.attach(this, ViewLocation.EXISTING_MEDICATION_SEARCH);
    }

    @Override
    public void detach() {
        // Content is not torn down, so a later attach shows the same table and state again.
        viewManager.detach(this, ViewLocation.EXISTING_MEDICATION_SEARCH);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views at any location.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMedicationStatusFilter(final MedicationStatusType status) {
        // A null status keeps the current toggle selection as it is.
        if (status == null) {
            return;
        }

        // Every status other than ACTIVE selects the stopped button. Because both buttons share
        // one ToggleGroup, selecting one deselects the other. A programmatic setSelected fires no
        // ActionEvent, so listeners get no onFilterByStatusChange from this call.
        if (status == MedicationStatusType.ACTIVE) {
            getActiveMedicationToggleButton().setSelected(true);
        } else {
            getStoppedMedicationToggleButton().setSelected(true);
        }
    }

    @Override
    public void disable() {
        // Disabling this pane disables every control inside it until done is called.
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final SearchExistingMedicationViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final SearchExistingMedicationViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXMedicationSearchResult> existingMedications) {
        // Removing the configuration listener first keeps it registered at most once, even when
        // setModel is called repeatedly.
        unbindProperties();

        getSearchResultTable().getItems().clear();
        // Each new model also clears the price comparison, so it never shows data belonging to the
        // previous rows.
        setPriceComparisonItems(List.of(), null);
        // A null model leaves the table empty and the width listener unregistered, so layout
        // changes are not followed until a non-null model arrives.
        if (existingMedications != null) {
            getSearchResultTable().getItems().addAll(existingMedications);
            bindProperties();
        }

    }


    @Override
    public void setPriceComparisonItems(List<FXMedicationSearchResult> items, FXMedicationSearchResult defaultSelectedValue) {
        getPriceComparison().setPriceComparisonItems(items, defaultSelectedValue);
    }

    @Override
    public void setPriceComparisonVisible(final boolean visible) {
        // init binds the price comparison's visibility to this flag and the button box to its
        // inverse, so exactly one of them shows in the lower half.
        priceComparisonVisible.set(visible);
    }

    @Override
    public void setVersion(final FxSam2Version sam2Version) {
        // Binding again replaces any earlier binding, so only the latest sam2Version is shown. The
        // text recomputes whenever the language changes: a localized prefix, then the version and
        // its last-updated value in parentheses and a trailing space, or the prefix followed by "
        // ?" when no version is known.
        getVersionLabel().textProperty().bind(new StringBinding() {

            {
                bind(SyncProperties.sync(languageProperty()));
            }

            @Override
            protected String computeValue() {
                String version = I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.SAMversion", getLanguage());
                if (sam2Version != null) {
                    return "%s %s (%s) ".formatted(version, sam2Version.getVersion(), sam2Version.getLastUpdated());
                } else {
                    return "%s ?".formatted(version);
                }
            }
        });

        // This second label's text is the warning message, or null when no warning applies.
        // Computing it also restyles both labels and may show the error label.
        getVersionDateLabel().textProperty().bind(new StringBinding() {

            {
                bind(SyncProperties.sync(languageProperty()));
            }

            @Override
            protected String computeValue() {
                String warningMessage = null;
                // Style classes are cleared on every recompute so a language change does not pile
                // up duplicate classes or keep a stale warning style.
                getVersionLabel().getStyleClass().clear();
                getVersionDateLabel().getStyleClass().clear();
                getErrorLabel().setVisible(false);

                // The three-day check comes first, so an update older than three days gets the
                // bold error style rather than the italic warning style, even though it is also
                // older than today.
                if (sam2Version != null && sam2Version.isUpdateOlderThan3days()) {
                    errorLabel.setVisible(true);
                    warningMessage = I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.SAMversion.notupdated", getLanguage());
                    getVersionDateLabel().getStyleClass().addAll("text-bold", "error-label-without-icon");
                    getVersionLabel().getStyleClass().addAll("text-bold", "error-label-without-icon");
                } else if (sam2Version != null && sam2Version.isUpdateOlderThanToday()) {
                    errorLabel.setVisible(true);
                    warningMessage = I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.SAMversion.notupdated", getLanguage());
                    getVersionDateLabel().getStyleClass().addAll("text-italic", "warning-label-without-icon");
                    getVersionLabel().getStyleClass().addAll("text-italic", "warning-label-without-icon");
                }
                return warningMessage;
            }
        });
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        // The price comparison is not bound to languageProperty, so it must be told separately.
        languageProperty.set(language);
        getPriceComparison().setLanguage(language);
    }

    @Override
    public void onVmpIdSearch(FXMedicationSearchResult searchResult) {
        // These on* methods receive events from the price comparison, which holds this view as its
        // listener, and fan them out to the view's listeners.
        listeners.forEach(l -> l.onVmpIdSearch(searchResult));
    }

    @Override
    public void onVmpGroupIdSearch(FXMedicationSearchResult searchResult) {
        listeners.forEach(l -> l.onVmpGroupIdSearch(searchResult));
    }

    @Override
    public void onMedicationAdd(final FXMedicationSearchResult medicationSearchResult) {
        listeners.forEach(l -> l.onMedicationAdd(medicationSearchResult));
    }

    @Override
    public void onOpenExternalLink(final List<ExternalLink> externalLinks) {
        listeners.forEach(l -> l.onOpenExternalLink(externalLinks));
    }

    @Override
    public void onOpenOtcLeaflets(final FXMedicationSearchResult medicationSearchResult) {
        // Only the CNK code is passed on, and the search result must not be null.
        listeners.forEach(l -> l.onOpenOtcLeaflets(medicationSearchResult.getCnkCode()));
    }

    /**
     * Building the content of this view, once. The UI components will be arranged on a border pane as following
     *
     * TOP  --> Status filter on the left, version information on the right
     * CENTER --> A grid pane containing first the main table, and below it the price comparison or the repeat all button.
     *
     */
    protected void init() {
        // getTop stays null until the first run, which makes init idempotent across repeated
        // attach/detach cycles.
        if (getTop() == null) {
            setTop(buildLegendBox());

            // One full-width column and two rows of 50% each: the table gets the top half and the
            // price comparison or button the bottom half.
            ColumnConstraints columnConstraint = new ColumnConstraints();
            columnConstraint.setPercentWidth(100.0);
            columnConstraint.setHgrow(Priority.ALWAYS);

            RowConstraints firstRowConstraints = new RowConstraints();
            firstRowConstraints.setPercentHeight(50.0);

            RowConstraints secondRowConstraints = new RowConstraints();
            secondRowConstraints.setPercentHeight(50.0);


            // The StackPane overlays both widgets in the same grid cell; the visibility bindings
            // below decide which one is seen.
            StackPane priceComparisonPane = new StackPane();
            HBox buttonBox = buildButtonBox();
            priceComparisonPane.getChildren().addAll(getPriceComparison(), buttonBox);

            GridPane grid = new GridPane();
            grid.setVgap(FXConstants.PIXELS_10);
            grid.getColumnConstraints().add(columnConstraint);
            grid.getRowConstraints().addAll(firstRowConstraints, secondRowConstraints);
            grid.add(getSearchResultTable(), 0, 0);
            grid.add(priceComparisonPane, 0, 1);

            setCenter(grid);

            getPriceComparison().visibleProperty().bind(priceComparisonVisible);
            buttonBox.visibleProperty().bind(getPriceComparison().visibleProperty().not());

            // Starting widths come from the current configuration; later changes are followed only
            // while a non-null model keeps the listener registered.
            updateColumnWidths(context.getClientConfigurationData().getCollapsedPrescriptionView());
        }

    }

    /**
     * Building the table of existing medications.
     */
    protected TableView<FXMedicationSearchResult> buildSearchResultTable() {

        /*
         * Status type icon (Stopped / Active)
         */
        statusTypeColumn = new MedicationStatusTypeColumnFactory().build(languageProperty(), (selectedSearchResult, allSelected) -> {
            // The decision uses the clicked row's status, but the stop or reactivate action goes
            // to the whole selection. Stops are dated at the moment of the click.
            if (selectedSearchResult.getMedicationEntry().getStatus() == StatusType.ACTIVE) {
                listeners.forEach(l -> l.onMedicationStop(allSelected, new Date()));
            } else {
                listeners.forEach(l -> l.onMedicationReactivate(allSelected));
            }
        });

        /*
         * Medication name
         */
        nameColumn = new MedicationNameColumnFactory().build(languageProperty());

        /*
         * Medication icons
         */
        iconColumn = new MedicationIconColumnFactory().build(languageProperty(),
                externalLinks -> listeners.forEach(l -> l.onOpenExternalLink(externalLinks)),
                medication -> listeners.forEach(l -> l.onOpenOtcLeaflets(medication.getCnkCode())));

        /*
         * Medication type
         */
        typeColumn = new MedicationTypeColumnFactory().build(languageProperty());

        /*
         * Medication law status
         */
        lawColumn = new MedicationLawColumnFactory().build(languageProperty());

        /*
         * Medication info
         */
        infoColumn = new MedicationInfoColumnFactory().build(languageProperty());

        /*
         * Medication ssecr
         */
        ssecrColumn = new MedicationSsecrColumnFactory().build(languageProperty());

        /*
         * Medication hospital use
         */
        hospitalUseColumn = new MedicationHospitalUseColumnFactory().build(languageProperty());

        /*
         * Medication VMP
         */
        vmpColumn = new MedicationVmpColumnFactory()
                .build(languageProperty(),
                        selected -> listeners.forEach(l -> l.onVmpIdSearch(selected)),
                        selected -> listeners.forEach(l -> l.onVmpGroupIdSearch(selected)));

        /*
         * Medication status
         */
        statusColumn = new MedicationStatusColumnFactory().build(languageProperty());

        /*
         * Last prescription date
         */
        prescriptionDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "medication.search.lastprescription", languageProperty());
        prescriptionDateColumn.setMinWidth(FXConstants.PIXELS_40);
        prescriptionDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
        // Rows without a medication entry yield no value, which leaves the date cell blank.
        prescriptionDateColumn.setCellValueFactory(cellData -> {
            FXMedicationEntry medicationEntry = cellData.getValue().getMedicationEntry();
            if (medicationEntry != null) {
                return medicationEntry.lastPrescriptionDateProperty();
            }
            return null;
        });

        /*
         * Repeat medication
         */
        repeatColumn = new MedicationRepeatColumnFactory(context.getMainLocalContext())
                .build(
                (selected, allSelected) -> {
                    // A clicked row that is part of a non-empty selection repeats the whole
                    // selection; otherwise only the clicked row is repeated. Example: with A and B
                    // selected, clicking repeat on A sends [A, B], while clicking it on C sends
                    // [C].
                    if (CollectionUtils.isNotEmpty(allSelected) && allSelected.contains(selected)) {
                        listeners.forEach(l -> l.onRepeatMedication(allSelected));
                    } else {
                        listeners.forEach(l -> l.onRepeatMedication(Collections.singletonList(selected)));
                    }
                },
                languageProperty());

        /*
         * Table and columns
         */
        TableView<FXMedicationSearchResult> tableView = new PercentageTableView<>();
        tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", languageProperty()));
        tableView.getColumns().addAll(statusTypeColumn, nameColumn, iconColumn, typeColumn, lawColumn, infoColumn, ssecrColumn, hospitalUseColumn, vmpColumn, statusColumn, prescriptionDateColumn, repeatColumn);
        // Multiple selection is what supplies the allSelected lists used by the bulk stop,
        // reactivate and repeat callbacks.
        tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        return tableView;
    }



    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /*
     * Private methods
     */

    private void bindProperties() {
        // Paired with unbindProperties, which setModel always calls first, so the listener is
        // never registered twice.
        context.getClientConfigurationData().collapsedPrescriptionViewProperty().addListener(collapsedPrescriptionViewListener);
    }

    /**
     * Null values and unchanged values are ignored, so widths are only recomputed on a real
     * collapse or expand.
     */
    private final ChangeListener<Boolean> collapsedPrescriptionViewListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !newValue.equals(oldValue)) {
            updateColumnWidths(newValue);
        }
    };

    private void unbindProperties() {
        context.getClientConfigurationData().collapsedPrescriptionViewProperty().removeListener(collapsedPrescriptionViewListener);
    }

    private FXSearchMedicationPriceComparison getPriceComparison() {

        // Creates the widget once and registers this view as its listener, so its VMP, add, link
        // and leaflet events reach this view's listeners through the on* methods.
        if (this.priceComparison == null) {
            FXSearchMedicationPriceComparison priceComparison = new FXSearchMedicationPriceComparison(false);
            priceComparison.addListener(this);
            this.priceComparison = priceComparison;
        }

        return this.priceComparison;
    }


    private HBox buildButtonBox() {

        // Holds only the repeat-all button, padded away from the table above it.
        HBox buttonBox = new HBox(getRepeatAllActiveMedicationsButton());

        buttonBox.setAlignment(Pos.CENTER_RIGHT);
        buttonBox.setSpacing(FXConstants.PIXELS_15);
        buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_10));
        buttonBox.alignmentProperty().setValue(Pos.TOP_RIGHT);

        return buttonBox;
    }

    /**
     *  This box contains the status filter and version information
     */
    private Node buildLegendBox() {
        // The legend box has a fixed size of 320 by 25 pixels with bottom and left padding.
        HBox legendBox = new HBox();
        legendBox.setSpacing(FXConstants.PIXELS_50);
        legendBox.setPrefWidth(FXConstants.PIXELS_320);
        legendBox.setPrefHeight(FXConstants.PIXELS_25);
        legendBox.setMaxHeight(FXConstants.PIXELS_25);
        legendBox.setMaxWidth(FXConstants.PIXELS_320);
        legendBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        legendBox.setAlignment(Pos.TOP_LEFT);
        legendBox.getStyleClass().add("legend-box");

        // The buttons must be stored before the getters on the next line read them back.
        setActiveMedicationToggleButton(buildLegend(MedicationStatusType.ACTIVE));
        setStoppedMedicationToggleButton(buildLegend(MedicationStatusType.STOPPED));

        legendBox.getChildren().addAll( getActiveMedicationToggleButton(), getStoppedMedicationToggleButton());

        BorderPane borderPane = new BorderPane();

        HBox versionHBox = new HBox(getVersionLabel(), getErrorLabel(), getVersionDateLabel());
        versionHBox.getStyleClass().add("py-3");

        borderPane.setLeft(legendBox);
        borderPane.setRight(versionHBox);

        return borderPane;
    }

    private ToggleButton buildLegend(MedicationStatusType status) {

        // Any status other than ACTIVE is given the stopped style.
        String style = MedicationStatusType.ACTIVE == status ? STYLE_ACTIVE_MEDICATION : STYLE_STOPPED_MEDICATION;

        Circle circle = buildMedicationStatusGraphic(status);
        circle.getStyleClass().add(style);

        ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), status, languageProperty());
        toggleButton.getStyleClass().addAll("graphic-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), status, languageProperty()));
        // A ToggleGroup of ToggleButtons allows an empty selection, so clicking an already
        // selected button deselects it and sends null, meaning no status filter. Example: with
        // Active selected, clicking Active again sends null, while clicking Stopped sends STOPPED.
        toggleButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onFilterByStatusChange(toggleButton.isSelected() ? status : null)));

        return toggleButton;
    }

    private Circle buildMedicationStatusGraphic(MedicationStatusType statusType) {
        Circle circle = new Circle();
        // Radius is half an em scaled to screen pixels, so the dot follows the font size.
        circle.setRadius(FXTools.scaleEmsToScreen(0.5));
        circle.setFill(MedicationStatusType.ACTIVE == statusType ? COLOR_ACTIVE_MEDICATION : COLOR_STOPPED_MEDICATION);
        return circle;
    }


    private TableView<FXMedicationSearchResult> getSearchResultTable() {
        if (existingMedicationTable == null) {

            TableView<FXMedicationSearchResult> tableView = buildSearchResultTable();
            // Each newly selected row asks listeners for its price comparison; when the selection
            // is cleared the value is null and nothing is sent.
            tableView.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    listeners.forEach(l -> l.onMedicationPriceComparison(newValue));
                }
            });

            tableView.setRowFactory(param -> new TableRowBase<>() {

                // One handler per row instance is added or removed as the row is reused for
                // different items.
                private final EventHandler<MouseEvent> mouseClickedHandler = mouseEvent -> {
                    FXMedicationSearchResult item = getItem();
                    // A double primary click repeats the row only if it is not deleted, is
                    // renewable and is not already flagged as selected, and it is either
                    // prescribable and not a MEDICINAL_PRODUCT or OTC. Example: a renewable OTC
                    // row that is not deleted is repeated on double-click, while the same row
                    // marked deleted is ignored.
                    if (item != null
                            && !item.getDeleted()
                            && item.getRenewable()
                            && !item.getSelected()
                            && (mouseEvent.getButton().equals(MouseButton.PRIMARY))
                            && (mouseEvent.getClickCount() >= 2)
                            && ((FXMedicationUtility.isPrescribable(item) && item.getType() != MedicationType.MEDICINAL_PRODUCT)
                            || (item.getOtc()))) {

                        listeners.forEach(l -> l.onRepeatMedication(Collections.singletonList(item)));
                    }
                };

                @Override
                protected void updateEmpty() {
                    super.updateEmpty();
                    // Rows reused for empty space drop the handler so clicks below the data do
                    // nothing.
                    removeEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickedHandler);
                }

                @Override
                protected void updateNonEmpty(final FXMedicationSearchResult item) {
                    super.updateNonEmpty(item);
                    addEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickedHandler);

                    // The class is removed before it is re-evaluated because rows are recycled;
                    // otherwise a row that once showed a deleted item would stay styled as
                    // deleted.
                    getStyleClass().removeAll("deleted-table-row");

                    // Deleted and non-renewable rows share the same greyed-out style, and both are
                    // exactly the rows the click and Space handlers refuse to repeat.
                    if (item.getDeleted() || !item.getRenewable()) {
                        getStyleClass().add("deleted-table-row");
                    }
                }
            });

            tableView.setOnKeyPressed(keyEvent -> {
                // Space repeats the focused selected item under the same deleted, renewable and
                // already-selected checks as a double-click, but without the prescribable-or-OTC
                // condition.
                if (keyEvent.getCode() == KeyCode.SPACE) {
                    FXMedicationSearchResult item = tableView.getSelectionModel().getSelectedItem();
                    if (item != null && !item.getDeleted() && item.getRenewable() && !item.getSelected()) {
                        listeners.forEach(l -> l.onRepeatMedication(Collections.singletonList(item)));
                    }
                }
            });

            // The fixed id lets stylesheets and node lookups find this table.
            tableView.setId("searchResultTable");
            existingMedicationTable = tableView;
        }

        return existingMedicationTable;
    }

    /**
     * Change the columns widths for the table view and the price comparison widget.
     *
     * @param collapsedPrescriptionView whether the prescription view is collapsed
     */
    private void updateColumnWidths(final boolean collapsedPrescriptionView) {

        // The price comparison follows the same collapsed or expanded mode so both tables resize
        // together.
        getPriceComparison().updateColumnWidths(collapsedPrescriptionView);

        if (collapsedPrescriptionView) {

            // Both width sets add up to 100%. Collapsed: 2+43+8+3+3+3+8+3+8+4+11+4 = 100.
            // Expanded: 2+34+10+3+3+3+10+3+9+5+14+4 = 100. When collapsed, the name column grows
            // from 34 to 43, and that width comes from the icon, SSECR, VMP, status and date
            // columns. Any new column needs both sets rebalanced.
            statusTypeColumn.setPercentWidth(2.0);
            nameColumn.setPercentWidth(43.0);
            iconColumn.setPercentWidth(8.0);
            typeColumn.setPercentWidth(3.0);
            lawColumn.setPercentWidth(3.0);
            infoColumn.setPercentWidth(3.0);
            ssecrColumn.setPercentWidth(8.0);
            hospitalUseColumn.setPercentWidth(3.0);
            vmpColumn.setPercentWidth(8.0);
            statusColumn.setPercentWidth(4.0);
            prescriptionDateColumn.setPercentWidth(11.0);
            repeatColumn.setPercentWidth(4.0);

        } else {

            statusTypeColumn.setPercentWidth(2.0);
            nameColumn.setPercentWidth(34.0);
            iconColumn.setPercentWidth(10.0);
            typeColumn.setPercentWidth(3.0);
            lawColumn.setPercentWidth(3.0);
            infoColumn.setPercentWidth(3.0);
            ssecrColumn.setPercentWidth(10.0);
            hospitalUseColumn.setPercentWidth(3.0);
            vmpColumn.setPercentWidth(9.0);
            statusColumn.setPercentWidth(5.0);
            prescriptionDateColumn.setPercentWidth(14.0);
            repeatColumn.setPercentWidth(4.0);
        }

    }


    private Button getRepeatAllActiveMedicationsButton() {
        if (this.repeatAllActiveMedicationsButton == null) {
            // Built once; clicking it asks every listener to repeat all active medications without
            // passing any rows.
            Button repeatAllActiveMedicationsButton = I18NControlDecorator.I18N(new Button(), "medication.repeat.all.active", languageProperty());
            repeatAllActiveMedicationsButton.setGraphic(FXTools.getLabel("ui-icon-repeat"));
            repeatAllActiveMedicationsButton.setPrefHeight(FXConstants.PIXELS_30);
            repeatAllActiveMedicationsButton.setMaxHeight(FXConstants.PIXELS_30);
            repeatAllActiveMedicationsButton.setOnAction(actionEvent -> listeners.forEach(SearchExistingMedicationViewListener::onRepeatAllActiveMedication));
            repeatAllActiveMedicationsButton.getStyleClass().add("emr-button");
            this.repeatAllActiveMedicationsButton = repeatAllActiveMedicationsButton;
        }

        return this.repeatAllActiveMedicationsButton;
    }

    private ToggleButton getActiveMedicationToggleButton() {
        return activeMedicationToggleButton;
    }

    private void setActiveMedicationToggleButton(ToggleButton activeMedicationToggleButton) {
        this.activeMedicationToggleButton = activeMedicationToggleButton;
    }

    private ToggleButton getStoppedMedicationToggleButton() {
        return stoppedMedicationToggleButton;
    }

    private void setStoppedMedicationToggleButton(ToggleButton stoppedMedicationToggleButton) {
        this.stoppedMedicationToggleButton = stoppedMedicationToggleButton;
    }

    private Label getVersionLabel() {
        // The same instance is shared by buildLegendBox and setVersion, whichever calls first.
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
        // The error label starts hidden; only the version-date binding ever makes it visible.
        if (errorLabel == null) {
            Label errorLabel = new Label();
            errorLabel.getStyleClass().add("error-label");
            errorLabel.setVisible(false);
            this.errorLabel = errorLabel;
        }

        return this.errorLabel;
    }
}
