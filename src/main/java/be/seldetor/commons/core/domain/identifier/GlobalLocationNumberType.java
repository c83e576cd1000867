/*
 * Validates Global Location Numbers and wraps them in GlobalLocationNumber. The input is trimmed,
 * matched against a 13-character pattern, then passed to the shared modulo-10 checksum. Any
 * failure gives an empty Optional.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.util.ModuloChecksumUtils;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Global Location Number (GLN).
 * <p>
 * A global location number, once trimmed, must follow these rules:
 *
 * <ul>
 * <li>It must be 13 characters long, made of digits (or apostrophes).</li>
 * <li>It must pass the Modulo 10 checksum validation using weights 1/3.</li>
 * </ul>
 */
public final class GlobalLocationNumberType extends AbstractIdentifierType<GlobalLocationNumber> {

    private static final Logger LOGGER = LoggerFactory.getLogger(GlobalLocationNumberType.class);

    private static final Pattern REGEX = Pattern.compile("^[\\d']{13}$");

    GlobalLocationNumberType() {
        super("GLOBAL_LOCATION_NUMBER", GlobalLocationNumber.class);
    }

    @Override
    public Optional<GlobalLocationNumber> of(final String identifier) {
        try {
            if (StringUtils.isBlank(identifier)) {
                return Optional.empty();
            }
            // Trimming comes before the pattern, so " 1234567890123 " (15 characters) is tested
            // and stored as its 13 inner characters.
            String gln = identifier.trim();
            if (!REGEX.matcher(gln).matches()) {
                return Optional.empty();
            }

            if (!ModuloChecksumUtils.isValidModulo10Weights13Checksum(gln)) {
                return Optional.empty();
            }

            return Optional.of(new GlobalLocationNumber(gln));
        } catch (final RuntimeException e) {
            LOGGER.debug(e.getMessage(), e);
            return Optional.empty();
        }
    }

}
