/*
 * Lists the kinds of contact entity, from standalone caregivers to organization-scoped entries.
 */
package be.seldetor.commons.core.domain.healthpages;

/**
 * The types of contact entities
 */
public enum ContactType {
	CAREGIVER,
	ORGANIZATION,
	CAREGIVER_IN_ORGANIZATION,
	DEPARTMENT_IN_ORGANIZATION,
	CAMPUS_IN_ORGANIZATION
}
