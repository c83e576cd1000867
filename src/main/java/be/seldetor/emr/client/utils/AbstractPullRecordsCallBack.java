/*
 * Base for pull-records callbacks bound to one patient, with a helper that loads record items by
 * local id through a type-specific DAO.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.dao.PatientRecordItemDao;
import be.seldetor.emr.common.callbacks.PullRecordsCallBack;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractPullRecordsCallBack<T extends FXPatientRecordItem> implements PullRecordsCallBack<T> {

    private FXPatient patient;

    public AbstractPullRecordsCallBack(FXPatient patient) {
        super();
        this.patient = patient;
    }

    public <S extends T> void tryFindByIds(Set<T> patientRecordItems, Map<Class<T>, Set<Long>> idsPerEntityType, Class<S> clazz, PatientRecordItemDao<S> dao) {
        Set<Long> ids = idsPerEntityType.get(clazz);

        // The id set is looked up by the requested class. A missing or empty set skips the DAO
        // call, so the caller's result set is left unchanged.
        if (CollectionUtils.isNotEmpty(ids)) {
            patientRecordItems.addAll(dao.findByLocalIds(patient, ids));
        }
    }
}
