/*
 * Drives the evaluation part of a sub-contact: it keeps the episode, health approach and selection
 * state, links an evaluation to a health approach, and shows inline medication monitoring for the
 * chosen diagnosis codes. Setters store values at all times but push them to the
 * EvaluationSectionView only while the controller is active, and activate replays the stored
 * values after super.activate. Monitoring goes through loadMedicationMonitoring, which runs
 * asynchronously in one of two modes chosen by a context feature flag. A request counter and a
 * pending flag decide which results may still reach the view. Code selections also look up a PSS
 * indication, which is stored in the shared FXPssBrowserContext that onOpenPss needs.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EvaluationSectionController;
import be.seldetor.emr.client.controller.EvaluationSectionControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.controller.PssPopupController;
import be.seldetor.emr.client.controller.PssPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PssService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EvaluationSectionView;
import be.seldetor.emr.client.view.EvaluationSectionViewListener;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.client.view.javafx.FXPssBrowserContext;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.dto.pss.PssCode;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Triplet;

/**
 * Acts as the controller and also as the listener of its own view, the monitoring overview popup
 * and the PSS popup. Callbacks from the view arrive through the on... methods and are partly
 * passed on to its own listeners.
 */
public class EvaluationSectionControllerImpl extends
        AbstractSubContactSectionControllerImpl<EvaluationSectionControllerListener> implements EvaluationSectionController,
        EvaluationSectionViewListener, MedicationMonitoringOverviewPopupControllerListener, PssPopupControllerListener {

    /**
     * Kept even while inactive; activateBeforeSetModel and setEpisodes hand it to the view.
     */
    @Getter
    private List<FXEpisode> episodes;
    /**
     * Backing field for isDisableLinkToEvents and setDisableLinkToEvents; activate copies it to
     * the view.
     */
    private boolean disableLinkeToEvents;
    @Getter
    private List<FXHealthApproach> healthApproaches;
    @Getter
    private FXEpisode selectedEpisode;
    @Getter
    private FXTreatment selectedTreatment;

    // Incremented for every monitoring request so that results of outdated requests are ignored
    private int medicationMonitoringEvaluationRequest;
    /**
     * Used only when the feature flag is off. It is true while a monitorEpisode call runs, so new
     * code selections are queued instead of starting a parallel request.
     */
    private boolean pendingMonitoringRequest;
    /**
     * The latest queued ICPC2, IBUI and ICD10 codes. Each new selection overwrites the previous
     * one, so only the last selection made during a running request is replayed.
     */
    @Setter
    @Getter
    private Triplet<String, String, String> pendingMonitoringRequestParameters;
    @Setter
    @Getter
    private String pendingMonitoringRequestTitle;
    /**
     * Within this class it is set when a monitorEpisode response arrives. onMonitoringEntryClicked
     * hands it to the overview popup.
     */
    @Setter
    @Getter
    private FXEpisode medicationMonitoringEpisode;

    protected final EvaluationSectionView view;

    /**
     * Mirrored into pssBrowserContext by setSelectedIndication. The field outlives deactivate, so
     * activate can push it back.
     */
    @Getter
    private PssCode selectedIndication;

    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;
    private final PssPopupController pssPopupController;
    private final ActiveControllerHelper activeControllerHelper;
    private final FXAIAssistantBrowserContext aiAssistantBrowserContext;
    private final FXPssBrowserContext pssBrowserContext;

    /**
     * Registers itself with the monitoring popup once, here, while the PSS popup listener is added
     * and removed with each activate and deactivate.
     */
    @Inject
    public EvaluationSectionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                           final EvaluationSectionView view,
                                           final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController,
                                           final PssPopupController pssPopupController,
                                           final FXAIAssistantBrowserContext aiAssistantBrowserContext,
                                           final FXPssBrowserContext pssBrowserContext) {
        super(injector, context, dialogs, view, SOEPRuleType.EVALUATION);
        this.view = view;

        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        this.medicationMonitoringOverviewPopupController.addListener(this);
        this.pssPopupController = pssPopupController;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.aiAssistantBrowserContext = aiAssistantBrowserContext;
        this.pssBrowserContext = pssBrowserContext;
    }

    /**
     * Does nothing unless a non-blank indication was stored by onICPC2CodeSelection. The patient
     * id may be null, and the language falls back from the record language to the user language
     * before the popup opens.
     */
    @Override
    public void onOpenPss() {
        if (pssBrowserContext != null && pssBrowserContext.getIndication() != null) {
            pssBrowserContext.setPatientId(getPatient() != null ? getPatient().getId() : null);
            final Language patientLanguage = getRecordLanguage();
            final Language userLanguage = context != null ? context.getUserLanguage() : null;
            pssBrowserContext.setLanguage(patientLanguage != null ? patientLanguage : userLanguage);
            pssPopupController.openPss();
        }
    }

    /**
     * The order matters. Pending monitoring state is reset first, then the stored values are
     * replayed, listeners are registered before view.attach, and monitoring loads only once the
     * view is attached and active, so its isActive checks pass.
     */
    @Override
    public void activate() {
        super.activate();
        setPendingMonitoringRequest(false);
        setPendingMonitoringRequestParameters(null);
        setPendingMonitoringRequestTitle("");
        // Re-pushes the indication into the browser context, because deactivate called clear on
        // that context.
        setSelectedIndication(selectedIndication);
        view.setPssBrowserContext(pssBrowserContext);

        view.setDisableLinkToEvents(isDisableLinkToEvents());
        view.addListener(this);
        // Now that the controller is active, an episode or treatment held while it was inactive is
        // forwarded to the view and the field is cleared, so it is applied only once.
        setSelectedEpisode(getSelectedEpisode());
        setSelectedTreatment(getSelectedTreatment());

        view.attach();

        // Uses the linked health approach's episode if it has an ICPC2 code, otherwise the first
        // coded evaluation line.
        loadMedicationMonitoringOnActivate(getModel());
        if (getPatient() != null && getPatient().getResourceId() != null) {
            // Decided by aiAssistantBrowserContext for the patient's resource id. Without a
            // patient or resource id the button keeps its current state.
            view.setDisableEvaluationButton(aiAssistantBrowserContext.shouldDisableForPatientId(
              getPatient().getResourceId()
            ));
        }

        pssPopupController.addListener(this);
    }

    /**
     * Only hands the stored lists to the view. It attaches nothing and registers no listener.
     */
    @Override
    public void activateBeforeSetModel() {
        view.setEpisodes(getEpisodes());
        view.setHealthApproaches(getHealthApproaches());
    }

    /**
     * Undoes activate. The PSS listener goes first so no popup callback reaches a detached view,
     * and the view's selections, lists, monitoring box and button state are reset before
     * super.deactivate.
     */
    @Override
    public void deactivate() {
        pssPopupController.removeListener(this);
        view.detach();
        view.selectHealthApproachByTreatment(null);
        view.selectHealthApproachByEpisode(null);
        view.removeListener(this);
        view.setEpisodes(null);
        view.setHealthApproaches(null);
        view.setDisableLinkToEvents(false);
        this.setPendingMonitoringRequestParameters(null);
        this.setPendingMonitoringRequestTitle("");
        this.setPendingMonitoringRequest(false);
        view.showOrHideMedicationMonitoringBox(false);
        view.setDisableEvaluationButton(false);
        view.setPssBrowserContext(null);
        pssBrowserContext.clear();
        super.deactivate();
    }

    /**
     * Drops a pending "create new episode" whose created episode is not in the current episode
     * list, so the parent class never receives a link to an unknown episode. Nothing is dropped
     * while episodes is still null.
     */
    @Override
    public void setModel(final FXSubContact fxSubContact) {

        if (fxSubContact != null && fxSubContact.getCreateNewEpisode()  && getEpisodes() != null &&
                fxSubContact.getCreatedHealthApproach() != null &&
                !getEpisodes().contains(fxSubContact.getCreatedHealthApproach().getEpisode())) {

            fxSubContact.setCreateNewEpisode(false);
            fxSubContact.setCreatedHealthApproach(null);
            fxSubContact.setHealthApproach(null);
        }
        super.setModel(fxSubContact);
    }

    @Override
    public void setPatient(final FXPatient fxPatient) {
        super.setPatient(fxPatient);
        medicationMonitoringOverviewPopupController.setPatient(fxPatient);
    }

    /**
     * Forwards the checkbox change to this controller's listeners without changing any state here.
     */
    @Override
    public void onCreateEpisodeSelectionChanged(final Boolean newValue) {
        listeners.forEach(c -> c.onCreateEpisodeSelectionChanged(newValue));
    }

    /**
     * Ignored when there is no model, and then listeners are not told either.
     */
    @Override
    public void onLinkHealthApproach(final FXHealthApproach fxHealthApproach, final boolean emptyHealthApproach) {
        final FXSubContact currentSubContact = getModel();
        if (currentSubContact != null) {
            // A real approach loads monitoring from its episode codes and title, then fills in
            // blank evaluation lines. Otherwise the link is cleared and monitoring is rebuilt from
            // the remaining evaluation lines or hidden.
            if (fxHealthApproach != null && !emptyHealthApproach) {
                currentSubContact.setHealthApproach(fxHealthApproach);
                final FXEpisode linkedEpisode = fxHealthApproach.getEpisode();
                loadMedicationMonitoring(linkedEpisode.getIcpc2Code(), linkedEpisode.getIbuiCode(), linkedEpisode.getIcd10Code(), linkedEpisode.getTitle());
                loadEvaluationTextAndCode(currentSubContact, linkedEpisode);
            } else {
                currentSubContact.setHealthApproach(null);
                this.reloadOrHideInlineMonitoring(currentSubContact);
            }
            listeners.forEach(c -> c.onLinkHealthApproach(fxHealthApproach, emptyHealthApproach));
        }
    }

    /**
     * Starts monitoring for the picked codes and, in parallel, an online lookup of the PSS
     * indication for the same codes.
     */
    @Override
    public void onICPC2CodeSelection(final FXCodedItem fxCodedItem) {
        final FXSOEPRule evaluationFxsoepRule = getEvaluationFxsoepRule();
        // Takes the text of the first evaluation line that has an ICPC2 code. This is "" when
        // there is none.
        final String title = evaluationFxsoepRule == null ? "" : evaluationFxsoepRule.getFreeTextContent();
        // While a monitorEpisode call is running, only the codes and title are queued. The
        // response handler then reruns monitoring for them instead of showing the older result.
        if (!isPendingMonitoringRequest()) {
            this.loadMedicationMonitoring(fxCodedItem.getIcpc2Code(), fxCodedItem.getIbuiCode(), fxCodedItem.getIcd10Code(), title);
        } else {
            this.setPendingMonitoringRequestParameters(new Triplet<>(fxCodedItem.getIcpc2Code(), fxCodedItem.getIbuiCode(), fxCodedItem.getIcd10Code()));
            this.setPendingMonitoringRequestTitle(title);
        }

        final PssService pssService = injector.getInstance(PssService.class);
        final Long patientIdForLookup = getPatient() != null ? getPatient().getId() : null;
        doAsyncOnline(() -> pssService.getIndicationCode(
                patientIdForLookup,
                fxCodedItem.getIcpc2Code(),
                fxCodedItem.getIcd10Code(),
                fxCodedItem.getIbuiCode()),
            indication -> {
                // A result with a blank code counts as no indication, so onOpenPss stays inactive.
                // A failed lookup also clears the indication.
                if (indication != null && StringUtils.isNotBlank(indication.code())) {
                    this.setSelectedIndication(indication);
                } else {
                    this.setSelectedIndication(null);
                }
        }, exception -> {
            this.setSelectedIndication(null);
        });
    }

    /**
     * Works like setModel's check, but also drops the pending creation when the new list is null
     * or empty or the created approach is null. The list is always stored, and it reaches the view
     * only while active.
     */
    @Override
    public void setEpisodes(final List<FXEpisode> fxEpisodes) {
        this.episodes = fxEpisodes;

        final FXSubContact subcontact = getModel();
        if (subcontact != null && subcontact.getCreateNewEpisode() &&
                (CollectionUtils.isEmpty(fxEpisodes) || subcontact.getCreatedHealthApproach() == null ||
                !fxEpisodes.contains(subcontact.getCreatedHealthApproach().getEpisode()))) {

            subcontact.setCreateNewEpisode(false);
            subcontact.setCreatedHealthApproach(null);
            subcontact.setHealthApproach(null);
        }

        if (isActive()) {
            view.setEpisodes(fxEpisodes);
        }
    }

    /**
     * While inactive the episode is only kept. While active a non-null episode selects its health
     * approach in the view and the field is cleared. A null value is stored in both cases.
     */
    @Override
    public void setSelectedEpisode(final FXEpisode fxEpisode) {
        this.selectedEpisode = fxEpisode;
        if (isActive() && fxEpisode != null) {
            this.selectedEpisode = null;
            view.selectHealthApproachByEpisode(fxEpisode);
        }
    }

    /**
     * Keeps the field and the shared browser context in step. Null clears both.
     */
    public void setSelectedIndication(final PssCode indication) {
        this.selectedIndication = indication;
        this.pssBrowserContext.setIndication(indication);
    }

    /**
     * Same hold-then-forward pattern as setSelectedEpisode, but selecting by treatment.
     */
    @Override
    public void setSelectedTreatment(final FXTreatment fxTreatment) {
        this.selectedTreatment = fxTreatment;
        if (isActive() && fxTreatment != null) {
            this.selectedTreatment = null;
            view.selectHealthApproachByTreatment(fxTreatment);
        }
    }

    /**
     * Always stored. It reaches the view only while active, and activateBeforeSetModel hands it
     * over otherwise.
     */
    @Override
    public void setHealthApproaches(final List<FXHealthApproach> fxHealthApproaches) {
        this.healthApproaches = fxHealthApproaches;

        if (isActive()) {
            view.setHealthApproaches(fxHealthApproaches);
        }
    }

    @Override
    public boolean isDisableLinkToEvents() {
        return disableLinkeToEvents;
    }

    /**
     * Stored so activate can reapply it. It reaches the view immediately only while active.
     */
    @Override
    public void setDisableLinkToEvents(final boolean disableLinkToEvents) {
        this.disableLinkeToEvents = disableLinkToEvents;
        if (isActive()) {
            view.setDisableLinkToEvents(disableLinkToEvents);
        }
    }

    /**
     * Not stored, so a call made while inactive is lost. activate recomputes the button state from
     * the AI assistant context.
     */
    @Override
    public void setDisableEvaluationButton(final boolean shouldDisable) {
        if (isActive()) {
            view.setDisableEvaluationButton(shouldDisable);
        }
    }

    /**
     * Records the tracking event with the "contactEvaluation" label and the side-panel mode before
     * the inherited handling runs.
     */
    @Override
    public void onJuglansButtonClicked(final FXCodedItem codedItem) {
        injector.getInstance(MatomoTrackingService.class).trackJuglansEntry("contactEvaluation", context.isAiCompanionSidePanelMode());
        super.onJuglansButtonClicked(codedItem);
    }

    /**
     * Clears the popup model first, then deactivates and resets the popup through the helper,
     * leaving no active popup.
     */
    @Override
    public void onMedicationMonitoringBack() {
        medicationMonitoringOverviewPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * The popup shows the episode from the last monitorEpisode response, with the clicked entry
     * preselected, before it is activated.
     */
    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry entry) {

        medicationMonitoringOverviewPopupController.setPatient(getPatient());
        medicationMonitoringOverviewPopupController.setModel(getMedicationMonitoringEpisode());
        medicationMonitoringOverviewPopupController.select(entry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }

    /**
     * Any edit or delete of items may remove the last evaluation line with both a code and text.
     * If so, the inline box is hidden.
     */
    @Override
    public void onSubContactItemChanged(final FXSubContactItem subContactItem) {
        super.onSubContactItemChanged(subContactItem);
        hideInlineMonitoringWithoutSource();
    }

    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        super.onSubContactItemDelete(subContactItem);
        hideInlineMonitoringWithoutSource();
    }

    @Override
    public void onSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
        super.onSubContactItemsDelete(subContactItems);
        hideInlineMonitoringWithoutSource();
    }

    @Override
    public void onDeleteLine(final FXSOEPRule soepRule) {
        super.onDeleteLine(soepRule);
        hideInlineMonitoringWithoutSource();
    }

    /**
     * Does nothing when the feature flag is off, and the box then keeps its previous content.
     */
    private void reloadOrHideInlineMonitoring(final FXSubContact subContact) {
        if (!context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            return;
        }
        if (hasMonitoringSource(subContact)) {
            loadMedicationMonitoringOnActivate(subContact);
        } else {
            hideInlineMonitoringWithoutSource();
        }
    }

    private void hideInlineMonitoringWithoutSource() {
        if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring") && !hasMonitoringSource(getModel())) {
            // Bumping the counter makes a running feature-flag evaluation fail its request check,
            // so a late result cannot reopen the box. For example, a request started as 5 is
            // ignored once the counter reaches 6.
            medicationMonitoringEvaluationRequest++;
            setPendingMonitoringRequest(false);
            setPendingMonitoringRequestParameters(null);
            setPendingMonitoringRequestTitle("");
            view.setMedicationMonitoringLoadingMask(false);
            view.showOrHideMedicationMonitoringBox(false);
        }
    }

    /**
     * A source needs an evaluation line with both a non-blank ICPC2 code and non-blank text. For
     * example, a line with a code and empty text is not a source, although getEvaluationFxsoepRule
     * still returns it.
     */
    private boolean hasMonitoringSource(final FXSubContact subContact) {
        if (subContact != null && subContact.getSubContactItems() != null) {
            return subContact.getSubContactItems().stream()
                    .anyMatch(item -> item instanceof FXSOEPRule rule
                            && rule.getType() == SOEPRuleType.EVALUATION
                            && StringUtils.isNotBlank(rule.getIcpc2Code())
                            && StringUtils.isNotBlank(rule.getFreeTextContent()));
        }
        return false;
    }

    /**
     * The linked episode wins only if its ICPC2 code is non-blank. Otherwise the first coded
     * evaluation line is used with its text as title. Nothing loads if neither exists.
     */
    private void loadMedicationMonitoringOnActivate(final FXSubContact model) {

        if (model != null) {
            if (model.getHealthApproach() != null && model.getHealthApproach().getEpisode() != null &&
                StringUtils.isNotBlank(model.getHealthApproach().getEpisode().getIcpc2Code())) {

                loadMedicationMonitoring(model.getHealthApproach().getEpisode().getIcpc2Code(),
                        model.getHealthApproach().getEpisode().getIbuiCode(), model.getHealthApproach().getEpisode().getIcd10Code(), model.getHealthApproach().getEpisode().getTitle());
            } else {

                final FXSOEPRule evaluationFxsoepRule = getEvaluationFxsoepRule();
                if (evaluationFxsoepRule != null) {
                    loadMedicationMonitoring(evaluationFxsoepRule.getIcpc2Code(), evaluationFxsoepRule.getIbuiCode(), evaluationFxsoepRule.getIcd10Code(), evaluationFxsoepRule.getFreeTextContent());
                }
            }
        }
    }

    /**
     * Returns the first evaluation line with a non-blank ICPC2 code, whatever its text, or null.
     */
    private FXSOEPRule getEvaluationFxsoepRule() {
        if (getModel() != null && getModel().getSubContactItems() != null) {
            return getModel().getSubContactItems().stream().
                    filter(item -> {return item instanceof FXSOEPRule && ((FXSOEPRule) item).getType() == SOEPRuleType.EVALUATION && StringUtils.isNotBlank(((FXSOEPRule) item).getIcpc2Code());})
                    .map(item -> (FXSOEPRule) item)
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    /**
     * Fills only evaluation lines whose text is blank, so lines the user already wrote stay
     * untouched. All four fields are copied from the episode, and listeners hear of each changed
     * line.
     */
    private void loadEvaluationTextAndCode(final FXSubContact currentSubContact, final FXEpisode linkedEpisode) {
        currentSubContact.getSubContactItems().stream().
                filter(item -> item instanceof FXSOEPRule && ((FXSOEPRule) item).getType() == SOEPRuleType.EVALUATION
                        && StringUtils.isBlank(item.getFreeTextContent())).forEach(item -> {
                    item.setFreeTextContent(linkedEpisode.getTitle());
                    ((FXSOEPRule) item).setIbuiCode(linkedEpisode.getIbuiCode());
                    ((FXSOEPRule) item).setIcd10Code(linkedEpisode.getIcd10Code());
                    ((FXSOEPRule) item).setIcpc2Code(linkedEpisode.getIcpc2Code());

                    listeners.forEach(c -> c.onSubContactItemChanged(item));
                });
    }

    /**
     * Wraps the codes and title in a fresh, unsaved FXEpisode for the current patient. All
     * requests below are built from this episode.
     */
    private void loadMedicationMonitoring(final String icpc2Code,final String ibuiCode,final String icd10Code,
        final String title) {
        final FXEpisode episode = new FXEpisode();
        episode.setIcpc2Code(icpc2Code);
        episode.setIbuiCode(ibuiCode);
        episode.setPatient(getPatient());
        episode.setIcd10Code(icd10Code);
        episode.setTitle(title);

        // When FXEpisodeUtility reports that monitoring should be hidden, the counter is still
        // bumped so a running feature-flag evaluation no longer matches.
        if (FXEpisodeUtility.hideMonitoring(context, episode)) {
            medicationMonitoringEvaluationRequest++;
            view.showOrHideMedicationMonitoringBox(false);
        } else {
            // The box and loading mask show at once. Earlier queued codes are discarded because
            // this call is now the latest request.
            setPendingMonitoringRequest(true);
            view.showOrHideMedicationMonitoringBox(true);
            view.setMedicationMonitoringLoadingMask(true);
            setPendingMonitoringRequestParameters(null);
            setPendingMonitoringRequestTitle("");
            // Captures this request's number. For example, if the counter is 4, this request is 5,
            // and a later call raises the counter to 6, so the result of request 5 is ignored.
            final int evaluationRequest = ++medicationMonitoringEvaluationRequest;

            // With the flag on, evaluateCondition is used. Pending is cleared at once so each code
            // selection starts its own request, and stale results are filtered by the request
            // number instead of being queued.
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                setPendingMonitoringRequest(false);
                doAsync(() -> injector.getInstance(EpisodeService.class).
                                evaluateCondition(episode.getPatient(), episode),
                        (evaluation) -> {
                            // Applied only to the newest request while the controller is active.
                            // The view is updated before the mask is removed.
                            if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                                view.updateMedicationMonitoringEvaluation(evaluation);
                                view.showOrHideMedicationMonitoringBox(true);
                                view.setMedicationMonitoringLoadingMask(false);
                            }
                        }, (error) -> {
                            // Errors are logged, and only the newest active request hides the box.
                            LOG.log(Level.WARNING, error.getMessage(), error);
                            if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                                view.setMedicationMonitoringLoadingMask(false);
                                view.showOrHideMedicationMonitoringBox(false);
                            }
                        });

                return;
            }

            // Without the flag, the patient's active medication entries are loaded and sent with
            // the episode to monitorEpisode. Both calls run inside the same asynchronous task.
            doAsync(() -> {
                        final List<StatusType> statusTypes = new ArrayList<>();
                        statusTypes.add(StatusType.ACTIVE);
                        final List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).
                                findByStatuses(episode.getPatient(), statusTypes);

                        final FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
                        request.setEpisode(episode);
                        request.setMedicationEntries(entries);
                        return injector.getInstance(EpisodeService.class).
                                monitorEpisode(getPatient(), request);
                    },
                    (response) -> {
                        // The response of the newest request is stored on the episode and kept
                        // for the overview popup even if the controller has been deactivated meanwhile.
                        final boolean latestRequest = evaluationRequest == medicationMonitoringEvaluationRequest;
                        if (latestRequest) {
                            episode.setMedicationMonitoringResponse(response);
                            setMedicationMonitoringEpisode(episode);
                        }

                        setPendingMonitoringRequest(false);
                        if (isActive()) {
                            final Triplet<String, String, String> pendingMonitoringRequestParameters = this.getPendingMonitoringRequestParameters();
                            // With no queued selection the result is shown. Otherwise monitoring
                            // restarts for the queued codes and title, which clears the queue and
                            // sets pending again.
                            if (pendingMonitoringRequestParameters == null) {
                                if (latestRequest) {
                                    view.updateMedicationMonitoringBox(episode);
                                    view.setMedicationMonitoringLoadingMask(false);
                                    view.showOrHideMedicationMonitoringBox(true);
                                }
                            } else {
                                loadMedicationMonitoring(pendingMonitoringRequestParameters.getValue0(),
                                        pendingMonitoringRequestParameters.getValue1(),
                                        pendingMonitoringRequestParameters.getValue2(),
                                        this.getPendingMonitoringRequestTitle());
                            }
                        }
                    }, (error) -> {
                        // A failure clears the queue as well, so queued codes are dropped and not
                        // retried.
                        LOG.log(Level.WARNING, error.getMessage(), error);
                        setPendingMonitoringRequest(false);
                        setPendingMonitoringRequestParameters(null);
                        setPendingMonitoringRequestTitle("");
                        if (isActive()) {
                            view.setMedicationMonitoringLoadingMask(false);
                            view.showOrHideMedicationMonitoringBox(false);
                        }
                    }
            );
        }
    }

    /**
     * Private on purpose: unlike the Lombok-generated accessors of the other pending fields, this
     * flag is not exposed outside the class.
     */
    private boolean isPendingMonitoringRequest() {
        return pendingMonitoringRequest;
    }

    private void setPendingMonitoringRequest(final boolean pendingMonitoringRequest) {
        this.pendingMonitoringRequest = pendingMonitoringRequest;
    }

    /**
     * Passes the medication data straight to this controller's listeners.
     */
    @Override
    public void onMedicationData(final MedicationData data) {
        listeners.forEach(c -> c.onMedicationData(data));
    }
}
