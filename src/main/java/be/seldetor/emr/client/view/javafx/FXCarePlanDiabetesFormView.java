/*
 * Provides the diabetes care-plan form as a singleton view that holds no form data of its own.
 * Data setters, validation and the selected care team all go to the injected contact screen
 * helper. Validation success and CEBAM link clicks are passed on to the registered listeners.
 * attach builds the children once, scrolls back to the top and asks the view manager to place the
 * form at the CARE_PLAN_DIABETES_FORM location, while disable and done toggle input and the
 * loading mask around slow work.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CarePlanDiabetesFormView;
import be.seldetor.emr.client.view.CarePlanDiabetesFormViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@Singleton
public class FXCarePlanDiabetesFormView extends FXContactScreenFormView implements CarePlanDiabetesFormView, ContactScreenHelperListener
{
	/**
	 * Listeners are notified in the order they were added, and because this is a set, adding the
	 * same listener twice still notifies it only once.
	 */
	protected final Collection<CarePlanDiabetesFormViewListener> listeners = new LinkedHashSet<>();
	
	/**
	 * Create a new instance.
	 * 
	 * @param viewManager the {@link ViewManager} used to manage this {@link View}
	 * @param context the current {@link Context}
	 * @param contactScreenHelper the care approach helper
	 */
	@Inject
	public FXCarePlanDiabetesFormView(final ViewManager viewManager, final Context context, final FXContactScreenHelper contactScreenHelper)
	{
		// viewManager, contactScreenHelper and scrollBody are not declared here, so the superclass
		// provides them.
		super(viewManager, context, contactScreenHelper);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void addListener(final CarePlanDiabetesFormViewListener listener)
	{
		listeners.add(listener);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void removeListener(final CarePlanDiabetesFormViewListener listener)
	{
		listeners.remove(listener);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// The form hosts no sub-views, so both child methods always throw.
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void detachChild(final Object subView)
	{
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void attach()
	{
		// The children must exist before the view manager shows the form, and init adds them only
		// on the first call.
		init();
		
		// The view is a singleton and is reused, so scrolling back to 0.0 stops a reopened form
		// from showing the scroll position of the last session.
		scrollBody.setVvalue(0.0d);
		
		viewManager.attach(this, ViewLocation.CARE_PLAN_DIABETES_FORM);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void detach()
	{
		viewManager.detach(this, ViewLocation.CARE_PLAN_DIABETES_FORM);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void disable()
	{
		// Input is disabled before the mask appears, and done reverses these steps in the opposite
		// order.
		setDisable(true);
		getLoadingMask().showMask();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void done()
	{
		getLoadingMask().hideMask();
		setDisable(false);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public boolean validate()
	{
		// Only the helper's result counts, and listeners are notified before true is returned, so
		// a failed check notifies nobody.
		if (contactScreenHelper.validate())
		{
			onValidationSuccess();
			return true;
		}
		return false;
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onValidationSuccess()
	{
		// Each listener is called in insertion order, and an exception in one stops the ones after
		// it.
		for (final CarePlanDiabetesFormViewListener listener : listeners)
		{
			listener.onValidationSuccess();
		}
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void setEnrollment(final FXEnrollment enrollment)
	{
		// Like the other setters, this passes the value unchanged to the helper, which owns the
		// form state.
		contactScreenHelper.setEnrollment(enrollment);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void setCareTeams(final List<FXContactPerson> careTeams)
	{
		contactScreenHelper.setCareTeams(careTeams);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void setGMRContactAndHealthApproach(final FXHealthApproach healthApproach, final FXContactPerson gmrContactPerson)
	{
		contactScreenHelper.setGMRContactAndHealthApproach(healthApproach, gmrContactPerson);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void setReminders(List<Map<String, FXPlannedItem>> plannedItems)
	{
		contactScreenHelper.setReminders(plannedItems);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void setCareGiverDescription(final String careGiverDescription)
	{
		contactScreenHelper.setCareGiverDescription(careGiverDescription);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onMedicationQuickSearch(String text)
	{
		// These ContactScreenHelperListener callbacks are not supported on this form and always
		// throw.
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onCLinicalLabelDescriptionSearch(String key)
	{
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onPatientSearch(String key)
	{
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onPatientSelected(FXPerson person)
	{
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onICPC2CodeSelection(FXCodedItem codedItem)
	{
		throw new UnsupportedOperationException();
	}

	/***
	 * {@inheritDoc}
	 */
	@Override
	public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code)
	{
		throw new UnsupportedOperationException();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language)
	{
		// The domain is always fixed to MEDICAL_EPISODE, because the helper's callback does not
		// carry one.
		listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
	}

	/***
	 * {@inheritDoc}
	 */
	@Override
	public void setPatientContactPersons(List<FXContactPerson> contactPersons)
	{
		contactScreenHelper.setPatientContactPersons(contactPersons);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public List<FXContactPerson> getSelectedCareTeam()
	{
		// The result is read from the helper, so it reflects what setCareTeams supplied and what
		// the user selected there.
		return contactScreenHelper.getSelectedCareTeam();
	}
	
	/**
	 * Initialize the content pane, if not already done.
	 */
	private void init()
	{
		// The children list is empty only before the first attach, and adding the same nodes again
		// would give duplicate children, which JavaFX rejects. The mask is added last so it is
		// drawn above the scroll body.
		if (getChildren().isEmpty())
		{
			getChildren().addAll(scrollBody, getLoadingMask());
		}
	}
	
}
