/*
 * Queries treatment entities for a patient through JPA criteria, on top of the generic sub-contact
 * item DAO it extends. The overview lookup runs up to two queries made by one shared builder. The
 * first fetches the PASSIVE treatments, or those of the requested status. With no status given, a
 * second query fetches every other status, and the two lists are joined under one overall limit.
 * The code lookup matches MEDIDOC codes only, and both lookups keep just the rows whose outdater
 * and revision are unset.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.TreatmentDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.CodeType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.dao.FXTreatmentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class TreatmentDaoImpl extends SubContactItemDaoImpl<FXTreatment> implements TreatmentDao {

	@Inject
	public TreatmentDaoImpl(final FXTreatmentDao<FXTreatment> fxDao, final PatientDao patientDao, final SubContactDao subContactDao, final Context context, final Injector injector) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	@Override
	public List<FXTreatment> findByPatientForOverview(final FXPatient patient, final StatusType status, final PaginatedRequest request, final Integer limit) {
		// without a given status, the PASSIVE treatments are fetched first
		CriteriaQuery<FXTreatment> queryPassiveRelevant = buildQueryForOverview(patient, status == null ? StatusType.PASSIVE : status, request);
		TypedQuery<FXTreatment> tqPassiveRelevant = getEntityMgr().createQuery(queryPassiveRelevant);

		if (limit != null) {
			tqPassiveRelevant.setMaxResults(limit);
		}

		List<FXTreatment> treatments = tqPassiveRelevant.getResultList();

		// if no status given, get the non-PASSIVE ones also
		if (status == null) {
			CriteriaQuery<FXTreatment> query = buildQueryForOverview(patient, null, request);
			TypedQuery<FXTreatment> tq = getEntityMgr().createQuery(query);

			// max values, get the difference (or nothing)
			if (limit != null) {
				// The second query only gets the room the first one left: with limit 10 and 4
				// PASSIVE rows found, it is capped at 6. When the first query already returned 10
				// or more, 0 is passed rather than a negative number.
				tq.setMaxResults(treatments.size() < limit ? limit - treatments.size() : 0);
			}

			// The non-PASSIVE rows are appended after the PASSIVE ones, so that order holds across
			// the two queries, and the same request skip sets apply to both.
			treatments.addAll(tq.getResultList());
		}

		return treatments;
	}

	@Override
	public List<FXTreatment> findByCodes(final FXPatient patient, final Collection<EnrollmentCodeToThesaurusCodes> codes) {
		// Only the MEDIDOC codes among the enrollment mappings are matched; when there are none,
		// an immutable empty list is returned and no query runs.
		Collection<String> mediDocCodes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.MEDIDOC, codes);
		if (CollectionUtils.isEmpty(mediDocCodes)) {
			return Collections.emptyList();
		}

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXTreatment> q = cb.createQuery(getEntityClass());
		Root<FXTreatment> treatment = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.isNull(treatment.get("outdater")));
		predicates.add(cb.isNull(treatment.get("revision")));
		predicates.add(cb.equal(treatment.get("patient"), patient));
		predicates.add(treatment.get("medidocCode").in(mediDocCodes));

		q.where(predicates.toArray(new Predicate[0]));

		// Newest action date comes first, and a descending localId breaks ties between treatments
		// on the same date.
		q.orderBy(cb.desc(treatment.get("actionDate")), cb.desc(treatment.get("localId")));

		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * Builds the shared overview query, and request must not be null because its skip sets are
	 * read. A null status selects every status except PASSIVE, which keeps the second overview
	 * query from returning the PASSIVE rows a second time.
	 */
	private CriteriaQuery<FXTreatment> buildQueryForOverview(final FXPatient patient, final StatusType status, final PaginatedRequest request) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXTreatment> query = builder.createQuery(getEntityClass());
		Root<FXTreatment> from = query.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(builder.equal(from.get("patient"), patient));
		predicates.add(builder.isNull(from.get("revision")));
		predicates.add(builder.isNull(from.get("outdater")));

		// Rows whose id or localId appears in the request's skip sets are excluded; each filter is
		// added only when its set is non-empty.
		Set<Long> skipIds = request.getSkipIds();
		if (CollectionUtils.isNotEmpty(skipIds)) {
			predicates.add(from.get("id").in(skipIds).not());
		}

		Set<Long> skipLocalIds = request.getSkipLocalIds();
		if (CollectionUtils.isNotEmpty(skipLocalIds)) {
			predicates.add(from.get("localId").in(skipLocalIds).not());
		}

		if (status != null) {
			predicates.add(builder.equal(from.get("status"), status));

			query.where(predicates.toArray(new Predicate[0]));
			query.orderBy(builder.desc(from.get("actionDate")));
		} else {
			predicates.add(builder.notEqual(from.get("status"), StatusType.PASSIVE));

			query.where(predicates.toArray(new Predicate[0]));
			// Without a fixed status, rows are grouped by ascending status and then ordered newest
			// action date first.
			query.orderBy(builder.asc(from.get("status")), builder.desc(from.get("actionDate")));
		}

		query.distinct(true);
		return query;
	}

}
