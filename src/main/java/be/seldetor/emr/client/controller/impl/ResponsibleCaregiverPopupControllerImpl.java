/*
 * Connects the responsible caregiver popup view to the controller's listeners. The constructor
 * registers the controller on the view, setModel passes the caregiver list straight to the view,
 * and a selection in the view is relayed to every controller listener. activate attaches the view
 * after the parent activation, and deactivate detaches it before the parent deactivation, so the
 * view is attached only while the controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupController;
import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ResponsibleCaregiverPopupView;
import be.seldetor.emr.client.view.ResponsibleCaregiverPopupViewListener;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Logger;

public class ResponsibleCaregiverPopupControllerImpl
		extends MainControllerWithListenersImpl<ResponsibleCaregiverPopupControllerListener>
		implements ResponsibleCaregiverPopupController, ResponsibleCaregiverPopupViewListener
{

	protected static final Logger LOG = Logger.getLogger(ResponsibleCaregiverPopupControllerImpl.class.getName());
	protected final ResponsibleCaregiverPopupView responsibleCaregiverPopUpView;

	@Inject
	public ResponsibleCaregiverPopupControllerImpl(final Injector injector, final Context context, final Dialogs dialogs,
			final ResponsibleCaregiverPopupView responsibleCaregiverPopUpView)
	{
		super(injector, context, dialogs, responsibleCaregiverPopUpView);
		this.responsibleCaregiverPopUpView = responsibleCaregiverPopUpView;
		// Nothing here removes this registration, so view selections reach onSelect whether or not
		// the controller is active.
		responsibleCaregiverPopUpView.addListener(this);
	}

	@Override
	public void activate()
	{
		super.activate();
		responsibleCaregiverPopUpView.attach();
	}

	@Override
	public void deactivate()
	{
		responsibleCaregiverPopUpView.detach();
		super.deactivate();
	}

	@Override
	public void onSelect(final FXUser caregiver)
	{
		// Every listener gets the same caregiver in iteration order; with no listeners a selection
		// is silently dropped.
		for (final ResponsibleCaregiverPopupControllerListener listener : listeners)
		{
			listener.onCaregiverSelect(caregiver);
		}
	}

	@Override
	public void setModel(final List<FXUser> caregivers)
	{
		responsibleCaregiverPopUpView.setModel(caregivers);
	}

}
