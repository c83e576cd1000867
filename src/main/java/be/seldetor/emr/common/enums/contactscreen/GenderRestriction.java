/*
 * Offers only male-only or female-only limits; no unrestricted constant exists.
 */
package be.seldetor.emr.common.enums.contactscreen;

public enum GenderRestriction {
	MALE_ONLY, FEMALE_ONLY
}
