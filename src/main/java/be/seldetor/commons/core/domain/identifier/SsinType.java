/*
 * Parses an 11-digit social security number into an Ssin. It tries a regular RN first, and if the
 * sequence, month or date checks fail, it tries a BIS or TER number. of() calls extractSsin, and
 * only a DateTimeParseException, ParseException or NumberFormatException from it sends control to
 * extractAlternativeNumber. An IllegalArgumentException from the length and digit check ends
 * parsing. Both paths validate fixed digit positions, run the mod-97 check twice (once for a 1900s
 * birth, once with a 2 prefixed for 2000s) and derive gender from the sequence. A month or day
 * that cannot form a full date gives an Ssin with only a birth year.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.domain.Gender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Optional;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Social security identification number.
 * <p>
 * RN: digits 1 to 6 are the birthdate (YY MM DD)
 * BIS: digits 1 to 6 are the birthdate but month is adjusted (+20 or +40)
 * TER: digits 1 to 6 are the birthdate but month is adjusted (+60). Digits 7 to 9 is the sequence number.
 */
public final class SsinType extends AbstractIdentifierType<Ssin>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SsinType.class);

    /**
     * Strict resolution with the uuuu year rejects impossible dates such as 19850230, so parse
     * throws DateTimeParseException instead of rolling over to a valid date.
     */
    private static final DateTimeFormatter FULL_YEAR_DATE_FORMAT =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    /**
     * All these ranges include both ends. Month 00 is allowed here, and rnMonthOrDayIsZero then
     * yields a year-only Ssin.
     */
    private static final Range<Integer> RN_MONTH_RANGE = Range.between(0, 12);
    /**
     * BIS months are the real month plus 20 or plus 40. Only the plus-20 band lets getGender
     * return null, and only for sequence 000.
     */
    private static final Range<Integer> BIS_GENDER_UNKNOWN_MONTH_RANGE = Range.between(20, 32);
    private static final Range<Integer> BIS_GENDER_KNOWN_MONTH_RANGE = Range.between(40, 52);
    /**
     * TER months are the real month plus 60, so 61 to 72 map to months 1 to 12. Month 60 maps to
     * 00 and gives a year-only result.
     */
    private static final Range<Integer> TER_MONTH_RANGE = Range.between(60, 72);

    /**
     * An RN sequence of 000 or 999 fails validateRnSequence with NumberFormatException, which
     * moves of() on to the BIS/TER path, whose ranges accept every three-digit value.
     */
    private static final Range<Integer> RN_SEQUENCE_RANGE = Range.between(1, 998);
    private static final Range<Integer> BIS_SEQUENCE_RANGE = Range.between(0, 999);
    private static final Range<Integer> TER_SEQUENCE_RANGE = Range.between(0, 999);

    SsinType()
    {
        super("SSIN", Ssin.class);
    }

    /**
     * Malformed input never throws out of here; every failure ends as Optional.empty(). A checksum
     * mismatch on the RN path returns empty directly without trying BIS/TER.
     */
    @Override
    public Optional<Ssin> of(String identifier)
    {
        try
        {
            return extractSsin(identifier);
        }
        catch (DateTimeParseException | ParseException | NumberFormatException e)
        {
            // Reached only after validateInput has passed, so the BIS/TER path always sees exactly
            // 11 digits.
            LOGGER.debug("Could not extract RRN, trying BIS|TER.", e);

            try
            {
                return extractAlternativeNumber(identifier);
            }
            catch (RuntimeException f)
            {
                LOGGER.warn("Could not extract BIS|TER for [{}]", identifier, f);
            }
        }
        catch (RuntimeException e)
        {
            // An IllegalArgumentException from validateInput lands here, because its subclass
            // NumberFormatException is caught above, so null, non-numeric or wrong-length input is
            // never retried as BIS/TER.
            LOGGER.debug(e.getMessage(), e);
        }

        return Optional.empty();
    }

    /**
     * validateInput must run first because every later step parses fixed substrings. The sequence
     * and month checks run before the date check, so a BIS/TER-style number fails with
     * NumberFormatException.
     */
    private Optional<Ssin> extractSsin(String ssin) throws ParseException
    {
        validateInput(ssin);
        validateRnSequence(ssin);
        validateRnBirthMonth(ssin);
        validateBirthDate(ssin);

        // Example: 85010112387 has first nine digits 850101123, which is 10 modulo 97, so the
        // expected check is 97 - 10 = 87 and validBeforeTwoThousand is true.
        final long checkNumber = extractCheckNumber(ssin);
        final long numberToCheckBeforeTwoThousand = extractNumberToCheck(ssin, true);
        // The 2000s variant prefixes a 2, e.g. 2850101123. Since 97 does not divide 2000000000,
        // the two remainders always differ, so at most one flag is true.
        final long numberToCheckAfterTwoThousand = extractNumberToCheck(ssin, false);

        final boolean validBeforeTwoThousand =
                checkNumber == calculateExpectedRemainder(numberToCheckBeforeTwoThousand, 97);
        final boolean validAfterTwoThousand =
                checkNumber == calculateExpectedRemainder(numberToCheckAfterTwoThousand, 97);

        final String birthDateString = StringUtils.substring(ssin, 0, 6);
        Gender gender = getGender(ssin, birthDateString);

        // A 00 month or day cannot form a LocalDate, so only the year is kept, with the century
        // taken from whichever checksum matched.
        if (rnMonthOrDayIsZero(ssin) && (validAfterTwoThousand || validBeforeTwoThousand))
        {
            Optional<Year> birthYear = extractBirthYear(ssin, validBeforeTwoThousand, validAfterTwoThousand);
            return birthYear.map(value -> new Ssin(ssin, value, gender, Ssin.SubType.RN));
        }

        // A day that does not exist in that month throws DateTimeParseException here, which of()
        // takes as the cue to try BIS/TER.
        if (validBeforeTwoThousand)
        {
            final LocalDate dateOfBirth = LocalDate.parse("19" + birthDateString, FULL_YEAR_DATE_FORMAT);
            return Optional.of(new Ssin(ssin, dateOfBirth, gender, Ssin.SubType.RN));
        }

        if (validAfterTwoThousand)
        {
            final LocalDate dateOfBirth = LocalDate.parse("20" + birthDateString, FULL_YEAR_DATE_FORMAT);
            return Optional.of(new Ssin(ssin, dateOfBirth, gender, Ssin.SubType.RN));
        }

        return Optional.empty(); // Checksum is wrong.
    }

    /**
     * Returns empty when neither checksum matched, which makes the callers' map produce an empty
     * result. Example: leading digits 85 with a pre-2000 match give Year 1985.
     */
    private Optional<Year> extractBirthYear(String ssin, boolean validBeforeTwoThousand, boolean validAfterTwoThousand)
    {
        if (validBeforeTwoThousand)
        {
            return Optional.of(Year.of(Integer.parseInt("19" + StringUtils.substring(ssin, 0, 2))));
        }
        else if (validAfterTwoThousand)
        {
            return Optional.of(Year.of(Integer.parseInt("20" + StringUtils.substring(ssin, 0, 2))));
        }

        return Optional.empty();
    }

    /**
     * Reads digits 3 to 6 as integers; validateInput has already guaranteed eleven digits.
     */
    private boolean rnMonthOrDayIsZero(String fullNrnAsString)
    {
        final int month = Integer.parseInt(StringUtils.substring(fullNrnAsString, 2, 4));
        final int day = Integer.parseInt(StringUtils.substring(fullNrnAsString, 4, 6));

        return 0 == month || 0 == day;
    }

    /**
     * TER is chosen by a month of 60 to 72. Any other month must fall in a BIS band, or a
     * NumberFormatException propagates to of(), which logs a warning and returns empty.
     */
    private Optional<Ssin> extractAlternativeNumber(String ssin)
    {
        final String modifiedBirthDate;
        final Ssin.SubType subType;

        if (isValidTerBirthMonth(ssin))
        {
            // TER_SEQUENCE_RANGE covers 000 to 999, so for three parsed digits this check never
            // throws.
            validateTerSequence(ssin);
            modifiedBirthDate = extractTerNummerBirthDate(ssin);
            subType = Ssin.SubType.TER;
        }
        else
        {
            validateBisSequence(ssin);
            validateBisBirthMonth(ssin);
            modifiedBirthDate = extractBisNummerBirthDate(ssin);
            subType = Ssin.SubType.BIS;
        }

        // Same mod-97 check as the RN path, applied to the raw digits with the shifted month still
        // in them.
        final long checkNumber = extractCheckNumber(ssin);
        final long numberToCheckBeforeTwoThousand = extractNumberToCheck(ssin, true);
        final long numberToCheckAfterTwoThousand = extractNumberToCheck(ssin, false);

        final boolean validBeforeTwoThousand =
                checkNumber == calculateExpectedRemainder(numberToCheckBeforeTwoThousand, 97);
        final boolean validAfterTwoThousand =
                checkNumber == calculateExpectedRemainder(numberToCheckAfterTwoThousand, 97);

        Gender gender = getGender(ssin, modifiedBirthDate);

        // modifiedBirthDate is null when the shifted month maps to 00 (BIS month 20 or 40, or TER
        // month 60), and a day of 00 is skipped too, both leaving only the year.
        if (null != modifiedBirthDate && !rnMonthOrDayIsZero(modifiedBirthDate))
        {
            try
            {
                // This checks the raw, shifted digits, not modifiedBirthDate. A ParseException
                // here falls back to a year-only result.
                validateBirthDate(ssin);

                if (validBeforeTwoThousand)
                {
                    // The strict parse uses the real month. A nonexistent day throws
                    // DateTimeParseException out of this method to of(), which then returns empty.
                    final LocalDate dateOfBirth = LocalDate.parse("19" + modifiedBirthDate, FULL_YEAR_DATE_FORMAT);
                    return Optional.of(new Ssin(ssin, dateOfBirth, gender, subType));
                }
                else if (validAfterTwoThousand)
                {
                    final LocalDate dateOfBirth = LocalDate.parse("20" + modifiedBirthDate, FULL_YEAR_DATE_FORMAT);
                    return Optional.of(new Ssin(ssin, dateOfBirth, gender, subType));
                }
                else
                {
                    return Optional.empty();
                }
            }
            catch (ParseException e)
            {
                LOGGER.debug("We cannot parse the birthdate correctly for this person, date of birth will be set as " +
                             "null: ",
                        e);
                Optional<Year> birthYear = extractBirthYear(ssin, validBeforeTwoThousand, validAfterTwoThousand);
                return birthYear.map(value -> new Ssin(ssin, value, gender, subType));
            }
        }
        else
        {
            LOGGER.debug("We cannot extract the birthdate correctly for this person, date of birth will be set as " +
                         "null");
            Optional<Year> birthYear = extractBirthYear(ssin, validBeforeTwoThousand, validAfterTwoThousand);
            return birthYear.map(value -> new Ssin(ssin, value, gender, subType));
        }
    }

    /**
     * Gender is null only for sequence 000, either when a month substring is null (e.g.
     * birthDateString is null) or when the encoded month is exactly 20 above the real one.
     * Example: BIS month 25 decoding to 05 gives null, while BIS month 45 with 000 still yields
     * FEMALE. The RN path only allows sequences 001 to 998, so it never enters the zero branch.
     */
    private Gender getGender(String ssin, String birthDateString)
    {
        final int birthSequence = extractBirthSequence(ssin);
        if (0 == birthSequence)
        {
            final String originalBirthDateMonth = StringUtils.substring(ssin, 2, 4);
            final String finalBirthDateMonth = StringUtils.substring(birthDateString, 2, 4);
            if (null == originalBirthDateMonth)
            {
                return null;
            }

            if (null == finalBirthDateMonth)
            {
                return null;
            }

            if (20 == (Integer.parseInt(originalBirthDateMonth) - Integer.parseInt(finalBirthDateMonth)))
            {
                return null;
            }
        }

        // Even is female, uneven is male.
        return 1 == birthSequence % 2 ? Gender.MALE : Gender.FEMALE;
    }

    /**
     * Throws IllegalArgumentException rather than NumberFormatException, so of() does not retry
     * such input as BIS/TER. StringUtils.isNumeric is false for null and empty strings.
     */
    private void validateInput(String fullNrnAsString)
    {
        if (!StringUtils.isNumeric(fullNrnAsString) || 11 != fullNrnAsString.length())
        {
            throw new IllegalArgumentException("SSIN must be exactly 11 long and numeric.");
        }
    }

    /**
     * The NumberFormatException is what makes of() fall back to BIS/TER.
     */
    private void validateRnSequence(String fullNrnAsString)
    {
        final int sequence = extractBirthSequence(fullNrnAsString);
        if (!RN_SEQUENCE_RANGE.contains(sequence))
        {
            throw new NumberFormatException(
                    String.format("RN sequence must be between 001 and 998 but was '%s' in '%s'", sequence,
                            fullNrnAsString));
        }
    }

    private void validateBisSequence(String fullNrnAsString)
    {
        final int sequence = extractBirthSequence(fullNrnAsString);
        if (!BIS_SEQUENCE_RANGE.contains(sequence))
        {
            throw new NumberFormatException(
                    String.format("BIS sequence must be between 000 and 999 but was '%s' in '%s'", sequence,
                            fullNrnAsString));
        }
    }

    private void validateTerSequence(String fullNrnAsString)
    {
        final int sequence = extractBirthSequence(fullNrnAsString);
        if (!TER_SEQUENCE_RANGE.contains(sequence))
        {
            throw new NumberFormatException(
                    String.format("TER sequence must be between 000 and 999 but was '%s' in '%s'", sequence,
                            fullNrnAsString));
        }
    }

    /**
     * A month above 12 throws NumberFormatException, which sends a BIS or TER number from the RN
     * path on to extractAlternativeNumber.
     */
    private void validateRnBirthMonth(String fullNrnAsString)
    {
        final int month = Integer.parseInt(StringUtils.substring(fullNrnAsString, 2, 4));
        if (!RN_MONTH_RANGE.contains(month))
        {
            throw new NumberFormatException(
                    String.format("RN month must be between 0 and 12 but was '%d' in '%s'", month, fullNrnAsString));
        }
    }

    private void validateBisBirthMonth(String fullNrnAsString)
    {
        final int month = Integer.parseInt(StringUtils.substring(fullNrnAsString, 2, 4));
        if (!BIS_GENDER_KNOWN_MONTH_RANGE.contains(month) && !BIS_GENDER_UNKNOWN_MONTH_RANGE.contains(month))
        {
            throw new NumberFormatException(
                    String.format("BIS month must be between 20 and 32 or between 40 and 52 but was '%d' in '%s'",
                            month, fullNrnAsString));
        }
    }

    private boolean isValidTerBirthMonth(String fullNrnAsString)
    {
        final int month = Integer.parseInt(StringUtils.substring(fullNrnAsString, 2, 4));
        return TER_MONTH_RANGE.contains(month);
    }

    /**
     * Only the thrown ParseException matters; the parsed Date is discarded. A new SimpleDateFormat
     * per call avoids sharing that non-thread-safe class. Its default lenient mode makes this
     * check looser than FULL_YEAR_DATE_FORMAT.
     */
    private void validateBirthDate(String fullNrnAsString) throws ParseException
    {
        new SimpleDateFormat("yyMMdd").parse(StringUtils.substring(fullNrnAsString, 0, 6));
    }

    /**
     * Digits 7 to 9, e.g. 123 in 85010112387.
     */
    private int extractBirthSequence(String fullNrnAsString)
    {
        return Integer.parseInt(StringUtils.substring(fullNrnAsString, 6, 9));
    }

    private long extractNumberToCheck(String fullNrnAsString, boolean beforeTwoThousand)
    {
        if (beforeTwoThousand)
        {
            return Long.parseLong(StringUtils.substring(fullNrnAsString, 0, 9));
        }
        // Prefixing 2 gives the number checked for births from 2000 onward.
        return Long.parseLong("2" + StringUtils.substring(fullNrnAsString, 0, 9));
    }

    /**
     * Yields 1 to 97, never 0: a dividend divisible by 97 expects check digits 97, and a remainder
     * of 96 expects 1.
     */
    private long calculateExpectedRemainder(long dividend, int devisor)
    {
        return devisor - (dividend % devisor);
    }

    /**
     * Tries offset 20, then 40, and returns the first that leaves a month of 1 to 12. Example: 45
     * gives 25 at offset 20 (rejected), then 5 at offset 40, so the result is yy05dd. Month 20 or
     * 40 leaves 0, and the method returns null.
     */
    private String extractBisNummerBirthDate(String bisNummerDate)
    {
        final String year = StringUtils.substring(bisNummerDate, 0, 2);
        int month = Integer.parseInt(StringUtils.substring(bisNummerDate, 2, 4));
        final String day = StringUtils.substring(bisNummerDate, 4, 6);

        // Subtract the BIS month offset (+20 or +40) to recover the real month.
        for (int i = 20; 50 > i && 0 < (month - i); i += 20)
        {
            if (13 > (month - i) && 0 < (month - i))
            {
                month -= i;
                return String.format("%s%02d%s", year, month, day);
            }
        }

        return null;
    }

    /**
     * Subtracts 60. A result outside 1 to 12, which within the TER range happens only for month
     * 60, returns null.
     */
    private String extractTerNummerBirthDate(String terNummerDate)
    {
        final String year = StringUtils.substring(terNummerDate, 0, 2);
        int month = Integer.parseInt(StringUtils.substring(terNummerDate, 2, 4)) - 60;
        final String day = StringUtils.substring(terNummerDate, 4, 6);
        if (13 > month && 0 < month)
        {
            return String.format("%s%02d%s", year, month, day);
        }

        return null;
    }

    /**
     * Digits 10 and 11, the two check digits.
     */
    private long extractCheckNumber(String fullNrnAsString)
    {
        return Long.parseLong(StringUtils.substring(fullNrnAsString, 9, 11));
    }
}
