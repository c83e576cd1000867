/*
 * Setting in which a practitioner practises.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum PracticeType {
	PRIVATE_PRACTICE,
	GROUP_PRACTICE,
	IN_HOSPITAL,
	IN_LAB,
	IN_INSTITUTION,
	NETWORK,
	OTHER
}
