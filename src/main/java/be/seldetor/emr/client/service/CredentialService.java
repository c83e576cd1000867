/*
 * Exposes the eHealth identity available to the client: the actor ID taken from the credential
 * files, and the subset of credentials usable right now. The two calls are independent, so either
 * can be made first.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.healthservices.credential.EhealthCredential;

import java.util.List;
import java.util.Optional;

public interface CredentialService {

	/**
	 * Retrieves the eHealth actor ID defined in the credentials files
	 *
	 * @return the eHealth actor ID if present, {@link Optional#empty()} otherwise
	 */
	Optional<String> getActorId();

	/**
	 * Returns a list of all provided eHealth credentials that are currently usable
	 *
	 * @return a list containing all eHealth credentials that are usable
	 */
	List<EhealthCredential> getUsable();

}
