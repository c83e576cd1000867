/*
 * Static shape check for ICPC-2 codes.
 */
package be.seldetor.emr.common.validation;

import java.util.regex.Pattern;

public final class ICPC2CodeValidator {

    private static final Pattern ICPC2_PATTERN = Pattern.compile("\\D\\d\\d");

    public static boolean isValid(final String icpc2Code) {
        // the whole string must match the pattern, so "xA12y" fails; null and empty
        // strings also pass.
        return icpc2Code == null || icpc2Code.isEmpty() || ICPC2_PATTERN.matcher(icpc2Code).matches();
    }

}
