/*
 * Offline variant of the patient sync service: it only wires the injector and sync-and-detach
 * strategy into PatientSyncServiceBase, and its one patient-based lookup is not available offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.impl.PatientSyncServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class PatientSyncServiceOffline extends PatientSyncServiceBase implements PatientSyncService {

    @Inject
    public PatientSyncServiceOffline(final Injector injector,
                                     final SyncAndDetachStrategy<FXPatientSync> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    @Override
    public List<FXPatientSync> findByPatient(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }
}
