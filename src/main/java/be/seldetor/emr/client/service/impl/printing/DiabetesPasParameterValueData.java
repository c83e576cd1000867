/*
 * Holds one diabetes parameter row for printing: an id, a display name, a unit, a target value and
 * a list of measured values. JAXB writes the measured values as an actualValues element that wraps
 * one value element per entry.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;

import java.util.ArrayList;

public class DiabetesPasParameterValueData {

    private long id;
    private String targetValue;
    private String displayName;
    private String parameterUnit;

    private ArrayList<String> actualValues;

    public DiabetesPasParameterValueData() {

    }

    /**
     * Leaves targetValue unset and actualValues null; measured values are added later through
     * getActualValues().
     */
    public DiabetesPasParameterValueData(long pId, String pDisplayName, String pParameterUnit) {

        id = pId;
        displayName = pDisplayName;
        parameterUnit = pParameterUnit;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Creates the list on first read, so the result is never null and callers can append to it
     * directly. A null passed to setActualValues is replaced by a new empty list on the next read.
     */
    @XmlElementWrapper(name = "actualValues")
    @XmlElement(name = "value")
    public ArrayList<String> getActualValues() {
        if (actualValues == null) {
            actualValues = new ArrayList<String>();
        }
        return actualValues;
    }

    public void setActualValues(ArrayList<String> actualValues) {
        this.actualValues = actualValues;
    }

    public String getParameterUnit() {
        return parameterUnit;
    }

    public void setParameterUnit(String parameterUnit) {
        this.parameterUnit = parameterUnit;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
