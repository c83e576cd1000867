/*
 * Holds the session id and challenge code shared by challenge-validation requests; the SMS variant
 * extends it with a new encrypted PIN and its certificate.
 */
package be.seldetor.emr.bindings.corilus.mfa;

/**
 * Base class for requests that validate a challenge.
 */
public abstract class WSAbstractValidateChallengeRequest {

    /** The session id. */
    private String sessionId;

    /** The challenge code. */
    private String challenge;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(final String challenge) {
        this.challenge = challenge;
    }
}
