/*
 * Trims and upper-cases a VAT number, then checks it against a per-country pattern picked from its
 * first two characters; a value whose first two characters name none of the listed countries is
 * refused. Belgian numbers also get a modulo-97 check through ModuloChecksumUtils before the value
 * is wrapped in a VatNumber.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.util.ModuloChecksumUtils;

import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vat-number identifier-type.
 */
public final class VatNumberType extends AbstractIdentifierType<VatNumber> {
    private static final Logger LOGGER = LoggerFactory.getLogger(VatNumberType.class);

    /**
     * A pattern is used only when the value starts with its key, so each pattern's optional prefix
     * group always matches that prefix.
     */
    private static final Map<String, Pattern> KNOWN_REGEX = Map.of(
            "BE", Pattern.compile("^(BE)?[0,1][\\d']{9}$"),
            "FR", Pattern.compile("^(FR)?[0-9A-Z]{2}[\\d']{9}$"),
            "NL", Pattern.compile("^(NL)?[\\d']{9}B[\\d']{2}$"),
            "DE", Pattern.compile("^(DE)?[\\d']{9}$"),
            "LU", Pattern.compile("^(LU)?[\\d']{8}$"));

    VatNumberType() {
        super("VAT_NUMBER", VatNumber.class);
    }

    @Override
    public Optional<VatNumber> of(final String identifier) {
        try {
            if (StringUtils.isBlank(identifier)) {
                return Optional.empty();
            }

            String vatNumber = identifier.trim().toUpperCase();

            // A one-character value makes substring throw, and the catch turns that into an empty
            // result.
            final String possibleCountryCode = vatNumber.substring(0, 2);

            // A value without a known prefix, such as a bare digit string, has no pattern to be
            // checked against and is refused.
            if (KNOWN_REGEX.containsKey(possibleCountryCode)) {
                if (!KNOWN_REGEX.get(possibleCountryCode).matcher(vatNumber).matches()) {
                    return Optional.empty();
                }
            } else {
                return Optional.empty();
            }

            if (vatNumber.startsWith("BE")
                    && !ModuloChecksumUtils.isValidModulo97Checksum(vatNumber.substring(2))) {
                return Optional.empty();
            }

            return Optional.of(new VatNumber(vatNumber));

        } catch (RuntimeException e) {
            LOGGER.debug(e.getMessage(), e);
        }

        return Optional.empty();
    }
}
