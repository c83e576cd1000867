/*
 * Enumerates kinds of prestation code, each with a fixed integer literal from 1 to 6.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum PrestationCodeType implements HasLiteral {
    MEMO_CODE(1),
    NOMENCLATUUR_CODE(2),
    DIA_DAT(3),
    ICD_10(4),
    IBUI(5),
    PHYSIO_TREATMENT_CODE(6);

    private final Integer literal;

    PrestationCodeType(final Integer literal) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    /**
     * JAXB adapter built from every constant, so a constant added to the enum is covered without
     * touching the adapter.
     */
    public static class Adapter extends EnumLiteralAdapter<PrestationCodeType> {
        public Adapter() {
            super(PrestationCodeType.values());
        }
    }
}
