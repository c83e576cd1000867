/*
 * Marker interface with no methods; types tag themselves by implementing it.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementDayRequest {
}
