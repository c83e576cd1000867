/*
 * UUID-backed identifier stored as the UUID's string form; asUuid parses that string again on each
 * call.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.UUID;

public final class AccountId extends AbstractIdentifier<AccountId> {

  AccountId(final UUID value) {
    super(Type.ACCOUNT_ID, value.toString());
  }

  public UUID asUuid() {
    return UUID.fromString(getValue());
  }
}
