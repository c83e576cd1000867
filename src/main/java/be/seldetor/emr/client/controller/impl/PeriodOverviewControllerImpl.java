/*
 * Keeps one patient's list of care periods and shows it in the overview view, filtered by a period
 * type that the user can toggle on and off. Changes to the patient context's periods property
 * reach setPeriods through a change listener, and setPatient moves that listener from the old
 * patient to the new one. The view is refreshed only while the controller is active, and activate
 * rebuilds it from the stored periods, filter, language and selection. Edit, delete and
 * confidentiality actions run their service calls in the background and then notify the controller
 * listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PeriodOverviewController;
import be.seldetor.emr.client.controller.PeriodOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PeriodOverview;
import be.seldetor.emr.client.view.PeriodOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class PeriodOverviewControllerImpl extends ControllerWithListenersImpl<PeriodOverviewControllerListener>
	implements PeriodOverviewController, PeriodOverviewListener
{
	
	protected final PeriodOverview periodOverview;
	
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	
	protected final PDFCreationService pdfCreationService;

	private final HostServicesDelegate hostServiceDelegate;
	
	private FXPatient patient;
	
	private List<FXPeriod> periods;
	
	private Language recordLanguage;

	private PeriodType selectedType;
	
	/**
	 * Kept in a field so that setPatient can remove this same instance from the old patient's
	 * property; a new lambda on each call could not be removed.
	 */
	private final ChangeListener<List<FXPeriod>> periodChangeListener = (observable, oldValue, newValue)
		-> onPeriodsChanged(observable, oldValue, newValue);

	/**
	 * Holds the view's selection between a deactivate and the next activate, so the user's
	 * selection survives switching away.
	 */
	private SelectionState selectionState;
	
	@Inject
	public PeriodOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
		final PeriodOverview periodOverview, final SubContactBehaviourHelper subContactBehaviourHelper,
		final PDFCreationService pdfCreationService, final HostServicesDelegate hostServiceDelegate)
	{
		super(injector, context, dialogs, periodOverview);
		this.periodOverview = periodOverview;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.pdfCreationService = pdfCreationService;
		this.hostServiceDelegate = hostServiceDelegate;
	}
	
	@Override
	public void activate()
	{
		super.activate();
		// reset periods from the patient context
		setPeriods(context.getPatientContext(getPatient()).getPeriods());
		periodOverview.setRecordLanguage(getRecordLanguage());
		periodOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(),
			context.isMainLocalContext()));
		
		// set filter and filtered model
		periodOverview.setFilter(getSelectedType());
		periodOverview.setPatient(getPatient());
		// The model is set after the filter so the view gets a list that matches the filter it
		// shows; filterPeriodsOnType needs non-null periods here.
		periodOverview.setModel(filterPeriodsOnType(getSelectedType(), getPeriods()));
		if (getSelectionState() != null)
		{
			periodOverview.setSelectionState(getSelectionState());
		}
		
		periodOverview.addListener(this);
		periodOverview.attach();
	}
	
	@Override
	public void deactivate()
	{
		periodOverview.detach();
		periodOverview.removeListener(this);
		// The selection is read before the model is cleared, since clearing the model would likely
		// drop it.
		setSelectionState(periodOverview.getSelectionState());
		periodOverview.setFilter(null);
		periodOverview.setModel(null);
		periodOverview.setPatient(null);
		super.deactivate();
	}
	
	public FXPatient getPatient()
	{
		return patient;
	}
	
	@Override
	public void setPatient(final FXPatient patient)
	{
		FXPatient oldPatient = getPatient();

		if (oldPatient != null)
		{
			// Detaching from the old patient first means only the current patient's periods
			// property can call setPeriods.
			context.getPatientContext(oldPatient).periodsProperty().removeListener(periodChangeListener);
		}
		
		this.patient = patient;
		
		if (isActive())
		{
			periodOverview.setPatient(patient);
		}
		
		if (patient != null)
		{
			// set recordlanguage
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
			context.getPatientContext(patient).periodsProperty().addListener(periodChangeListener);
		}
	}
	
	@Override
	public void onPeriodEdit(final FXPeriod period)
	{
		for(PeriodOverviewControllerListener listener : listeners)
		{
			listener.onPeriodEdit(period);
		}
	}
	
	public List<FXPeriod> getPeriods()
	{
		return this.periods;
	}

	public void setPeriods(final List<FXPeriod> periods)
	{
		this.periods = periods;

		PeriodType periodType = getSelectedType();
		if (isActive())
		{
			// The filter is reapplied on every change, so a type filter stays in force when new
			// periods arrive from the patient context.
			List<FXPeriod> periodList = filterPeriodsOnType(periodType, periods);
			periodOverview.setModel(periodList);
		}
		
	}
	
	@Override
	public void onPeriodTypeClicked(final PeriodType type, final boolean selected)
	{
		// re-enable the ui
		setViewDisable(false);
		
		List<FXPeriod> periods = getPeriods();
		
		List<FXPeriod> periodList;
		if (selected)
		{
			// a filter is selected
			setSelectedType(type);
			periodList = filterPeriodsOnType(type, periods);
		}
		else
		{
			// the selected filter got unselected
			setSelectedType(null);
			// Clearing the filter passes the stored list itself rather than a copy, unlike the
			// null-type branch of filterPeriodsOnType.
			periodList = periods;
		}

		if (isActive())
		{
			periodOverview.setModel(periodList);
		}
	}
	
	@Override
	public void onPrintOverview()
	{
		setViewDisable(true);
		
		// The PDF is built from the view's current model, so it holds only the periods shown under
		// the active type filter.
		List<FXPeriod> periods = periodOverview.getModel();
		
		doAsync(() -> pdfCreationService.createPeriods(periods, getPatient()), file -> {
			setViewDisable(false);
			hostServiceDelegate.showDocument(file);
		});
	}

	@Override
	public void updateItem(final FXPeriod period)
	{
		List<FXPeriod> periods = getPeriods();
		if (periods != null)
		{
			Iterator<FXPeriod> it = periods.iterator();
			while (it.hasNext())
			{
				FXPeriod item = it.next();
				if (Revisions.areRevisions(item, period))
				{
					it.remove();
				}
			}

			periods.add(0, period);
			if (isActive())
			{
				// The stored list is passed through filterPeriodsOnType so the active type filter stays in force.
				periodOverview.setModel(filterPeriodsOnType(getSelectedType(), periods));
			}
		}
	}
	
	@Override
	public void onEditShortcutPressed()
	{
		if (periodOverview.getSelectedRecord() != null)
		{
			for(PeriodOverviewControllerListener listener : listeners)
			{
				listener.onPeriodEdit(periodOverview.getSelectedRecord());
			}
		}
	}

	@Override
	public void delete()
	{
		periodOverview.delete();
	}
	
	@Override
	public void onDeletePeriods(final List<FXPeriod> periods)
	{
		dialogs.messageKey("periods.overview.delete.confirmation", null, getRecordLanguage(), true, value -> 
		{
			switch (value)
			{
				case OK:
					// The selection is copied so that the iterator.remove calls in the background
					// task never change the caller's list.
					List<FXPeriod> periodsToDelete = new ArrayList<>(periods);
					
					doAsync(() -> 
					{
						Iterator<FXPeriod> iterator = periodsToDelete.iterator();
						while (iterator.hasNext())
						{
							// Each period goes through linkHiddenSubContact before it is deleted,
							// and the returned object is the one sent to PeriodService. Listeners
							// are told only once, after the whole loop has finished.
							FXPeriod period = subContactBehaviourHelper.linkHiddenSubContact(iterator.next(), null);
							injector.getInstance(PeriodService.class).delete(period);
							iterator.remove();
						}
						return null;
						
					}, response -> {				
						setViewDisable(false);
						for(PeriodOverviewControllerListener listener : listeners)
						{
							listener.onPeriodDeleted();
						}
					});
					break;
				default:
					// Any answer other than OK only re-enables the view and deletes nothing.
					setViewDisable(false);
			}
		});
	}
	
	@Override
	public void onUpdateConfidentiality(final FXPeriod period)
	{
		doAsync(() -> {		
			subContactBehaviourHelper.linkHiddenSubContact(period, null);
			return injector.getInstance(PeriodService.class).update(period);
		}, value -> {
			listeners.forEach(l -> l.onPeriodModified());
		});
	}

	public SelectionState getSelectionState()
	{
		return selectionState;
	}

	public void setSelectionState(final SelectionState selectionState)
	{
		this.selectionState = selectionState;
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
			periodOverview.setRecordLanguage(recordLanguage);
		}
	}

	private List<FXPeriod> filterPeriodsOnType(final PeriodType type, final List<FXPeriod> periods)
	{
		if (type != null)
		{
			// The type is compared by identity, which holds for enum constants. A null type
			// instead yields an unfiltered copy.
			return periods.stream().filter(period -> period.getType() == type).collect(Collectors.toList());
		}
		
		return new ArrayList<>(periods);
	}
	
	private PeriodType getSelectedType()
	{
		return selectedType;
	}
	
	private void setSelectedType(final PeriodType selectedType)
	{
		this.selectedType = selectedType;
	}
	
	private void onPeriodsChanged(ObservableValue observable, List oldValue, List newValue)
	{
		// Objects.equals compares the lists element by element, so a replacement with equal
		// contents, or null replaced by null, does not refresh the view.
		if (Objects.equals(oldValue, newValue))
		{
			// no update required
			return;
		}
		
		setPeriods(newValue);
	}

}
