/*
 * Holds one identifier: its use, the identifier system (a short system name or a URI), the value
 * and the code of its type. Each field is nullable and read back through Optional. equals and
 * hashCode compare all four fields, so identifiers can be kept in sets.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class IdentifierTypeVO {

    private String use;
    private String system;
    private String value;
    private String type;

    public Optional<String> getUse() {
        return Optional.ofNullable(use);
    }

    public void setUse(final String use) {
        this.use = use;
    }

    public Optional<String> getSystem() {
        return Optional.ofNullable(system);
    }

    public void setSystem(final String system) {
        this.system = system;
    }

    public Optional<String> getValue() {
        return Optional.ofNullable(value);
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public Optional<String> getType() {
        return Optional.ofNullable(type);
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final IdentifierTypeVO that = (IdentifierTypeVO) o;

        return Objects.equals(use, that.use) &&
                Objects.equals(system, that.system) &&
                Objects.equals(value, that.value) &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(use, system, value, type);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("use", use)
                .append("system", system)
                .append("value", value)
                .append("type", type)
                .toString();
    }

}
