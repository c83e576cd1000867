/*
 * Validates an already parsed phone number with libphonenumber. If the annotation lists phone
 * number types, the number's type must be one of them, and the number must also be valid for its
 * region. Null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Phone;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;

public class PhoneNumberValidator implements ConstraintValidator<Phone, Phonenumber.PhoneNumber> {

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Taken from the annotation in initialize; an empty array means any number type is allowed.
     */
    private PhoneNumberUtil.PhoneNumberType[] phoneNumberTypes;

    @Override
    public void initialize(final Phone constraintAnnotation) {
        this.phoneNumberTypes = constraintAnnotation.phoneNumberTypes();
    }

    @Override
    public boolean isValid(final Phonenumber.PhoneNumber phoneNumber, final ConstraintValidatorContext context) {
        if (phoneNumber == null) {
            return true;
        }
        if (phoneNumberTypes.length != 0) {
            // Example: a number of type MOBILE passes a list of FIXED_LINE and MOBILE, but fails a
            // list holding only FIXED_LINE.
            boolean matchPhoneNumberType = Arrays.stream(phoneNumberTypes)
                    .anyMatch(phoneNumberType -> phoneUtil.getNumberType(phoneNumber) == phoneNumberType);
            if (!matchPhoneNumberType) {
                return false;
            }
        }
        // Reached when no types are listed or after a type match, so both conditions must hold.
        return phoneUtil.isValidNumber(phoneNumber);
    }

}
