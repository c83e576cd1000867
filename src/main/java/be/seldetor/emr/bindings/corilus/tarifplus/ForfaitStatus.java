/*
 * Integer-coded forfait registration status, converted to and from the literals 0 to 2 by the
 * nested Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum ForfaitStatus implements HasLiteral {
    /**
     * An unknown literal such as 3 unmarshals to null, not to NOT_REGISTERED.
     */
    NOT_REGISTERED(0), REGISTERED(1), REGISTERED_BUT_NOT_OK(2);

    private final Integer literal;

    ForfaitStatus(final Integer literal ) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<ForfaitStatus>  {
        public Adapter() {
            super(ForfaitStatus.values());
        }
    }
}
