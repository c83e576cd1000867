/*
 * Shows a patient's lab results as a spreadsheet, filtered either by a parameter set chosen from a
 * drop-down or by a single result code. Activation pushes cached state to the two views, registers
 * listeners and loads the set list asynchronously; the first set is then selected and loaded when
 * nothing was loaded before. Each load builds a fresh PaginatedRequest, fetches a page through
 * doAsync, flattens the responses into entries and rebuilds the spreadsheet rows, and later pages
 * are appended on request or while the view still needs rows. The loadDataInProgress flag lets
 * only one page load run at a time, quick searches run one at a time with a single pending key,
 * and export and print work on the rows current at click time.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.controller.LabResultsSetsController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.ResultCodeService;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LabResultsSetsButtonBarView;
import be.seldetor.emr.client.view.LabResultsSetsButtonBarViewListener;
import be.seldetor.emr.client.view.LabResultsSetsView;
import be.seldetor.emr.client.view.LabResultsSetsViewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXIndexedLabResultSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultSetsCellData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;

import com.csvreader.CsvWriter;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The lab results view controller implementation. In this view all lab results are shown in spreadsheet view
 */
public class LabResultsSetsControllerImpl extends ControllerImpl
        implements LabResultsSetsController, LabResultsSetsViewListener, LabResultsSetsButtonBarViewListener, HistoryPopUpControllerListener {

    /**
     * The CSV export writes a temporary .csv file, encoded as Windows-1252, with semicolons
     * between fields.
     */
    private static final String FILE_EXTENSION = ".csv";
    private static final String WINDOWS_1252 = "windows-1252";
    private static final char CSV_DELIMITER = ';';

    protected final LabResultsSetsView labResultsSetsView;
    protected final LabResultsSetsButtonBarView labResultsSetsButtonBarView;
    protected final HostServicesDelegate hostServicesDelegate;

    protected final HistoryPopUpController historyPopUpController;
    protected final ActiveControllerHelper activeControllerHelper;

    private FXPatient patient;
    /**
     * Sets offered in the drop-down; loadLabResultSets always puts the all-parameters set for the
     * record language first.
     */
    private List<BuiltInParameterSet> labResultSets;
    /**
     * Paging cursor shared by the first load of a filter and all its later pages; it is replaced
     * whenever a new set or result code is chosen and updated with each page's lab results.
     */
    private PaginatedRequest paginatedRequest;
    private BuiltInParameterSet selectedLabResultsSet;
    /**
     * Becomes true once a page comes back empty, and is mirrored to the view.
     */
    private boolean noMoreData;
    /**
     * Flattened entries of all pages loaded so far for the current filter; onRequestMoreData
     * appends to this list in place.
     */
    private List<FXLabResultEntry> labResultEntries;
    /**
     * Rows derived from labResultEntries in the record language; they are never set on their own
     * except to push them to the view.
     */
    private List<FXLabResultSetsRowData> spreadsheetData;
    /**
     * Whether cells show expanded content; onExpand toggles it, and export and print receive it.
     */
    private boolean expanded;

    /**
     * Flag indicating if a load data operation is in progress
     */
    private boolean loadDataInProgress;
    private Language recordLanguage;

    /**
     * While a quick search runs, a new key is stored in pendingResultCodeQuickSearchKey; only the
     * latest one survives, and it is replayed afterwards.
     */
    private boolean quickSearchInProgress;
    private String pendingResultCodeQuickSearchKey;

    @Inject
    public LabResultsSetsControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                        final LabResultsSetsView labResultsSetsView, final LabResultsSetsButtonBarView labResultsSetsButtonBarView,
                                        final HostServicesDelegate hostServicesDelegate,
                                        final HistoryPopUpController historyPopUpController) {
        super(injector, context, dialogs, labResultsSetsView);

        this.labResultsSetsView = labResultsSetsView;
        this.labResultsSetsButtonBarView = labResultsSetsButtonBarView;
        this.hostServicesDelegate = hostServicesDelegate;
        this.historyPopUpController = historyPopUpController;
        // Activates the history pop-up as a child controller and deactivates it when the pop-up
        // reports it has closed.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() {
        super.activate();

        // The setters only forward to the views while the controller is active, so values kept
        // while inactive are pushed here, before the views are attached.
        updateViewDisable(isViewDisable());

        labResultsSetsView.setRecordLanguage(getRecordLanguage());
        labResultsSetsButtonBarView.setRecordLanguage(getRecordLanguage());

        labResultsSetsButtonBarView.setExpanded(isExpanded());
        labResultsSetsView.setNoMoreData(isNoMoreData());
        labResultsSetsView.setExpanded(isExpanded());

        // Loads the drop-down asynchronously; its callback starts the first onFilterSet only when
        // no rows are cached.
        loadLabResultSets();

        historyPopUpController.addListener(this);
        labResultsSetsView.addListener(this);
        labResultsSetsButtonBarView.addListener(this);

        labResultsSetsButtonBarView.attach();
        // Rows kept from an earlier activation are shown again without reloading.
        labResultsSetsView.setSpreadsheetData(getSpreadsheetData());
        labResultsSetsView.attach();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivate() {
        labResultsSetsButtonBarView.detach();
        labResultsSetsView.detach();

        labResultsSetsView.removeListener(this);
        labResultsSetsButtonBarView.removeListener(this);

        // The views are cleared, but the controller's own fields keep their data, so a later
        // activate restores the same spreadsheet.
        labResultsSetsView.setSpreadsheetData(null);
        labResultsSetsView.setExpanded(false);
        labResultsSetsView.setNoMoreData(false);
        labResultsSetsView.setSelectedLabResultSet(null);
        labResultsSetsView.setLabResultSets(null);

        labResultsSetsButtonBarView.setExpanded(false);
        historyPopUpController.removeListener(this);

        updateViewDisable(false);

        super.deactivate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFilterSet(final BuiltInParameterSet selectedLabResultSet) {
        if (isActive()) {
            // A parameter-set filter replaces any result-code search, so the search text is
            // cleared and the result-code request dropped, and later pages follow the set.
            labResultsSetsView.setText(StringUtils.EMPTY);
        }
        setSelectedLabResultSet(selectedLabResultSet);
        setSearchResultCodeRequest(null);

        // If a load is already running, no new load starts, although the selection has already
        // been updated.
        if (selectedLabResultSet != null && !isLoadDataInProgress()) {
            setLoadDataInProgress(true);
            FXPatient patient = getPatient();
            Long labResultsSetId = selectedLabResultSet.getId();

            // A new PaginatedRequest restarts paging from the first page; the callback updates
            // this same object and onRequestMoreData reuses it.
            PaginatedRequest paginatedRequest = new PaginatedRequest();
            setPaginatedRequest(paginatedRequest);

            FXParameterSetSearchRequest parameterSetSearchRequest = new FXParameterSetSearchRequest();

            // A set with a null id leaves the request without a set id.
            if (labResultsSetId != null) {
                parameterSetSearchRequest.setParameterSetId(labResultsSetId);
            }

            parameterSetSearchRequest.setPaginatedRequest(paginatedRequest);

            doAsync(() -> {
                // ALL_NL and ALL_FR both mean every parameter, so they go through
                // findAllParameters instead of a query by set.
                if (selectedLabResultSet == BuiltInParameterSet.ALL_NL || selectedLabResultSet == BuiltInParameterSet.ALL_FR) {
                    return injector.getInstance(LabResultService.class).findAllParameters(patient, parameterSetSearchRequest);
                } else {
                    return injector.getInstance(LabResultService.class).findByParameterSet(patient, parameterSetSearchRequest);
                }
            }, searchResponses -> {
                //FIRE FIRST TIME
                setLoadDataInProgress(false);

                //noinspection ConstantConditions
                paginatedRequest.updateWithResults(searchResponses.stream().map(FXIndexedLabResultSearchResponse::getLabResult).collect(Collectors.toList()));

                // Replaces the entries instead of appending to them, which also rebuilds the
                // spreadsheet rows.
                setLabResultEntries(searchResponses.stream().flatMap(resp -> resp.getLabResultEntries().stream()).collect(Collectors.toList()));

                // An empty first page marks the end of data at once.
                setNoMoreData(searchResponses.isEmpty());

                if (isActive() && labResultsSetsView.needsMoreData()) {
                    //Update will not happen -> fire the load more data event
                    onRequestMoreData();
                }

                // A quick search that arrived while this load was running is replayed now.
                if (StringUtils.isNotBlank(pendingResultCodeQuickSearchKey)) {
                    onResultCodeQuickSearch(pendingResultCodeQuickSearchKey);
                }
            });
        }
    }

    @Override
    public void onRequestMoreData() {
        // Continues paging for whichever filter is active; a result-code request takes priority
        // over the selected set, and both reuse the cursor that earlier callbacks have updated.
        BuiltInParameterSet selectedLabResultSet = getSelectedLabResultSet();
        FXSearchResultCodeRequest searchResultCodeRequest = getSearchResultCodeRequest();
        PaginatedRequest paginatedRequest = getPaginatedRequest();
        boolean isParameterSetRequest = selectedLabResultSet != null;
        boolean isResultCodeRequest = searchResultCodeRequest != null;
        FXParameterSetSearchRequest parameterSetSearchRequest = isParameterSetRequest ? new FXParameterSetSearchRequest() : null;
        // The parameter-set request is only filled in when no result-code request is active.
        if (!isResultCodeRequest && parameterSetSearchRequest != null) {
            Long labResultSetId = selectedLabResultSet != null ? selectedLabResultSet.getId() : null;

            if (labResultSetId != null) {
                parameterSetSearchRequest.setParameterSetId(labResultSetId);
            }

            parameterSetSearchRequest.setPaginatedRequest(paginatedRequest);
        }

        FXSearchResultCodeRequest resultCodeRequest = searchResultCodeRequest != null ? new FXSearchResultCodeRequest() : null;
        if (isResultCodeRequest) {
            resultCodeRequest.setSearchResultCode(searchResultCodeRequest.getSearchResultCode());
            resultCodeRequest.setPaginatedRequest(paginatedRequest);
        }

        // Nothing happens when there is no filter at all, or while another load is running.
        if ((isParameterSetRequest || isResultCodeRequest) && !isLoadDataInProgress()) {
            setLoadDataInProgress(true);
            FXPatient patient = getPatient();
            // The list held at request time is captured here and extended in the callback.
            List<FXLabResultEntry> currentEntries = getLabResultEntries();

            if (isActive()) {
                labResultsSetsView.showLoadMoreDataIndicator(true);
            }
            doAsync(() -> {
                // Result-code paging goes through the stored request, which onResultCodeSelected
                // already gave the current PaginatedRequest.
                if (isResultCodeRequest) {
                    return injector.getInstance(LabResultService.class).findByResultCode(patient, resultCodeRequest);
                } else if (selectedLabResultSet == BuiltInParameterSet.ALL_NL || selectedLabResultSet == BuiltInParameterSet.ALL_FR) {
                    return injector.getInstance(LabResultService.class).findAllParameters(patient, parameterSetSearchRequest);
                } else {
                    return injector.getInstance(LabResultService.class).findByParameterSet(patient, parameterSetSearchRequest);
                }
            }, searchResponses -> {
                if (isActive()) {
                    labResultsSetsView.showLoadMoreDataIndicator(false);
                }
                setLoadDataInProgress(false);
                //noinspection ConstantConditions
                paginatedRequest.updateWithResults(searchResponses.stream().map(FXIndexedLabResultSearchResponse::getLabResult).collect(Collectors.toList()));

                List<FXLabResultEntry> currentList = searchResponses.stream()
                        .flatMap(resp -> resp.getLabResultEntries().stream()).collect(Collectors.toList());

                // An empty page leaves the entries as they are, so the rows are not rebuilt.
                if (CollectionUtils.isNotEmpty(currentList)) {
                    currentEntries.addAll(currentList);
                    setLabResultEntries(currentEntries);
                }

                setNoMoreData(searchResponses.isEmpty());

                if (isActive() && labResultsSetsView.needsMoreData()) {
                    //Update will not happen -> fire the load more data event
                    onRequestMoreData();
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onExportCsv() {
        // The view stays disabled until the file is opened; the rows and the expanded flag are
        // read now, so the background task uses the values from click time.
        setViewDisable(true);

        List<FXLabResultSetsRowData> spreadsheetData = getSpreadsheetData();
        boolean expanded = isExpanded();

        doAsync(() -> {
            final File file = FileUtils.createTmpFile("export", FILE_EXTENSION, true);

            try (FileOutputStream fos = new FileOutputStream(file)) {
                //noinspection ConstantConditions
                CsvWriter csvWriter = new CsvWriter(fos, CSV_DELIMITER, Charset.forName(WINDOWS_1252));

                // Each spreadsheet row becomes one CSV record and each cell one field, built with
                // the expanded flag, so the export matches the mode shown on screen.
                for (FXLabResultSetsRowData row : spreadsheetData) {
                    for (FXLabResultSetsCellData cell : row.getCells()) {
                        csvWriter.write(LabResultUtils.buildLabResultSetsCellContent(cell, expanded, true));
                    }
                    csvWriter.endRecord();
                }

                // Closing the writer flushes the buffered records before the file is returned and
                // opened.
                csvWriter.close();
            }

            return file;
        }, file -> {
            setViewDisable(false);
            hostServicesDelegate.showDocument(file);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrint() {
        // With no rows nothing is printed, but the callback still enables the view again.
        setViewDisable(true);

        List<FXLabResultSetsRowData> spreadsheetData = getSpreadsheetData();
        boolean expanded = isExpanded();
        FXPatient patient = getPatient();

        doAsync(() -> {
            if (CollectionUtils.isNotEmpty(spreadsheetData)) {
                // Builds the PDF from the rows, the expanded flag and the patient, then sends it
                // to the printer.
                File pdf = injector.getInstance(PDFCreationService.class).createLabResultSets(spreadsheetData, expanded, patient);

                injector.getInstance(PrinterService.class).printLetter(pdf);
            }
            return null;
        }, v -> setViewDisable(false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShowHistory(final Long resultCodeId) {
        // Opens the history pop-up for a stored result code id; the overload below does the same
        // for a custom code value.
        historyPopUpController.setResultCode(resultCodeId);
        historyPopUpController.setFromParameterView(true);
        activeControllerHelper.activateController(historyPopUpController);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShowHistory(final String customResultCodeValue) {
        historyPopUpController.setCustomResultCode(customResultCodeValue);
        historyPopUpController.setFromParameterView(true);
        activeControllerHelper.activateController(historyPopUpController);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onExpand() {
        // Toggling goes through setExpanded, which updates both views; the spreadsheet is then
        // redrawn in the new cell mode.
        setExpanded(!expanded);
        if (isActive()) {
            labResultsSetsView.updateSpreadsheet();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onParametersHistoryClose() {
        // Called by the history pop-up when it closes, so the child controller is deactivated and
        // the helper reset.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reloadLabResults() {
        // Reloads the current set from the first page; this drops any result-code filter, because
        // onFilterSet clears it.
        onFilterSet(getSelectedLabResultSet());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResultCodeSelected(final FXSearchResultCodeRequest searchResultCodeRequest) {
        // Switches the spreadsheet to one result code; the drop-down shows the all-parameters set
        // for the record language, while paging goes through findByResultCode.
        setSearchResultCodeRequest(searchResultCodeRequest);

        if (getRecordLanguage() == Language.FR) {
            setSelectedLabResultSet(BuiltInParameterSet.ALL_FR);
        } else {
            setSelectedLabResultSet(BuiltInParameterSet.ALL_NL);
        }

        // Unlike onFilterSet, this load does not check loadDataInProgress first; it sets the flag
        // and disables the view itself.
        setViewDisable(true);
        setLoadDataInProgress(true);

        FXPatient patient = getPatient();

        PaginatedRequest paginatedRequest = new PaginatedRequest();
        setPaginatedRequest(paginatedRequest);

        // The caller's request object receives the new cursor and is stored, so onRequestMoreData
        // reuses it for later pages.
        searchResultCodeRequest.setPaginatedRequest(paginatedRequest);
        doAsync(() -> {
            //noinspection ConstantConditions
            return injector.getInstance(LabResultService.class).findByResultCode(patient, searchResultCodeRequest);
        }, searchResponses -> {
            // FIRE FIRST TIME
            setViewDisable(false);
            setLoadDataInProgress(false);

            setNoMoreData(searchResponses.isEmpty());
            if (isActive()) {
                FXSearchResultCode searchResultCode = searchResultCodeRequest.getSearchResultCode();
                // The search text shows the code's Dutch description when the record language is
                // NL, and the French one otherwise.
                labResultsSetsView.setText(getRecordLanguage() == Language.NL ? searchResultCode.getDescriptionNL() : searchResultCode.getDescriptionFR());
            }

            //noinspection ConstantConditions
            paginatedRequest.updateWithResults(searchResponses.stream().map(FXIndexedLabResultSearchResponse::getLabResult).collect(Collectors.toList()));

            setLabResultEntries(searchResponses.stream().flatMap(resp -> resp.getLabResultEntries().stream()).collect(Collectors.toList()));

            if (isActive() && labResultsSetsView.needsMoreData()) {
                //Update will not happen -> fire the load more data event
                onRequestMoreData();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResultCodeQuickSearch(final String key) {
        // Runs at once when neither a quick search nor a data load is running; otherwise only the
        // latest key is kept, so typing a, ab and then abc during a search leaves just abc to run.
        if (!quickSearchInProgress && !loadDataInProgress) {
            quickSearchInProgress = true;
            doResultCodeQuickSearch(key);
        } else {
            pendingResultCodeQuickSearchKey = key;
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPatient(final FXPatient patient) {
        // The history pop-up gets the same patient; a non-null patient also sets the record
        // language from its patient context, which picks the drop-down sets and the descriptions.
        this.patient = patient;
        historyPopUpController.setPatient(patient);
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public List<BuiltInParameterSet> getLabResultsSets() {
        return labResultSets;
    }

    public void setLabResultSets(final List<BuiltInParameterSet> labResultsSets) {
        this.labResultSets = labResultsSets;
        if (isActive()) {
            labResultsSetsView.setLabResultSets(labResultsSets);
        }
    }

    public PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    public void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    public BuiltInParameterSet getSelectedLabResultSet() {
        return selectedLabResultsSet;
    }

    public void setSelectedLabResultSet(final BuiltInParameterSet labResultSet) {
        this.selectedLabResultsSet = labResultSet;
        // The view only receives a selection that is one of the loaded sets, so a selection made
        // before the list arrives is stored but not shown.
        if (isActive() && getLabResultsSets() != null && getLabResultsSets().contains(labResultSet)) {
            labResultsSetsView.setSelectedLabResultSet(labResultSet);
        }
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(final boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (isActive()) {
            labResultsSetsView.setNoMoreData(noMoreData);
        }
    }

    public List<FXLabResultEntry> getLabResultEntries() {
        return labResultEntries;
    }

    public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
        this.labResultEntries = labResultEntries;
        // Every change of entries rebuilds the spreadsheet rows in the record language and pushes
        // them to the view.
        setSpreadsheetData(LabResultUtils.getLabResultSets(labResultEntries, getRecordLanguage()));
    }

    public List<FXLabResultSetsRowData> getSpreadsheetData() {
        return spreadsheetData;
    }

    public void setSpreadsheetData(final List<FXLabResultSetsRowData> spreadsheetData) {
        this.spreadsheetData = spreadsheetData;
        if (isActive()) {
            labResultsSetsView.setSpreadsheetData(spreadsheetData);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
        if (isActive()) {
            labResultsSetsButtonBarView.setExpanded(expanded);
            labResultsSetsView.setExpanded(expanded);
        }
    }

    protected void loadLabResultSets() {
        // Needs a patient with a person; gender and age are read on the calling thread, before the
        // async lookup.
        setViewDisable(true);

        Language language = getRecordLanguage();
        //noinspection ConstantConditions
        Gender gender = getPatient().getPerson().getGender();
        //noinspection ConstantConditions
        Integer age = DateTimeUtils.getAge(getPatient().getPerson().getBirthDate());

        doAsync(() -> {
            // The all-parameters set for the record language always comes first, followed by the
            // sets the lookup returns for language, age and gender.
            List<BuiltInParameterSet> labResultSets = new ArrayList<>();
            if (language == Language.FR) {
                labResultSets.add(BuiltInParameterSet.ALL_FR);
            } else {
                labResultSets.add(BuiltInParameterSet.ALL_NL);
            }

            labResultSets.addAll(injector.getInstance(LookupService.class).findLabResultSetsForDropDown(language, age, gender));
            return labResultSets;
        }, labResultSets -> {
            setViewDisable(false);
            setLabResultSets(labResultSets);
            // An earlier selection is kept; otherwise index 0, the all-parameters set, is
            // selected.
            setSelectedLabResultSet(getSelectedLabResultSet() != null ? getSelectedLabResultSet() : labResultSets.get(0));
            // The first load only runs when no rows are cached and no result-code search is
            // active, so reactivation keeps the earlier spreadsheet.
            if (getSpreadsheetData() == null && getSearchResultCodeRequest() == null) {
                onFilterSet(getSelectedLabResultSet());
            }
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            labResultsSetsView.setRecordLanguage(recordLanguage);
            labResultsSetsButtonBarView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * A blank key while a result-code filter is active brings back the all-parameters listing
     * through onFilterSet, and the quick-search slot is freed first.
     */
    private void doResultCodeQuickSearch(final String key) {
        Language recordLanguage = getRecordLanguage();

        //Check for empty query if this is the case we can restore the current first page
        if (StringUtils.isBlank(key) && searchResultCodeRequest != null) {
            quickSearchInProgress = false;
            onFilterSet(recordLanguage == Language.NL ? BuiltInParameterSet.ALL_NL : BuiltInParameterSet.ALL_FR);
        } else {
            doAsync(() -> {
                // Keys shorter than two characters give an empty result without calling the
                // service; "a" yields nothing, while "ab" is normalized and searched.
                if (key.length() < 2) {
                    return Collections.<be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse>emptyList();
                } else {
                    return injector.getInstance(ResultCodeService.class).quickSearch(AdvancedStringUtils.normalizeString(key), recordLanguage);
                }
            }, value -> {
                if (isActive()) {
                    labResultsSetsView.setResultCodeSearchResult(value);
                }

                // A key that arrived during this search runs next, with quickSearchInProgress
                // still true; the slot is released only when no key is pending.
                String pendingKey = pendingResultCodeQuickSearchKey;
                if (pendingKey != null) {
                    pendingResultCodeQuickSearchKey = null;
                    this.doResultCodeQuickSearch(pendingKey);
                } else {
                    quickSearchInProgress = false;
                }
            }, value -> {
                // On failure the pending key is dropped and the slot released before the shared
                // failure handling runs.
                pendingResultCodeQuickSearchKey = null;
                quickSearchInProgress = false;
                onFailure.response(value);

            });
        }
    }

    private FXSearchResultCodeRequest getSearchResultCodeRequest() {
        return this.searchResultCodeRequest;
    }

    private void setSearchResultCodeRequest(final FXSearchResultCodeRequest searchResultCodeRequest) {
        this.searchResultCodeRequest = searchResultCodeRequest;
    }

    /**
     * The active result-code filter, null while the spreadsheet is filtered by parameter set;
     * onResultCodeSelected sets it and onFilterSet clears it.
     */
    private FXSearchResultCodeRequest searchResultCodeRequest;

    private boolean isLoadDataInProgress() {
        return loadDataInProgress;
    }

    protected void setLoadDataInProgress(final boolean loadDataInProgress) {
        this.loadDataInProgress = loadDataInProgress;
    }
}
