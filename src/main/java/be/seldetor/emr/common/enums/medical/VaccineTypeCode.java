/*
 * Plain enum with two constants, CNK and ATC, and no lookup helpers.
 */
package be.seldetor.emr.common.enums.medical;

public enum VaccineTypeCode {
	CNK, ATC
}
