/*
 * Holds one drug named in a warning, as read by Jackson from a response: its CNK, brand name,
 * package, full name, qualifier, origin and remarks. All values are plain strings, left null when
 * the response omits them.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON properties are ignored, so new fields in the response do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugResponse {

    @JsonProperty("CNK")
    private String cnk;

    @JsonProperty("Brandname")
    private String brandname;

    /**
     * The JSON name Package maps to drugPackage, as package is a reserved word in Java.
     */
    @JsonProperty("Package")
    private String drugPackage;

    @JsonProperty("FullName")
    private String fullName;

    @JsonProperty("Qualifier")
    private String qualifier;

    @JsonProperty("Origin")
    private String origin;

    /**
     * Unlike the lists in Warning, remarks are not created lazily; getRemarks returns null when
     * the response omits them.
     */
    @JsonProperty("Remarks")
    private List<String> remarks;

    public String getCnk() {
        return cnk;
    }

    public void setCnk(String cnk) {
        this.cnk = cnk;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getDrugPackage() {
        return drugPackage;
    }

    public void setDrugPackage(String drugPackage) {
        this.drugPackage = drugPackage;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public List<String> getRemarks() {
        return remarks;
    }

    public void setRemarks(final List<String> remarks) {
        this.remarks = remarks;
    }
}
