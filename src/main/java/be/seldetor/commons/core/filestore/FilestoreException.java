/*
 * Runtime exception for file-store failures, built from an ErrorState; DefaultFileStore passes its
 * constructor as the factory to ExceptionBuilder.create. FilestoreErrorCode wraps another
 * ErrorCode through AbstractErrorCode and is tied to this exception type.
 */
package be.seldetor.commons.core.filestore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public class FilestoreException extends BaseRuntimeException {

    public FilestoreException(ErrorState<FilestoreErrorCode> state) {
        super(state);
    }

    public static class FilestoreErrorCode extends AbstractErrorCode<FilestoreException> {
        FilestoreErrorCode(ErrorCode state) {
            super(state);
        }
    }
}
