/*
 * Stores an Identifier of any kind in one column as its type name, a separator, and its value, and
 * reverses that on load by resolving the type by name and letting it parse the value. autoApply is
 * not set, so an attribute must name this converter explicitly.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class IdentifierAttributeConverter implements AttributeConverter<Identifier, String> {

    /**
     * The separator must not appear in any type name, because reading splits on its first
     * occurrence.
     */
    private static final String SEPARATOR = "|";

    @Override
    public String convertToDatabaseColumn(final Identifier identifier) {
        // For a type whose asString gives "T" and a value "v", the column holds "T|v".
        return identifier == null ? null : String.format("%s%s%s",
            identifier.getType().asString(),
            SEPARATOR,
            identifier.asString());
    }

    @Override
    public Identifier convertToEntityAttribute(final String typeAndIdentifierValue) {
        if (typeAndIdentifierValue == null) {
            return null;
        }
        // indexOf finds the first separator, so a value that itself contains '|' is still read
        // back whole, as with "T|a|b" giving value "a|b".
        final int separatorIndex = typeAndIdentifierValue.indexOf(SEPARATOR);
        if (separatorIndex < 0) {
            throw new IllegalArgumentException("[" + typeAndIdentifierValue + "] doesn't contains separator [|]");
        }
        final String typeName = typeAndIdentifierValue.substring(0, separatorIndex);
        // forName returns null for an unknown name, which the next check turns into an exception.
        final Identifier.Type<? extends Identifier> type = Identifier.Type.forName(typeName);
        if (type == null) {
            throw new IllegalArgumentException("Unsupported type for typeName [" + typeName + "]");
        }
        // Everything after the separator is the value; for "T|" it is an empty string, and the
        // type's parser decides whether that is acceptable.
        final String identifierValue = typeAndIdentifierValue.substring(
            separatorIndex + 1);
        return type.of(identifierValue)
            .orElseThrow(() -> new IllegalArgumentException("Unsupported identifier for value [" + typeAndIdentifierValue + "]"));
    }
}
