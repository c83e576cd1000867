/*
 * Two-state flag, ACTIVE or PASSIVE, with no fields or behaviour.
 */
package be.seldetor.emr.common.enums.contactscreen;

public enum Status {
	ACTIVE, PASSIVE;
}
