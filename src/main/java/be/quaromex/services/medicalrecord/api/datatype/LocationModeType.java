/*
 * Whether a location record describes one specific location (INSTANCE) or a class of locations
 * (KIND).
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum LocationModeType {
	INSTANCE,
	KIND
}
