/*
 * Finds the correlation id that a server error message carries, so that the user can hand it to
 * support.
 */
package be.seldetor.emr.common.utils;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CorrelationIdUtils {

    private static final Pattern CORRELATION_ID = Pattern.compile("(?i)correlation[ _-]?id\\W+([\\w-]+)");

    private CorrelationIdUtils() {
    }

    public static Optional<String> extractCorrelationId(final String message) {
        if (message == null) {
            return Optional.empty();
        }
        final Matcher matcher = CORRELATION_ID.matcher(message);
        return matcher.find() ? Optional.of(matcher.group(1)) : Optional.empty();
    }
}
