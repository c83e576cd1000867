/*
 * Runtime exception raised for the accounts service, carrying an ErrorState typed by its own
 * nested error-code class.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public final class AccountsException extends BaseRuntimeException {
    public AccountsException(final ErrorState<AccountsErrorCode> state) {
        super(state);
    }

    /**
     * The constructor is private, so AccountsErrorCode instances can only be created inside
     * AccountsException.
     */
    public static final class AccountsErrorCode extends AbstractErrorCode<AccountsException> {
        private AccountsErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }
    }
}
