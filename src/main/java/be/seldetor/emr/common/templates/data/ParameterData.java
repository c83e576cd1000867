/*
 * Plain bean carrying one measured result: its code, value, unit, date and free additional text,
 * plus a numeric id for the code. Every value except the id is kept as a string, so no parsing or
 * formatting happens here, and each setter simply replaces the stored value.
 */
package be.seldetor.emr.common.templates.data;

public class ParameterData {

    private String resultCode;
    private String resultValue;
    private String resultUnit;
    private String date;
    private String additionalInformation;
    /**
     * A primitive long, so it reads as 0 when it has never been set, rather than null.
     */
    private long resultCodeId;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    public String getResultUnit() {
        return resultUnit;
    }

    public void setResultUnit(String resultUnit) {
        this.resultUnit = resultUnit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public long getResultCodeId() {
        return resultCodeId;
    }

    public void setResultCodeId(long resultCodeId) {
        this.resultCodeId = resultCodeId;
    }
}
