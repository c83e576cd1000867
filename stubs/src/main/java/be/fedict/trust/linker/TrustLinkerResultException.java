// Stand-in for the eID certificate trust library (not served): a certificate chain that is not trusted.
package be.fedict.trust.linker;

public class TrustLinkerResultException extends Exception {
    private final TrustLinkerResultReason reason;

    public TrustLinkerResultException(final TrustLinkerResultReason reason, final String message, final Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public TrustLinkerResultReason getReason() {
        return reason;
    }
}
