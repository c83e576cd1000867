/*
 * Queries the current FXParameterGroup items of one patient, filtered by status or by title, and
 * can return just the local ids and action dates of the items with a given title. All three
 * methods share the same base condition: outdater and revision both null and the patient equal to
 * the one given. Results are ordered newest actionDate first. Everything else comes from
 * SubContactItemDaoImpl.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ParameterGroupDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class ParameterGroupDaoImpl extends SubContactItemDaoImpl<FXParameterGroup> implements ParameterGroupDao {

    @Inject
    public ParameterGroupDaoImpl(final FXParameterGroupDao<FXParameterGroup> fxDao, final PatientDao patientDao,
        final SubContactDao subContactDao, final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    @Override
    public List<FXParameterGroup> findByStatus(final FXPatient patient, final StatusType status) {
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXParameterGroup> q = cb.createQuery(this.getEntityClass());
        final Root<FXParameterGroup> patientRecordItem = q.from(this.getEntityClass());

        // All four conditions must hold, so an item that was outdated or revised is left out even
        // when its status matches.
        q.where(cb.and(cb.isNull(patientRecordItem.get("outdater")), cb.isNull(patientRecordItem.get("revision")),
            cb.equal(patientRecordItem.get("patient"), patient), cb.equal(patientRecordItem.get("status"), status)));
        q.orderBy(cb.desc(patientRecordItem.get("actionDate")));
        return this.getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Uses the same filter as findByStatus, with an exact title match in place of the status, and
     * returns full entities.
     */
    @Override
    public List<FXParameterGroup> findByTitle(final FXPatient patient, final String title) {
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXParameterGroup> q = cb.createQuery(this.getEntityClass());
        final Root<FXParameterGroup> patientRecordItem = q.from(this.getEntityClass());

        q.where(cb.and(cb.isNull(patientRecordItem.get("outdater")), cb.isNull(patientRecordItem.get("revision")),
            cb.equal(patientRecordItem.get("patient"), patient), cb.equal(patientRecordItem.get("title"), title)));
        q.orderBy(cb.desc(patientRecordItem.get("actionDate")));
        return this.getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Returns light rows instead of entities, for callers that need only identifiers and dates.
     */
    @Override
    public List<Object[]> findDetailsByTitle(final FXPatient patient, final String title) {
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        final Root<FXParameterGroup> patientRecordItem = q.from(this.getEntityClass());

        q.where(cb.and(cb.isNull(patientRecordItem.get("outdater")), cb.isNull(patientRecordItem.get("revision")),
            cb.equal(patientRecordItem.get("patient"), patient), cb.equal(patientRecordItem.get("title"), title)));
        q.orderBy(cb.desc(patientRecordItem.get("actionDate")));

        // multiselect makes each row an Object[] whose element 0 is the localId and element 1 the
        // actionDate. distinct drops identical pairs, and the actionDate ordering applies to a
        // selected column.
        q.distinct(true).multiselect(patientRecordItem.get("localId"), patientRecordItem.get("actionDate"));

        return this.getEntityMgr().createQuery(q).getResultList();
    }
}
