// Stand-in for the eID certificate trust library (not served): CRL and OCSP data gathered during a check (the stand-in gathers none).
package be.fedict.trust.revocation;

public class RevocationData {
}
