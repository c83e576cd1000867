/*
 * Bean Validation check that accepts a null phone number and otherwise defers entirely to
 * PhoneNumber.isMobile, so the constraint only restricts numbers that are present.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.dto.java.PhoneNumber;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class MobilePhoneNumberValidator implements ConstraintValidator<MobilePhoneNumber, PhoneNumber> {

	@Override
	public void initialize(MobilePhoneNumber mobilePhoneNumber) {
	}

	@Override
	public boolean isValid(final PhoneNumber input, final ConstraintValidatorContext context) {
		return input == null || input.isMobile();
	}

}
