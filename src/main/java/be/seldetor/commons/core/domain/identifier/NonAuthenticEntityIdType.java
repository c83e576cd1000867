/*
 * Accepts exactly nine digits as a NonAuthenticEntityId, and returns empty with a debug log for
 * anything else.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NonAuthenticEntityIdType extends AbstractIdentifierType<NonAuthenticEntityId> {

    /**
     * Public so callers can reuse the same format; it is also echoed in the rejection log message.
     */
    public static final String NON_AUTHENTIC_ENTITY_ID_PATTERN_AS_STRING = "^[\\d]{9}$";
    private static final Pattern NON_AUTHENTIC_ENTITY_ID_PATTERN = Pattern.compile(NON_AUTHENTIC_ENTITY_ID_PATTERN_AS_STRING);
    private static final Logger LOGGER = LoggerFactory.getLogger(NonAuthenticEntityIdType.class);

    NonAuthenticEntityIdType() {
        super("NON_AUTHENTIC_ENTITY_ID", NonAuthenticEntityId.class);
    }

    @Override
    public Optional<NonAuthenticEntityId> of(final String identifier) {
        // Checked first because the matcher would throw on null.
        if (StringUtils.isBlank(identifier)) {
            LOGGER.debug("A non authentic entity id cannot be empty.");
            return Optional.empty();
        }
        // Without the UNICODE_CHARACTER_CLASS flag, \d matches only ASCII 0 to 9, so 12345678 or
        // 12345678a fail.
        if (!NON_AUTHENTIC_ENTITY_ID_PATTERN.matcher(identifier).matches()) {
            LOGGER.debug("[{}] is invalid. A non authentic entity id must follow this format {}.", identifier, NON_AUTHENTIC_ENTITY_ID_PATTERN_AS_STRING);
            return Optional.empty();
        }
        return Optional.of(new NonAuthenticEntityId(identifier));
    }


}
