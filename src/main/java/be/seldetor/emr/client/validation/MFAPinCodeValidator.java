/*
 * Bean Validation check for an MFA PIN code: a non-blank value must pass all four Passay rules,
 * held in one shared validator built once at class load. Blank or null input passes, so an absent
 * code is not rejected here.
 */
package be.seldetor.emr.client.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.passay.AllowedCharacterRule;
import org.passay.EnglishSequenceData;
import org.passay.IllegalSequenceRule;
import org.passay.LengthRule;
import org.passay.PasswordData;
import org.passay.PasswordValidator;
import org.passay.RepeatCharacterRegexRule;
import org.passay.Rule;

public class MFAPinCodeValidator implements ConstraintValidator<MFAPinCode, String> {

	@Override
	public void initialize(MFAPinCode mfaPinCode) {
	}

	public static final int CODE_LENGTH = 5;

	/**
	 * Minimum and maximum are both CODE_LENGTH, so the code must be exactly five characters.
	 */
	private static final LengthRule LENGTH_RULE = new LengthRule(CODE_LENGTH, CODE_LENGTH);
	private static final char[] ALLOWED_CHARACTERS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	
	private static final AllowedCharacterRule ALLOWED_CHARACTER_RULE = new AllowedCharacterRule(ALLOWED_CHARACTERS);
	
	/**
	 * Rejects runs of consecutive digits as listed in Passay's numerical sequence data.
	 */
	private static final IllegalSequenceRule ILLEGAL_SEQUENCE_RULE = new IllegalSequenceRule(EnglishSequenceData.Numerical);
	
	/**
	 * Five equal characters in a row are rejected, which for a five-character code means values
	 * such as 11111.
	 */
	private static final RepeatCharacterRegexRule REPEAT_CHARACTER_REGEX_RULE = new RepeatCharacterRegexRule(5);

	private static final PasswordValidator PASSWORD_VALIDATOR = new PasswordValidator(Arrays.<Rule>asList(
		LENGTH_RULE,
		ALLOWED_CHARACTER_RULE,
		ILLEGAL_SEQUENCE_RULE,
		REPEAT_CHARACTER_REGEX_RULE
	));

	@Override
	public boolean isValid(final String input, final ConstraintValidatorContext context) {
		return StringUtils.isBlank(input) || PASSWORD_VALIDATOR.validate(new PasswordData(input)).isValid();
	}

}
