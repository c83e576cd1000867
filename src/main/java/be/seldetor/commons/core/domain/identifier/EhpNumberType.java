/*
 * Turns a string into an EhpNumber only after it passes the length and digit check, then the
 * prefix check, then the checksum. The first check that fails returns an empty Optional. The cheap
 * checks run first, so the checksum utility only ever sees ten-digit strings that start with 199.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.util.ModuloChecksumUtils;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An EHP number of a healthcare actor.
 * <p>
 * An EHP number must follow these rules:
 *
 * <ul>
 *   <li>It must be numeric and exactly 10 characters long.</li>
 *   <li>It must start with '199'.</li>
 *   <li>It must pass the Modulo 97 checksum validation.</li>
 * </ul>
 */
public final class EhpNumberType extends AbstractIdentifierType<EhpNumber> {

    private static final Logger LOGGER = LoggerFactory.getLogger(EhpNumberType.class);

    // Only package protected constructor.
    EhpNumberType() {
        super("EHP", EhpNumber.class);
    }

    // API

    @Override
    public Optional<EhpNumber> of(final String identifier) {
        try {
            if (StringUtils.isBlank(identifier) ||
                    !StringUtils.isNumeric(identifier) ||
                    StringUtils.length(identifier) != 10) {
                return Optional.empty();
            }
            if (!StringUtils.startsWith(identifier, "199")) {
                return Optional.empty();
            }
            if (!ModuloChecksumUtils.isValidModulo97Checksum(identifier)) {
                return Optional.empty();
            }
            return Optional.of(new EhpNumber(identifier));
        } catch (final RuntimeException e) {
            LOGGER.debug(e.getMessage(), e);
            return Optional.empty();
        }
    }

}
