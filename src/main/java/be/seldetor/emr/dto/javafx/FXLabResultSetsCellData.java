/*
 * Holds one cell of a lab result grid as mutable strings plus an optional numeric code id. The
 * three constructors fill different subsets of the fields, so any field a constructor skips stays
 * null until its setter is called.
 */
package be.seldetor.emr.dto.javafx;

public class FXLabResultSetsCellData {

    private String aberrant;
    private String value;
    private String referenceValues;
    private String unit;
    private Long resultCodeId;
    private String customResultCodeValue;

    /**
     * Value-only cell: aberrant, reference values, unit, code id and custom code value all stay
     * null.
     */
    public FXLabResultSetsCellData(String value) {
        this.value = value;
    }

    /**
     * Cell tied to a result code, either by id or by custom code text; both may be passed, and
     * nothing here checks that at least one is set.
     */
    public FXLabResultSetsCellData(String value, Long resultCodeId, String customResultCodeValue) {
        this.value = value;
        this.resultCodeId = resultCodeId;
        this.customResultCodeValue = customResultCodeValue;
    }

    /**
     * Full measurement cell: resultCodeId and customResultCodeValue stay null.
     */
    public FXLabResultSetsCellData(String aberrant, String value, String referenceValues, String unit) {
        this.aberrant = aberrant;
        this.value = value;
        this.referenceValues = referenceValues;
        this.unit = unit;
    }

    public String getAberrant() {
        return aberrant;
    }

    public void setAberrant(String aberrant) {
        this.aberrant = aberrant;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public void setReferenceValues(String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Long getResultCodeId() {
        return resultCodeId;
    }

    public void setResultCodeId(Long resultCodeId) {
        this.resultCodeId = resultCodeId;
    }

    public String getCustomResultCodeValue() {
        return customResultCodeValue;
    }

    public void setCustomResultCodeValue(String customResultCodeValue) {
        this.customResultCodeValue = customResultCodeValue;
    }
}
