/*
 * SecurityContext that keeps the logging context in step with the signed-in principal by passing
 * every new Authentication to LogContext.updatePrincipal.
 */
package be.seldetor.commons.core.security;

import be.seldetor.commons.core.logging.LogContext;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextImpl;

class LoggingSecurityContext extends SecurityContextImpl {

	@Override
	public void setAuthentication(final Authentication authentication) {
		super.setAuthentication(authentication);
		// Runs after the superclass stores the value, so the context already holds the new
		// Authentication when logging picks it up.
		LogContext.updatePrincipal(authentication);
	}
}
