/*
 * Carries the classification block of a warning as read by Jackson: a description plus the entries
 * Q1, Q2, Q3 and Perinatal, each a ClassificationEntry. Every field is optional and stays null
 * when the response leaves it out.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped rather than failing the whole response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Classification {

    @JsonProperty("Description")
    private String description;

    @JsonProperty("Q1")
    private ClassificationEntry Q1;

    @JsonProperty("Q2")
    private ClassificationEntry Q2;

    @JsonProperty("Q3")
    private ClassificationEntry Q3;

    /**
     * Like Q1 to Q3, read as a ClassificationEntry and left null when the response omits it.
     */
    @JsonProperty("Perinatal")
    private ClassificationEntry perinatal;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ClassificationEntry getQ1() {
        return Q1;
    }

    public void setQ1(ClassificationEntry q1) {
        Q1 = q1;
    }

    public ClassificationEntry getQ2() {
        return Q2;
    }

    public void setQ2(ClassificationEntry q2) {
        Q2 = q2;
    }

    public ClassificationEntry getQ3() {
        return Q3;
    }

    public void setQ3(ClassificationEntry q3) {
        Q3 = q3;
    }

    public ClassificationEntry getPerinatal() {
        return perinatal;
    }

    public void setPerinatal(ClassificationEntry perinatal) {
        this.perinatal = perinatal;
    }
}
