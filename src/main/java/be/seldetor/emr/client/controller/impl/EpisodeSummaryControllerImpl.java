/*
 * Connects an episode summary view to its listeners. Status and confidentiality changes are
 * written onto the episode before it is passed on, and a delete needs confirmation first.
 * Listeners live in its own ordered set. Episodes, record language and the sub-contact flag are
 * cached and go to the view on activate, or at once while active. deactivate puts the view's
 * episodes and flag back to their defaults after detaching.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EpisodeSummaryController;
import be.seldetor.emr.client.controller.EpisodeSummaryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EpisodeSummaryView;
import be.seldetor.emr.client.view.EpisodeSummaryViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

public class EpisodeSummaryControllerImpl extends ControllerImpl
		implements EpisodeSummaryController, EpisodeSummaryViewListener {

	protected final EpisodeSummaryView episodeSummaryView;
	/**
	 * A linked set notifies listeners in registration order and ignores duplicate registrations.
	 */
	protected final Collection<EpisodeSummaryControllerListener> listeners = new LinkedHashSet<>();

	private Language recordLanguage;
	private FXPatient patient;
	/**
	 * Starts as true, the same value deactivate restores on the view.
	 */
	private boolean allowSubContactCreation = true;
	private Collection<FXEpisode> episodes;

	@Inject
	public EpisodeSummaryControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                        final EpisodeSummaryView episodeSummaryView) {
		super(injector, context, dialogs, episodeSummaryView);
		this.episodeSummaryView = episodeSummaryView;
	}

	@Override
	public void activate() {
		super.activate();
		// The confidentiality choices are recomputed on every activation from the user's roles and
		// whether this is the main local context.
		episodeSummaryView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		episodeSummaryView.setRecordLanguage(getRecordLanguage());
		episodeSummaryView.setAllowSubContactCreation(isAllowSubContactCreation());
		// Data reaches the view before the listener is added and the view attached.
		episodeSummaryView.setEpisodes(getEpisodes());
		episodeSummaryView.addListener(this);
		episodeSummaryView.attach();
	}

	@Override
	public void deactivate() {
		episodeSummaryView.detach();
		episodeSummaryView.removeListener(this);
		// Resets the view, so it keeps neither this controller's episodes nor a disabled
		// sub-contact flag after deactivation.
		episodeSummaryView.setAllowSubContactCreation(true);
		episodeSummaryView.setEpisodes(null);
		super.deactivate();
	}

	@Override
	public void addListener(final EpisodeSummaryControllerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EpisodeSummaryControllerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onEpisodeSelected(final FXEpisode episode) {
		listeners.forEach(l -> l.onEpisodeSelected(episode));
	}

	@Override
	public void onAddEpisode(final StatusType status) {
		listeners.forEach(l -> l.onAddEpisode(status));
	}

	@Override
	public void onEpisodeStatusUpdate(final FXEpisode episode, final StatusType status) {
		// The passed episode is changed in place, so listeners receive that same instance with the
		// new status.
		episode.setStatus(status);
		listeners.forEach(l -> l.onEpisodeUpdate(episode));
	}

	@Override
	public void onEpisodeConfidentialityUpdate(final FXEpisode episode, final ConfidentialityType confidentialityType) {
		// Same in-place pattern as the status update: the change is made before listeners are
		// told.
		episode.setConfidentiality(confidentialityType);
		listeners.forEach(l -> l.onEpisodeUpdate(episode));
	}

	@Override
	public void onEpisodeDelete(final FXEpisode episode) {
		// Listeners hear of the delete only when the dialog returns OK. Any other result drops the
		// request.
		dialogs.messageKey("episode.popup.delete.confirm.msg",
				null,
				this.getRecordLanguage(),
				true,
				(value) -> {
			if (value == Dialogs.DialogResult.OK) {
				listeners.forEach(l -> l.onEpisodeDelete(episode));
			}
		});
	}

	@Override
	public void onNewEncounter(final EncounterCreationData encounterCreationData) {
		listeners.forEach(listener -> listener.onNewEncounter(encounterCreationData));
	}

	@Override
	public void onEpisodeEdit(final FXEpisode episode) {
		listeners.forEach(l -> l.onEpisodeEdit(episode));
	}

	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// A null patient leaves the previous record language in place.
		if (patient != null) {
			this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			episodeSummaryView.setRecordLanguage(recordLanguage);
		}
	}

	private Collection<FXEpisode> getEpisodes() {
		return episodes;
	}

	@Override
	public void setEpisodes(final Collection<FXEpisode> episodes) {
		this.episodes = episodes;
		// While inactive only the field changes, and activate passes it to the view.
		if (isActive()) {
			episodeSummaryView.setEpisodes(episodes);
		}
	}

	private boolean isAllowSubContactCreation() {
		return allowSubContactCreation;
	}

	@Override
	public void setAllowSubContactCreation(final boolean canCreateSubContact) {
		this.allowSubContactCreation = canCreateSubContact;
		if (isActive()) {
			episodeSummaryView.setAllowSubContactCreation(canCreateSubContact);
		}
	}

}
