/*
 * Generic CRUD contract for record items of type T, scoped to a patient. It offers lookups by id
 * with a separate cache step, all revisions per patient, and hooks that transform items before
 * sync, before attach and after detach. The detach and syncAndDetach methods come in single and
 * list forms, with or without a patient; one syncAndDetach form also takes an existing item.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface RecordItemService<T extends FXRecordItem> extends CRUDService<T> {
    T findById(FXPatient fxPatient, Long id);
    List<T> findByIds(FXPatient fxPatient, Collection<Long> ids);
    /**
     * Reads the cache that cacheById and cacheByIds are named to fill, so it pairs with those two
     * calls.
     */
    T findCachedById(FXPatient fxPatient, Long id);
    void cacheById(FXPatient fxPatient, Long id);
    void cacheByIds(FXPatient fxPatient, Set<Long> ids);
    List<T> findByPatient(FXPatient fxPatient);
    /**
     * All three findByPatientWithConf overloads throw UnsupportedOperationException by default, so
     * only implementations that override them support this lookup. Because the confidentiality
     * types are varargs, a caller may pass none.
     */
    default List<T> findByPatientWithConf(final FXPatient fxPatient, ConfidentialityType... confidentialityTypes) {
        throw new UnsupportedOperationException("Find items for patient with confidentiality is not implemented");
    }
    default List<T> findByPatientWithConf(final FXPatient fxPatient,
                                          final StatusType statusType,
                                          final ConfidentialityType... confidentialityTypes) {
        throw new UnsupportedOperationException("Find items for patient with confidentiality is not implemented");
    }
    default List<T> findByPatientWithConf(final FXPatient fxPatient,
                                          final List<StatusType> statusTypes,
                                          final ConfidentialityType... confidentialityTypes) {
        throw new UnsupportedOperationException("Find items for patient with confidentiality is not implemented");
    }
    List<T> findAllRevisionsByPatient(FXPatient fxPatient);
    T processBeforeSync(T t, FXPatient fxPatient);
    List<T> processBeforeSync(List<T> t, FXPatient fxPatient);
    T processBeforeAttach(T t);
    T processAfterDetach(T t);
    List<T> processAfterDetach(List<T> t);

    /**
     * These patient-aware defaults ignore fxPatient and forward to the single-argument
     * processAfterDetach. An implementation that needs the patient during detach must override
     * them.
     */
    default T processAfterDetach(T t, FXPatient fxPatient) {
        return processAfterDetach(t);
    }

    default List<T> processAfterDetach(List<T> t, FXPatient fxPatient) {
        return processAfterDetach(t);
    }
    /**
     * outdate takes an FXOutdateableEntity rather than T, so it accepts entities outside this
     * service's type parameter.
     */
    void outdate(FXOutdateableEntity notHistorizableEntity);
    List<T> syncNonTransactional(List<T> uncommittedNewItems, FXPatient fxPatient);
    T syncAndDetach(T uncommittedNewItem, FXPatient fxPatient);
    List<T> syncAndDetach(List<T> uncommittedNewItems, FXPatient fxPatient);
    T syncAndDetach(T uncommittedNewItem, FXPatient fxPatient, T existing);
    T detach(T entity);
    List<T> detach(List<T> entities);
    T detach(T entity, FXPatient fxPatient);
    List<T> detach(List<T> entities, FXPatient fxPatient);
}
