/*
 * Exception type for the rest layer, built from an ErrorState with its own error code type and
 * adding nothing to BaseRuntimeException.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

/**
 * Exception of the rest layer, built from an {@link ErrorState} with a {@link RestLayerErrorCode}.
 */
public final class RestLayerException extends BaseRuntimeException {

    public RestLayerException(final ErrorState<RestLayerErrorCode> state) {
        super(state);
    }

    public final static class RestLayerErrorCode extends AbstractErrorCode<RestLayerException> {

        /**
         * Private, so instances can only be created inside this class, for example through a
         * method reference as ValidationErrorCode does.
         */
        private RestLayerErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }
    }
}
