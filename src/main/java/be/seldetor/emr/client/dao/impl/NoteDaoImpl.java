/*
 * Reads the notes shown on a patient's dashboard, on top of the sub-contact item handling
 * inherited from SubContactItemDaoImpl.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.NoteDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXNoteDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class NoteDaoImpl extends SubContactItemDaoImpl<FXNote> implements NoteDao {

    @Inject
    public NoteDaoImpl(final FXNoteDao<FXNote> fxDao, final PatientDao patientDao, final SubContactDao subContactDao,
        final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    @Override
    public List<FXNote> loadNotesForDashboard(final FXPatient patient) {
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXNote> q = cb.createQuery(this.getEntityClass());
        final Root<FXNote> patientRecordItem = q.from(this.getEntityClass());

        // Only current notes of the given patient qualify: both revision and outdater must be
        // unset.
        q.where(cb.and(cb.isNull(patientRecordItem.get("revision")), cb.equal(patientRecordItem.get("patient"), patient),

            cb.isNull(patientRecordItem.get("outdater"))));

        // Notes are sorted by confidentiality ascending, so every note of the lowest
        // confidentiality comes before the others. Within one confidentiality the newest
        // actionDate comes first.
        q.orderBy(cb.asc(patientRecordItem.get("confidentiality")), cb.desc(patientRecordItem.get("actionDate")));

        return this.getEntityMgr().createQuery(q).getResultList();
    }
}
