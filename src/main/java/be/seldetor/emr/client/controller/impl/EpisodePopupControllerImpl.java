/*
 * Runs a popup that creates a new episode or edits an existing one, chosen by whether setModel
 * stored an episode before activate. setModel stores the episode and gives it to the edit
 * controller. activate shows the edit form for a stored episode and otherwise builds a fresh draft
 * for the create form. Saves from either form are reported to listeners as one saved event, and
 * every cancel or close as one cancel event. deactivate clears the stored episode, so each edit
 * opening needs setModel again.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateEpisodeController;
import be.seldetor.emr.client.controller.CreateEpisodeControllerListener;
import be.seldetor.emr.client.controller.EditEpisodeController;
import be.seldetor.emr.client.controller.EditEpisodeControllerListener;
import be.seldetor.emr.client.controller.EpisodePopupController;
import be.seldetor.emr.client.controller.EpisodePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EpisodePopupView;
import be.seldetor.emr.client.view.EpisodePopupViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;

public class EpisodePopupControllerImpl extends ControllerWithListenersImpl<EpisodePopupControllerListener>
		implements EpisodePopupController, CreateEpisodeControllerListener, EditEpisodeControllerListener, EpisodePopupViewListener {

	protected final EpisodePopupView episodePopupView;
	protected final LookupService lookupService;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final CreateEpisodeController createEpisodeController;
	protected final EditEpisodeController editEpisodeController;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;

	private FXEpisode episode;
	private FXPatient patient;

	@Inject
	public EpisodePopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final EpisodePopupView episodePopupView, final LookupService lookupService, //
			final CreateEpisodeController createEpisodeController,  //
			final EditEpisodeController editEpisodeController, final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, episodePopupView);
		this.episodePopupView = episodePopupView;
		this.lookupService = lookupService;
		this.createEpisodeController = createEpisodeController;
		this.editEpisodeController = editEpisodeController;
		this.subContactBehaviourHelper = subContactBehaviourHelper;

		/* Create Episode Controller */
		createEpisodeController.addListener(this);

		/* Edit Episode Controller */
		editEpisodeController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		episodePopupView.addListener(this);
		episodePopupView.attach();
		/* Load model */
		if (this.getEpisode() == null) {
			// Unlike the main episode controller, this builds a new draft on every activation and
			// keeps none between openings.
			createEpisodeController.setModel(newEpisode(patient));
			activeControllerHelper.activateController(createEpisodeController);
		} else {
			activeControllerHelper.activateController(editEpisodeController);
		}
	}

	@Override
	public void deactivate() {
		// Cleared first, so the next activation defaults to create unless setModel is called
		// again.
		this.setEpisode(null);
		activeControllerHelper.deactivateActiveController();
		episodePopupView.detach();
		episodePopupView.removeListener(this);
		super.deactivate();
	}

	@Override
	public void setModel(final FXEpisode episode) {
		this.setEpisode(episode);
		editEpisodeController.setModel(episode);
	}

	@Override
	public void onCancel() {
		// The view is re-enabled before listeners hear of the cancel. Edit cancel and window close
		// also end up here.
		setViewDisable(false);
		listeners.forEach(EpisodePopupControllerListener::onEpisodePopupCancel);
	}

	@Override
	public void onEditCancel() {
		onCancel();
	}

	@Override
	public void onClose() {
		onCancel();
	}

	@Override
	public void onEpisodeCreated(final FXEpisode episode) {
		// Create and update both reach listeners as the same saved event, with the resulting
		// episode.
		listeners.forEach(l -> l.onEpisodePopupSaved(episode));
	}

	@Override
	public void onEpisodeUpdated(final FXEpisode updatedEpisode) {
		listeners.forEach(l -> l.onEpisodePopupSaved(updatedEpisode));
	}

	@Override
	public void setPrefillText(final String prefillText) {
		this.createEpisodeController.setPrefillText(prefillText);
	}

	@Override
	public void hideLoadingMask() {
		// Any active child other than the create controller, including none, sends the call to the
		// edit controller.
		if (activeControllerHelper.getActiveController() == createEpisodeController) {
			createEpisodeController.hideLoadingMask();
		} else {
			editEpisodeController.hideLoadingMask();
		}
	}

	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		createEpisodeController.setPatient(patient);
		editEpisodeController.setPatient(patient);
	}

	protected FXEpisode getEpisode() {
		return episode;
	}

	protected void setEpisode(final FXEpisode episode) {
		this.episode = episode;
	}

	private FXEpisode newEpisode(final FXPatient patient) {
		FXEpisode episode = new FXEpisode();
		episode.setActionDate(new Date());
		episode.setActionDateMask(DateMaskEnum.DDMMYYYY);
		episode.setStatus(StatusType.ACTIVE);
		episode.setPatient(patient);
		episode.setConfidentiality(context.getUser().getConfidentiality());
		// Uses the patient's record language, falling back to the user's language when no patient
		// is set.
		episode.setLanguage(patient != null ? context.getPatientContext(patient).getRecordLanguage() : context.getUserLanguage());
		return episode;
	}

}
