/*
 * Receives one warning from a response as read by Jackson: its code, type, category, severity,
 * description, effect, symptoms and justifications, plus the drugs involved, its triggers, a
 * classification and further info. Unknown JSON properties are ignored. The drugs, triggers and
 * confirmation types lists are created empty on first read and kept, so callers may add to them;
 * the justifications list has no such default and may be null.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Warning {

    @JsonProperty("Classification")
    private Classification classification;

    @JsonProperty("Drugs")
    private List<DrugResponse> drugs;

    /**
     * Code is a free string here, not an enum, so any value from the response is kept as is.
     */
    @JsonProperty("Code")
    private String code;

    @JsonProperty("ConfirmationTypes")
    private List<String> confirmationTypes;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("Info")
    private Info info;

    /**
     * A single Justification string sits next to the Justifications list; both are read
     * independently and neither fills the other.
     */
    @JsonProperty("Justification")
    private String justification;

    /**
     * Primitive int, so a response without Severity gives 0 rather than null.
     */
    @JsonProperty("Severity")
    private int severity;

    @JsonProperty("Triggers")
    private List<Trigger> triggers;

    @JsonProperty("Effect")
    private String effect;

    @JsonProperty("Symptoms")
    private String symptoms;

    @JsonProperty("Justifications")
    private List<String> justifications;

    /**
     * Type is a free string, separate from the Category enum.
     */
    @JsonProperty("Type")
    private String type;

    /**
     * Read through Category.fromValue, so an unrecognized category string becomes
     * Category.UNKNOWN, while a missing one leaves null.
     */
    @JsonProperty("Category")
    private Category category;

    public Classification getClassification() {
        return classification;
    }

    public void setClassification(final Classification classification) {
        this.classification = classification;
    }

    public List<DrugResponse> getDrugs() {
        // Lazily creates and stores the list, so callers never get null and items they add stay on
        // this warning.
        if ( drugs == null ) {
            drugs =  new ArrayList<>();
        }
        return drugs;
    }

    public void setDrugs(final List<DrugResponse> drugs) {
        this.drugs = drugs;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public List<String> getConfirmationTypes() {
        if (confirmationTypes == null) {
            confirmationTypes = new ArrayList<>();
        }
        return confirmationTypes;
    }

    public void setConfirmationTypes(final List<String> confirmationTypes) {
        this.confirmationTypes = confirmationTypes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(final Info info) {
        this.info = info;
    }

    public String getJustification() {
        return justification;
    }

    public void setJustification(final String justification) {
        this.justification = justification;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(final int severity) {
        this.severity = severity;
    }

    public List<Trigger> getTriggers() {
        if (triggers == null) {
            triggers = new ArrayList<>();
        }
        return triggers;
    }

    public void setTriggers(final List<Trigger> triggers) {
        this.triggers = triggers;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(final String effect) {
        this.effect = effect;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(final String symptoms) {
        this.symptoms = symptoms;
    }

    public List<String> getJustifications() {
        return justifications;
    }

    public void setJustifications(final List<String> justifications) {
        this.justifications = justifications;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(final Category category) {
        this.category = category;
    }
}
