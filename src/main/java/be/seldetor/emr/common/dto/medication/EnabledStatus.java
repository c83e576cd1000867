/*
 * Status values AUTHORIZED, SUSPENDED or REVOKED, held by the search response's enabledStatus
 * field.
 */
package be.seldetor.emr.common.dto.medication;

public enum EnabledStatus {

  AUTHORIZED, SUSPENDED, REVOKED
}
