/*
 * CBE identifier over a ten-digit string; its formatted form groups the digits as four, three and
 * three.
 */
package be.seldetor.commons.core.domain.identifier;

public final class CbeNumber extends AbstractIdentifier<CbeNumber> {

  CbeNumber(final String value) {
    super(Identifier.Type.CBE, value);
  }

  @Override
  public String asFormattedString() {
    final String unformattedCbe = getValue();
    final String firstFour = unformattedCbe.substring(0, 4);
    final String suffix = unformattedCbe.substring(4);

    // The regex adds a dot after each group of three characters that is not at the end, so
    // 0123456789 becomes 0123.456.789.
    final String formattedSuffix = suffix.replaceAll("...(?!$)", "$0.");
    return firstFour + "." + formattedSuffix;
  }
}
