/*
 * Validates a phone number given as text. The text is parsed by the project's Belgian phone number
 * parser and then checked with libphonenumber's isValidNumber. Null passes and blank fails. A
 * parse failure is logged at debug level and reported as invalid, not thrown.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Phone;
import be.seldetor.commons.core.domain.phonenumber.CorilusPhoneNumberException;
import be.seldetor.commons.core.domain.phonenumber.CorilusPhoneNumberUtil;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhoneValidator implements ConstraintValidator<Phone, String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(PhoneValidator.class);

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    /**
     * Annotation attributes such as phoneNumberTypes are not read, so string fields get no number
     * type restriction.
     */
    @Override
    public void initialize(final Phone constraintAnnotation) { // NOSONAR not using context for now
    }

    @Override
    public boolean isValid(final String number, final ConstraintValidatorContext context) {
        if (number == null) {
            return true;
        }
        if (StringUtils.isBlank(number)) {
            return false;
        }
        try {
            // Parse errors come back as the checked exception caught below, and a number that
            // parses can still fail the validity check.
            Phonenumber.PhoneNumber phoneNumber = CorilusPhoneNumberUtil.parseBelgianPhoneNumber(number);
            return phoneUtil.isValidNumber(phoneNumber);
        } catch (CorilusPhoneNumberException e) {
            // The exception is logged with the input so that rejected numbers can be traced
            // without failing the request.
            LOGGER.debug("Phone number [{}] is not valid", number, e);
            return false;
        }

    }

}
