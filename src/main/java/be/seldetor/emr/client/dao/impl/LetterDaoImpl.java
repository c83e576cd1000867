/*
 * Reads a patient's letters through JPA Criteria queries, with filters, free-text search, paging
 * by skip sets and an optional row limit. Most queries scope letters to the patient through
 * getSubQuery: letters are kept only when their localId is among the localIds of the patient's
 * current sub-contact items. Results are sorted by actionDate and then localId, both descending,
 * so the order is the same on every call and pages line up. findIncomingByIndex and
 * getIncomingCount use the same filter, so an index is valid exactly when it is below the count.
 * sync calls the inherited sync and then carries documentsIndex over.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class LetterDaoImpl extends SubContactItemDaoImpl<FXLetter> implements LetterDao {

    @Inject
    public LetterDaoImpl(final FXLetterDao<FXLetter> fxDao, final PatientDao patientDao,
            final SubContactDao subContactDao, final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    /**
     * Returns distinct [localId, actionDate] pairs, not entities. Lab-result letters are always
     * left out. INCOMING and OUTGOING status add a direction filter, and any other status adds
     * none. A null type or ANY adds no type filter. A null limit returns every matching row.
     */
    @Override
    public List<Object[]> findNonLabResultsByPatient(final FXPatient patient, final PaginatedRequest request, final Integer limit, final DocumentStatus status, final LetterType type,
            final String searchText) {

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        Root<FXLetter> letter = q.from(getEntityClass());
        // This left join is always made, even without search text, so document textContent can be
        // searched. A letter with several documents gives several rows, and distinct on the two
        // selected columns merges them back into one.
        Join<FXLetter, FXLetterDocument> letterDocument = letter.joinSet("documents", JoinType.LEFT);

        // selects localId from a patient, order by date desc
        q.distinct(true).multiselect(letter.get("localId"), letter.get("actionDate"));
        Subquery<Long> subQ = getSubQuery(q, cb, patient);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(letter.get("localId").in(subQ));

        predicates.add(cb.notEqual(letter.get("type"), LetterType.LAB_RESULT));
        if (status == DocumentStatus.INCOMING) {
            predicates.add(cb.equal(letter.get("direction"), LetterDirectionType.IN));
        } else if (status == DocumentStatus.OUTGOING) {
            predicates.add(cb.equal(letter.get("direction"), LetterDirectionType.OUT));
        }
        if (type != null && type != LetterType.ANY) {
            predicates.add(cb.equal(letter.get("type"), type));
        }
        // The search text is lowercased and split on whitespace or '*'. Every term must match
        // (AND), and each term may match any one field (OR). For "dupont cardio", a letter passes
        // when some field contains "dupont" and some field, which may be a different one, contains
        // "cardio".
        if (StringUtils.isNotBlank(searchText)) {
            Predicate andPredicate = cb.conjunction();
            // These joins are built once, outside the loop, so every term tests the same joined
            // sender and receiver rows. They are LEFT joins, so a letter with no sender or
            // receivers can still match through its text fields.
            Join<FXLetter, FXLetterLocation> fromLocation = letter.join("fromLocation", JoinType.LEFT);
            Join<FXLetter, FXLetterReceiver> letterReceivers = letter.joinList("letterReceivers", JoinType.LEFT);
            Join<FXLetter, FXLetterLocation> toLocation = letterReceivers.join("location", JoinType.LEFT);
            for (String searchKey : searchText.toLowerCase().split("\\s|\\*")) {
                // The raw term is kept because searchKey is wrapped in '%' next, and the date
                // parser needs the term without it.
                String searchKeyCopy = searchKey;
                searchKey = "%" + searchKey + "%";
                // Concatenating with "" gives an Expression<String>, which lower and like accept,
                // for attributes whose declared type is not String.
                Expression<String> freeTextAsString = cb.concat("", letter.get("freeTextContent"));
                Predicate freeTextContentPredicate = cb.like(cb.lower(freeTextAsString), searchKey);
                Expression<String> summaryAsString = cb.concat("", letter.get("summary"));
                Predicate summaryPredicate = cb.like(cb.lower(summaryAsString), searchKey);
                Expression<String> textContentAsString = cb.concat("", letterDocument.get("textContent"));
                Predicate textContentPredicate = cb.like(cb.lower(textContentAsString), searchKey);

                Predicate fromPredicate = cb.and(cb.equal(letter.get("fromLocation").get("localId"), fromLocation.get("localId")),
                        cb.or(cb.like(cb.lower(fromLocation.get("lastName")), searchKey),
                                cb.like(cb.lower(fromLocation.get("firstName")), searchKey)));
                // Only receivers of type TO or CC count here. Other receiver types never match by
                // name.
                Predicate toCcPredicate = cb.and(
                        cb.or(cb.equal(letterReceivers.get("type"), LetterReceiverType.TO), cb.equal(letterReceivers.get("type"), LetterReceiverType.CC)),
                        cb.or(cb.like(cb.lower(toLocation.get("lastName")), searchKey),
                                cb.like(cb.lower(toLocation.get("firstName")), searchKey)));

                // When a term parses to a date, a letter whose actionDate falls on that day also
                // matches that term. Terms that do not parse use only the text and name
                // predicates.
                Date date = DateTimeUtils.buildDateFromString(searchKeyCopy);
                if (date != null) {
                    // Both bounds are strict, so an actionDate exactly equal to startOfDay or
                    // endOfDay does not match.
                    Predicate actionDatePredicate = cb.and(cb.greaterThan(letter.get("actionDate"), DateTimeUtils.startOfDay(date)),
                            cb.lessThan(letter.get("actionDate"), DateTimeUtils.endOfDay(date)));
                    andPredicate =
                            cb.and(andPredicate,
                                    cb.or(freeTextContentPredicate, summaryPredicate, textContentPredicate, fromPredicate, toCcPredicate, actionDatePredicate));
                } else {
                    andPredicate =
                            cb.and(andPredicate, cb.or(freeTextContentPredicate, summaryPredicate, textContentPredicate, fromPredicate, toCcPredicate));
                }
            }
            predicates.add(andPredicate);
        }

        // pagination
        Set<Long> skipIds = request.getSkipIds();
        // Rows the caller has already received are left out, by server id and by localId.
        // CollectionUtils.isNotEmpty is null-safe, so a null or empty set adds no filter.
        if (CollectionUtils.isNotEmpty(skipIds)) {
            predicates.add(letter.get("id").in(skipIds).not());
        }
        Set<Long> skipLocalIds = request.getSkipLocalIds();
        if (CollectionUtils.isNotEmpty(skipLocalIds)) {
            predicates.add(letter.get("localId").in(skipLocalIds).not());
        }

        q.where(predicates.toArray(new Predicate[0]));
        // The localId tie-break keeps letters with the same actionDate in a fixed order, so skip
        // sets and limits page consistently.
        q.orderBy(cb.desc(letter.get("actionDate")), cb.desc(letter.get("localId")));

        TypedQuery<Object[]> tq = getEntityMgr().createQuery(q);
        if (limit != null) {
            tq.setMaxResults(limit);
        }

        return tq.getResultList();
    }

    /**
     * Returns whole letters for the patient, leaving out sick-leave and lab-result letters. A null
     * direction means both directions. With isWithConclusion, the summary must differ from the
     * empty string. A null summary also fails that comparison under SQL null semantics, so those
     * letters are excluded as well.
     */
    @Override
    public List<FXLetter> findAllByPatient(final FXPatient patient, final PaginatedRequest request, final Integer limit, final LetterDirectionType direction,
            final boolean isWithConclusion) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLetter> q = cb.createQuery(getEntityClass());
        Root<FXLetter> letter = q.from(getEntityClass());
        q.distinct(true);
        Subquery<Long> subQ = getSubQuery(q, cb, patient);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(letter.get("localId").in(subQ));
        predicates.add(cb.notEqual(letter.get("type"), LetterType.SICK_LEAVE));
        predicates.add(cb.notEqual(letter.get("type"), LetterType.LAB_RESULT));
        if (isWithConclusion) {
            predicates.add(cb.notEqual(letter.get("summary"), ""));
        }

        if (direction != null) {
            predicates.add(cb.equal(letter.get("direction"), direction));
        }

        Set<Long> skipIds = request.getSkipIds();
        if (CollectionUtils.isNotEmpty(skipIds)) {
            predicates.add(letter.get("id").in(skipIds).not());
        }
        Set<Long> skipLocalIds = request.getSkipLocalIds();
        if (CollectionUtils.isNotEmpty(skipLocalIds)) {
            predicates.add(letter.get("localId").in(skipLocalIds).not());
        }

        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(letter.get("actionDate")), cb.desc(letter.get("localId")));

        TypedQuery<FXLetter> tq = getEntityMgr().createQuery(q);
        if (limit != null) {
            tq.setMaxResults(limit);
        }

        return tq.getResultList();
    }

    /**
     * The inherited sync returns the attached instance. documentsIndex is then copied from the
     * caller's instance, so the attached letter ends up with the value the caller set.
     */
    @Override
    public FXLetter sync(final FXLetter entity) {
        FXLetter attachedEntity = super.sync(entity);
        attachedEntity.setDocumentsIndex(entity.getDocumentsIndex());
        return attachedEntity;
    }

    /**
     * An empty list returns at once, so no IN clause is built from an empty set. A null list
     * throws. Only current letters are returned, meaning outdater and revision are both null. A
     * null direction means both directions.
     */
    @Override
    public List<FXLetter> findBySubContactsAndDirection(final List<FXSubContact> subcontacts, final LetterDirectionType direction) {
        if (subcontacts.isEmpty()) {
            return Collections.emptyList();
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLetter> q = cb.createQuery(getEntityClass());
        Root<FXLetter> subContactItem = q.from(getEntityClass());

        Set<Long> sqSubContactItemIds = getSubContactItemLocalIds(subcontacts);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(subContactItem.get("outdater")));
        predicates.add(cb.isNull(subContactItem.get("revision")));
        predicates.add(subContactItem.get("localId").in(sqSubContactItemIds));
        if (direction != null) {
            predicates.add(cb.equal(subContactItem.get("direction"), direction));
        }
        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(subContactItem.get("actionDate")), cb.desc(subContactItem.get("localId")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * index is a zero-based offset into the patient's current incoming letters, newest first.
     * Index 0 gives the most recent letter, and an index equal to getIncomingCount gives null. The
     * index must not be null, because setFirstResult unboxes it.
     */
    @Override
    public FXLetter findIncomingByIndex(final FXPatient patient, final Integer index) {

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLetter> q = cb.createQuery(getEntityClass());
        Root<FXLetter> letter = q.from(getEntityClass());

        // select only lab results whose lab request have been linked to a letter
        Subquery<Long> subQ = q.subquery(Long.class);
        // A lab-result letter is counted only if a current lab result of the same patient refers
        // to it through incomingLetter. Letters of other types pass without this check.
        Root<FXLabResult> labResult = subQ.from(FXLabResult.class);
        subQ.select(labResult.get("incomingLetter"));
        subQ.where(cb.and(cb.isNull(labResult.get("outdater")), cb.isNull(labResult.get("revision")), cb.equal(labResult.get("patient"), patient)));

        q.where(cb.and(cb.isNull(letter.get("outdater")), cb.isNull(letter.get("revision")), cb.equal(letter.get("patient"), patient),
                cb.equal(letter.get("direction"), LetterDirectionType.IN),
                cb.or(cb.notEqual(letter.get("type"), LetterType.LAB_RESULT), letter.get("localId").in(subQ))));
        q.orderBy(cb.desc(letter.get("actionDate")), cb.desc(letter.get("localId")));
        List<FXLetter> result = getEntityMgr().createQuery(q).setFirstResult(index).setMaxResults(1).getResultList();

        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }

    /**
     * This uses the same where clause as findIncomingByIndex, so valid indices run from 0 to count
     * minus 1. Change both queries together.
     */
    @Override
    public Long getIncomingCount(final FXPatient patient) {

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> q = cb.createQuery(Long.class);
        Root<FXLetter> letter = q.from(getEntityClass());

        // select only lab results whose lab request have been linked to a letter
        Subquery<Long> subQ = q.subquery(Long.class);
        Root<FXLabResult> labResult = subQ.from(FXLabResult.class);
        subQ.select(labResult.get("incomingLetter"));
        subQ.where(cb.and(cb.isNull(labResult.get("outdater")), cb.isNull(labResult.get("revision")), cb.equal(labResult.get("patient"), patient)));

        q.select(cb.count(letter.get("localId")));
        q.where(cb.and(cb.isNull(letter.get("outdater")), cb.isNull(letter.get("revision")), cb.equal(letter.get("patient"), patient),
                cb.equal(letter.get("direction"), LetterDirectionType.IN),
                cb.or(cb.notEqual(letter.get("type"), LetterType.LAB_RESULT), letter.get("localId").in(subQ))));

        return getEntityMgr().createQuery(q).getSingleResult();
    }

    /**
     * There is no outdater or revision filter and no ordering, so every stored version of a
     * matching letter comes back, in database order.
     */
    @Override
    public List<FXLetter> findByType(final FXPatient patient, final LetterType letterType) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLetter> q = cb.createQuery(getEntityClass());
        Root<FXLetter> letter = q.from(getEntityClass());
        q.where(cb.and(cb.equal(letter.get("type"), letterType), cb.equal(letter.get("patient"), patient)));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * The query is taken as a raw CriteriaQuery, so both the Object[] query and the FXLetter query
     * can attach this subquery. It selects the localIds of all of the patient's current
     * FXSubContactItem rows.
     */
    private Subquery<Long> getSubQuery(final CriteriaQuery q, final CriteriaBuilder cb, final FXPatient patient) {
        Subquery<Long> subQ = q.subquery(Long.class);
        Root<FXSubContactItem> subContactItem = subQ.from(FXSubContactItem.class);
        subQ.select(subContactItem.get("localId"));
        subQ.where(cb.and(cb.isNull(subContactItem.get("outdater")), cb.isNull(subContactItem.get("revision")), cb.equal(subContactItem.get("patient"), patient)));
        return subQ;
    }

    private Expression<Boolean> setSkipIdExpression(final PaginatedRequest request, final Root<FXLetter> letter, final CriteriaBuilder cb) {
        Set<Long> skipIds = request.getSkipIds();
        Expression<Boolean> expression = null;
        if (CollectionUtils.isNotEmpty(skipIds)) {
            expression = letter.get("id").in(skipIds).not();
        }
        return expression;
    }
}
