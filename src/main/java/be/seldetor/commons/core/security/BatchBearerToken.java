/*
 * BearerToken for batch profiles, which have no token to give: both accessors throw a
 * ContextException with SERVICE_ERROR.
 */
package be.seldetor.commons.core.security;

import be.seldetor.commons.core.context.ContextException;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.time.Instant;

@Deprecated
public final class BatchBearerToken implements BearerToken {

	@Override
	public String asString() {
		// The inherited isValid and asBearerAuthorizationHeader call these accessors, so they
		// throw the same exception.
		throw ExceptionBuilder.create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
				.technicalMessage("Batch profiles do not have a token.")
				.build();
	}

	@Override
	public Instant expiresOn() {
		throw ExceptionBuilder.create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
				.technicalMessage("Batch profiles do not have a token.")
				.build();
	}
}
