/*
 * Shows a patient's lab results as a paginated, multi-select table, with a details pane for the
 * selected result and a legend row holding a parameter search box and two status filter toggles.
 * Most controls are built lazily by getters on first use, and attach() triggers init() to assemble
 * them once into this StackPane. User actions are never handled here: each is forwarded to the
 * registered LabResultsOverviewListener instances, which answer by calling back into setters such
 * as setModel, addMoreData, setLabResultDetails, setResultCodeSearchResult or done. The record
 * language property is shared by all I18N-decorated labels, so changing it relabels the whole
 * view.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.bindSize;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXTools.getLabel;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.LabResultsOverview;
import be.seldetor.emr.client.view.LabResultsOverviewListener;
import be.seldetor.emr.client.view.LetterContentDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.WeakEventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Manages viewing the labresults on the selected patient. It offers an
 * table-overview and every selected lab result can be inspected using a details pane.
 * <p/>
 */
@Singleton
public class FXLabResultsOverview extends StackPane
        implements LabResultsOverview, LabResultDetailsPaneListener, LetterContentDetailsPaneListener {

    /**
     * Reference to the manager
     */
    private final ViewManager viewManager;
    /**
     * Owner window handed to the ResultCodeDropup when the search box is created.
     */
    private final Stage root;
    /**
     * Supplies patient-specific properties for the details pane and the draggable flag checked by
     * the table rows.
     */
    private final Context context;
    /**
     * Associated listeners
     */
    private final Collection<LabResultsOverviewListener> listeners = new LinkedHashSet<>();

    //region Controls

    private PaginatedTableView<FXLabResult> paginatedLabResultsTable;
    /**
     * Created once by getDetailsPane(); this overview registers itself as its listener and as the
     * listener of its letter content pane.
     */
    private FXLabResultDetailsPane detailsPane;
    /**
     * Holds the details pane with its own loading mask on top, so the details area can be masked
     * without masking the table.
     */
    private StackPane detailsStackPane;
    /**
     * Mask over the whole view; it is the last child added by buildContents(), so it sits above
     * the table and the legend.
     */
    private LoadingMask loadingMask;
    /**
     * Mask over the details area only, shown by disableDetailsPane() and hidden by done().
     */
    private LoadingMask detailsPaneLoadingMask;
    private final PreviewBrowserEngine previewBrowserEngine;
    //endregion

    private final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * Lays out the paginated table beside the details stack pane and reports selected results to
     * the listeners.
     */
    private OverviewLayout<FXLabResult> overviewLayout;
    /**
     * Style class put on table rows that can currently be dragged.
     */
    private static final String DRAGGABLE = "draggable";

    //region Legend Items
    private ResultCodeDropup labParameterSearchBox;
    /**
     * Patient whose episodes, health approaches and Helena flag are currently bound into the
     * details pane.
     */
    private FXPatient patient;
    /**
     * Lazily built filter toggles; both belong to toggleGroup, so at most one is selected at a
     * time.
     */
    private ToggleButton finalButton;
    private ToggleButton intermediateButton;

    //endregion
    private final FXLetterUtility letterUtility;
    /**
     * Both attribute sets use the MEDICAL_PLANNING domain; they decide whether the context menu's
     * edit and delete items are disabled.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;

    /**
     * Language used by every I18N binding in the view; setRecordLanguage also pushes it to the
     * details pane and the search box.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * Dragging a row needs both this flag and context.isDraggable() to be true.
     */
    private final BooleanProperty dragEnabled = new SimpleBooleanProperty(this, "dragEnabled");

    /**
     * Constructor
     */
    @Inject
    public FXLabResultsOverview(final ViewManager viewManager, @Root final Stage root, final Context context, final FXLetterUtility letterUtility, final PreviewBrowserEngine previewBrowserEngine) {
        // Only the injected references are stored here; no controls are built until attach() or a
        // getter asks for them.
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        this.previewBrowserEngine = previewBrowserEngine;
        this.letterUtility = letterUtility;

        // Built once here and reused for every context menu, since buildContextMenu runs again on
        // each selection change.
        updateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .crudTypes(CRUDType.UPDATE)
                .build();
        deleteAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .crudTypes(CRUDType.DELETE)
                .build();

        // Children of this StackPane are stacked at the top-left corner, which is why the legend
        // box overlays the overview layout and the table is padded by the legend's height.
        setAlignment(Pos.TOP_LEFT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLabResultPrint() {
        // Print, PDF and Helena requests from the details pane are passed on unchanged to every
        // listener.
        listeners.forEach(LabResultsOverviewListener::onLabResultPrint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLabResultPDF() {
        listeners.forEach(LabResultsOverviewListener::onLabResultPrintPDF);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLabResultHelenaExportRequest() {
        listeners.forEach(LabResultsOverviewListener::onHelenaExportRequest);
    }

    /**
     * The whole view stays disabled and masked until done() is called.
     */
    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    /**
     * Only masks the details area; the table stays usable and the view is not disabled.
     */
    @Override
    public void disableDetailsPane() {
        getDetailsPaneLoadingMask().showMask();
    }

    /**
     * Undoes both disable() and disableDetailsPane(), and also re-enables the view after
     * onConclusionChanged.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
        getDetailsPaneLoadingMask().hideMask();
    }

    /**
     * This view has no child views; attaching or detaching one always throws.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Attaches this window.
     */
    @Override
    public void attach() {
        // init() must run first so that the view has its children before the manager places it.
        init();
        viewManager.attach(this, ViewLocation.LAB_RESULTS_OVERVIEW);

        // Selects the first row, so a result is selected as soon as the view is shown; this does
        // nothing on an empty table.
        getLabResultsTable().getSelectionModel().selectFirst();
    }

    /**
     * Detaches this window.
     */
    @Override
    public void detach() {
        // Clears the selection and empties the details pane before leaving, so a stale result is
        // not shown when the view is attached again.
        getLabResultsTable().getSelectionModel().clearSelection();
        setLabResultDetails(null, null, null);
        viewManager.detach(this, ViewLocation.LAB_RESULTS_OVERVIEW);
    }

    @Override
    public void addListener(final LabResultsOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LabResultsOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the new model
     *
     * @param list the new {@link List} containing the new {@link FXLabResult}
     */
    @Override
    public void setModel(final List<FXLabResult> list) {
        // The table counts as existing once getPaginatedLabResultsTable() has been called once,
        // since that getter assigns the field.
        boolean newModelIsNull = list == null;
        boolean currentModelIsNull = paginatedLabResultsTable == null;

        // don't build model if a new empty search is performed
        if (!currentModelIsNull || !newModelIsNull) {
            // Reached unless both values are null; for example, a null list before the table
            // exists builds nothing, but a null list after it exists is still passed to setData.
            getPaginatedLabResultsTable().setData(list);
            // Selecting the first row of the new data lets the details pane follow the new model.
            getLabResultsTable().getSelectionModel().selectFirst();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addMoreData(final List<FXLabResult> list) {
        // Appends a page of results; used after listeners were asked via onRequestMoreData.
        getPaginatedLabResultsTable().addData(list);
    }

    /**
     * Sets the value for the details of the selected lab result
     *
     * @param labResult the {@link FXLabResult}
     * @param entries   the {@link FXLabResultEntry}
     */
    @Override
    public void setLabResultDetails(final FXLabResult labResult, final List<FXLabResultEntry> entries, final FXLetterContent letterContent) {
        // Null arguments are passed through unchanged; detach() uses this to empty the pane.
        getDetailsPane().setModel(labResult, entries, letterContent);
    }

    /**
     * Returns the selected lab result
     *
     * @return the selected lab result {@link FXLabResult}
     */
    @Override
    public FXLabResult getSelectedRecord() {
        // With multiple selection this is the single selected item the selection model reports, as
        // opposed to getSelectedRecords().
        return getLabResultsTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public List<FXLabResult> getSelectedRecords() {
        // The selection model's own observable list is returned, so the caller sees later
        // selection changes in it.
        return getLabResultsTable().getSelectionModel().getSelectedItems();
    }

    @Override
    public boolean needsMoreData() {
        // Lets listeners check, through the paginated table, whether another page should be
        // fetched.
        return getPaginatedLabResultsTable().needsMoreData();
    }

    @Override
    public void onHyperlinkPressed(final FXResultValue resultValue) {
        // A result value link and a plain observation link both lead to the same history request
        // on the listeners.
        listeners.forEach(l -> l.onLabResultHistoryPressed(resultValue));
    }

    @Override
    public void onHyperlinkPressed(final String observation) {
        listeners.forEach(l -> l.onLabResultHistoryPressed(observation));
    }

    @Override
    public void onConclusionChanged(final FXLabResult labresult, final String conclusion) {
        // The view is disabled before the listeners are told, and stays disabled until done() is
        // called.
        setDisable(true);
        listeners.forEach(l -> l.onLabResultConclusionChanged(labresult, conclusion));
    }

    public AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    public AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    @Override
    public SelectionState getSelectionState() {
        // The state is captured from the table's selection model by SelectionModelHelper, so it
        // can be given back later through setSelectionState.
        return SelectionModelHelper.getSelectionState(getLabResultsTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        // A null state is ignored and the current selection is kept.
        if (selectionState != null) {
            // The cast means only states made by SelectionModelHelper can be restored here.
            SelectionModelHelper.setSelectionState(getLabResultsTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolls so the restored focused row is visible.
            getLabResultsTable().scrollTo(getLabResultsTable().getSelectionModel().getFocusedIndex());
        }
    }

    @Override
    public void setStatusFilter(final LabResultStatusType status) {
        // Stays null for a null status or for any status other than FINAL or INTERMEDIATE, and
        // selecting null deselects both toggles.
        Toggle selectedToggle = null;
        if (status != null) {
            switch (status) {
                case FINAL:
                    selectedToggle = getFinalButton();
                    break;
                case INTERMEDIATE:
                    selectedToggle = getIntermediateButton();
                    break;
            }
        }
        // Selecting through the group does not fire the buttons' action handlers, so listeners are
        // not told about this change.
        toggleGroup.selectToggle(selectedToggle);
    }

    /**
     * @return toggle for final lab results
     */
    public ToggleButton getFinalButton() {
        // Built on first request; buildLegendBox() and setStatusFilter() both rely on getting the
        // same instance.
        if (finalButton == null) {
            finalButton = buildToggleButton(LabResultStatusType.FINAL);
        }
        return finalButton;
    }

    /**
     * @return toggle for intermediate lab results
     */
    public ToggleButton getIntermediateButton() {
        if (intermediateButton == null) {
            intermediateButton = buildToggleButton(LabResultStatusType.INTERMEDIATE);
        }
        return intermediateButton;
    }

    @Override
    public void select(FXLabResult labResult) {
        // The previous selection is always cleared, so when no row matches, the table is left with
        // nothing selected.
        this.getLabResultsTable().getSelectionModel().clearSelection();
        // Rows are matched by id rather than by instance; labResult and its id must not be null.
        Optional<FXLabResult> optionalLabResult = this.getLabResultsTable().getItems().stream()
                .filter(labResultFromList -> labResult.getId().equals(labResultFromList.getId()))
                .findFirst();
        if (optionalLabResult.isPresent()) {
            this.getLabResultsTable().getSelectionModel().select(optionalLabResult.get());
            this.getLabResultsTable().scrollTo(optionalLabResult.get());
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The old patient's bindings are released before the field changes, so the details pane
        // never stays bound to two patients.
        unbindDetailsPanePatientProperties(getDetailsPane());
        this.patient = patient;
        // With a null patient nothing is bound, and the pane keeps the null values set while
        // unbinding.
        bindDetailsPanePatientProperties(getDetailsPane(), patient);
    }

    public Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Setting the property relabels every I18N-bound control in this view; the details pane
        // and search box are updated on top of that.
        this.recordLanguage.set(recordLanguage);
        getDetailsPane().setRecordLanguage(recordLanguage);
        getLabParameterSearchBox().setRecordLanguage(recordLanguage);
    }

    public ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    @Override
    public boolean isDragEnabled() {
        return dragEnabled.get();
    }

    @Override
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled.set(dragEnabled);
    }

    public BooleanProperty dragEnabledProperty() {
        return dragEnabled;
    }

    @Override
    public void setResultCodeSearchResult(List<FXSearchResultCodeResponse> searchResult) {
        // searchResult must not be null; only entries with a non-blank description in the record
        // language are kept, and for a language other than NL or FR none are kept. For example,
        // with FR selected, a response that has only a Dutch description is dropped.
        List<FXSearchResultCodeResponse> filteredResults = searchResult.stream().filter(sr -> (getRecordLanguage() == Language.NL && StringUtils.isNotBlank(sr.getSearchResultCode().getDescriptionNL()))
                || (getRecordLanguage() == Language.FR && StringUtils.isNotBlank(sr.getSearchResultCode().getDescriptionFR()))).toList();

        ResultCodeDropup dropup = getLabParameterSearchBox();
        // Results that arrive after the search box was hidden are dropped.
        if (dropup.isVisible()) {
            // An empty filtered list switches the box into its no-results state and leaves its
            // previous data in place.
            if (CollectionUtils.isEmpty(filteredResults)) {
                dropup.setNoResultsAvailable(true);
            } else {
                ObservableList<FXSearchResultCodeResponse> data = FXCollections.observableArrayList(filteredResults);
                dropup.setNoResultsAvailable(false);
                dropup.setData(data);
            }
        }
    }

    @Override
    public void onCreateNote(String selectedText) {
        // Creating notes, treatments or care elements from letter text is not supported in this
        // view; each of these callbacks always throws.
        throw new UnsupportedOperationException("Cannot create a note from FXLabResultsOverview");
    }

    @Override
    public void onCreateTreatment(String selectedText) {
        throw new UnsupportedOperationException("Cannot create a treatment from FXLabResultsOverview");
    }

    @Override
    public void onCreateCareElement(String selectedText) {
        throw new UnsupportedOperationException("Cannot create a care element from FXLabResultsOverview");
    }

    @Override
    public void onUpdateSummary(FXLetterContent letterContent) {
        // Takes the lab result from the details pane's current model; unlike onConclusionChanged,
        // the view is not disabled.
        listeners.forEach(l -> l.onLabResultConclusionChanged(getDetailsPane().getModel(), letterContent.getConclusionText()));
    }

    @Override
    public void onOpenAttachment(String title, byte[] attachmentBytes) {
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    @Override
    public void onOpenTrio(final String trioUrl) {
        // intentionally left empty
    }

    //region Helper functions

    /**
     * init the view
     */
    protected void init() {
        // Children are added once; later calls to attach() reuse the same controls.
        if (getChildren().isEmpty()) {
            buildContents();
        }
    }

    protected TableView<FXLabResult> getLabResultsTable() {
        // Getting the table builds the whole paginated table on first use.
        return getPaginatedLabResultsTable().getTable();
    }

    protected PaginatedTableView<FXLabResult> getPaginatedLabResultsTable() {
        if (paginatedLabResultsTable == null) {
            // Each status cell shows a clickable icon plus a tooltip that follows the record
            // language.
            Callback<TableColumn<FXLabResult, LabResultStatusType>, TableCell<FXLabResult, LabResultStatusType>> statusCellFactory = column -> {
                TableCell<FXLabResult, LabResultStatusType> cell = new PermanentTooltipTableCell<FXLabResult, LabResultStatusType>() {
                    @Override
                    public void updateNonEmpty(final LabResultStatusType item) {
                        // A new button is built on every update, so its icon and tooltip always
                        // match the current status.
                        TransparentButton btn = new TransparentButton();
                        btn.setGraphic(buildTypeIcon(item));
                        btn.setOnMouseClicked(event -> {
                            MouseEvent mouseEvent = event;
                            // Only a primary click focuses and selects the cell's row, so clicking
                            // the icon behaves like clicking the row.
                            if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                                getLabResultsTable().getFocusModel().focus(this.getTableRow().getIndex());
                                getLabResultsTable().getSelectionModel().select(this.getTableRow().getIndex());
                            }
                        });
                        setGraphic(btn);
                        setPermanentTooltip(I18N(new Tooltip(), buildTypeLabelTextKey(item), recordLanguageProperty()));
                    }
                };
                cell.setAlignment(Pos.CENTER);
                return cell;
            };

            //region Column definitions
            //drag column
            PercentageTableColumn<FXLabResult, Void> dragColumn = new PercentageTableColumn<>();
            dragColumn.setPercentWidth(0.5);
            dragColumn.setMinWidth(scaleEmsToScreen(0.667));

            //col 1: review state
            PercentageTableColumn<FXLabResult, LabResultStatusType> statusColumn = new PercentageTableColumn<>();
            // Binds to the live review state property, so the icon updates when the state changes.
            statusColumn.setCellValueFactory(cellData -> {
                FXLabResult labResult = cellData.getValue();
                return labResult != null ? labResult.reviewStateProperty() : null;
            });
            statusColumn.setCellFactory(statusCellFactory);
            statusColumn.setPercentWidth(8);
            statusColumn.setMinWidth(scaleEmsToScreen(0.667));

            //col 2: Date
            PercentageTableColumn<FXLabResult, Date> dateColumn = I18N(new PercentageTableColumn<>(), "lab.overview.table.date", recordLanguageProperty());
            dateColumn.setCellValueFactory(cellData -> {
                FXLabResult labResult = cellData.getValue();
                return labResult != null ? labResult.actionDateProperty() : null;
            });
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCellForShortDate());
            dateColumn.setPercentWidth(25);
            dateColumn.setMinWidth(scaleEmsToScreen(5.000));

            //col 3: Request Date
            PercentageTableColumn<FXLabResult, MaskedDate> requestDateColumn = I18N(new PercentageTableColumn<>(), "lab.overview.table.requestdate", recordLanguageProperty());
            requestDateColumn.setCellValueFactory(cellData -> {
                FXLabResult labResult = cellData.getValue();
                // Unlike the other columns there is no null check here; the request date and the
                // action date mask are joined into one MaskedDate value.
                return new MaskedDateBinding(labResult.requestDateProperty(), labResult.actionDateMaskProperty());
            });
            requestDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            requestDateColumn.setPercentWidth(35);
            requestDateColumn.setMinWidth(scaleEmsToScreen(5.833));
            // MaskedDateComparator is what sorts the request dates when the user sorts this
            // column.
            requestDateColumn.setComparator(new MaskedDateComparator());

            //col 4: Lab
            PercentageTableColumn<FXLabResult, String> labColumn = I18N(new PercentageTableColumn<>(), "lab.overview.table.lab", recordLanguageProperty());
            labColumn.setCellValueFactory(cellData -> {
                FXLabResult labResult = cellData.getValue();
                if (labResult != null) {
                    // Fallback order: the institution's first line if not blank, then the incoming
                    // letter's sender location in the record language, else an empty cell.
                    if (StringUtils.isNotBlank(labResult.getInstitutionFirstLine())) {
                        return labResult.institutionFirstLineProperty();
                    } else if (labResult.getIncomingLetter() != null) {
                        // A plain property holding a snapshot string, so it does not follow later
                        // changes to the letter or to the language.
                        return new SimpleStringProperty(letterUtility.getLetterLocationConverter(getRecordLanguage()).toString(labResult.getIncomingLetter().getFromLocation()));
                    }
                }
                return null;
            });
            labColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            labColumn.setPercentWidth(25);
            labColumn.setMinWidth(scaleEmsToScreen(5.833));

            //col 5: Reference
            PercentageTableColumn<FXLabResult, String> referenceColumn = I18N(new PercentageTableColumn<>(), "lab.overview.table.reference", recordLanguageProperty());
            referenceColumn.setCellValueFactory(e -> {
                FXLabResult labResult = e.getValue();
                return labResult != null ? labResult.requestNrProperty() : null;
            });
            referenceColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            referenceColumn.setPercentWidth(25);
            referenceColumn.setMinWidth(scaleEmsToScreen(5.833));
            //endregion

            PercentageTableView<FXLabResult> labResultsTable = new PercentageTableView<>();
            labResultsTable.getColumns().addAll(Arrays.asList(dragColumn, statusColumn, dateColumn, requestDateColumn, labColumn, referenceColumn));
            labResultsTable.setPlaceholder(I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            // Multiple selection is allowed; the selection listener below then turns off actions
            // that need exactly one result.
            labResultsTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            labResultsTable.getSelectionModel().getSelectedItems().addListener((ListChangeListener<FXLabResult>) labResultsChange -> {
                ObservableList<? extends FXLabResult> labResults = labResultsChange.getList();
                // When the selection becomes empty nothing is changed, so buttons and the context
                // menu keep their last state.
                if (CollectionUtils.isNotEmpty(labResults)) {
                    // For example, selecting three rows disables the details, print and edit
                    // actions; going back to one row enables them again.
                    boolean isMultiSelect = labResults.size() > 1;
                    getDetailsPane().getDetailsButton().setDisable(isMultiSelect);
                    getDetailsPane().getPrintControl().setDisableAction(isMultiSelect);
                    getDetailsPane().getEditButton().setDisable(isMultiSelect);
                    // A new context menu is built for each change, with access attributes applied
                    // again each time.
                    labResultsTable.setContextMenu(buildContextMenu(labResults));
                }
            });

            labResultsTable.setRowFactory(table -> new TableRowBase<FXLabResult>() {
                {
                    // The supplier hands the row's item to DragHandler only while both drag flags
                    // are true; otherwise it returns null.
                    DragHandler.installDragHandler(this, context, () -> isDragEnabled() && context.isDraggable()? this.getItem() : null);
                }

                @Override
                protected void updateEmpty() {
                    // The draggable style class is removed only when a row becomes empty.
                    getStyleClass().remove(DRAGGABLE);
                }

                @Override
                protected void updateNonEmpty(FXLabResult item) {
                    // The class is added only if both flags are true when the row is filled, and
                    // the contains check keeps it from being added twice.
                    if(context.isDraggable() && isDragEnabled()){
                        if (!getStyleClass().contains(DRAGGABLE)){
                            getStyleClass().add(DRAGGABLE);
                        }
                    }
                }
            });

            // When the paginated table needs more rows it asks every listener for more data, and
            // the callback's return value is always null.
            paginatedLabResultsTable = I18N(new PaginatedTableView<>(labResultsTable, v -> {
                listeners.forEach(LabResultsOverviewListener::onRequestMoreData);
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }
        return paginatedLabResultsTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Built with the record language property, so its message follows language changes.
            loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return loadingMask;
    }

    protected LoadingMask getDetailsPaneLoadingMask(){
        if(detailsPaneLoadingMask == null){
            detailsPaneLoadingMask = new LoadingMask(recordLanguageProperty());
        }
        return detailsPaneLoadingMask;
    }

    /**
     * Builds the content
     */
    private void buildContents() {
        // Order matters: overview layout at the bottom, legend box above it and the loading mask
        // on top of all.
        getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
    }

    /**
     * Returns a instance of the overviewlayout
     */
    private OverviewLayout<FXLabResult> getOverviewLayout() {
        if (overviewLayout == null) {
            // The selection callback sends each selected lab result on to every listener; the
            // callback's return value is always null.
            OverviewLayout<FXLabResult> layout = new OverviewLayout<>(getPaginatedLabResultsTable(), getDetailsStackPane(), labResult -> {
                listeners.forEach(l -> l.onLabResultSelected(labResult));
                return null;
            });

            overviewLayout = layout;
        }
        // Applied on every call, including each time the legend's height changes, not only when
        // the layout is first built.
        I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
        return overviewLayout;
    }

    /**
     * Builds the legendbox
     */
    private Node buildLegendBox() {
        // A new legend box is built on every call; buildContents() calls this once, during init().
        HBox legendBox = new HBox();
        legendBox.setSpacing(PIXELS_10);
        legendBox.setPrefHeight(PIXELS_40);
        legendBox.setMaxHeight(PIXELS_40);
        legendBox.setMaxWidth(scaleEmsToScreen(40d));
        legendBox.setPadding(new Insets(0, 0, PIXELS_20, 0));
        legendBox.setAlignment(Pos.TOP_LEFT);
        legendBox.getStyleClass().add("legend-box");
        legendBox.getChildren().addAll(getLabParameterSearchBox(), getFinalButton(), getIntermediateButton());
        // Whenever the legend's height changes, the table is padded by that many pixels, so the
        // legend overlay does not cover its top rows.
        legendBox.heightProperty().addListener((ChangeListener<Number>) (observable, oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));
        return legendBox;
    }

    private ResultCodeDropup getLabParameterSearchBox() {
        if (labParameterSearchBox == null) {
            // Built once with the owner stage; at most ten suggestions are shown, and the box
            // opens downward.
            ResultCodeDropup dropup = new ResultCodeDropup(root);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setPrefWidth(scaleEmsToScreen(15.833));
            dropup.searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding("labSearch.individiualParameter", recordLanguageProperty()));

            // Both the action event and every text change start a quick search, so typing searches
            // as the user types.
            dropup.setOnAction(event -> doQuickSearch());
            dropup.textProperty().addListener((InvalidationListener) arg0 -> doQuickSearch());
            dropup.setOnSelectedAction(selectedLabParameter -> {
                // A selection is forwarded only if it is in the box's current data, and the box is
                // always cleared afterwards.
                if (dropup.getData().contains(selectedLabParameter)) {
                    FXSearchResultCodeRequest searchResultCodeRequest = new FXSearchResultCodeRequest();
                    searchResultCodeRequest.setSearchResultCode(selectedLabParameter.getSearchResultCode());
                    listeners.forEach(l -> l.onResultCodeSelected(searchResultCodeRequest));
                }
                dropup.clear();
                return null;
            });

            labParameterSearchBox = dropup;
        }
        return labParameterSearchBox;
    }

    /**
     * Builds a togglebutton based on the selected status
     */
    private ToggleButton buildToggleButton(final LabResultStatusType status) {
        // Label and tooltip use the same translation key, taken from the status.
        ToggleButton toggleButton = I18N(new ToggleButton(), buildTypeLabelTextKey(status), recordLanguageProperty());
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.getStyleClass().add("graphic-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);

        //set the graphic
        toggleButton.setGraphic(buildTypeIcon(status));
        toggleButton.setTooltip(I18N(new Tooltip(), buildTypeLabelTextKey(status), recordLanguageProperty()));
        // Listeners get the status together with the button's new selected state, which is false
        // when the user clicks an already selected toggle.
        toggleButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onLabResultStatusTypeClicked(status, toggleButton.selectedProperty().get())));
        return toggleButton;
    }

    /**
     * Detailspane for the selected lab result
     */
    private FXLabResultDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            FXLabResultDetailsPane pane = new FXLabResultDetailsPane(context, previewBrowserEngine);
            // This overview gets the details pane's callbacks, such as conclusion changes,
            // hyperlinks and print requests.
            pane.addListener(this);
            pane.getLetterContentDetailsPane().addListener(this);
            pane.setFromOverview(true);
            pane.setPadding(new Insets(15));
            // The weak wrapper still works because the handler field strongly refers to the lambda
            // for as long as this overview lives.
            pane.getDetailsButton().setOnAction(new WeakEventHandler<>(detailsEventHandler));

            //edit button
            pane.getEditButton().setOnAction(actionEvent -> listeners.forEach(l -> l.onLabResultEdit(getLabResultsTable().getSelectionModel().getSelectedItem())));

            // delete button
            pane.getDeleteButton().setOnAction(deleteEventHandler);

            // The print control's selected preference picks which listener callback runs.
            pane.getPrintControl().setOnAction(event -> {
                PrintPreferenceType preference = pane.getPrintControl().getSelectedValue();
                handlePrintControlAction(preference);
            });
            detailsPane = pane;
        }
        return detailsPane;
    }

    private void handlePrintControlAction(PrintPreferenceType preference) {
        // The control is expected to always have a selection when its action fires; a null
        // preference always throws.
        if (preference == null) {
            throw new NullPointerException("Shouldn't be able to press the button without selecting a preference");
        }

        switch (preference) {
            case HELENA:
                listeners.forEach(LabResultsOverviewListener::onHelenaExportRequest);
                break;
            case PRINT:
                listeners.forEach(LabResultsOverviewListener::onLabResultPrint);
                break;
            case PDF:
                listeners.forEach(LabResultsOverviewListener::onLabResultPrintPDF);
                break;
            // Preferences other than HELENA, PRINT and PDF always throw.
            default:
                throw new IllegalStateException("Unsupported preference selected : " + preference);
        }
    }

    private StackPane getDetailsStackPane(){
        if(detailsStackPane == null){
            FXLabResultDetailsPane pane = getDetailsPane();
            // The mask is added after the pane, so it sits on top of it; bindSize is applied to
            // the stack pane and the details pane.
            detailsStackPane = new StackPane(pane, getDetailsPaneLoadingMask());
            bindSize(detailsStackPane, pane);
        }
        return detailsStackPane;
    }

    private ContextMenu buildContextMenu(final List<? extends FXLabResult> labResults) {
        ContextMenu actionMenu = new ContextMenu();
        MenuItem editMenuItem = I18N(new MenuItem(), "labs.rightclick.edit", recordLanguageProperty());
        editMenuItem.setGraphic(getLabel("ui-icon-edit"));
        // Edits only the selection model's single selected item, even though delete acts on the
        // whole selection.
        editMenuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onLabResultEdit(getLabResultsTable().getSelectionModel().getSelectedItem())));

        MenuItem deleteMenuItem = I18N(new MenuItem(), "labs.rightclick.delete", recordLanguageProperty());
        deleteMenuItem.setGraphic(getLabel("ui-icon-delete"));
        deleteMenuItem.setOnAction(deleteEventHandler);

        // Items that the access attributes deny are disabled, not hidden.
        viewManager.applyAccessAttributes(editMenuItem, getUpdateAccessAttributes(), ViewAccessAction.DISABLE);
        viewManager.applyAccessAttributes(deleteMenuItem, getDeleteAccessAttributes(), ViewAccessAction.DISABLE);

        actionMenu.getItems().addAll(editMenuItem, deleteMenuItem);
        // labResults is the live selection list, so its size is checked when the menu opens; for
        // example, two selected rows disable edit but keep delete.
        actionMenu.setOnShowing(windowEvent -> editMenuItem.setDisable(labResults.size() > 1));
        return actionMenu;

    }

    /**
     * Builds the status icon for the given lab result type
     */
    private Node buildTypeIcon(final LabResultStatusType item) {
        // Null is returned for any status other than FINAL or INTERMEDIATE, so such a cell or
        // button has no icon.
        Circle circle = null;
        if (item == LabResultStatusType.FINAL) {
            circle = new Circle();
            circle.setRadius(scaleEmsToScreen(0.5));
            circle.setFill(Color.web("#5FD095"));
            circle.setStroke(Color.web("#FFFFFF"));
            circle.getStyleClass().add("greenEffect");
        } else if (item == LabResultStatusType.INTERMEDIATE) {
            circle = new Circle();
            circle.setRadius(scaleEmsToScreen(0.5));
            circle.setFill(Color.web("#D9D900"));
            circle.setStroke(Color.web("#FFFFFF"));
            circle.getStyleClass().add("yellowEffect");
        }
        return circle;
    }

    /**
     * returns a string based on the selected lab result type
     */
    private String buildTypeLabelTextKey(final LabResultStatusType item) {
        String s;
        // Maps each status to the translation key used for its label and tooltip.
        switch (item) {
            case FINAL:
                s = "lab.overview.complete";
                break;
            case INTERMEDIATE:
                s = "lab.overview.incomplete";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }
    //endregion

    /**
     * Delete event handler
     */
    private final EventHandler<ActionEvent> deleteEventHandler = actionEvent -> onDeleteLabResults();

    /**
     * What happens when the user tries to delete labresults
     *
     */
    private void onDeleteLabResults() {
        // Listeners decide what to delete; they can read the selection through
        // getSelectedRecords().
        listeners.forEach(LabResultsOverviewListener::onDelete);
    }

    /**
     * Details event handler
     */
    private final EventHandler<ActionEvent> detailsEventHandler = actionEvent -> listeners.forEach(l -> l.onLabResultDetailsClicked());

    /**
     * Binds the details pane and the patient together.
     *
     * @param detailsPane the details pane
     * @param patient     the patient
     */
    private void bindDetailsPanePatientProperties(FXLabResultDetailsPane detailsPane, FXPatient patient) {
        if(patient != null && detailsPane != null) {
            // Episodes and health approaches come from the patient's context as one-way bindings,
            // so the pane follows changes there.
            Context.PatientContext patientContext = this.context.getPatientContext(patient);
            detailsPane.episodesProperty().bind(patientContext.episodesProperty());
            detailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
            // The Helena fields' visibility is bound through the context for this patient.
            context.bindHelenaPropertyFor(detailsPane.showHelenaFieldsProperty(), patient);
        }
    }

    /**
     * Unbinds the details pane and the patient
     *
     * @param detailsPane the details pane
     */
    private void unbindDetailsPanePatientProperties(FXLabResultDetailsPane detailsPane) {
        if(detailsPane != null) {
            detailsPane.episodesProperty().unbind();
            // Unbinding keeps the last bound value, so it is reset to null explicitly, and the
            // same is done for health approaches.
            detailsPane.setEpisodes(null);
            detailsPane.healthApproachesProperty().unbind();
            detailsPane.setHealthApproaches(null);
            // Passing null here rebinds the Helena property with no patient.
            context.bindHelenaPropertyFor(detailsPane.showHelenaFieldsProperty(), null);
        }
    }

    private void doQuickSearch() {
        String key = getLabParameterSearchBox().getText();
        // A non-blank key is sent to the listeners, whose answer comes back through
        // setResultCodeSearchResult; a blank key clears the box instead.
        if (StringUtils.isNotBlank(key)) {
            listeners.forEach(l -> l.onResultCodeQuickSearch(key));
        } else {
            getLabParameterSearchBox().clear();
        }
    }
}
