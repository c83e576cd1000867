/*
 * Extracts gender, birth date and date parts from a national-number string. Gender and birth date
 * are parsed through Identifier.Type.SSIN.of; when it yields an empty result, they come back as
 * null or as an empty Optional. The year, month and day getters only slice the first six
 * characters and don't check the digits.
 */
package be.seldetor.emr.common.utils;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.emr.common.enums.Gender;

import java.math.BigInteger;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class SSINUtils {
    private static final String _2 = "2";
    private static final String _00 = "00";

    private static final String _19xx_xx_xx = "19%s-%s-%s";
    private static final String _20xx_xx_xx = "20%s-%s-%s";
    private static final BigInteger _97 = BigInteger.valueOf(97L);
    private static final int DATE_AMOUNT = 6;

    /**
     * Returns null when the number doesn't parse or is neither male nor female.
     */
    public static Gender getGender(final String ssin) {
        final Optional<Ssin> ssinOptional = Identifier.Type.SSIN.of(ssin);

        return ssinOptional
                .map(value -> value.isMale() ? Gender.MALE : value.isFemale() ? Gender.FEMALE : null)
                .orElse(null);
    }

    public static Optional<LocalDate> getBirthDate(final String inss) {
        final Optional<Ssin> ssinOptional = Identifier.Type.SSIN.of(inss);

        return ssinOptional.flatMap(Ssin::getDateOfBirth);
    }

    /**
     * The parts come from positions 0–2, 2–4 and 4–6, so "850730…" gives "85", "07" and "30".
     * Blank input, or input shorter than six characters, gives null.
     */
    public static String getYearAsString(final String ssin) {
        if (StringUtils.isNotBlank(ssin) && ssin.length() >= DATE_AMOUNT) {
            return ssin.substring(0, 2);
        }

        return null;
    }

    public static String getMonthAsString(final String ssin) {
        if (StringUtils.isNotBlank(ssin) && ssin.length() >= DATE_AMOUNT) {
            return ssin.substring(2, 4);
        }

        return null;
    }

    public static String getDayAsString(final String ssin) {
        if (StringUtils.isNotBlank(ssin) && ssin.length() >= DATE_AMOUNT) {
            return ssin.substring(4, 6);
        }

        return null;
    }


    /**
     * The digits from position 9 on must equal 97 minus the first nine digits mod 97. A remainder
     * of 5 needs 92, and a remainder of 0 needs 97.
     */
    private static boolean bornBefore2000(final String ssin) {
        final BigInteger checksum = new BigInteger(ssin.substring(9));
        final BigInteger first9Digits = new BigInteger(ssin.substring(0, 9));
        return checksum.equals(_97.subtract(first9Digits.mod(_97)));
    }

    /**
     * Runs the same test with "2" put in front, so the ten digits checked are "2" followed by the
     * first nine digits.
     */
    private static boolean bornAfter2000(final String ssin) {
        final String ssinPrefixedWith_2 = _2 + ssin;
        final BigInteger checksum = new BigInteger(ssin.substring(9));
        final BigInteger first10Digits = new BigInteger(ssinPrefixedWith_2.substring(0, 10));
        return checksum.equals(_97.subtract(first10Digits.mod(_97)));

    }

    /**
     * Returns null instead of throwing when the text doesn't parse.
     */
    private static Date parseFromYyyyMmDdOrNull(final String date) {
        try {
            return DateTimeUtils.parseFromYyyyMmDd(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
