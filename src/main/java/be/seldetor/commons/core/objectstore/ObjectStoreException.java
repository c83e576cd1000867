/*
 * Unchecked exception thrown by the object stores, built in the shown code through
 * ExceptionBuilder.create(ObjectStoreException::new, code).
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public class ObjectStoreException extends BaseRuntimeException {

    public ObjectStoreException(final ErrorState<FilestoreErrorCode> state) {
        super(state);
    }

    /**
     * Error-code type bound to ObjectStoreException; its constructor is package-private, so only
     * this package creates codes.
     */
    public static class FilestoreErrorCode extends AbstractErrorCode<ObjectStoreException> {

        FilestoreErrorCode(final ErrorCode state) {
            super(state);
        }

    }
}
