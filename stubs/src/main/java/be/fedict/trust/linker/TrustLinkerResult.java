// Stand-in for the eID certificate trust library (not served): the answer of a trust linker.
package be.fedict.trust.linker;

public enum TrustLinkerResult {
    TRUSTED, UNDECIDED
}
