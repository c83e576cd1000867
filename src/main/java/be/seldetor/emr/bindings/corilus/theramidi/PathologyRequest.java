/*
 * Identifies a pathology for a monitor request by a coding scheme and a code, with an optional
 * description, mapped to JSON by Jackson.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PathologyRequest {

    @JsonProperty("Description")
    private String description;

    /**
     * Written through PathologyCodingScheme.value, so the JSON holds strings like ICD10 rather
     * than the constant name.
     */
    @JsonProperty(value = "CodingScheme", required = true)
    private PathologyCodingScheme codingScheme;

    @JsonProperty(value = "Code", required = true)
    private String code;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public PathologyCodingScheme getCodingScheme() {
        return codingScheme;
    }

    public void setCodingScheme(final PathologyCodingScheme codingScheme) {
        this.codingScheme = codingScheme;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }
}
