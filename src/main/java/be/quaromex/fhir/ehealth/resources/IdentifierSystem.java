/*
 * Fixed naming-system URLs, one per constant, which IdentifierResource compares exactly and
 * case-sensitively against Identifier.system, so editing a string changes which identifiers match.
 */
package be.quaromex.fhir.ehealth.resources;

public enum IdentifierSystem {
    /**
     * Social Security Identification Number.
     */
    SSIN("https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/ssin"),
    /**
     * National Institute for Sickness and Disability Insurance.
     */
    NIHDI("https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/nihdi"),

    LAB_REPORT_DIAGNOSTIC_REPORT_ID("https://www.ehealth.belrarex.be/lab-report/diagnostic-report-id"),

    INSURANCY_MEMBERSHIP("https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/insurancymembership");

    private String url;

    IdentifierSystem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
