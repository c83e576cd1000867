/*
 * Parses and holds a Eula version of the form major.minor, with the major part as an int and the
 * minor part as text. Instances come only from of, which checks the whole string against the
 * pattern before calling the private constructor, and asString rebuilds the same text.
 */
package be.seldetor.commons.core.domain;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

public final class EulaVersion {
    private static final String EULA_VERSION_PATTERN_STRING = "(\\d+)\\.((\\d+\\.)?\\d+)";
    private static final Pattern EULA_VERSION_PATTERN = Pattern.compile(EULA_VERSION_PATTERN_STRING);
    private final int majorVersion;
    /**
     * Kept as text because it may hold its own dot, for example 2.3 from 1.2.3; equals compares it
     * as a string, so 2.01 and 2.1 differ.
     */
    private final String minorVersion;

    private EulaVersion(final int majorVersion, final String minorVersion) {
        this.minorVersion = Validate.notBlank(minorVersion);
        this.majorVersion = majorVersion;
    }

    public String asString() {
        return String.format("%d.%s", majorVersion, minorVersion);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EulaVersion that = (EulaVersion) o;
        return majorVersion == that.majorVersion &&
                Objects.equals(minorVersion, that.minorVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(majorVersion, minorVersion);
    }

    /**
     * Creates a Eula version based on a string. The string includes the major and minor version.
     * The input format is {major}.{minor} like e.g. 2.2
     *
     * @param eulaVersion the version of the disclaimer
     * @return the parsed Eula version
     */
    public static EulaVersion of(final String eulaVersion) {
        // A null input throws from Pattern.matcher, and a non-matching one makes Validate.isTrue
        // throw IllegalArgumentException.
        Matcher eulaVersionMatcher = EULA_VERSION_PATTERN.matcher(eulaVersion);
        Validate.isTrue(eulaVersionMatcher.matches(), "Invalid Eula version. The eula version [" + eulaVersion
                + "] should contain be of form [" + EULA_VERSION_PATTERN_STRING + "]");
        // For 1.2.3, group 1 gives 1 and group 2 gives 2.3; a major part too large for int makes
        // parseInt throw NumberFormatException.
        final int majorVersion = Integer.parseInt(eulaVersionMatcher.group(1));
        final String minorVersion = eulaVersionMatcher.group(2);
        return new EulaVersion(majorVersion, minorVersion);
    }
}
