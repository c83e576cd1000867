/*
 * Coordinates a medication search screen: it receives search requests from the view, runs the
 * lookups in the background and hands the ranked results to the result controller, whose add
 * events it forwards to its own listeners. Only one quick search or hierarchy search runs at a
 * time. While one runs, the latest request is stored as pending and is started when the running
 * one completes. Ranking data is loaded once, cached in a field and reused by later searches.
 * Settings such as language, hierarchy items and contact-screen mode are stored at any time but
 * are pushed to the view only while the controller is active; activate pushes the stored values.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SearchMedicationController;
import be.seldetor.emr.client.controller.SearchMedicationControllerListener;
import be.seldetor.emr.client.controller.SearchMedicationResultController;
import be.seldetor.emr.client.controller.SearchMedicationResultControllerListener;
import be.seldetor.emr.client.controls.model.FXMedicationQuickSearchData;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.MedicationCodeRankService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.MedicationRank;
import be.seldetor.emr.client.utils.MedicationSortUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchMedicationView;
import be.seldetor.emr.client.view.SearchMedicationViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.CreateMedicationSearchResultVisitor;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SearchMedicationControllerImpl extends ControllerWithListenersImpl<SearchMedicationControllerListener> implements SearchMedicationController, SearchMedicationResultControllerListener, SearchMedicationViewListener {

    private static final Logger LOG = Logger.getLogger(SearchMedicationControllerImpl.class.getName());
    private final SearchMedicationView searchMedicationView;
    private final SearchMedicationResultController searchMedicationResultController;
    /**
     * Used only to convert custom medication template items into search results in
     * doMedicationQuickSearch.
     */
    private final CreateMedicationSearchResultVisitor createMedicationSearchResultVisitor = new CreateMedicationSearchResultVisitor();
    // use mutable collection that can be cleared and/or refilled
    private final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
    /**
     * Already filtered to vaccination codes when searchVaccination was set at the time
     * setHierarchyItems ran.
     */
    private List<HierarchyItem> hierarchyItems;
    /**
     * Latest search term that arrived while a search was running; a new request overwrites it, so
     * only the most recent one is replayed.
     */
    private String pendingMedicationQuickSearchKey;
    /**
     * Full request that goes with the pending term for medication quick searches; hierarchy
     * searches set only the key.
     */
    private FXMedicationQuickSearchData pendingMedicationQuickSearchData;
    /**
     * Cache of medication ranks; stays null until the first rank lookup completes and is then
     * reused for every later sort.
     */
    private Map<String, MedicationRank> rankings;
    /**
     * Set before a search starts and cleared only when it completes with no pending request; while
     * it is true, new requests are queued rather than started.
     */
    private boolean quickSearchInProgress;
    private boolean fromContactScreen;
    private boolean searchVaccination = false;
    /**
     * Null until getLanguage falls back to the user language or setPatient sets it.
     */
    private Language language;
    private boolean searchPrescribableOnly;

    @Inject
    public SearchMedicationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final SearchMedicationView searchMedicationView, final SearchMedicationResultController searchMedicationResultController) {
        super(injector, context, dialogs, searchMedicationView);
        this.searchMedicationView = searchMedicationView;
        this.searchMedicationResultController = searchMedicationResultController;
        // Registered once for the controller's lifetime, whereas the view listener is added in
        // activate and removed in deactivate.
        searchMedicationResultController.addListener(this);
    }

    @Override
    public void activate() {
        // The view is wired up only after the base activation, then the values stored while
        // inactive are pushed to it before the result controller is activated.
        super.activate();

        setSearchVaccination(isSearchVaccination());

        searchMedicationView.setFromContactScreen(isFromContactScreen());
        searchMedicationView.setLanguage(this.getLanguage());
        searchMedicationView.addListener(this);
        searchMedicationView.attach();
        searchMedicationView.setHierarchyItems(this.getHierarchyItems());
        searchMedicationView.hideMedicationSearchPopup();
        searchMedicationView.initializeSearchFilter(context.getClientConfigurationData().getMedicationSearchFilters());
        searchMedicationResultController.activate();

        setSearchResults(new ArrayList<>(getSearchResults()));
    }

    @Override
    public void deactivate() {
        // Teardown runs roughly in reverse order of activate: results are cleared first so the
        // result controller is emptied before it is deactivated.
        this.setSearchResults(null);
        searchMedicationResultController.deactivate();

        searchMedicationView.setFromContactScreen(false);
        searchMedicationView.setHierarchyItems(null);
        searchMedicationView.detach();
        searchMedicationView.removeListener(this);

        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A patient's record language takes priority over the user language; with a null patient
        // the controller falls back to the user language.
        searchMedicationResultController.setPatient(patient);

        if (patient != null) {
            this.setLanguage(context.getPatientContext(patient).getRecordLanguage());
        } else {
            this.setLanguage(context.getUserLanguage());
        }

    }

    @Override
    public void setMedicationEntriesInPrescription(final List<FXMedicationEntry> medicationEntriesInPrescription) {
        searchMedicationResultController.setMedicationEntriesInPrescription(medicationEntriesInPrescription);
    }

    @Override
    public void reset() {
        this.setSearchResults(null);
        searchMedicationView.reset();
    }

    @Override
    public void onMedicationQuickSearch(final FXMedicationQuickSearchData medicationQuickSearchData) {
        doMedicationSearch(medicationQuickSearchData);
    }

    @Override
    public void doMedicationSearch(final FXMedicationQuickSearchData quickSearchData) {
        // StringUtils.length treats null as 0, so terms shorter than 3 characters, for example
        // "pa", clear the results instead of searching.
        if (StringUtils.length(quickSearchData.getSearchTerm()) < 3) {
            this.setSearchResults(new ArrayList<>());
        } else if (quickSearchInProgress) {
            pendingMedicationQuickSearchKey = quickSearchData.getSearchTerm();
            pendingMedicationQuickSearchData = quickSearchData;
        } else if (StringUtils.isNotBlank(quickSearchData.getSearchTerm())) {
            quickSearchInProgress = true;
            doQuickSearch(quickSearchData);
        }
    }

    @Override
    public void onBCFIQuickSearch(final String key) {
        doBCFISearch(key);
    }

    @Override
    public void doBCFISearch(final String key) {
        // Only the term is queued here; the doBcfiQuickSearch completion reads
        // pendingMedicationQuickSearchKey and replays it as a hierarchy search.
        if (quickSearchInProgress) {
            pendingMedicationQuickSearchKey = key;
        } else {
            quickSearchInProgress = true;

            doBcfiQuickSearch(key);
        }
    }

    @Override
    public void onBcfiSelected(final String selectedHyr) {
        this.setMedicationsForHyr(selectedHyr);
    }

    @Override
    public void onSaveSearchFilters(final FXMedicationSearchFilters filters) {
        // The first lambda runs the save and yields the new configuration or null, the second
        // receives that value, and the third receives any failure.
        doAsync(() -> {
            ClientConfigurationService ccService = injector.getInstance(ClientConfigurationService.class);
            FXClientConfigurationData currentConfig = ccService.get();
            if (currentConfig != null) {
                // A copy is modified and sent through the service, so the context keeps the old
                // configuration unless the update returns without throwing.
                FXClientConfigurationData updatedConfig = currentConfig.clone();
                updatedConfig.setMedicationSearchFilters(filters);
                ccService.update(updatedConfig);

                return updatedConfig;
            }
            // With no current configuration nothing is saved and the callback logs success as
            // false.
            return null;
        }, (updatedConfig) -> {
            if (updatedConfig != null) {
                context.setClientConfigurationData(updatedConfig);
            }
            LOG.log(Level.INFO, "Saving search filter to client config: success: {0}", updatedConfig != null);
        }, (error) -> LOG.log(Level.WARNING, "Error saving search filters to client config", error));

    }

    @Override
    public void setMedicationsForHyr(final String selectedHyr) {
        // The mask is hidden either when results arrive or, on failure, once the error dialog
        // calls back.
        searchMedicationResultController.showLoadingMask(true);

        // The language is captured here on the calling thread so the background tasks all use the
        // same value even if setLanguage runs meanwhile.
        final Language language = getLanguage();

        Future<Map<String, MedicationRank>> medicationRanksFuture = this.fetchMedicationRanksFuture();
        Future<List<FXMedicationSearchResult>> medicationByHyrFuture = doAsync(() -> {
            return injector.getInstance(MedicationLookupService.class).searchByHyr(selectedHyr, language);
        });
        // The rank lookup and the hierarchy search run in parallel; this third task blocks on both
        // futures and then sorts, so a failure in either one surfaces in the error callback.
        doAsync(() -> {
            final Map<String, MedicationRank> medicationRankMap = medicationRanksFuture.get();
            final List<FXMedicationSearchResult> fxMedicationSearchResults = medicationByHyrFuture.get();
            return MedicationSortUtils.sortByRanksAndTitleAndReimbursable(fxMedicationSearchResults, medicationRankMap);
        }, (response) -> {
            searchMedicationResultController.showLoadingMask(false);
            this.setSearchResults(response);
        }, (exception) -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> searchMedicationResultController.showLoadingMask(false));
        });
    }

    @Override
    public void onMedicationAdd(final FXMedicationEntry medicationEntry) {
        // The entry is adjusted for the current language before any listener sees it, and every
        // listener receives the same modified instance.
        FXMedicationUtility.convertPosologyIfUnsupported(medicationEntry, this.getLanguage());
        listeners.forEach((l) -> {
            l.onMedicationAdd(medicationEntry);
        });
    }

    protected Language getLanguage() {
        // Lazy default: without a prior setPatient or setLanguage call, the user language is taken
        // and then kept.
        if (language == null) {
            language = context.getUserLanguage();
        }
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;
        // While inactive the value is only stored; activate pushes it to the view later.
        if (this.isActive()) {
            searchMedicationView.setLanguage(language);
        }
    }

    private List<FXMedicationSearchResult> getSearchResults() {
        return searchResults;
    }

    @Override
    public void setSearchResults(final List<FXMedicationSearchResult> searchResults) {
        // The internal list is emptied first, so a null argument leaves it empty and the result
        // controller receives null.
        this.searchResults.clear();
        if (searchResults != null) {
            if (this.isFromContactScreen()) {
                // In contact-screen mode non-renewable results are removed from the caller's list
                // in place, which therefore must be modifiable; that same filtered list is then
                // passed on below.
                searchResults.removeIf(result -> !result.getRenewable());
            }
            this.searchResults.addAll(searchResults);
        }
        searchMedicationResultController.setSearchResultItems(searchResults);
    }

    /**
     * True only when magistral preparations are the sole source selected; doMedicationQuickSearch
     * then keeps the service order and skips rank sorting.
     */
    private boolean isOnlyMagistralSearch(FXMedicationQuickSearchData search) {
        return search.isIncludeMagistral()
                && !search.isIncludeMyMedication()
                && !search.isIncludePackages()
                && !search.isIncludeVos()
                && !search.isIncludeOtc();
    }

    private void doBcfiQuickSearch(String key) {

        //don't search if the string is empty
        if (StringUtils.isBlank(key)) {
            quickSearchInProgress = false;
            if (this.isFromContactScreen()) {
                listeners.forEach(l -> l.onBcfiResultsReceived(key, new ArrayList<>()));
            } else {
                searchMedicationView.setBcfiResults(key, new ArrayList<>());
            }
            return;
        }

        final Language language = getLanguage();
        doAsync(() -> {
            return injector.getInstance(MedicationLookupService.class).searchHierarchyByDescription(key, language);
        }, (response) -> {
            // The pending term is started before this response is published, so the flag stays set
            // and the response for key is still shown while the next search runs.
            runPendingBcfiQuickSearch();
            // Only the hierarchy codes of the matches are passed on; for example, two matching
            // nodes yield a list of their two hyr values.
            List<String> hyr = response.stream().map(Hierarchy::getHyr).collect(Collectors.toList());
            if (this.isFromContactScreen()) {
                listeners.forEach(l -> l.onBcfiResultsReceived(key, hyr));
            } else {
                searchMedicationView.setBcfiResults(key, hyr);
            }
        }, (exception) -> {
            logException(exception, Level.SEVERE);
            runPendingBcfiQuickSearch();
            dialogs.error(exception, () -> searchMedicationResultController.showLoadingMask(false));
        });
    }

    private void doQuickSearch(final FXMedicationQuickSearchData quickSearchData) {
        // The mode flag is read when each search starts, so a replayed pending search follows the
        // mode in force at replay time.
        if (this.isSearchVaccination()) {
            doVaccinationQuickSearch(quickSearchData);
        } else {
            doMedicationQuickSearch(quickSearchData);
        }
    }

    private void doVaccinationQuickSearch(final FXMedicationQuickSearchData quickSearchData) {
        searchMedicationResultController.showLoadingMask(true);
        final Language language = getLanguage();
        // The service instance is fetched once and shared by the search task and the completion
        // task below.
        final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
        Future<Map<String, MedicationRank>> medicationRanksFuture = this.fetchMedicationRanksFuture();
        Future<List<FXMedicationSearchResult>> medicationByHyrFuture = doAsync(() -> {
            return medicationLookupService.findVaccinationMedication(quickSearchData.getSearchTerm(),
                    language,
                    quickSearchData.isIncludePackages(),
                    quickSearchData.isIncludeVos());
        });
        doAsync(() -> {
            final Map<String, MedicationRank> rankingsMap = medicationRanksFuture.get();
            // Copied into a new ArrayList so the list passed to updateMedicationSearchResults and
            // to the sort is one this method created.
            final List<FXMedicationSearchResult> searchResults = new ArrayList<>(medicationByHyrFuture.get());

            medicationLookupService.updateMedicationSearchResults(searchResults, language);

            // sort the result
            return MedicationSortUtils.sortByRanksAndTitleAndReimbursable(searchResults, rankingsMap);
        }, (medicationSearchResults) -> {
            processQuickSearchResponse(medicationSearchResults);
        }, (exception) -> {
            logException(exception, Level.SEVERE);
            runPendingQuickSearch();
            dialogs.error(exception, () -> searchMedicationResultController.showLoadingMask(false));
        });
    }

    private void doMedicationQuickSearch(final FXMedicationQuickSearchData medicationQuickSearchData) {
        searchMedicationResultController.showLoadingMask(true);
        final Language language = getLanguage();
        // Captured along with the language so that all five parallel lookups apply the same
        // prescribable-only setting.
        final boolean searchPrescribableOnly = isSearchPrescribableOnly();
        final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);

        final Future<Map<String, MedicationRank>> medicationRanksFuture = this.fetchMedicationRanksFuture();

        // Each source runs as its own background task and returns an empty list when its filter
        // flag is off, so the merge below can read every future the same way.
        final Future<List<FXMedicationSearchResult>> medicationByBrandFuture = doAsync(() -> {
            if (medicationQuickSearchData.isIncludePackages()) {
                return medicationLookupService.searchByBrand(medicationQuickSearchData.getSearchTerm(),
                        searchPrescribableOnly,
                        false,
                        language);
            }
            return List.of();
        });

        final Future<List<FXMedicationSearchResult>> magistralMedicationFuture = doAsync(() -> {
            if (medicationQuickSearchData.isIncludeMagistral()) {
                return medicationLookupService.searchByMagistral(medicationQuickSearchData.getSearchTerm(),
                        searchPrescribableOnly,
                        language);
            }
            return List.of();
        });

        final Future<List<FXMedicationSearchResult>> otcMedicationFuture = doAsync(() -> {
            if (medicationQuickSearchData.isIncludeOtc()) {
                // Over-the-counter products go through the same searchByBrand call as packages;
                // only the third argument differs (true here, false above).
                return medicationLookupService.searchByBrand(medicationQuickSearchData.getSearchTerm(),
                        searchPrescribableOnly,
                        true,
                        language);
            }
            return List.of();
        });

        final Future<List<FXMedicationSearchResult>> medicationBySubstanceFuture = doAsync(() -> {
            if (medicationQuickSearchData.isIncludeVos()) {
                return medicationLookupService.searchBySubstance(medicationQuickSearchData.getSearchTerm(),
                        searchPrescribableOnly,
                        language);
            }
            return List.of();
        });

        final Future<List<FXMedicationSearchResult>> medicationByTemplateFuture = doAsync(() -> {
            if (medicationQuickSearchData.isIncludeMyMedication()) {
                // Custom templates come from the local context rather than from the lookup
                // service; the empty string is passed as the second filter argument.
                final List<FXSearchCustomMedicationTemplateResponseItem> filteredTemplateItems = context
                        .getContext()
                        .getFilteredMedicationTemplateResponse(medicationQuickSearchData.getSearchTerm(), "", language);
                if (CollectionUtils.isNotEmpty(filteredTemplateItems)) {
                    return filteredTemplateItems.stream().map((item) -> item.accept(createMedicationSearchResultVisitor)).collect(Collectors.toList());
                }
            }
            return List.of();
        });

        // Blocks on every future, so results are published only after all five sources and the
        // rank lookup finish; a failure in any of them goes to the error callback and nothing is
        // shown.
        doAsync(() -> {

            final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
            final Map<String, MedicationRank> rankingsMap = medicationRanksFuture.get();
            // collect data 
            searchResults.addAll(medicationByBrandFuture.get());
            searchResults.addAll(medicationBySubstanceFuture.get());
            searchResults.addAll(otcMedicationFuture.get());
            searchResults.addAll(magistralMedicationFuture.get());
            searchResults.addAll(medicationByTemplateFuture.get());

            medicationLookupService.updateMedicationSearchResults(searchResults, language);

            if (isOnlyMagistralSearch(medicationQuickSearchData)) {
                return searchResults;
            } else {
                // sort the result
                return MedicationSortUtils.sortByRanksAndTitleAndReimbursable(searchResults, rankingsMap);
            }
        }, (medicationSearchResults) -> {
            processQuickSearchResponse(medicationSearchResults);
        }, (exception) -> {
            logException(exception, Level.SEVERE);
            runPendingQuickSearch();
            dialogs.error(exception, () -> searchMedicationResultController.showLoadingMask(false));
        });
    }

    private void runPendingBcfiQuickSearch() {
        String pendingKey = pendingMedicationQuickSearchKey;
        if (pendingKey != null) {
            pendingMedicationQuickSearchKey = null;
            doBcfiQuickSearch(pendingKey);
        } else {
            quickSearchInProgress = false;
        }
    }

    private void processQuickSearchResponse(final List<FXMedicationSearchResult> medicationSearchResults) {
        // Results are shown before any pending request starts, so the user sees the previous
        // answer while the newer term is being searched.
        searchMedicationResultController.showLoadingMask(false);
        setSearchResults(medicationSearchResults);
        runPendingQuickSearch();
    }

    private void runPendingQuickSearch() {
        FXMedicationQuickSearchData pendingQuickSearchData = pendingMedicationQuickSearchData;
        if (pendingQuickSearchData != null) {
            // Both pending fields are cleared together so a replayed search is not queued twice.
            pendingMedicationQuickSearchKey = null;
            pendingMedicationQuickSearchData = null;
            doQuickSearch(pendingQuickSearchData);
        } else {
            quickSearchInProgress = false;
        }
    }

    private Future<Map<String, MedicationRank>> fetchMedicationRanksFuture() {
        // The cache is read on the calling thread; when it was still null, the background task
        // loads all ranks, builds the map and stores it for later calls.
        final Map<String, MedicationRank> rankings = getRankings();
        return doAsync(() -> {
            if (rankings == null) {
                final Map<String, MedicationRank> medicationRankings = MedicationSortUtils.buildRankingsMap(injector.getInstance(MedicationCodeRankService.class).findAll());
                this.setRankings(medicationRankings);
                return medicationRankings;
            } else {
                return rankings;
            }
        });
    }

    /**
     * Keeps items whose hyr starts with "LA" or equals "L"; for example "LA01" and "L" stay,
     * "LB02" is dropped, and a null hyr is dropped because StringUtils returns false for it.
     */
    private List<HierarchyItem> filterVaccinationResults(final List<HierarchyItem> items) {
        return items.stream().filter(
                (vaccin) -> StringUtils.startsWith(vaccin.getHyr(), "LA") || StringUtils.equals(vaccin.getHyr(), "L"))
                .collect(Collectors.toList());
    }

    private Map<String, MedicationRank> getRankings() {
        return rankings;
    }

    private void setRankings(final Map<String, MedicationRank> rankings) {
        this.rankings = rankings;
    }

    private List<HierarchyItem> getHierarchyItems() {
        return hierarchyItems;
    }

    @Override
    public void setHierarchyItems(final List<HierarchyItem> items) {
        // Filtering depends on the flag at call time, so setSearchVaccination must be called
        // before setHierarchyItems; with the flag on, items must not be null because it is
        // streamed directly.
        if (searchVaccination) {
            hierarchyItems = filterVaccinationResults(items);
        } else {
            hierarchyItems = items;
        }

        if (this.isActive()) {
            searchMedicationView.setHierarchyItems(hierarchyItems);
        }
    }

    private boolean isFromContactScreen() {
        return fromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean fromContactScreen) {
        // Stored for setSearchResults filtering and the hierarchy result routing; the view is
        // updated now only while active, otherwise activate passes it on.
        this.fromContactScreen = fromContactScreen;

        if (this.isActive()) {
            searchMedicationView.setFromContactScreen(fromContactScreen);
        }
    }

    private boolean isSearchVaccination() {
        return searchVaccination;
    }

    @Override
    public void setSearchVaccination(boolean searchVaccination) {
        // Only stored here; it affects later setHierarchyItems calls and the next quick search,
        // but not items or results already shown.
        this.searchVaccination = searchVaccination;
    }

    private boolean isSearchPrescribableOnly() {
        return searchPrescribableOnly;
    }

    @Override
    public void setSearchPrescribableOnly(boolean prescribableOnly) {
        // Read when a medication quick search starts and captured for all of that search's
        // parallel lookups.
        this.searchPrescribableOnly = prescribableOnly;
    }

}
