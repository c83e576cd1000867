/*
 * Holds the key for a pharmacy resolve request: a NIHII string, checked to be non-blank when the
 * object is built. Equality and hashing use only that string, so two requests for the same
 * pharmacy compare equal.
 */
package be.seldetor.commons.core.healthpages.resolve;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PharmacyResolveRequestDTO extends AbstractResolveRequestDTO {

  private final String nihii;

  public PharmacyResolveRequestDTO(final String nihii) {
    // Validate.notBlank throws on null, empty or whitespace-only input, so getNihii never returns
    // a blank value.
    this.nihii = Validate.notBlank(nihii);
  }

  public String getType() {
    return "PHARMACY";
  }

  public String getNihii() {
    return nihii;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PharmacyResolveRequestDTO that = (PharmacyResolveRequestDTO) o;
    return Objects.equals(nihii, that.nihii);
  }

  @Override
  public int hashCode() {
    return Objects.hash(nihii);
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
            .append("nihii", nihii)
            .toString();
  }
}
