/*
 * Pairs each on-call type with an Integer literal unlike its ordinal, NIGHT being ordinal 3 but
 * literal 8; Adapter hands all constants to EnumLiteralAdapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum OnCallType implements HasLiteral {
    NONE(0), EVENING(2), WEEKEND(4), NIGHT(8);

    private final Integer literal;

    OnCallType(Integer literal) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<OnCallType> {
        public Adapter() {
            super(OnCallType.values());
        }
    }
}
