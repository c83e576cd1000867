/*
 * Formats a VAT number for display, adding a space and dots for values starting with BE and using
 * the base formatting otherwise.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * Vat-number identifier object.
 */
public final class VatNumber extends AbstractIdentifier<VatNumber> {
    private static final long serialVersionUID = -1848538844597975900L;

    private static final String SUFFIX_PATTERN = "...(?!$)";

    private static final String REPLACEMENT_PATTERN = "$0.";

    VatNumber(String value) {
        super(Identifier.Type.VAT_NUMBER, value);
    }

    @Override
    public String asFormattedString() {
        final var unformattedVat = this.getValue();

        // A value starting with BE needs at least six characters, or substring throws.
        if (unformattedVat.startsWith("BE")) {
            //
            //  BE 1234.567.890
            //
            //  1      5      10     15     20     25     30
            //  |      |      |      |      |      |      |
            //  .      .      .      .      .      .      .
            //  BE1234567890

            final var country = unformattedVat.substring(0, 2);

            final var firstFour = unformattedVat.substring(2, 6);
            final var suffix = unformattedVat.substring(6);

            // Each run of three characters not at the end gets a dot appended, so 567890 becomes
            // 567.890 and a seven-character suffix 5678901 becomes 567.890.1.
            final var formattedSuffix = suffix.replaceAll(SUFFIX_PATTERN, REPLACEMENT_PATTERN);

            return "%s %s.%s".formatted(country, firstFour, formattedSuffix);
        } else {
            return super.asFormattedString();
        }
    }
}
