/*
 * Parses and builds installation ids. The string form is accepted only if UUID.fromString can
 * parse it, and it is then kept exactly as given. The UUID overload wraps the UUID's canonical
 * string without any check.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InstallationIdType extends AbstractIdentifierType<InstallationId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(InstallationIdType.class);

  InstallationIdType() {
    super("INSTALLATION_ID", InstallationId.class);
  }

  /**
   * Returns the Optional of the InstallationID instance from the UUID String.
   *
   * @param identifier
   * The UUID String of the InstallationID.
   * @return
   * An {@link InstallationId InstallationId holder}, or empty if the string is not a valid UUID.
   */
  @Override
  public Optional<InstallationId> of(final String identifier) {
    try {
      // notBlank rejects null and blank strings. UUID.fromString throws IllegalArgumentException
      // for text that is not a UUID. Both exceptions end up in the catch below as an empty result.
      Validate.notNull(UUID.fromString(Validate.notBlank(identifier)));
      // The original text is stored, not the re-formatted UUID, so any letter case that
      // UUID.fromString accepts is kept as it was given.
      return Optional.of(new InstallationId(identifier));

    } catch (final RuntimeException e) {
      LOGGER.debug(e.getMessage(), e);
      return Optional.empty();
    }
  }

  /**
   * Returns the InstallationID instance from the UUID.
   *
   * @param uuid
   * The UUID of the InstallationID.
   * @return
   * An {@link InstallationId InstallationId holder}.
   */
  public InstallationId of(final UUID uuid) {
    // UUID.toString always gives the canonical lowercase 36-character form, so ids built here
    // always satisfy of(String).
    return new InstallationId(uuid.toString());
  }
}
