/*
 * Reads a patient's sick leaves in three ways: as paged [localId, actionDate] rows with a hidden
 * flag and an optional free-text or date search, as current versions whose end or start date falls
 * in a range, and by a list of multEmediattUuid values. The paged query starts from the inherited
 * paginated criteria and adds its own restrictions on top of whatever restriction that criteria
 * already carries.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SickLeaveDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton, so one instance serves every caller in the injector.
 */
@Singleton
public class SickLeaveDaoImpl extends SubContactItemDaoImpl<FXSickLeave> implements SickLeaveDao {
    /**
     * Attribute names used in criteria paths, kept as constants so the string matches the entity
     * field in one place.
     */
    private static final String MULT_EMEDIATT_UUID = "multEmediattUuid";
    private static final String HIDDEN = "hidden";

    @Inject
    public SickLeaveDaoImpl(final FXSickLeaveDao<FXSickLeave> fxDao, final PatientDao patientDao,
                            final SubContactDao subContactDao, final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    /**
     * Returns [localId, actionDate] rows, so each is an Object[] whose layout is set by
     * buildPaginatedFindCriteria; a null limit means no maximum.
     */
    @Override
    public List<Object[]> findByPatient(final FXPatient patient, final PaginatedRequest request,
                                        final Integer limit, final String searchText) {
        final CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Object[]> query =
                this.buildPaginatedFindCriteria(patient, request);
        // The paginated criteria already declares its root, so the first root is reused instead of
        // adding a second FROM, which would cross-join the table.
        final Root<?> from = (Root<?>) query.getRoots().iterator().next();

        final List<Predicate> additional = new ArrayList<>();
        // Hidden sick leaves never appear in this listing, with or without search text.
        additional.add(builder.equal(from.get(HIDDEN), false));

        if (StringUtils.isNotBlank(searchText)) {
            final List<Predicate> searchPredicates = new ArrayList<>();
            // Lower-cases the text and splits on each single whitespace or '*' character, so "flu
            // 12/03/2024" yields the keys "flu" and "12/03/2024".
            for (String searchKey :  searchText.toLowerCase().split("[\\s*]")) {
                if (searchKey.isEmpty()) {
                    continue;
                }
                final String searchKeyCopy = searchKey;
                // The original key is kept for date parsing, because the wrapped "%key%" form
                // would no longer parse as a date.
                searchKey = "%" + searchKey + "%";

                // Concatenating with an empty string turns freeTextContent into a string
                // expression so that lower() and like() can be applied to it.
                final Expression<String> freeTextAsString = builder.concat("", from.get("freeTextContent"));
                final Predicate freeTextContentPredicate = builder.like(builder.lower(freeTextAsString), searchKey);

                // A key counts as a date only when buildDateFromString returns non-null; it then
                // also matches action dates strictly between the start and end of that day.
                final Date date = DateTimeUtils.buildDateFromString(searchKeyCopy);
                if (date != null) {
                    final Predicate actionDatePredicate =
                            builder.and(builder.greaterThan(from.get("actionDate"), DateTimeUtils.startOfDay(date)), builder.lessThan(from.get("actionDate"),
                                    DateTimeUtils.endOfDay(date)));
                    // Every key's predicates go into one OR, so a row matches when any key is
                    // found in the free text or hits the action date.
                    searchPredicates.add(freeTextContentPredicate);
                    searchPredicates.add(actionDatePredicate);
                } else {
                    searchPredicates.add(freeTextContentPredicate);
                }
            }
            // Only adds the OR when at least one predicate exists.
            if (!searchPredicates.isEmpty()) {
                additional.add(builder.or(searchPredicates.toArray(new Predicate[0])));
            }
        }

        // Keeps the restriction set by buildPaginatedFindCriteria; calling where() alone would
        // replace it.
        final Predicate base = query.getRestriction();
        if (base != null) {
            query.where(builder.and(base, builder.and(additional.toArray(new Predicate[0]))));
        } else {
            query.where(additional.toArray(new Predicate[0]));
        }

        final TypedQuery<Object[]> tq = getEntityMgr().createQuery(query);
        if (limit != null) {
            tq.setMaxResults(limit);
        }

        return tq.getResultList();
    }

    /**
     * Returns only current versions (no outdater, no revision) of the patient's sick leaves,
     * newest action date first.
     */
    @Override
    public List<FXSickLeave> findInDateRange(final FXPatient patient, final Date fromDate, final Date toDate) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXSickLeave> q = cb.createQuery(getEntityClass());
        final Root<FXSickLeave> sickLeave = q.from(getEntityClass());

        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(sickLeave.get("outdater")));
        predicates.add(cb.isNull(sickLeave.get("revision")));
        predicates.add(cb.equal(sickLeave.get("patient"), patient));
        // With toDate, dateTo must lie between fromDate and toDate, inclusive at both ends.
        if (toDate != null) {
            predicates.add(cb.between(sickLeave.get("dateTo"), fromDate, toDate));
        } else {
            // Without toDate, dateFrom must lie between fromDate and the current time, inclusive.
            predicates.add(cb.and(
                    cb.greaterThanOrEqualTo(sickLeave.get("dateFrom"), fromDate),
                    cb.lessThanOrEqualTo(sickLeave.get("dateFrom"), new Date())));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        q.orderBy(cb.desc(sickLeave.get("actionDate")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Returns every sick leave of the patient whose multEmediattUuid is in uuids, with no outdater
     * or revision filter, so older versions are included.
     */
    @Override
    public List<FXSickLeave> findInMultEmediattUuidList(final FXPatient patient, final List<String> uuids) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXSickLeave> q = cb.createQuery(getEntityClass());

        final Root<FXSickLeave> from = q.from(getEntityClass());

        // Arguments to where() are ANDed, so both the patient and the UUID list must match.
        q.where(cb.equal(from.get("patient"), patient),
                        from.get(MULT_EMEDIATT_UUID).in(uuids));

        return getEntityMgr().createQuery(q).getResultList();
    }
}
