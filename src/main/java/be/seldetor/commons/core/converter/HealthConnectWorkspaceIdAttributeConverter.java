/*
 * Stores workspace identifiers as their string form and, on load, parses them back through the
 * HEALTHCONNECT_WORKSPACE_ID identifier type. autoApply makes it the mapping for every attribute
 * of that type, and null passes through in both directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class HealthConnectWorkspaceIdAttributeConverter implements AttributeConverter<HealthConnectWorkspaceId, String> {

    @Override
    public String convertToDatabaseColumn(final HealthConnectWorkspaceId healthConnectWorkspaceId) {
        return healthConnectWorkspaceId == null ? null : healthConnectWorkspaceId.asString();
    }

    @Override
    public HealthConnectWorkspaceId convertToEntityAttribute(final String healthConnectWorkspaceId) {
        // A null column is returned as null before parsing is attempted.
        if (healthConnectWorkspaceId == null) {
            return null;
        }

        // Text the identifier type rejects fails the load, with the raw value in the message,
        // rather than producing a null workspace id.
        return Identifier.Type.HEALTHCONNECT_WORKSPACE_ID.of(healthConnectWorkspaceId)
            .orElseThrow(() -> new IllegalArgumentException(
                "Unsupported healthConnectWorkspaceId: " + healthConnectWorkspaceId)
            );
    }

}
