/*
 * Looks up parameter group entries with JPA criteria queries, always keeping only current rows
 * whose outdater and revision are both null. The entity manager and entity class come from the
 * inherited base class. findByResultCode is a one-code shortcut into findByResultCodes, which
 * joins each entry to its result entry and filters by code, patient, an optional date window and
 * an optional exclusion list. findMostRecentGroupedByResultCode runs a similar query, then keeps
 * only the first entry per code in memory.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ParameterGroupEntryDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupEntryDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class ParameterGroupEntryDaoImpl extends SubContactItemDaoImpl<FXParameterGroupEntry>
		implements ParameterGroupEntryDao {

	@Inject
	public ParameterGroupEntryDaoImpl(final FXParameterGroupEntryDao<FXParameterGroupEntry> fxDao, final PatientDao patientDao,
									  final SubContactDao subContactDao, final Context context, final Injector injector) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	@Override
	public List<FXParameterGroupEntry> findByParameterGroup(final FXParameterGroup parameterGroup) {
		// The query is filtered by parameter group only, not by patient.
		CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXParameterGroupEntry> q = cb.createQuery(this.getEntityClass());
		Root<FXParameterGroupEntry> parameterGroupEntry = q.from(this.getEntityClass());
		q.where(cb.and(
				cb.isNull(parameterGroupEntry.get("outdater")),
				cb.isNull(parameterGroupEntry.get("revision")),
				cb.equal(parameterGroupEntry.get("parameterGroup"), parameterGroup)
		));
		// Newest action date first; there is no tie-breaker, so entries sharing an action date
		// come back in database order.
		q.orderBy(cb.desc(parameterGroupEntry.get("actionDate")));
		return this.getEntityMgr().createQuery(q).getResultList();
	}

    @Override
    public List<FXParameterGroupEntry> findByResultCode(final FXPatient patient, final Long resultCodeId, final PaginatedRequest paginatedRequest) {
        // Null dates leave the action date unbounded at both ends.
        return findByResultCodes(patient, Collections.singletonList(resultCodeId), null, null, paginatedRequest);
    }

    @Override
	public List<FXParameterGroupEntry> findMostRecentGroupedByResultCode(FXPatient patient) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXParameterGroupEntry> q = cb.createQuery(getEntityClass());
		Root<FXParameterGroupEntry> parameterGroupEntry = q.from(getEntityClass());
		EntityType<FXParameterGroupEntry> FXParameterGroupEntry_ = parameterGroupEntry.getModel();
		// Inner join, so entries without a linked result entry are never returned.
		Join<FXParameterGroupEntry, FXResultEntry> resultEntryInfo =
				parameterGroupEntry.join(FXParameterGroupEntry_.getSingularAttribute("entry", FXResultEntry.class));

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.isNull(parameterGroupEntry.get("outdater")));
		predicates.add(cb.isNull(parameterGroupEntry.get("revision")));
		predicates.add(cb.equal(parameterGroupEntry.get("patient"), patient));
		predicates.add(cb.isNotNull(resultEntryInfo.get("code")));
		q.where(predicates.toArray(new Predicate[]{}));

		// The in-memory loop below keeps the first row seen for each code, so this order decides
		// which entry wins: latest actionDate, and on equal dates the highest localId.
		q.orderBy(
				cb.desc(parameterGroupEntry.get("actionDate")),
				cb.desc(parameterGroupEntry.get("localId")));

		List<FXParameterGroupEntry> rawResult = getEntityMgr().createQuery(q).getResultList();

		// Set.add returns false for a code already seen. Example: rows ordered (code 5, March),
		// (code 7, February), (code 5, January) give the March and February rows only.
		Set<Long> treatedCodes = new HashSet<>();
		List<FXParameterGroupEntry> result = new ArrayList<>();
		for (FXParameterGroupEntry rawEntry : rawResult) {
			Long code = rawEntry.getEntry().getCode();
			if (treatedCodes.add(code)) {
				result.add(rawEntry);
			}
		}
		return result;
	}

	@Override
	public List<FXParameterGroupEntry> findByResultCodes(final FXPatient patient, final List<Long> resultCodeIds,
														 final Date startDate, final Date endDate, final PaginatedRequest paginatedRequest) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXParameterGroupEntry> q = cb.createQuery(getEntityClass());
		Root<FXParameterGroupEntry> parameterGroupEntry = q.from(getEntityClass());
		EntityType<FXParameterGroupEntry> FXParameterGroupEntry_ = parameterGroupEntry.getModel();
		Join<FXParameterGroupEntry, FXResultEntry> resultEntryInfo =
				parameterGroupEntry.join(FXParameterGroupEntry_.getSingularAttribute("entry", FXResultEntry.class));

		// resultCodeIds must not be null because it is iterated; each code becomes one value of
		// the IN list.
		CriteriaBuilder.In<Long> inResultCodeIds = cb.in(resultEntryInfo.get("code"));
		for (Long resultCode : resultCodeIds) {
			inResultCodeIds.value(resultCode);
		}

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.isNull(parameterGroupEntry.get("outdater")));
		predicates.add(cb.isNull(parameterGroupEntry.get("revision")));
		predicates.add(cb.equal(parameterGroupEntry.get("patient"), patient));
		predicates.add(inResultCodeIds);
		// Together with the endDate check this forms a half-open window: startDate inclusive,
		// endDate exclusive.
		if (startDate != null) {
			predicates.add(cb.greaterThanOrEqualTo(parameterGroupEntry.get("actionDate"), startDate));
		}
		if (endDate != null) {
			predicates.add(cb.lessThan(parameterGroupEntry.get("actionDate"), endDate));
		}
		// Paging works by excluding entries the caller already holds, by server id and by local
		// id, rather than by an offset. No row limit is set here.
		if (paginatedRequest != null) {
			Set<Long> skipIds = paginatedRequest.getSkipIds();
			if (CollectionUtils.isNotEmpty(skipIds)) {
				predicates.add(parameterGroupEntry.get("id").in(skipIds).not());
			}
			Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
			if (CollectionUtils.isNotEmpty(skipLocalIds)) {
				predicates.add(parameterGroupEntry.get("localId").in(skipLocalIds).not());
			}
		}
		q.where(predicates.toArray(new Predicate[0]));

		q.orderBy(cb.desc(parameterGroupEntry.get("actionDate")));

		return getEntityMgr().createQuery(q).getResultList();
	}
}
