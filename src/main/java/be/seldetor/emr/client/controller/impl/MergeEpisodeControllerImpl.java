/*
 * Runs the merge step for a patient's episodes. It holds the episodes and the patient's record
 * language, shows them in MergeEpisodeView while active and sends the user's choice to
 * EpisodeService in the background. The view listener is added on activate and removed on
 * deactivate, so view events arrive only while this controller is active. Values set while
 * inactive are kept and pushed into the view on the next activate. A cancel or a completed merge
 * is reported to this controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MergeEpisodeController;
import be.seldetor.emr.client.controller.MergeEpisodeControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MergeEpisodeView;
import be.seldetor.emr.client.view.MergeEpisodeViewListener;
import be.seldetor.emr.common.dto.request.MergeEpisodesRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MergeEpisodeControllerImpl extends ControllerWithListenersImpl<MergeEpisodeControllerListener> implements MergeEpisodeController,
		MergeEpisodeViewListener
{
	protected static final Logger LOG = Logger.getLogger(PatientNavigationControllerImpl.class.getName());

	protected final MergeEpisodeView mergeEpisodeView;
	protected final Dialogs dialogs;

	private List<FXEpisode> episodes;
	private Language recordLanguage;

	@Inject
	public MergeEpisodeControllerImpl(final Injector injector,
									  final LocalContext context,
									  final MergeEpisodeView mergeEpisodeView,
									  final Dialogs dialogs)
	{
		super(injector, context, dialogs, mergeEpisodeView);

		this.mergeEpisodeView = mergeEpisodeView;
		this.dialogs = dialogs;
	}

	@Override
	public void activate()
	{
		super.activate();

		// The current disable flag is applied again on every activation, and deactivate resets it
		// to false.
		updateViewDisable(isViewDisable());

		mergeEpisodeView.addListener(this);
		mergeEpisodeView.attach();

		mergeEpisodeView.setRecordLanguage(getRecordLanguage());
		mergeEpisodeView.setModel(getEpisodes());
	}

	@Override
	public void deactivate()
	{
		// The model is cleared before the view is detached, so the view no longer holds this
		// episode list after the step is left.
		mergeEpisodeView.setModel(null);
		mergeEpisodeView.detach();
		mergeEpisodeView.removeListener(this);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void onMergeCancel()
	{
		listeners.forEach(MergeEpisodeControllerListener::onMergeCancel);
	}

	@Override
	public void onEpisodeMerge(final FXEpisode mainEpisode, final List<FXEpisode> episodes)
	{
		// The view is disabled before the request is built and enabled again only in the success
		// handler.
		this.setViewDisable(true);

		doAsync(() -> {
			// Example: merging episodes with ids 4 and 7 into main episode 2 sends a request with
			// main id 2 and episode ids [4, 7].
			List<Long> episodeIds = episodes.stream().map(episode -> episode.getId()).collect(Collectors.toList());
			MergeEpisodesRequest request = new MergeEpisodesRequest();
			request.setMainEpisodeId(mainEpisode.getId());
			request.setEpisodeIds(episodeIds);

			injector.getInstance(EpisodeService.class).mergeEpisodes(request, mainEpisode.getPatient());

			return null;
		}, v -> {
			this.setViewDisable(false);
			// Listeners are notified before the merge is tracked.
			listeners.forEach(MergeEpisodeControllerListener::onEpisodesMerged);
			injector.getInstance(MatomoTrackingService.class).trackEpisodeMergeExecuted();

		});
	}

	public List<FXEpisode> getEpisodes()
	{
		return episodes;
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes)
	{
		// The list is kept even while inactive so that activate can push it later; while active,
		// the view is updated at once.
		this.episodes = episodes;
		if (this.isActive())
		{
			mergeEpisodeView.setModel(episodes);
		}
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		// A null patient leaves the previous record language unchanged.
		if (patient != null)
		{
			var patientContext = context.getPatientContext(patient);
			setRecordLanguage(patientContext.getRecordLanguage());
		}
	}

	protected Language getRecordLanguage()
	{
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage = recordLanguage;
		if (this.isActive())
		{
			mergeEpisodeView.setRecordLanguage(recordLanguage);
		}
	}
}
