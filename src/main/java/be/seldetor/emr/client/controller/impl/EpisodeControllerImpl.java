/*
 * Runs the episode screen. One slot switches between an overview, a create form and an edit form,
 * and a second slot holds the merge popup. Events from those children go up to this controller's
 * own listeners. The constructor subscribes to all four child controllers, and setPatient forwards
 * the patient to each of them. After any create, update, merge or delete, listeners are asked to
 * reload revision data and the patient's export is marked dirty. Shortcuts act only on whichever
 * child is active, and edit and delete also need access rights. Record language and edit-tab
 * visibility are cached, so activate can push them to the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateEpisodeController;
import be.seldetor.emr.client.controller.CreateEpisodeControllerListener;
import be.seldetor.emr.client.controller.EditEpisodeController;
import be.seldetor.emr.client.controller.EditEpisodeControllerListener;
import be.seldetor.emr.client.controller.EpisodeController;
import be.seldetor.emr.client.controller.EpisodeControllerListener;
import be.seldetor.emr.client.controller.EpisodeOverviewControllerListener;
import be.seldetor.emr.client.controller.EpisodesOverviewController;
import be.seldetor.emr.client.controller.MergeEpisodeController;
import be.seldetor.emr.client.controller.MergeEpisodeControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EpisodeView;
import be.seldetor.emr.client.view.EpisodeViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXPregnancy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;

public class EpisodeControllerImpl extends ControllerWithListenersImpl<EpisodeControllerListener>
		implements ShortcutHandler, EpisodeController, CreateEpisodeControllerListener,
		EditEpisodeControllerListener, MergeEpisodeControllerListener, EpisodeOverviewControllerListener,
		EpisodeViewListener {

	/**
	 * Used only by the edit shortcut. It asks for the update right on the medical-episode domain.
	 */
	private static final AccessAttributes EPISODE_UPDATE_ACCESS = new AccessAttributesBuilder()//
		.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE) //
		.crudTypes(CRUDType.UPDATE)//
		.build();

	/**
	 * Used only by the delete shortcut. It asks for the delete right on the medical-episode
	 * domain.
	 */
	private static final AccessAttributes EPISODE_DELETE_ACCESS = new AccessAttributesBuilder()//
		.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE) //
		.crudTypes(CRUDType.DELETE) //
		.build();

	protected final EpisodeView episodeView;
	protected final EpisodesOverviewController episodeOverviewController;
	protected final CreateEpisodeController createEpisodeController;
	protected final EditEpisodeController editEpisodeController;
	protected final MergeEpisodeController mergeEpisodeController;
	/**
	 * Each helper tracks its own active child. This lets the merge popup open without replacing
	 * the overview, create or edit child in the main slot.
	 */
	protected final ActiveControllerHelper activeControllerHelper;
	protected final ActiveControllerHelper activePopupControllerHelper;
	protected final AccessManager accessManager;

	/**
	 * Draft reused by every call to showCreateEpisodeView until resetNewEpisode clears it, which
	 * happens only after a create or a cancel.
	 */
	private FXEpisode newEpisode;
	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * Survives deactivation. deactivate hides the tab in the view but leaves this flag unchanged,
	 * so the next activate shows the tab again.
	 */
	private boolean editTabVisible;

	@Inject
	public EpisodeControllerImpl(final EpisodeView episodesView, //
								 final EpisodesOverviewController episodeOverviewController, //
								 final CreateEpisodeController createEpisodeController, //
								 final EditEpisodeController editEpisodeController, //
								 final MergeEpisodeController mergeEpisodeController, //
								 final Injector injector, //
								 final LocalContext context, //
								 final Dialogs dialogs, //
								 final AccessManager accessManager) {
		super(injector, context, dialogs, episodesView);
		this.episodeView = episodesView;
		this.episodeOverviewController = episodeOverviewController;
		this.createEpisodeController = createEpisodeController;
		this.editEpisodeController = editEpisodeController;
		this.mergeEpisodeController = mergeEpisodeController;
		this.accessManager = accessManager;
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.activePopupControllerHelper = new ActiveControllerHelper(this);

		/* Overview controller */
		episodeOverviewController.addListener(this);

		/* Create Episode Controller */
		createEpisodeController.addListener(this);

		/* Edit Episode Controller */
		editEpisodeController.addListener(this);

		mergeEpisodeController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Applies the inherited disable state when activating. deactivate sets it back to false.
		updateViewDisable(isViewDisable());
		// The view's setters skip the view while inactive, so language and tab visibility must be
		// pushed here after attach.
		episodeView.addListener(this);
		episodeView.attach();
		episodeView.setRecordLanguage(this.getRecordLanguage());
		episodeView.setEditTabVisible(isEditTabVisible());
		// Gives the helper the overview as its initial main child, then activates the helper's
		// current child and the popup helper's.
		activeControllerHelper.initActiveController(episodeOverviewController);
		activeControllerHelper.activateActiveController();
		activePopupControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Teardown runs in reverse order of activate: popup, then main child, then view.
		activePopupControllerHelper.deactivateActiveController();
		activeControllerHelper.deactivateActiveController();
		episodeView.setEditTabVisible(false);
		episodeView.detach();
		episodeView.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			// With a null patient the previous record language is kept, but the children still
			// receive the null patient.
			this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
		episodeOverviewController.setPatient(patient);
		createEpisodeController.setPatient(patient);
		editEpisodeController.setPatient(patient);
		mergeEpisodeController.setPatient(patient);
	}

	@Override
	public void onEpisodeNew() {
		// A new episode started from the overview gets the ACTIVE status.
		showCreateEpisodeView(StatusType.ACTIVE);
	}

	@Override
	public void onEpisodeCreated(final FXEpisode episode) {
		// Clearing the draft before returning to the overview makes the next create start from a
		// fresh episode.
		resetNewEpisode();
		onRequestReloadRevisionData();
		onSetExportDirty();
		onEpisodesOverview();
	}

	@Override
	public void onCancel() {
		resetNewEpisode();
		onEpisodesOverview();
	}

	@Override
	public void showCreateEpisodeView(final StatusType type) {
		// When a draft already exists it is returned unchanged. Asking for a different status then
		// has no effect until the draft is reset.
		createEpisodeController.setModel(getNewEpisode(type));
		activeControllerHelper.activateController(createEpisodeController);
	}

	@Override
	public void onEpisodesOverview() {
		activeControllerHelper.activateController(episodeOverviewController);
	}

	@Override
	public void onEpisodeUpdated(final FXEpisode updatedEpisode) {
		onEpisodesOverview();
		onRequestReloadRevisionData();
		setEditTabVisible(false);
		onSetExportDirty();
		// The model is cleared after switching away. Otherwise the editor keeps a stale copy,
		// which isDirty would still consult.
		editEpisodeController.setModel(null);
	}

	@Override
	public void onEditCancel() {
		editEpisodeController.setModel(null);
		activeControllerHelper.activateController(episodeOverviewController);
		setEditTabVisible(false);
	}

	@Override
	public void openEditView(final FXEpisode episode) {
		// The form edits a clone, so the episode shown in the overview changes only through a
		// save. A cancel simply drops the clone.
		FXEpisode clonedEpisode = episode.clone();
		editEpisodeController.setModel(clonedEpisode);
		setEditTabVisible(true);
		activeControllerHelper.activateController(editEpisodeController);
	}

	@Override
	public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
		// Not used by this controller
	}

	@Override
	public void onOpenEpisodeEdit(final FXEpisode episode) {
		openEditView(episode);
	}

	@Override
	public void onOpenEpisodesMerge(final List<FXEpisode> episodesToMerge) {
		// The merge popup uses the separate helper, so the main slot keeps its current child
		// underneath.
		mergeEpisodeController.setEpisodes(episodesToMerge);
		activePopupControllerHelper.activateController(mergeEpisodeController);
	}

	@Override
	public void onEpisodeEdit() {
		// Unlike openEditView, this sets no new model and leaves the edit-tab flag alone. It only
		// reactivates the editor with whatever it already holds.
		activeControllerHelper.activateController(editEpisodeController);
	}

	@Override
	public void onEpisodesMerged() {
		// The popup is deactivated and then reset, so a later activate does not reopen the merge
		// dialog.
		activePopupControllerHelper.deactivateActiveController();
		activePopupControllerHelper.reset();
		onRequestReloadRevisionData();
		onSetExportDirty();
	}

	@Override
	public void onMergeCancel() {
		activePopupControllerHelper.deactivateActiveController();
		activePopupControllerHelper.reset();
	}

	@Override
	public void onUpdate() {
		onRequestReloadRevisionData();
		onSetExportDirty();
	}

	@Override
	public void onDelete() {
		onRequestReloadRevisionData();
		onSetExportDirty();
	}

	@Override
	public void onRequestReloadRevisionData() {
		// Reloading is left to this controller's listeners. Nothing is reloaded here.
		listeners.forEach(l -> l.onRequestReloadRevisionData());
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		episodeOverviewController.setEpisodes(episodes);
	}

	@Override
	public boolean isDirty() {
		// Only the create and edit forms count as unsaved work. The overview and merge popup never
		// make this true.
		return createEpisodeController.isDirty() || editEpisodeController.isDirty();
	}

	@Override
	public void onPrintOverview() {
		if (episodeOverviewController.isActive()) {
			episodeOverviewController.printOverview();
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// Without the update right nothing happens. With it, the overview still has to be the
		// active child.
		if (accessManager.hasAccess(EPISODE_UPDATE_ACCESS)) {
			if (episodeOverviewController.isActive()) {
				episodeOverviewController.edit();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Children are checked in this order: overview, then create, then edit. If none is active,
		// the refresh is ignored.
		if (episodeOverviewController.isActive()) {
			onRequestReloadRevisionData();
		} else if (createEpisodeController.isActive()) {
			createEpisodeController.refresh();
		} else if (editEpisodeController.isActive()) {
			editEpisodeController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Saving applies only to the create or edit form. In the overview the shortcut does
		// nothing.
		if (createEpisodeController.isActive()) {
			createEpisodeController.save();
		} else if (editEpisodeController.isActive()) {
			editEpisodeController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// Without the delete right nothing happens. With it, the overview still has to be the
		// active child.
		if (accessManager.hasAccess(EPISODE_DELETE_ACCESS)) {
			if (episodeOverviewController.isActive()) {
				episodeOverviewController.delete();
			}
		}
	}

	@Override
	public void onNewEncounter(final EncounterCreationData encounterCreationData) {
		listeners.forEach(l -> l.onNewEncounter(encounterCreationData));
	}

	public boolean isEditTabVisible() {
		return editTabVisible;
	}

	public void setEditTabVisible(final boolean editTabVisible) {
		this.editTabVisible = editTabVisible;
		// While inactive only the field changes, and activate applies it later.
		if (isActive()) {
			episodeView.setEditTabVisible(editTabVisible);
		}
	}

	@Override
	public void onPregnancyEpisodeDelete(final FXEpisode pregnancyEpisode) {
		listeners.forEach(l -> l.onPregnancyEpisodeDelete(pregnancyEpisode));
	}

	@Override
	public void onPregnancyTermination(final FXPregnancy pregnancy) {
		listeners.forEach(l -> l.onPregnancyTermination(pregnancy));
	}

	@Override
	public void onPhysioApproachClicked(final FXPhysioApproach physioApproach) {
		listeners.forEach(l -> l.onPhysioApproachClicked(physioApproach));
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// While inactive only the field changes, and activate passes it to the view.
		if (isActive()) {
			episodeView.setRecordLanguage(recordLanguage);
		}
	}

	private void onSetExportDirty() {
		// Looks up the patient context of the current patient, so setPatient must have been called
		// before any change is reported.
		context.getPatientContext(this.getPatient()).setDirtyExport(true);
	}

	private FXEpisode getNewEpisode(final StatusType type) {
		// Built once per draft. The action date is now with a day-month-year mask, confidentiality
		// comes from the user, and the language is the record language at build time.
		if(newEpisode == null) {
			FXEpisode episode = new FXEpisode();
			episode.setActionDate(new Date());
			episode.setActionDateMask(DateMaskEnum.DDMMYYYY);
			episode.setStatus(type);
			episode.setPatient(getPatient());
			episode.setConfidentiality(context.getUser().getConfidentiality());
			episode.setLanguage(this.getRecordLanguage());
			newEpisode = episode;
		}
		return newEpisode;
	}

	private void resetNewEpisode() {
		newEpisode = null;
	}

	@Override
	public void onJuglansButtonClicked(final FXCodedItem codedItem) {
		listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
	}
}
