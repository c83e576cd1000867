/*
 * Write-side twin of the read-timeout handler: when a write takes too long, it sends the
 * factory-built GATEWAY_TIMEOUT exception down the pipeline and closes the channel. The same
 * closed flag limits this to one report per handler instance.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.WriteTimeoutHandler;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.apache.commons.lang3.Validate;

final class CustomWriteTimeoutHandler extends WriteTimeoutHandler {

  private final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory;

  /**
   * Guards against firing and closing more than once if several writes time out.
   */
  private boolean closed;

  CustomWriteTimeoutHandler(
      final long timeout,
      final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory) {
    super(timeout, TimeUnit.MILLISECONDS);
    this.exceptionFactory = Validate.notNull(exceptionFactory);
  }

  @Override
  protected void writeTimedOut(final ChannelHandlerContext ctx) {
    if (!closed) {
      ctx.fireExceptionCaught(
          this.exceptionFactory.apply(
              ErrorState.of(BaseRuntimeException.BaseErrorCode.GATEWAY_TIMEOUT,
                  "Experienced write timeout")));
      ctx.close();

      this.closed = true;
    }
  }
}
