/*
 * Serializable view of a client: its identifier and an isTrusted flag.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.ClientId;

import java.io.Serializable;

public interface Client extends Serializable {

    ClientId getClientId();

    boolean isTrusted();
}
