/*
 * Runtime exception raised for system-authentication failures, built from an ErrorState. The
 * service creates it through ExceptionBuilder with a constructor reference to this one-argument
 * constructor. The nested error-code class ties an ErrorCode to this exception type.
 */
package be.seldetor.commons.core.security.system;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public final class SystemAuthenticationException extends BaseRuntimeException {

  public SystemAuthenticationException(
      final ErrorState<SystemAuthenticationErrorCode> errorState) {
    super(errorState);
  }

  public static class SystemAuthenticationErrorCode
      extends AbstractErrorCode<SystemAuthenticationException> {

    protected SystemAuthenticationErrorCode(final ErrorCode errorCode) {
      super(errorCode);
    }
  }
}
