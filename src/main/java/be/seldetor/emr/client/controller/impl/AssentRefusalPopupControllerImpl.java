/*
 * Drives a popup that shows a set of consents for a named module in the patient's record language.
 * The record language, consent set and module name are always stored, pushed to the view only
 * while active, and replayed on activate. Cancel and continue both notify the listeners first and
 * then deactivate this controller, so the popup closes after the listeners have run.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AssentRefusalPopUpView;
import be.seldetor.emr.client.view.AssentRefusalPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;

public class AssentRefusalPopupControllerImpl extends ControllerWithListenersImpl<AssentRefusalPopupControllerListener>
		implements AssentRefusalPopupController, AssentRefusalPopupViewListener
{
	private final AssentRefusalPopUpView assentRefusalPopupView;

	private FXPatient patient;
	private Language recordLanguage;
	private Set<FXConsent> consents;
	private String module;

	@Inject
	public AssentRefusalPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final AssentRefusalPopUpView assentRefusalPopupView)
	{
		super(injector, context, dialogs, assentRefusalPopupView);
		this.assentRefusalPopupView = assentRefusalPopupView;
	}

	@Override
	public void activate()
	{
		super.activate();

		updateViewDisable(isViewDisable());
		// The values are replayed because their setters skip the view while this controller is
		// inactive.
		assentRefusalPopupView.setRecordLanguage(getRecordLanguage());
		assentRefusalPopupView.setConsentItems(getConsents());
		assentRefusalPopupView.setModule(getModule());
		assentRefusalPopupView.addListener(this);
		assentRefusalPopupView.attach();

	}

	@Override
	public void deactivate()
	{
		assentRefusalPopupView.detach();
		assentRefusalPopupView.removeListener(this);
		// The consent items and module are cleared from the view on close, but the record language
		// is not.
		assentRefusalPopupView.setConsentItems(null);
		assentRefusalPopupView.setModule(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancel()
	{
		// The listeners run while the view is still attached, and the popup is torn down
		// afterwards.
		listeners.forEach(AssentRefusalPopupControllerListener::onPopupCancel);
		deactivate();
	}

	@Override
	public void onContinue(final List<FXConsent> selectedConsents)
	{
		// The consents chosen in the view are passed on unchanged before the popup closes.
		listeners.forEach(l -> l.onContinue(selectedConsents));
		deactivate();
	}

	protected FXPatient getPatient()
	{
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
		// A null patient keeps the previously stored record language.
		if (patient != null)
		{
			setRecordLanguage(context.getPatientContext(this.patient).getRecordLanguage());
		}
	}

	protected Language getRecordLanguage()
	{
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage = recordLanguage;

		if (isActive())
		{
			assentRefusalPopupView.setRecordLanguage(recordLanguage);
		}
	}

	private Set<FXConsent> getConsents()
	{
		return consents;
	}

	@Override
	public void setConsents(final Set<FXConsent> consents)
	{
		this.consents = consents;
		if (isActive())
		{
			assentRefusalPopupView.setConsentItems(consents);
		}
	}

	private String getModule()
	{
		return module;
	}

	@Override
	public void setModule(final String moduleName)
	{
		this.module = moduleName;
		if (isActive())
		{
			assentRefusalPopupView.setModule(moduleName);
		}
	}
}
