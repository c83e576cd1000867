/*
 * Combines a CNK code and a CTI extended code into one text of the form CNK|CTI, and also splits,
 * validates and matches such texts against product packages. toCnkCti and matches both pass CNK
 * codes through normalizeCnk, so a short numeric CNK is handled in its seven-digit zero-padded
 * form. getCnkCode and getCtiExtended do the splitting for isValid and matches. indexByCnkCti uses
 * matches to pair each code with a package.
 */
package be.seldetor.emr.common.lookup.util;

import be.seldetor.emr.common.lookup.ProductPackage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for mapping and comparing the <i>CNK</i> and <i>CTI extended</i> code to a combined <i>CNK-CTI</i> code. The code can be constructed, validated
 * and compared according to the <i>CNK</i> and <i>CTI</i> code.
 */
public final class CnkCtiUtils {

    /**
     * Separates the <i>CNK</i> code and the <i>CTI</i> extended code in a combined <i>CNK-CTI</i> code.
     */
    public static final String SEPARATOR = "|";
    /**
     * <i>CNK</i> codes may be padded with zeros to a length that is at most 7 characters long.
     */
    public static final int CNK_LENGTH = 7;
    /**
     * A CNK is one to seven digits; EMPTY_CNK catches the all-zero case, which isValid rejects.
     */
    private static final Pattern VALID_CNK = Pattern.compile("\\d{1,7}");
    private static final Pattern EMPTY_CNK = Pattern.compile("0+");
    /**
     * The minimum form is three characters, such as "a-b"; inside the brackets "|" is a literal
     * character.
     */
    private static final Pattern VALID_CTI_EXTENDED = Pattern.compile("[^\\s|-][^\\s|]*-[^\\s|]*[^\\s|-]");

    private CnkCtiUtils() {
    }

    /**
     * Constructs a <i>CNK-CTI</i> code from a <i>CNK</i> code and a <i>CTI extended</i> code. The separator is used to combine both codes.
     * 
     * @param cnkCode      the <i>CNK</i> code
     * @param ctiExtended  the <i>CTI extended</i> code
     * @return the <i>CNK-CTI</i> code.
     */
    public static String toCnkCti(final String cnkCode, final String ctiExtended) {
        // Returns null only when both parts are blank; otherwise one part may be empty. For
        // example, ("1234", null) gives "0001234|" and (null, " 12-3 ") gives "|12-3".
        if (StringUtils.isBlank(cnkCode) && StringUtils.isBlank(ctiExtended)) {
            return null;
        }
        return normalizeCnk(cnkCode) + SEPARATOR + StringUtils.defaultString(ctiExtended).trim();
    }

    /**
     * Returns the <i>CNK</i> code from a <i>CNK-CTI</i> code.
     * 
     * @param cnkCti the <i>CNK-CTI</i> code
     * @return the <i>CNK</i> code from the <i>CNK-CTI</i> code.
     */
    public static String getCnkCode(final String cnkCti) {
        // Splits at the first separator. Without a separator the whole text is the CNK, and null
        // becomes an empty string.
        return StringUtils.substringBefore(StringUtils.defaultString(cnkCti), SEPARATOR);
    }

    /**
     * Returns the <i>CTI extended</i> code from a <i>CNK-CTI</i> code.
     * 
     * @param cnkCti the <i>CNK-CTI</i> code
     * @return the <i>CTI extended</i> code from the <i>CNK-CTI</i> code.
     */
    public static String getCtiExtended(final String cnkCti) {
        // Without a separator the CTI part is empty, and null becomes an empty string.
        return StringUtils.substringAfter(StringUtils.defaultString(cnkCti), SEPARATOR);
    }

    /**
     * Validates a <i>CNK-CTI</i> code according to the <i>CNK</i> and <i>CTI extended</i> code. A valid <i>CNK-CTI</i> code must contain the separator and
     * at least one non-blank code. When the <i>CNK</i> code is present, it must contain only digits and not only zeros. When the <i>CTI extended</i> is
     * present, it must contain a hyphen, no blanks or separators, and must not start or end with a hyphen.
     * 
     * @param cnkCti the <i>CNK-CTI</i> code
     * @return <b>true</b> if the <i>CNK-CTI</i> code is valid; <b>false</b> otherwise.
     */
    public static boolean isValid(final String cnkCti) {
        if (cnkCti == null || !cnkCti.contains(SEPARATOR)) {
            return false;
        }
        final String cnkCode = getCnkCode(cnkCti);
        final String ctiExtended = getCtiExtended(cnkCti);
        if (StringUtils.isBlank(cnkCode) && StringUtils.isBlank(ctiExtended)) {
            return false;
        }
        // An empty part passes, but a part made only of spaces fails its pattern. Examples:
        // "0001234|" and "|12-3" are valid, while "0000000|" and "12345678|" are not. The CNK does
        // not need padding here.
        return (cnkCode.isEmpty() || VALID_CNK.matcher(cnkCode).matches() && !EMPTY_CNK.matcher(cnkCode).matches())
                && (ctiExtended.isEmpty() || VALID_CTI_EXTENDED.matcher(ctiExtended).matches());
    }

    /**
     * Returns true when the given <i>CNK-CTI</i> code contains a <i>CNK</i> code that equals the <i>CNK</i> code of the product and/or a <i>CTI</i> extended
     * code that equals the <i>CTI</i> extended code of the product. When the <i>CNK</i> code and <i>CTI</i> extended code in the <i>CNK-CTI</i> code are both
     * empty, false is returned.
     * 
     * @param cnkCti         the <i>CNK-CTI</i> code
     * @param productPackage the product package
     * @return true when the  <i>CNK-CTI</i> code matches the given <i>CNK</i> and/or <i>CTI</i> code
     */
    public static boolean matches(final String cnkCti, final ProductPackage productPackage) {
        final String cnkCode = getCnkCode(cnkCti);
        final String ctiExtended = getCtiExtended(cnkCti);
        if (StringUtils.isBlank(cnkCode) && StringUtils.isBlank(ctiExtended)) {
            return false;
        }
        // Both CNK sides are normalised before they are compared, so "1234" matches a package CNK
        // of "0001234". The CTI part is compared exactly, without trimming. A null code fails the
        // blank check and gives false.
        return (StringUtils.isBlank(cnkCode) || normalizeCnk(cnkCode).equals(normalizeCnk(productPackage.getCnkCode())))
                && (StringUtils.isBlank(ctiExtended) || ctiExtended.equals(productPackage.getCtiExtended()));
    }

    /**
     * Creates a map of the given <i>CNK-CTI</i> codes by matching them with product package. Only the <i>CNK-CTI</i> codes for which a matching product
     * package is found will be added to the map; the first matching product package is used.
     *
     * @param cnkCtis the <i>CNK-CTI</i> codes
     * @param productPackages the product packages
     * @return a map of the mapped <i>CNK-CTI</i> codes and the matching product packages
     */
    public static Map<String, ProductPackage> indexByCnkCti(final Collection<String> cnkCtis, final Collection<ProductPackage> productPackages) {
        final Map<String, ProductPackage> result = new HashMap<>();
        // Null codes are skipped, and codes with no match are left out of the map. When several
        // packages match, the first in the collection's iteration order wins. Every code is tested
        // against every package.
        cnkCtis.stream()
                .filter(Objects::nonNull)
                .forEach(cnkCti -> productPackages.stream()
                        .filter(p -> matches(cnkCti, p))
                        .findFirst()
                        .ifPresent(p -> result.put(cnkCti, p))
                );
        return result;
    }

    private static String normalizeCnk(final String cnkCode) {
        final String trimmed = StringUtils.defaultString(cnkCode).trim();
        // Only text of one to seven digits is padded with zeros to seven characters, so "1234"
        // becomes "0001234". Other text, such as an eight-digit or non-numeric code, comes back
        // trimmed but unpadded, and null becomes empty.
        return VALID_CNK.matcher(trimmed).matches() ? StringUtils.leftPad(trimmed, CNK_LENGTH, '0') : trimmed;
    }
}
