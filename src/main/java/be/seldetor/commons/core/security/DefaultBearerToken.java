/*
 * Immutable bearer token that holds the raw token string and its expiry instant. Two tokens are
 * equal only when both the string and the expiry match.
 */
package be.seldetor.commons.core.security;

import java.time.Instant;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class DefaultBearerToken implements BearerToken {

	private static final long serialVersionUID = -3004175119300804762L;

	private final String token;
	private final Instant expiresOn;

	public DefaultBearerToken(final String token, final Instant expiresOn) {
		// A blank token or a null expiry is rejected here, so asString and expiresOn never return
		// empty values.
		this.token = Validate.notBlank(token);
		this.expiresOn = Validate.notNull(expiresOn);
	}

	@Override
	public String asString() {
		return token;
	}

	@Override
	public Instant expiresOn() {
		return expiresOn;
	}

	public static DefaultBearerToken ofBearerAuthorizationHeader(final String bearerToken, final Instant expiresOn) {
		// The header value must start with "Bearer " including the space; "Bearer abc" yields the
		// token "abc".
		Validate.isTrue(StringUtils.startsWith(bearerToken, "Bearer "));
		var token = StringUtils.remove(bearerToken, "Bearer ");
		return new DefaultBearerToken(token, expiresOn);
	}

	@Override
	public int hashCode() {
		return Objects.hash(token, expiresOn);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		DefaultBearerToken that = (DefaultBearerToken) o;
		return Objects.equals(token, that.token) && Objects.equals(expiresOn, that.expiresOn);
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("token", token)
				.append("expiresOn", expiresOn)
				.toString();
	}
}
