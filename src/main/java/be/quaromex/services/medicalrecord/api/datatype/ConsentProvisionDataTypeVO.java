/*
 * Pairs a ConsentDataMeaning with a domain reference, both possibly null, as one data entry of a
 * consent provision; Jackson fills it and ignores unknown properties.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ConsentProvisionDataTypeVO {
    private ConsentDataMeaning meaning;
    private DomainReferenceType reference;

    public ConsentDataMeaning getMeaning() {
        return meaning;
    }

    public void setMeaning(final ConsentDataMeaning meaning) {
        this.meaning = meaning;
    }

    public DomainReferenceType getReference() {
        return reference;
    }

    public void setReference(final DomainReferenceType reference) {
        this.reference = reference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ConsentProvisionDataTypeVO that = (ConsentProvisionDataTypeVO) o;
        // meaning is an enum, so == compares it, and two null meanings count as equal.
        return meaning == that.meaning && Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(meaning, reference);
    }
}
