/*
 * Maps ClientId attributes to a string column and back, parsing on load through the CLIENT_ID
 * identifier type. With autoApply on, no entity needs to declare it.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.ClientId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class ClientIdAttributeConverter implements AttributeConverter<ClientId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final ClientId clientId) {
        return clientId == null ? null : clientId.asString();
    }

    @Override
    @Nullable
    public ClientId convertToEntityAttribute(final String clientId) {
        // Null in the column means no id, and it is kept as null rather than handed to the parser.
        if (clientId == null) {
            return null;
        }

        // An empty Optional from the parser becomes an exception carrying the stored value, so
        // unreadable data stops the load.
        return Identifier.Type.CLIENT_ID.of(clientId)
            .orElseThrow(() -> new IllegalArgumentException("Unsupported clientId: " + clientId));

    }
}
