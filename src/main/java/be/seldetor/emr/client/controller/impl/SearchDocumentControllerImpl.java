/*
 * Builds and filters the list of documents a user can create for a patient, combining built-in
 * document types, letter templates for the chosen language and, outside physio tenants, supported
 * eForms. Stored ranks are fetched once per load and shared by the eForm and template mapping, and
 * the merged list is sorted by rank, then title. The full list is cached in the controller, and
 * typing in the search box filters that cache without reloading. Changing the language, or a
 * change in the context's online status, starts a new load. View updates happen only while the
 * controller is active, so a load that finishes late does not touch a detached view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SearchDocumentController;
import be.seldetor.emr.client.controller.SearchDocumentControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.service.DocumentRankService;
import be.seldetor.emr.client.service.EFormsService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchDocumentView;
import be.seldetor.emr.client.view.SearchDocumentViewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SearchDocumentControllerImpl extends ControllerWithListenersImpl<SearchDocumentControllerListener> implements SearchDocumentController, SearchDocumentViewListener {

    private static final Logger LOG = LogManager.getLogger(SearchDocumentControllerImpl.class);
    protected final SearchDocumentView searchDocumentView;
    private List<FXNewDocument> documents;
    private Language recordLanguage;
    private FXPatient patient;
    private String searchKey;
    private Language selectedLanguageButton;
    private SelectionState selectionState;
    private int loadGeneration;
    /**
     * Kept as a field so the same listener instance added in setContextListener can be removed in
     * deactivate; a fresh lambda at removal would not match and would stay registered.
     */
    private final ChangeListener<Boolean> onlineListener = (observable, oldValue, newValue) -> onOnlineChanged(observable, oldValue, newValue);

    @Inject
    public SearchDocumentControllerImpl(final Injector injector, final LocalContext context, final SearchDocumentView searchDocumentView, final Dialogs dialogs) {
        super(injector, context, dialogs, searchDocumentView);
        this.searchDocumentView = searchDocumentView;
    }

    @Override
    public void setFromContactScreen(boolean fromContactScreen) {
        // The button shows only when all three hold: opened from the contact screen, the user has
        // a GP or GP-in-training role, and the feature flag is on.
        searchDocumentView.setShowUhmepButton(fromContactScreen && context.hasGPOrGPInTrainingRole() && context.isFeatureFlagEnabled("emrserver.uhmep.button.shown"));
    }

    /**
     * Maps eForm type to stored rank, skipping ranks with a null or empty eForm type; when two
     * ranks share a type, the later one in the list wins.
     */
    private static Map<String, Integer> extractEFormRanks(final List<FXDocumentRank> documentRanks) {
        Map<String, Integer> eFormRanks = new HashMap<>(documentRanks.size());
        for (FXDocumentRank documentRank : documentRanks) {
            final String eFormType = documentRank.getEFormType();
            if (StringUtils.isNotEmpty(eFormType)) {
                eFormRanks.put(eFormType, documentRank.getRank());
            }
        }
        return eFormRanks;
    }

    /**
     * Maps letter template id to stored rank, skipping ranks without a template id; when ids
     * repeat, the last rank wins.
     */
    private static Map<Long, Integer> extractTemplateRanks(final List<FXDocumentRank> documentRanks) {
        Map<Long, Integer> templateRanks = new HashMap<>(documentRanks.size());
        for (FXDocumentRank documentRank : documentRanks) {
            final Long templateId = documentRank.getTemplateId();
            if (templateId != null) {
                templateRanks.put(templateId, documentRank.getRank());
            }
        }
        return templateRanks;
    }

    /**
     * Pushes the controller's remembered state (disable flag, record language, language button,
     * search key) into the view and starts a load. Only then does it register the online listener
     * and the view listener, and attach the view.
     */
    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        searchDocumentView.setRecordLanguage(getRecordLanguage());
        searchDocumentView.selectLanguageButton(getSelectedLanguageButton());
        // A remembered search key is shown again and applied as a filter once loading finishes;
        // otherwise the box is cleared and the list is loaded unfiltered.
        if (getSearchKey() != null) {
            searchDocumentView.setSearchKey(getSearchKey());
            loadDocuments(getSearchKey(), getSelectedLanguageButton());
        } else {
            searchDocumentView.setSearchKey("");
            loadDocuments(getSelectedLanguageButton());
        }
        setContextListener();
        searchDocumentView.addListener(this);
        searchDocumentView.attach();
    }

    /**
     * Undoes activate in reverse: detach first, then drop both listeners so no reload or view
     * event arrives, then clear the view's list, selection and search box.
     */
    @Override
    public void deactivate() {
        searchDocumentView.detach();
        context.onlineProperty().removeListener(onlineListener);
        searchDocumentView.removeListener(this);
        searchDocumentView.setDocuments(null);
        searchDocumentView.setSelectionState(null);
        searchDocumentView.setSearchKey("");
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onDocumentSelect(final FXNewDocument document) {
        setViewDisable(false);
        // Every registered listener is notified; the view is re-enabled first in case a load left
        // it disabled.
        listeners.forEach(l -> l.onDocumentSelect(document));
    }

    @Override
    public void onCancel() {
        setViewDisable(false);
        listeners.forEach(l -> l.onSearchDocumentCancel());
        // Clears the remembered key only after listeners are told, so a later activate starts with
        // an empty search box.
        setSearchKey("");
    }

    @Override
    public void onOpenUhmep() {
        // Opens the configured external URL with single sign-on through the STS service; a
        // successful result is ignored and any failure is shown in an error dialog.
        doAsyncOnline(() -> {
            injector.getInstance(HostServicesDelegate.class).showDocumentWithSso(Configuration.getProperty("uhmep.external.url"), injector.getInstance(STSService.class));
            return null;
        }, l -> {}, e -> dialogs.error(e, null));
    }

    /**
     * A language change reloads everything for the new language, because templates, eForms and
     * titles all depend on it. The chosen language is stored first so a later activate reselects
     * the same button.
     */
    @Override
    public void onDocumentSearch(final String key, final Language language) {
        setSelectedLanguageButton(language);
        loadDocuments(key, language);
    }

    /**
     * Filters the cached full list from the last load rather than reloading. The key is stored so
     * the filter survives deactivate and activate. A blank key shows the whole list.
     */
    @Override
    public void onDocumentSearch(final String key) {
        setViewDisable(false);
        setSearchKey(key);
        final List<FXNewDocument> searchedDocuments;
        if (StringUtils.isNotBlank(key)) {
            searchedDocuments = getDocuments().stream() //
              .filter(document -> AdvancedStringUtils.isPartialMatch(key, document.getTitle())) //
              .collect(Collectors.toList());
        } else {
            searchedDocuments = getDocuments();
        }

        // Only update the view while it is active
        if (isActive()) {
            searchDocumentView.setDocuments(searchedDocuments);
        }
    }

    public List<FXNewDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(final List<FXNewDocument> documents) {
        this.documents = documents;
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    protected void setContextListener() {
        context.onlineProperty().addListener(onlineListener); // we need to reload the list if the online status changes
    }

    protected FXPatient getPatient() {
        return patient;
    }

    /**
     * When a patient is set, then we set the record language of that patient.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            searchDocumentView.setRecordLanguage(recordLanguage);
        }
    }

    private String getSearchKey() {
        return searchKey;
    }

    @Override
    public void setSearchKey(final String searchKey) {
        this.searchKey = searchKey;
    }

    private void loadDocuments(final Language language) {
        loadDocuments("", language);
    }

    /**
     * Two tasks share one Future of stored ranks: the eForm task and the merge task each block on
     * documentRanks.get() inside their own background work. The base letter templates are read on
     * the calling thread before the merge task starts. The view stays disabled from here until the
     * completion callback runs.
     */
    private void loadDocuments(final String key, final Language language) {
        setViewDisable(true);
        final int generation = ++loadGeneration;
        Future<List<FXDocumentRank>> documentRanks = doAsync(() -> injector.getInstance(DocumentRankService.class).findAll());
        Future<List<FXNewDocument>> eFormsDocuments = doAsyncOnline(() -> loadEForms(language, documentRanks));
        List<LetterTemplateBase> baseLetterTemplates = context.getContext().getLetterTemplates(language);

        doAsync(() -> {
            final List<FXNewDocument> documents = new ArrayList<>();
            documents.addAll(loadDefaultDocumentTypes(language));
            documents.addAll(mapLetterTemplates(language, baseLetterTemplates, documentRanks));
            // eForms are only awaited and added for non-physio tenants; a failure in the eForm or
            // rank task surfaces from get() inside this task.
            if (!context.isPhysioTenant()) {
                documents.addAll(eFormsDocuments.get());
            }
            return sortByRankOrTitle(documents);
        }, documents -> {
            if (generation != loadGeneration) {
                return;
            }
            setViewDisable(false);

            // Filter the list if there is a text in the search box.
            final List<FXNewDocument> searchedDocuments;
            // The callback filters with a case-insensitive substring match on the title. Example:
            // key "sick" keeps "Sick leave certificate".
            if (StringUtils.isNotBlank(key)) {
                searchedDocuments = documents.stream()
                        .filter(document -> StringUtils.containsIgnoreCase(document.getTitle(), key)) //
                        .collect(Collectors.toList());
            } else {
                searchedDocuments = documents;
            }

            // The unfiltered list is cached, so a later search-box change can filter from the
            // complete set.
            setDocuments(documents);

            // The asynchronous load may finish after the view was deactivated; only update an active view
            if (isActive()) {
                searchDocumentView.setDocuments(searchedDocuments);
                searchDocumentView.setSelectionState(getSelectionState());
            }
        });
    }

    /**
     * Default entries get ranks at the very top of the int range, so after the descending sort
     * they come before any entry with a lower stored rank: letter (MAX_VALUE), prescription
     * (MAX_VALUE - 1), sick leave (MAX_VALUE - 2), Helena message (MAX_VALUE - 3).
     */
    private List<FXNewDocument> loadDefaultDocumentTypes(final Language language) {
        final List<FXNewDocument> documents = new ArrayList<>();
        documents.add(newDefaultDocument(language, NewDocumentType.LETTER, Integer.MAX_VALUE, LetterTemplateSize.A4));

        final FXPatient patient = getPatient();
        // The Helena message is offered only for a patient with a person and a non-blank INSS for
        // whom the context reports Helena availability.
        if (patient != null && patient.getPerson() != null && StringUtils.isNotBlank(patient.getPerson().getInss()) && context.isHelenaAvailableFor(patient)) {
            documents.add(newDefaultDocument(language, NewDocumentType.HELENA_MESSAGE, Integer.MAX_VALUE - 3, null));
        }

        if (!context.isPhysioTenant()) {
            documents.add(newDefaultDocument(language, NewDocumentType.PRESCRIPTION, Integer.MAX_VALUE - 1, LetterTemplateSize.PRESCRIPTION));

            // Sick leave is added only when the absence web component flag is off.
            if (!context.isFeatureFlagEnabled("emrserver.absence.webcomponent")) {
                documents.add(newDefaultDocument(language, NewDocumentType.SICK_LEAVE, Integer.MAX_VALUE - 2, LetterTemplateSize.PRESCRIPTION));
            }
        }
        return documents;
    }

    /**
     * Built-in entries take their title from the localized message for their type, and are always
     * marked as usable offline.
     */
    private FXNewDocument newDefaultDocument(final Language language, final NewDocumentType newDocumentType, int rank, LetterTemplateSize size) {
        final FXNewDocument document = new FXNewDocument();
        document.setType(newDocumentType);
        document.setLanguage(language);
        document.setRank(rank);
        document.setTitle(I18NUtility.getMessageForLanguage(newDocumentType, language));
        document.setSize(size);
        document.setOfflineSupported(true);
        return document;
    }

    /**
     * Each supported eForm gets the stored rank for its catalogue entry name, or 0 when none is
     * stored. Example: stored rank 5 for an eForm's name gives rank 5; an unranked eForm gets 0
     * and sorts by title among the other zero-ranked entries.
     */
    private List<FXNewDocument> loadEForms(final Language language, final Future<List<FXDocumentRank>> documentRanks) throws InterruptedException, ExecutionException {
        final List<FXNewDocument> supportedEForms = injector.getInstance(EFormsService.class).getSupportedEForms(language);
        final Map<String, Integer> eFormRanks = extractEFormRanks(documentRanks.get());
        for (FXNewDocument doc : supportedEForms) {
            final String eFormName = doc.getEFormsCatalogueEntry().getId().getName();
            doc.setRank(eFormRanks.getOrDefault(eFormName, 0));
        }
        return supportedEForms;
    }

    /**
     * The templates list picked by language is used only for the log line and the initial
     * capacity; the entries are built from fxLetterTemplates. Each template's rank comes from its
     * id, defaulting to 0.
     */
    private List<FXNewDocument> mapLetterTemplates(final Language language, final List<LetterTemplateBase> fxLetterTemplates, final Future<List<FXDocumentRank>> documentRanks) throws InterruptedException, ExecutionException {
        final Context mainContext = context.getContext();
        final List<LetterTemplateBase> templates =
                Language.NL.equals(language) ? mainContext.getLetterTemplatesNL() : mainContext.getLetterTemplatesFR();
        LOG.info("Loading [%d] [%s] templates".formatted(templates.size(), language));

        final Map<Long, Integer> templateRanks = extractTemplateRanks(documentRanks.get());
        final List<FXNewDocument> documents = new ArrayList<>(templates.size());
        for (LetterTemplateBase template : fxLetterTemplates) {
            try {
                final FXNewDocument document = new FXNewDocument();
                document.setType(NewDocumentType.LETTER_TEMPLATE);
                document.setLetterTemplate(template);
                document.setLanguage(language);
                document.setRank(templateRanks.getOrDefault(template.getLetterTemplateId(), 0));
                document.setTitle(template.getLetterTemplateTitle());
                document.setSize(template.getLetterTemplateSize());
                document.setOfflineSupported(true);
                // Templates whose title contains "COVID-19" in any case are flagged with
                // setDefaultPatient(true).
                document.setDefaultPatient(StringUtils.containsIgnoreCase(template.getLetterTemplateTitle(), "COVID-19"));
                documents.add(document);
            } catch (InvalidTemplateException e) {
                LOG.warn("Error in template {}: {}", template.getLetterTemplateTitle(), e.getMessage());
                Platform.runLater(() -> dialogs.message(e.getMessage(), template.getLetterTemplateTitle(), false, null));
            }
        }

        return documents;
    }

    /**
     * Sorts in place and returns the same list: higher rank first (right compared with left), then
     * title ascending ignoring case. Example: ranks 3 and 0 give the rank-3 entry first; two
     * rank-0 entries "beta" and "Alpha" come out as "Alpha", "beta".
     */
    private List<FXNewDocument> sortByRankOrTitle(final List<FXNewDocument> documents) {
        Collections.sort(documents, (left, right) -> {
            final int byRank = Integer.compare(right.getRank(), left.getRank());
            if (byRank != 0) {
                return byRank;
            }

            return left.getTitle().compareToIgnoreCase(right.getTitle());
        });

        return documents;
    }

    /**
     * Until the user picks a language, the button falls back to the record language and remembers
     * it, so later record-language changes do not move an earlier choice.
     */
    private Language getSelectedLanguageButton() {
        if (selectedLanguageButton == null) {
            setSelectedLanguageButton(getRecordLanguage());
        }
        return selectedLanguageButton;
    }

    private void setSelectedLanguageButton(final Language selectedLanguageButton) {
        this.selectedLanguageButton = selectedLanguageButton;
    }

    /**
     * Reloads through doSync using the selected language button, reapplying the remembered
     * search key.
     */
    private void onOnlineChanged(ObservableValue property, Boolean oldVal, Boolean newVal) {
        LOG.debug("onlineListener: " + newVal);
        doSync(() -> loadDocuments(getSearchKey(), getSelectedLanguageButton()));
    }
}
