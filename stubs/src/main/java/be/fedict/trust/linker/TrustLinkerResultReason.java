// Stand-in for the eID certificate trust library (not served): why a certificate chain is not trusted.
package be.fedict.trust.linker;

public enum TrustLinkerResultReason {
    NO_TRUST, INVALID_SIGNATURE, INVALID_VALIDITY_INTERVAL, CRL_UNAVAILABLE, OCSP_UNAVAILABLE
}
