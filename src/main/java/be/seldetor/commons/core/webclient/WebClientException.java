/*
 * Default exception that WebClients uses for failed calls when the client's configuration names no
 * exception class; it only passes an ErrorState to BaseRuntimeException.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public class WebClientException extends BaseRuntimeException {

  public WebClientException(final ErrorState state) {
    super(state);
  }

  public static final class WebClientErrorCode extends AbstractErrorCode<WebClientException> {

    private WebClientErrorCode(final ErrorCode state) {
      super(state);
    }
  }
}
