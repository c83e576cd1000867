/*
 * Validation exception that stores formatting parameters next to its message and builds the
 * localized text through I18NUtility each time getLocalizedMessage is called, rather than once at
 * construction.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.emr.common.utils.I18NUtility;

public class LocalizedValidationException extends ValidationException {

	private static final long serialVersionUID = 1L;

	/**
	 * The parameters used to create the exception's message.
	 * 
	 * @see I18NUtility#getMessage(String, Object...)
	 */
	final Object[] params;

	/**
	 * @see ValidationException#ValidationException(String)
	 * @param params
	 *            parameter for string rendering (see {@link I18NUtility#getMessage(String, Object...)}
	 */
	public LocalizedValidationException(String message, Object... params) {
		super(message);
		// The array is kept by reference, not copied, so changing its elements after construction
		// changes later renderings.
		this.params = params;
	}

	/**
	 * 
	 * @see ValidationException#ValidationException(String, Throwable)
	 * @param params
	 *            parameter for string rendering (see {@link I18NUtility#getMessage(String, Object...)}
	 */
	public LocalizedValidationException(Throwable cause, String message, Object... params) {
		super(message, cause);
		this.params = params;
	}

	@Override
	public String getLocalizedMessage() {
		// Uses the value of getMessage together with params; getMessage itself stays unlocalized,
		// so callers who want the rendered text must call this method.
		return I18NUtility.getMessage(getMessage(), params);
	}
}
