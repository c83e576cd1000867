/*
 * Turns a raw token string into a typed introspected token, and first reports whether it handles
 * that token at all.
 */
package be.seldetor.commons.core.security.idp;

/**
 * An interface representing a service to be used to verify an informed token
 */
public interface IntrospectionService<R extends IntrospectedToken> {

    /**
     * Verifies an informed {@code token}.
     *
     * @param token a non-null string representing the token
     * @return a non-null {@link IntrospectedToken} representing the token verified
     */
    R introspect(final String token);

    /**
     * When this returns false, the authentication provider returns null so that another provider
     * can try.
     */
    boolean supportsToken(final String token);

}
