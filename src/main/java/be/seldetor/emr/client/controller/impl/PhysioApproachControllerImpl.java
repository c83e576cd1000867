/*
 * Hosts the physio-approach screen, switching its main area between overview, create and edit
 * child controllers and showing a merge popup on top. Child controllers report back through the
 * listener methods implemented here. Most events are either turned into a switch of the active
 * child or re-broadcast to this controller's own listeners, one of which comes from
 * PhysioActivePatientsController. Patient, episode list and record language are kept here and
 * pushed to every child, and episodes follow the patient context through a change listener. Record
 * language and edit-tab visibility are stored while inactive and applied to the view on activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreatePhysioApproachController;
import be.seldetor.emr.client.controller.CreatePhysioApproachControllerListener;
import be.seldetor.emr.client.controller.EditPhysioApproachController;
import be.seldetor.emr.client.controller.EditPhysioApproachControllerListener;
import be.seldetor.emr.client.controller.MergePhysioApproachPopupController;
import be.seldetor.emr.client.controller.MergePhysioApproachPopupControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.controller.PhysioApproachController;
import be.seldetor.emr.client.controller.PhysioApproachControllerListener;
import be.seldetor.emr.client.controller.PhysioApproachOverviewController;
import be.seldetor.emr.client.controller.PhysioApproachOverviewControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioApproachView;
import be.seldetor.emr.client.view.PhysioApproachViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.lang3.StringUtils;

public class PhysioApproachControllerImpl extends ControllerWithListenersImpl<PhysioApproachControllerListener>
        implements ShortcutHandler, PhysioApproachController, PhysioApproachViewListener, PhysioApproachOverviewControllerListener,
        CreatePhysioApproachControllerListener, EditPhysioApproachControllerListener, MergePhysioApproachPopupControllerListener {

    /**
     * A care plan activity with this exact code marks an approach as a consultative examination
     * when it is opened for editing.
     */
    private static final String CONSULTATIVE_EXAMINATION_CODE = "1";

    protected final PhysioApproachView physioApproachView;
    protected final CreatePhysioApproachController createPhysioApproachController;
    protected final EditPhysioApproachController editPhysioApproachController;
    protected final PhysioApproachOverviewController physioApproachOverviewController;
    protected final MergePhysioApproachPopupController mergePhysioApproachPopupController;
    /**
     * Tracks which of overview, create or edit occupies the main area, so only one of them is
     * active at a time.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * A separate helper for the merge popup, so opening or closing the popup leaves the main
     * area's active controller untouched.
     */
    protected final ActiveControllerHelper activePopupControllerHelper;
    private final AccessManager accessManager;
    private FXPatient patient;
    private List<FXEpisode> episodes;
    /**
     * Held in a field so the same instance added in bindPatientProperties can be removed in
     * unbindPatientProperties; a new lambda would not match on removal.
     */
    private final ChangeListener<? super ObservableList<FXEpisode>> episodesListener = (observable, oldValue, newValue) -> setEpisodes(newValue);
    private Language recordLanguage;
    /**
     * Remembered even while inactive; activate replays it to the view, and deactivate hides the
     * tab without clearing this flag.
     */
    private boolean showEditTab;

    @Inject
    public PhysioApproachControllerImpl(final PhysioApproachView physioApproachView, final PhysioApproachOverviewController physioApproachOverviewController,
                                        final CreatePhysioApproachController createPhysioApproachController, final EditPhysioApproachController editPhysioApproachController,
                                        final Injector injector, final LocalContext context, final Dialogs dialogs, final MergePhysioApproachPopupController mergePhysioApproachPopupController, final PhysioActivePatientsController activePatientsController,
                                        final AccessManager accessManager) {
        super(injector, context, dialogs, physioApproachView);
        this.physioApproachView = physioApproachView;
        this.physioApproachOverviewController = physioApproachOverviewController;
        this.createPhysioApproachController = createPhysioApproachController;
        this.editPhysioApproachController = editPhysioApproachController;
        this.mergePhysioApproachPopupController = mergePhysioApproachPopupController;
        this.accessManager = accessManager;
        // Registers for callbacks from all four children, which is how create, edit, overview and
        // merge results reach this controller.
        physioApproachOverviewController.addListener(this);
        createPhysioApproachController.addListener(this);
        editPhysioApproachController.addListener(this);
        mergePhysioApproachPopupController.addListener(this);
        // Makes the active-patients listener one of this controller's listeners, so saved and
        // deleted approaches broadcast below reach it.
        this.addListener(activePatientsController.getPhysioApproachControllerListener());
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.activePopupControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Language and tab state are pushed before attach, so the view is configured when it is
        // attached.
        physioApproachView.setRecordLanguage(getRecordLanguage());
        physioApproachView.showOrHideEditTab(isShowEditTab());
        physioApproachView.addListener(this);
        physioApproachView.attach();
        // Every activation starts on the overview, whichever child was active before deactivation.
        activeControllerHelper.initActiveController(physioApproachOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs roughly in reverse of activate: child first, then the view, and the
        // superclass last.
        activeControllerHelper.deactivateActiveController();
        physioApproachView.detach();
        physioApproachView.removeListener(this);
        physioApproachView.showOrHideEditTab(false);
        super.deactivate();
    }

    @Override
    public void onPhysioApproachNew() {
        activeControllerHelper.activateController(createPhysioApproachController);
    }

    @Override
    public void onPhysioApproachOverview() {
        activeControllerHelper.activateController(physioApproachOverviewController);
    }

    @Override
    public void onPhysioApproachEdit() {
        setShowEditTab(true);
        activeControllerHelper.activateController(editPhysioApproachController);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The previous patient is unbound first, so its context stops feeding episodes into this
        // controller.
        if (this.patient != null) {
            unbindPatientProperties(this.patient);
        }
        this.patient = patient;
        physioApproachOverviewController.setPatient(patient);
        createPhysioApproachController.setPatient(patient);
        editPhysioApproachController.setPatient(patient);
        mergePhysioApproachPopupController.setPatient(patient);
        // With a null patient nothing is rebound, leaving episodes and record language null after
        // the unbind above.
        if (patient != null) {
            bindPatientProperties(patient);
        }
    }

    @Override
    public void onPhysioApproachEdit(final FXPhysioApproachSummary physioApproachSummary) {
        // Edits are made on the object returned by clone(), not on the summary's own instance.
        FXPhysioApproach clonedPhysioApproach = physioApproachSummary.getPhysioApproach().clone();
        // Looks the approach's episode up in the loaded episode list and takes the first match,
        // falling back to the approach's own episode if none is found.
        FXEpisode currentEpisode = Revisions.of(clonedPhysioApproach.getEpisode())
                .in(getEpisodes())
                .stream()
                .findFirst()
                .orElse(clonedPhysioApproach.getEpisode());
        clonedPhysioApproach.setEpisode(currentEpisode);
        setShowEditTab(true);
        editPhysioApproachController.setModel(clonedPhysioApproach);
        // Editing is allowed only when the current treatment count is exactly 0; a count of 2, for
        // example, passes false.
        editPhysioApproachController.setEditAllowed(physioApproachSummary.getPhysioApproachDetails().getCurrentTreatments() == 0);
        // True only when a care plan activity exists and its code equals "1"; a null activity
        // gives false without calling getCode.
        editPhysioApproachController
                .setConsultativeExamination(clonedPhysioApproach.getCarePlanActivity() != null && CONSULTATIVE_EXAMINATION_CODE.equals(clonedPhysioApproach.getCarePlanActivity().getCode()));
        activeControllerHelper.activateController(editPhysioApproachController);
    }

    @Override
    public void onNewPrescriptionButtonClicked(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onNewPrescriptionButtonClicked(physioApproach));
    }

    @Override
    public void onOverviewPrescriptions(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOverviewPrescriptions(physioApproach));
    }

    @Override
    public void onCreateCancel() {
        onPhysioApproachOverview();
    }

    @Override
    public void onPhysioApproachCreated(final FXPhysioApproach physioApproach, final FXEAgreement eAgreement, final FXAgreement agreement) {
        // Saved is broadcast before the follow-up screen is chosen, so the active-patients list is
        // refreshed in every branch.
        listeners.forEach(l -> l.onPhysioApproachSaved(physioApproach));
        // Exactly one follow-up opens. An eAgreement wins over an agreement, and with neither the
        // contact for the new approach is opened. Each branch first deactivates and resets the
        // main helper.
        if (eAgreement != null) {
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
            listeners.forEach(l -> l.onOpenEditEAgreement(eAgreement));
        } else if (agreement != null) {
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
            listeners.forEach(l -> l.onOpenNewAgreement(agreement));
        } else {
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
            listeners.forEach(l -> l.onOpenContact(physioApproach));
        }
    }

    @Override
    public void onPhysioApproachUpdated() {
        onPhysioApproachOverview();
        setShowEditTab(false);
        // Listeners receive null instead of the updated approach and must not rely on the
        // argument.
        listeners.forEach(physioApproachControllerListener -> physioApproachControllerListener.onPhysioApproachSaved(null));
    }

    @Override
    public void onEditCancel() {
        // Cancelling an edit and deleting the edited approach both return to the overview and hide
        // the edit tab.
        onPhysioApproachOverview();
        setShowEditTab(false);
    }

    @Override
    public void onPhysioApproachIsDeleted() {
        onPhysioApproachOverview();
        setShowEditTab(false);
    }

    @Override
    public void onRequestPhysioApproachesReload() {
        // Reload requests are not handled here but passed to listeners to carry out.
        listeners.forEach(PhysioApproachControllerListener::onReloadPhysioApproaches);
    }

    @Override
    public void onPhysioApproachesDeleted(final List<FXPhysioApproach> physioApproaches) {
        listeners.forEach(listener -> listener.onPhysioApproachesDeleted(physioApproaches));
    }

    @Override
    public void onRequestEpisodesReload() {
        listeners.forEach(PhysioApproachControllerListener::onRequestReloadRevisionData);
    }

    @Override
    public void onOpenJournal(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOpenJournal(physioApproach));
    }

    @Override
    public void onOpenContact(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOpenContact(physioApproach));
    }

    @Override
    public void onNewAgreementButtonClicked(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onNewAgreementButtonClicked(physioApproach));
    }

    @Override
    public void onOverviewAgreements(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOverviewAgreements(physioApproach));
    }

    @Override
    public void onOpenPhysioApproachMerge(final List<FXPhysioApproachSummary> physioApproachesToMerge) {
        List<FXPhysioApproach> physioApproaches = physioApproachesToMerge
                .stream()
                .map(FXPhysioApproachSummary::getPhysioApproach)
                .collect(Collectors.toList());
        mergePhysioApproachPopupController.setPhysioApproaches(physioApproaches);
        activePopupControllerHelper.activateController(mergePhysioApproachPopupController);
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    private void setEpisodes(final List<FXEpisode> episodes) {
        // Every child gets the same list reference, including null when the patient is unbound.
        this.episodes = episodes;
        physioApproachOverviewController.setEpisodes(episodes);
        createPhysioApproachController.setEpisodes(episodes);
        editPhysioApproachController.setEpisodes(episodes);
        mergePhysioApproachPopupController.setEpisodes(episodes);
    }

    @Override
    public void setRevisionDataLoaded(final boolean mustRefresh) {
        // mustRefresh is passed through unchanged; reloadPrescriptions below always forces true.
        physioApproachOverviewController.refreshPhysioApproaches(mustRefresh);
    }

    @Override
    public void reloadPrescriptions() {
        physioApproachOverviewController.refreshPhysioApproaches(true);
        // Prescription data is reloaded in both the overview list and the edit child, whether or
        // not either is active.
        editPhysioApproachController.reloadPrescription();
    }

    @Override
    public void setSelectedPhysioApproach(final FXPhysioApproach physioApproach) {
        physioApproachOverviewController.setSelectedPhysioApproach(physioApproach);
        // Selection is set before activation, so the overview opens with this approach selected.
        activeControllerHelper.activateController(physioApproachOverviewController);
    }

    @Override
    public void openCreate() {
        activeControllerHelper.activateController(createPhysioApproachController);
    }

    @Override
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        // The overview gets the summaries at once; contact counts arrive later through doAsync,
        // which passes the loader's map to setAmountOfContactsForPhysioApproachSummaries. A null
        // list skips counting.
        physioApproachOverviewController.setPhysioApproachSummaries(physioApproachSummaries);
        if (physioApproachSummaries != null) {
            doAsync(
                    () -> loadAmountOfContactsForSummary(physioApproachSummaries),
                    physioApproachOverviewController::setAmountOfContactsForPhysioApproachSummaries
            );
        }
    }

    // Per summary: number of distinct current contacts that have a tarification session
    private Map<FXPhysioApproachSummary, Long> loadAmountOfContactsForSummary(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        // For each summary: find its sub-contacts, take their contacts, reduce them to current
        // ones, drop those with a blank tarification session id, and count distinct orig ids.
        // Example: current contacts with orig ids A, A, B, where B has a blank id, give 1.
        // Collectors.toMap throws IllegalStateException if two list entries are equal summaries.
        return physioApproachSummaries
                .stream()
                .map(summary -> {
                    // Services are fetched from the injector for every summary rather than kept as
                    // fields.
                    final List<FXSubContact> subContacts = injector.getInstance(SubContactService.class).findByHealthApproach(summary.getPhysioApproach());
                    final List<FXContact> contacts = subContacts.stream().map(FXSubContact::getContact).toList();
                    final List<FXContact> currentContacts = (injector.getInstance(ContactService.class).findCurrent(contacts));
                    final long count = currentContacts.stream()
                                                      .filter(currentContact -> StringUtils.isNotBlank(currentContact.getTarificationSessionId()))
                                                      .map(FXRevisionableEntity::getOrigId)
                                                      .distinct()
                                                      .count();
                    return Map.entry(summary, count);
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    @Override
    public void onPrintOverview() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEditShortcutPressed() {
    }

    @Override
    public void onRefresh() {
        // Only the first active child in the order overview, create, edit is refreshed; if none is
        // active, nothing happens.
        if (physioApproachOverviewController.isActive()) {
            physioApproachOverviewController.refreshPhysioApproaches(true);
        } else if (createPhysioApproachController.isActive()) {
            createPhysioApproachController.refresh();
        } else if (editPhysioApproachController.isActive()) {
            editPhysioApproachController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // The overview has no save, so the shortcut does nothing while it is active.
        if (createPhysioApproachController.isActive()) {
            createPhysioApproachController.save();
        } else if (editPhysioApproachController.isActive()) {
            editPhysioApproachController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
    }

    @Override
    public void onPhysioApproachesMerged(final FXPhysioApproach physioApproach, final boolean counterSelected) {
        // The popup is closed and reset before onRefresh, so the refresh reaches the main area's
        // active child.
        activePopupControllerHelper.deactivateActiveController();
        activePopupControllerHelper.reset();
        onRefresh();
        // The tarif-plus session overview opens for the merged approach only when counterSelected
        // is true.
        if (counterSelected) {
            listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(physioApproach));
        }
    }

    @Override
    public void onMergeCancel() {
        activePopupControllerHelper.deactivateActiveController();
        activePopupControllerHelper.reset();
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * The value is always stored, but the view is updated only while active; otherwise activate
     * applies it later.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (this.isActive()) {
            physioApproachView.setRecordLanguage(recordLanguage);
        }
    }

    protected boolean isShowEditTab() {
        return showEditTab;
    }

    protected void setShowEditTab(final boolean showEditTab) {
        this.showEditTab = showEditTab;
        // As with the record language, the view follows the flag only while active.
        if (this.isActive()) {
            physioApproachView.showOrHideEditTab(showEditTab);
        }
    }

    private void bindPatientProperties(final FXPatient patient) {
        Context.PatientContext patientContext = context.getPatientContext(patient);
        // Current values are applied before the listener is added, so the children hold the
        // episode list even if it never changes.
        setRecordLanguage(patientContext.getRecordLanguage());
        setEpisodes(patientContext.getEpisodes());
        patientContext.episodesProperty().addListener(episodesListener);
    }

    private void unbindPatientProperties(final FXPatient patient) {
        // Must be given the patient that was bound, since removeListener needs the same context
        // and listener instance used in bindPatientProperties.
        Context.PatientContext patientContext = context.getPatientContext(patient);
        setRecordLanguage(null);
        patientContext.episodesProperty().removeListener(episodesListener);
        setEpisodes(null);
    }
}
