/*
 * Reads pregnancy child info records, either through the pregnancy they belong to or through the
 * patient recorded as the child, and gives the patient record base class empty skip-id sets.
 * findByPregnancy keeps the patient's rows whose outdater and revision are both null, in
 * childSequenceNumber order. findByChildPatient can optionally include outdated rows.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PregnancyChildInfoDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyChildInfoDao;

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
import java.util.Set;
import java.util.TreeSet;

@Singleton
public class PregnancyChildInfoDaoImpl extends PatientRecordItemDaoImpl<FXPregnancyChildInfo> implements PregnancyChildInfoDao {
    /**
     * Shared by both skip hooks and by every call; the code here never adds to it.
     */
    private static final Set<Long> emptySkipIds = new TreeSet<>();
    private static final String CHILD = "child";

    @Inject
    public PregnancyChildInfoDaoImpl(final FXPregnancyChildInfoDao<FXPregnancyChildInfo> fxDao, final PatientDao patientDao,
                                     final Context context, final Injector injector) {
        super(fxDao, patientDao, context, injector);
    }

    @Override
    public List<FXPregnancyChildInfo> findByPregnancy(final FXPatient patient, final FXPregnancy pregnancyInfo) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPregnancyChildInfo> q = cb.createQuery(getEntityClass());
        Root<FXPregnancyChildInfo> childInfo = q.from(getEntityClass());
        // Inner join: child info rows without a pregnancy can never match.
        Join<FXPregnancyChildInfo, FXPregnancy> pregnancy = childInfo.join("pregnancy");
        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(cb.isNull(childInfo.get("outdater")));
        predicates.add(cb.isNull(childInfo.get("revision")));
        predicates.add(cb.equal(childInfo.get("patient"), patient));
        // join depends on if the pregnancy is locally or remotely defined
        predicates.add(pregnancyInfo.getOrigId() != null ?
                cb.equal(pregnancy.get("origId"), pregnancyInfo.getOrigId()) :
                cb.equal(pregnancy.get("localOrigId"), pregnancyInfo.getLocalOrigId()));

        // The pregnancy predicate prefers origId: a pregnancy with origId 42 matches on origId 42
        // alone, and only when origId is null is localOrigId compared instead.
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        // Ascending childSequenceNumber puts the first child at index 0.
        q.orderBy(cb.asc(childInfo.get("childSequenceNumber")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<FXPregnancyChildInfo> findByChildPatient(final FXPatient attachedSourcePatient, final boolean includeOutdated) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPregnancyChildInfo> q = cb.createQuery(getEntityClass());
        Root<FXPregnancyChildInfo> childInfo = q.from(getEntityClass());

        // Compares the child association itself, not the patient field, so this finds records in
        // which the given patient is the child.
        Predicate childPredicate = cb.equal(childInfo.get(CHILD), attachedSourcePatient);

        // With includeOutdated true only the child condition applies; otherwise outdater must also
        // be null. revision is not checked in either branch.
        if (includeOutdated) {
            q.where(childPredicate);
        } else {
            q.where(cb.and(childPredicate, cb.isNull(childInfo.get("outdater"))));
        }
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    protected Set<Long> getSkipIds(final JournalSearchRequest request) {
        // Both skip hooks return the same empty set whatever the request holds.
        return emptySkipIds;
    }

    @Override
    protected Set<Long> getSkipLocalIds(final JournalSearchRequest request) {
        return emptySkipIds;
    }
}
