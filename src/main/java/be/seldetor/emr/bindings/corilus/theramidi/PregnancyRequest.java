/*
 * Holds the pregnancy payload carried as the subject of a MonitorRequest: a condition flag and its
 * justification, both required JSON properties.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PregnancyRequest {

    /**
     * Boxed Boolean, so an unset condition stays null and is not turned into false.
     */
    @JsonProperty(value = "PregnancyCondition", required = true)
    private Boolean pregnancyCondition;

    @JsonProperty(value = "Justification", required = true)
    private String justification;

    public Boolean getPregnancyCondition() {
        return pregnancyCondition;
    }

    public void setPregnancyCondition(final Boolean pregnancyCondition) {
        this.pregnancyCondition = pregnancyCondition;
    }

    public String getJustification() {
        return justification;
    }

    public void setJustification(final String justification) {
        this.justification = justification;
    }
}
