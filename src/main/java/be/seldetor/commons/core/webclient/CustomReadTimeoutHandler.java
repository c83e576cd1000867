/*
 * Netty read-timeout handler that reports a timeout through a caller-supplied exception factory
 * instead of Netty's own exception. The factory gets a GATEWAY_TIMEOUT ErrorState, and the result
 * is sent down the pipeline before the channel is closed. A per-instance flag makes sure this
 * happens at most once.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.apache.commons.lang3.Validate;

final class CustomReadTimeoutHandler extends ReadTimeoutHandler {

  private final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory;

  /**
   * Set after the first timeout so later timeouts on the same handler fire no second exception or
   * close.
   */
  private boolean closed;

  CustomReadTimeoutHandler(
      final long timeout,
      final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory) {
    // The timeout is always read as milliseconds; Validate.notNull throws at construction if no
    // factory is given.
    super(timeout, TimeUnit.MILLISECONDS);
    this.exceptionFactory = Validate.notNull(exceptionFactory);
  }

  @Override
  protected void readTimedOut(final ChannelHandlerContext ctx) {
    if (!closed) {
      ctx.fireExceptionCaught(
          this.exceptionFactory.apply(
              ErrorState.of(BaseRuntimeException.BaseErrorCode.GATEWAY_TIMEOUT,
                  "Experienced read timeout")));
      ctx.close();
      this.closed = true;
    }
  }
}
