/*
 * Runtime exception for validators that are configured wrongly, as opposed to input that fails
 * validation; it carries an error state built from its own error code type. The nested code class
 * holds a single invalid-configuration code, mapped to an internal server error with English,
 * Dutch and French user messages and a developer description. RangeValidator creates this
 * exception through ExceptionBuilder with a constructor reference.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;

public class ValidatorException extends BaseRuntimeException {

    /**
     * Protected, so instances are created through the builder, which supplies the state.
     */
    protected ValidatorException(final ErrorState<ValidatorErrorCode> state) {
        super(state);
    }

    public static final class ValidatorErrorCode extends AbstractErrorCode<ValidatorException> {

        /**
         * newErrorCode builds the code through the ValidatorErrorCode constructor reference, so
         * its result is cast back to the concrete type.
         */
        public static final ValidatorErrorCode INVALID_VALIDATOR_CONFIG = ErrorCode.newErrorCode(ValidatorErrorCode::new,
                "innvalid_validator_config", ErrorCodeHttpStatus.INTERNAL_SERVER_ERROR)
                .en("Your input could not be validated due to a technical validate error.")
                .nl("Uw invoer kon niet gevalideerd worden door een technische validatiefout.")
                .fr("Votre entrée n'a pas pu être validée en raison d'une erreur technique de validation.")
                .developerDescription(
                        "Check the error messages in this response to correct the object validation configuration. This error is entirely related to how the object validation was configured.");

        protected ValidatorErrorCode(final ErrorCode state) {
            super(state);
        }
    }
}
