/*
 * Helpers for Medidoc fields and display: fixed-width builders for name, address, date and gender
 * lines, splitters for the 24-character last-name field, and conversion of Medidoc text to HTML.
 * The HTML path escapes plain text, bolds lines that start with ']' and wraps bare http or https
 * URLs in anchors while leaving existing anchors alone.
 */
package be.seldetor.emr.common.utils.medidoc;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.utils.HTMLUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MedidocFileUtils {

    private static final Pattern POSSIBLY_ALREADY_HYPERLINKED_URL = Pattern.compile(
            "(<\\s*a\\s+[^>]*href\\s*=\\s*['\"]?)?"
                    + "(https?://"
                    + "([-a-z0-9+&@#/%?=~_()|!:,.;]+"
                    + "[-a-z0-9+&@#/%=~_()|" //regular stuff
                    + "\u00C0\u00C1\u00C2\u00C3\u00C4\u00C5\u00C6" //latin capital letters
                    + "\u00C7\u00C8\u00C9\u00CA\u00CB\u00CC\u00CD" //latin capital letters
                    + "\u00CE\u00CF\u00D0\u00D1\u00D2\u00D3\u00D4" //latin capital letters
                    + "\u00D5\u00D6\u00D8\u0152\u0160\u00FE\u00D9" //latin capital letters
                    + "\u00DA\u00DB\u00DC\u00DD\u0178" //latin capital letters
                    + "\u00E0\u00E1\u00E2\u00E3\u00E4\u00E5\u00E6" //latin small letters
                    + "\u00E7\u00E8\u00E9\u00EA\u00EB\u00EC\u00ED" //latin small letters
                    + "\u00EE\u00EF\u00F0\u00F1\u00F2\u00F3\u00F4" //latin small letters
                    + "\u00F5\u00F6\u00F8\u0153\u0161\u00DE\u00F9" //latin small letters
                    + "\u00FA\u00FB\u00FC\u00FD\u00FF" //latin small letters
                    + "]+)+)", Pattern.CASE_INSENSITIVE);

    /**
     * Null becomes empty, then it is right-padded with spaces and cut to exactly length: ("ab", 4)
     * gives "ab  ", ("abcdef", 4) gives "abcd".
     */
    public static String padToLength(final String dataToPad, final int length) {
        return StringUtils.left(StringUtils.rightPad(StringUtils.defaultString(dataToPad), length), length);
    }

    public static String sanitizeNihii(final String nihii) {
        // Keeps only ASCII digits, e.g. "1-2345-67" becomes "1234567"; null is returned as null.
        return nihii != null ? nihii.replaceAll("[^0-9]", "") : nihii;
    }

    /**
     * This method replaces carriage returns with html breaklines and converts any links to hyper links.
     */
    public static String formatStringToHTML(final String originalContent) {
        // Returns "" for null, whereas interpretLine returns its input unchanged.
        if (originalContent == null) {
            return "";
        }

        //if already html: only links have to be interpreted
        if (HTMLUtils.isHTML(originalContent)) {
            return interpretLine(originalContent);
        }

        StringBuilder content = new StringBuilder();
        // String.split drops trailing empty strings, so trailing newlines add no extra breaks,
        // while an empty input still yields one "<br/>".
        for (String line : originalContent.split("\r\n|\r|\n")) {
            // Escaping comes before linking so the text cannot produce tags; that is why
            // interpretLine has to cut URLs at "&lt" and "&gt".
            content.append(highLightLine(escapeHtml(line))).append("<br/>");
        }
        return content.toString();
    }

    /**
     * Each character is checked once, so the '&' of an added entity is never escaped again:
     * "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeHtml(final String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&' -> escaped.append("&amp;");
                case '<' -> escaped.append("&lt;");
                case '>' -> escaped.append("&gt;");
                default -> escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * A line starting with ] is displayed in bold, without the leading ].
     */
    public static String highLightLine(final String line) {
        // replaceFirst takes a regex, but a lone "]" matches itself, so only the leading bracket
        // is removed.
        if (line != null && line.startsWith("]")) {
            return "<b>" + interpretLine(line.replaceFirst("]", "")) + "</b>";
        }
        return interpretLine(line);
    }

    /**
     * Interpret any http links to clickable links. If link already present as href link, left untouched.
     */
    public static String interpretLine(final String line) {
        // Null, empty and whitespace-only lines come back unchanged.
        if (StringUtils.isBlank(line)) {
            return line;
        }
        Matcher matcher = POSSIBLY_ALREADY_HYPERLINKED_URL.matcher(line);
        // replaceAll treats '$' and '\' in the returned text as group references and escapes,
        // hence quoteReplacement for matches that are copied as they are.
        return matcher.replaceAll((MatchResult matchResult) -> {
            // if not already a link, add link to match
            if (StringUtils.isBlank(matchResult.group(1)) && !isInsideAnchor(line, matchResult.start())) {
                // an escaped < or > ends the link, so "<http://a>" links http://a only
                final String url = matchResult.group(2).split("&[lg]t", 2)[0];
                return "<a href=\"" + url + "\">" +
                        url + "</a>" + matchResult.group(2).substring(url.length());
            }
            //if already a clickable link, simply add the match
            return Matcher.quoteReplacement(matchResult.group(0));
        });
    }

    private static boolean isInsideAnchor(final String text, final int index) {
        String before = text.substring(0, index).toLowerCase();
        int open = Math.max(before.lastIndexOf("<a "), before.lastIndexOf("<a>"));
        return open > before.lastIndexOf("</a");
    }

    public static String getLastNameFromName(final String name) {
        // The first 24 characters are the last-name field that buildNameLine writes; whitespace
        // runs collapse to one space and the ends are trimmed. StringUtils.substring accepts
        // shorter input.
        return name != null ? StringUtils.substring(name, 0, 24).replaceAll("\\s+", " ").trim() : name;
    }

    public static String getFirstNameFromName(final String name) {
        // Everything from index 24 on; a name of 24 characters or fewer gives "".
        return name != null ? StringUtils.substring(name, 24).replaceAll("\\s+", " ").trim() : name;
    }

    public static String buildNameLine(final String firstName, final String lastName) {
        // 24 characters of last name then 16 of first name, always 40 in total.
        return padToLength(lastName, 24) + padToLength(firstName, 16);
    }

    public static String buildStreetAndNumberLine(final String streetAndNumber) {
        return padToLength(streetAndNumber, 35);
    }

    public static String buildZipCityLine(final String zip, final String city) {
        // Zip in 10 characters then city in 35, always 45 in total.
        return padToLength(zip, 10) + padToLength(city, 35);
    }

    public static String buildDateLine(final Date date) {
        if (date == null) {
            return "";
        }
        // Eight digits, year first, the same layout BASIC_ISO_DATE gives for a LocalDate below.
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    public static String buildDateLine(final LocalDate date) {
        if (date == null) {
            return "";
        }
        return date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    public static String buildGenderLine(final Gender gender) {
        // A null gender throws NullPointerException from the switch; every value other than MALE
        // and FEMALE gives "Z".
        switch (gender) {
        case MALE:
            return "Y";
        case FEMALE:
            return "X";
        default:
            return "Z";
        }
    }

}
