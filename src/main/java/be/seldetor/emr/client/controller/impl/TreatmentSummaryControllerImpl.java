/*
 * Holds the treatment list, patient and record language for a treatment summary view, and pushes
 * treatments and language to the view only while active. While inactive, values are stored and
 * applied on the next activate. View events for selection, status or confidentiality changes,
 * deletion and new contacts are forwarded to the registered listeners. Status and confidentiality
 * are first written onto the treatment itself, and deletion waits for a confirmation dialog.
 * setPatient derives the record language from the patient's context.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TreatmentSummaryController;
import be.seldetor.emr.client.controller.TreatmentSummaryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TreatmentSummaryView;
import be.seldetor.emr.client.view.TreatmentSummaryViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

public class TreatmentSummaryControllerImpl extends ControllerImpl implements TreatmentSummaryController, TreatmentSummaryViewListener {

	protected final TreatmentSummaryView treatmentSummaryView;

	/**
	 * LinkedHashSet keeps listeners in registration order and ignores a second add of the same
	 * listener.
	 */
	protected final Collection<TreatmentSummaryControllerListener> listeners = new LinkedHashSet<>();

	/**
	 * Null until setTreatments is called; activate passes whatever is held, null included, to the
	 * view.
	 */
	private Collection<FXTreatment> treatments;

	private Language recordLanguage;

	private FXPatient patient;

	@Inject
	public TreatmentSummaryControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final TreatmentSummaryView treatmentSummaryView) {
		super(injector, context, dialogs, treatmentSummaryView);

		this.treatmentSummaryView = treatmentSummaryView;
	}

	@Override
	public void activate() {
		super.activate();

		// The confidentiality choices offered depend on the user's roles and on whether this is
		// the main local context.
		treatmentSummaryView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		treatmentSummaryView.setRecordLanguage(recordLanguage);

		// isViewDisable and updateViewDisable come from the parent; deactivate resets the disable
		// state to false.
		updateViewDisable(isViewDisable());

		treatmentSummaryView.addListener(this);
		treatmentSummaryView.attach();

		// Treatments are pushed after attach and listener registration, so the view shows the
		// latest list even if setTreatments was called while the controller was inactive.
		treatmentSummaryView.setTreatments(getTreatments());
	}

	@Override
	public void deactivate() {
		// Clears only the view's list before detaching; the controller keeps its own reference in
		// treatments for the next activation.
		treatmentSummaryView.setTreatments(null);

		treatmentSummaryView.detach();
		treatmentSummaryView.removeListener(this);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void addListener(final TreatmentSummaryControllerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final TreatmentSummaryControllerListener listener) {
		listeners.remove(listener);
	}

	public Collection<FXTreatment> getTreatments() {
		return treatments;
	}

	@Override
	public void setTreatments(final Collection<FXTreatment> treatments) {
		this.treatments = treatments;
		// While inactive, the list is only stored and activate pushes it later.
		if (isActive()) {
			treatmentSummaryView.setTreatments(treatments);
		}
	}

	@Override
	public void onTreatmentSelected(final FXTreatment treatment) {
		listeners.forEach(l -> l.onTreatmentSelected(treatment));
	}

	@Override
	public void onTreatmentStatusUpdate(final FXTreatment treatment, final StatusType status) {
		// Changes the given treatment in place, then listeners receive the generic update event
		// rather than a status-specific one.
		treatment.setStatus(status);

		listeners.forEach(l -> l.onTreatmentUpdate(treatment));
	}

	@Override
	public void onTreatmentConfidentialityUpdate(final FXTreatment treatment, final ConfidentialityType confidentialityType) {
		treatment.setConfidentiality(confidentialityType);

		listeners.forEach(l -> l.onTreatmentUpdate(treatment));
	}

	@Override
	public void onTreatmentDelete(FXTreatment treatment) {
		// Listeners hear about the delete only when the user confirms with OK; any other result
		// drops the request. The prompt uses the current record language.
		dialogs.messageKey("treatments.overview.delete.confirmation", null, getRecordLanguage(), true, value -> {
			if (value == Dialogs.DialogResult.OK) {
				listeners.forEach(l -> l.onTreatmentDelete(treatment));
			}
		});
	}

	@Override
	public void onNewContact(FXTreatment treatment) {
		listeners.forEach(l -> l.onNewContact(treatment));
	}

	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// A null patient is stored but leaves the previous record language unchanged.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// Same store-then-push rule as setTreatments: while inactive, activate applies the value
		// later.
		if (isActive()) {
			treatmentSummaryView.setRecordLanguage(recordLanguage);
		}
	}

}
