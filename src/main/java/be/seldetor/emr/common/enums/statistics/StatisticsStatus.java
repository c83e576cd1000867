/*
 * Defines the status filters a statistics query can use and maps each Domain to the filters it
 * accepts. getDomainStatusMap builds that map on its first call, keeps it in a static field and
 * returns the same instance on every later call. A domain mapped to an empty list accepts no
 * status filter. A domain that is not in the map gets null from get, not an empty list.
 */
package be.seldetor.emr.common.enums.statistics;

import static java.util.Arrays.asList;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum StatisticsStatus {

	// ALL & ACTIVE used by most of domains.
	ALL, ACTIVE,

	// PASSIVE used by CareElement, HealthApproach, Medication and PhysioApproach.
	PASSIVE,
	
	ALL_FUTURE_ITEMS,

	// Results, Parameters, Insurance
	LAST_RESULT,
	
	// Contact
	PERIOD,
	
	// Planning
	PLANNED, COMPLETED, CANCELLED, REFUSED, POSTPONED, PENDING, PRESCRIBED;

	/**
	 * Null until the first call to getDomainStatusMap, then holds the one shared map for as long
	 * as the class stays loaded.
	 */
	private static Map<Domain, List<StatisticsStatus>> domainStatusMap;

	/**
	 * Retourne une liste de valeurs possible des statuses pour les domaines
	 * donnés.
	 */
	public static final synchronized Map<Domain, List<StatisticsStatus>> getDomainStatusMap() {
		// The map is built lazily on first use rather than in a static initializer, and the null
		// check makes each later call return the cached map.
		if (domainStatusMap == null) {
			// Entries go into a local map, and the field is assigned only once every put is done,
			// so this thread never sees a half-filled map in the field.
			Map<Domain, List<StatisticsStatus>> domainStatusMapBuild = new HashMap<Domain, List<StatisticsStatus>>();
			// ALL comes first in every non-empty list, and the rest keep the order written here;
			// for example get(Domain.CONTACT) yields [ALL, ACTIVE, PERIOD].
			domainStatusMapBuild.put(Domain.CARE_ELEMENT, asList(ALL, ACTIVE, PASSIVE));
			domainStatusMapBuild.put(Domain.HEALTH_APPROACH, asList(ALL, ACTIVE, PASSIVE));
			domainStatusMapBuild.put(Domain.MEDICATION, asList(ALL, ACTIVE, PASSIVE));
			domainStatusMapBuild.put(Domain.CONTACT, asList(ALL, ACTIVE, PERIOD));
			domainStatusMapBuild.put(Domain.PHYSIO_CONTACT, asList(ALL, ACTIVE, PERIOD));
			domainStatusMapBuild.put(Domain.TREATMENT, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.EVALUATION, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.REASON, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OBJECTIVE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.SUBJECTIVE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.SOEP_RULE_PLANNING, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.SOEP_RULE_TREATMENT, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.LETTER, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.PERIOD, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.NOTE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.CHAPTER_IV_REQUEST, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.CHAPTER_IV_RESPONSE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.MEDICATION_INTOLLERANCE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.SOCIAL_DATA, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.FAMILY_HISTORY, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.PATHOLOGICAL_RISK, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.CONTRAINDICATION, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.ENROLLMENT, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.CONTACT_PERSON, asList(ALL, ACTIVE));

			// These three domains offer LAST_RESULT in place of ACTIVE, so get(Domain.RESULTS)
			// yields [ALL, LAST_RESULT].
			domainStatusMapBuild.put(Domain.RESULTS, asList(ALL, LAST_RESULT));
			domainStatusMapBuild.put(Domain.PARAMETERS, asList(ALL, LAST_RESULT));
			domainStatusMapBuild.put(Domain.INSURANCE, asList(ALL, LAST_RESULT));

			// Planning is the only domain offering the planning states; after ALL they are listed
			// alphabetically, so a caller that shows them in list order shows them in that order.
			domainStatusMapBuild.put(Domain.PLANNING, asList(ALL, StatisticsStatus.CANCELLED, COMPLETED, PENDING, PLANNED, POSTPONED, PRESCRIBED, REFUSED));
			// These domains accept ALL only, which is different from the empty lists below.
			domainStatusMapBuild.put(Domain.PRESCRIPTION, asList(ALL));
			domainStatusMapBuild.put(Domain.VACCINATION, asList(ALL));
			domainStatusMapBuild.put(Domain.CONSENT, asList(ALL));

			// No status
			domainStatusMapBuild.put(Domain.CEBAM, Collections.emptyList());
			// Like CEBAM, these map to an empty list rather than being left out, so get returns an
			// empty list instead of null.
			domainStatusMapBuild.put(Domain.PATIENT_ADMINISTRATION, Collections.emptyList());
			domainStatusMapBuild.put(Domain.GMR, Collections.emptyList());
			domainStatusMapBuild.put(Domain.EXPORT, Collections.emptyList());

			domainStatusMapBuild.put(Domain.PHYSIO_APPROACH, asList(ALL, ACTIVE, PASSIVE));
			domainStatusMapBuild.put(Domain.AGREEMENT, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.PHYSIO_PRESCRIPTION, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_DELIBERATION, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_ANAMNESE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_EXAMINATION, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_DIAGNOSE, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_CAREPLAN, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_TREATMENT, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_EVALUATION, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.OKIDO_CLOSURE, asList(ALL, ACTIVE));

			domainStatusMapBuild.put(Domain.ENROLLMENT_STATUS, asList(ALL, ACTIVE));
			domainStatusMapBuild.put(Domain.PHYSIO_TARIFICATION_SESSION, asList(ALL, ACTIVE));

			// Assigned last, so the null check above keeps seeing null until every domain has been
			// added.
			domainStatusMap = domainStatusMapBuild;
		}
		// Returns the HashMap itself, so a put or remove by any caller changes what every later
		// caller gets. The asList values are fixed-size, and the emptyList values cannot be
		// modified.
		return domainStatusMap;
	}

}
