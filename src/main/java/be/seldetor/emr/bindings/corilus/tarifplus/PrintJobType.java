/*
 * Kinds of printed output, each with an integer literal. The literals run from 0 to 6 and then
 * jump to 27 for TEST_ATTEST, so a literal is not the constant's ordinal.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum PrintJobType implements HasLiteral {
    ATTEST(0),
    INVOICE(1),
    INVOICE_COVER(2),
    ATTEST_SUMMARY(3),
    PATIENT_COSTS(4),
    PAYMENT_RECEIPT_INFO(5),
    EXPORT_EFACT_ATTEST_OVERVIEW_CSV(6),
    TEST_ATTEST(27);

    private final Integer literal;

    PrintJobType(final Integer literal) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<PrintJobType> {
        public Adapter() {
            super(PrintJobType.values());
        }
    }
}
