/*
 * Queries a patient's medical intolerance records with JPA criteria queries, building on the
 * generic risk DAO for the entity manager, the entity class and the journal join helpers. One
 * query returns journal rows of localId and actionDate, split by certitude into an allergy set or
 * a non-allergy set, and applies a journal search request's filters and skip lists. Two other
 * queries return the intolerance entities that match a list of substance ids or hierarchy ids.
 * Every query is limited to one patient and sorted with the newest actionDate first.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MedicalIntoleranceDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXMedicalIntoleranceDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class MedicalIntoleranceDaoImpl extends GenericRiskDaoImpl<FXMedicalIntolerance> implements
		MedicalIntoleranceDao {

	/**
	 * These are the attribute names used in the IN filters of findBySubstances and
	 * findByHierarchies.
	 */
	private static final String SUBSTANCE_ID = "substanceId";
	private static final String HIERARCHY_ID = "hierarchyId";

	@Inject
	public MedicalIntoleranceDaoImpl(final FXMedicalIntoleranceDao<FXMedicalIntolerance> fxDao,
			final PatientDao patientDao, final SubContactDao subContactDao,
			final Context context, final Injector injector) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	/**
	 * Returns Object[] rows of {localId, actionDate} for the patient, newest first, with the
	 * request's per-element filters ANDed together; a non-null limit caps the number of rows.
	 */
	@Override
	public List<Object[]> findJournalEntriesForContraIndication(final FXPatient patient,
			final JournalSearchRequest request, final Integer limit, final boolean isAllergy) {
		Map<FilterElement, List<JournalPredicate<?>>> elementWisePredicates = request
				.toElementWisePredicates();
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
		// buildJournalJoins supplies the joined paths keyed by name, and the "root" entry is the
		// path that every filter below reads from.
		Map<String, From<?, ?>> joins = buildJournalJoins(cb, q);
		From<?, ?> root = joins.get("root");
		q.multiselect(root.get("localId"), root.get("actionDate"));

		List<Predicate> andPredicates = new ArrayList<>();
		andPredicates.add(cb.equal(root.get("patient"), patient));

		// group element-wise predicates
		for (FilterElement element : elementWisePredicates.keySet()) {
			// DOMAIN is expected never to reach this map, and the assert only fires when
			// assertions are enabled.
			assert !element.equals(FilterElement.DOMAIN);
			andPredicates.add(combinePredicates(cb, joins, elementWisePredicates.get(element)));
		}

		// Rows can be excluded by id and by localId; a null or empty set adds no condition, so NOT
		// IN is never built with no values.
		Set<Long> skipIds = getSkipIds(request);
		if (skipIds != null && !skipIds.isEmpty()) {
			CriteriaBuilder.In<Long> in = cb.in(root.get("id"));
			for (Long skipId : skipIds) {
				in.value(skipId);
			}
			andPredicates.add(cb.not(in));
		}
		Set<Long> skipLocalIds = getSkipLocalIds(request);
		if (skipLocalIds != null && !skipLocalIds.isEmpty()) {
			CriteriaBuilder.In<Long> in = cb.in(root.get("localId"));
			for (Long skipLocalId : skipLocalIds) {
				in.value(skipLocalId);
			}
			andPredicates.add(cb.not(in));
		}

		// When isAllergy is true, only PROVEN certitude matches; otherwise a row matches when its
		// certitude is any other value or is null. The isNull branch is needed because in SQL a
		// null certitude compared with notEqual yields unknown, and those rows would be dropped.
		Predicate gmdPredicate;
		if (isAllergy) {
			gmdPredicate = cb.equal(root.get("certitude"), ContraIndicationCertitudeType.PROVEN);
		} else {
			gmdPredicate = cb.or(
					cb.notEqual(root.get("certitude"), ContraIndicationCertitudeType.PROVEN),
					cb.isNull(root.get("certitude")));
		}
		// combine all predicates
		q.where(cb.and(cb.and(andPredicates.toArray(new Predicate[0])), gmdPredicate));
		q.orderBy(cb.desc(root.get("actionDate")));
		TypedQuery<Object[]> tq = getEntityMgr().createQuery(q);
		// A null limit returns every matching row; for example, limit 20 with 35 matches returns
		// the 20 most recent rows.
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * Returns the patient's intolerances whose substanceId is in the list and whose outdater and
	 * revision are both null, newest actionDate first.
	 */
	@Override
	public List<FXMedicalIntolerance> findBySubstances(final FXPatient patient,
			final List<Long> substanceIds) {
		// A null or empty list returns an empty list without running a query, so an IN clause with
		// no values is never built.
		if (CollectionUtils.isEmpty(substanceIds)) {
			return Collections.emptyList();
		}
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicalIntolerance> q = cb.createQuery(getEntityClass());
		Root<FXMedicalIntolerance> medicalIntolerance = q.from(getEntityClass());

		List<Predicate> wherePredicates = new ArrayList<>();
		wherePredicates.add(cb.isNull(medicalIntolerance.get("outdater")));
		wherePredicates.add(cb.isNull(medicalIntolerance.get("revision")));
		wherePredicates.add(cb.equal(medicalIntolerance.get("patient"), patient));
		wherePredicates.add(cb.in(medicalIntolerance.get(SUBSTANCE_ID)).value(substanceIds));

		q.where(cb.and(wherePredicates.toArray(new Predicate[0])));
		q.orderBy(cb.desc(medicalIntolerance.get("actionDate")));
		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * Uses the same filters and ordering as findBySubstances, but matches on hierarchyId instead
	 * of substanceId.
	 */
	@Override
	public List<FXMedicalIntolerance> findByHierarchies(final FXPatient patient,
			final List<Long> hierarchyIds) {
		if (CollectionUtils.isEmpty(hierarchyIds)) {
			return Collections.emptyList();
		}
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicalIntolerance> q = cb.createQuery(getEntityClass());
		Root<FXMedicalIntolerance> medicalIntolerance = q.from(getEntityClass());

		List<Predicate> wherePredicates = new ArrayList<>();
		wherePredicates.add(cb.isNull(medicalIntolerance.get("outdater")));
		wherePredicates.add(cb.isNull(medicalIntolerance.get("revision")));
		wherePredicates.add(cb.equal(medicalIntolerance.get("patient"), patient));
		wherePredicates.add(cb.in(medicalIntolerance.get(HIERARCHY_ID)).value(hierarchyIds));

		q.where(cb.and(wherePredicates.toArray(new Predicate[0])));
		q.orderBy(cb.desc(medicalIntolerance.get("actionDate")));
		return getEntityMgr().createQuery(q).getResultList();
	}
}
