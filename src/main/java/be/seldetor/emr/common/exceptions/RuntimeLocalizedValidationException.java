/*
 * Runtime validation error whose message is a resource key: the key and its format parameters are
 * stored, and the localized text is resolved only when getLocalizedMessage is called.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.emr.common.utils.I18NUtility;

public class RuntimeLocalizedValidationException extends RuntimeValidationException {

    private static final long serialVersionUID = 1L;

    final Object[] params;

    public RuntimeLocalizedValidationException(final String message, final Object... params) {
        super(message);
        this.params = params;
    }

    public RuntimeLocalizedValidationException(final Throwable cause, final String message, final Object... params) {
        super(message, cause);
        this.params = params;
    }

    /**
     * getMessage still returns the raw key; only this override turns it into text.
     */
    @Override
    public String getLocalizedMessage() {
        return I18NUtility.getMessage(getMessage(), params);
    }

}
