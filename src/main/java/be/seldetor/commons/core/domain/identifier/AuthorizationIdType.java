/*
 * Turns text into an AuthorizationId when it parses as a UUID. Blank or malformed input gives an
 * empty Optional and a debug log, never an exception, and a UUID can also be wrapped directly.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AuthorizationIdType extends AbstractIdentifierType<AuthorizationId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(AuthorizationIdType.class);

  AuthorizationIdType() {
    super("AUTHORIZATION_ID", AuthorizationId.class);
  }

  @Override
  public Optional<AuthorizationId> of(final String identifier) {
    if (StringUtils.isBlank(identifier)) {
      LOGGER.debug("An authorization id cannot be empty.");
      return Optional.empty();
    }

    try {
      // The stored value comes from UUID.toString, so mixed-case input becomes lower case and
      // equals the id built from the same UUID.
      final UUID uuid = UUID.fromString(identifier);
      return Optional.of(new AuthorizationId(uuid));
    } catch (IllegalArgumentException e) {
      LOGGER.debug("[{}] is invalid.", identifier, e);
      return Optional.empty();
    }
  }

  public AuthorizationId of(final UUID uuid) {
    return new AuthorizationId(uuid);
  }
}
