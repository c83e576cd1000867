/*
 * Shows the list of patients who have an active physio prescription, sorted case-insensitively by
 * last name and then first name. One adapter, built around this controller, serves as the listener
 * for four other physio and patient-merge controllers. The list is loaded on the first activation,
 * and later only after shouldRefreshActivePatients has set the flag. Opening a patient's dossier
 * is passed on to this controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePhysioPrescriptionPopupControllerListener;
import be.seldetor.emr.client.controller.MergePatientsControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.controller.PhysioActivePatientsControllerListener;
import be.seldetor.emr.client.controller.PhysioApproachControllerListener;
import be.seldetor.emr.client.controller.PhysioPrescriptionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.ActivePatientsView;
import be.seldetor.emr.client.view.ActivePatientsViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@Singleton
public class PhysioActivePatientsControllerImpl extends ControllerWithListenersImpl<PhysioActivePatientsControllerListener>
	implements PhysioActivePatientsController, ActivePatientsViewListener
{
	
	private final ActivePatientsView activePatientsView;
	
	private final PhysioActivePatientsListenerAdapter activePatientsListener;
	
	private boolean shouldRefreshActivePatients;
	
	private boolean activePatientsRefreshInProgress;
	
	@Inject
	public PhysioActivePatientsControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
		final ActivePatientsView activePatientsView)
	{
		super(injector, context, dialogs, activePatientsView);
		this.activePatientsView = activePatientsView;
		this.activePatientsListener = new PhysioActivePatientsListenerAdapter(this);
		// Starting as true makes the first activation load the list.
		this.shouldRefreshActivePatients = true;
	}
	
	@Override
	public PhysioApproachControllerListener getPhysioApproachControllerListener()
	{
		return activePatientsListener;
	}

	@Override
	public PhysioPrescriptionControllerListener getPhysioPrescriptionControllerListener()
	{
		return activePatientsListener;
	}

	@Override
	public CreatePhysioPrescriptionPopupControllerListener getCreatePhysioPrescriptionPopupControllerListener()
	{
		return activePatientsListener;
	}

	@Override
	public MergePatientsControllerListener getMergePatientsControllerListener()
	{
		return activePatientsListener;
	}

	@Override
	public void activate()
	{
		super.activate();
		activePatientsView.addListener(this);
		activePatientsView.attach();
		// The flag is cleared before loading, so further activations reuse the list until another
		// refresh is requested.
		if (shouldRefreshActivePatients)
		{
			shouldRefreshActivePatients = false;
			updateActivePatients();
		}
	}
	
	@Override
	public void deactivate()
	{
		activePatientsView.detach();
		activePatientsView.removeListener(this);
		super.deactivate();
	}
	
	@Override
	public void shouldRefreshActivePatients()
	{
		// This does not reload the list, even while the view is shown. The reload happens on the
		// next activate.
		this.shouldRefreshActivePatients = true;
	}
	
	@Override
	public void onClickViewDossier(final FXPatient patient)
	{
		listeners.forEach(listener -> listener.onClickViewDossier(patient));
	}
	
	private void updateActivePatients()
	{
		// A second request during a running load is ignored rather than queued.
		if (activePatientsRefreshInProgress)
		{
			return;
		}
		activePatientsRefreshInProgress = true;
		activePatientsView.showLoadingMask();
		doAsync(
			() -> injector.getInstance(PatientService.class).findAllWithActivePrescription()
				.stream().sorted(Comparator.comparing((FXPatient patient) -> patient.getPerson().getLastName().toLowerCase())
				.thenComparing(patient -> patient.getPerson().getFirstName().toLowerCase()))
				.collect(Collectors.toList()),
			result -> {
				activePatientsView.setActivePatients(result);
				// The in-progress flag and the loading mask are cleared when the load ends, here
				// and in the failure callback.
				activePatientsRefreshInProgress = false;
				activePatientsView.hideLoadingMask();
			},
			exception -> {
				activePatientsRefreshInProgress = false;
				activePatientsView.hideLoadingMask();
				onFailure.response(exception);
			});
	}

}
