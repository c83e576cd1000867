/*
 * Immutable value describing how outbound connections reach a proxy: a Type and, for explicit
 * proxies, a socket address plus optional basic-auth credentials. The type-only constructor leaves
 * address and credentials null, while the full constructor validates every argument and turns null
 * credentials into empty strings. equals, hashCode and toString cover all five fields, with the
 * password masked in toString.
 */
package be.seldetor.commons.core.webclient;

import java.net.InetSocketAddress;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ProxyConfiguration {

    /**
     * Shared type-only instance for Type.SYSTEM; it has no address, so getAddress returns null.
     */
    public static final ProxyConfiguration SYSTEM_CONFIGURATION = new ProxyConfiguration(Type.SYSTEM);

    private final Type type;
    private final InetSocketAddress address;
    private final AuthenticationMechanism authenticationMechanism;

    private final String user;
    private final String pass;


    /**
     * No host is checked here, so any Type can be created without an address, e.g. DIRECT.
     */
    public ProxyConfiguration(final Type type) {
        this.type = Validate.notNull(type);
        this.authenticationMechanism = AuthenticationMechanism.NONE;
        this.address = null;
        this.user = null;
        this.pass = null;
    }


    public ProxyConfiguration(final Type type, final String host, final Integer port) {
        this(type, host, port, AuthenticationMechanism.NONE, null, null);
    }


    public ProxyConfiguration(final Type type, final String host, final Integer port, final AuthenticationMechanism authenticationMechanism, final String username,
                              final String password) {
        this.type = Validate.notNull(type);

        Validate.notBlank(host);
        // Accepts 1 to 65535, e.g. 8080 passes while 0 or 65536 fail with
        // IllegalArgumentException. A null port fails on unboxing before the message is built.
        Validate.isTrue(port > 0 && port < 65536, "TCP-IP ports must have  a value between 0 and 65536, provided: %d", port);
        // InetSocketAddress tries to resolve the host name now, so the lookup happens when the
        // configuration is created.
        this.address = new InetSocketAddress(host, port);

        Validate.notNull(authenticationMechanism);
        // Only NONE and BASIC_AUTH are accepted; BEARER, for instance, is rejected with
        // IllegalArgumentException.
        Validate.isTrue(authenticationMechanism == AuthenticationMechanism.NONE || authenticationMechanism == AuthenticationMechanism.BASIC_AUTH);
        this.authenticationMechanism = authenticationMechanism;
        // With this constructor, getUser and getPass never return null.
        this.user = StringUtils.defaultString(username);
        this.pass = StringUtils.defaultString(password);
    }


    public Type getType() {
        return this.type;
    }


    public InetSocketAddress getAddress() {
        return this.address;
    }


    public AuthenticationMechanism getAuthenticationMechanism() {
        return this.authenticationMechanism;
    }


    public String getUser() {
        return this.user;
    }


    public String getPass() {
        return this.pass;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProxyConfiguration that = (ProxyConfiguration) o;
        // The password takes part in equality, so two configurations that differ only in password
        // are not equal.
        return this.type == that.type && Objects.equals(this.address, that.address) && this.authenticationMechanism == that.authenticationMechanism
                && Objects.equals(
                this.user, that.user)
                && Objects.equals(this.pass, that.pass);
    }


    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.address, this.authenticationMechanism, this.user, this.pass);
    }


    @Override
    public String toString() {
        return new ToStringBuilder(this).append("type", this.type)
                .append("address", this.address)
                .append("authenticationMechanism", this.authenticationMechanism)
                .append("user", this.user)
                .append("pass", "***")
                .toString();
    }


    public enum Type {
        SYSTEM, DIRECT, HTTP, SOCKS4, SOCKS5
    }
}
