/*
 * Base for services of record items that belong to a patient. Each patient-aware syncAndDetach
 * sets the patient on every item, hands the items to the sync-and-detach strategy together with a
 * callback that runs the patient-aware processBeforeSync, then passes the detached result through
 * processAfterDetach and asserts that the patient is still attached. The patient-less inherited
 * overloads throw UnsupportedOperationException, so callers must always supply a patient.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientRecordItemService;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;
import java.util.Objects;

public abstract class PatientRecordItemServiceBase<T extends FXPatientRecordItem> extends RecordItemServiceBase<T> implements PatientRecordItemService<T> {

    public PatientRecordItemServiceBase(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy, final LocalContext context) {
        super(injector, syncAndDetachStrategy, context);
    }

    @Override
    public T syncAndDetach(final T patientRecordItem, final FXPatient patient) {
        // Set before syncing so that both the preprocessing callback and the strategy see the
        // patient.
        patientRecordItem.setPatient(patient);
        // processBeforeSync is passed as a callback, so it runs when the strategy invokes it, not
        // before this call.
        T detached = processAfterDetach(syncAndDetachStrategy.syncAndDetach(patientRecordItem,
                () -> processBeforeSync(patientRecordItem, patient)),
                patient);
        // Checked only when assertions are enabled; the single-item forms compare with equals, the
        // list forms with FXEntityUtils.isSameEntity.
        assert Objects.equals(detached.getPatient(), patient);
        return detached;
    }

    @Override
    public T syncAndDetach(final T patientRecordItem, final FXPatient patient, final T previousItem) {
        patientRecordItem.setPatient(patient);

        T detached = processAfterDetach(syncAndDetachStrategy.syncAndDetach(patientRecordItem,
                previousItem,
                () -> processBeforeSync(patientRecordItem, patient)
                ),
                patient);
        assert Objects.equals(detached.getPatient(), patient);
        return detached;
    }

    @Override
    public List<T> syncAndDetach(final List<T> patientRecordItems, final FXPatient patient, final List<T> previousItems) {
        // Changes the caller's item objects in place before they are synced.
        patientRecordItems.forEach(item -> item.setPatient(patient));
        List<T> detached = processAfterDetach(syncAndDetachStrategy.syncAndDetach(patientRecordItems, previousItems, () -> processBeforeSync(patientRecordItems, patient)), patient);
        assert detached.stream().allMatch(item -> FXEntityUtils.isSameEntity(item.getPatient(), patient));
        return detached;
    }

    @Override
    public List<T> syncAndDetach(final List<T> patientRecordItems, final FXPatient patient) {
        patientRecordItems.forEach(item -> item.setPatient(patient));
        List<T> detached = processAfterDetach(syncAndDetachStrategy.syncAndDetach(patientRecordItems, () -> processBeforeSync(patientRecordItems, patient)), patient);
        assert detached.stream().allMatch(item -> FXEntityUtils.isSameEntity(item.getPatient(), patient));
        return detached;
    }

    @Override
    public List<T> syncNonTransactional(final List<T> recordItems, final FXPatient patient) {
        recordItems.forEach(i -> i.setPatient(patient));
        return syncAndDetachStrategy.syncNonTransactional(recordItems);
    }

    @Override
    public T syncAndDetach(final T entity) {
        // Blocked because a patient record item cannot be synced without its patient; use the
        // overloads that take an FXPatient.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<T> syncAndDetach(final List<T> entities) {
        throw new UnsupportedOperationException();
    }
}
