/*
 * Unchecked exception that names the user, the on-behalf-of id, the class and the method in its
 * message, and keeps the class and method as fields that can be read back.
 */
package be.seldetor.emr.common.exceptions;

/**
 * Exception raised when a mandate user tries to execute a not allowed action
 **/
public class MandateActionNotAllowedException extends RuntimeException {

    public static final String BUSINESS_CODE = "mandate.action.not.allowed";

    private static final long serialVersionUID = -2312935754475398854L;

    private final String className;
    private final String method;

    public MandateActionNotAllowedException(final Long userId, final Long onBehalfOfId, final String className, final String method) {
        // Ids 5 and 7 with class "A" and method "b" give "Mandate for user [5] on behalf of [7]
        // not allowed for class [A] method [b]"; a null id prints as null under %d.
        super("Mandate for user [%d] on behalf of [%d] not allowed for class [%s] method [%s]".formatted(userId, onBehalfOfId, className, method));

        this.className = className;
        this.method = method;
    }

    public String getClassName() {
        return className;
    }

    public String getMethod() {
        return method;
    }
}
