/*
 * OAuth2 client credentials (id and secret, both non-blank) with which the introspection services
 * authenticate against the authorization server. toString leaves the secret out.
 */
package be.seldetor.commons.core.security.idp;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class Client {

    private final String id;
    private final String secret;

    public Client(final String id, final String secret) {
        this.id = Validate.notBlank(id);
        this.secret = Validate.notBlank(secret);
    }

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).toString();
    }
}
