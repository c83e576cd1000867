// Stand-in for the eID certificate trust library (not served): makes the validator for National Registry certificates.
package be.fedict.trust;

public final class BelgianTrustValidatorFactory {
    private BelgianTrustValidatorFactory() {
    }

    /** The network settings are unused: the stand-in fetches no revocation data. */
    public static TrustValidator createNationalRegistryTrustValidator(final Object networkConfig) {
        return new TrustValidator();
    }

    public static TrustValidator createNationalRegistryTrustValidator(final Object networkConfig, final boolean nonProduction) {
        return new TrustValidator();
    }
}
