/*
 * Runtime exception raised with an ErrorState typed to its own nested error-code class, so only
 * BootstrapErrorCode values can describe it.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public final class BootstrapException extends BaseRuntimeException {

  public BootstrapException(final ErrorState<BootstrapErrorCode> state) {
    super(state);
  }

  public static final class BootstrapErrorCode extends AbstractErrorCode<BootstrapException> {

    /**
     * The private constructor means codes of this type can be created only inside this class.
     */
    private BootstrapErrorCode(final ErrorCode errorCode) {
      super(errorCode);
    }
  }
}
