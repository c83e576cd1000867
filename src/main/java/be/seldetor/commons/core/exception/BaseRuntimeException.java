/*
 * Domain exception whose code, user message, integrator description, HTTP status and unique id are
 * all copied from an ErrorState at construction, while the state's technical message and cause
 * become the Throwable message and cause. The nested BaseErrorCode class holds the shared
 * catalogue of error codes. ErrorState.of builds a state from one of them, and a subclass
 * constructor passes it here. convert lets a subclass reuse a state typed for another error code
 * family without copying it.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;

/**
 * Base (unchecked) Exception for the domain model, built from an {@link ErrorState}.
 */
public class BaseRuntimeException extends RuntimeException {
    private final String code; // The code defined for this type of error.
    private final String messageForUser; // The message defined for this type of error, to be remitted to the user.
    private final String descriptionForIntegrator; // The description defined for this type of error, to be remitted to integrating third party applications.
    private final String uniqueId; // The unique identifier representing this throwable

    /**
     * Copied from the state; for states built by ErrorState.of it is the error code's status.
     */
    private final ErrorCodeHttpStatus httpStatus;

    protected BaseRuntimeException(final ErrorState state) {
        // The technical message is the Throwable message, so getMessage and getTechnicalMessage
        // return the same text and stack traces show it.
        super(state.getTechnicalMessage(), state.getCause());
        this.code = state.getCode();
        this.messageForUser = state.getMessageForUser();
        this.descriptionForIntegrator = state.getDescriptionForIntegrator();
        this.httpStatus = state.getHttpStatus();
        this.uniqueId = state.getUniqueId();
    }

    /**
     * Never null for states made by DefaultErrorState, whose constructor rejects a blank code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Gets the message provided by the error code.
     */
    public String getMessageForUser() {
        return messageForUser;
    }

    public String getTechnicalMessage() {
        return getMessage();
    }

    public String getDescriptionForIntegrator() {
        return descriptionForIntegrator;
    }

    public ErrorCodeHttpStatus getHttpStatus() {
        return httpStatus;
    }

    /**
     * Exact, case-sensitive string comparison of codes, so two different ErrorCode objects with
     * the same code string match.
     */
    public boolean matchesErrorCode(final ErrorCode<?> errorCode) {
        return code.equals(errorCode.getCode());
    }

    /**
     * @return Gets the throwable uniqueId to be used to locate this error in the logs.
     */
    public String getUniqueId() {
        // The same id is kept when ErrorState.of(BaseRuntimeException) rebuilds a state from this
        // exception, so log entries of a rethrow share it.
        return uniqueId;
    }

    /** Reinterprets the error code type of the state; only the generic type changes. */
    @SuppressWarnings("unchecked")
    protected static <T extends BaseRuntimeException, G extends T, C extends ErrorCode<T>, D extends ErrorCode<G>> ErrorState<C> convert(final ErrorState<D> state, final Class<T> superType, final Class<G> subType) {
        // The cast through the raw type is unchecked and does nothing at run time; the type
        // parameters only tie G to a subtype of T so the compiler accepts the conversion between
        // code families.
        return (ErrorState<C>) (ErrorState) state;
    }

    /**
     * The errorcodes for this class and its subclasses are withheld in this static class.
     */
    public static final class BaseErrorCode extends AbstractErrorCode<BaseRuntimeException> {

        /**
         * Each constant is built by newErrorCode with the private constructor as factory, then
         * configured by chained calls whose result is cast back to BaseErrorCode; the cast throws
         * during class initialization if the chain ever returns another kind of object. User
         * message keys take the form BaseRuntimeException.<name>, the same prefix that
         * BaseRuntimeMessages uses as its key.
         */
        public static final BaseErrorCode SERVICE_ERROR = ErrorCode.newErrorCode(BaseErrorCode::new, "service_error", ErrorCodeHttpStatus.INTERNAL_SERVER_ERROR)
                .userMessages("exceptionMessages", "BaseRuntimeException.serviceError")
                .developerDescriptionFromClasspath("/developerDescriptions/serviceError.txt");

        public static final BaseErrorCode AUTHENTICATION_ERROR = ErrorCode.newErrorCode(BaseErrorCode::new, "authentication_error", ErrorCodeHttpStatus.UNAUTHORIZED)
                .userMessages("exceptionMessages", "BaseRuntimeException.authenticationError")
                .developerDescriptionFromClasspath("/developerDescriptions/authenticationError.txt");

        public static final BaseErrorCode AUTHORIZATION_ERROR = ErrorCode.newErrorCode(BaseErrorCode::new, "authorization_error", ErrorCodeHttpStatus.FORBIDDEN)
                .userMessages("exceptionMessages", "BaseRuntimeException.authorizationError")
                .developerDescriptionFromClasspath("/developerDescriptions/authorizationError.txt");

        public static final BaseErrorCode RESOURCE_NOT_FOUND = ErrorCode.newErrorCode(BaseErrorCode::new, "not_found", ErrorCodeHttpStatus.NOT_FOUND)
                .userMessages("exceptionMessages", "BaseRuntimeException.resourceNotFound")
                .developerDescriptionFromClasspath("/developerDescriptions/resourceNotFound.txt");

        /**
         * From here on the integrator description is given inline instead of read from a classpath
         * file.
         */
        public static final BaseErrorCode INVALID_INPUT = ErrorCode.newErrorCode(BaseErrorCode::new, "invalid_input", ErrorCodeHttpStatus.BAD_REQUEST)
                .userMessages("exceptionMessages", "BaseRuntimeException.invalidInput")
                .developerDescription("Consult the documentation on how to invoke this endpoint.");

        /**
         * GATEWAY_ERROR and GATEWAY_TIMEOUT share the same description, so only their codes and
         * statuses tell them apart.
         */
        public static final BaseErrorCode GATEWAY_ERROR = ErrorCode.newErrorCode(BaseErrorCode::new, "gateway_error", ErrorCodeHttpStatus.BAD_GATEWAY)
                .userMessages("exceptionMessages", "BaseRuntimeException.badGateway")
                .developerDescription("Could not complete the operation because an error occurred in the external service.");

        public static final BaseErrorCode GATEWAY_TIMEOUT = ErrorCode.newErrorCode(BaseErrorCode::new, "gateway_timeout", ErrorCodeHttpStatus.GATEWAY_TIMEOUT)
                .userMessages("exceptionMessages", "BaseRuntimeException.gatewayTimeout")
                .developerDescription("Could not complete the operation because an error occurred in the external service.");

        public static final BaseErrorCode SERVICE_NOT_IMPLEMENTED = ErrorCode.newErrorCode(BaseErrorCode::new, "service_not_implemented", ErrorCodeHttpStatus.NOT_IMPLEMENTED)
                .userMessages("exceptionMessages", "BaseRuntimeException.serviceNotImplemented")
                .developerDescription("The service is not implemented for your specific user. Verify the documentation to make sure that the service is available for your quality.");

        public static final BaseErrorCode SERVICE_UNAVAILABLE = ErrorCode.newErrorCode(BaseErrorCode::new, "service_unavailable", ErrorCodeHttpStatus.SERVICE_UNAVAILABLE)
                .userMessages("exceptionMessages", "BaseRuntimeException.serviceUnavailable")
                .developerDescription("The service is either temporarily or permanently unavailable. Consult the documentation for details.");

        /**
         * User messages here are given inline per language instead of looked up in the
         * exceptionMessages bundle.
         */
        public static final BaseErrorCode DATA_OUT_OF_SYNC = ErrorCode.newErrorCode(BaseErrorCode::new, "data_out_of_sync", ErrorCodeHttpStatus.CONFLICT)
                .en("The data has been modified, please reload.")
                .nl("De data is aangepast, gelieve deze opnieuw op te halen.")
                .fr("Les données ont été modifiées, veuillez recharger.")
                .developerDescription("The version is outdated, please request the most recent data.");

        /**
         * Shares the CONFLICT status with DATA_OUT_OF_SYNC, so clients must tell the two apart by
         * code.
         */
        public static final BaseErrorCode RESOURCE_ALREADY_EXISTS = ErrorCode.newErrorCode(BaseErrorCode::new, "resource_already_exists", ErrorCodeHttpStatus.CONFLICT)
                .en("The resource you tried to create already exists.")
                .nl("De resource die u probeerde aan te maken bestaat al.")
                .fr("La ressource que vous tentiez de créer existe déjà.")
                .developerDescription("A client-supplied resource id already exists; the resource was already created (e.g. POST retry after a network blip).");

        public static final BaseErrorCode CLIENT_CLOSED = ErrorCode.newErrorCode(BaseErrorCode::new, "client_closed", ErrorCodeHttpStatus.CLIENT_CLOSED_REQUEST)
                .en("The client closed the request.")
                .nl("De client heeft de aanvraag gesloten.")
                .fr("Le client a fermé la demande.")
                .developerDescription("Could not complete the operation because client closed request.");

        /**
         * Private, so new base codes can only be declared inside this class; the wrapped ErrorCode
         * comes from newErrorCode.
         */
        private BaseErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }
    }

}
