/*
 * Lists the two gender values, MALE and FEMALE, with no further behaviour.
 */
package be.seldetor.commons.core.domain;

public enum Gender {
	MALE,
	FEMALE
}
