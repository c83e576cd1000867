/*
 * Integer-coded kind of consultation or care setting, written and read as its literal through the
 * nested Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum ConsultationType implements HasLiteral {
    /**
     * The literals run from 1 to 15 without gaps; for example unmarshalling 14 gives
     * VIDEO_CONSULTATION, while 0 or 16 gives null.
     */
    CONSULTATION(1), VISIT(2), DAY_CARE_HOSPITAL(3), RESIDENCE_DISABLED_PATIENT(4),
    RESIDENCE_ELDERLY_PATIENT(5), PRACTICE_OFFICE(6), PRACTICE_HOSPITAL(7), PRACTICE_MEDICAL_SERVICE(8),
    PSYCHIATRIC_CARE(9), REHABCENTER_PATIENT_HOSPITALIZED(10), REHABCENTER_PATIENT_NOT_HOSPITALIZED(11),
    PATIENT_HOSPITAL(12), PATIENT_AT_HOME(13), VIDEO_CONSULTATION(14), TELEPHONE_CONSULTATION(15);

    private final Integer literal;

    ConsultationType(final Integer literal ) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<ConsultationType>  {
        public Adapter() {
            super(ConsultationType.values());
        }
    }
}
