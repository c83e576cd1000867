/*
 * Accepts a CorilusPersonId only for text of exactly 32 lowercase letters or digits. Otherwise it
 * returns an empty Optional and logs at debug level.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CorilusPersonIdType extends AbstractIdentifierType<CorilusPersonId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(CorilusPersonIdType.class);

  /**
   * Case-sensitive: upper-case letters are rejected rather than lowercased, and hyphens or spaces
   * are not allowed. A 32-character lowercase hex string fits, but a hyphenated UUID does not.
   */
  private static final String CORILUS_PERSON_ID_PATTERN_AS_STRING = "^[a-z0-9]{32}$";
  private static final Pattern CORILUS_PERSON_ID_PATTERN =
      Pattern.compile(CORILUS_PERSON_ID_PATTERN_AS_STRING);

  CorilusPersonIdType() {
    super("CORILUS_PERSON_ID", CorilusPersonId.class);
  }

  @Override
  public Optional<CorilusPersonId> of(final String identifier) {
    // The pattern would reject blank input too; this branch only gives that case its own log
    // message.
    if (StringUtils.isBlank(identifier)) {
      LOGGER.debug("A corilus person id cannot be empty.");
      return Optional.empty();
    }

    if (!CORILUS_PERSON_ID_PATTERN.matcher(identifier).matches()) {
      LOGGER.debug(
          "[{}] is invalid. A corilus person id must of the form {}.",
          identifier,
          CORILUS_PERSON_ID_PATTERN_AS_STRING);
      return Optional.empty();
    }

    return Optional.of(new CorilusPersonId(identifier));
  }
}
