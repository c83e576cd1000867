/*
 * Runtime exception for health pages failures, built from an ErrorState tied to its own error-code
 * type.
 */
package be.seldetor.commons.core.healthpages;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public final class HealthPagesException extends BaseRuntimeException {
    public HealthPagesException(final ErrorState<HealthPagesErrorCode> state) {
        super(state);
    }

    public static final class HealthPagesErrorCode extends AbstractErrorCode<HealthPagesException> {
        /**
         * The private constructor lets codes be created only inside this class.
         */
        private HealthPagesErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }
    }
}
