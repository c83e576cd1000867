/*
 * JSON form of an Identifier: its type name and its value, both strings. Bean validation checks
 * that the type is known and that the value parses for that type; asIdentifier turns it into the
 * domain Identifier and valueOf does the reverse.
 */
package be.seldetor.commons.core.datatransfer;

import be.seldetor.commons.core.constraints.IdentifierType;
import be.seldetor.commons.core.constraints.IdentifierValue;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.NotNull;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

@DataTransferObject
@IdentifierValue
public class IdentifierDTO {

    @NotNull
    @IdentifierType
    private final String type;

    @NotNull
    private final String value;

    @JsonCreator
    public IdentifierDTO(@JsonProperty("type") final String type,
                         @JsonProperty("value") final String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unknown type name or a value that does not parse for the type throws
     * IllegalArgumentException.
     */
    public Identifier asIdentifier() {
        final Identifier.Type<? extends Identifier> identifierType = Identifier.Type.forName(type);
        Validate.isTrue(identifierType != null, "Unknown identifier type [%s]", type);
        return identifierType.of(value)
                .orElseThrow(() -> new IllegalArgumentException(String.format("Invalid identifier [%s] of type [%s]", value, type)));
    }

    public static IdentifierDTO valueOf(final Identifier identifier) {
        Validate.notNull(identifier);
        return new IdentifierDTO(identifier.getType().asString(), identifier.asString());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IdentifierDTO that = (IdentifierDTO) o;
        return Objects.equals(type, that.type) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("type", type)
                                        .append("value", value)
                                        .toString();
    }
}
