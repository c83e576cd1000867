/*
 * Wraps one "prefix=value" piece of a name and reads its value after the first '=', with quotes
 * removed. Types are offered wherever the text starts with a NamePartType prefix followed by '='.
 * Equality uses the raw text, so CN="x" and CN=x differ although both yield the value x.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

class NamePart {
  private static final Pattern QUOTE = Pattern.compile("\"");

  private final String part;

  NamePart(final String part) {
    this.part = part;
  }

  Collection<NamePartType> possibleTypes() {
    return Arrays.stream(NamePartType.values())
        .filter(t -> part.startsWith(t.getPrefix() + "="))
        .collect(Collectors.toList());
  }

  boolean hasAComplexValue() {
    return getValue().contains("=");
  }

  // Value after the first '=', with all double quotes stripped
  String getValue() {
    // Validate.notEmpty throws for a null or empty part. A part without '=' yields an empty value.
    String value = StringUtils.substringAfter(Validate.notEmpty(part), "=");
    return QUOTE.matcher(value).replaceAll("");
  }

  boolean isEhealth() {
    return "eHealth-platform Belgium".equals(getValue());
  }

  @Override
  public int hashCode() {
    return Objects.hash(part);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final NamePart namePart = (NamePart) o;
    return Objects.equals(part, namePart.part);
  }

  @Override
  public String toString() {
    return part;
  }
}
