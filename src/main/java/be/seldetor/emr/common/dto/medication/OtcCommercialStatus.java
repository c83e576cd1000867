/*
 * Single-letter status codes held by the search response's otcCommercialStatus field.
 */
package be.seldetor.emr.common.dto.medication;

public enum OtcCommercialStatus {
  M, S, I, O, U
}
