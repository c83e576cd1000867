/*
 * Guesses the character set of a byte array with the ICU detector and skips Big5 and Shift_JIS
 * guesses. When a windows-1250/1252 or ISO-8859-1/2/9 guess has confidence 90 or below, it prefers
 * IBM850 if a trial IBM850 decoding looks plausible. The overload that takes a charset name uses
 * that name when it is not blank, falls back to detection otherwise, and logs when nothing could
 * be determined.
 */
package be.seldetor.emr.common.utils;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CharsetDetectorUtil {

    private static final Logger LOGGER = LogManager.getLogger(CharsetDetectorUtil.class);
    private static final String BIG5 = "Big5";
    private static final String CP850 = "IBM850";
    private static final String WINDOWS_1252 = "windows-1252";
    private static final String WINDOWS_1250 = "windows-1250";
    private static final String ISO_8859_1 = "ISO-8859-1";
    private static final String ISO_8859_2 = "ISO-8859-2";
    private static final String ISO_8859_9 = "ISO-8859-9";
    /**
     * One detector per thread, because setText stores the input in the detector and concurrent
     * calls would otherwise overwrite each other's text.
     */
    private static final ThreadLocal<CharsetDetector> charsetDetPool = ThreadLocal.withInitial(CharsetDetector::new);

    private CharsetDetectorUtil() {
        /* private constructor */
    }

    public static Charset detectCharset(final byte[] bytes) {
        final CharsetDetector charsetDet = charsetDetPool.get();
        charsetDet.setText(bytes);

        CharsetMatch[] matches;

        // Matches come ordered by decreasing confidence, and an empty result means there is no
        // guess, so null is returned.
        matches = charsetDet.detectAll();
        Charset charset;
        if (ArrayUtils.isEmpty(matches)) {
            return null;
        }
        // Skip Asian charsets and take the first other match.
        CharsetMatch match = matches[0];
        // If every match is Big5 or Shift_JIS, the loop ends on the last match, which is then used
        // as is.
        for (CharsetMatch cm : matches) {
            match = cm;
            if (!isAsianCharset(match)) {
                break;
            }
        }
        final String matchName = match.getName();
        // For low-confidence Windows/ISO matches, prefer CP850 unless its decoded text looks implausible.
        if (isUnsureWindowsEncoding(match, matchName)) {
            charset = Charset.forName(CP850);
            final String converted = new String(bytes, charset);
            // Example: a windows-1252 guess at confidence 40 whose IBM850 decoding yields three
            // 'é' and no 'Ú' or 'Ù' keeps IBM850, while two 'Ú' against one 'é' switches back to
            // windows-1252.
            int capitalUCounter = 0, eguCounter = 0, diaeresisCounter = 0, uAcuteCounter = 0;
            for (int i = 0; i < converted.length(); i++) {
                if (converted.charAt(i) == 'Ú') {
                    capitalUCounter++;
                } else if (converted.charAt(i) == 'é') {
                    eguCounter++;
                } else if (converted.charAt(i) == 'ë') {
                    diaeresisCounter++;
                } else if (converted.charAt(i) == 'Ù') {
                    uAcuteCounter++;
                }
            }
            if (capitalUCounter > eguCounter || uAcuteCounter > diaeresisCounter) {
                charset = Charset.forName(match.getName());
            }
        } else if (isUnsureIsoEncoding(match, matchName)) {
            // IBM850 is kept only if its decoding contains at least one of the listed accented
            // letters; with none, the detector's own ISO guess is returned.
            charset = Charset.forName(CP850);
            final String converted = new String(bytes, charset);
            int specialCharacterCounter = 0;
            for (int i = 0; i < converted.length(); i++) {
                if (List.of('Ç', 'é', 'â', 'ê', 'î', 'ô', 'û', 'à', 'è', 'ù', 'ë', 'ï', 'ü').contains(converted.charAt(i))) {
                    specialCharacterCounter++;
                }
            }
            if (specialCharacterCounter == 0) {
                charset = Charset.forName(match.getName());
            }
        } else {
            charset = Charset.forName(match.getName());
        }

        return charset;
    }

    private static boolean isUnsureWindowsEncoding(final CharsetMatch match, final String matchName) {
        // Confidence runs from 0 to 100, so only guesses scoring 91 or more skip the IBM850 trial.
        return (WINDOWS_1252.equals(matchName) || WINDOWS_1250.equals(matchName)) && match.getConfidence() <= 90;
    }

    private static boolean isUnsureIsoEncoding(final CharsetMatch match, final String matchName) {
        return (ISO_8859_1.equals(matchName) || ISO_8859_2.equals(matchName) || ISO_8859_9.equals(matchName)) && match.getConfidence() <= 90;
    }

    public static Charset detectCharset(final String charset, final byte[] bytes, final Long messageId) {
        final Charset detectedCharset;
        if (StringUtils.isNotBlank(charset)) {
            // An explicit name always wins over detection, and Charset.forName throws if the name
            // is unknown or unsupported.
            detectedCharset = Charset.forName(charset);
        } else {
            detectedCharset = detectCharset(bytes);
        }

        // Only the detection path can yield null, which happens when the detector returns no
        // matches.
        if (detectedCharset == null) {
            LOGGER.warn("Cannot determine charset for MessageDocument %d".formatted(messageId));
        }

        return detectedCharset;
    }

    private static boolean isAsianCharset(final CharsetMatch match) {
        return BIG5.equalsIgnoreCase(match.getName()) || "Shift_JIS".equalsIgnoreCase(match.getName());
    }
}
