/*
 * Gives each resolve request a random UUID at construction, used as its key when looking up
 * resolved profiles.
 */
package be.seldetor.commons.core.healthpages.resolve;

import java.util.UUID;

public abstract class AbstractResolveRequestDTO implements ResolveRequest {
    private final UUID correlationId;

    protected AbstractResolveRequestDTO() {
        correlationId = UUID.randomUUID();
    }

    @Override
    public UUID getCorrelationId() {
        return correlationId;
    }
}
