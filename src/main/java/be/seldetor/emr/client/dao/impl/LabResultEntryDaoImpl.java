/*
 * Reads lab result entries of a patient through JPA criteria queries and one native SQL query, and
 * links an entry to its lab result when syncing. Every criteria query keeps only entries with no
 * outdater and no revision, matches lab results by origId or localOrigId through a subquery, and
 * passes the rows through filterLatestSortOrder, which keeps one entry per pair of lab result
 * origId and result entry sort order. The code-based searches take optional date bounds, a row
 * limit and a PaginatedRequest. Entries that request skips are loaded separately, merged in before
 * that filtering and then removed again. getEntityMgr, findByIds, findByLocalIds and the
 * two-argument sync are inherited.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LabResultEntryDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.dao.FXLabResultEntryDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;
import jakarta.persistence.metamodel.EntityType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Singleton DAO for FXLabResultEntry; the extra LabResultDao it receives is only consulted by the
 * assertion in sync.
 */
@Singleton
public class LabResultEntryDaoImpl extends SubContactItemDaoImpl<FXLabResultEntry> implements LabResultEntryDao {

    /**
     * Used only inside the assert in sync, so it has no effect when assertions are disabled.
     */
    protected final LabResultDao labResultDao;

    @Inject
    public LabResultEntryDaoImpl(final FXLabResultEntryDao<FXLabResultEntry> fxDao, final PatientDao patientDao,
                    final SubContactDao subContactDao, final Context context, final LabResultDao labResultDao
                    , final Injector injector) {
        // The base class receives the FX DAO and the shared collaborators; only labResultDao is
        // kept at this level.
        super(fxDao, patientDao, subContactDao, context, injector);
        this.labResultDao = labResultDao;
    }

    /**
     * Entries with an id are grouped by computeSortOrderKey after being sorted by id descending,
     * so the first element of each group list is the highest id. The second pass keeps an entry
     * only if it is that very instance (reference equality) and preserves the input order, so the
     * caller's SQL ordering survives. Example: ids 5, 9 and 7 with lab result origId 100 and sort
     * order 2 form the group [9, 7, 5], and only 9 is returned.
     */
    protected static List<FXLabResultEntry> filterLatestSortOrder(final List<FXLabResultEntry> unfiltered) {
        // Among entries sharing the same lab result and sort order, only the one with the highest id is kept.
        // Entries without an id are always kept.
        Map<Map.Entry<Long, Integer>, List<FXLabResultEntry>> entitiesBySortOrder = unfiltered.stream()
                        .filter(entity -> entity.getId() != null).sorted((a, b) -> b.getId().compareTo(a.getId()))
                        .collect(Collectors.groupingBy(LabResultEntryDaoImpl::computeSortOrderKey));
        // Every entry with an id was grouped above, so this lookup always finds a non-empty list
        // for it.
        return unfiltered.stream().filter(e -> (e.getId() == null
                        || e == entitiesBySortOrder.get(computeSortOrderKey(e)).get(0))).collect(Collectors.toList());
    }

    /**
     * Pairs the lab result's origId with the result entry's sortOrder, so entries of different lab
     * result rows sharing one origId fall into the same group. A null origId is still a usable
     * key, but an entry without a lab result or result entry throws NullPointerException here.
     */
    protected static Map.Entry<Long, Integer> computeSortOrderKey(final FXLabResultEntry e) {
        return new AbstractMap.SimpleImmutableEntry<>(e.getLabResult().getOrigId(), e.getResultEntry().getSortOrder());
    }

    @Override
    public FXLabResultEntry sync(final FXLabResultEntry entity, final FXLabResult labResult,
                    final FXPatient patient) {
        // The lab result is set before the patient-level sync, so the entity passed on already
        // references it.
        entity.setLabResult(labResult);
        FXLabResultEntry attachedEntity = this.sync(entity, patient);
        // Checked only when assertions are enabled: the attached entry must hold exactly the
        // instance labResultDao reports as attached for this lab result.
        assert attachedEntity.getLabResult() == labResultDao.getAttached(labResult);
        return attachedEntity;
    }

    /**
     * Returns the current entries of the lab result's patient that belong to any lab result row
     * sharing its origId, or its localOrigId when origId is null, newest action date first,
     * reduced by filterLatestSortOrder.
     */
    @Override
    public List<FXLabResultEntry> findByLabResult(final FXLabResult labResult) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResultRoot = subQueryLabResult.from(FXLabResult.class);
        // The subquery yields the localId of every lab result row in the same origin group, so
        // entries linked to any of those rows match.
        subQueryLabResult.select(labResultRoot.get("localId"));

        List<Predicate> subPreds = new ArrayList<>();
        // origId takes precedence; localOrigId is used only when no origId is set.
        if (labResult.getOrigId() != null) {
            subPreds.add(cb.equal(labResultRoot.get("origId"), labResult.getOrigId()));
        } else {
            subPreds.add(cb.equal(labResultRoot.get("localOrigId"), labResult.getLocalOrigId()));
        }
        subQueryLabResult.where((subPreds.toArray(new Predicate[0])));

        List<Predicate> predicates = new ArrayList<>();
        // The patient is read from the lab result itself, so it must be set on the argument.
        predicates.add(cb.equal(labResultEntry.get("patient"), labResult.getPatient()));
        // Entries that have an outdater or a revision are excluded, leaving only current ones.
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(labResultEntry.get("labResult")
                        .get("localId")
                        .in(subQueryLabResult));

        q.where(predicates.toArray(new Predicate[0]));
        // Newest entries come first, and the filtering below keeps that order.
        q.orderBy(cb.desc(labResultEntry.get("actionDate")));

        List<FXLabResultEntry> unfiltered = getEntityMgr().createQuery(q).getResultList();
        return filterLatestSortOrder(unfiltered);
    }

    /**
     * Works like findByLabResult for several lab results at once, with the patient given
     * explicitly and ties on action date broken by ascending result entry sort order.
     */
    @Override
    public List<FXLabResultEntry> findByLabResults(final List<FXLabResult> labResults, final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResult = subQueryLabResult.from(FXLabResult.class);
        subQueryLabResult.select(labResult.get("localId"));

        // Lab results are split by the identifier they carry, then ORed in the subquery. Example:
        // one result with origId 100 and one with no origId but localOrigId 7 give orgIdList [100]
        // and localIdList [7].
        List<Long> orgIdList = labResults.stream().filter(lr -> lr.getOrigId() != null)
                        .map(lr -> lr.getOrigId()).collect(Collectors.toList());
        List<Long> localIdList = labResults.stream().filter(lr -> lr.getOrigId() == null)
                        .map(lr -> lr.getLocalOrigId()).collect(Collectors.toList());
        subQueryLabResult
                        .where(cb.or(labResult.get("origId").in(orgIdList),
                                        labResult.get("localOrigId").in(localIdList)));

        EntityType<FXLabResultEntry> fxLabResultEntry = labResultEntry.getModel();
        // This inner join exists for ordering by sortOrder, and it also drops entries that have no
        // result entry.
        Join<FXLabResultEntry, FXResultEntry> resultEntryInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("resultEntry", FXResultEntry.class));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(labResultEntry.get("patient"), patient));
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(labResultEntry.get("labResult")
                        .get("localId")
                        .in(subQueryLabResult));

        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(labResultEntry.get("actionDate")),
                        cb.asc(resultEntryInfo.get("sortOrder")));

        List<FXLabResultEntry> unfiltered = getEntityMgr().createQuery(q).getResultList();
        return filterLatestSortOrder(unfiltered);
    }

    /**
     * Single-code shortcut with no date bounds and no row limit; pagination still applies.
     */
    @Override
    public List<FXLabResultEntry> findByResultCode(final FXPatient patient, final Long resultCodeId,
                    final PaginatedRequest paginatedRequest) {
        return findByResultCodes(patient, Collections.singletonList(resultCodeId), null, null, paginatedRequest,
                        null);
    }

    /**
     * Finds current entries of the patient whose result entry code is in resultCodeIds and whose
     * lab result shares its origId with a current lab result of the same patient. The date bounds,
     * the skip sets and the limit narrow the result further.
     */
    @Override
    public List<FXLabResultEntry> findByResultCodes(final FXPatient patient, final List<Long> resultCodeIds,
                    final Date startDate, final Date endDate, final PaginatedRequest paginatedRequest,
                    final Integer limit) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        EntityType<FXLabResultEntry> fxLabResultEntry = labResultEntry.getModel();
        Join<FXLabResultEntry, FXResultEntry> resultEntryInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("resultEntry", FXResultEntry.class));
        Join<FXLabResultEntry, FXLabResult> labResultInfo = labResultEntry.join(
                        fxLabResultEntry.getSingularAttribute("labResult",
                                        FXLabResult.class));

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResult = subQueryLabResult.from(FXLabResult.class);
        // Selects the origIds of the patient's lab results that have neither an outdater nor a
        // revision. An entry matches through its own lab result's origId, so it may hang off an
        // older row of that same origin.
        subQueryLabResult.select(labResult.get("origId"));
        subQueryLabResult.where(cb.isNull(labResult.get("outdater")),
                        cb.isNull(labResult.get("revision")),
                        cb.equal(labResult.get("patient"), patient));

        CriteriaBuilder.In<Long> inResultCodeIds = cb.in(resultEntryInfo.get("code"));
        // Each code becomes one value of the IN predicate.
        resultCodeIds.forEach(resultCode -> inResultCodeIds.value(resultCode));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(cb.equal(labResultEntry.get("patient"), patient));
        predicates.add(inResultCodeIds);

        // startDate is inclusive and endDate exclusive. For example, bounds of 1 March 00:00 and 2
        // March 00:00 keep only action dates within 1 March.
        if (startDate != null) {
            predicates.add(cb.greaterThanOrEqualTo(labResultEntry.get("actionDate"),
                            startDate));
        }
        if (endDate != null) {
            predicates.add(cb.lessThan(labResultEntry.get("actionDate"),
                            endDate));
        }
        // Ties the entry to the current origin group selected by the subquery.
        predicates.add(labResultInfo.get("origId").in(subQueryLabResult));

        final Set<FXLabResultEntry> skipped;
        // Skipped entries are excluded from the query but still loaded, because they must take
        // part in filterLatestSortOrder below.
        if (paginatedRequest != null) {
            Set<Long> skipIds = paginatedRequest.getSkipIds();
            Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
            // Both skip sets must be non-null, as their sizes are read without a check.
            skipped = new HashSet<>(skipIds.size() + skipLocalIds.size());
            if (!skipIds.isEmpty()) {
                predicates.add(labResultEntry.get("id").in(skipIds).not());
                // The skipped entries are loaded by id here and by local id below, and both go
                // into one set.
                skipped.addAll(findByIds(skipIds));
            }
            if (!skipLocalIds.isEmpty()) {
                predicates.add(labResultEntry.get("localId").in(skipLocalIds).not());
                skipped.addAll(findByLocalIds(skipLocalIds));
            }
        } else {
            skipped = null;
        }

        q.where(predicates.toArray(new Predicate[0]));
        // Ordering by id after action date gives entries with the same date a fixed order across
        // calls, which the limit and the skip lists rely on.
        q.orderBy(cb.desc(labResultEntry.get("actionDate")),
                        cb.desc(labResultEntry.get("id")));

        final TypedQuery<FXLabResultEntry> query = getEntityMgr().createQuery(q);
        // The limit caps rows before the in-memory filtering, so fewer than limit entries can be
        // returned.
        if (limit != null) {
            query.setMaxResults(limit);
        }

        List<FXLabResultEntry> unfiltered = query.getResultList();
        // Merging the skipped entries lets a newer entry already returned earlier suppress an
        // older one with the same key, and the skipped entries are removed afterwards. Example: an
        // earlier call returned id 9 (origId 100, sort order 2), so skipIds is {9}. Here id 5 with
        // the same key loses to 9, then 9 is dropped, leaving neither.
        if (skipped != null) {
            List<FXLabResultEntry> all = Stream.concat(unfiltered.stream(), skipped.stream())
                            .collect(Collectors.toList());
            List<FXLabResultEntry> filtered = filterLatestSortOrder(all);
            return filtered.stream().filter(e -> !skipped.contains(e)).collect(Collectors.toList());
        }
        // Without a PaginatedRequest the rows are filtered directly.
        return filterLatestSortOrder(unfiltered);
    }

    /**
     * Same as findByResultCodes, except that codes are matched against the externalCodeValue of
     * the result entry's custom code.
     */
    @Override
    public List<FXLabResultEntry> findByCustomResultCodes(final FXPatient patient, final List<String> resultCodeValues,
                    final Date startDate, final Date endDate, final PaginatedRequest paginatedRequest,
                    final Integer limit) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        EntityType<FXLabResultEntry> fxLabResultEntry = labResultEntry.getModel();
        Join<FXLabResultEntry, FXResultEntry> resultEntryInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("resultEntry", FXResultEntry.class));
        Join<FXLabResultEntry, FXLabResult> labResultInfo = labResultEntry.join(
                        fxLabResultEntry.getSingularAttribute("labResult",
                                        FXLabResult.class));
        // Inner join on customCode, so result entries without a custom code never match.
        Join<FXResultEntry, FXCustomResultCode> customResultCode = resultEntryInfo
                        .join("customCode");

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResult = subQueryLabResult.from(FXLabResult.class);
        subQueryLabResult.select(labResult.get("origId"));
        subQueryLabResult.where(cb.isNull(labResult.get("outdater")),
                        cb.isNull(labResult.get("revision")),
                        cb.equal(labResult.get("patient"), patient));

        CriteriaBuilder.In<String> inResultCodeIds = cb
                        .in(customResultCode.get("externalCodeValue"));
        resultCodeValues.forEach(resultCode -> inResultCodeIds.value(resultCode));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(cb.equal(labResultEntry.get("patient"), patient));
        predicates.add(inResultCodeIds);

        if (startDate != null) {
            predicates.add(cb.greaterThanOrEqualTo(labResultEntry.get("actionDate"),
                            startDate));
        }
        if (endDate != null) {
            predicates.add(cb.lessThan(labResultEntry.get("actionDate"),
                            endDate));
        }
        // Same origId membership test as in findByResultCodes, written through cb.in.
        predicates.add(cb.in(labResultInfo.get("origId")).value(subQueryLabResult));

        final Set<FXLabResultEntry> skipped;
        if (paginatedRequest != null) {
            Set<Long> skipIds = paginatedRequest.getSkipIds();
            Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
            skipped = new HashSet<>(skipIds.size() + skipLocalIds.size());
            if (!skipIds.isEmpty()) {
                // cb.not over the IN predicate excludes the same rows as calling not() on it.
                predicates.add(cb.not(labResultEntry.get("id").in(skipIds)));
                skipped.addAll(findByIds(skipIds));
            }
            if (!skipLocalIds.isEmpty()) {
                predicates.add(cb.not(labResultEntry.get("localId").in(skipLocalIds)));
                skipped.addAll(findByLocalIds(skipLocalIds));
            }
        } else {
            skipped = null;
        }

        // cb.and combines the predicates just as passing the array to where would.
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        q.orderBy(cb.desc(labResultEntry.get("actionDate")),
                        cb.desc(labResultEntry.get("id")));

        final TypedQuery<FXLabResultEntry> query = getEntityMgr().createQuery(q);
        if (limit != null) {
            query.setMaxResults(limit);
        }
        List<FXLabResultEntry> unfiltered = query.getResultList();
        // Skipped entries are merged and then removed for the same reason as in findByResultCodes.
        if (skipped != null) {
            List<FXLabResultEntry> all = Stream.concat(unfiltered.stream(), skipped.stream())
                            .collect(Collectors.toList());
            List<FXLabResultEntry> filtered = filterLatestSortOrder(all);
            return filtered.stream().filter(e -> !skipped.contains(e)).collect(Collectors.toList());
        }
        return filterLatestSortOrder(unfiltered);
    }

    /**
     * Returns, for each result code, the latest current entry of the patient whose result entry is
     * an FXResultValue. Only entries of lab results sharing an origId with a current lab result of
     * the patient are considered.
     */
    @Override
    public List<FXLabResultEntry> findMostRecentGroupedByResultCode(final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        EntityType<FXLabResultEntry> fxLabResultEntry = labResultEntry.getModel();
        Join<FXLabResultEntry, FXResultEntry> resultEntryInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("resultEntry", FXResultEntry.class));
        Join<FXLabResultEntry, FXLabResult> labResultInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("labResult", FXLabResult.class));

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResult = subQueryLabResult.from(FXLabResult.class);
        subQueryLabResult.select(labResult.get("origId"));
        subQueryLabResult.where(cb.isNull(labResult.get("outdater")),
                        cb.isNull(labResult.get("revision")),
                        cb.equal(labResult.get("patient"), patient));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(cb.equal(labResultEntry.get("patient"), patient));
        // Entries without a code are excluded, so every code grouped below is non-null.
        predicates.add(cb.isNotNull(resultEntryInfo.get("code")));
        predicates.add(labResultInfo.get("origId").in(subQueryLabResult));

        q.where(predicates.toArray(new Predicate[0]));
        // Sort by actionDate, then by local id, so among entries with the same action date the one with the
        // highest local id comes first.
        q.orderBy(cb.desc(labResultEntry.get("actionDate")),
                        cb.desc(labResultEntry.get("localId")));

        // Keep only the most recent entry per result code, in memory.
        List<FXLabResultEntry> rawResult = filterLatestSortOrder(
                        getEntityMgr().createQuery(q).getResultList());
        // Set.add returns false for a code already seen, which is how later entries of that code
        // are skipped.
        Set<Long> treatedCodes = new HashSet<>();
        List<FXLabResultEntry> result = new ArrayList<>();
        // rawResult still follows the date and localId ordering, because filterLatestSortOrder
        // keeps the input order.
        for (FXLabResultEntry rawEntry : rawResult) {
            Long code = rawEntry.getResultEntry().getCode();
            // Result entries of other types are never returned, even when they carry a code.
            if (rawEntry.getResultEntry() instanceof FXResultValue) {
                if (treatedCodes.add(code)) {
                    // The first entry seen for a result code is the latest one, given the ordering by date.
                    result.add(rawEntry);
                }
            }
        }

        return result;
    }

    /**
     * Returns the distinct calendar days, latest first, on which current entries of the patient
     * have one of the given result codes, capped at limit days.
     */
    @Override
    public List<Date> findDistinctDates(final FXPatient patient, final List<Long> resultCodeIds, final Integer limit) {
        // An empty code list would produce an empty IN clause, so the method returns early without
        // running a query.
        if (resultCodeIds.isEmpty()) {
            return new ArrayList<>();
        }
        // One placeholder per result code, so that each code is bound separately.
        String codePlaceholders = resultCodeIds.stream().map(id -> "?").collect(Collectors.joining(","));
        // The native SQL joins the entry to its subcontact item row for patient, revision and
        // outdater, and to its result entry for the code. The lab result's own status is not
        // checked here. Casting actionDate to DATE makes several entries on one day collapse into
        // a single row.
        Query query = getEntityMgr().createNativeQuery(
                        "SELECT DISTINCT CAST(actionDate as DATE) from LABRESULTENTRY e"
                                        + " JOIN SUBCONTACTITEM sci ON sci.LOCALID = e.LOCALID"
                                        + " JOIN RESULTENTRY re ON e.RESULTENTRY_LOCALID = re.LOCALID"
                                        + " WHERE sci.patient_localid = ?"
                                        + " AND sci.revision is null"
                                        + " AND sci.outdater_localid is null AND re.`code` in ("
                                        + codePlaceholders + ")"
                                        + " ORDER BY cast(actionDate as DATE) DESC");
        // Parameter 1 is the patient's localId, and the codes follow from 2 in list order. For
        // codes [11, 12] the placeholders are "?,?" and bind to parameters 2 and 3.
        query.setParameter(1, patient.getLocalId());
        for (int i = 0; i < resultCodeIds.size(); i++) {
            query.setParameter(i + 2, resultCodeIds.get(i));
        }
        if (limit != null) {
            // The limit counts distinct dates, since DISTINCT and ORDER BY shape the rows it caps.
            query.setMaxResults(limit);
        }

        return query.getResultList();
    }

    /**
     * Returns current entries of the patient with one of the given codes whose lab result row
     * shares an origId, or a localOrigId when origId is null, with one of the given lab results.
     * No ORDER BY is set, so the database decides the order before filtering.
     */
    @Override
    public List<FXLabResultEntry> findByResultCodesAndLabResults(final FXPatient patient,
                    final List<Long> resultCodeIds, final List<FXLabResult> labResults) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        EntityType<FXLabResultEntry> fxLabResultEntry = labResultEntry.getModel();
        Join<FXLabResultEntry, FXResultEntry> resultEntryInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("resultEntry", FXResultEntry.class));

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResultRoot = subQueryLabResult.from(FXLabResult.class);
        subQueryLabResult.select(labResultRoot.get("localId"));

        CriteriaBuilder.In<Long> inLabResultLocalOrigIds = cb.in(labResultRoot.get("localOrigId"));

        CriteriaBuilder.In<Long> inLabResultOrigIds = cb.in(labResultRoot.get("origId"));

        // Each lab result contributes exactly one value: its origId when set, otherwise its
        // localOrigId.
        labResults.forEach(labResult -> {
            if (labResult.getOrigId() != null) {
                inLabResultOrigIds.value(labResult.getOrigId());
            } else {
                inLabResultLocalOrigIds.value(labResult.getLocalOrigId());
            }
        });
        // The two IN lists are ORed, so a row matches by either identifier.
        subQueryLabResult.where(cb.or(inLabResultOrigIds, inLabResultLocalOrigIds));

        CriteriaBuilder.In<Long> inResultCodeIds = cb.in(resultEntryInfo.get("code"));
        resultCodeIds.forEach(resultCode -> inResultCodeIds.value(resultCode));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(cb.equal(labResultEntry.get("patient"), patient));
        predicates.add(inResultCodeIds);
        predicates.add(labResultEntry.get("labResult")
                        .get("localId")
                        .in(subQueryLabResult));

        q.where(predicates.toArray(new Predicate[0]));

        return filterLatestSortOrder(getEntityMgr().createQuery(q).getResultList());
    }

    /**
     * Same as findByResultCodesAndLabResults, except codes are matched against the custom code's
     * externalCodeValue, which requires the result entry to have a custom code.
     */
    @Override
    public List<FXLabResultEntry> findByCustomResultCodesAndLabResults(final FXPatient patient,
                    final List<String> resultCodeValues, final List<FXLabResult> labResults) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXLabResultEntry> q = cb.createQuery(getEntityClass());
        Root<FXLabResultEntry> labResultEntry = q.from(getEntityClass());

        EntityType<FXLabResultEntry> fxLabResultEntry = labResultEntry.getModel();

        Join<FXLabResultEntry, FXResultEntry> resultEntryInfo = labResultEntry.join(fxLabResultEntry
                        .getSingularAttribute("resultEntry", FXResultEntry.class));
        Join<FXResultEntry, FXCustomResultCode> customResultCode = resultEntryInfo
                        .join("customCode");

        Subquery<Long> subQueryLabResult = q.subquery(Long.class);
        Root<FXLabResult> labResultRoot = subQueryLabResult.from(FXLabResult.class);
        subQueryLabResult.select(labResultRoot.get("localId"));

        CriteriaBuilder.In<Long> inLabResultLocalOrigIds = cb.in(labResultRoot.get("localOrigId"));

        CriteriaBuilder.In<Long> inLabResultOrigIds = cb.in(labResultRoot.get("origId"));

        labResults.forEach(labResult -> {
            if (labResult.getOrigId() != null) {
                inLabResultOrigIds.value(labResult.getOrigId());
            } else {
                inLabResultLocalOrigIds.value(labResult.getLocalOrigId());
            }
        });
        subQueryLabResult.where(cb.or(inLabResultOrigIds, inLabResultLocalOrigIds));

        CriteriaBuilder.In<String> inResultCodeIds = cb
                        .in(customResultCode.get("externalCodeValue"));
        resultCodeValues.forEach(resultCode -> inResultCodeIds.value(resultCode));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(labResultEntry.get("outdater")));
        predicates.add(cb.isNull(labResultEntry.get("revision")));
        predicates.add(cb.equal(labResultEntry.get("patient"), patient));
        predicates.add(inResultCodeIds);
        predicates.add(labResultEntry.get("labResult")
                        .get("localId")
                        .in(subQueryLabResult));

        q.where(predicates.toArray(new Predicate[0]));

        // As in findByResultCodesAndLabResults, the rows are unordered before filtering.
        return filterLatestSortOrder(getEntityMgr().createQuery(q).getResultList());
    }

}
