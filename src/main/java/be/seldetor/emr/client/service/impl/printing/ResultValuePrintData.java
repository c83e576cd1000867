/*
 * One result value of a lab result print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Each of the seven values is a String that is set and read as is. None is parsed, so a value, its
 * unit and the reference values reach the print in exactly the text the caller gave.
 */
public class ResultValuePrintData {

    private String code;
    /**
     * This is a String too, not a boolean: whatever text is set here is what the print shows.
     */
    private String aberrant;
    private String value;
    private String unit;
    /**
     * One String holds all the reference values, so several bounds are kept together as one piece
     * of text.
     */
    private String referenceValues;
    private String timeIndication;
    private String note;

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getAberrant() {
        return aberrant;
    }

    public void setAberrant(final String aberrant) {
        this.aberrant = aberrant;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public void setReferenceValues(final String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public String getTimeIndication() {
        return timeIndication;
    }

    public void setTimeIndication(final String timeIndication) {
        this.timeIndication = timeIndication;
    }

    public String getNote() {
        return note;
    }

    public void setNote(final String note) {
        this.note = note;
    }
}
