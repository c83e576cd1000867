/*
 * Holds the breastfeeding payload that a MonitorRequest carries as its subject, mapped by Jackson
 * to the JSON properties BreastfeedingCondition and Justification.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BreastfeedingRequest {

    /**
     * Boxed Boolean, so an unset condition stays null instead of defaulting to false.
     */
    @JsonProperty(value = "BreastfeedingCondition", required = true)
    private Boolean breastfeedingCondition;
    @JsonProperty(value = "Justification", required = true)
    private String justification;

    public Boolean getBreastfeedingCondition() {
        return breastfeedingCondition;
    }

    public void setBreastfeedingCondition(final Boolean breastfeedingCondition) {
        this.breastfeedingCondition = breastfeedingCondition;
    }

    public String getJustification() {
        return justification;
    }

    public void setJustification(final String justification) {
        this.justification = justification;
    }
}
