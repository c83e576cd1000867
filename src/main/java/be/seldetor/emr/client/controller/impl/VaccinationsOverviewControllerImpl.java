/*
 * Drives a vaccinations overview screen that switches between a vaccination sub-controller and an
 * indication sub-controller, forwards print, delete and edit shortcuts to whichever is active, and
 * relays their events to its own listeners. On activation it attaches the view and restores or
 * picks the active sub-controller. When the vault configuration enables Vitalink sync and the
 * client is online, it also starts a timer task that looks up the patient's sync record and shows
 * its state. refresh reloads both sub-controllers and does one extra sync lookup, and deactivation
 * stops the timer and resets the sync message. The lookup reads the patient field, so it uses
 * whichever patient setPatient last stored.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.VaccinationOverviewIndicationController;
import be.seldetor.emr.client.controller.VaccinationOverviewVaccinationController;
import be.seldetor.emr.client.controller.VaccinationOverviewVaccinationControllerListener;
import be.seldetor.emr.client.controller.VaccinationsOverviewController;
import be.seldetor.emr.client.controller.VaccinationsOverviewControllerListener;
import be.seldetor.emr.client.controller.VaccinationsOverviewIndicationsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.sync.task.AsyncTimerTask;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationsOverview;
import be.seldetor.emr.client.view.VaccinationsOverviewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.management.SyncState;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;
import java.util.logging.Level;

import javafx.application.Platform;

public class VaccinationsOverviewControllerImpl
	extends
	ControllerWithListenersImpl<VaccinationsOverviewControllerListener>
	implements
	VaccinationsOverviewController,
	VaccinationsOverviewListener,
	VaccinationOverviewVaccinationControllerListener,
	VaccinationsOverviewIndicationsControllerListener
{
	protected final VaccinationsOverview vaccinationsOverview;
	protected final VaccinationOverviewVaccinationController vaccinationController;
	protected final VaccinationOverviewIndicationController indicationController;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	/**
	 * Tracks which of the two sub-controllers is current; a null active controller marks the very
	 * first activation.
	 */
	protected final ActiveControllerHelper activeControllerHelper = new ActiveControllerHelper(
		this);

	/**
	 * Built once in the constructor, started from activate and stopped in deactivate, so one
	 * instance serves every activation cycle.
	 */
	private final AsyncTimerTask<FXPatientSync> asyncTimerTask;

	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * Survives deactivation and is pushed to the view on each activate, so the toggle is kept
	 * across screen switches.
	 */
	private boolean showDeleted = false;

	@Inject
	public VaccinationsOverviewControllerImpl(final Injector injector,
		final LocalContext context, final Dialogs dialogs,
		final VaccinationsOverview vaccinationsOverview,
		final SubContactBehaviourHelper subContactBehaviourHelper,
		final VaccinationOverviewIndicationController indicationController,
		final VaccinationOverviewVaccinationController vaccinationController,
		final ScheduledExecutorService scheduledExecutorService)
	{
		super(injector, context, dialogs, vaccinationsOverview);
		this.vaccinationsOverview = vaccinationsOverview;
		this.vaccinationController = vaccinationController;
		this.indicationController = indicationController;
		this.subContactBehaviourHelper = subContactBehaviourHelper;

		// Registering on both sub-controllers lets their edit, delete and failure events reach the
		// relay methods below, whichever one is active.
		this.indicationController.addListener(this);
		this.vaccinationController.addListener(this);

		// The timer task gets the lookup callable, a success callback with skipRefresh false (so a
		// FINISHED record reloads data), the error handler and the stop function, which returns
		// true for FINISHED or ERROR records.
		this.asyncTimerTask = new AsyncTimerTask<>(scheduledExecutorService,
			c -> doAsync(c), getVaccinationSyncCallable(),
			getPatientSyncCallback(false), getPatientSyncErrorCallback(),
			getPatientSyncStopFunction());
	}

	@Override
	public void activate()
	{
		super.activate();
		this.updateViewDisable(this.isViewDisable());

		this.vaccinationsOverview.setRecordLanguage(this.getRecordLanguage());
		this.vaccinationsOverview.setShowDeleted(showDeleted);
		this.vaccinationsOverview.addListener(this);
		this.vaccinationsOverview.attach();

		/*
		 * Prepare controllers.
		 */
		if (this.activeControllerHelper.getActiveController() == null)
		{
			// On first activation vaccinations become active; the label always names the other
			// panel, the one a switch would open, so vaccinations active shows the indications
			// label.
			this.activeControllerHelper
				.initActiveController(this.vaccinationController);
			this.vaccinationsOverview.showIndicationsLabel();
		}
		else if (this.activeControllerHelper
			.getActiveController() == this.indicationController)
		{
			this.vaccinationsOverview.showVaccinationLabel();
		}
		else
		{
			this.vaccinationsOverview.showIndicationsLabel();
		}

		// Runs after the label choice, so the sub-controller is activated with the view already
		// showing the matching switch label.
		this.activeControllerHelper.activateActiveController();

		// The timer is only started through loadVitalinkSync, so with sync disabled or while
		// offline no periodic lookup runs.
		loadVitalinkSync(() -> this.asyncTimerTask.start());
	}

	@Override
	public void deactivate()
	{
		this.activeControllerHelper.deactivateActiveController();
		this.vaccinationsOverview.detach();
		this.vaccinationsOverview.removeListener(this);
		// Called before super.deactivate(), so the isActive() check inside setPatientSync can
		// still pass and reset the message to the none-state text.
		setPatientSync(null);
		this.updateViewDisable(false);

		// Stops further lookups once the screen has been left; activate starts it again.
		this.asyncTimerTask.stop();
		super.deactivate();
	}

	@Override
	public void onVaccinationEdit(final FXVaccination vaccination)
	{
		this.listeners.forEach(listener -> listener.onVaccinationEdit(vaccination));
	}

	@Override
	public void onVaccinationsDeleted(List<FXVaccination> vaccinations)
	{
	}

	@Override
	public void refresh(final boolean mustRefresh)
	{
	    // mustRefresh is passed as skipRefresh: a forced refresh has already reloaded, so a
	    // FINISHED sync result does not reload again, while a non-forced refresh reloads once the
	    // sync is FINISHED.
	    reloadData(mustRefresh);
		loadVitalinkSyncOnce(mustRefresh);
	}

	public FXPatient getPatient()
	{
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
		this.vaccinationController.setPatient(patient);
		this.indicationController.setPatient(patient);
		// A null patient leaves the previous record language in place, since there is no patient
		// context to read it from.
		if (patient != null)
		{
			this.setRecordLanguage(this.context.getPatientContext(patient)
				.getRecordLanguage());
		}
	}

	@Override
	public void onVaccinationsDeletedSuccess(final List<FXVaccination> vaccinations)
	{
		this.listeners
			.forEach(listener -> listener.onVaccinationsDeletedSuccess(vaccinations));
	}

	@Override
	public void onVaccinationsDeletedFailed(final Throwable throwable)
	{
		// The deletion-failure relay passes null as the second argument, because the
		// sub-controller callback supplies only the throwable.
		this.listeners.forEach(listener -> listener
			.onVaccinationsDeletedFailed(throwable, null));
	}

	@Override
	public void onUnvalidatedVaccination(final boolean unvalidated)
	{
		this.listeners.forEach(l -> l.onUnvalidatedVaccination(unvalidated));
	}

	@Override
	public void onEHealthCommunicationException(
		final EHealthCommunicationException exception)
	{
		this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void onVaccinationFailed()
	{
		this.listeners.forEach(l -> l.onVaccinationFailed());
	}

	/*
	 * Shortcuts
	 */

	@Override
	public void onPrintOverview()
	{
		// Printing compares against the helper's active controller, while delete and edit below
		// ask each sub-controller isActive(), checking indications first.
		if (this.activeControllerHelper.getActiveController() == this.indicationController)
		{
			this.indicationController.onPrintOverview();
		}
		else if (this.activeControllerHelper
			.getActiveController() == this.vaccinationController)
		{
			this.vaccinationController.onPrintOverview();
		}
	}

	@Override
	public void delete()
	{
		if (this.indicationController.isActive())
		{
			this.indicationController.delete();
		}
		else if (this.vaccinationController.isActive())
		{
			this.vaccinationController.delete();
		}
	}

	@Override
	public void onEditShortcutPressed()
	{
		if (this.indicationController.isActive())
		{
			this.indicationController.onEditShortcutPressed();
		}
		else if (this.vaccinationController.isActive())
		{
			this.vaccinationController.onEditShortcutPressed();
		}
	}

	/*
	 * View-listeners
	 */

	@Override
	public void onVaccinationIndicationSwitch()
	{
		// Toggles between the two; any state other than indications active, including no active
		// controller, activates indications and shows the vaccination label.
		if (this.activeControllerHelper
			.getActiveController() == this.indicationController)
		{
			this.activeControllerHelper
				.activateController(this.vaccinationController);
			this.vaccinationsOverview.showIndicationsLabel();
		}
		else
		{
			this.activeControllerHelper
				.activateController(this.indicationController);
			this.vaccinationsOverview.showVaccinationLabel();
		}
	}

	@Override
	public void onShowDeletedVaccinations(final Boolean showDeleted)
	{
		// Boolean.TRUE.equals maps a null from the view to false.
		this.showDeleted = Boolean.TRUE.equals(showDeleted);
		this.indicationController.setShowDeleted(this.showDeleted);
		this.vaccinationController.setShowDeleted(this.showDeleted);
		// Both lists are force-reloaded so the new filter takes effect immediately.
		this.reloadData(true);
	}

	protected Language getRecordLanguage()
	{
		return this.recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage = recordLanguage;
		// While inactive only the field changes; activate pushes the stored language to the view.
		if (this.isActive())
		{
			this.vaccinationsOverview.setRecordLanguage(recordLanguage);
		}
	}

	private void loadVitalinkSyncOnce(final boolean skipRefresh)
	{
		// A single asynchronous lookup via doAsync instead of the timer; the result and errors go
		// through the same handlers the timer uses.
		loadVitalinkSync(() -> doAsync(() -> getVaccinationSync(),
			(patientSync) -> setPatientSyncAndReloadDataIfNecessary(skipRefresh, patientSync),
			(error) -> handlePatientSyncError(error)));
	}
	
	private void loadVitalinkSync(final Runnable vitalinkSync)
	{
		// Without Vitalink sync nothing is looked up and the last-update display is hidden;
		// offline shows the offline message and returns before the runnable runs.
		if (this.context.getVaultConfiguration().getVitalinkSync())
		{
			if (this.isActive())
			{
				this.vaccinationsOverview.setVitalinkDataLoading(true);
			}
			if (!this.context.isOnline())
			{
				if (this.isActive())
				{
					this.vaccinationsOverview
						.setVitalinkSyncMessage(I18NUtility.getMessageForLanguage(
							"vitalink.sync.offline", getRecordLanguage()));
					this.vaccinationsOverview.setVitalinkDataLoading(false);
				}
				return;
			}

			vitalinkSync.run();
		}
		else if (this.isActive())
		{
			this.vaccinationsOverview.setLastUpdateVisible(false);
		}

		// Cleared once the runnable returns, and also reached when sync is disabled.
		if (this.isActive())
		{
			this.vaccinationsOverview.setVitalinkDataLoading(false);
		}
	}

	private void reloadData(final boolean mustRefresh)
	{
		// Both sub-controllers reload with the same showDeleted flag, keeping the two lists
		// consistent.
		this.indicationController.refreshVaccinations(mustRefresh, this.showDeleted);
		this.vaccinationController.refreshVaccinations(mustRefresh, this.showDeleted);
	}

	private void setPatientSync(final FXPatientSync patientSync)
	{
		// Null arrives when getVaccinationSync finds no matching record and from deactivate; both
		// show the none-state message.
		if (patientSync == null)
		{
			if (this.isActive())
			{
				this.vaccinationsOverview
					.setVitalinkSyncMessage(I18NUtility.getMessageForLanguage(
						"vitalink.sync.state.none", this.getRecordLanguage()));
			}
			return;
		}

		// A record without a state, or an inactive view, changes nothing on screen.
		if (patientSync.getSyncState() != null && this.isActive())
		{
			switch (patientSync.getSyncState())
			{
			case ERROR:
				// For ERROR the record's own message is used as the translation key.
				this.vaccinationsOverview
					.setVitalinkSyncMessage(I18NUtility.getMessageForLanguage(
						patientSync.getMessage(), this.getRecordLanguage()));
				break;
			case FINISHED:
				// Only a FINISHED record is handed whole to the view, which then shows its
				// details.
				this.vaccinationsOverview.setPatientSync(patientSync);
				break;
			case IN_PROGRESS:
				this.vaccinationsOverview
					.setVitalinkSyncMessage(I18NUtility.getMessageForLanguage(
						"vitalink.sync.state.in_progress", this.getRecordLanguage()));
				break;
			case NEW:
				this.vaccinationsOverview
					.setVitalinkSyncMessage(I18NUtility.getMessageForLanguage(
						"vitalink.sync.state.new", this.getRecordLanguage()));
				break;
			default:
				// Any other state is logged and the sync message is cleared.
				this.LOG.severe("There was no syncstate found for the patientSync ["
					+ patientSync + "]");
				this.vaccinationsOverview.setVitalinkSyncMessage(null);
				break;
			}
		}
	}

	private Callable<FXPatientSync> getVaccinationSyncCallable()
	{
		return () -> getVaccinationSync();
	}

	private FXPatientSync getVaccinationSync()
	{
		// Prefers a VITALINK_VACCINATION record over a plain VITALINK one: for [VITALINK a,
		// VITALINK_VACCINATION b, VITALINK c] it returns b. Among several VITALINK_VACCINATION
		// records the last wins, among VITALINK records the first wins, and an empty list yields
		// null.
		List<FXPatientSync> patientSyncs = this.injector
			.getInstance(PatientSyncService.class).findByPatient(this.patient);

		FXPatientSync result = null;

		for (FXPatientSync patientSync : patientSyncs)
		{
			if (patientSync.getServiceType() == SyncServiceType.VITALINK_VACCINATION)
			{
				result = patientSync;
			}
			else if (patientSync.getServiceType() == SyncServiceType.VITALINK
				&& result == null)
			{
				result = patientSync;
			}
		}

		return result;
	}

	private CallResponse<FXPatientSync> getPatientSyncCallback(boolean skipRefresh)
	{
		// The timer callback hops onto the JavaFX thread with Platform.runLater before the view is
		// touched.
		return patientSync -> Platform
			.runLater(() -> setPatientSyncAndReloadDataIfNecessary(skipRefresh, patientSync));
	}

	private void setPatientSyncAndReloadDataIfNecessary(boolean skipRefresh, FXPatientSync result)
	{
		setPatientSync(result);
		
		// Reloads only when not skipped, still active and the sync has FINISHED, so in-progress or
		// failed syncs never trigger a reload.
		if (!skipRefresh && isActive() && result != null && result.getSyncState() == SyncState.FINISHED)
		{
			this.reloadData(true);		    
		}
	}

	private Function<FXPatientSync, Boolean> getPatientSyncStopFunction()
	{
		return patientSync -> {
			// A null record returns false; only FINISHED or ERROR return true.
			return patientSync != null && (patientSync.getSyncState() == SyncState.FINISHED
				|| patientSync.getSyncState() == SyncState.ERROR);
		};
	}

	private CallResponse<Throwable> getPatientSyncErrorCallback()
	{
		return error -> handlePatientSyncError(error);
	}

	private void handlePatientSyncError(Throwable error)
	{
		// Offline-unsupported errors are only logged at INFO; every other error goes to the shared
		// onFailure handler.
		if (error instanceof UnsupportedOfflineException)
		{
			logException(error, Level.INFO);
		}
		else
		{
			this.onFailure.response(error);
		}
	}
}
