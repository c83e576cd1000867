/*
 * Runtime exception for keystore failures, built only from an ErrorState typed to the nested error
 * code class, so states carrying other code types cannot be passed in.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public final class EhealthKeystoreException extends BaseRuntimeException {

    public EhealthKeystoreException(final ErrorState<EhealthKeystoreErrorCode> state) {
        super(state);
    }

    public static final class EhealthKeystoreErrorCode extends AbstractErrorCode<EhealthKeystoreException> {

        /**
         * The constructor is private, so codes can only be declared within this nested class.
         */
        private EhealthKeystoreErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }

    }

}
