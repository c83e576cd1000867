/*
 * Enumerates the kinds of job, each paired with a fixed Integer literal through HasLiteral, and
 * exposes an Adapter that hands every constant to EnumLiteralAdapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum JobType implements HasLiteral {
	/** Writing attests */
	ATTEST(0),
	/** Mutuality invoicing */
	INVOICE(1),
	/** Mutuality invoicing cover note */
	INVOICE_COVER(2),
	/** Summary of written attests */
	ATTEST_SUMMARY(3),
	/** Printing files containing info about the patient costs */
	PATIENT_COSTS(4),
	/** Printing documents related to payment statuses */
	PAYMENT_RECEIPT_INFO(5),
	/** Export of the efact attest overview CSV */
	EXPORT_EFACT_ATTEST_OVERVIEW_CSV(6),
	/** Attest job type for test mode */
	TEST_ATTEST(27)
	;
	
	/**
	 * The literal is the number carried for the job, not its ordinal: TEST_ATTEST has ordinal 7
	 * but literal 27, so reordering the constants leaves the literals unchanged.
	 */
	private final Integer literal;
	
	private JobType(final Integer literal) {
		this.literal = literal;
	}

	@Override
	public Integer getLiteral() {
		return this.literal;
	}
	
    public static class Adapter extends EnumLiteralAdapter<JobType> {
        public Adapter() {
            super(JobType.values());
        }
    }
}
