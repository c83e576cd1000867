/*
 * Finds the ongoing pregnancy of a patient and gives the patient record base class empty skip-id
 * sets. findCurrentByPatient keeps rows whose outdater and revision are both null and whose state
 * is ONGOING. It returns the one with the latest lastMenstruationDate, or null when none matches.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PregnancyDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyDao;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.inject.Singleton;
import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@Singleton
public class PregnancyDaoImpl extends PatientRecordItemDaoImpl<FXPregnancy> implements PregnancyDao {
    /**
     * Shared by both skip hooks and by every call; the code here never adds to it.
     */
    private static final Set<Long> emptySkipIds = new TreeSet<>();

    @Inject
    public PregnancyDaoImpl(final FXPregnancyDao<FXPregnancy> fxDao, final PatientDao patientDao,
                            final Context context, final Injector injector) {
        super(fxDao, patientDao, context, injector);
    }

    @Override
    public FXPregnancy findCurrentByPatient(final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPregnancy> q = cb.createQuery(getEntityClass());
        Root<FXPregnancy> pregnancy = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(cb.isNull(pregnancy.get("outdater")));
        predicates.add(cb.isNull(pregnancy.get("revision")));
        predicates.add(cb.equal(pregnancy.get("patient"), patient));
        predicates.add(cb.equal(pregnancy.get("state"), PregnancyStatusType.ONGOING));

        q.where(cb.and((predicates.toArray(new Predicate[0]))));
        // When several ongoing pregnancies match, this ordering decides which one is returned: the
        // one with the most recent lastMenstruationDate.
        q.orderBy(cb.desc(pregnancy.get("lastMenstruationDate")));
        try {
            // setMaxResults(1) keeps getSingleResult from throwing NonUniqueResultException when
            // several rows match. An empty result still throws NoResultException, which is turned
            // into null below, so callers must check for null.
            return getEntityMgr().createQuery(q).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    @Override
    protected Set<Long> getSkipIds(final JournalSearchRequest request) {
        return emptySkipIds;
    }

    @Override
    protected Set<Long> getSkipLocalIds(final JournalSearchRequest request) {
        return emptySkipIds;
    }
}
