/*
 * UUID identifier that keeps the original UUID next to its string form, so asUUID returns it
 * without parsing again.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.UUID;

public final class AuthorizationId extends AbstractIdentifier<AuthorizationId> {
  private final UUID uuid;

  AuthorizationId(final UUID value) {
    super(Type.AUTHORIZATION_ID, value.toString());
    this.uuid = value;
  }

  public UUID asUUID() {
    return uuid;
  }
}
