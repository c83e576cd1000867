/*
 * Parses account ids from text or wraps a UUID directly. Invalid text yields an empty Optional and
 * a debug log instead of an exception.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AccountIdType extends AbstractIdentifierType<AccountId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(AccountIdType.class);

  AccountIdType() {
    super("ACCOUNT_ID", AccountId.class);
  }

  @Override
  public Optional<AccountId> of(final String identifier) {
    if (StringUtils.isBlank(identifier)) {
      LOGGER.debug("An account id cannot be empty.");
      return Optional.empty();
    }

    try {
      // UUID.fromString throws IllegalArgumentException on malformed text. The stored value is
      // rendered again by UUID.toString, so upper-case input ends up in lower case.
      final UUID uuid = UUID.fromString(identifier);
      return Optional.of(new AccountId(uuid));
    } catch (IllegalArgumentException e) {
      LOGGER.debug("[{}] is invalid.", identifier, e);
      return Optional.empty();
    }
  }

  /**
   * Takes the UUID directly without an Optional, since it needs no parsing.
   */
  public AccountId of(final UUID uuid) {
    return new AccountId(uuid);
  }
}
