/*
 * Requests a token for a logout URL, answered as an optional pair of strings.
 */
package be.seldetor.emr.client.service;

import java.util.Optional;

import org.javatuples.Pair;

public interface CareProviderSecurityService {

    Optional<Pair<String, String>> requestToken(String logoutUrl);

}
