/*
 * General availability of a location.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum LocationStatusType {
	ACTIVE,
	SUSPENDED,
	INACTIVE
}
