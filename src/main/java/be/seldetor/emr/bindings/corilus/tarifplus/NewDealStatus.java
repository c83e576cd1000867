/*
 * Lists the new deal registration states; of parses text into one, falling back to UNKNOWN, and
 * isNewDeal is true only for REGISTERED.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum NewDealStatus {
  UNKNOWN, NOTREGISTERED, REGISTERED;

  /** Resolves a status by ordinal number or, failing that, by case-insensitive name. */
  public static NewDealStatus of(final String newDealStatus) {
    // Digits select by ordinal, so "2" gives REGISTERED and "7" gives UNKNOWN; null fails
    // parseInt, then matches no name, and also gives UNKNOWN.
    try {
      final var intValue = Integer.parseInt(newDealStatus);
      return Arrays.stream(values()).filter(e -> e.ordinal() == intValue).findFirst().orElse(UNKNOWN);
    } catch (NumberFormatException ex) {
      return Arrays.stream(values()).filter(e -> e.name().equalsIgnoreCase(newDealStatus)).findFirst().orElse(UNKNOWN);
    }
  }

  public boolean isNewDeal() {
    return this == REGISTERED;
  }
}
