/*
 * Holds one contact point bound from JSON as use, system and value strings, each exposed as an
 * Optional. Equality covers all three fields, so instances behave as values in sets and as map
 * keys.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class TelecomTypeVO {
    private String use;
    private String system;
    private String value;

    public Optional<String> getSystem() {
        return Optional.ofNullable(system);
    }

    public void setSystem(final String system) {
        this.system = system;
    }

    public Optional<String> getUse() {
        return Optional.ofNullable(use);
    }

    public void setUse(final String use) {
        this.use = use;
    }

    public Optional<String> getValue() {
        return Optional.ofNullable(value);
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Because of the getClass comparison, an instance of a subclass never equals a
        // TelecomTypeVO, even when all three fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TelecomTypeVO that = (TelecomTypeVO) o;
        return Objects.equals(use, that.use) && Objects.equals(system, that.system) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always share a
        // hash code; null fields are allowed.
        return Objects.hash(use, system, value);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("use", use)
                .append("system", system)
                .append("value", value)
                .toString();
    }
}
