/*
 * String-valued identifier of type CLIENT_ID, whose formatted form is its raw value.
 */
package be.seldetor.commons.core.domain.identifier;

public final class ClientId extends AbstractIdentifier<ClientId> {

  ClientId(final String value) {
    super(Type.CLIENT_ID, value);
  }
}
