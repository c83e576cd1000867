/*
 * Unchecked exception whose message is built from identifier type, identifier value, application
 * and extra information; none of these is stored separately.
 */
package be.seldetor.emr.common.exceptions;

/**
 * An [ETK not found] exception. Thrown when an ETK can't be found for an identifier, application, etc, but one is expected to be there.
 */

@SuppressWarnings("serial")
public class ETKMissingException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ETKMissingException(final String identifierType, final String identifierValue, final String application,
                               final String extraInfo) {
        // Arguments ("A","B","C","D") give: ETK for identifierType="A", identifierValue="B",
        // application="C" is null : D; null arguments print as null.
        super("ETK for identifierType=\"" + identifierType + "\", identifierValue=\"" + identifierValue +
                "\", application=\"" + application + "\" is null : " +
                extraInfo);
    }
}
