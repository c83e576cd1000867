/*
 * Immutable base for concrete error codes. It copies the code, user message, integrator
 * description and HTTP status from another ErrorCode, such as the state a builder has collected,
 * and validates them once at construction. Identity rests on the code string alone, within one
 * concrete class.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.commons.core.exception.BaseRuntimeException;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class AbstractErrorCode<T extends BaseRuntimeException> implements ErrorCode<T> {

    private final String code;
    private final I18NString messageForUser;
    private final String descriptionForIntegrator;
    private final ErrorCodeHttpStatus statusCode;

    /**
     * Any missing part aborts construction: Validate.notNull throws NullPointerException on null
     * and notBlank throws IllegalArgumentException on blank. Because the fields are final and set
     * only here, an instance always holds all four values.
     */
    protected AbstractErrorCode(final ErrorCode<?> state) {
        this.code = Validate.notBlank(state.getCode());
        this.messageForUser = Validate.notNull(state.getMessageForUser());
        this.descriptionForIntegrator = Validate.notBlank(state.getDescriptionForIntegrator());
        this.statusCode = Validate.notNull(state.getHttpStatus());
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public I18NString getMessageForUser() {
        return messageForUser;
    }

    @Override
    public String getMessageForUser(final Language language) {
        return messageForUser.get(language);
    }

    @Override
    public String getDescriptionForIntegrator() {
        return descriptionForIntegrator;
    }

    @Override
    public ErrorCodeHttpStatus getHttpStatus() {
        return statusCode;
    }

    @Override
    public int hashCode() {
        // Hashes only the code, which keeps it consistent with equals.
        return Objects.hash(code);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means two different subclasses with the same code are never
        // equal, even though they share a hashCode.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        @SuppressWarnings("rawtypes")
        AbstractErrorCode that = (AbstractErrorCode) o;
        return Objects.equals(code, that.code);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append("code", code)
                .append("userMessage", messageForUser)
                .append("developerDescription", descriptionForIntegrator)
                .append("statusCode", statusCode)
                .toString();
    }

}
