/*
 * Queries a patient's planned items through JPA criteria on the entity manager from the
 * sub-contact item base class. Every query keeps only rows of the given patient whose outdater and
 * revision are both null, then narrows by title code, type code, lifecycle status or action date.
 * The list queries return the newest actionDate first. The request-based search runs no query at
 * all when no title codes are given.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PlannedItemDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.SearchPlannedItemsRequest;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.dao.FXPlannedItemDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class PlannedItemDaoImpl extends SubContactItemDaoImpl<FXPlannedItem> implements PlannedItemDao {

    @Inject
    public PlannedItemDaoImpl(final FXPlannedItemDao<FXPlannedItem> fxDao, final PatientDao patientDao,
                              final SubContactDao subContactDao, final Context context,
                              final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    @Override
    public List<FXPlannedItem> findByTitle(final FXPatient patient, final TitleCodeType titleCodeType, final String titleCode) {

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPlannedItem> q = cb.createQuery(getEntityClass());
        Root<FXPlannedItem> plannedItem = q.from(getEntityClass());

        // All five conditions are required, and titleCode is always compared, unlike
        // findByTitleAndStatus, which drops that filter when the code is empty.
        q.where(cb.and(cb.isNull(plannedItem.get("outdater")), cb.isNull(plannedItem.get("revision")),
                cb.equal(plannedItem.get("patient"), patient),
                cb.equal(plannedItem.get("titleCodeType"), titleCodeType),
                cb.equal(plannedItem.get("titleCode"), titleCode)));

        // Descending actionDate puts the latest planned item at index 0.
        q.orderBy(cb.desc(plannedItem.get("actionDate")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<FXPlannedItem> findByTitleAndStatus(final FXPatient patient, final TitleCodeType titleCodeType, final String titleCode, final StatusLifecycleType status) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPlannedItem> q = cb.createQuery(getEntityClass());
        Root<FXPlannedItem> plannedItem = q.from(getEntityClass());

        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(cb.isNull(plannedItem.get("outdater")));
        predicates.add(cb.isNull(plannedItem.get("revision")));
        predicates.add(cb.equal(plannedItem.get("patient"), patient));
        predicates.add(cb.equal(plannedItem.get("statusLifecycle"), status));
        predicates.add(cb.equal(plannedItem.get("titleCodeType"), titleCodeType));
        // A null or empty titleCode leaves only the titleCodeType filter, so every item of that
        // type and status is returned.
        if (StringUtils.isNotEmpty(titleCode)) {
            predicates.add(cb.equal(plannedItem.get("titleCode"), titleCode));
        }

        // Several predicates passed to where are combined with AND.
        q.where(predicates.toArray(new Predicate[0]));

        q.orderBy(cb.desc(plannedItem.get("actionDate")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<FXPlannedItem> findByTypeCodeAndStatus(final FXPatient patient, final String typeCode, final StatusLifecycleType status) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPlannedItem> q = cb.createQuery(getEntityClass());
        Root<FXPlannedItem> plannedItem = q.from(getEntityClass());

        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(cb.isNull(plannedItem.get("outdater")));
        predicates.add(cb.isNull(plannedItem.get("revision")));
        predicates.add(cb.equal(plannedItem.get("patient"), patient));
        predicates.add(cb.equal(plannedItem.get("statusLifecycle"), status));
        // Filters on typeCode, a separate column; titleCodeType and titleCode play no part in this
        // query.
        predicates.add(cb.equal(plannedItem.get("typeCode"), typeCode));

        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(plannedItem.get("actionDate")));

        return getEntityMgr().createQuery(q).getResultList();
    }


    @Override
    public List<FXPlannedItem> find(final FXPatient patient, final Collection<StatusLifecycleType> statusLifecycleTypes,
                                    final Date toDate, final int limit) {

        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPlannedItem> query = builder.createQuery(getEntityClass());
        Root<FXPlannedItem> from = query.from(getEntityClass());

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(builder.equal(from.get("patient"), patient));
        predicates.add(builder.isNull(from.get("revision")));
        predicates.add(builder.isNull(from.get("outdater")));
        // Upper bound only: items at any earlier actionDate qualify, and an item exactly at toDate
        // is included.
        predicates.add(builder.lessThanOrEqualTo(from.get("actionDate"), toDate));
        // A null or empty status collection means no status filter at all, not "match nothing";
        // with statuses {A, B} the condition becomes statusLifecycle IN (A, B).
        if (CollectionUtils.isNotEmpty(statusLifecycleTypes)) {
            predicates.add(from.get("statusLifecycle").in(statusLifecycleTypes));
        }

        query.where(predicates.toArray(new Predicate[0]));

        query.orderBy(builder.desc(from.get("actionDate")));
        // Sorting before setMaxResults makes the limit keep the newest items: with limit 10 and 25
        // matches, the 10 latest actionDates come back. setMaxResults rejects a negative limit
        // with IllegalArgumentException.
        return getEntityMgr().createQuery(query).setMaxResults(limit).getResultList();
    }


    @Override
    public List<FXPlannedItem> find(final FXPatient patient, final SearchPlannedItemsRequest searchPlannedItemsRequest) {
        List<String> titleCodes = searchPlannedItemsRequest.getTitlesCodes();
        // When the title code list is null or empty the database is skipped and a new empty list
        // is returned below, instead of every item of the title code type.
        if (CollectionUtils.isNotEmpty(titleCodes)) {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<FXPlannedItem> q = cb.createQuery(getEntityClass());

            Root<FXPlannedItem> plannedItem = q.from(getEntityClass());

            List<Predicate> predicates = new ArrayList<>();
            predicates.add(cb.isNull(plannedItem.get("outdater")));
            predicates.add(cb.isNull(plannedItem.get("revision")));
            predicates.add(cb.equal(plannedItem.get("patient"), patient));
            predicates.add(cb.equal(plannedItem.get("titleCodeType"), searchPlannedItemsRequest.getTitleCodeType()));
            // IN matches any of the listed codes. No ordering is applied in this search, so
            // results come back in whatever order the database returns them.
            predicates.add(plannedItem.get("titleCode").in(titleCodes));

            Predicate where = cb.and(predicates.toArray(new Predicate[0]));
            q.where(where);

            return getEntityMgr().createQuery(q).getResultList();


        }

        return new ArrayList<FXPlannedItem>();
    }
}
