/*
 * Validates workspace ids against a 96-character lowercase alphanumeric pattern and can also
 * create random ones. Blank or non-matching input is logged at debug level and gives an empty
 * Optional. Random ids are built to satisfy the same pattern, so they pass through of and through
 * the tenant id conversion.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A unique and opaque identifier for a workspace.
 */
public final class HealthConnectWorkspaceIdType extends AbstractIdentifierType<HealthConnectWorkspaceId> {

    private static final Logger LOGGER = LoggerFactory.getLogger(HealthConnectWorkspaceIdType.class);

    // A healthconnect tenant or workspace id must be composed of 96 alphanumeric lowercase characters.
    private static final String HEALTHCONNECT_WORKSPACE_ID_PATTERN_AS_STRING = "^[a-z0-9]{96}$";
    private static final Pattern HEALTHCONNECT_WORKSPACE_ID_PATTERN = Pattern.compile(HEALTHCONNECT_WORKSPACE_ID_PATTERN_AS_STRING);

    // Only package protected constructor.
    HealthConnectWorkspaceIdType() {
        super("HEALTHCONNECT_WORKSPACE_ID", HealthConnectWorkspaceId.class);
    }

    // API

    @Override
    public Optional<HealthConnectWorkspaceId> of(final String identifier) {
        if (StringUtils.isBlank(identifier)) {
            LOGGER.debug("A healthconnect workspace id cannot be empty.");
            return Optional.empty();
        }
        if (!HEALTHCONNECT_WORKSPACE_ID_PATTERN.matcher(identifier).matches()) {
            LOGGER.debug("[{}] is invalid. A healthconnect workspace id must of be the form {}.", identifier, HEALTHCONNECT_WORKSPACE_ID_PATTERN_AS_STRING);
            return Optional.empty();
        }
        return Optional.of(new HealthConnectWorkspaceId(identifier));
    }

    /**
     * Generates a random workspace id.
     */
    public HealthConnectWorkspaceId random() {
        // randomAlphanumeric draws from upper-case letters, lower-case letters and digits.
        // Lowering with Locale.ROOT keeps the case mapping independent of the default locale and
        // makes the result match the pattern. Folding 52 letters onto 26 gives each letter twice
        // the chance of each digit.
        return new HealthConnectWorkspaceId(RandomStringUtils.randomAlphanumeric(96).toLowerCase(Locale.ROOT));
    }

}
