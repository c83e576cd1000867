/*
 * Reasons for social third-party payment, each with an integer literal from 0 to 11 that matches
 * its declaration position; DEFAULT_NO_REASON carries 0.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum SocialThirdPartyPayerReason implements HasLiteral {
    DEFAULT_NO_REASON(0),
    PATIENT_HAS_PREFERENCE_REGULATION(1),
    INCOME_NOT_HIGHER_THEN_MINIMUM_WAGE(2),
    INCREASED_FAMILY_ALLOWANCE(3),
    UNEMPLOYED_FOR_AT_LEAST_SIX_MONTHS(4),
    FINANCIAL_EMERGENCY(5),
    CHRONICALLY_ILL(6),
    IN_ON_CALL_SERVICE(7),
    PATIENT_DIED_OR_IN_COMA(8),
    IN_ELDERLY_HOME_OR_CHILDCARECENTER(9),
    IN_MENTAL_ILLNES_CENTER(10),
    FORFAIT_AGREEMENT(11);


    private final Integer literal;

    SocialThirdPartyPayerReason(final Integer literal) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    /**
     * Adapter handed all constants, used by TarificationSession for its optional reason attribute.
     */
    public static class Adapter extends EnumLiteralAdapter<SocialThirdPartyPayerReason> {
        public Adapter() {
            super(SocialThirdPartyPayerReason.values());
        }
    }
}
