package be.seldetor.emr.common.utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

import static org.apache.commons.lang3.StringUtils.contains;
import static org.apache.commons.lang3.StringUtils.equalsIgnoreCase;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.replace;
import static org.apache.commons.lang3.StringUtils.split;

/**
 * Something like the String Utils from apache commons, but a bit more advanced
 *
 */
public class AdvancedStringUtils {

    private static final String BRACKET_LEFT_UTF8 = "%7B";
    private static final String BRACKET_RIGHT_UTF8 = "%7D";

    private static final Pattern DOT_DECIMAL_SEPARATOR_PATTERN = Pattern.compile("(\\d)\\.(\\d)", Pattern.MULTILINE);
    private static final String DOT_DECIMAL_SEPARATOR_REPLACEMENT = "$1,$2";

    public static String cleanFileName(final String fileName) {
        if (fileName != null) {
            return fileName.replaceAll("[^a-zA-Z0-9-_.]", "_");
        }
        return null;
    }

    public static String getFirstWord(final String input) {
        if (isBlank(input)) {
            return "";
        } else {
            return StringUtils.split(input.trim())[0];
        }
    }

    /**
     * If the string contains characters into the javascript URL string {} this will be replaced by their encoded
     * version as %7B and %7D
     * @param text string to encode
     * @return modified string
     */
    public static String urlEncode(final String text) {
        return text.replace("{", BRACKET_LEFT_UTF8).replace("}", BRACKET_RIGHT_UTF8);
    }

    /**
     * strips out the invalid XML Characters<br>
     * <br>
     * Character Range<br>
     * #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] |[#x10000-#x10FFFF]
     *
     * @param input string input to process
     * @return string without the invalid xml chars
     */
    @SuppressWarnings("java:S3776")
    public static String stripNonValidXMLCharacters(final String input) {
        final StringBuilder out = new StringBuilder(); // Used to hold the output.
        char current; // Used to reference the current character.

        if (StringUtils.isEmpty(input)) {
            return "";
        }
        for (int i = 0; i < input.length(); i++) {
            current = input.charAt(i); // NOSONAR
            if ((current == 0x9) || (current == 0xA) || (current == 0xD) || ((current >= 0x20) && (current <= 0xD7FF)) ||
                ((current >= 0xE000) && (current <= 0xFFFD)) || ((current >= 0x10000) && (current <= 0x10FFFF))) {
                out.append(current);
            }
        }
        return out.toString();
    }

    public static String trimToDefault(final String input, final String defaultValue) {
        String result = StringUtils.trimToEmpty(input);
        return result.isEmpty() ? defaultValue : result;
    }

    /**
     * Wraps lines.
     * @param lines lines to wrap
     * @param maxChars maximum number of characters per line
     * @return wrapped lines
     */
    public static List<String> wrapLines(final List<String> lines, final int maxChars) {
        return wrapLines(lines, maxChars, -1);
    }

    /**
     * Wraps lines.
     * @param lines lines to wrap
     * @param maxChars maximum number of characters per line
     * @param maxRows maximum number of rows
     * @return wrapped lines
     */
    public static List<String> wrapLines(final List<String> lines, final int maxChars, final int maxRows) {
        int currentRow = 0;
        final List<String> allLines = new ArrayList<>();

        for (final String unwrappedTextLine : lines) {
            if (isBlank(unwrappedTextLine)) {
                continue;
            }

            if (maxRows != -1 && currentRow >= maxRows + 1) {
                return allLines;
            }

            final List<String> wrappedLines = Arrays.asList(WordUtils
                        .wrap(unwrappedTextLine, maxChars, System.lineSeparator(), true).split(System.lineSeparator()));

            for (final String wrappedLine : wrappedLines) {
                if (maxRows != -1 && currentRow >= maxRows + 1) {
                    return allLines;
                }
                allLines.add(wrappedLine);
                currentRow++;
            }
        }

        return allLines;
    }
    
    public static List<String> formatAddress(final String street, final String streetNumber, final String box, final String zip, final String municipality, final String country) {
        final List<String> address = new ArrayList<>();
        
        final StringBuilder streetBuilder = new StringBuilder();
        if (isNotBlank(street)) {
            streetBuilder.append(street);
        }

        if (streetBuilder.length() > 0 && isNotBlank(streetNumber)) {
            streetBuilder.append(" ").append(streetNumber);
            if (isNotBlank(box)) {
                streetBuilder.append("/").append(box);
            }
        } else if (isNotBlank(streetNumber)) {
            streetBuilder.append(streetNumber);
            if (isNotBlank(box)) {
                streetBuilder.append("/").append(box);
            }
        }
        address.add(streetBuilder.toString());

        final StringBuilder municipalityBuilder = new StringBuilder();
        if (isNotBlank(zip)) {
            municipalityBuilder.append(zip);
        }

        if (isNotBlank(municipality)) {
            if (municipalityBuilder.length() > 0 ) {
                municipalityBuilder.append(" ");
            }
            municipalityBuilder.append(municipality);
        }
        address.add(municipalityBuilder.toString());
        address.add(country);
        
        return address;
    }
    
    public static String stripEmojiCharacters(final String input) {
        return input != null ? input.replaceAll("[^\\u0000-\\uD7FF\\uE000-\\uFFFF]", "") : null;
    }

    public static StringBuilder appendWhenNotEmpty(final StringBuilder sb, final String toAppend) {
        if (isNotEmpty(sb.toString())) {
            sb.append(toAppend);
        }
        return sb;
    }

    public static boolean containsForeignSpecialCharacters(final String searchString) {
        return Stream.of("n̂", "Ş", "ł", "Ł", "ş")
          .anyMatch(searchString::contains);
    }

    /**
     * Replaces the unreadable Foreign Characters with their correct match.
     *
     * @param replaceString The String that needs to be changed
     * @return The String without extended Characters
     */
    public static String replaceForeignSpecialCharacters(final String replaceString) {
        String updatedString = replace(replaceString, "n̂", "ñ");
        updatedString = replace(updatedString, "Ş", "S");
        updatedString = replace(updatedString, "ş", "s");
        updatedString = replace(updatedString, "ł", "l");
        updatedString = replace(updatedString, "Ł", "L");
        return updatedString;
    }

    public static String normalizeString(final String input) {
        if (input == null) {
            return null;
        }
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Checks whether the target contains every space separated word of the key, ignoring case and accents.
     *
     * @param key words to search for
     * @param target String to search in
     * @return true if target contains all words of the key.
     */
    public static boolean isPartialMatch(final String key, final String target) {
        final String[] searchWords = split(key, " ");
        final String strippedCompareString = StringUtils.stripAccents(target).toLowerCase();
        final StringBuilder lookAhead = new StringBuilder();

        lookAhead.append(".*");
        for(final String sw : searchWords) {
            lookAhead.append("(?=.*\\Q").append(StringUtils.stripAccents(sw).toLowerCase()).append("\\E.*)");
        }
        lookAhead.append(".*");

        return strippedCompareString.matches(lookAhead.toString());
    }

    /**
     * Returns the singular version of a String that also consists of a plural version.
     *
     * Text between ( ) is removed, the brackets [ ] are removed but their text is kept.
     *
     * @param text  text containing singular and plural parts
     * @return      singular version of the text
     */
    public static String singular(final String text) {
        return text.replaceAll("\\(.*?\\)", "")
                   .replaceAll("\\[", "")
                   .replaceAll("\\]", "");

    }

    /**
     * Returns the plural version of a String that also consists of a singular version.
     *
     * Text between [ ] is removed, the parentheses ( ) are removed but their text is kept.
     *
     * @param text  text containing singular and plural parts
     * @return      plural version of the text
     */
    public static String plural(final String text) {
        return text.replaceAll("\\[.*?\\]", "")
                   .replaceAll("\\(", "")
                   .replaceAll("\\)", "");
    }

    /**
     * Replaces the decimal separator dot to a ,.
     * 
     * <p>
     *     34.35 becomes 34,35
     * </p>
     * 
     * @param string that needs replacement
     * @return replaced string if the occurrence is found
     */
    public static String replaceDecimalSeparatorDots(final String string) {
        if (contains(string, ".")) {
            final Matcher matcher = DOT_DECIMAL_SEPARATOR_PATTERN.matcher(string);

            if (matcher.find()) {
                return matcher.replaceAll(DOT_DECIMAL_SEPARATOR_REPLACEMENT);
            }
        }

        return string;
    }

    /**
     * Returns true if the given {@link String} is blank or is equal to "unknown" (case-insensitive).
     * @param input String to check
     * @return true if blank or unknown
     * @see   StringUtils#isBlank(CharSequence)
     */
    public static boolean isBlankOrUnknown(final String input) {
        return isBlank(input) || equalsIgnoreCase("unknown", input);
    }
}
