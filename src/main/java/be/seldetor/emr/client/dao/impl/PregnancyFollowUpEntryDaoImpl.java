/*
 * Reads a patient's pregnancy follow-up entries, reached either through the child info they point
 * to or through that child info's pregnancy. Both queries keep the patient's rows whose outdater
 * and revision are both null. They match the parent by origId when it is set and by localOrigId
 * otherwise, and return the newest actionDate first. The entry links only to child info, so the
 * pregnancy lookup goes through two joins.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PregnancyFollowUpEntryDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyFollowUpEntryDao;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class PregnancyFollowUpEntryDaoImpl extends SubContactItemDaoImpl<FXPregnancyFollowUpEntry> implements PregnancyFollowUpEntryDao {
    @Inject
    public PregnancyFollowUpEntryDaoImpl(final FXPregnancyFollowUpEntryDao<FXPregnancyFollowUpEntry> fxDao,
                                    final PatientDao patientDao,
                                    final SubContactDao subContactDao,
                                    final Context context,
                                    final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    @Override
    public List<FXPregnancyFollowUpEntry> findByChildInfo(final FXPatient patient, final FXPregnancyChildInfo pregnancyChildInfo) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPregnancyFollowUpEntry> q = cb.createQuery(getEntityClass());
        Root<FXPregnancyFollowUpEntry> followUpEntry = q.from(getEntityClass());

        // Inner join: entries without a child info never match.
        Join<FXPregnancyFollowUpEntry, FXPregnancyChildInfo> childInfo = followUpEntry.join("childInfo");

        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(cb.isNull(followUpEntry.get("outdater")));
        predicates.add(cb.isNull(followUpEntry.get("revision")));
        predicates.add(cb.equal(followUpEntry.get("patient"), patient));
        //join based on remotely or locally defined childrecord
        predicates.add(pregnancyChildInfo.getOrigId() != null ?
                cb.equal(childInfo.get("origId"), pregnancyChildInfo.getOrigId()) :
                cb.equal(childInfo.get("localOrigId"), pregnancyChildInfo.getLocalOrigId()));


        // The child info predicate prefers origId: a child info with origId 7 matches entries
        // whose joined childInfo has origId 7, and only when origId is null is localOrigId
        // compared instead. All predicates are combined with AND.
        q.where(predicates.toArray(new Predicate[0]));
        // Descending actionDate puts the latest follow-up at index 0.
        q.orderBy(cb.desc(followUpEntry.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<FXPregnancyFollowUpEntry> findByPregnancy(final FXPatient patient, final FXPregnancy pregnancyInfo) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPregnancyFollowUpEntry> q = cb.createQuery(getEntityClass());
        Root<FXPregnancyFollowUpEntry> followUpEntry = q.from(getEntityClass());

        Join<FXPregnancyFollowUpEntry, FXPregnancyChildInfo> childInfo = followUpEntry.join("childInfo");
        // The second join walks from child info to its pregnancy. Entries for every child of that
        // pregnancy therefore come back in one list, mixed together and sorted only by actionDate.
        Join<FXPregnancyChildInfo, FXPregnancy> pregnancy = childInfo.join("pregnancy");

        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(cb.isNull(followUpEntry.get("outdater")));
        predicates.add(cb.isNull(followUpEntry.get("revision")));
        predicates.add(cb.equal(followUpEntry.get("patient"), patient));
        //join based on remotely or locally defined pregnancy
        predicates.add(pregnancyInfo.getOrigId() != null ?
                cb.equal(pregnancy.get("origId"), pregnancyInfo.getOrigId()) :
                cb.equal(pregnancy.get("localOrigId"), pregnancyInfo.getLocalOrigId()));

        // The pregnancy is matched by origId when set, else by localOrigId, the same rule
        // findByChildInfo applies to the child info.
        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(followUpEntry.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }

}
