/*
 * Checks client id text against one pattern and wraps it as a ClientId. Blank or non-matching
 * input gives an empty Optional with a debug log.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientIdType extends AbstractIdentifierType<ClientId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ClientIdType.class);

  /**
   * Allows 3 to 64 characters: a lowercase first letter, then 1 to 62 letters, digits,
   * underscores, hyphens or dots, then a lowercase letter or digit at the end. my-app1 matches,
   * while ab and My-app do not.
   */
  private static final String PATTERN_AS_STRING = "^[a-z][a-zA-Z0-9_\\-.]{1,62}[a-z0-9]$";
  private static final Pattern PATTERN = Pattern.compile(PATTERN_AS_STRING);

  ClientIdType() {
    super("CLIENT_ID", ClientId.class);
  }

  @Override
  public Optional<ClientId> of(final String id) {
    if (StringUtils.isBlank(id)) {
      LOGGER.debug("A client id cannot be empty.");
      return Optional.empty();
    }

    if (!PATTERN.matcher(id).matches()) {
      LOGGER.debug("[{}] is invalid. A client id must be of the form {}", id, PATTERN_AS_STRING);
      return Optional.empty();
    }

    return Optional.of(new ClientId(id));
  }
}
