/*
 * Builds filtered, paged journal queries for record items and turns each journal filter into a JPA
 * predicate. findResultsByPagination takes a caller-built query together with a map of "root",
 * "author" and "owner" joins. It groups the request's filters by element through
 * combinePredicates, excludes the ids already returned, and sorts by action date, newest first.
 * combinePredicates maps each filter element to an attribute path with resolvePropertyName. It
 * then builds one restriction per filter, widening date comparisons to whole days. Subclasses say
 * which ids to skip.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.RecordItemDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RecordItemDaoImpl<T extends FXRecordItem> extends RevisionableEntityDaoImpl<T>
        implements RecordItemDao<T> {

    @Inject
    public RecordItemDaoImpl(final FXAbstractEntityDao<T> fxDao, final Context context, final Injector injector) {
        super(fxDao, context, injector);
    }

    /**
     * Every predicate in the list is assumed to share the element of the first one, which alone
     * picks the property. The list must not be empty, or get(0) throws. Date filters are ANDed so
     * two bounds form a range, e.g. on or after day A and on or before day B. Other filters are
     * ORed, e.g. status equal to X or to Y.
     */
    protected Predicate combinePredicates(final CriteriaBuilder cb, final Map<String, From<?, ?>> joins,
                                          final List<JournalPredicate<?>> predicates) {
        String propertyName = resolvePropertyName(predicates.get(0).getElement());
        boolean isDatePredicate = propertyName != null &&
                (propertyName.equals("actionDate") || propertyName.equals("lastModificationDate"));

        if (propertyName != null) {
            List<Predicate> predicatesList = new ArrayList<>();
            for (JournalPredicate<?> predicate : predicates) {
                if (isDatePredicate) {
                    predicatesList.add(
                            buildDateRestriction(cb,
                                    joins,
                                    propertyName,
                                    predicate.getOperator(),
                                    predicate.getValue()));
                } else {
                    predicatesList.add(
                            buildRestriction(cb,
                                    joins,
                                    propertyName,
                                    predicate.getOperator(),
                                    predicate.getValue()));
                }
            }
            if (isDatePredicate) {
                return cb.and(predicatesList.toArray(new Predicate[0]));
            } else {
                return cb.or(predicatesList.toArray(new Predicate[0]));
            }
        }
        // An element with no mapped property leaves isDatePredicate false, so an empty disjunction
        // is returned, which JPA evaluates as false.
        return isDatePredicate ? cb.conjunction() : cb.disjunction();
    }

    /**
     * Resolves only one level of dotting. For "author.id", the "author." prefix is stripped and
     * "id" is read from the "author" join. Undotted names are read from the "root" entry, so the
     * joins map must hold all three keys the caller's query uses.
     */
    protected <Y> Path<Y> getProperty(final Map<String, From<?, ?>> joins,
                                      final String propertyName) {
        final String AUTHOR_DOT = "author.";
        final String OWNER_DOT = "owner.";

        if (propertyName.startsWith(AUTHOR_DOT)) {
            return joins.get("author").get(propertyName.substring(AUTHOR_DOT.length()));
        } else if (propertyName.startsWith(OWNER_DOT)) {
            return joins.get("owner").get(propertyName.substring(OWNER_DOT.length()));
        }
        return joins.get("root").get(propertyName);
    }

    /**
     * Given a set of JournalPredicates, and filters, return a list of filtered results.
     * @param request The search request
     * @param limit Limits the result size of the query.
     * @param root The root the skip filters and the ordering by actionDate are applied on.
     */
    protected List<Object[]> findResultsByPagination(
            final JournalSearchRequest request,
            final Integer limit,
            CriteriaBuilder criteriaBuilder,
            CriteriaQuery<Object[]> query,
            Map<String, From<?, ?>> joins,
            From<?, ?> root,
            final Predicate conjunction) {
        // The caller's conjunction is always the first predicate, so its base restrictions apply
        // in addition to the journal filters.
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(conjunction);

        // Build predicates from the element-wise logic defined in request
        Map<FilterElement, List<JournalPredicate<?>>> elementWisePredicates = request.toElementWisePredicates();
        for (FilterElement element : elementWisePredicates.keySet()) {
            // The element-wise map must not contain DOMAIN. This is checked only when assertions
            // are enabled; otherwise a DOMAIN group would go through combinePredicates like any
            // other element.
            assert !element.equals(FilterElement.DOMAIN);
            predicates.add(combinePredicates(criteriaBuilder, joins, elementWisePredicates.get(element)));
        }

        Set<Long> skipIds = getSkipIds(request);

        // A null or empty skip set adds no restriction. Otherwise, rows whose id is in the set are
        // excluded, so rows sent in earlier pages are not repeated.
        if (skipIds != null && !skipIds.isEmpty()) {
            predicates.add(root.get("id").in(skipIds).not());
        }

        Set<Long> skipLocalIds = getSkipLocalIds(request);

        if (skipLocalIds != null && !skipLocalIds.isEmpty()) {
            predicates.add(root.get("localId").in(skipLocalIds).not());
        }

        // Passing an array to where ANDs all the predicates: the conjunction, one group per
        // element, and the skip exclusions.
        query.where(predicates.toArray(new Predicate[0]));
        query.orderBy(criteriaBuilder.desc(root.get("actionDate")));

        TypedQuery<Object[]> tq = this.getEntityMgr().createQuery(query);

        // A null limit returns every matching row. The paging relies on the skip sets rather than
        // on an offset.
        if (limit != null) {
            tq.setMaxResults(limit);
        }
        return tq.getResultList();
    }

    /**
     * Returns the server ids already delivered for this request. The result may be null or empty
     * when nothing is to be skipped.
     */
    protected abstract Set<Long> getSkipIds(JournalSearchRequest request);

    /**
     * Returns the local ids already delivered for this request. Null or empty means no local-id
     * exclusion.
     */
    protected abstract Set<Long> getSkipLocalIds(JournalSearchRequest request);

    /**
     * Compares at day granularity using the start and end of the given day. IS_EQUAL_TO on day D
     * matches any time within D. IS_GREATER_THAN matches only after the end of D, so a later time
     * on D itself does not count. IS_LESS_THAN matches only before the start of D. The value must
     * be a non-null Date, or the cast throws.
     */
    private Predicate buildDateRestriction(final CriteriaBuilder cb, final Map<String, From<?, ?>> joins,
                                           final String propertyName, final QueryOperator operator,
                                           final Object value) {
        Date date = (Date) value;
        assert date != null;
        switch (operator) {
            case IS_EQUAL_TO:
                return cb.and(
                        cb.greaterThanOrEqualTo(getProperty(joins, propertyName), DateTimeUtils.startOfDay(date)),
                        cb.lessThanOrEqualTo(getProperty(joins, propertyName), DateTimeUtils.endOfDay(date)));
            case IS_NOT_EQUAL_TO:
                return cb.or(
                        cb.lessThan(getProperty(joins, propertyName), DateTimeUtils.startOfDay(date)),
                        cb.greaterThan(getProperty(joins, propertyName), DateTimeUtils.endOfDay(date)));
            case IS_GREATER_THAN:
                return cb.greaterThan(getProperty(joins, propertyName), DateTimeUtils.endOfDay(date));
            case IS_GREATER_THAN_EQUAL_TO:
                return cb.greaterThanOrEqualTo(getProperty(joins, propertyName), DateTimeUtils.startOfDay(date));
            case IS_LESS_THAN:
                return cb.lessThan(getProperty(joins, propertyName), DateTimeUtils.startOfDay(date));
            case IS_LESS_THAN_EQUAL_TO:
                return cb.lessThanOrEqualTo(getProperty(joins, propertyName), DateTimeUtils.endOfDay(date));
            default:
                throw new IllegalArgumentException("Unsupported query operator: " + operator);
        }
    }

    /**
     * Ordering operators cast the value to Comparable, so it must be comparable with the
     * attribute's type. IS_EMPTY and IS_NOT_EMPTY test only for null, and ignore the value.
     * CONTAINS and DOES_NOT_CONTAIN compare case-insensitively, e.g. the value "Flu" becomes the
     * pattern "%flu%" against the lower-cased column. The value must be non-null for them.
     */
    private Predicate buildRestriction(final CriteriaBuilder cb, final Map<String, From<?, ?>> joins,
                                       final String propertyName, final QueryOperator operator,
                                       final Object value) {
        switch (operator) {
            case IS_EQUAL_TO:
                return cb.equal(getProperty(joins, propertyName), value);
            case IS_NOT_EQUAL_TO:
                return cb.notEqual(getProperty(joins, propertyName), value);
            case IS_GREATER_THAN:
                return cb.greaterThan(getProperty(joins, propertyName), (Comparable) value);
            case IS_GREATER_THAN_EQUAL_TO:
                return cb.greaterThanOrEqualTo(getProperty(joins, propertyName), (Comparable) value);
            case IS_LESS_THAN:
                return cb.lessThan(getProperty(joins, propertyName), (Comparable) value);
            case IS_LESS_THAN_EQUAL_TO:
                return cb.lessThanOrEqualTo(getProperty(joins, propertyName), (Comparable) value);
            case IS_EMPTY:
                return cb.isNull(getProperty(joins, propertyName));
            case IS_NOT_EMPTY:
                return cb.isNotNull(getProperty(joins, propertyName));
            case CONTAINS:
                return cb.like(cb.lower(getProperty(joins, propertyName)),
                        "%" + value.toString().toLowerCase() + "%");
            case DOES_NOT_CONTAIN:
                return cb.notLike(cb.lower(getProperty(joins, propertyName)),
                        "%" + value.toString().toLowerCase() + "%");
            default:
                throw new IllegalArgumentException("Unsupported query operator: " + operator);
        }
    }

    /**
     * Maps a filter element to an entity attribute path. Dotted results are routed through the
     * matching join by getProperty. Any element not listed gives null, which makes
     * combinePredicates skip building restrictions.
     */
    private String resolvePropertyName(final FilterElement element) {
        switch (element) {
            case VALUE_DATE:
                return "actionDate";
            case REGISTRATION_DATE:
                return "lastModificationDate";
            case STATE:
                return "status";
            case AUTHOR:
                return "author.id";
            case OWNER:
                return "owner.id";
            default:
                return null;
        }
    }

}
