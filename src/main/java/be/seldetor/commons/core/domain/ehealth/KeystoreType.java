/*
 * Lists the supported keystore formats and looks them up by their exact type string, returning an
 * empty Optional for unknown or differently cased text.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum KeystoreType {
  JCEKS("JCEKS"),
  JKS("JKS"),
  PKCS12("PKCS12");

  /**
   * Built once from values(). toMap fails on duplicate keys, so each constant needs a unique
   * string.
   */
  private static final Map<String, KeystoreType> MAPPING =
      Arrays.stream(KeystoreType.values()).collect(Collectors.toMap(KeystoreType::asString, Function.identity()));

  private final String value;

  KeystoreType(final String value) {
    this.value = value;
  }

  public String asString() {
    return this.value;
  }

  public static Optional<KeystoreType> of(final String value) {
    return Optional.ofNullable(KeystoreType.MAPPING.get(value));
  }
}
