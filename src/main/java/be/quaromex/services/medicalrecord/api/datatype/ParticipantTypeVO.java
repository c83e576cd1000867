/*
 * Holds a participant of an encounter, a dispense or a procedure as a reference to the individual
 * who took part.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Unknown JSON properties are ignored. The only state is the individual reference, which may be
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ParticipantTypeVO {

    private DomainReferenceType individual;

    /**
     * Gives an empty Optional when no individual was set.
     */
    public Optional<DomainReferenceType> getIndividual() {
        return Optional.ofNullable(individual);
    }

    public void setIndividual(final DomainReferenceType individual) {
        this.individual = individual;
    }

    /**
     * Two participants are equal when neither has an individual or when their references are equal
     * by DomainReferenceType equals. An instance of a subclass never matches.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ParticipantTypeVO that = (ParticipantTypeVO) o;

        return Objects.equals(individual, that.individual);
    }

    /**
     * Objects.hash over one field gives 31 plus the reference's hash, or 31 when no individual is
     * set.
     */
    @Override
    public int hashCode() {
        return Objects.hash(individual);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("individual", individual)
                .toString();
    }

}
