/*
 * Three tenant-level sync services, held as plain constants without codes.
 */
package be.seldetor.emr.common.enums.management;

public enum TenantSyncServiceType {
	VACCINATION_REGISTRATION,
	VACCINATION_STATUS,
	PROCEDURE_MEDICATION_INACTIVE;
}
