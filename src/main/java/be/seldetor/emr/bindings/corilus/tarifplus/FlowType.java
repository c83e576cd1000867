/*
 * Integer-coded choice between a paper and a digital flow, converted by the nested Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum FlowType implements HasLiteral {
    /**
     * These literals start at 0, so unmarshalling 0 gives PAPER.
     */
    PAPER(0), DIGITAL(1);
    private final Integer literal;

    FlowType(final Integer literal ) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<FlowType>  {
        public Adapter() {
            super(FlowType.values());
        }
    }
}
