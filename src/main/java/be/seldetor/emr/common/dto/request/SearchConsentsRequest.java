/*
 * Mutable JAXB root request describing a consent search: coded content, a consent type, a
 * specification code type with its set of values, and whether general consent is returned as well.
 * Equality and hashing use all five fields through the commons-lang builders, so two requests
 * holding the same values behave as the same key in a map or set.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlRootElement(name = "SearchConsentsRequest")
@SuppressWarnings({"PMD.DataClass", "PMD.AccessorClassGeneration"})
public class SearchConsentsRequest {
    private String codedContent;
    private ConsentValueType consentType;

    // tells what kind of values the specification code values are
    private SpecificationCodeType specificationCodeType;

    // Starts as an empty HashSet rather than null, so callers can add values at once.
    // setSpecificationCodeValues replaces the whole set and accepts null.
    private Set<String> specificationCodeValues = new HashSet<>();

    // whether general consent is included in the search result
    private boolean includeGeneralConsent = false;

    public SearchConsentsRequest() {}

    public String getCodedContent() {
        return codedContent;
    }

    public void setCodedContent(final String codedContent) {
        this.codedContent = codedContent;
    }

    public ConsentValueType getConsentType() {
        return consentType;
    }

    public void setConsentType(final ConsentValueType consentType) {
        this.consentType = consentType;
    }

    public SpecificationCodeType getSpecificationCodeType() {
        return specificationCodeType;
    }

    public void setSpecificationCodeType(final SpecificationCodeType specificationCodeType) {
        this.specificationCodeType = specificationCodeType;
    }

    public Set<String> getSpecificationCodeValues() {
        return specificationCodeValues;
    }

    public void setSpecificationCodeValues(final Set<String> specificationCodeValues) {
        this.specificationCodeValues = specificationCodeValues;
    }

    public boolean getIncludeGeneralConsent() {
        return includeGeneralConsent;
    }

    public void setIncludeGeneralConsent(final boolean includeGeneralConsent) {
        this.includeGeneralConsent = includeGeneralConsent;
    }

    // Requires the exact same runtime class, so a subclass instance never equals a plain
    // SearchConsentsRequest. The value sets are compared with Set.equals, so the order of values
    // does not matter.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchConsentsRequest request = (SearchConsentsRequest) o;
        return new EqualsBuilder()
                .append(includeGeneralConsent, request.includeGeneralConsent)
                .append(codedContent, request.codedContent)
                .append(consentType, request.consentType)
                .append(specificationCodeType, request.specificationCodeType)
                .append(specificationCodeValues, request.specificationCodeValues)
                .isEquals();
    }

    // Hashes the same five fields that equals compares, so equal requests always hash alike. A
    // field added to one of these methods must also be added to the other.
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(codedContent)
                .append(consentType)
                .append(specificationCodeType)
                .append(specificationCodeValues)
                .append(includeGeneralConsent)
                .toHashCode();
    }
}
