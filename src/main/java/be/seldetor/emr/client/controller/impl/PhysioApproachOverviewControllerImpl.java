/*
 * Keeps the state of the physio approach overview and feeds it to the view. That state is the full
 * and filtered summary lists, the episodes, the status and episode filters, the selected summary
 * and the record language. Every setter stores its value and pushes it to the view only while the
 * controller is active, so state set beforehand reaches the view when activate replays it. The
 * view reports user actions through the listener methods: filter changes rebuild the filtered list
 * from all summaries, navigation actions pass straight to the controller listeners, and status
 * updates and deletions run in doAsync. During that background work the view is disabled until a
 * reload request turns it back on.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PhysioApproachOverviewController;
import be.seldetor.emr.client.controller.PhysioApproachOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioApproachOverview;
import be.seldetor.emr.client.view.PhysioApproachOverviewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class PhysioApproachOverviewControllerImpl extends ControllerWithListenersImpl<PhysioApproachOverviewControllerListener>
        implements PhysioApproachOverviewController, PhysioApproachOverviewListener {

    /**
     * The view is shared with the superclass constructor and used here for every state push; it is
     * never replaced.
     */
    protected final PhysioApproachOverview physioApproachOverview;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final HostServicesDelegate hostServiceDelegate;

    private FXPatient patient;
    /**
     * Every summary for the patient, kept sorted by setPhysioApproachSummaries; filtering always
     * starts from this list, never from filteredSummaries.
     */
    private List<FXPhysioApproachSummary> physioApproachSummaries;
    private List<FXEpisode> episodes;
    private Language recordLanguage;
    private StatusType selectedStatus;
    /**
     * The subset of physioApproachSummaries that matches selectedEpisode and selectedStatus and is
     * the model shown in the view; it may be the same list object when no filtering applied.
     */
    private List<FXPhysioApproachSummary> filteredSummaries;
    private FXEpisode selectedEpisode;
    private FXPhysioApproachSummary selectedPhysioApproachSummary;

    @Inject
    public PhysioApproachOverviewControllerImpl(final Injector injector,
                                                final LocalContext context,
                                                final Dialogs dialogs,
                                                final PhysioApproachOverview physioApproachOverview,
                                                final SubContactBehaviourHelper subContactBehaviourHelper,
                                                final HostServicesDelegate hostServiceDelegate) {
        super(injector, context, dialogs, physioApproachOverview);
        this.physioApproachOverview = physioApproachOverview;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.hostServiceDelegate = hostServiceDelegate;
    }

    /**
     * Setters called while inactive only updated fields, so this is where that state first reaches
     * the view; the listener is added and the view attached only after it has been filled.
     */
    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        physioApproachOverview.setRecordLanguage(getRecordLanguage());
        physioApproachOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        physioApproachOverview.setEpisodes(getEpisodes());
        physioApproachOverview.setSelectedStatus(getSelectedStatus());
        physioApproachOverview.setSelectedEpisode(getSelectedEpisode());
        physioApproachOverview.setModel(getFilteredSummaries());
        physioApproachOverview.selectPhysioApproachSummary(getSelectedPhysioApproachSummary());
        physioApproachOverview.addListener(this);
        physioApproachOverview.attach();
    }

    @Override
    public void deactivate() {
        // The listener is removed before the view is cleared, so anything the view raises while
        // being reset to null no longer reaches this controller; the controller's own fields are
        // kept for the next activate.
        physioApproachOverview.detach();
        physioApproachOverview.removeListener(this);
        physioApproachOverview.selectPhysioApproachSummary(null);
        physioApproachOverview.setSelectedStatus(null);
        physioApproachOverview.setSelectedEpisode(null);
        physioApproachOverview.setModel(null);
        physioApproachOverview.setEpisodes(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPhysioApproachStatusChange(StatusType status, boolean selected) {
        // A status toggle reuses the current episode filter, so the two filters combine.
        onFilterByCareElements(getSelectedEpisode(), status, selected);
    }

    @Override
    public void onFilterByCareElements(FXEpisode episode, StatusType status, boolean selected) {
        List<FXPhysioApproachSummary> summaries = getPhysioApproachSummaries();

        // Only an unchecked status with no episode resets everything. For example, selected=false
        // with episode E still filters, by episode only, and selected=true with status ACTIVE and
        // no episode keeps only ACTIVE summaries.
        if (!selected && episode == null) {
            // Reset filter
            setSelectedStatus(null);
            setSelectedEpisode(null);
            setFilteredSummaries(summaries);
            // Keeps the earlier selection if it is still listed, otherwise falls back to the first
            // summary.
            selectSummary(summaries, getSelectedPhysioApproachSummary());
            if (isActive()) {
                physioApproachOverview.clearFilters();
            }
        } else {
            // Filter
            setSelectedStatus(selected ? status : null);
            setSelectedEpisode(episode);
            List<FXPhysioApproachSummary> filteredSummaries = filterSummaries(getSelectedEpisode(),
                    getSelectedStatus(),
                    summaries);
            setFilteredSummaries(filteredSummaries);
            selectSummary(filteredSummaries, getSelectedPhysioApproachSummary());
        }
    }

    @Override
    public void onEditPhysioApproach(FXPhysioApproachSummary physioApproachSummary) {
        // The selection is matched by revision before listeners are told, so it is up to date when
        // they react.
        setSelectedPhysioApproach(physioApproachSummary.getPhysioApproach());
        listeners.forEach(l -> l.onPhysioApproachEdit(physioApproachSummary));
    }

    @Override
    public void onUpdatePhysioApproachStatus(FXPhysioApproach physioApproach, StatusType newStatusType) {

        // Activation is refused once the patient context already holds four or more active health
        // approaches, counted over all of them and not just this overview's summaries; nothing is
        // changed or saved in that case.
        if (newStatusType == StatusType.ACTIVE
                && FXHealthApproachUtility.filterActiveApproaches(context.getPatientContext(physioApproach.getPatient())
                .getHealthApproaches()).size() >= 4) {
            dialogs.messageKey("physio.careapproach.limitreached", null, getRecordLanguage(), true, null);
            return;
        }

        // The status is set before the async work, which then reads it back to decide the end
        // date.
        physioApproach.setStatus(newStatusType);
        setViewDisable(true);
        // Read on the calling thread so the background work uses the patient current at call time.
        FXPatient patient = getPatient();
        doAsync(() -> {
            // Looks for the first consent item across all sub-contacts and clones it; the two
            // breaks leave both loops at the first hit.
            FXConsent consent = null;
            Set<FXSubContact> contacts = physioApproach.getSubContacts();
            for (FXSubContact subContact : contacts) {
                Set<FXSubContactItem> subContactItems = subContact.getSubContactItems();
                for (FXSubContactItem subContactItem : subContactItems) {
                    if (subContactItem instanceof FXConsent) {
                        consent = (FXConsent) subContactItem.clone();
                        break;
                    }
                }
                if (consent != null) {
                    break;
                }
            }
            StatusType currentStatus = physioApproach.getStatus();
            // An active approach has no end date; any other status ends today, with the
            // day-month-year mask.
            physioApproach.setEndDate(StatusType.ACTIVE == currentStatus ? null : new Date());
            physioApproach.setEndDateMask(StatusType.ACTIVE == currentStatus ? null : DateMaskEnum.DDMMYYYY);
            PhysioApproachService physioApproachService = injector.getInstance(PhysioApproachService.class);
            FXPhysioApproach updatedPhysioApproach = physioApproachService.update(physioApproach);
            // The consent is re-linked to the saved approach and stored through ConsentService.
            if (consent != null) {
                subContactBehaviourHelper.linkHiddenSubContact(consent, updatedPhysioApproach);
                injector.getInstance(ConsentService.class).update(consent);
            }
            // Returning null skips the episode update. For example, deactivating one of two active
            // approaches in an episode returns null, because the other stays active. Deactivating
            // the last one returns the approach, and the episode takes the new status; activating
            // always returns it and makes the episode ACTIVE.
            if (updatedPhysioApproach.getStatus() != StatusType.ACTIVE && !CollectionUtils.isEmpty(
                    physioApproachService.findActiveByEpisode(patient, updatedPhysioApproach.getEpisode()))) {
                return null;
            }
            return updatedPhysioApproach;
        }, (response) -> {
            // Both branches end in requestHealthApproachesReload, which re-enables the view; the
            // non-null branch gets there through updateEpisodeStatus.
            if (response != null) {
                FXEpisode episode = response.getEpisode();
                updateEpisodeStatus(episode, response.getStatus());
            } else {
                requestHealthApproachesReload();
            }
        });

    }

    @Override
    public void onPhysioApproachSummarySelected(FXPhysioApproachSummary selectedSummary) {
        setSelectedPhysioApproachSummary(selectedSummary);
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * The new list holds new episode objects, so the selected episode is looked up again by
     * revision before filtering. The selected summary is left as it was.
     */
    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        this.episodes = episodes;
        if (isActive()) {
            physioApproachOverview.setEpisodes(episodes);
        }
        reselectTheSelectedEpisode();
        setFilteredSummaries(filterSummaries(getSelectedEpisode(), getSelectedStatus(), getPhysioApproachSummaries()));
    }

    @Override
    public void refreshPhysioApproaches(boolean mustRefresh) {
        // Only forwards a reload request to every listener.
        listeners.forEach(l -> l.onRequestPhysioApproachesReload());
    }

    @Override
    public void onDeletePhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        Language recordLanguage = getRecordLanguage();
        // Nothing is deleted unless the user confirms; otherwise the view is set enabled again.
        dialogs.messageKey("careapproach.delete.confirmation", null, recordLanguage, true, response -> {
            if (response == Dialogs.DialogResult.OK) {
                setViewDisable(true);
                // The deletion runs on a copy, so the list passed in stays intact for the
                // listeners notified after success.
                final List<FXPhysioApproach> healthApproachesToDelete = new ArrayList<>(physioApproaches);
                doAsync(() -> {
                    for (Iterator<FXPhysioApproach> iterator = healthApproachesToDelete.iterator(); iterator.hasNext(); ) {
                        final FXPhysioApproach physioApproach = iterator.next();
                        // Deletes one approach at a time; if one fails, the rest are not attempted
                        // and the failure callback asks listeners to reload and reports the
                        // exception.
                        injector.getInstance(PhysioApproachService.class).delete(physioApproach);
                        iterator.remove();
                    }
                    return null;
                }, nothing -> {
                    requestHealthApproachesReload();
                    listeners.forEach(listener -> listener.onPhysioApproachesDeleted(physioApproaches));
                }, exception -> {
                    listeners.forEach(PhysioApproachOverviewControllerListener::onRequestPhysioApproachesReload);
                    onFailure.response(exception);
                });

            } else {
                setViewDisable(false);
            }
        });
    }

    /**
     * This and the handlers below pass a view action unchanged to every controller listener,
     * sometimes under another name, such as onContactDetails becoming onOpenJournal.
     */
    @Override
    public void onNewPrescriptionButtonClicked(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onNewPrescriptionButtonClicked(physioApproach));
    }

    @Override
    public void onPrescriptionDetails(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOverviewPrescriptions(physioApproach));
    }

    @Override
    public void onContactDetails(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOpenJournal(physioApproach));
    }

    @Override
    public void onOpenContact(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOpenContact(physioApproach));
    }

    @Override
    public void onNewAgreementButtonClicked(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onNewAgreementButtonClicked(physioApproach));
    }

    @Override
    public void onAgreementDetails(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOverviewAgreements(physioApproach));
    }

    @Override
    public void onPhysioApproachMerge(List<FXPhysioApproachSummary> physioApproachesToMerge) {
        listeners.forEach(l -> l.onOpenPhysioApproachMerge(physioApproachesToMerge));
    }

    @Override
    public void delete() {
        // The view is only touched while active.
        if (isActive()) {
            physioApproachOverview.delete();
        }
    }

    @Override
    public void setSelectedPhysioApproach(FXPhysioApproach physioApproach) {
        // Matching uses Revisions.areRevisions instead of identity, so a newer copy of the same
        // approach selects its summary; if none matches, the previous selection stays.
        if (physioApproach == null) {
            setSelectedPhysioApproachSummary(null);
        } else {
            getPhysioApproachSummaries().stream()
                    .filter(summary -> Revisions.areRevisions(physioApproach, summary.getPhysioApproach()))
                    .findFirst()
                    .ifPresent(this::setSelectedPhysioApproachSummary);
        }
    }

    @Override
    public void addListener(PhysioApproachOverviewControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PhysioApproachOverviewControllerListener listener) {
        listeners.remove(listener);
    }

    protected FXPhysioApproachSummary getSelectedPhysioApproachSummary() {
        return selectedPhysioApproachSummary;
    }

    /**
     * Same store-then-push-if-active pattern as every setter in this class.
     */
    private void setSelectedPhysioApproachSummary(FXPhysioApproachSummary selectedPhysioApproachSummary) {
        this.selectedPhysioApproachSummary = selectedPhysioApproachSummary;
        if (isActive()) {
            physioApproachOverview.selectPhysioApproachSummary(selectedPhysioApproachSummary);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            physioApproachOverview.setRecordLanguage(recordLanguage);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // A null patient keeps the previous record language.
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    /**
     * Keeps selectedSummary when the list contains it, otherwise picks the first entry, or null
     * for an empty list. For example, with the list [A, B] and selection C it selects A.
     */
    private void selectSummary(List<FXPhysioApproachSummary> physioApproaches, FXPhysioApproachSummary selectedSummary) {
        if (selectedSummary != null && physioApproaches.contains(selectedSummary)) {
            setSelectedPhysioApproachSummary(selectedSummary);
        } else {
            setSelectedPhysioApproachSummary(CollectionUtils.isNotEmpty(physioApproaches) ? physioApproaches.get(0) : null);
        }
    }

    /**
     * A null episode or status means no constraint on that field. With episode E and status
     * ACTIVE, only summaries of a revision of E whose approach is ACTIVE pass. A null or empty
     * input is returned as the same reference, and any other input gives a new list.
     */
    private List<FXPhysioApproachSummary> filterSummaries(FXEpisode episode, StatusType status, List<FXPhysioApproachSummary> summaries) {
        if (CollectionUtils.isNotEmpty(summaries)) {
            return summaries.stream()
                    .filter(summary -> episode == null ||
                            Revisions.areRevisions(episode, summary.getEpisode()))
                    .filter(summary -> status == null ||
                            status.equals(summary.getPhysioApproach().getStatus()))
                    .collect(Collectors.toList());
        }
        return summaries;
    }

    /**
     * The episode is fetched again through findCurrent for the patient instead of updating the
     * episode object carried by the approach.
     */
    private void updateEpisodeStatus(FXEpisode episode, StatusType status) {
        FXPatient patient = getPatient();
        doAsync(() -> {
            EpisodeService episodeService = injector.getInstance(EpisodeService.class);
            FXEpisode current = episodeService.findCurrent(patient, episode);
            current.setStatus(status);
            return episodeService.update(current);
        }, response -> requestHealthApproachesReload());
    }

    /**
     * Single end point of the status-update paths: re-enables the view, then asks listeners to
     * reload.
     */
    private void requestHealthApproachesReload() {
        setViewDisable(false);
        listeners.forEach(PhysioApproachOverviewControllerListener::onRequestPhysioApproachesReload);
    }

    /**
     * Finds the episode in the new list that is a revision of the old selection. For example, if
     * the old episode E1 now appears as E2, E2 becomes selected; if it is gone, or either side is
     * empty, the selection is cleared.
     */
    private void reselectTheSelectedEpisode() {
        List<FXEpisode> episodes = getEpisodes();
        FXEpisode oldSelectedEpisode = getSelectedEpisode();
        if (CollectionUtils.isNotEmpty(episodes) && oldSelectedEpisode != null) {
            FXEpisode currentSelectedEpisode = episodes.stream().filter(e -> Revisions.areRevisions(e, oldSelectedEpisode)).findAny().orElse(null);
            setSelectedEpisode(currentSelectedEpisode);
        } else {
            setSelectedEpisode(null);
        }
    }

    private List<FXPhysioApproachSummary> getPhysioApproachSummaries() {
        return physioApproachSummaries;
    }

    @Override
    public void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries) {
        // The caller's list is sorted in place with the summary comparator, so the first entry
        // picked below is the first in sort order.
        if (CollectionUtils.isNotEmpty(physioApproachSummaries)) {
            // Force sort
            physioApproachSummaries.sort(FXHealthApproachUtility.getPhysioApproachSummaryComparator());
        }
        this.physioApproachSummaries = physioApproachSummaries;
        List<FXPhysioApproachSummary> filteredSummaries = filterSummaries(getSelectedEpisode(), getSelectedStatus(), physioApproachSummaries);
        setFilteredSummaries(filteredSummaries);
        // Unlike selectSummary, a new list always moves the selection to the first filtered
        // summary, dropping any earlier choice.
        setSelectedPhysioApproachSummary(CollectionUtils.isNotEmpty(filteredSummaries) ?
                filteredSummaries.get(0) :
                null);
    }

    @Override
    public void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries) {
        // Passed straight to the view, even when inactive, unlike the other setters.
        physioApproachOverview.setAmountOfContactsForPhysioApproachSummaries(amountOfContactsForPhysioApproachSummaries);
    }

    private StatusType getSelectedStatus() {
        return selectedStatus;
    }

    private void setSelectedStatus(final StatusType selectedStatus) {
        this.selectedStatus = selectedStatus;
        if (isActive()) {
            physioApproachOverview.setSelectedStatus(selectedStatus);
        }
    }

    private List<FXPhysioApproachSummary> getFilteredSummaries() {
        return filteredSummaries;
    }

    private void setFilteredSummaries(final List<FXPhysioApproachSummary> filteredSummaries) {
        this.filteredSummaries = filteredSummaries;
        if (isActive()) {
            physioApproachOverview.setModel(filteredSummaries);
        }
    }

    private FXEpisode getSelectedEpisode() {
        return selectedEpisode;
    }

    private void setSelectedEpisode(final FXEpisode selectedEpisode) {
        this.selectedEpisode = selectedEpisode;
        if (isActive()) {
            physioApproachOverview.setSelectedEpisode(selectedEpisode);
        }
    }

}
