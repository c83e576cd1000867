/*
 * Unchecked user-update error that always holds a status code and a UserUpdateErrorMessageVO.
 * Callers either wrap a received ErrorMessageVO together with its status, or pass just a message
 * and optional validation errors, in which case status 400 and a new payload are built here.
 */
package be.seldetor.emr.common.exceptions;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class UserUpdateException extends RuntimeException {

    public final static String CODE = "USER_UPDATE_EXCEPTION";

    private final Integer statusCode;
    private final UserUpdateErrorMessageVO errorMessage;

    /**
     * errorMessageVO must be non-null because its getters are read during the conversion.
     */
    public UserUpdateException(final String message, final Integer statusCode, final ErrorMessageVO errorMessageVO) {
        super(message);
        this.statusCode = statusCode;
        this.errorMessage = new UserUpdateErrorMessageVO(errorMessageVO);
    }

    /**
     * The payload gets CODE, the message as both message and log message, a random UUID as unique
     * id, and this exception's stack trace as one string. The trace is already present at this
     * point because the superclass constructor captured it.
     */
    public UserUpdateException(final String message) {
        super(message);
        this.statusCode = 400;
        this.errorMessage = new UserUpdateErrorMessageVO(CODE, message,
                "User Update Exception", UUID.randomUUID().toString(), message,
                List.of(ExceptionUtils.getStackTrace(this)), List.of());
    }

    /**
     * Same as the message-only form, but the validation list is given by the caller.
     */
    public UserUpdateException(final String message, final List<ValidationErrorVO> validationErrors) {
        super(message);
        this.statusCode = 400;
        this.errorMessage = new UserUpdateErrorMessageVO(CODE, message,
                "User Update Exception", UUID.randomUUID().toString(), message,
                List.of(ExceptionUtils.getStackTrace(this)), validationErrors);
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public UserUpdateErrorMessageVO getErrorMessage() {
        return errorMessage;
    }

}
