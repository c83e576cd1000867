/*
 * Coordinates the agreement screen, keeping one sub-controller active at a time among the paper
 * overview, e-agreement overview, consult overview, create, edit and e-agreement edit controllers.
 * The "emrserver.physio.eagreement" feature flag picks which overview is used whenever the screen
 * returns to an overview. Sub-controller callbacks arrive here, move the active controller,
 * refresh the chosen overview and are re-broadcast to this controller's own listeners. The current
 * patient's episodes and health approaches are watched through the patient context and pushed to
 * every sub-controller. Record language and the two edit-tab flags are cached in fields so that
 * activate() can replay them onto the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AgreementConsultOverviewController;
import be.seldetor.emr.client.controller.AgreementController;
import be.seldetor.emr.client.controller.AgreementControllerListener;
import be.seldetor.emr.client.controller.AgreementOverviewController;
import be.seldetor.emr.client.controller.AgreementOverviewControllerListener;
import be.seldetor.emr.client.controller.AgreementOverviewV2Controller;
import be.seldetor.emr.client.controller.AgreementOverviewV2ControllerListener;
import be.seldetor.emr.client.controller.CreateAgreementController;
import be.seldetor.emr.client.controller.CreateAgreementControllerListener;
import be.seldetor.emr.client.controller.EditAgreementController;
import be.seldetor.emr.client.controller.EditAgreementControllerListener;
import be.seldetor.emr.client.controller.EditEAgreementController;
import be.seldetor.emr.client.controller.EditEAgreementControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.utils.FXAgreementUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.AgreementView;
import be.seldetor.emr.client.view.AgreementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;

/**
 * Controller of the agreement screen, switching between the overview, create and edit sub-controllers.
 */
public class AgreementControllerImpl extends ControllerWithListenersImpl<AgreementControllerListener>
        implements AgreementController, AgreementViewListener, CreateAgreementControllerListener,
        AgreementOverviewControllerListener, EditAgreementControllerListener,
        EditEAgreementControllerListener, AgreementOverviewV2ControllerListener, ShortcutHandler {

    /**
     * The sub-controller fields are final and injected; each is registered as a listener in the
     * constructor and receives the patient through setPatient.
     */
    private final AgreementView agreementView;
    private final CreateAgreementController createAgreementController;
    private final EditAgreementController editAgreementController;
    private final AgreementOverviewController agreementOverviewController;
    private final AgreementOverviewV2Controller agreementOverviewV2Controller;
    private final AgreementConsultOverviewController agreementConsultOverviewController;
    private final EditEAgreementController editEAgreementController;

    /**
     * Tracks which sub-controller is active; every screen switch in this class goes through it.
     */
    private final ActiveControllerHelper activeControllerHelper;

    /**
     * Orders agreements by start date in natural order. findLatestAgreement uses it, and a null
     * start date makes Comparator.comparing throw a NullPointerException.
     */
    private final Comparator<FXAgreement> agreementDateComparator = Comparator.comparing(FXAgreement::getStartDate);

    /**
     * The lambdas are kept in fields so that unbindPatientProperties can remove the same instances
     * it added; a fresh lambda would not match and would stay registered on the old patient's
     * context.
     */
    private final ChangeListener<ObservableList<FXEpisode>> episodeListener = (o, ol, nl) -> setEpisodes(nl);
    private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachesListener = (o, ol, nl) -> setHealthApproaches(nl);
    /**
     * These fields survive deactivate(), which lets a later activate() restore the record language
     * and the visibility of the edit tabs.
     */
    private FXPatient patient;
    private Language recordLanguage;
    private boolean showEditTab;
    private boolean showEditEAgreementTab;

    @Inject
    public AgreementControllerImpl(final AgreementView agreementView,
                                   final Injector injector,
                                   final LocalContext localContext,
                                   final Dialogs dialogs,
                                   final CreateAgreementController createAgreementController,
                                   final EditAgreementController editAgreementController,
                                   final AgreementOverviewController agreementOverviewController,
                                   final AgreementOverviewV2Controller agreementOverviewV2Controller,
                                   final AgreementConsultOverviewController agreementConsultOverviewController,
                                   final EditEAgreementController editEAgreementController) {
        super(injector, localContext, dialogs, agreementView);
        this.agreementView = agreementView;
        this.createAgreementController = createAgreementController;
        this.editAgreementController = editAgreementController;
        this.agreementOverviewController = agreementOverviewController;
        this.agreementOverviewV2Controller = agreementOverviewV2Controller;
        this.agreementConsultOverviewController = agreementConsultOverviewController;
        this.editEAgreementController = editEAgreementController;

        // Registers this class on all six sub-controllers so their create, edit, cancel and
        // overview callbacks are routed through the handlers below.
        this.createAgreementController.addListener(this);
        this.editAgreementController.addListener(this);
        this.agreementOverviewController.addListener(this);
        this.agreementOverviewV2Controller.addListener(this);
        this.agreementConsultOverviewController.addListener(this);
        this.editEAgreementController.addListener(this);

        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        // Cached state is pushed before attach(), so the view never shows tabs or a language from
        // an earlier activation.
        updateViewDisable(isViewDisable());
        agreementView.setRecordLanguage(getRecordLanguage());
        agreementView.showEditTab(isShowEditTab());
        agreementView.showEditEAgreementTab(isShowEditEAgreementTab());
        agreementView.addListener(this);
        agreementView.attach();
        // The flag is read on each activation, so the initial overview follows the flag's value at
        // that moment.
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            activeControllerHelper.initActiveController(agreementOverviewV2Controller);
        } else {
            activeControllerHelper.initActiveController(agreementOverviewController);
        }
        // The sub-controller is chosen first, then activated, only after the view is attached and
        // listening.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs in the reverse order of activate: the sub-controller first, then the view.
        // The tab fields keep their values even though the view hides both tabs.
        activeControllerHelper.deactivateActiveController();
        agreementView.detach();
        agreementView.removeListener(this);
        agreementView.showEditTab(false);
        agreementView.showEditEAgreementTab(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(true);
        } else {
            agreementOverviewController.refreshAgreements(true);
        }
    }

    @Override
    public boolean isDirty() {
        // Only the create and edit controllers are consulted, so unsaved input elsewhere does not
        // count as dirty.
        return createAgreementController.isDirty() ||
                editAgreementController.isDirty();
    }

    @Override
    public void refreshAgreements(final boolean mustRefresh) {
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(mustRefresh);
        } else {
            agreementOverviewController.refreshAgreements(mustRefresh);
        }
    }

    @Override
    public void openOverviewAgreements(final FXPhysioApproach physioApproach) {
        // The filter is set before activation, so the overview shows only agreements for this
        // approach when it appears.
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.setFilterPhysioApproach(physioApproach);
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            agreementOverviewController.setFilterPhysioApproach(physioApproach);
            activeControllerHelper.activateController(agreementOverviewController);
        }
    }

    @Override
    public void openEditEAgreement(FXEAgreement eAgreement, ClaimType claimType) {
        // Shows the e-agreement tab first, then loads the agreement and claim type, then switches
        // to that editor.
        setShowEditEAgreementTab(true);
        editEAgreementController.setEAgreement(eAgreement, claimType);
        activeControllerHelper.activateController(editEAgreementController);
    }

    @Override
    public void addAgreementTo(final FXPhysioApproach physioApproach) {
        // The patient is captured before the async call, so the lookup uses the patient current at
        // the time of the request.
        final FXPatient patient = getPatient();
        doAsync(
                () -> injector.getInstance(AgreementService.class).findByPhysioApproach(patient, physioApproach),
                response -> {
                    if (patient != getPatient()) {
                        return;
                    }
                    // With no existing agreement, or a null response, for the approach, a new
                    // non-extension agreement is opened. Otherwise the latest one is extended. For
                    // example, with two agreements whose start dates differ, the later one is
                    // passed to onAgreementExtend.
                    if (CollectionUtils.isEmpty(response)) {
                        activateNewAgreementController(FXAgreementUtility.createNewAgreement(getPatient(), context, injector, physioApproach), false);
                    } else {
                        final FXAgreement latestAgreement = findLatestAgreement(response);
                        onAgreementExtend(latestAgreement);
                    }
                }
        );
    }

    @Override
    public void openNewAgreement(FXAgreement agreement) {
        // The approach and its episode are added to the sub-controllers' lists first, so the
        // create form can offer them even if the patient context does not hold them yet.
        addHealthApproachAndEpisode(getPatient(), agreement.getPhysioApproach());
        activateNewAgreementController(agreement, false);
    }

    @Override
    public void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries) {
        // Summaries go only to the e-agreement overview; the paper controllers never receive them.
        agreementOverviewV2Controller.setPhysioApproachSummaries(physioApproachSummaries);
    }

    @Override
    public void onPrescriptionsUpdated() {
        // Pure re-broadcast to this controller's own listeners; none of the sub-controllers is
        // changed.
        listeners.forEach(AgreementControllerListener::onPrescriptionsUpdated);
    }

    @Override
    public void reloadPrescriptions() {
        editEAgreementController.reloadPrescriptions();
    }

    @Override
    public void onAgreementCreate() {
        activeControllerHelper.activateController(createAgreementController);
    }

    @Override
    public void onAgreementOverview() {
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            activeControllerHelper.activateController(agreementOverviewController);
        }
    }

    @Override
    public void onAgreementOverviewIo() {
        activeControllerHelper.activateController(agreementConsultOverviewController);
    }

    @Override
    public void onEAgreementEdit() {
        activeControllerHelper.activateController(editEAgreementController);
    }

    /**
     * After a save, the chosen overview is refreshed with true and shown, and listeners learn that
     * agreements changed. A cancel below refreshes with false and notifies no one.
     */
    @Override
    public void onAgreementCreated() {
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(true);
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            agreementOverviewController.refreshAgreements(true);
            activeControllerHelper.activateController(agreementOverviewController);
        }
        listeners.forEach(AgreementControllerListener::onAgreementsUpdated);
    }

    @Override
    public void onCreateAgreementCancel() {
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(false);
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            agreementOverviewController.refreshAgreements(false);
            activeControllerHelper.activateController(agreementOverviewController);
        }
    }

    @Override
    public void onParametersChanged() {
        listeners.forEach(AgreementControllerListener::onParametersChanged);
    }

    @Override
    public void onDocumentSaved() {
        listeners.forEach(AgreementControllerListener::onDocumentSaved);
    }

    @Override
    public void onAgreementEdit() {
        activeControllerHelper.activateController(editAgreementController);
    }

    @Override
    public void onAgreementEdit(final FXAgreement agreement) {
        // The edit tab is shown before the model is set. The editor receives agreement.clone()
        // rather than the instance the overview holds.
        setShowEditTab(true);
        editAgreementController.setModel(agreement.clone());
        activeControllerHelper.activateController(editAgreementController);
    }

    @Override
    public void onAgreementEdit(FXAgreementV2 agreement, ClaimType claimType) {
        // E-agreements go straight to their own editor. Any other V2 agreement is reloaded by
        // resource id as an FXAgreement and handled by the paper-agreement overload; an empty
        // result makes orElseThrow throw NoSuchElementException inside the callback.
        if(agreement instanceof FXEAgreement eAgreement) {
            openEditEAgreement(eAgreement, claimType);
        } else {
            final FXPatient fxPatient = getPatient();
            doAsync(
                    () -> injector.getInstance(AgreementService.class).findByResourceId(fxPatient, agreement.getResourceId()),
                    response -> onAgreementEdit(response.orElseThrow())
            );
        }
    }

    @Override
    public void onAgreementExtend(final FXAgreement agreement) {
        // Prefers the patient context's health approach that is a revision of the agreement's
        // approach, so the extension links to the version the context holds. With no match it
        // falls back to the approach stored on the agreement.
        final FXPhysioApproach physioApproach = context.getPatientContext(getPatient()).getHealthApproaches().stream()
                .filter(ha -> Revisions.areRevisions(ha, agreement.getPhysioApproach()))
                .map(FXPhysioApproach.class::cast)
                .findFirst()
                .orElse(agreement.getPhysioApproach());
        // The true flag marks the create controller's model as an extension rather than a new
        // agreement.
        activateNewAgreementController(FXAgreementUtility.createExtensionAgreement(agreement, physioApproach), true);
    }

    @Override
    public void onAgreementExtend(final FXAgreementV2 agreement, final ClaimType claimType) {
        // Follows the same dispatch as onAgreementEdit(FXAgreementV2, ClaimType); an e-agreement
        // opens its editor for both edit and extend.
        if(agreement instanceof FXEAgreement eAgreement) {
            openEditEAgreement(eAgreement, claimType);
        } else {
            final FXPatient fxPatient = getPatient();
            doAsync(
                    () -> injector.getInstance(AgreementService.class).findByResourceId(fxPatient, agreement.getResourceId()),
                    response -> onAgreementExtend(response.orElseThrow())
            );
        }
    }

    @Override
    public void onLetterLink(final FXLetter letter) {
        listeners.forEach(l -> l.onLetterLink(letter));
    }

    @Override
    public void onAgreementsUpdated() {
        listeners.forEach(AgreementControllerListener::onAgreementsUpdated);
    }

    public void onEagreementRequestSent(final FXPhysioApproach physioApproach) {
        // Always refreshes the e-agreement overview, whatever the feature flag, and then passes
        // the approach on to the listeners.
        agreementOverviewV2Controller.refreshAgreements(true);
        listeners.forEach(l -> l.onEagreementRequestSent(physioApproach));
    }

    @Override
    public void onAgreementEdited() {
        // The edit tab is hidden before switching away, so the field and the view agree once the
        // overview is active.
        setShowEditTab(false);
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(true);
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            agreementOverviewController.refreshAgreements(true);
            activeControllerHelper.activateController(agreementOverviewController);
        }
        listeners.forEach(AgreementControllerListener::onAgreementsUpdated);
    }

    @Override
    public void onEditAgreementCancel() {
        setShowEditTab(false);
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(false);
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            agreementOverviewController.refreshAgreements(false);
            activeControllerHelper.activateController(agreementOverviewController);
        }
    }

    @Override
    public void onEditEAgreementCancel() {
        // Only the e-agreement edit tab is hidden here; the paper edit tab keeps its current
        // state.
        setShowEditEAgreementTab(false);
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement")) {
            agreementOverviewV2Controller.refreshAgreements(false);
            activeControllerHelper.activateController(agreementOverviewV2Controller);
        } else {
            agreementOverviewController.refreshAgreements(false);
            activeControllerHelper.activateController(agreementOverviewController);
        }
    }

    @Override
    public void onEpisodeChanged() {
        listeners.forEach(l -> l.onEpisodeChanged());
    }

    @Override
    public void onPrintOverview() {
    }

    @Override
    public void onEditShortcutPressed() {
    }

    @Override
    public void onRefresh() {
        // A refresh shortcut always forces a reload of the overview that the flag selects.
        refreshAgreements(true);
    }

    @Override
    public void onSaveShortCutPressed() {
    }

    @Override
    public void onDeleteShortcutPressed() {
    }

    private void addHealthApproachAndEpisode(final FXPatient patient, final FXPhysioApproach physioApproach) {
        final Context.PatientContext patientContext = context.getPatientContext(patient);
        List<FXHealthApproach> healthApproaches = patientContext.getHealthApproaches();
        List<FXEpisode> episodes = patientContext.getEpisodes();

        // Existence is checked by revision, not identity. If the context holds [X] and the new
        // approach Y is not a revision of X, the sub-controllers receive [X, Y]; if Y is a
        // revision of X, nothing changes.
        if (!Revisions.of(physioApproach) .existIn(healthApproaches)) {
            // A null list from the context is treated as empty. The copy means the context's own
            // list is not modified; only the sub-controllers receive the longer list.
            final List<FXHealthApproach> newHealthApproaches = new ArrayList<>(Optional.ofNullable(healthApproaches).orElse(List.of()));
            newHealthApproaches.add(physioApproach);
            setHealthApproaches(newHealthApproaches);
        }

        // The episode is handled the same way, independently of the approach, so an approach
        // already present can still add a missing episode.
        if (!Revisions.of(physioApproach.getEpisode()).existIn(episodes)) {
            final List<FXEpisode> newEpisodes = new ArrayList<>(Optional.ofNullable(episodes).orElse(List.of()));
            newEpisodes.add(physioApproach.getEpisode());
            setEpisodes(newEpisodes);
        }
    }

    private FXAgreement findLatestAgreement(final List<FXAgreement> agreements) {
        // Only reached with a non-empty list, so the IllegalStateException does not occur from
        // addAgreementTo. Ties keep the element that comes first, as Stream.max does.
        return agreements.stream().max(agreementDateComparator)
                .orElseThrow(IllegalStateException::new);
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Listeners are removed from the old patient's context before the field changes; otherwise
        // changes to that patient's episodes would keep reaching the sub-controllers.
        final FXPatient oldPatient = getPatient();
        if (oldPatient != null) {
            unbindPatientProperties(oldPatient);
        }

        this.patient = patient;
        // Every sub-controller receives the new patient, null included, before episodes and
        // approaches are bound. The data pushed by bindPatientProperties therefore always arrives
        // after the patient.
        createAgreementController.setPatient(patient);
        editAgreementController.setPatient(patient);
        agreementOverviewController.setPatient(patient);
        agreementOverviewV2Controller.setPatient(patient);
        agreementConsultOverviewController.setPatient(patient);
        editEAgreementController.setPatient(patient);

        if (patient != null) {
            bindPatientProperties(patient);
        }
    }

    private void bindPatientProperties(final FXPatient patient) {
        final Context.PatientContext patientContext = context.getPatientContext(patient);
        // The record language goes through the setter, so an active view updates immediately.
        setRecordLanguage(patientContext.getRecordLanguage());
        // A listener is added, then the current value is pushed at once, because a change listener
        // fires only on later changes and not for the value already present.
        patientContext.episodesProperty().addListener(episodeListener);
        setEpisodes(patientContext.getEpisodes());
        patientContext.healthApproachesProperty().addListener(healthApproachesListener);
        setHealthApproaches(patientContext.getHealthApproaches());
    }

    private void unbindPatientProperties(final FXPatient patient) {
        final Context.PatientContext patientContext = context.getPatientContext(patient);
        patientContext.episodesProperty().removeListener(episodeListener);
        // Sub-controllers are cleared with null while no patient is bound.
        setEpisodes(null);
        patientContext.healthApproachesProperty().removeListener(healthApproachesListener);
        setHealthApproaches(null);
    }

    private void setEpisodes(final List<FXEpisode> episodes) {
        // Episodes reach the two paper editors and both overviews; the consult overview and the
        // e-agreement editor do not receive them.
        createAgreementController.setEpisodes(episodes);
        editAgreementController.setEpisodes(episodes);
        agreementOverviewController.setEpisodes(episodes);
        agreementOverviewV2Controller.setEpisodes(episodes);
    }

    private void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Default approaches are removed first, then only physio approaches are kept. When the
        // result is null, the paper controllers receive null and the New tab is hidden.
        List<FXHealthApproach> fxHealthApproaches = FXHealthApproachUtility.filterNonDefault(healthApproaches);
        List<FXPhysioApproach> physioApproaches = FXHealthApproachUtility.filterPhysioApproaches(fxHealthApproaches);

        // Paper agreements only for approaches without e-agreement and with an allowed pathology
        List<FXPhysioApproach> allowedPhysioApproachesForPaperAgreements = physioApproaches != null ? physioApproaches.stream()
                .filter(pa -> !pa.getUsesEAgreement())
                .filter(pa -> Arrays.asList(FXAgreementUtility.ALLOWED_PATHOLOGIES).contains(pa.getPhysioPathology().getCode()))
                .collect(Collectors.toList()) : null;
        // Example: approaches A (uses e-agreement), B (paper, allowed pathology) and C (paper,
        // pathology not allowed) give the paper controllers [B]. The e-agreement overview gets all
        // three, and the New tab is shown because [B] is not empty.
        createAgreementController.setPhysioApproaches(allowedPhysioApproachesForPaperAgreements);
        editAgreementController.setPhysioApproaches(allowedPhysioApproachesForPaperAgreements);
        agreementOverviewController.setPhysioApproaches(allowedPhysioApproachesForPaperAgreements);

        agreementOverviewV2Controller.setPhysioApproaches(physioApproaches);
        agreementView.showNewTab(CollectionUtils.isNotEmpty(allowedPhysioApproachesForPaperAgreements));
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * The value is always stored but reaches the view only while active; activate() replays the
     * stored value.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            agreementView.setRecordLanguage(recordLanguage);
        }
    }

    private void activateNewAgreementController(final FXAgreement agreement, final boolean isExtend) {
        // The model and extension flag are set before activation, so the create controller opens
        // with them already in place.
        createAgreementController.setModel(agreement);
        createAgreementController.setIsExtend(isExtend);
        activeControllerHelper.activateController(createAgreementController);
    }

    private boolean isShowEditTab() {
        return showEditTab;
    }

    private void setShowEditTab(final boolean showEditTab) {
        // Same store-then-push pattern as setRecordLanguage: the view is touched only while
        // active, and activate() applies the stored value otherwise.
        this.showEditTab = showEditTab;
        if (isActive()) {
            agreementView.showEditTab(showEditTab);
        }
    }

    private boolean isShowEditEAgreementTab() {
        return showEditEAgreementTab;
    }

    private void setShowEditEAgreementTab(final boolean showEditEAgreementTab) {
        // Controls the e-agreement edit tab separately from the paper edit tab; it is set in
        // openEditEAgreement and cleared in onEditEAgreementCancel.
        this.showEditEAgreementTab = showEditEAgreementTab;
        if (isActive()) {
            agreementView.showEditEAgreementTab(showEditEAgreementTab);
        }
    }

}
