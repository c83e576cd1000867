/*
 * Holds a keystore alias together with its private key entry as an immutable pair, with no null
 * checks on either value.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.security.KeyStore;

class Entry {

  private final String alias;
  private final KeyStore.PrivateKeyEntry keyEntry;

  Entry(final String alias, final KeyStore.PrivateKeyEntry keyEntry) {
    this.alias = alias;
    this.keyEntry = keyEntry;
  }

  public String getAlias() {
    return this.alias;
  }

  public KeyStore.PrivateKeyEntry getKeyEntry() {
    return keyEntry;
  }
}
