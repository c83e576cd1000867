/*
 * Runs a two-step popup in which the user first picks a medication, then a paragraph found for
 * that medication's CNK codes through CivicsService. Medications come either from the patient's
 * active and passive entries, loaded on activation, or from a quick search that merges brands,
 * substances, custom templates and medication templates. Only one inner view is attached at a
 * time: the medication view at start, swapped for the result view when a medication is chosen. The
 * popup and both inner views share the record language, which follows the patient set on the
 * controller. Background work goes through doAsync, and success callbacks check isActive so a
 * deactivated popup is not updated; selections and cancels go out to the registered listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SearchMedicationResultController;
import be.seldetor.emr.client.controller.SearchParagraphPopupController;
import be.seldetor.emr.client.controller.SearchParagraphPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchParagraphMedicationView;
import be.seldetor.emr.client.view.SearchParagraphMedicationViewListener;
import be.seldetor.emr.client.view.SearchParagraphPopupView;
import be.seldetor.emr.client.view.SearchParagraphPopupViewListener;
import be.seldetor.emr.client.view.SearchParagraphResultView;
import be.seldetor.emr.client.view.SearchParagraphResultViewListener;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.MedicationTemplate;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.CreateMedicationSearchResultVisitor;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The controller listens to its own three views, so view events arrive through the on... callbacks
 * below. Listeners are added in activate and removed in deactivate, so a deactivated controller
 * receives no view events.
 */
public class SearchParagraphPopupControllerImpl extends MedicationControllerBaseImpl<SearchParagraphPopupControllerListener> implements SearchParagraphPopupController, SearchParagraphMedicationViewListener, SearchParagraphResultViewListener, SearchParagraphPopupViewListener {

    /**
     * Turns custom medication template response items into search results during a quick search.
     */
    protected final CreateMedicationSearchResultVisitor createMedicationSearchResultVisitor = new CreateMedicationSearchResultVisitor();
    /**
     * Turns the patient's stored medication entries into search results in
     * initMedicationSearchResults.
     */
    protected final CreateMedicationSearchResultVisitor createSearchResultVisitor = new CreateMedicationSearchResultVisitor();

    // inject views
    private final SearchParagraphPopupView view;
    private final SearchParagraphMedicationView searchParagraphMedicationView;
    private final SearchParagraphResultView searchParagraphResultView;
    /**
     * Receives the patient from setPatient, and its loading mask is shown and hidden around each
     * quick search.
     */
    private final SearchMedicationResultController searchMedicationResultController;

    // properties
    private final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
    /**
     * Holds the language passed to the lookup services and pushed to every view; setPatient fills
     * it from the patient's context.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The inner view currently attached, or null; attachView swaps it and updateViewDisable
     * disables or re-enables it.
     */
    private View attachedView;
    private FXPatient patient;
    /**
     * True from the start of a quick search until its chain of pending searches ends or one of
     * them fails.
     */
    private boolean quickSearchInProgress;
    /**
     * Latest key typed while a search is running; each new key overwrites the last, so only the
     * newest waiting key is ever searched.
     */
    private String pendingMedicationQuickSearchKey;

    /**
     * Created lazily by getMagistralSearchData and reused by every quick search, which changes
     * its title and language.
     */
    private FXSearchCustomMedicationTemplateData magistralSearchData;

    @Inject
    public SearchParagraphPopupControllerImpl(Injector injector,
                                              LocalContext context,
                                              Dialogs dialogs,
                                              SearchParagraphPopupView view,
                                              SearchParagraphMedicationView searchParagraphMedicationView,
                                              SearchParagraphResultView searchParagraphResultView,
                                              SearchMedicationResultController searchMedicationResultController,
                                              HostServicesDelegate hostServicesDelegate) {
        // The base class gets the popup view, while the typed inner views are kept here for
        // attaching and for pushing results.
        super(injector, context, dialogs, view, hostServicesDelegate);
        this.view = view;
        this.searchParagraphMedicationView = searchParagraphMedicationView;
        this.searchParagraphResultView = searchParagraphResultView;
        this.searchMedicationResultController = searchMedicationResultController;
    }

    @Override
    public void activate() {
        // The base activation runs first; the patient's medications are then requested in the
        // background before listeners, languages and views are set up.
        super.activate();
        initMedicationSearchResults();
        view.addListener(this);
        searchParagraphMedicationView.addListener(this);
        searchParagraphResultView.addListener(this);
        view.setRecordLanguage(getRecordLanguage());
        searchParagraphMedicationView.setRecordLanguage(getRecordLanguage());
        searchParagraphResultView.setRecordLanguage(getRecordLanguage());
        view.attach();
        // After deactivate, attachedView is always null, so a fresh activation starts on the
        // medication view.
        if (attachedView == null) {
            attachView(searchParagraphMedicationView);
        }
        // Applies the current disable state to the inner view that was just attached.
        updateViewDisable(isViewDisable());
    }

    @Override
    public void deactivate() {
        // The view is re-enabled first, so the inner view gets done() before it is detached rather
        // than being left disabled.
        updateViewDisable(false);
        searchParagraphMedicationView.setSearchText("");
        view.removeListener(this);
        searchParagraphMedicationView.removeListener(this);
        searchParagraphResultView.removeListener(this);
        if (attachedView != null) {
            attachedView.detach();
            attachedView = null;
        }
        view.detach();
        // Both result lists are emptied so a later activation does not show stale data before new
        // results arrive.
        searchParagraphMedicationView.setSearchResults(null);
        searchParagraphResultView.setSearchResults(null);
        super.deactivate();
    }
    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;

        // A null patient keeps the previous record language, but the result controller still
        // receives the null.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        searchMedicationResultController.setPatient(patient);
    }

    @Override
    public void onSelectMedicationSearchResult(FXMedicationSearchResult medicationSearchResult) {
        attachView(searchParagraphResultView);
        // Unlike the other lookups, this one reads the patient's own record language, and it is
        // captured before the background task starts.
        final Language recordLanguage = patient.getRecordLanguage();
        doAsync(() -> {
            Set<String> cnkCodes = extractCnkCodesToCheck(medicationSearchResult);
            List<FXParagraphCNKResponse> paragraphResponses = injector.getInstance(CivicsService.class).findParagraphs(cnkCodes, recordLanguage);

            // Filter distinct paragraphs
            return paragraphResponses.stream()
                    .flatMap(cnkResponse -> cnkResponse.getParagraphs().stream())
                    .distinct()
                    .collect(Collectors.toList());
        }, searchResults -> {
            setViewDisable(false);
            if (isActive()) {
                searchParagraphResultView.setSearchResults(searchResults);
            }
        }, exception -> {
            // eHealth communication failures are handed to the listeners, while any other failure
            // goes to onFailure and the view is re-enabled.
            if (exception instanceof EHealthCommunicationException communicationException) {
                listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            } else {
                onFailure.response(exception);
                setViewDisable(false);
            }
        });
    }

    @Override
    public void onSelectParagraph(Paragraph paragraph) {
        // Listeners get the chosen paragraph, then the view is re-enabled.
        listeners.forEach(l -> l.onParagraphSelected(paragraph));
        setViewDisable(false);
    }

    @Override
    public void onCancel() {
        listeners.forEach(SearchParagraphPopupControllerListener::onParagraphSelectionCancel);
        setViewDisable(false);
    }

    @Override
    public void onClose() {
        // Closing the popup is reported exactly like a cancel.
        listeners.forEach(SearchParagraphPopupControllerListener::onParagraphSelectionCancel);
        setViewDisable(false);
    }

    @Override
    public void onMedicationQuickSearch(String key) {
        // Searches never overlap. If "ibu", "ibup" and "ibupr" arrive while one search runs, only
        // "ibupr" is searched when it finishes.
        if (quickSearchInProgress) {
            pendingMedicationQuickSearchKey = key;
        } else {
            quickSearchInProgress = true;
            doMedicationQuickSearch(key);
        }
    }

    /**
     * Created on first use with the record language at that moment; setRecordLanguage does not
     * update an existing instance.
     */
    public FXSearchCustomMedicationTemplateData getMagistralSearchData() {
        if (magistralSearchData == null) {
            magistralSearchData = new FXSearchCustomMedicationTemplateData();
            magistralSearchData.setLanguage(getRecordLanguage());
        }
        return magistralSearchData;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The language is always stored, but views are updated only while active, because activate
     * pushes the stored value to them.
     */
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
            searchParagraphMedicationView.setRecordLanguage(recordLanguage);
            searchParagraphResultView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Extends the base disable handling to the attached inner view: disable() while busy and
     * done() when finished. Nothing happens when no inner view is attached.
     */
    @Override
    protected void updateViewDisable(boolean disable) {
        super.updateViewDisable(disable);
        if (attachedView != null) {
            if (disable) {
                attachedView.disable();
            } else {
                attachedView.done();
            }
        }
    }

    /**
     * Loads the ACTIVE and PASSIVE entries of the patient captured here and converts each one with
     * createSearchResultVisitor. MedicationLookupService then updates them in the record language,
     * and they are shown in the medication view.
     */
    private void initMedicationSearchResults() {
        final FXPatient patient = getPatient();
        final Language language = getRecordLanguage();
        doAsync(() -> {
            List<FXMedicationEntry> medicationEntries = injector.getInstance(MedicationEntryService.class).findByStatuses(patient, Arrays.asList(StatusType.ACTIVE, StatusType.PASSIVE));
            List<FXMedicationSearchResult> searchResults = new ArrayList<>();
            for (FXMedicationEntry medicationEntry : medicationEntries) {
                searchResults.add(medicationEntry.accept(createSearchResultVisitor));
            }

            injector.getInstance(MedicationLookupService.class).updateMedicationSearchResults(searchResults, language);

            return searchResults;
        }, searchResults -> {
            // The view is re-enabled even if the popup was deactivated meanwhile; only the result
            // display is skipped.
            setViewDisable(false);
            if (isActive()) {
                searchParagraphMedicationView.setSearchResults(searchResults);
            }
        });
    }

    /**
     * Builds the CNK codes to send to CivicsService. A medicinal product contributes its own code
     * when that code is not blank. A substance product contributes the codes of every product
     * package in its VMP group. Any other type, or a blank value, gives an empty set, and the set
     * drops duplicate codes.
     */
    private Set<String> extractCnkCodesToCheck(FXMedicationSearchResult searchResult) {
        Set<String> cnkCodesToCheck = new HashSet<>();
        switch (searchResult.getType()) {
            case MEDICINAL_PRODUCT -> {
                if (StringUtils.isNotBlank(searchResult.getCnkCode())) {
                    cnkCodesToCheck.add(searchResult.getCnkCode());
                }
            }
            case SUBSTANCE_PRODUCT -> {
                // Collect all the CNK codes of the VMP group's product packages
                if (StringUtils.isNotBlank(searchResult.getVmpGroupId())) {
                    cnkCodesToCheck.addAll(injector.getInstance(MedicationLookupService.class)
                            .findProductPackageCnkByVMPGroupId(searchResult.getVmpGroupId(), getRecordLanguage()));
                }
            }
        }
        return cnkCodesToCheck;
    }

    /**
     * At most one inner view is attached. Attaching the view that is already attached detaches it
     * first and then attaches it again.
     */
    private void attachView(final View view) {
        if (attachedView != null) {
            attachedView.detach();
        }
        view.attach();
        attachedView = view;
    }

    /**
     * Runs one quick search in the background and, on completion, either starts the pending key or
     * clears quickSearchInProgress.
     */
    private void doMedicationQuickSearch(final String key) {
        searchMedicationResultController.showLoadingMask(true);
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            // Keys shorter than three characters return no results without calling any service:
            // "as" gives an empty list, while "asp" queries everything.
            if (key.length() < 3) {
                return Collections.<FXMedicationSearchResult>emptyList();
            } else {
                final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
                final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
                // Sources are appended in order: brand matches, then substance matches, then
                // custom templates, then medication templates by title.
                final List<FXMedicationSearchResult> mppsByBrand = medicationLookupService.searchByBrand(key, true, recordLanguage);
                searchResults.addAll(mppsByBrand);

                final List<FXMedicationSearchResult> substances = medicationLookupService.searchBySubstance(key, true, recordLanguage);
                searchResults.addAll(substances);

                // The shared search data is reused, with its title overwritten by the current key
                // and its language by the current record language on each search.
                FXSearchCustomMedicationTemplateData searchData = getMagistralSearchData();
                searchData.setTitle(key);
                searchData.setLanguage(recordLanguage);
                FXSearchCustomMedicationTemplateResponse searchResponse = injector.getInstance(CustomMedicationTemplateService.class).find(searchData);
                List<FXSearchCustomMedicationTemplateResponseItem> items = searchResponse.getItems();
                if (CollectionUtils.isNotEmpty(items)) {
                    for (FXSearchCustomMedicationTemplateResponseItem item : items) {
                        searchResults.add(item.accept(createMedicationSearchResultVisitor));
                    }
                }

                List<MedicationTemplate> medicationTemplates = medicationLookupService.findMedicationTemplatesByTitle(key, recordLanguage);
                for (MedicationTemplate medicationTemplate : medicationTemplates) {
                    searchResults.add(FXMedicationUtility.mapToMedicationSearchResult(medicationTemplate, recordLanguage));
                }

                // A case-insensitive sort merges all sources into one alphabetical list, so
                // "alpha" sorts before "Beta" whichever source each came from.
                searchResults.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));

                return searchResults;
            }
        }, response -> {
            searchMedicationResultController.showLoadingMask(false);
            // The results replace the previous list even when a pending key is about to trigger
            // another search.
            setSearchResults(response, false);
            String pendingKey = pendingMedicationQuickSearchKey;
            // When a key arrived meanwhile, it is searched at once and quickSearchInProgress stays
            // true; otherwise the flag is cleared so the next key starts fresh.
            if (pendingKey != null) {
                pendingMedicationQuickSearchKey = null;
                doMedicationQuickSearch(pendingKey);
            } else {
                quickSearchInProgress = false;
            }
        }, exception -> {
            // allow later quick searches to run after a failure
            pendingMedicationQuickSearchKey = null;
            quickSearchInProgress = false;
            logException(exception, Level.SEVERE);
            // The loading mask is hidden only when the error dialog's callback runs.
            dialogs.error(exception, () -> searchMedicationResultController.showLoadingMask(false));
        });
    }

    /**
     * Replaces the stored results and, while active, shows them in the medication view.
     */
    private void setSearchResults(List<FXMedicationSearchResult> searchResults, boolean displayActiveMedications) {
        this.searchResults.clear();
        this.searchResults.addAll(searchResults);

        if (isActive()) {
            if (displayActiveMedications) {
                searchParagraphMedicationView.setSearchResults(searchResults);
            } else {
                searchParagraphMedicationView.setSearchResults(searchResults);
            }
        }
    }
}
