/*
 * Shows a patient's episodes in the physio episodes view, filters them by status, tracks one
 * selected episode, and works out which physio approach summaries belong to it and whether
 * deleting should be blocked. Controller fields always hold the current state, but values are
 * pushed to the view only while the controller is active; activate replays the whole state into
 * the view and deactivate clears it again. Saving, status changes, deletion and printing disable
 * the view and run in the background. Apart from printing, their completion asks listeners to
 * reload revision data, which is expected to come back through setEpisodes, and that call
 * re-enables the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EpisodeOverviewControllerListener;
import be.seldetor.emr.client.controller.EpisodesOverviewController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioEpisodesOverview;
import be.seldetor.emr.client.view.PhysioEpisodesOverviewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

import org.apache.commons.collections.CollectionUtils;

public class PhysioEpisodesOverviewControllerImpl extends ControllerWithCebamLinkImpl<EpisodeOverviewControllerListener> implements
    EpisodesOverviewController, PhysioEpisodesOverviewListener {

    private final PhysioEpisodesOverview physioEpisodesOverview;
    private final PDFCreationService pdfCreationService;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final HealthApproachHelper healthApproachHelper;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * Filtered lists built from this property keep following it when setEpisodes replaces the
     * underlying list, because a ListProperty reports the swap as a list change.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    /**
     * Stays null until getFilteredEpisodes or setStatusFilter first assigns it; then it is either
     * the whole property or a status-filtered view of it.
     */
    private List<FXEpisode> filteredEpisodes;
    private FXPatient patient;
    private Language recordLanguage;
    /**
     * Null means no filter, so every status is shown.
     */
    private StatusType statusFilter;
    private List<FXPhysioApproachSummary> physioApproachSummaries;
    private FXEpisode selectedEpisode;
    /**
     * True when any summary of the selected episode is on the current contact's sub-contacts or
     * already has treatments counted.
     */
    private boolean disableDelete;

    @Inject
    public PhysioEpisodesOverviewControllerImpl(final PhysioEpisodesOverview physioEpisodesOverview, final Injector injector,
            final LocalContext context, final Dialogs dialogs, final PDFCreationService pdfCreationService,
            final SubContactBehaviourHelper subContactBehaviourHelper, final HealthApproachHelper healthApproachHelper,
            final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, physioEpisodesOverview, hostServicesDelegate);
        this.physioEpisodesOverview = physioEpisodesOverview;
        this.pdfCreationService = pdfCreationService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.healthApproachHelper = healthApproachHelper;
        this.hostServicesDelegate = hostServicesDelegate;
        // The view starts disabled and is first enabled by setEpisodes, once episode data has
        // arrived.
        setViewDisable(true);
    }

    // ~ Overrides --------------------------------------------------------------------------------------------------

    @Override
    public void activate() {
        super.activate();
        injector.getInstance(MatomoTrackingService.class).trackCareElementsOpened();
        // State is replayed in this order: the model is set before the selection so the view can
        // find the selected episode in it. The listener is registered before attaching.
        updateViewDisable(isViewDisable());
        physioEpisodesOverview.setRecordLanguage(getRecordLanguage());
        physioEpisodesOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        physioEpisodesOverview.setModel(getFilteredEpisodes());
        physioEpisodesOverview.selectEpisode(getSelectedEpisode());
        physioEpisodesOverview.setStatusFilter(getStatusFilter());
        physioEpisodesOverview.addListener(this);
        physioEpisodesOverview.attach();
        // Summaries and the delete flag are derived last, from the restored selection, so the view
        // receives values that match it.
        setPhysioApproachSummaries(getSelectedEpisode());
    }

    @Override
    public void deactivate() {
        // Each value that activate pushed is reset here. The controller's own fields keep their
        // values for the next activation.
        physioEpisodesOverview.detach();
        physioEpisodesOverview.removeListener(this);
        physioEpisodesOverview.setSelectedPhysioApproachSummaries(null);
        physioEpisodesOverview.setDisableDelete(false);
        physioEpisodesOverview.setStatusFilter(null);
        physioEpisodesOverview.selectEpisode(null);
        physioEpisodesOverview.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onEditEpisode() {
        listeners.forEach(l -> l.onOpenEpisodeEdit(getSelectedEpisode()));
    }

    @Override
    public void onEpisodeMerge(final List<FXEpisode> episodesToMerge) {
        listeners.forEach(l -> l.onOpenEpisodesMerge(episodesToMerge));
    }

    @Override
    public void onEpisodeSave(FXEpisode episode) {
        // Only non-pregnancy episodes are tracked and updated through this path, and only their
        // update disables the view until it ends.
        if (!FXPregnancyUtility.isPregnancyEpisode(episode)) {
            setViewDisable(true);
            injector.getInstance(MatomoTrackingService.class).trackCareElementEdited();
            updateEpisode(episode);
        }
    }

    @Override
    public void onChangeStatus(final List<FXEpisode> episodesToSave, final StatusType statusType) {
        setViewDisable(true);
        // Each episode is updated in the background. ACTIVE clears the end date and any other
        // status sets it to the current time. Closing two episodes therefore sends two updates,
        // each carrying the same kind of "now" end date.
        doAsync(() -> {
            for (FXEpisode episodeToSave : episodesToSave) {
                episodeToSave.setStatus(statusType);
                if (statusType == StatusType.ACTIVE) {
                    episodeToSave.setEndDate(null);
                } else {
                    episodeToSave.setEndDate(new Date());
                }
                injector.getInstance(EpisodeService.class).update(episodeToSave);
            }
            return null;
        }, nothing -> {
            setViewDisable(false);
            listeners.forEach(EpisodeOverviewControllerListener::onRequestReloadRevisionData);
        });
    }


    // ~ Interface implementation -----------------------------------------------------------------------------------

    /**
     * Print the current episode set.
     */
    @Override
    public void printOverview() {
        setViewDisable(true);
        // The unfiltered list and the patient are read before the background task starts. The PDF
        // therefore covers every episode, whatever the status filter.
        List<FXEpisode> episodes = getEpisodes();
        FXPatient patient = getPatient();
        doAsync(() -> pdfCreationService.createEpisodes(episodes, patient),
            file -> {
                setViewDisable(false);
                hostServicesDelegate.showDocument(file);
            });
    }

    @Override
    public void onEpisodeStatusChange(final StatusType episodeStatus, final boolean selected) {
        // Ticking a status shows only that status; unticking clears the filter and shows every
        // episode again.
        setStatusFilter(selected ? episodeStatus : null);
    }

    @Override
    public void onSelectEpisode(FXEpisode episode) {
        setSelectedEpisode(episode);
        // The selection is stored first because the summaries are matched against the episode
        // passed here.
        setPhysioApproachSummaries(episode);
    }

    @Override
    public void onPhysioApproachClicked(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onPhysioApproachClicked(physioApproach));
    }

    @Override
    public void onEpisodesDelete(final List<FXEpisode> episodes) {
        // The patient is captured before the dialog, so the delete uses the patient current at
        // request time. OK keeps the view disabled until doDelete finishes, CANCEL re-enables it,
        // and any other result throws.
        final FXPatient patient = getPatient();
        setViewDisable(true);
        dialogs.messageKey("episode.popup.delete.confirm.msg", null, getRecordLanguage(), true, dialogResult -> {
            switch (dialogResult) {
                case OK:
                    doDelete(episodes, patient);
                    break;
                case CANCEL:
                    setViewDisable(false);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported dialog result: " + dialogResult);
            }
        });
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void edit() {
        // The view's selected record only decides whether to proceed; the episode that is opened
        // is the controller's own selected episode.
        FXEpisode selectedRecord = physioEpisodesOverview.getSelectedRecord();
        if (selectedRecord != null) {
            onEditEpisode();
        }
    }

    @Override
    public void delete() {
        throw new UnsupportedOperationException();
    }


    // ~ Methods ----------------------------------------------------------------------------------------------------

    FXEpisode getSelectedEpisode() {
        return selectedEpisode;
    }

    protected void setSelectedEpisode(FXEpisode selectedEpisode) {
        this.selectedEpisode = selectedEpisode;
        if (isActive()) {
            physioEpisodesOverview.selectEpisode(selectedEpisode);
        }
    }

    protected List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        // A null list is stored as null; any other list is wrapped in an observable list that the
        // view and the status filters observe.
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);

        if (isActive()) {
            physioEpisodesOverview.setModel(getFilteredEpisodes());
        }

        // After a reload, the episode in the new list that Revisions.areRevisions links to the old
        // selection becomes selected, so a saved episode stays selected in its new revision. If
        // none matches, the old selection object stays in place. With no prior selection the first
        // episode is chosen, and a null or empty list clears the selection.
        if (CollectionUtils.isNotEmpty(episodes)) {
            if (getSelectedEpisode() != null) {
                for (FXEpisode episode : episodes) {
                    if (Revisions.areRevisions(getSelectedEpisode(), episode)) {
                        onSelectEpisode(episode);
                        break;
                    }
                }
            } else {
                onSelectEpisode(episodes.get(0));
            }
        } else {
            setSelectedEpisode(null);
        }

        // Ends the disabled period started by the constructor or by a save, status change or
        // delete.
        setViewDisable(false);
    }

    protected List<FXEpisode> getFilteredEpisodes() {
        if (filteredEpisodes == null) {
            // By default the "filtered" list is the full property, so with no status filter the
            // view shows every episode.
            filteredEpisodes = episodesProperty();
        }
        return filteredEpisodes;
    }

    private void setFilteredEpisodes(List<FXEpisode> filteredEpisodes) {
        this.filteredEpisodes = filteredEpisodes;
        if (isActive()) {
            physioEpisodesOverview.setModel(filteredEpisodes);
        }
    }

    protected StatusType getStatusFilter() {
        return statusFilter;
    }

    protected void setStatusFilter(final StatusType statusFilter) {
        this.statusFilter = statusFilter;
        if (statusFilter != null) {
            // The FilteredList tracks the property, so later calls to setEpisodes are filtered
            // with the same status without rebuilding it.
            setFilteredEpisodes(episodesProperty().filtered(e -> e.getStatus() == statusFilter));
        } else {
            setFilteredEpisodes(episodesProperty());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            physioEpisodesOverview.setRecordLanguage(recordLanguage);
        }
    }

    // ~ Private methods --------------------------------------------------------------------------------------------

    private ListProperty<FXEpisode> episodesProperty() {
        return this.episodes;
    }

    private List<FXPhysioApproachSummary> getPhysioApproachSummaries() {
        return physioApproachSummaries;
    }

    @Override
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        this.physioApproachSummaries = physioApproachSummaries;

        // Summaries are re-matched to the selected episode only when the new list has entries. A
        // null or empty list changes nothing in the view.
        if (CollectionUtils.isNotEmpty(physioApproachSummaries)) {
            setPhysioApproachSummaries(getSelectedEpisode());
        }
    }

    /**
     * A summary is kept when its approach type is NORMAL and its episode is a revision of the
     * given episode. Deleting is blocked when a kept approach is among the current contact's
     * sub-contact health approaches, or when any kept summary has more than zero current
     * treatments. With no current contact, only the treatment check applies.
     */
    private void setPhysioApproachSummaries(FXEpisode episode) {
        List<FXPhysioApproachSummary> physioApproachSummaries = getPhysioApproachSummaries();
        List<FXPhysioApproachSummary> filteredSummaries = new ArrayList<>();
        boolean disableDelete = false;
        if (episode != null && CollectionUtils.isNotEmpty(physioApproachSummaries)) {
            filteredSummaries = physioApproachSummaries.stream()
                .filter(summary -> summary.getPhysioApproach().getApproachType() == HealthApproachType.NORMAL)
                .filter(summary -> Revisions.areRevisions(episode, summary.getEpisode())).collect(Collectors.toList());
            if (getPatient() == null) {
                // Without a patient the method stops here, so nothing is pushed to the view.
                return;
            }
            FXContact currentContact = getPatient().getCurrentContact();
            if (currentContact != null) {
                // Holds the health approaches of every sub-contact of the current contact.
                // Membership is tested through Revisions.of(...).has, not plain equality.
                Set<FXHealthApproach> activeSubContactHealthApproaches = currentContact.getSubContacts().stream()
                    .map(FXSubContact::getHealthApproach).collect(Collectors.toSet());
                disableDelete = isContactActive(filteredSummaries, activeSubContactHealthApproaches)
                    || hasExecutedSessions(filteredSummaries);
            } else {
                disableDelete = hasExecutedSessions(filteredSummaries);
            }
        }

        // With no episode or no summaries, the view gets an empty list and deleting stays allowed.
        setSelectedPhysioApproachSummaries(filteredSummaries);
        setDisableDelete(disableDelete);
    }

    private void updateEpisode(FXEpisode episode) {
        // In the background, the update is followed by linking a hidden CONSULT sub-contact to the
        // updated episode's direct-link health approach. The completion step re-enables the view
        // and asks listeners to reload.
        doAsync(() -> {
            FXEpisode updatedEpisode = injector.getInstance(EpisodeService.class).update(episode);
            FXHealthApproach healthApproach = healthApproachHelper.getDirectLinkHealthApproach(updatedEpisode);
            subContactBehaviourHelper.linkHiddenSubContact(healthApproach, ContactType.CONSULT, null, getRecordLanguage());
            return updatedEpisode;
        }, updatedEpisode -> {
            setViewDisable(false);
            listeners.forEach(EpisodeOverviewControllerListener::onRequestReloadRevisionData);
        });
    }

    private boolean hasExecutedSessions(List<FXPhysioApproachSummary> filteredSummaries) {
        // A single summary whose details report 2 current treatments is enough to return true.
        return filteredSummaries.stream().anyMatch(summary -> summary.getPhysioApproachDetails().getCurrentTreatments() > 0);
    }

    private boolean isContactActive(List<FXPhysioApproachSummary> filteredSummaries, Set<FXHealthApproach> activeSubContactHealthApproaches) {
        return filteredSummaries.stream()
            .map(FXPhysioApproachSummary::getPhysioApproach)
            .anyMatch(physioApproach -> Revisions.of(activeSubContactHealthApproaches).has(physioApproach));
    }

    private void doDelete(List<FXEpisode> episodes, FXPatient patient) {
        // The CONSULT contact is resolved on the calling thread before the background delete. The
        // delete is tracked only after the service call returns.
        FXContact contact = subContactBehaviourHelper.useContact(patient, ContactType.CONSULT);
        doAsync(() -> {
            injector.getInstance(EpisodeService.class).delete(patient, contact, episodes);
            return null;
        }, voidResponse -> {
            injector.getInstance(MatomoTrackingService.class).trackCareElementDeleted();
            setViewDisable(false);
            listeners.forEach(EpisodeOverviewControllerListener::onRequestReloadRevisionData);
        });
    }

    private void setSelectedPhysioApproachSummaries(List<FXPhysioApproachSummary> selectedPhysioApproachSummaries) {
        // Unlike the other setters, no field stores this list, so activate recomputes it from the
        // selected episode.
        if (isActive()) {
            physioEpisodesOverview.setSelectedPhysioApproachSummaries(selectedPhysioApproachSummaries);
        }
    }

    private boolean isDisableDelete() {
        return disableDelete;
    }

    private void setDisableDelete(boolean disableDelete) {
        this.disableDelete = disableDelete;
        if (isActive()) {
            physioEpisodesOverview.setDisableDelete(disableDelete);
        }
    }
}
