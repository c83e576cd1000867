/*
 * Value type for installation ids, whose string is always in valid UUID form.
 */
package be.seldetor.commons.core.domain.identifier;

public final class InstallationId extends AbstractIdentifier<InstallationId> {

  InstallationId(final String value) {
    super(Identifier.Type.INSTALLATION_ID, value);
  }
}
