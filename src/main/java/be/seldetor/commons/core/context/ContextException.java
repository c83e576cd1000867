/*
 * Unchecked exception for context errors, built from an ErrorState typed by ContextErrorCode, so
 * only context codes can describe it.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public final class ContextException extends BaseRuntimeException {

    /**
     * The state is passed unchanged to BaseRuntimeException.
     */
    public ContextException(final ErrorState<ContextErrorCode> state) {
        super(state);
    }

    public static final class ContextErrorCode extends AbstractErrorCode<ContextException> {
        /**
         * A private constructor, so instances can only be created inside ContextErrorCode itself.
         */
        private ContextErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }
    }

}
