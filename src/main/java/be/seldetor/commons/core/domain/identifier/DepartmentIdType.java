/*
 * Validates department identifiers and wraps the accepted ones in DepartmentId. The value is not
 * trimmed, so surrounding spaces make the pattern fail. Blank input and any pattern mismatch both
 * return an empty Optional after a debug log, so callers never get an exception for bad text.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A department identifier.
 */
public final class DepartmentIdType extends AbstractIdentifierType<DepartmentId> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DepartmentIdType.class);

    // Two alphanumeric characters, optionally followed by up to 62 more characters (alphanumeric, underscore
    // or question mark), the last of which must be alphanumeric.
    private static final String DEPARTMENT_ID_PATTERN_AS_STRING = "^[0-9a-zA-Z]{2}(?:[0-9a-zA-Z_?]{0,61}[0-9a-zA-Z]{1})?$";
    /**
     * Accepted lengths run from 2 to 64 characters. "AB" and "AB_C" match, while "A" and "AB_" do
     * not, because any tail must end in an alphanumeric character.
     */
    private static final Pattern DEPARTMENT_ID_PATTERN = Pattern.compile(DEPARTMENT_ID_PATTERN_AS_STRING);

    // Only package protected constructor.
    DepartmentIdType() {
        super("DEPARTMENT_ID", DepartmentId.class);
    }

    // API

    @Override
    public Optional<DepartmentId> of(final String identifier) {
        if (StringUtils.isBlank(identifier)) {
            LOGGER.debug("A department id cannot be empty.");
            return Optional.empty();
        }
        if (!DEPARTMENT_ID_PATTERN.matcher(identifier).matches()) {
            LOGGER.debug("[{}] is invalid. A department must be of the form {}", identifier, DEPARTMENT_ID_PATTERN_AS_STRING);
            return Optional.empty();
        }
        return Optional.of(new DepartmentId(identifier));
    }

}
