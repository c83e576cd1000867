/*
 * Loads user or practice STS tokens into a context and derives an artifact URL or a SAML
 * assertion.
 */
package be.seldetor.emr.client.service;

public interface STSService {
    void loadUserSTSTokenIntoContext();
    void loadPracticeSTSTokenIntoContext();

    String generateArtifactURL(String stsToken);

    String generateSamlAssertion();
}
