/*
 * Integer-coded trial-period choice for a forfait registration, read and written as its literal
 * through the nested Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum ForfaitInscriptionType implements HasLiteral {

    /**
     * Only 0 and 1 map to constants; any other literal unmarshals to null.
     */
    WITHOUT_TRIAL_PERIOD(0), WITH_OPTIONAL_TRIAL_PERIOD(1);

    private final Integer literal;

    ForfaitInscriptionType(final Integer literal ) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<ForfaitInscriptionType>  {
        public Adapter() {
            super(ForfaitInscriptionType.values());
        }
    }
}
