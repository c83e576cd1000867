/*
 * Describes one drug for a monitor request, either as a list of DrugCode entries or through the
 * deprecated single scheme and code fields, all mapped to JSON by Jackson.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class DrugRequest {

    @Deprecated
    @JsonProperty("Description")
    private String description;

    @Deprecated
    @JsonProperty(value = "CodingScheme", required = true)
    private DrugCodingScheme codingScheme;

    @Deprecated
    @JsonProperty(value = "Code", required = true)
    private String code;

    /**
     * Codes is the non-deprecated way to identify the drug; getCodes returns null until a list is
     * set or addCode is called.
     */
    @JsonProperty(value = "Codes", required = true)
    private List<DrugCode> codes;

    public List<DrugCode> getCodes() {
        return codes;
    }

    public void setCodes(final List<DrugCode> codes) {
        this.codes = codes;
    }

    public void addCode(final DrugCodeType type, final CodingSystem system, final String code) {
        // Creates the list lazily, so the first addCode call starts it; codes are appended in call
        // order and duplicates are kept.
        if ( codes == null ) {
            codes = new ArrayList<>();
        }
        codes.add(new DrugCode(type, system, code));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public DrugCodingScheme getCodingScheme() {
        return codingScheme;
    }

    public void setCodingScheme(final DrugCodingScheme codingScheme) {
        this.codingScheme = codingScheme;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }
}
