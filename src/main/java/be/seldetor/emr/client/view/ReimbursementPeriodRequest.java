/*
 * Marker interface with no methods, meant to be implemented as a type tag.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementPeriodRequest {
}
