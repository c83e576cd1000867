/*
 * Accepts any non-blank string of exactly four characters as a SiteNumber; the characters
 * themselves are not checked.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SiteNumberType extends AbstractIdentifierType<SiteNumber> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SiteNumberType.class);

    SiteNumberType() {
        super("SITE_NUMBER", SiteNumber.class);
    }

    @Override
    public Optional<SiteNumber> of(final String identifier) {
        try {
            // Both Validate calls throw on failure, so null, blank or wrong-length input lands in
            // the catch and becomes empty.
            Validate.notBlank(identifier);
            Validate.isTrue(identifier.length() == 4);
            return Optional.of(new SiteNumber(identifier));
        } catch (RuntimeException e) {
            LOGGER.debug(e.getMessage(), e);
            return Optional.empty();
        }
    }
}
