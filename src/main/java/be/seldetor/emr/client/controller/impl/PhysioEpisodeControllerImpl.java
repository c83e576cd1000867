/*
 * Runs the physio episode screen by keeping one view and three child controllers (overview, edit,
 * merge) in step. A main helper switches the screen between overview and editor, and a second
 * helper runs the merge popup on its own. Child and view callbacks arrive here and are turned into
 * controller switches, reload requests passed to this controller's listeners, and export-dirty
 * flags on the patient context. Patient, record language and edit-tab state are kept in fields and
 * pushed to the view only while active, so activate() replays them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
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
import be.seldetor.emr.client.view.EpisodeViewListener;
import be.seldetor.emr.client.view.PhysioEpisodeView;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXPregnancy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class PhysioEpisodeControllerImpl extends ControllerWithListenersImpl<EpisodeControllerListener>
		implements ShortcutHandler, EpisodeController, EditEpisodeControllerListener,
		MergeEpisodeControllerListener, EpisodeOverviewControllerListener, EpisodeViewListener {

	/**
	 * Built once and checked only by the edit shortcut, for update rights on the medical episode
	 * module.
	 */
	private static final AccessAttributes EPISODE_UPDATE_ACCESS = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build();

	protected final PhysioEpisodeView episodeView;

	protected final EpisodesOverviewController episodeOverviewController;

	protected final EditEpisodeController editEpisodeController;

	protected final MergeEpisodeController mergeEpisodeController;

	/**
	 * Holds the overview or the editor, whichever fills the main area.
	 */
	protected final ActiveControllerHelper activeControllerHelper;
	/**
	 * Holds only the merge controller, so opening or closing the merge popup never touches the
	 * main helper.
	 */
	protected final ActiveControllerHelper activePopupControllerHelper;
	protected final AccessManager accessManager;

	private FXPatient patient;
	private Language recordLanguage;

	/**
	 * Kept apart from the view because deactivate hides the view's tab without clearing this flag,
	 * letting activate restore it.
	 */
	private boolean editTabVisible;

	@Inject
	public PhysioEpisodeControllerImpl(final PhysioEpisodeView episodesView,
			final EpisodesOverviewController episodeOverviewController,
			final EditEpisodeController editEpisodeController,
			final MergeEpisodeController mergeEpisodeController,
			final Injector injector, final LocalContext context,
			final Dialogs dialogs, final AccessManager accessManager) {
		super(injector, context, dialogs, episodesView);

		this.episodeView = episodesView;
		this.episodeOverviewController = episodeOverviewController;
		this.editEpisodeController = editEpisodeController;
		this.mergeEpisodeController = mergeEpisodeController;
		this.accessManager = accessManager;

		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.activePopupControllerHelper = new ActiveControllerHelper(this);

		// Child listeners are registered once here, unlike the view listener, which is added in
		// activate and removed in deactivate.
		episodeOverviewController.addListener(this);
		editEpisodeController.addListener(this);
		mergeEpisodeController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		updateViewDisable(isViewDisable());

		// Setters skip the view while inactive, so stored values are pushed here before attaching.
		episodeView.setRecordLanguage(getRecordLanguage());
		episodeView.setEditTabVisible(isEditTabVisible());

		activeControllerHelper.initActiveController(this.episodeOverviewController);
		episodeView.addListener(this);
		episodeView.attach();

		// The main helper starts before the popup helper so the popup opens over the main area.
		activeControllerHelper.activateActiveController();
		activePopupControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Teardown runs in reverse of activate: popup first, then main, then the view.
		activePopupControllerHelper.deactivateActiveController();
		activeControllerHelper.deactivateActiveController();
		episodeView.detach();
		episodeView.removeListener(this);
		// Calls the view directly rather than setEditTabVisible, so the stored flag survives for
		// the next activation.
		episodeView.setEditTabVisible(false);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;

		// A null patient leaves the previous record language in place, yet all three children
		// still receive the null.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}

		episodeOverviewController.setPatient(patient);
		editEpisodeController.setPatient(patient);
		mergeEpisodeController.setPatient(patient);
	}

	@Override
	public void onEpisodeNew() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void showCreateEpisodeView(final StatusType type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onEpisodesOverview() {
		activeControllerHelper.activateController(episodeOverviewController);
	}

	@Override
	public void onEpisodeUpdated(final FXEpisode updatedEpisode) {
		// The edit model is cleared before switching back, so the idle editor keeps no episode.
		// Unlike onEditCancel, a saved update also asks listeners to reload revision data and
		// flags the export.
		editEpisodeController.setModel(null);
		activeControllerHelper.activateController(episodeOverviewController);
		setEditTabVisible(false);
		onRequestReloadRevisionData();
		onSetExportDirty();
	}

	@Override
	public void onEditCancel() {
		editEpisodeController.setModel(null);
		activeControllerHelper.activateController(episodeOverviewController);
		setEditTabVisible(false);
	}

	@Override
	public void openEditView(final FXEpisode episode) {
		// The editor receives a clone, not the instance the overview holds.
		FXEpisode clonedEpisode = episode.clone();
		editEpisodeController.setModel(clonedEpisode);
		// The tab is shown before the editor is activated, so it is visible once the editor takes
		// the main area.
		setEditTabVisible(true);
		activeControllerHelper.activateController(editEpisodeController);
	}

	@Override
	public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
		episodeOverviewController.setPhysioApproachSummaries(physioApproachSummaries);
	}

	@Override
	public void onOpenEpisodeEdit(final FXEpisode episode) {
		openEditView(episode);
	}

	@Override
	public void onOpenEpisodesMerge(final List<FXEpisode> episodesToMerge) {
		mergeEpisodeController.setEpisodes(episodesToMerge);
		// Only the popup helper changes, so the overview stays active beneath the merge popup.
		activePopupControllerHelper.activateController(mergeEpisodeController);
	}

	@Override
	public void onUpdate() {
		onRequestReloadRevisionData();
		onSetExportDirty();
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void onEpisodeEdit() {
		activeControllerHelper.activateController(editEpisodeController);
	}

	@Override
	public void onEpisodesMerged() {
		// The popup is deactivated, then its helper is reset. This matches onMergeCancel, but only
		// a completed merge reloads revision data and flags the export.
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
	public void onRequestReloadRevisionData() {
		// Passes the request on to every listener of this controller.
		listeners.forEach(l -> l.onRequestReloadRevisionData());
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		episodeOverviewController.setEpisodes(episodes);
	}

	@Override
	public boolean isDirty() {
		// Only the editor's state counts. An unsaved merge or overview state never makes this
		// dirty.
		return editEpisodeController.isDirty();
	}

	@Override
	public void onPrintOverview() {
		// Printing is ignored unless the overview is the active main controller.
		if (episodeOverviewController.isActive()) {
			episodeOverviewController.printOverview();
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// Both checks must pass: update access and an active overview. Otherwise the shortcut does
		// nothing.
		if (accessManager.hasAccess(EPISODE_UPDATE_ACCESS)) {
			if (episodeOverviewController.isActive()) {
				episodeOverviewController.edit();
			}
		}
	}

	@Override
	public void onRefresh() {
		// With the overview active, data is reloaded through the listeners. With the editor
		// active, the editor refreshes itself. With neither active, nothing happens.
		if (episodeOverviewController.isActive()) {
			onRequestReloadRevisionData();
		} else if (editEpisodeController.isActive()) {
			editEpisodeController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Saving is ignored unless the editor is active.
		if (editEpisodeController.isActive()) {
			editEpisodeController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
	}

	@Override
	public void onNewEncounter(final EncounterCreationData encounterCreationData) {
		throw new UnsupportedOperationException();
	}

	public boolean isEditTabVisible() {
		return editTabVisible;
	}

	public void setEditTabVisible(final boolean editTabVisible) {
		this.editTabVisible = editTabVisible;
		// The field is always updated. The view is updated only while active, and activate pushes
		// the stored value later.
		if (isActive()) {
			episodeView.setEditTabVisible(editTabVisible);
		}
	}

	@Override
	public void onPregnancyEpisodeDelete(final FXEpisode pregnancyEpisode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onPregnancyTermination(final FXPregnancy pregnancy) {
		throw new UnsupportedOperationException();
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
		// Same pattern as setEditTabVisible. The view gets the language now if active, otherwise
		// on the next activate.
		if (isActive()) {
			episodeView.setRecordLanguage(recordLanguage);
		}
	}

	private void onSetExportDirty() {
		// Flags the current patient's context after episode updates and merges.
		context.getPatientContext(getPatient()).setDirtyExport(true);
	}
}
