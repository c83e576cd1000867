/*
 * Rates and checks password strength with Passay validators, and generates random passwords. Five
 * validators of rising strictness are built on first use and cached in static fields.
 * calculatePasswordStrength tries them from strictest to loosest and returns the first tier that
 * passes. The three upper tiers share the same character rules and extra rules and differ only in
 * minimum length. The two lower tiers check only length and whitespace. Only the GOOD tier
 * resolves its messages through I18NUtility, and those are the messages passwordStrongMessages
 * returns.
 */
package be.seldetor.emr.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.passay.AbstractMessageResolver;
import org.passay.CharacterData;
import org.passay.CharacterRule;
import org.passay.DictionarySubstringRule;
import org.passay.EnglishCharacterData;
import org.passay.EnglishSequenceData;
import org.passay.IllegalSequenceRule;
import org.passay.LengthRule;
import org.passay.MessageResolver;
import org.passay.PasswordData;
import org.passay.PasswordGenerator;
import org.passay.PasswordValidator;
import org.passay.RepeatCharacterRegexRule;
import org.passay.Rule;
import org.passay.WhitespaceRule;
import org.passay.dictionary.ArrayWordList;
import org.passay.dictionary.WordListDictionary;
import org.passay.dictionary.sort.ArraysSort;

public class PasswordUtils {
    /**
     * No password may contain these words as a substring; the dictionary built from them below
     * matches without regard to case.
     */
    private static final String[] FORBIDDEN_PARTS = new String[]{
            "Password", "Paswoord",
            "Praktijk", "Pratique", "Practice", "MediSuite", "Examplecorp", "ClinicLink", "Dokter", "Docteur", "Doctor", "Medecin", "Médecin", "Test"
    };
    /**
     * Each class needs at least two characters, so a password that passes all four rules has at
     * least eight characters. generatePassword draws from these rules too.
     */
    private static final List<CharacterRule> SECURE_PASSWORD_CHARACTER_RULES = List.of(
            new CharacterRule(EnglishCharacterData.UpperCase, 2),
            new CharacterRule(EnglishCharacterData.LowerCase, 2),
            new CharacterRule(new AsciiSpecialCharacters(), 2),
            new CharacterRule(EnglishCharacterData.Digit, 2));

    /**
     * Rejects whitespace, three alphabetical or numerical characters in sequence (with wrapping
     * enabled), one character repeated three or more times in a row, and any forbidden word.
     */
    private static final List<Rule> SECURE_PASSWORD_ADDITIONAL_VALIDATION_RULES = List.of(
            new WhitespaceRule(),
            new IllegalSequenceRule(EnglishSequenceData.Alphabetical, 3, true),
            new IllegalSequenceRule(EnglishSequenceData.Numerical, 3, true),
            new RepeatCharacterRegexRule(3),
            new DictionarySubstringRule(
                    new WordListDictionary(new ArrayWordList(FORBIDDEN_PARTS, false, new ArraysSort())))
    );
    /**
     * The loosest tier allows 3 to 64 characters with no whitespace; a password that fails it
     * rates NONE.
     */
    private static PasswordValidator badPasswordValidator;
    /**
     * Password is invalid but acceptable: length rule too severe
     */
    private static PasswordValidator lackingPasswordValidator;
    /**
     * Each of these stays null until its getter first builds it.
     */
    private static PasswordValidator goodPasswordValidator;
    private static PasswordValidator veryGoodPasswordValidator;
    private static PasswordValidator excellentPasswordValidator;

    /**
     * True when the password passes the GOOD tier; EXCELLENT and VERY_GOOD passwords pass it too,
     * since those tiers only raise the minimum length.
     */
    public static boolean isPasswordStrong(final String password) {
        final PasswordData passwordData = new PasswordData(password);
        return getGoodPasswordValidator().validate(passwordData).isValid();
    }

    /**
     * Joins the GOOD tier's translated failure messages with CRLF; a passing password produces no
     * messages and so gives an empty string.
     */
    public static String passwordStrongMessages(final String password) {
        final PasswordData passwordData = new PasswordData(password);
        return getGoodPasswordValidator()
                .getMessages(getGoodPasswordValidator().validate(passwordData))
                .stream()
                .collect(Collectors.joining("\r\n"));
    }

    /**
     * Returns the first tier passed, checking from strictest to loosest. An 11-character password
     * that meets every rule fails the 12-character EXCELLENT minimum and returns VERY_GOOD. A
     * 9-character all-lower-case password fails the character rules and returns LACKING. A
     * 2-character or 70-character password fails every length rule and returns NONE.
     */
    public static PasswordStrength calculatePasswordStrength(final String password) {
        final PasswordData passwordData = new PasswordData(password);
        if (getExcellentPasswordValidator().validate(passwordData).isValid()) {
            return PasswordStrength.EXCELLENT;
        } else if (getVeryGoodPasswordValidator().validate(passwordData).isValid()) {
            return PasswordStrength.VERY_GOOD;
        } else if (getGoodPasswordValidator().validate(passwordData).isValid()) {
            return PasswordStrength.GOOD;
        } else if (getLackingPasswordValidator().validate(passwordData).isValid()) {
            return PasswordStrength.LACKING;
        } else if (getBadPasswordValidator().validate(passwordData).isValid()) {
            return PasswordStrength.BAD;
        }
        return PasswordStrength.NONE;
    }

    protected static PasswordValidator getBadPasswordValidator() {
        if (badPasswordValidator == null) {
            badPasswordValidator = new PasswordValidator(
                    Arrays.asList(
                            new LengthRule(3, 64),
                            new WhitespaceRule()
                    )
            );
        }

        return badPasswordValidator;
    }

    protected static PasswordValidator getLackingPasswordValidator() {
        if (lackingPasswordValidator == null) {
            lackingPasswordValidator = new PasswordValidator(
                    Arrays.asList(
                            new LengthRule(8, 64),
                            new WhitespaceRule()
                    )
            );
        }

        return lackingPasswordValidator;
    }

    protected static PasswordValidator getGoodPasswordValidator() {
        if (goodPasswordValidator == null) {
            // Looks up Passay message keys, including the INSUFFICIENT_ASCII_SPECIAL code, through
            // I18NUtility; the other tiers keep Passay's default resolver.
            final MessageResolver resolver = new AbstractMessageResolver() {
                @Override
                protected String getMessage(final String key) {
                    return I18NUtility.getMessage(key);
                }
            };
            // Copies into an ArrayList because the List.of lists can't be changed, and addAll or
            // add on them would throw UnsupportedOperationException.
            final List<Rule> rules = new ArrayList<>(SECURE_PASSWORD_CHARACTER_RULES);
            rules.addAll(SECURE_PASSWORD_ADDITIONAL_VALIDATION_RULES);
            // Minimum length is 8 here, 10 for VERY_GOOD and 12 for EXCELLENT.
            rules.add(new LengthRule(8, 64));
            goodPasswordValidator = new PasswordValidator(resolver, rules);
        }

        return goodPasswordValidator;
    }

    protected static PasswordValidator getVeryGoodPasswordValidator() {
        if (veryGoodPasswordValidator == null) {
            final List<Rule> rules = new ArrayList<>(SECURE_PASSWORD_CHARACTER_RULES);
            rules.addAll(SECURE_PASSWORD_ADDITIONAL_VALIDATION_RULES);
            rules.add(new LengthRule(10, 64));
            veryGoodPasswordValidator = new PasswordValidator(rules);
        }

        return veryGoodPasswordValidator;
    }

    protected static PasswordValidator getExcellentPasswordValidator() {
        if (excellentPasswordValidator == null) {
            final List<Rule> rules = new ArrayList<>(SECURE_PASSWORD_CHARACTER_RULES);
            rules.addAll(SECURE_PASSWORD_ADDITIONAL_VALIDATION_RULES);
            rules.add(new LengthRule(12, 64));
            excellentPasswordValidator = new PasswordValidator(rules);
        }

        return excellentPasswordValidator;
    }

    /**
     * Only the character rules drive generation, so the sequence, repeat and dictionary rules take
     * no part in it.
     */
    public static String generatePassword(int length) {
        final PasswordGenerator generator = new PasswordGenerator();
        return generator.generatePassword(length, SECURE_PASSWORD_CHARACTER_RULES);
    }

    /**
     * Character class for the special-character rule; when that rule fails, its error code becomes
     * the message key.
     */
    private static class AsciiSpecialCharacters implements CharacterData {
        @Override
        public String getErrorCode() {
            return "INSUFFICIENT_ASCII_SPECIAL";
        }

        @Override
        public String getCharacters() {
            return "!#$%&()*+<=>?@";
        }
    }
}
