/*
 * Looks up one patient's lab results with JPA criteria queries, always keeping only rows whose
 * outdater and revision are both null and ordering them newest first by actionDate, then
 * requestDate. The entity manager and entity class come from the SubContactItemDaoImpl base, which
 * receives every collaborator through the constructor. findByIndex and getCount share one filter,
 * so together they let a caller step through results by position. The list queries page by leaving
 * out rows the caller already holds, listed in the request's skipIds and skipLocalIds, and cap the
 * size with an optional limit. The two code searches use a subquery that collects the origId of
 * lab results having a matching entry, then return the rows that share one of those origIds and
 * pass the outer filters.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.dao.FXLabResultDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class LabResultDaoImpl extends SubContactItemDaoImpl<FXLabResult> implements LabResultDao {

	/**
	 * All collaborators are handed straight to the superclass; this class keeps no state of its
	 * own, so the single instance can serve every call.
	 */
	@Inject
	public LabResultDaoImpl(final FXLabResultDao<FXLabResult> fxDao, final PatientDao patientDao, final SubContactDao subContactDao, final Context context,
			final Injector injector) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	/**
	 * Gets the row at the zero-based position index in newest-first order by setting the query
	 * offset to index and fetching one row; with three matching rows, index 0 gives the latest,
	 * index 2 the oldest, and index 3 gives null. A null index fails on unboxing to the int
	 * offset.
	 */
	@Override
	public FXLabResult findByIndex(final FXPatient patient, final Integer index) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLabResult> q = cb.createQuery(getEntityClass());
		Root<FXLabResult> patientRecordItem = q.from(getEntityClass());
		q.where(cb.and(
			cb.isNull(patientRecordItem.get("outdater")),
			cb.isNull(patientRecordItem.get("revision")),
			cb.equal(patientRecordItem.get("patient"), patient)
			));
		// requestDate only breaks ties between equal actionDate values, which keeps positions
		// stable when several results share an action date.
		q.orderBy(
			cb.desc(patientRecordItem.get("actionDate")),
			cb.desc(patientRecordItem.get("requestDate"))
			);
		List<FXLabResult> result = getEntityMgr()
			.createQuery(q)
			.setFirstResult(index)
			.setMaxResults(1)
			.getResultList();
		if (CollectionUtils.isNotEmpty(result)) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * Counts exactly the rows findByIndex walks, so the valid indexes for the same patient are 0
	 * to the count minus one.
	 */
	@Override
	public Long getCount(final FXPatient patient) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Long> q = cb.createQuery(Long.class);
		Root<FXLabResult> patientRecordItem = q.from(getEntityClass());
		q.select(cb.count(patientRecordItem));
		q.where(cb.and(
			cb.isNull(patientRecordItem.get("outdater")),
			cb.isNull(patientRecordItem.get("revision")),
			cb.equal(patientRecordItem.get("patient"), patient)
			));
		return getEntityMgr()
			.createQuery(q)
			.getSingleResult();
	}

	/**
	 * The request must be non-null because its skip sets are read without a check. A null limit
	 * returns every remaining row.
	 */
	@Override
	public List<FXLabResult> findImmediateByPatient(final FXPatient patient, final PaginatedRequest request, final Integer limit) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLabResult> query = builder.createQuery(getEntityClass());
		Root<FXLabResult> from = query.from(getEntityClass());
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(builder.equal(from.get("patient"), patient));
		predicates.add(builder.isNull(from.get("revision")));
		predicates.add(builder.isNull(from.get("outdater")));
		// A NOT IN predicate is added only for a non-empty set, so no empty IN list ever reaches
		// the query. Skip ids are matched against id and skip local ids against localId.
		Set<Long> skipIds = request.getSkipIds();
		if (CollectionUtils.isNotEmpty(skipIds)) {
			predicates.add(from.get("id").in(skipIds).not());
		}
		Set<Long> skipLocalIds = request.getSkipLocalIds();
		if (CollectionUtils.isNotEmpty(skipLocalIds)) {
			predicates.add(from.get("localId").in(skipLocalIds).not());
		}
		query.where(predicates.toArray(new Predicate[0]));
		query.orderBy(
			builder.desc(from.get("actionDate")),
			builder.desc(from.get("requestDate"))
			);
		TypedQuery<FXLabResult> tq = getEntityMgr().createQuery(query);
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * Same query as the overload above, plus an equality filter on reviewState; a null reviewState
	 * adds no filter and gives the same rows as that overload.
	 */
	@Override
	public List<FXLabResult> findImmediateByPatient(final FXPatient patient, final PaginatedRequest request, final LabResultStatusType reviewState,
			final Integer limit) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLabResult> query = builder.createQuery(getEntityClass());
		Root<FXLabResult> from = query.from(getEntityClass());
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(builder.equal(from.get("patient"), patient));
		predicates.add(builder.isNull(from.get("revision")));
		predicates.add(builder.isNull(from.get("outdater")));
		if (reviewState != null) {
			predicates.add(builder.equal(from.get("reviewState"), reviewState));
		}
		Set<Long> skipIds = request.getSkipIds();
		if (CollectionUtils.isNotEmpty(skipIds)) {
			predicates.add(from.get("id").in(skipIds).not());
		}
		Set<Long> skipLocalIds = request.getSkipLocalIds();
		if (CollectionUtils.isNotEmpty(skipLocalIds)) {
			predicates.add(from.get("localId").in(skipLocalIds).not());
		}
		query.where(predicates.toArray(new Predicate[0]));
		query.orderBy(
			builder.desc(from.get("actionDate")),
			builder.desc(from.get("requestDate"))
			);
		TypedQuery<FXLabResult> tq = getEntityMgr().createQuery(query);
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * When isWithConclusion is set, rows whose conclusion equals the empty string are dropped.
	 * Under SQL comparison rules a row with a null conclusion also fails the not-equal test and is
	 * dropped.
	 */
	@Override
	public List<FXLabResult> findAllByPatient(final FXPatient patient, final PaginatedRequest request, final Integer limit, final boolean isWithConclusion) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLabResult> query = builder.createQuery(getEntityClass());
		Root<FXLabResult> from = query.from(getEntityClass());
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(builder.equal(from.get("patient"), patient));
		predicates.add(builder.isNull(from.get("revision")));
		predicates.add(builder.isNull(from.get("outdater")));
		if (isWithConclusion) {
			predicates.add(builder.notEqual(from.get("conclusion"), ""));
		}
		// As in findImmediateByPatient, the request is read without a null check here.
		Set<Long> skipIds = request.getSkipIds();
		if (CollectionUtils.isNotEmpty(skipIds)) {
			predicates.add(from.get("id").in(skipIds).not());
		}
		Set<Long> skipLocalIds = request.getSkipLocalIds();
		if (CollectionUtils.isNotEmpty(skipLocalIds)) {
			predicates.add(from.get("localId").in(skipLocalIds).not());
		}
		query.where(predicates.toArray(new Predicate[0]));
		query.orderBy(
			builder.desc(from.get("actionDate")),
			builder.desc(from.get("requestDate"))
			);
		TypedQuery<FXLabResult> tq = getEntityMgr().createQuery(query);
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * Runs in two stages. The subquery finds lab results with a matching result code, and the
	 * outer query returns the rows sharing their origId that pass the date, skip and patient
	 * filters.
	 */
	@Override
	public List<FXLabResult> findByResultCodes(final FXPatient patient, final List<Long> resultCodeIds, final Date startDate, final Date endDate,
			final PaginatedRequest request, final Integer limit) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLabResult> query = builder.createQuery(getEntityClass());
		// The subquery keeps lab results of this patient with no outdater whose entries belong to
		// the same patient, have no outdater or revision, and point to a result entry whose code
		// is in resultCodeIds. It does not test the lab result's own revision, so a match on any
		// row with a given origId qualifies that origId.
		Subquery<Long> subQueryLabResult = query.subquery(Long.class);
		Root<FXLabResult> labResult = subQueryLabResult.from(FXLabResult.class);

		// These are inner joins, so a lab result with no entries, or an entry with no result
		// entry, can never match.
		Join<FXLabResult, FXLabResultEntry> labResultEntries = labResult.join("labResultEntries");
		Join<FXLabResultEntry, FXResultEntry> resultEntry = labResultEntries.join("resultEntry");

		List<Predicate> subPredicates = new ArrayList<>();
		subPredicates.add(builder.isNull(labResult.get("outdater")));
		subPredicates.add(builder.equal(labResult.get("patient"), patient));
		subPredicates.add(builder.equal(labResultEntries.get("patient"), patient));
		subPredicates.add(builder.isNull(labResultEntries.get("outdater")));
		subPredicates.add(builder.isNull(labResultEntries.get("revision")));
		subPredicates.add(resultEntry.get("code").in(resultCodeIds));

		subQueryLabResult.where(subPredicates.toArray(new Predicate[0]));
		subQueryLabResult.select(labResult.get("origId")).distinct(true);

		Root<FXLabResult> from = query.from(getEntityClass());
		List<Predicate> predicates = new ArrayList<>();
		// The range is half-open: a start of 10:00 and an end of 11:00 include an actionDate of
		// 10:00 but not one of 11:00. Either bound may be null to leave that side open.
		if (startDate != null) {
			predicates.add(builder.greaterThanOrEqualTo(from.get("actionDate"), startDate));
		}
		if (endDate != null) {
			predicates.add(builder.lessThan(from.get("actionDate"), endDate));
		}
		// Unlike the patient list queries, a null request is accepted here and simply skips
		// nothing.
		if (request != null) {
			Set<Long> skipIds = request.getSkipIds();
			if (CollectionUtils.isNotEmpty(skipIds)) {
				predicates.add(from.get("id").in(skipIds).not());
			}
			Set<Long> skipLocalIds = request.getSkipLocalIds();
			if (CollectionUtils.isNotEmpty(skipLocalIds)) {
				predicates.add(from.get("localId").in(skipLocalIds).not());
			}
		}
		predicates.add(builder.isNull(from.get("outdater")));
		predicates.add(builder.isNull(from.get("revision")));
		predicates.add(builder.equal(from.get("patient"), patient));
		// This predicate links the outer row to the subquery result. The outer row must itself
		// have null revision and outdater, so only such rows come back, even when the code was
		// matched through another row with the same origId.
		predicates.add(from.get("origId").in(subQueryLabResult));
		query.where(predicates.toArray(new Predicate[0]));

		query.orderBy(
			builder.desc(from.get("actionDate")),
			builder.desc(from.get("requestDate"))
			);
		// distinct(true) makes each lab result appear once in the list that is returned.
		query.distinct(true);
		TypedQuery<FXLabResult> tq = getEntityMgr().createQuery(query);
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * Works like findByResultCodes but matches the strings in codeValues against externalCodeValue
	 * of the result entry's customCode. Because customCode is also an inner join, entries whose
	 * result entry has no custom code never match.
	 */
	@Override
	public List<FXLabResult> findByCustomResultValues(final FXPatient patient, final List<String> codeValues, final Date startDate, final Date endDate,
			final PaginatedRequest request, final Integer limit) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLabResult> query = builder.createQuery(getEntityClass());
		Subquery<Long> subQueryLabResult = query.subquery(Long.class);
		Root<FXLabResult> labResult = subQueryLabResult.from(FXLabResult.class);

		Join<FXLabResult, FXLabResultEntry> labResultEntries = labResult.join("labResultEntries");
		Join<FXLabResultEntry, FXResultEntry> resultEntry = labResultEntries.join("resultEntry");
		Join<FXResultEntry, FXCustomResultCode> customResultCode = resultEntry.join("customCode");

		List<Predicate> subPredicates = new ArrayList<>();
		subPredicates.add(builder.isNull(labResult.get("outdater")));
		subPredicates.add(builder.equal(labResult.get("patient"), patient));
		subPredicates.add(builder.equal(labResultEntries.get("patient"), patient));
		subPredicates.add(builder.isNull(labResultEntries.get("outdater")));
		subPredicates.add(builder.isNull(labResultEntries.get("revision")));
		// This filter replaces the code id filter of findByResultCodes. Every other subquery
		// condition is the same in both methods.
		subPredicates.add(customResultCode.get("externalCodeValue").in(codeValues));

		subQueryLabResult.where(subPredicates.toArray(new Predicate[0]));
		subQueryLabResult.select(labResult.get("origId")).distinct(true);

		Root<FXLabResult> from = query.from(getEntityClass());
		List<Predicate> predicates = new ArrayList<>();
		if (startDate != null) {
			predicates.add(builder.greaterThanOrEqualTo(from.get("actionDate"), startDate));
		}
		if (endDate != null) {
			predicates.add(builder.lessThan(from.get("actionDate"), endDate));
		}
		if (request != null) {
			Set<Long> skipIds = request.getSkipIds();
			if (CollectionUtils.isNotEmpty(skipIds)) {
				predicates.add(from.get("id").in(skipIds).not());
			}
			Set<Long> skipLocalIds = request.getSkipLocalIds();
			if (CollectionUtils.isNotEmpty(skipLocalIds)) {
				predicates.add(from.get("localId").in(skipLocalIds).not());
			}
		}
		predicates.add(builder.isNull(from.get("outdater")));
		predicates.add(builder.isNull(from.get("revision")));
		predicates.add(builder.equal(from.get("patient"), patient));
		predicates.add(from.get("origId").in(subQueryLabResult));
		query.where(predicates.toArray(new Predicate[0]));

		query.orderBy(
			builder.desc(from.get("actionDate")),
			builder.desc(from.get("requestDate"))
			);
		query.distinct(true);
		TypedQuery<FXLabResult> tq = getEntityMgr().createQuery(query);
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}
}
