/*
 * Syncs patient-sync records through the generic entity base. The find-all endpoint key is fixed
 * when the service is built. The patient overloads link each record to the given patient before
 * they delegate to the base syncAndDetach for one record or a list.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;

public abstract class PatientSyncServiceBase extends AbstractEntityServiceBase<FXPatientSync> implements PatientSyncService {
	public PatientSyncServiceBase(final Injector injector, final SyncAndDetachStrategy<FXPatientSync> syncAndDetachStrategy) {
		super(injector, syncAndDetachStrategy);
		// Set in the constructor so the find-all endpoint is known before any find-all call.
		setAllURI("rest.endpoint.patientsync.findall");
	}

	@Override
	public FXPatientSync syncAndDetach(final FXPatientSync patientSync, final FXPatient patient) {
		patientSync.setPatient(patient);
		return syncAndDetach(patientSync);
	}

	public List<FXPatientSync> syncAndDetach(final List<FXPatientSync> patientSyncs, final FXPatient patient) {
		// The caller's records are changed in place. A null list throws before anything is synced.
		patientSyncs.forEach(patientSync -> patientSync.setPatient(patient));
		return syncAndDetach(patientSyncs);
	}
}
