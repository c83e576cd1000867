/*
 * Parses phone number strings with the libphonenumber singleton, once with Belgium as the default
 * region and once with a caller-chosen region. Both methods keep the raw input on the result. Each
 * turns the library's checked NumberParseException into an unchecked CorilusPhoneNumberException
 * coded INVALID_INPUT. That exception carries the input in its technical message and the original
 * exception as its cause.
 */
package be.seldetor.commons.core.domain.phonenumber;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.jspecify.annotations.NonNull;

/**
 * Contains utility methods related to the usage of {@link Phonenumber.PhoneNumber}.
 *
 * @see PhoneNumberUtil
 */
public final class CorilusPhoneNumberUtil {

  private CorilusPhoneNumberUtil() {
    // This class should never be instantiated.
  }

  /**
   * Parses a {@link Phonenumber.PhoneNumber} from the given input.
   *
   * @param input
   *          the input to parse. Must be recognizable as a Belgian phone number.
   * @return the parsed {@link Phonenumber.PhoneNumber}
   * @throws CorilusPhoneNumberException
   *           if the input could not be parsed as a Belgian phone number.
   */
  public static Phonenumber.PhoneNumber parseBelgianPhoneNumber(final @NonNull String input) {
    try {
      // "BE" is only the default region used for numbers written without an international prefix.
      // A number starting with "+" and another country code is parsed under its own country.
      return PhoneNumberUtil.getInstance().parseAndKeepRawInput(input, "BE");
    } catch (final NumberParseException e) {
      // The type arguments tie the builder to CorilusPhoneNumberException while it reuses the
      // shared INVALID_INPUT code. The parse failure is kept as the cause, so the library's error
      // type stays available.
      throw ExceptionBuilder
          .<CorilusPhoneNumberException,
              CorilusPhoneNumberException.CorilusPhoneNumberErrorCode>create(
              CorilusPhoneNumberException::new,
              BaseRuntimeException.BaseErrorCode.INVALID_INPUT)
          .technicalMessage("Error while parsing phone number from input [{}]", input).cause(e).build();
    }
  }

  /**
   * Parses a {@link Phonenumber.PhoneNumber} from the given input.
   *
   * @param input
   *          the input to parse.
   * @param regionCode
   *          the region code to use when parsing
   * @return the parsed {@link Phonenumber.PhoneNumber}
   */
  public static Phonenumber.PhoneNumber parse(final @NonNull String input, final @NonNull String regionCode) {
    try {
      // regionCode goes to the library unchanged. An unknown region makes the library throw,
      // unless the input carries its own "+" prefix, and that ends up in the catch below.
      return PhoneNumberUtil.getInstance().parseAndKeepRawInput(input, regionCode);
    } catch (final NumberParseException e) {
      // Same translation as for Belgian numbers, but the message also records the region code so a
      // failing call can be reproduced.
      throw ExceptionBuilder
          .<CorilusPhoneNumberException,
              CorilusPhoneNumberException.CorilusPhoneNumberErrorCode>create(
              CorilusPhoneNumberException::new,
              BaseRuntimeException.BaseErrorCode.INVALID_INPUT)
          .technicalMessage("Error while parsing phone number from input [{}] and region code [{}]", input, regionCode)
          .cause(e).build();
    }
  }

}
