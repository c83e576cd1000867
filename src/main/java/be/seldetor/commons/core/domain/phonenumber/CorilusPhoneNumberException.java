/*
 * Defines the unchecked exception raised when phone number parsing fails. It carries an ErrorState
 * typed to the nested error code class, which only wraps an existing ErrorCode.
 */
package be.seldetor.commons.core.domain.phonenumber;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

/** {@link BaseRuntimeException} instance that represents errors related with the {@link CorilusPhoneNumberUtil}. */
public final class CorilusPhoneNumberException extends BaseRuntimeException {

  public CorilusPhoneNumberException(final ErrorState<CorilusPhoneNumberErrorCode> state) {
    super(state);
  }

  public static final class CorilusPhoneNumberErrorCode extends AbstractErrorCode<CorilusPhoneNumberException> {

    /**
     * This constructor is private and the class declares no constants. The parser therefore builds
     * its exceptions with BaseErrorCode.INVALID_INPUT.
     */
    private CorilusPhoneNumberErrorCode(final ErrorCode errorCode) {
      super(errorCode);
    }
  }
}
