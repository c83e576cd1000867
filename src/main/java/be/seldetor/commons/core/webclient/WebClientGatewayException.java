/*
 * Exception that WebClients builds for read and write timeouts when the configuration names no
 * exception class; toExceptionFactory finds its public ErrorState constructor reflectively, so
 * that signature must stay public.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public class WebClientGatewayException extends BaseRuntimeException {

  public WebClientGatewayException(final ErrorState<WebClientGatewayErrorCode> state) {
    super(state);
  }

  public static final class WebClientGatewayErrorCode extends AbstractErrorCode<WebClientGatewayException> {

    private WebClientGatewayErrorCode(final ErrorCode state) {
      super(state);
    }
  }
}
