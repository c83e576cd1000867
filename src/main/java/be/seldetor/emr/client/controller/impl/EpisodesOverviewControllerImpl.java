/*
 * Keeps a patient's episodes, filters them by status, and connects the episodes overview view to
 * the episode, pregnancy and PDF services and to its own registered listeners. The episodes live
 * in a list property. A derived filtered list is pushed to the view only while the controller is
 * active, and activate re-applies the cached state. Actions from the view come back as callbacks,
 * run their service work through doAsync, then notify listeners such as onUpdate, onDelete or
 * onRequestReloadRevisionData. Moving an episode to a treatment opens the treatment popup, and the
 * episode is deleted only when that popup reports a save.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EpisodeOverviewControllerListener;
import be.seldetor.emr.client.controller.EpisodesOverviewController;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EpisodesOverview;
import be.seldetor.emr.client.view.EpisodesOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

import org.apache.commons.collections.CollectionUtils;

public class EpisodesOverviewControllerImpl extends ControllerWithCebamLinkImpl<EpisodeOverviewControllerListener> implements EpisodesOverviewController, EpisodesOverviewListener, TreatmentPopupControllerListener {
    private final EpisodesOverview episodesOverview;
    private final PDFCreationService pdfCreationService;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
	private final HealthApproachHelper healthApproachHelper;
    private final HostServicesDelegate hostServicesDelegate;
    private final TreatmentPopupController treatmentPopupController;
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    /**
     * Either the episodes property itself or a filtered view over it, chosen by setStatusFilter;
     * it stays null until the first read or filter change.
     */
    private List<FXEpisode> filteredEpisodes;
    private FXPatient patient;
    /**
     * Set by onMoveToTreatment while the treatment popup is open; read and cleared in
     * onTreatmentSaved.
     */
    private FXEpisode episodeToDelete;
    private Language recordLanguage;
    /**
     * Null means no status filter, so every episode is shown.
     */
    private StatusType statusFilter;
    /**
     * Saved from the view on deactivate and handed back to it on the next activate, so the
     * selection survives detaching.
     */
    private SelectionState selectionState;

    @Inject
	public EpisodesOverviewControllerImpl(final EpisodesOverview episodesOverview, final Injector injector, final LocalContext context, final Dialogs dialogs, final PDFCreationService pdfCreationService, final SubContactBehaviourHelper subContactBehaviourHelper, final HealthApproachHelper healthApproachHelper, final HostServicesDelegate hostServicesDelegate, final TreatmentPopupController treatmentPopupController) {
        super(injector, context, dialogs, episodesOverview, hostServicesDelegate);
		this.episodesOverview = episodesOverview;
        this.pdfCreationService = pdfCreationService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.healthApproachHelper = healthApproachHelper;
        this.hostServicesDelegate = hostServicesDelegate;
        this.treatmentPopupController = treatmentPopupController;

        // Registers for the popup's onTreatmentSaved and onTreatmentCancel callbacks, which finish
        // the move-to-treatment flow.
        this.treatmentPopupController.addListener(this);

        // Starts disabled until setEpisodes delivers data and re-enables the view.
        setViewDisable(true);
	}

    @Override
    public void activate() {
        super.activate();

        // Re-applies the disable flag stored while inactive to the freshly activated view.
        updateViewDisable(isViewDisable());
        this.episodesOverview.addListener(this);
        this.episodesOverview.attach();
        // The listener is added and the view attached before any model is pushed, so the cached
        // state set here reaches a live view.
        this.episodesOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        this.episodesOverview.setRecordLanguage(getRecordLanguage());
        this.episodesOverview.setModel(getFilteredEpisodes());
        this.episodesOverview.setStatusFilter(getStatusFilter());
        this.episodesOverview.setSelectionState(getSelectionState());
    }

	@Override
	public void deactivate() {
		// Reads the selection before the model is cleared, because clearing the model would lose
		// it.
		setSelectionState(this.episodesOverview.getSelectionState());
		// Clearing the filter and model stops the detached view from holding or tracking the
		// episode list.
		this.episodesOverview.setStatusFilter(null);
		this.episodesOverview.setModel(null);
		this.episodesOverview.detach();
		this.episodesOverview.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}
    
    public List<FXEpisode> getEpisodes() {
		return this.episodes.get();
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
		// A null list clears the property. Otherwise the property holds an observable wrapper over
		// the given list, and a filtered view built on the property follows the new contents.
		this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
        // While inactive the view is not touched, and activate pushes the current list later.
        if (isActive()) { this.episodesOverview.setModel(getFilteredEpisodes()); }

        setViewDisable(false);
    }

    public ListProperty<FXEpisode> episodesProperty() {
		return this.episodes;
    }

    public List<FXEpisode> getFilteredEpisodes() {
        // The lazy default is the live property, so without a filter the view sees every episode.
        if (this.filteredEpisodes == null) { this.filteredEpisodes = episodesProperty(); }
        return this.filteredEpisodes;
    }

    public void setFilteredEpisodes(final List<FXEpisode> filteredEpisodes) {
        this.filteredEpisodes = filteredEpisodes;
        if (isActive()) { this.episodesOverview.setModel(filteredEpisodes); }
    }

    public StatusType getStatusFilter() {
        return this.statusFilter;
    }

    public void setStatusFilter(final StatusType statusFilter) {
        this.statusFilter = statusFilter;
        if (statusFilter != null) {
			// filtered returns a live view over the property, so later setEpisodes calls keep the
			// filter. For example, with PASSIVE only passive episodes stay visible, and a null
			// filter restores the full property.
			setFilteredEpisodes(episodesProperty().filtered(e -> e.getStatus() == statusFilter));
        } else {
			setFilteredEpisodes(episodesProperty());
        }
    }

    @Override
    public void onEditEpisode(final FXEpisode episode) {
        this.listeners.forEach(l -> l.onOpenEpisodeEdit(episode));
    }

    @Override
    public void onEpisodeMerge(final List<FXEpisode> episodesToMerge) {
        this.listeners.forEach(l -> l.onOpenEpisodesMerge(episodesToMerge));
    }

    @Override
    public void onEpisodeDelete(final List<FXEpisode> episodesToDelete) {
		// The patient is captured now so the delete uses the patient shown when it was requested,
		// even if it changes while the dialog is open.
		final FXPatient patient = getPatient();
        this.dialogs.messageKey("episode.popup.delete.confirm.msg", null, getRecordLanguage(),true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                setViewDisable(true);

                // Only the first pregnancy episode found is kept. Pregnancy episodes are never
                // passed to EpisodeService here and are handed to listeners instead.
                final FXEpisode pregnancyEpisode = episodesToDelete.stream().
                        filter(episode -> FXPregnancyUtility.isPregnancyEpisode(episode)).
                        findFirst().orElse(null);
                final List<FXEpisode> nonPregnancyEpisodes = episodesToDelete.stream()
                        .filter(episode -> !FXPregnancyUtility.isPregnancyEpisode(episode)).collect(Collectors.toList());

                // Non-pregnancy episodes are deleted in the background under a CONSULT contact.
                // Only after that do listeners get either the pregnancy delete or a plain
                // onDelete.
                if (CollectionUtils.isNotEmpty(nonPregnancyEpisodes)) {
                    doAsync(() -> {
                        final FXContact contact = this.subContactBehaviourHelper.useContact(patient, ContactType.CONSULT);
                        this.injector.getInstance(EpisodeService.class).delete(patient, contact, nonPregnancyEpisodes);
                        return null;
                    }, nothing -> {
                        if (pregnancyEpisode != null) {
                            this.listeners.forEach(l -> l.onPregnancyEpisodeDelete(pregnancyEpisode));
                        } else {
                            this.listeners.forEach(EpisodeOverviewControllerListener::onDelete);
                        }
                        setViewDisable(false);
                    });
                } else {
                    // With only pregnancy episodes selected, nothing is deleted here and the first
                    // one is forwarded to listeners.
                    if(pregnancyEpisode != null) {
                        this.listeners.forEach(l -> l.onPregnancyEpisodeDelete(pregnancyEpisode));
                    }

                    // Nothing runs in the background in this branch, so the view is re-enabled
                    // right away.
                    setViewDisable(false);
                }
            }
        });
    }

    @Override
    public void onEpisodeSave(final FXEpisode episode) {
        setViewDisable(true);
        // Closing a pregnancy episode (NOT_RELEVANT or PASSIVE) first checks for a current
        // pregnancy. If one exists, listeners get a termination request instead of the episode
        // being saved.
        if(FXPregnancyUtility.isPregnancyEpisode(episode) &&
                (episode.getStatus() == StatusType.NOT_RELEVANT || episode.getStatus() == StatusType.PASSIVE)) {
            final FXPatient patient = getPatient();
            doAsync(() -> this.injector.getInstance(PregnancyService.class).findCurrentByPatient(patient),
                    response -> {
                        if(response != null) {
                            this.listeners.forEach(l -> l.onPregnancyTermination(response));
                        } else {
                            // With no current pregnancy, the episode is saved like any other.
                            this.updateEpisode(episode);
                        }
                    });
        } else {
           this.updateEpisode(episode);
        }

    }

    @Override
    public void onChangeStatus(final List<FXEpisode> episodesToSave, final StatusType statusType) {
        setViewDisable(true);
        // Each episode object gets the new status in the background and is updated one at a time.
        // Listeners reload only after the whole loop ends.
        doAsync(() -> {
            for (final FXEpisode episodeToSave : episodesToSave) {
                episodeToSave.setStatus(statusType);
                this.injector.getInstance(EpisodeService.class).update(episodeToSave);
            }
            return null;
        }, nothing -> {
            this.listeners.forEach(EpisodeOverviewControllerListener::onRequestReloadRevisionData);
            setViewDisable(false);
        });

    }

    @Override
    public void printOverview() {
        setViewDisable(true);
        // The full episode list is printed, not the status-filtered one. Both values are read
        // before the background PDF creation starts.
        final var episodes = getEpisodes();
        final var patient = getPatient();
        doAsync(() -> this.pdfCreationService.createEpisodes(episodes, patient), file -> {
            // The view is re-enabled only after the created file has been handed to the host
            // services.
            this.hostServicesDelegate.showDocument(file);
            setViewDisable(false);
        });
    }

    @Override
    public void onEpisodeStatusChange(final StatusType episodeStatus, final boolean selected) {
        // Deselecting any status checkbox clears the filter entirely instead of falling back to
        // another selected status.
        setStatusFilter(selected ? episodeStatus : null);
    }

    @Override
    public void onTreatmentCancel() {
        setViewDisable(false);
        // clean-up
        this.treatmentPopupController.setModel(null);
        this.treatmentPopupController.deactivate();
    }

    @Override
    public void onTreatmentSaved(final FXTreatment treatment) {
        // The popup is cleared and deactivated before the delete, so it is done whatever happens
        // to the episode.
        setViewDisable(false);
        this.treatmentPopupController.setModel(null);
        this.treatmentPopupController.deactivate();

        // The pending episode is read and cleared before the async delete, so a later
        // move-to-treatment cannot change which episode is deleted.
        final FXEpisode episodeToDelete = getEpisodeToDelete();
        setEpisodeToDelete(null);

        doAsync(() -> {
                    // The single-argument delete overload is used here, with no patient or
                    // contact.
                    this.injector.getInstance(EpisodeService.class).delete(episodeToDelete);
                    return null;
                },
                nothing -> this.listeners.forEach(l -> l.onRequestReloadRevisionData()));
    }

    @Override
    public void onConsentsDeleted() {
        this.listeners.forEach(l -> l.onRequestReloadRevisionData());
    }

    @Override
    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // The popup gets the same patient, so treatments built from episodes belong to it.
        this.treatmentPopupController.setPatient(patient);
        // A null patient leaves the previous record language in place.
        if(patient != null) {
            setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    @Override
    public void edit() {
        FXEpisode selectedRecord = this.episodesOverview.getSelectedRecord();
        // Nothing happens if no record is selected in the view.
        if(selectedRecord != null) {
			onEditEpisode(selectedRecord);
        }
    }

    @Override
    public void delete() {
        this.episodesOverview.delete();
    }

    @Override
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        // nothing to do here
    }

    @Override
    public void onNewEncounter(final EncounterCreationData encounterCreationData) {
        this.listeners.forEach(l -> l.onNewEncounter(encounterCreationData));
    }

    @Override
    public void onMoveToTreatment(final FXEpisode episode) {
        // The view stays disabled until the popup reports onTreatmentSaved or onTreatmentCancel.
        setViewDisable(true);
        setEpisodeToDelete(episode);

        this.treatmentPopupController.setFromContactScreen(false);
        // The popup gets its model before activation, so it opens pre-filled from the episode.
        this.treatmentPopupController.setModel(createTreatmentFrom(episode));
        this.treatmentPopupController.activate();
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // The same active-only update as the model: while inactive, activate pushes the language
        // later.
        if (isActive()) { this.episodesOverview.setRecordLanguage(recordLanguage); }
    }

    private void updateEpisode(final FXEpisode episode) {
        doAsync(() -> {
            // Both the service update and the sub-contact linking run off the UI thread. The
            // hidden CONSULT sub-contact is linked to the health approach tied directly to the
            // updated episode, not to the one passed in.
            final FXEpisode updatedEpisode = this.injector.getInstance(EpisodeService.class).update(episode);

            final FXHealthApproach healthApproach = this.healthApproachHelper.getDirectLinkHealthApproach(updatedEpisode);
            this.subContactBehaviourHelper.linkHiddenSubContact(healthApproach, ContactType.CONSULT, null, getRecordLanguage());
            return updatedEpisode;
        }, updatedEpisode -> {
            // Listeners are told to update and the view is re-enabled only after both background
            // steps finish.
            this.listeners.forEach(EpisodeOverviewControllerListener::onUpdate);
            setViewDisable(false);
        });
    }

    /**
     * The episode's title becomes the treatment's free text and its description becomes the
     * additional text. Dates, masks, status and confidentiality are copied as they are, and the
     * patient and record language come from this controller.
     */
    private FXTreatment createTreatmentFrom(final FXEpisode episode) {
        final FXTreatment treatment = new FXTreatment();
        treatment.setPatient(this.patient);
        treatment.setConfidentiality(episode.getConfidentiality());
        treatment.setFreeTextContent(episode.getTitle());
        treatment.setActionDateMask(episode.getActionDateMask());
        treatment.setActionDate(episode.getActionDate());
        treatment.setEndDateMask(episode.getEndDateMask());
        treatment.setEndDate(episode.getEndDate());
        treatment.setStatus(episode.getStatus());
        treatment.setAdditional(episode.getDescription());
        treatment.setLanguage(getRecordLanguage());
        // Marked dirty so the popup handles it as unsaved new content.
        treatment.setDirty(true);
        return treatment;
    }

    private FXEpisode getEpisodeToDelete() {
        return this.episodeToDelete;
    }

    private void setEpisodeToDelete(final FXEpisode episodeToDelete) {
        this.episodeToDelete = episodeToDelete;
    }

    @Override
    public void onJuglansButtonClicked(final FXCodedItem codedItem) {
        // The entry is tracked with the "episodesOverview" source and the side-panel mode before
        // listeners get the coded item.
        this.injector.getInstance(MatomoTrackingService.class).trackJuglansEntry("episodesOverview", this.context.isAiCompanionSidePanelMode());
        this.listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
    }
}
