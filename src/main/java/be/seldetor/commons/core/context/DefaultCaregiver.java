/*
 * Immutable Caregiver holding a required healthcare actor identifier and a non-blank label. Both
 * fields take part in equals and hashCode, so two caregivers with the same identifier but
 * different labels are not equal.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class DefaultCaregiver implements Caregiver {

    private static final long serialVersionUID = -2467301932541938520L;

    private final HealthcareActorId healthcareActorId;
    private final String label;

    public DefaultCaregiver(final HealthcareActorId healthcareActorId, final String label) {
        this.healthcareActorId = Validate.notNull(healthcareActorId);
        // notBlank throws NullPointerException for null and IllegalArgumentException for empty or
        // whitespace-only labels such as "  ".
        this.label = Validate.notBlank(label);
    }

    @Override
    public HealthcareActorId getHealthcareActorId() {
        return healthcareActorId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        return Objects.hash(healthcareActorId, label);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultCaregiver that = (DefaultCaregiver) o;
        return Objects.equals(healthcareActorId, that.healthcareActorId) &&
                Objects.equals(label, that.label);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("healthcareActorId", healthcareActorId)
                .append("label", label)
                .toString();
    }
}
