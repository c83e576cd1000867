/*
 * Stores libphonenumber PhoneNumber attributes as E.164 strings and parses them back on load with
 * the shared parseBelgianPhoneNumber helper. autoApply makes it the mapping for every PhoneNumber
 * attribute.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.phonenumber.CorilusPhoneNumberException;
import be.seldetor.commons.core.domain.phonenumber.CorilusPhoneNumberUtil;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class PhoneNumberAttributeConverter implements AttributeConverter<Phonenumber.PhoneNumber, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final Phonenumber.PhoneNumber phoneNumber) {
        // E.164 writes a leading '+', the country code and the national number with no spaces or
        // punctuation. Extensions and other formatting are not kept in the column.
        return phoneNumber == null ? null : PhoneNumberUtil.getInstance()
            .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    @Override
    @Nullable
    public Phonenumber.PhoneNumber convertToEntityAttribute(final String phoneNumber) {
        // Null is returned as null so the parser only sees stored text.
        if (phoneNumber == null) {
            return null;
        }
        try {
            // Stored values are always read through parseBelgianPhoneNumber, even though they were
            // written in international E.164 form.
            return CorilusPhoneNumberUtil.parseBelgianPhoneNumber(phoneNumber);
        } catch (CorilusPhoneNumberException e) {
            throw new IllegalArgumentException("Unsupported phoneNumber: " + phoneNumber, e);
        }
    }
}
