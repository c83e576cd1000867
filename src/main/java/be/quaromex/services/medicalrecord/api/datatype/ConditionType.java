/*
 * Fixed set of condition kinds.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ConditionType {
	MEDICAL,
	NURSE,
	WOUND
}
