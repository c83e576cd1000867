/*
 * Reads a patient's medication entries with JPA criteria queries on top of the sub-contact item
 * DAO, which supplies the entity manager and the entity class. Every entry query is limited to one
 * patient and to rows whose outdater and revision are both null. Each query then narrows by
 * treatment group, status, medication identity or treatment, and each has its own sort order. A
 * separate query walks from prescriptions through their entries to medication entries that share
 * an origId, and returns the latest prescription date. Where a limit applies, setMaxResults caps
 * the results after sorting.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MedicationEntryDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.dao.FXMedicationEntryDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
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

public class MedicationEntryDaoImpl extends SubContactItemDaoImpl<FXMedicationEntry> implements
		MedicationEntryDao {

	/**
	 * These are attribute names on the entry, its medication treatment and its medication;
	 * MEDICATION_TYPE and MEDICATION_CONTENT map to the medication's type and content attributes.
	 */
	private static final String START_DATE = "startDate";
	private static final String MEDICATION_TREATMENT = "medicationTreatment";
	private static final String MEDICATION_TREATMENT_GROUP = "medicationTreatmentGroup";
	private static final String MEDICATION = "medication";
	private static final String TEMPLATE_ID = "templateId";
	private static final String TEMPLATE_ID_TYPE = "templateIdType";
	private static final String MEDICATION_TYPE = "type";
	private static final String MEDICATION_CODE_TYPE = "medicationCodeType";
	private static final String MEDICATION_CODE_VALUE = "medicationCodeValue";
	private static final String TEMPORALITY = "temporality";
	private static final String MEDICATION_CONTENT = "content";

	@Inject
	public MedicationEntryDaoImpl(final FXMedicationEntryDao<FXMedicationEntry> fxDao,
			final PatientDao patientDao, final SubContactDao subContactDao,
			final Context context, final Injector injector) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	/**
	 * Returns entries whose medication treatment belongs to one of the given groups, and the inner
	 * join drops entries that have no treatment. Rows sort by treatment startDate, then
	 * actionDate, then localId, all newest first.
	 */
	@Override
	public List<FXMedicationEntry> findByMedicationTreatmentGroups(final FXPatient patient,
			final List<FXMedicationTreatmentGroup> medicationTreatmentGroups) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicationEntry> q = cb.createQuery(getEntityClass());
		Root<FXMedicationEntry> medicationEntry = q.from(getEntityClass());
		Join<FXMedicationEntry, FXMedicationTreatment> medicationTreatment = medicationEntry
				.join(MEDICATION_TREATMENT);

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.equal(medicationEntry.get("patient"), patient));
		predicates.add(cb.isNull(medicationEntry.get("outdater")));
		predicates.add(cb.isNull(medicationEntry.get("revision")));
		predicates.add(medicationTreatment.get(MEDICATION_TREATMENT_GROUP).in(
				medicationTreatmentGroups));

		q.where(predicates.toArray(new Predicate[0]));
		q.orderBy(cb.desc(medicationTreatment.get(START_DATE)),
				cb.desc(medicationEntry.get("actionDate")), cb.desc(medicationEntry.get("localId")));

		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * Lists the patient's entries, optionally filtered on one status, and leaves out the ids and
	 * localIds that the request marks to skip. The request must not be null, because its skip sets
	 * are read directly.
	 */
	@Override
	public List<FXMedicationEntry> findByStatus(final FXPatient patient, final StatusType status,
			final PaginatedRequest request, final Integer limit) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicationEntry> q = cb.createQuery(getEntityClass());
		Root<FXMedicationEntry> medicationEntry = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.equal(medicationEntry.get("patient"), patient));
		predicates.add(cb.isNull(medicationEntry.get("outdater")));
		predicates.add(cb.isNull(medicationEntry.get("revision")));
		// A null status applies no status filter, and the else-branch ordering below is then used.
		if (status != null) {
			predicates.add(cb.equal(medicationEntry.get("status"), status));
		}
		Set<Long> skipIds = request.getSkipIds();
		if (CollectionUtils.isNotEmpty(skipIds)) {
			predicates.add(medicationEntry.get("id").in(skipIds).not());
		}
		Set<Long> skipLocalIds = request.getSkipLocalIds();
		if (CollectionUtils.isNotEmpty(skipLocalIds)) {
			predicates.add(medicationEntry.get("localId").in(skipLocalIds).not());
		}

		q.where(predicates.toArray(new Predicate[0]));

		// ACTIVE entries sort by temporality, then freeTextContent, both ascending, with the
		// highest localId breaking ties. Every other case sorts by the oldest actionDate first.
		// Status leads both orderings, which only matters when status is null and several statuses
		// are returned.
		if (status == StatusType.ACTIVE) {
			q.orderBy(cb.asc(medicationEntry.get("status")), cb.asc(medicationEntry.get(TEMPORALITY)),
					cb.asc(medicationEntry.get("freeTextContent")),
					cb.desc(medicationEntry.get("localId")));
		} else {
			q.orderBy(cb.asc(medicationEntry.get("status")), cb.asc(medicationEntry.get("actionDate")),
					cb.desc(medicationEntry.get("localId")));
		}

		TypedQuery<FXMedicationEntry> tq = getEntityMgr().createQuery(q);
		// The limit applies after sorting: with limit 10, the first 10 rows in the order above are
		// returned, and a null limit returns all rows.
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * Works like findByStatus, but filters on a list of statuses and has no skip lists.
	 */
	@Override
	public List<FXMedicationEntry> findByStatuses(final FXPatient patient,
			final List<StatusType> statuses, final Integer limit) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicationEntry> q = cb.createQuery(getEntityClass());
		Root<FXMedicationEntry> medicationEntry = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.equal(medicationEntry.get("patient"), patient));
		predicates.add(cb.isNull(medicationEntry.get("outdater")));
		predicates.add(cb.isNull(medicationEntry.get("revision")));
		// Any non-null list selects the temporality and freeTextContent ordering, even an empty
		// list; only a null list falls back to status, then oldest actionDate first.
		if (statuses != null) {
			predicates.add(medicationEntry.get("status").in(statuses));
			q.orderBy(cb.asc(medicationEntry.get("status")), cb.asc(medicationEntry.get(TEMPORALITY)),
					cb.asc(medicationEntry.get("freeTextContent")),
					cb.desc(medicationEntry.get("localId")));
		} else {
			q.orderBy(cb.asc(medicationEntry.get("status")), cb.asc(medicationEntry.get("actionDate")),
					cb.desc(medicationEntry.get("localId")));
		}

		q.where(predicates.toArray(new Predicate[0]));

		TypedQuery<FXMedicationEntry> tq = getEntityMgr().createQuery(q);
		if (limit != null) {
			tq.setMaxResults(limit);
		}
		return tq.getResultList();
	}

	/**
	 * Finds the patient's most relevant entry for the same medication, or returns null when no
	 * entry matches or the medication has no usable identifier. The medication must not be null,
	 * because its getters are called directly.
	 */
	@Override
	public FXMedicationEntry findLastWithSameMedication(FXPatient patient, FXMedication medication) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicationEntry> q = cb.createQuery(getEntityClass());
		Root<FXMedicationEntry> medicationEntry = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.equal(medicationEntry.get("patient"), patient));
		predicates.add(cb.isNull(medicationEntry.get("outdater")));
		predicates.add(cb.isNull(medicationEntry.get("revision")));

		// The inner join requires the entry to have a medication, and the medication type must
		// always match.
		Join<Object, Object> joinedMedication = medicationEntry.join(MEDICATION);
		predicates.add(cb.equal(joinedMedication.get(MEDICATION_TYPE), medication.getType()));
		// Identity is chosen by priority. A non-null templateId matches on templateId and
		// templateIdType; otherwise a non-blank code matches on code type and value; otherwise
		// magistral content matches on content. For example, a MAGISTRAL medication with no
		// template and no code but with content set is matched on its type and content only.
		if (medication.getTemplateId() != null) {
			predicates.add(cb.equal(joinedMedication.get(TEMPLATE_ID), medication.getTemplateId()));
			predicates.add(cb.equal(joinedMedication.get(TEMPLATE_ID_TYPE),
					medication.getTemplateIdType()));
		} else if (StringUtils.isNotBlank(medication.getMedicationCodeValue())) {
			predicates.add(cb.equal(joinedMedication.get(MEDICATION_CODE_TYPE),
					medication.getMedicationCodeType()));
			predicates.add(cb.equal(joinedMedication.get(MEDICATION_CODE_VALUE),
					medication.getMedicationCodeValue()));
		} else if (StringUtils.isNotBlank(medication.getContent())
				&& medication.getType() == MedicationType.MAGISTRAL) {
			predicates.add(cb.equal(joinedMedication.get(MEDICATION_CONTENT),
					medication.getContent()));
		} else {
			/*
			 * safety check - a medication without an identifier (a template, a medication code or magistral content)
			 * cannot be matched reliably, so no result is returned.
			 */
			return null;
		}

		q.where(predicates.toArray(new Predicate[0]));
		// The lowest status comes first, then the newest actionDate; setMaxResults(1) keeps only
		// that top row, and an empty result becomes null.
		q.orderBy(cb.asc(medicationEntry.get("status")), cb.desc(medicationEntry.get("actionDate")));

		TypedQuery<FXMedicationEntry> tq = getEntityMgr().createQuery(q);
		tq.setMaxResults(1);
		List<FXMedicationEntry> result = tq.getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public List<FXMedicationEntry> findByMedicationTreatment(FXPatient patient,
			FXMedicationTreatment medicationTreatment) {
		// A null treatment, or one whose localId is 0, returns an empty list without running a
		// query.
		if (medicationTreatment == null || medicationTreatment.getLocalId() == 0L) {
			return Collections.emptyList();
		}

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXMedicationEntry> q = cb.createQuery(getEntityClass());
		Root<FXMedicationEntry> medicationEntry = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.equal(medicationEntry.get("patient"), patient));
		predicates.add(cb.isNull(medicationEntry.get("outdater")));
		predicates.add(cb.isNull(medicationEntry.get("revision")));
		// The path through medicationTreatment to localId is an implicit inner join, so entries
		// without a treatment never match.
		predicates.add(cb.equal(medicationEntry.get(MEDICATION_TREATMENT).get("localId"),
				medicationTreatment.getLocalId()));

		q.where(predicates.toArray(new Predicate[0]));
		// Rows sort by status ascending, then by the newest actionDate first.
		q.orderBy(cb.asc(medicationEntry.get("status")), cb.desc(medicationEntry.get("actionDate")));
		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * Returns the actionDate of the most recent prescription that contains an entry whose origId
	 * equals the origId of the entry with the given localId, or null when there is none.
	 */
	@Override
	public Date findLastPrescriptionDate(FXPatient patient, Long medicationEntryId) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();

		// Subquery to find the origId of the given FXMedicationEntry with the given localId
		CriteriaQuery<FXMedicationEntry> subQuery = cb.createQuery(FXMedicationEntry.class);
		Subquery<Long> subquery = subQuery.subquery(Long.class);
		Root<FXMedicationEntry> subRoot = subquery.from(FXMedicationEntry.class);
		subquery.select(subRoot.get("origId")).where(
				cb.equal(subRoot.get("localId"), medicationEntryId));

		CriteriaQuery<FXPrescription> query = cb.createQuery(FXPrescription.class);
		Root<FXPrescription> prescriptionRoot = query.from(FXPrescription.class);
		Join<FXPrescription, FXPrescriptionEntry> prescriptionEntryJoin = prescriptionRoot
				.join("prescriptionEntries");
		Join<FXPrescriptionEntry, FXMedicationEntry> medicationEntryJoin = prescriptionEntryJoin
				.join("medicationEntry");
		// IN against the subquery, rather than equality, still matches when several entries share
		// the given localId, since each one adds its origId to the set.
		Predicate medicationEntryIdPredicate = cb.in(medicationEntryJoin.get("origId")).value(
				subquery);
		query.where(medicationEntryIdPredicate);
		// The newest prescription comes first, and setMaxResults(1) with getSingleResult returns
		// that one; an empty result raises NoResultException, which the catch turns into null.
		query.orderBy(cb.desc(prescriptionRoot.get("actionDate")));

		try {
			FXPrescription prescription = getEntityMgr().createQuery(query).setMaxResults(1)
					.getSingleResult();
			return prescription.getActionDate();
		} catch (NoResultException nre) {
			return null;
		}
	}
}
