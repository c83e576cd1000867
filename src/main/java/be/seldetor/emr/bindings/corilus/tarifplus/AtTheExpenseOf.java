/*
 * Integer-coded choice of who bears the cost, converted to and from its literal by the nested
 * Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum AtTheExpenseOf implements HasLiteral {
    /**
     * The literals skip 3, so unmarshalling 3 yields null.
     */
    PATIENT(1), INSTITUTE(2), THIRD_PAYER(4), SOCIAL_THIRD_PAYER(5);
    private final Integer literal;

    AtTheExpenseOf(final Integer literal ) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<AtTheExpenseOf>  {
        public Adapter() {
            super(AtTheExpenseOf.values());
        }
    }
}
