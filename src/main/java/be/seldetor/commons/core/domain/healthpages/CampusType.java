/*
 * Distinguishes the primary campus of a healthcare organization from its secondary ones.
 */
package be.seldetor.commons.core.domain.healthpages;

/**
 * A type of Campus in a Healthcare Organization
 */
public enum CampusType {
	PRIMARY,
	SECONDARY
}
