/*
 * Looks up a patient's episodes with JPA criteria queries: by status, by thesaurus codes taken
 * from enrollment mappings, by ICD10 or ICPC2 codes, or through a linked health approach. Every
 * finder keeps only episodes whose revision and outdater are null, and all except the
 * health-approach lookup also filter on the patient. The single-status finder delegates to the
 * array-status one. The code finders collect AND predicates plus an optional OR group of code
 * matches. The two skip-id methods override hooks of PatientRecordItemDaoImpl with the episode
 * section of a journal search request.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.EpisodeDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.CodeType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXEpisodeDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

@Singleton
public class EpisodeDaoImpl extends PatientRecordItemDaoImpl<FXEpisode> implements EpisodeDao {

	/**
	 * This is the name of the set attribute joined in findByHealthApproach.
	 */
	public static final String HEALTHAPPROACHES = "healthApproaches";

	@Inject
	public EpisodeDaoImpl(FXEpisodeDao<FXEpisode> fxDao, PatientDao patientDao, Context context, Injector injector) {
		super(fxDao, patientDao, context, injector);
	}
	
	/**
	 * Find all episodes based on a patient
	 * 
	 * @param patient the patient
	 * @return the episodes
	 */
	@Override
	public List<FXEpisode> findByPatient(final FXPatient patient) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(getEntityClass());
		final Root<FXEpisode> episode = q.from(getEntityClass());

		q.where(
				cb.and(
					cb.isNull(episode.get("revision")),
					cb.equal(episode.get("patient"), patient),
					cb.isNull((episode.get("outdater")))
				)
		);
		// Results are sorted by status first, so episodes group in the order their status values
		// sort in the database. Within a status they run newest actionDate first, with title
		// ascending as the last tie-breaker.
		q.orderBy(
				cb.asc(episode.get("status")),
				cb.desc(episode.get("actionDate")),
				cb.asc(episode.get("title"))
		);
		
		return (getEntityMgr().createQuery(q)).getResultList();
	}

	/**
	 * Gets the FXEpisodes for the FXPatient with the FXEpisode status
	 * 
	 * @param patient the patient
	 * @param status the status
	 * @return the episodes
	 */
	@Override
	public List<FXEpisode> findByStatus(final FXPatient patient, final StatusType status) {
		// Wraps the single status in a one-element array so it shares the multi-status query.
		return findByPatientAndStatusses(patient, new StatusType[] {status});
	}

	@Override
	public List<FXEpisode> findByPatientAndStatusses(FXPatient patient, StatusType[] statusses) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(getEntityClass());
		final Root<FXEpisode> episodeInfo = q.from(getEntityClass());
		final EntityType<FXEpisode> FXEpisode_ = episodeInfo.getModel();

		// This is an inner join to the patient, matched on localId rather than on entity equality,
		// so an episode without a patient never matches.
		final Join<FXEpisode, FXPatient> patientInfo = episodeInfo.join(
				FXEpisode_.getSingularAttribute("patient", FXPatient.class)
		);
		final CriteriaBuilder.In<StatusType> inStatus = cb.in(episodeInfo.get("status"));

		// Each status becomes one value of the IN list; for example, two statuses give status IN
		// (s1, s2).
		for (StatusType status : statusses) {
			inStatus.value(status);
		}

		q.where(
				cb.and(
						cb.equal(patientInfo.get("localId"), patient.getLocalId()),
						inStatus,
						cb.isNull(episodeInfo.get("revision")),
						cb.isNull(episodeInfo.get("outdater"))
				)
		);

		q.orderBy(cb.desc(episodeInfo.get("actionDate")));

		return (getEntityMgr().createQuery(q)).getResultList();
	}

	/**
	 * Get the episodes of a patient based on the codes.
	 *
	 * @param patient the patient
	 * @param codes the code
	 * @return the episodes
	 */
	@Override
	public List<FXEpisode> find(final FXPatient patient, final Collection<EnrollmentCodeToThesaurusCodes> codes) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(FXEpisode.class);
		final Root<FXEpisode> episode = q.from(FXEpisode.class);

		// Splits the enrollment mappings into one list per code system. Each non-empty list later
		// becomes an IN on its own column.
		final List<String> ibuiCodes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.IBUI, codes);
		final List<String> icpc2Codes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.ICPC2, codes);
		final List<String> icd10Codes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.ICD10, codes);

		final List<Predicate> andPredicates = new ArrayList<>();
		andPredicates.add(cb.equal(episode.get("patient"), patient));
		andPredicates.add(cb.isNull(episode.get("revision")));
		andPredicates.add(cb.isNull(episode.get("outdater")));

		final List<Predicate> orPredicates = new ArrayList<>();
		if (!ibuiCodes.isEmpty()) orPredicates.add(episode.get("ibuiCode").in(ibuiCodes));
		if (!icpc2Codes.isEmpty()) orPredicates.add(episode.get("icpc2Code").in(icpc2Codes));
		if (!icd10Codes.isEmpty()) orPredicates.add(episode.get("icd10Code").in(icd10Codes));
		// The code predicates are OR-ed, so an episode matching any one code system qualifies. For
		// example, one ICPC2 and one ICD10 code give patient AND no revision AND no outdater AND
		// (icpc2Code IN … OR icd10Code IN …). When all three lists are empty, no code filter is
		// added and every current episode of the patient is returned.
		if (!orPredicates.isEmpty()) andPredicates.add(cb.or(orPredicates.toArray(new Predicate[0])));

		q.where(cb.and(andPredicates.toArray(new Predicate[0])));

		return (getEntityMgr().createQuery(q)).getResultList();
	}

	@Override
	public List<FXEpisode> find(final FXPatient patient, final Collection<EnrollmentCodeToThesaurusCodes> codes, final Collection<StatusType> statuses) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(FXEpisode.class);
		final Root<FXEpisode> episode = q.from(FXEpisode.class);

		final List<String> ibuiCodes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.IBUI, codes);
		final List<String> icpc2Codes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.ICPC2, codes);
		final List<String> icd10Codes = EnrollmentCodeToThesaurusCodes.getCodesOfType(CodeType.ICD10, codes);

		final List<Predicate> andPredicates = new ArrayList<>();
		andPredicates.add(cb.equal(episode.get("patient"), patient));
		andPredicates.add(cb.isNull(episode.get("revision")));
		andPredicates.add(cb.isNull(episode.get("outdater")));

		final List<Predicate> orPredicates = new ArrayList<>();
		if (!ibuiCodes.isEmpty()) orPredicates.add(episode.get("ibuiCode").in(ibuiCodes));
		if (!icpc2Codes.isEmpty()) orPredicates.add(episode.get("icpc2Code").in(icpc2Codes));
		if (!icd10Codes.isEmpty()) orPredicates.add(episode.get("icd10Code").in(icd10Codes));
		if (!orPredicates.isEmpty()) andPredicates.add(cb.or(orPredicates.toArray(new Predicate[0])));

		// A null or empty statuses collection adds no status filter; otherwise the code match is
		// further limited to those statuses. Apart from that, this behaves like the two-argument
		// find.
		if (statuses != null && !statuses.isEmpty()) {
			andPredicates.add(episode.get("status").in(statuses));
		}

		q.where(cb.and(andPredicates.toArray(new Predicate[0])));

		return (getEntityMgr().createQuery(q)).getResultList();
	}

	@Override
	public List<FXEpisode> findByICD10Codes(final FXPatient patient, final List<String> icd10Codes, final List<StatusType> statuses) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(FXEpisode.class);
		final Root<FXEpisode> episode = q.from(FXEpisode.class);

		final List<Predicate> andPredicates = new ArrayList<>();
		andPredicates.add(cb.equal(episode.get("patient"), patient));
		andPredicates.add(cb.isNull(episode.get("revision")));
		andPredicates.add(cb.isNull(episode.get("outdater")));

		final List<Predicate> orPredicates = new ArrayList<>();
		if (!icd10Codes.isEmpty()) {
			for (String icd10Code : icd10Codes) {
				// Each code is compared with LIKE against the lowercased column, so matching
				// ignores case. A % or _ inside a given code acts as a wildcard; for example, a
				// code ending in % matches every icd10Code with that prefix.
				orPredicates.add(cb.like(cb.lower(episode.get("icd10Code")), icd10Code.toLowerCase()));
			}
		}
		// An empty code list leaves out the code filter, so the result is every current episode of
		// the patient, limited only by the statuses.
		if (!orPredicates.isEmpty()) andPredicates.add(cb.or(orPredicates.toArray(new Predicate[0])));

		if (statuses != null && !statuses.isEmpty()) {
			andPredicates.add(episode.get("status").in(statuses));
		}

		q.where(cb.and(andPredicates.toArray(new Predicate[0])));

		return (getEntityMgr().createQuery(q)).getResultList();
	}

	@Override
	public List<FXEpisode> findByICPC2Codes(final FXPatient patient, final List<String> icpc2Codes, final List<StatusType> statuses) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(FXEpisode.class);
		final Root<FXEpisode> episode = q.from(FXEpisode.class);

		final List<Predicate> andPredicates = new ArrayList<>();
		andPredicates.add(cb.equal(episode.get("patient"), patient));
		andPredicates.add(cb.isNull(episode.get("revision")));
		andPredicates.add(cb.isNull(episode.get("outdater")));

		final List<Predicate> orPredicates = new ArrayList<>();
		if (!icpc2Codes.isEmpty()) {
			// Unlike the ICD10 finder, this is a plain IN on icpc2Code with no lowercasing and no
			// wildcards.
			orPredicates.add(episode.get("icpc2Code").in(icpc2Codes));
		}
		if (!orPredicates.isEmpty()) andPredicates.add(cb.or(orPredicates.toArray(new Predicate[0])));

		if (statuses != null && !statuses.isEmpty()) {
			andPredicates.add(episode.get("status").in(statuses));
		}

		q.where(cb.and(andPredicates.toArray(new Predicate[0])));

		return (getEntityMgr().createQuery(q)).getResultList();
	}

	/**
	 * Find an episode linking to a particular healthapproach
	 * 
	 * @param healthApproach  the health approach
	 * @return The episode
	 */
	@Override
	public FXEpisode findByHealthApproach(FXHealthApproach healthApproach) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEpisode> q = cb.createQuery(FXEpisode.class);
		final Root<FXEpisode> episode = q.from(FXEpisode.class);
		final EntityType<FXEpisode> Episode_ = episode.getModel();

		// Joins the episode's healthApproaches set, so the episode is found through any one of its
		// linked health approaches.
		final Join<FXEpisode, FXHealthApproach> healthApproachInfo = episode.join(
				Episode_.getDeclaredSet(HEALTHAPPROACHES, FXHealthApproach.class)
		);

		final List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.isNull(episode.get("revision")));
		predicates.add(cb.isNull(episode.get("outdater")));
		// The health approach is matched on localOrigId when it has one, and on origId otherwise.
		predicates.add(healthApproach.getLocalOrigId() == null ? cb.equal(healthApproachInfo.get("origId"), healthApproach.getOrigId()) : cb.equal(healthApproachInfo.get("localOrigId"), healthApproach.getLocalOrigId()));
		// Only linked health approach rows without a revision count towards the match.
		predicates.add(cb.isNull(healthApproachInfo.get("revision")));

		q.where(predicates.toArray(new Predicate[0]));

		// No match yields null. More than one matching episode makes getSingleResult throw
		// NonUniqueResultException, which is not caught here.
		try {
			return (getEntityMgr().createQuery(q)).getSingleResult();
		}
		catch (NoResultException nre) {
			return null;
		}
	}

	@Override
	protected Set<Long> getSkipIds(JournalSearchRequest request) {
		return request.getEpisodes().getSkipIds(); 
	}

	@Override
	protected Set<Long> getSkipLocalIds(JournalSearchRequest request) {
		return request.getEpisodes().getSkipLocalIds();
	}
}
