package be.seldetor.commons.core.security.idp;

import org.springframework.security.core.AuthenticationException;

/**
 * Interface that allows to process an {@link IntrospectedToken}.
 *
 */
public interface IntrospectedTokenProcessor<R extends IntrospectedToken> {

	/**
	 * Processes an {@code introspectedToken}, allowing to modify it or possibly throwing an {@link AuthenticationException}.
	 *
	 * @param introspectedToken The token
	 * @return R token, possibly modified
	 * @throws AuthenticationException if any error creating the token (AccountStatusException, etc.)
	 */
	R process(final R introspectedToken) throws AuthenticationException;

}
