/*
 * Connects the AI companion panel to the rest of the client. Activation prepares the panel's
 * browser off the UI thread and attaches the view once it is ready. Deactivation detaches it, and
 * a generation counter makes any pending preparation chain stop. Actions and navigation raised in
 * the view are passed on to this controller's listeners. The callbacks registered in the
 * constructor let the view ask for lookups, receiver and template searches, eForm access, the open
 * letter and the open contact. Most answer with JSON strings, and failures come back as empty
 * lists or tool-error JSON rather than exceptions. The current patient, stored in a volatile
 * field, is the state most of them share.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AiCompanionController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.copilotkit.ToolError;
import be.seldetor.emr.client.copilotkit.context.AiContactContext;
import be.seldetor.emr.client.copilotkit.context.AiContactContextMapper;
import be.seldetor.emr.client.copilotkit.context.OpenLetterResult;
import be.seldetor.emr.client.copilotkit.context.PostConsultationAttachments;
import be.seldetor.emr.client.dao.lookup.AdministrationUnitDao;
import be.seldetor.emr.client.dao.lookup.PeriodicityDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.jxbrowser.eform.EFormFieldAgent;
import be.seldetor.emr.client.jxbrowser.eform.EFormFieldSessionRegistry;
import be.seldetor.emr.client.jxbrowser.eform.EFormFieldSnapshot;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AiCompanionPlanService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.AiCompanionView;
import be.seldetor.emr.client.view.AiCompanionViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;
import be.seldetor.emr.client.ws.ExternalFileDownloader;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.AiCompanionOrderRejectedException;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javafx.application.Platform;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AiCompanionControllerImpl extends ControllerWithListenersImpl<AiCompanionControllerListener>
        implements AiCompanionController, AiCompanionViewListener {

    private static final Logger LOG = LogManager.getLogger(AiCompanionControllerImpl.class);
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * Caps the merged brand and substance medication list. Brand hits come first, so
     * substance-only hits are the ones dropped when the cap is reached.
     */
    private static final int MAX_SEARCH_RESULTS = 20;
    /** Shorter receiver queries are not searched. */
    private static final int MIN_RECEIVER_QUERY_LENGTH = 3;
    /** Maximum number of receivers offered in the autocomplete. */
    private static final int CARD_RECEIVER_RESULTS = 30;
    /** A full page of address book entries is taken to mean there is more to find. */
    static final int AGENT_DIRECTORY_RESULTS = 50;
    /** Bounds the prepare-then-retry loop. */
    private static final int MAX_PREPARES = 2;

    private final AiCompanionView aiCompanionView;
    private final MedicationLookupService medicationLookupService;
    /**
     * Volatile because the callbacks read it. Each callback copies it into a local once, so a
     * patient switch cannot slip in between a null check and its use.
     */
    private volatile FXPatient patient;
    /** Bumped on every activate/deactivate; a pending show yields if it changed. */
    private int activationGeneration;
    /** Whether the view is currently attached. */
    private boolean attached;

    /**
     * How long readLetter waits for the FX thread to hand back the open letter before it answers
     * with a timeout error.
     */
    private static final long LETTER_READ_TIMEOUT_SECONDS = 5;

    /** These bound how long an eForm call may wait. */
    private static final long EFORM_DISCOVER_TIMEOUT_SECONDS = 8;
    private static final long EFORM_FILL_BASE_TIMEOUT_SECONDS = 5;
    /**
     * Added per field to the fill timeout and summed in milliseconds before the division to
     * seconds, so only every fourth field adds a whole second.
     */
    private static final long EFORM_FILL_PER_FIELD_MILLIS = 250;

    @Inject
    public AiCompanionControllerImpl(final Injector injector,
                                     final LocalContext context,
                                     final Dialogs dialogs,
                                     final AiCompanionView aiCompanionView,
                                     final MedicationLookupService medicationLookupService) {
        super(injector, context, dialogs, aiCompanionView);
        this.aiCompanionView = aiCompanionView;
        this.medicationLookupService = medicationLookupService;
        // Each callback set here is a method of this class that the view invokes later. The view
        // holds these references for its whole lifetime, not just while the controller is active.
        this.aiCompanionView.setMedicationSearchCallback(this::searchMedication);
        this.aiCompanionView.setAdministrationUnitsProvider(this::listAdministrationUnits);
        this.aiCompanionView.setPeriodicitiesProvider(this::listPeriodicities);
        this.aiCompanionView.setCheckContactOpenCallback(this::checkOpenContact);
        this.aiCompanionView.setSearchAddressBookReceiversCallback(this::searchAddressBookReceivers);
        this.aiCompanionView.setSearchLetterRecipientsCallback(this::searchLetterRecipients);
        this.aiCompanionView.setListLetterTemplatesCallback(this::listLetterTemplates);
        this.aiCompanionView.setGetLetterTemplateContentCallback(this::getLetterTemplateContent);
        this.aiCompanionView.setEFormDiscoverCallback(this::discoverEFormFields);
        this.aiCompanionView.setEFormFillCallback(this::fillEFormFields);
        this.aiCompanionView.setGetContactContextCallback(this::getContactContext);
        this.aiCompanionView.setReadLetterCallback(this::readLetter);
        this.aiCompanionView.setGuidelineAttachmentsCallback(this::guidelineAttachments);
        this.aiCompanionView.setCompanionPlansCallback(this::getCompanionPlans);
        this.aiCompanionView.setCompanionOrderUrlCallback(this::getCompanionOrderUrl);
        this.aiCompanionView.setCompanionOrderFailedCallback(this::onCompanionOrderFailed);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // The view gets the patient even while detached, so isReadyFor can check a browser against
        // it during the next activation.
        this.aiCompanionView.setPatient(patient);

        // An attached panel is refreshed for the new patient right away.
        if (attached) {
            this.aiCompanionView.refreshProblemCode();
        }
    }

    @Override
    public void setProblemCode(final String problemCode) {
        this.aiCompanionView.setProblemCode(problemCode);
        if (attached) {
            this.aiCompanionView.refreshProblemCode();
        }
    }

    @Override
    public void setProblem(final String problemCode, final String problemTerm) {
        this.aiCompanionView.setProblem(problemCode, problemTerm);
        if (attached) {
            this.aiCompanionView.refreshProblemCode();
        }
    }

    @Override
    public void openCredits() {
        this.aiCompanionView.openCredits();
    }

    @Override
    public void activate() {
        super.activate();
        this.aiCompanionView.addListener(this);
        // The pre-increment gives this activation a new generation before the chain starts.
        // Callbacks left over from an earlier activation then fail isCurrent and do nothing.
        showWhenReady(++activationGeneration, 0);
    }

    /**
     * Prepares a browser off the UI thread and attaches the view once it is ready.
     * After {@link #MAX_PREPARES} attempts, or when preparing fails, the view is
     * attached anyway and creates its browser on the UI thread.
     *
     * @param generation  the activation this chain belongs to
     * @param preparesDone the browsers already prepared
     */
    private void showWhenReady(final int generation, final int preparesDone) {
        // A view already ready for this patient is attached at once, and nothing is prepared.
        if (this.aiCompanionView.isReadyFor(this.patient)) {
            attachView();
            return;
        }

        // With MAX_PREPARES at 2, the trace is: 0 done and not ready, so prepare; 1 done and still
        // not ready, so prepare again; 2 done and still not ready, so attach anyway.
        if (preparesDone >= MAX_PREPARES) {
            LOG.warn("[AI Companion] No browser available after {} attempts, creating it on the UI thread",
                    preparesDone);
            attachView();
            return;
        }

        // Any existing browser is released before a new one is prepared, so there is only one
        // browser at a time.
        this.aiCompanionView.releaseBrowser();
        doAsync(() -> {
            this.aiCompanionView.prepareBrowser();
            return Boolean.TRUE;
        }, prepared -> {
            // The result is dropped when the controller was deactivated, or deactivated and
            // reactivated, while preparing ran. Only the chain of the newest generation may attach
            // the view or recurse.
            if (isCurrent(generation)) {
                showWhenReady(generation, preparesDone + 1);
            }
        }, error -> {
            // Attaching here lets the view fall back to creating its browser on the UI thread
            // instead of showing nothing.
            LOG.error("[AI Companion] Preparing the browser failed, creating it on the UI thread", error);
            if (isCurrent(generation)) {
                attachView();
            }
        });
    }

    private boolean isCurrent(final int generation) {
        // Both conditions are needed. A reactivation leaves the controller active but moves the
        // generation on, and a deactivation moves it on too.
        return isActive() && generation == this.activationGeneration;
    }

    private void attachView() {
        this.aiCompanionView.attach();
        // The flag gates the problem-code refreshes in the setters and decides whether deactivate
        // must detach.
        this.attached = true;

        // An entry is tracked only once the panel is really attached. The flag records whether the
        // panel runs in side-panel mode.
        this.injector.getInstance(MatomoTrackingService.class)
                .trackJuglansEntry(null, this.context.isAiCompanionSidePanelMode());
    }

    @Override
    public void deactivate() {
        // The generation moves on first, so a browser preparation still running cannot attach the
        // view once this method returns.
        this.activationGeneration++;
        this.aiCompanionView.removeListener(this);
        // The view is detached only if attachView ran. A deactivation during browser preparation
        // leaves nothing to detach.
        if (this.attached) {
            this.aiCompanionView.detach();
            this.attached = false;
        }

        // The parent class is deactivated last, after the view has let go of this listener and
        // been detached.
        super.deactivate();
    }

    @Override
    public void onAiCompanionAction(final AiCompanionAction action, final AiCompanionPayload body) {
        // Relays the action to the registered listeners.
        LOG.info("[AI Companion] Controller received action: {}", action);

        this.listeners.forEach(l -> l.onAiCompanionAction(action, body));
    }

    @Override
    public void onNavigationAction(final NavigationAction action) {
        LOG.info("[AI Companion] Controller received navigation: {}", action);

        this.listeners.forEach(l -> l.onNavigationAction(action));
    }

    private String searchMedication(final String query) {
        try {
            Language language = resolveLanguage();

            // Both searches run with the same query and language. Either one throwing ends the
            // whole search with an empty JSON list.
            List<FXMedicationSearchResult> brandResults = this.medicationLookupService.searchByBrand(query, true, language);
            List<FXMedicationSearchResult> substanceResults = this.medicationLookupService.searchBySubstance(query, true, language);

            // Merge: brand results first, then substance-only
            List<FXMedicationSearchResult> combined = new ArrayList<>(brandResults);
            // A substance hit is dropped when the combined list already holds an entry with the
            // same CNK code and VMP group. The stream is sequential and each kept hit is added
            // before the next is checked, so duplicates among the substance hits are dropped too.
            substanceResults.stream()
                    .filter(s -> combined.stream().noneMatch(b ->
                            Objects.equals(b.getCnkCode(), s.getCnkCode())
                            && Objects.equals(b.getVmpGroupId(), s.getVmpGroupId())))
                    .forEach(combined::add);

            // Only the first MAX_SEARCH_RESULTS merged entries are turned into maps. Null fields
            // stay in each map and appear as JSON nulls.
            List<Map<String, Object>> results = combined.stream()
                    .limit(MAX_SEARCH_RESULTS)
                    .map(r -> {
                        Map<String, Object> entry = new HashMap<>();
                        entry.put("name", r.getName());
                        entry.put("vmpGroupId", r.getVmpGroupId());
                        entry.put("atcCode", r.getAtc());
                        entry.put("cnkCode", r.getCnkCode());
                        entry.put("form", r.getForm());
                        entry.put("firmName", r.getFirmName());
                        entry.put("substance", r.isSubstance());
                        return entry;
                    })
                    .collect(Collectors.toList());

            return OBJECT_MAPPER.writeValueAsString(results);
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to search medication", e);
            // An empty JSON array stands for any failure, so the view cannot tell a failed search
            // from one with no hits.
            return "[]";
        }
    }

    private String listAdministrationUnits() {
        try {
            Language language = resolveLanguage();
            // The label is taken in the same language used for the lookup. Units flagged as
            // outdated are left out of the list.
            List<AdministrationUnit> units = this.injector.getInstance(AdministrationUnitDao.class).findAll(language);
            List<Map<String, Object>> result = units.stream()
                    .filter(u -> !u.isOutdated())
                    .map(u -> {
                        Map<String, Object> entry = new HashMap<>();
                        entry.put("kmehrCode", u.getKmehrCode());
                        entry.put("label", u.getDescription(language));
                        return entry;
                    })
                    .collect(Collectors.toList());
            return OBJECT_MAPPER.writeValueAsString(result);
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to list administration units", e);
            return "[]";
        }
    }

    private String listPeriodicities() {
        try {
            Language language = resolveLanguage();
            // Periodicities are loaded without a language, and only their labels are translated,
            // into the user's language.
            List<Periodicity> periodicities = this.injector.getInstance(PeriodicityDao.class).findAll();
            List<Map<String, Object>> result = periodicities.stream()
                    .map(p -> {
                        Map<String, Object> entry = new HashMap<>();
                        entry.put("code", p.getCode());
                        entry.put("label", p.getDescription(language));
                        return entry;
                    })
                    .collect(Collectors.toList());
            return OBJECT_MAPPER.writeValueAsString(result);
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to list periodicities", e);
            return "[]";
        }
    }

    private String readLetter(final String format) {
        CompletableFuture<Optional<CompanionLetterSnapshot>> snapshot = new CompletableFuture<>();

        // The listeners are asked for the open letter on the FX thread.
        Platform.runLater(() -> {
            try {
                // The first listener that returns a snapshot wins and later listeners are not
                // consulted. When none returns one, an empty Optional is passed to
                // OpenLetterResult.of.
                snapshot.complete(this.listeners.stream()
                        .map(AiCompanionControllerListener::onReadOpenLetter)
                        .flatMap(Optional::stream)
                        .findFirst());
            } catch (Exception e) {
                snapshot.completeExceptionally(e);
            }
        });

        try {
            return OBJECT_MAPPER.writeValueAsString(OpenLetterResult.of(
                    snapshot.get(LETTER_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS), format));
        } catch (TimeoutException e) {
            LOG.warn("[AI Companion] readLetter timed out", e);
            return toolError("timeout");
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up the stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
            return toolError("interrupted");
        } catch (Exception e) {
            LOG.error("[AI Companion] readLetter failed", e);
            return toolError("failed");
        }
    }

    private PostConsultationAttachments guidelineAttachments() {
        // For a physio tenant, a service that returns an empty list for every query is used, so no
        // guideline attachments are offered.
        PatientGuidelinesService service = this.context.isPhysioTenant()
                ? (language, icd10) -> List.of()
                : this.injector.getInstance(PatientGuidelinesService.class);

        FXPatient currentPatient = this.patient;
        // The language is the patient's record language if known, otherwise the user's language,
        // and NL when neither is set.
        Language language = currentPatient != null && currentPatient.getRecordLanguage() != null
                ? currentPatient.getRecordLanguage()
                : resolveLanguage();

        return new PostConsultationAttachments(service, language, this::downloadGuideline,
                AttachmentLimitations.DEFAULT_ALL_ATTACHMENTS_SIZE_LIMIT,
                AttachmentLimitations.DEFAULT_ATTACHMENT_SIZE_LIMIT,
                AttachmentLimitations.DEFAULT_ATTACHMENT_COUNT_LIMIT);
    }

    private byte[] downloadGuideline(final FXCustomLibraryDocument guideline) {
        // A blank link throws instead of returning bytes, so the failure reaches
        // PostConsultationAttachments, whichever way it handles it.
        if (StringUtils.isBlank(guideline.getHyperlink())) {
            throw new IllegalStateException("The guideline has no link to download.");
        }
        return this.injector.getInstance(ExternalFileDownloader.class)
                .download(guideline.getHyperlink() + "/pdf");
    }

    private Language resolveLanguage() {
        Language language = this.context.getUserLanguage();
        // Every language-dependent lookup falls back to NL when the user has no language.
        return language != null ? language : Language.NL;
    }

    private boolean checkOpenContact() {
        FXPatient currentPatient = this.patient;
        // A contact counts as open only when there is a patient and that patient has a current
        // contact.
        return currentPatient != null && currentPatient.getCurrentContact() != null;
    }

    private String getContactContext() {
        FXPatient currentPatient = this.patient;
        if (currentPatient == null || currentPatient.getCurrentContact() == null) {
            // A missing patient or contact and a mapping failure give the same answer, so the view
            // only learns whether a contact is usable.
            return jsonAnswer(Map.of("open", Boolean.FALSE));
        }

        try {
            AiContactContext context = AiContactContextMapper.map(currentPatient.getCurrentContact());
            // Map.of does not fix key order, so the JSON may list open and contact in either
            // order.
            return OBJECT_MAPPER.writeValueAsString(Map.of("open", Boolean.TRUE, "contact", context));
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to build contact context", e);
            return jsonAnswer(Map.of("open", Boolean.FALSE));
        }
    }

    private List<AiCompanionPlanVO> getCompanionPlans() {
        return this.injector.getInstance(AiCompanionPlanService.class).getCompanionPlans();
    }

    private String getCompanionOrderUrl(final String planCode) {
        return this.injector.getInstance(AiCompanionPlanService.class).getCompanionOrderUrl(planCode);
    }

    private void onCompanionOrderFailed(final Throwable failure) {
        // The localized message is shown, and the original failure is kept as the cause.
        RuntimeException shown = new RuntimeException(orderFailureMessage(failure), failure);
        // The failure is reported through onFailure on the FX thread, whatever thread reported the
        // failed order.
        Platform.runLater(() -> this.onFailure.response(shown));
    }

    /**
     * Maps an order failure onto a message. A rejected order that names a known
     * missing field gets a message naming that field.
     */
    static String orderFailureMessage(final Throwable failure) {
        if (failure instanceof AiCompanionOrderRejectedException rejected) {
            // The key is built before the null check. With a null field it names a key that is
            // never looked up, because the check below short-circuits first.
            String fieldKey = "aicompanion.order.error.field." + rejected.getMissingField();
            // For a missing field X, the key aicompanion.order.error.field.X is looked up. Only if
            // the bundle has it does the message name the field; otherwise the generic rejected
            // message is used.
            if (rejected.getMissingField() != null && I18NUtility.containsKey(fieldKey)) {
                return I18NUtility.getMessage("aicompanion.order.error.missingdata",
                        I18NUtility.getMessage(fieldKey));
            }
            return I18NUtility.getMessage("aicompanion.order.error.rejected");
        }
        // An IllegalStateException is treated as a rejection. Any other failure is reported as the
        // service being unavailable.
        if (failure instanceof IllegalStateException) {
            return I18NUtility.getMessage("aicompanion.order.error.rejected");
        }
        return I18NUtility.getMessage("aicompanion.order.error.unavailable");
    }

    /**
     * Searches receivers for the autocomplete. Returns an empty list when no patient
     * is open, the query is too short or the search fails.
     */
    private List<SearchResult> searchAddressBookReceivers(final String query) {
        FXPatient openPatient = this.patient;
        // The trimmed length is what is checked, so "  ab " counts as two characters and is not
        // searched. The untrimmed query is the one passed on to the search.
        if (openPatient == null || query == null || query.trim().length() < MIN_RECEIVER_QUERY_LENGTH) {
            return List.of();
        }

        try {
            // At most CARD_RECEIVER_RESULTS entries are asked for. Each becomes a label plus the
            // same row map the letter-recipient search uses.
            return findReceivers(openPatient, query, CARD_RECEIVER_RESULTS).stream()
                    .map(this::toSearchResult)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            LOG.error("[AI Companion] Address book receiver search failed", e);
            return List.of();
        }
    }

    /**
     * Looks up letter recipients by name and answers them as JSON, flagged as
     * truncated when a full page of directory entries came back.
     */
    String searchLetterRecipients(final String name) {
        String query = StringUtils.trimToEmpty(name);
        // The name is checked before the patient, so a short name reports name_too_short even when
        // no patient is open. Null becomes empty and fails this check too.
        if (query.length() < MIN_RECEIVER_QUERY_LENGTH) {
            return toolError("name_too_short");
        }

        FXPatient openPatient = this.patient;
        if (openPatient == null) {
            return toolError("no_patient_open");
        }

        List<FXAddressBookEntry> entries;
        try {
            // Only the lookup itself is guarded. Building the answer below runs outside this try.
            entries = findReceivers(openPatient, query, AGENT_DIRECTORY_RESULTS);
        } catch (Exception e) {
            LOG.error("[AI Companion] Letter recipient search failed", e);
            return toolError("lookup_failed");
        }

        // Only directory entries, not contact persons, count towards a full page.
        long directoryEntries = entries.stream()
                .filter(entry -> !entry.getContactPerson())
                .count();

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("receivers", entries.stream().map(this::toReceiverRow).toList());
        // The request limit is AGENT_DIRECTORY_RESULTS, and truncated is set once that many
        // directory entries came back. For example, 50 directory entries plus 3 contact persons
        // give 53 rows flagged as truncated, while 49 directory entries plus 10 contact persons
        // are not flagged.
        answer.put("truncated", directoryEntries >= AGENT_DIRECTORY_RESULTS);
        return jsonAnswer(answer);
    }

    /**
     * Searches the local and health pages address book for the open patient.
     */
    private List<FXAddressBookEntry> findReceivers(final FXPatient openPatient,
                                                   final String query,
                                                   final int maxResults) {
        PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
        request.setSearchQuery(query);
        request.setMaxResults(maxResults);
        // The patient's record language is preferred, and the user's language, or NL, is the
        // fallback.
        request.setLanguage(openPatient.getRecordLanguage() != null
                ? openPatient.getRecordLanguage() : resolveLanguage());

        return this.injector.getInstance(AddressBookService.class)
                .searchContactPersonsLocalAndHealthPagesAddressBook(openPatient, request);
    }

    private List<SearchResult> listLetterTemplates(final String query) {
        try {
            Context appContext = this.injector.getInstance(Context.class);
            // Matching is a case-insensitive substring match on the title, using Locale.ROOT so
            // the lowercasing does not depend on the machine's locale. An empty query returns
            // every template.
            String needle = StringUtils.trimToEmpty(query).toLowerCase(Locale.ROOT);
            return appContext.getLetterTemplates().stream()
                    .filter(template -> needle.isEmpty()
                            || StringUtils.defaultString(template.getLetterTemplateTitle()).toLowerCase(Locale.ROOT).contains(needle))
                    .map(template -> new SearchResult(template.getLetterTemplateTitle(),
                            Map.of("id", template.getLetterTemplateId(), "title", template.getLetterTemplateTitle())))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            LOG.error("[AI Companion] Letter template search failed", e);
            return List.of();
        }
    }

    private String getLetterTemplateContent(final String templateId) {
        try {
            // A non-numeric id throws NumberFormatException, which the catch below turns into the
            // generic fetch-failure answer.
            Long id = Long.valueOf(templateId);
            FXLetterTemplate template = this.injector.getInstance(LetterTemplateService.class).findById(id);
            if (template == null) {
                return jsonAnswer(Map.of("error", "Template not found."));
            }

            ResolveTemplateResponse resolved = this.injector.getInstance(LetterService.class)
                    .getLetterContent(template, this.patient, null, null);

            return OBJECT_MAPPER.writeValueAsString(Map.of(
                    "title", template.getTitle(),
                    "content", StringUtils.defaultString(resolved.getTemplate())));
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to resolve letter template content for id {}", templateId, e);
            return jsonAnswer(Map.of("error", "Failed to fetch template content."));
        }
    }

    private String discoverEFormFields() {
        EFormFieldSessionRegistry registry = this.injector.getInstance(EFormFieldSessionRegistry.class);
        Optional<EFormFieldAgent> agentOpt = registry.current();
        // With no eForm session registered, the answer carries a status and a note, not a tool
        // error.
        if (agentOpt.isEmpty()) {
            return jsonAnswer(Map.of("status", "no_eform_open", "note", "Ask the doctor to open the eForm first."));
        }

        try {
            // Discovery is asynchronous, and this thread waits up to
            // EFORM_DISCOVER_TIMEOUT_SECONDS for the snapshot.
            EFormFieldSnapshot snapshot = agentOpt.get().discover()
                    .get(EFORM_DISCOVER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return OBJECT_MAPPER.writeValueAsString(snapshot);
        } catch (TimeoutException e) {
            LOG.warn("[AI Companion] discoverEFormFields timed out", e);
            return toolError("timeout");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return toolError("interrupted");
        } catch (Exception e) {
            LOG.error("[AI Companion] discoverEFormFields failed", e);
            return toolError("failed");
        }
    }

    private String fillEFormFields(final String fieldsJson) {
        EFormFieldSessionRegistry registry = this.injector.getInstance(EFormFieldSessionRegistry.class);
        Optional<EFormFieldAgent> agentOpt = registry.current();
        if (agentOpt.isEmpty()) {
            return jsonAnswer(Map.of("status", "no_eform_open", "note", "Ask the doctor to open the eForm first."));
        }

        List<EFormFieldAgent.FillRequest> requests;
        try {
            // Bad JSON, or elements that are not objects, fail here and are answered as
            // invalid_fields without touching the form.
            requests = parseFillRequests(fieldsJson);
        } catch (Exception e) {
            LOG.warn("[AI Companion] fillEFormFields received unparseable fields JSON: {}", fieldsJson, e);
            return toolError("invalid_fields");
        }

        // The timeout grows with the number of fields to fill.
        long timeoutSeconds = EFORM_FILL_BASE_TIMEOUT_SECONDS
                + requests.size() * EFORM_FILL_PER_FIELD_MILLIS / 1000 + 1;
        try {
            // An empty request list, which blank JSON yields, is still sent to the agent with a
            // six-second timeout.
            EFormFieldAgent.FillOutcome outcome = agentOpt.get().fill(requests)
                    .get(timeoutSeconds, TimeUnit.SECONDS);
            return OBJECT_MAPPER.writeValueAsString(outcome);
        } catch (TimeoutException e) {
            LOG.warn("[AI Companion] fillEFormFields timed out", e);
            return toolError("timeout");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return toolError("interrupted");
        } catch (Exception e) {
            LOG.error("[AI Companion] fillEFormFields failed", e);
            return toolError("failed");
        }
    }

    private String jsonAnswer(final Object value) {
        try {
            return OBJECT_MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // The checked exception is turned into an unchecked one, so callers can build answers
            // without their own try blocks.
            throw new IllegalStateException(e);
        }
    }

    private String toolError(final String reason) {
        return jsonAnswer(ToolError.of(reason));
    }

    private List<EFormFieldAgent.FillRequest> parseFillRequests(final String fieldsJson) throws Exception {
        // Blank input means there is nothing to fill, and no error is raised.
        if (StringUtils.isBlank(fieldsJson)) {
            return List.of();
        }
        // The list is read untyped, and each element is cast to a map only when the loop reaches
        // it. A non-object element throws there, and fillEFormFields treats that as invalid input.
        List<Map<String, Object>> raw = OBJECT_MAPPER.readValue(fieldsJson, List.class);
        List<EFormFieldAgent.FillRequest> requests = new ArrayList<>();
        for (Map<String, Object> entry : raw) {
            String key = Objects.toString(entry.get("key"), null);
            // Entries without a usable key are skipped silently rather than failing the whole
            // request.
            if (StringUtils.isBlank(key)) {
                continue;
            }
            Object value = entry.get("value");
            Object checked = entry.get("checked");
            requests.add(new EFormFieldAgent.FillRequest(
                    key,
                    value == null ? null : Objects.toString(value),
                    checked == null ? null : Boolean.valueOf(Objects.toString(checked))
            ));
        }
        return requests;
    }

    private SearchResult toSearchResult(final FXAddressBookEntry entry) {
        return new SearchResult(buildLabel(entry), toReceiverRow(entry));
    }

    /**
     * Builds the row describing a receiver.
     */
    private Map<String, Object> toReceiverRow(final FXAddressBookEntry entry) {
        // A LinkedHashMap keeps the keys in insertion order, so both receiver searches write them
        // to JSON in the same order.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", entry.getId());
        row.put("firstName", entry.getFirstName());
        row.put("lastName", entry.getLastName());
        row.put("institutionName", entry.getInstitutionName());
        row.put("resolvedSpeciality", entry.getResolvedSpeciality());
        row.put("freeTextSpeciality", entry.getFreeTextSpeciality());
        row.put("identifierType", entry.getIdentifierType());
        row.put("identifier", entry.getIdentifier());
        row.put("canReceive", entry.getCanReceive());
        row.put("contactPerson", entry.getContactPerson());
        row.put("municipality", entry.getMunicipality());
        row.put("zip", entry.getZip());
        return row;
    }

    private String buildLabel(final FXAddressBookEntry entry) {
        String firstName = StringUtils.trimToEmpty(entry.getFirstName());
        String lastName = StringUtils.trimToEmpty(entry.getLastName());
        // Last name comes before first name. With first name A and last name B the label starts "B
        // A", and with only a first name the surplus space is trimmed away.
        String personName = StringUtils.trimToEmpty(lastName + " " + firstName);

        // The suffix is added to every label, whether it starts with a person's name or a
        // fallback.
        String identifierSuffix = String.format(" - %s %s", entry.getIdentifierType(), entry.getIdentifier());

        if (StringUtils.isNotBlank(personName)) {
            return personName + identifierSuffix;
        }

        // With no person name, the first non-blank of institution, resolved speciality and
        // free-text speciality is used. When all are blank, the label is the identifier suffix
        // alone.
        String fallback = StringUtils.firstNonBlank(
                entry.getInstitutionName(),
                entry.getResolvedSpeciality(),
                entry.getFreeTextSpeciality());

        return StringUtils.trimToEmpty(fallback) + identifierSuffix;
    }
}
