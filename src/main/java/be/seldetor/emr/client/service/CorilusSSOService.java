/*
 * Returns a single-sign-on token string for a given middleware and patient identifier.
 */
package be.seldetor.emr.client.service;

public interface CorilusSSOService {

	String requestToken(final String middleware, final String patientId);

}
