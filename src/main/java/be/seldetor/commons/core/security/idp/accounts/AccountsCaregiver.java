/*
 * Caregiver entry read from accounts introspection JSON: its healthcare actor id and label, both
 * required.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Jackson reads and writes fields directly because getter and setter detection is switched off.
 * Unknown properties in the introspection JSON are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsCaregiver implements Serializable {

    private static final long serialVersionUID = -3173117648233717996L;

    private final HealthcareActorId healthcareActorId;

    private final String label;

    /**
     * Jackson builds instances through this constructor. If healthcareActorId or label is missing
     * from the JSON, it arrives as null, and Validate.notNull throws NullPointerException, which
     * aborts deserialization of the whole document. Unlike DefaultCaregiver, an empty or blank
     * label passes here.
     */
    @JsonCreator
    public AccountsCaregiver(
        @JsonProperty("healthcareActorId") final HealthcareActorId healthcareActorId,
        @JsonProperty("label") final String label
    ) {
        this.healthcareActorId = Validate.notNull(healthcareActorId);
        this.label = Validate.notNull(label);
    }

    public HealthcareActorId getHealthcareActorId() {
        return healthcareActorId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Both the actor id and the label are compared, so the same actor with a changed label is a
     * different entry. hashCode uses the same two fields, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsCaregiver that = (AccountsCaregiver) o;
        return Objects.equals(healthcareActorId, that.healthcareActorId) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(healthcareActorId, label);
    }

    /**
     * Lists both fields, so the label appears wherever the entry is logged.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("healthcareActorId", healthcareActorId)
                .append("label", label)
                .toString();
    }
}
