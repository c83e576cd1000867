/*
 * Wraps an account access state key: a base word, optionally followed by dot-separated lowercase
 * qualifiers. The key is checked against a pattern when it is built and is mapped to an
 * AccessLevel on request. Jackson reads and writes the value as the bare key string, through the
 * annotated constructor and field; getters and setters are ignored and unknown properties are
 * skipped.
 */
package be.seldetor.commons.core.account;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public final class AccessState implements Serializable {

    private static final long serialVersionUID = 5195951481687638655L;

    /**
     * The base must be inactive, active or degraded. Each suffix is a dot followed by at least two
     * lowercase letters or hyphens that start and end with a letter. For example,
     * "degraded.payment-due" matches, but "active.x" and "active." do not.
     */
    private static final String ACCOUNT_ACCESS_STATE_PATTERN_STRING = "^(inactive|active|degraded)(\\.[a-z][a-z-]*[a-z])*$";
    private static final Pattern ACCOUNT_ACCESS_STATE_PATTERN = Pattern.compile(ACCOUNT_ACCESS_STATE_PATTERN_STRING);

    @JsonValue
    private final String accountAccessStateKey;

    @JsonCreator
    public AccessState(final String accountAccessStateKey) {
        // A key that does not match throws IllegalArgumentException from Validate.isTrue, so no
        // instance ever holds an unchecked key.
        Validate.isTrue(ACCOUNT_ACCESS_STATE_PATTERN.matcher(accountAccessStateKey).matches(),
                "Invalid account access state. The account access state [" + accountAccessStateKey + "] " +
                        "should contain be of form [" + ACCOUNT_ACCESS_STATE_PATTERN_STRING + "]");
        this.accountAccessStateKey = accountAccessStateKey;
    }

    public static AccessState active() {
        return new AccessState("active");
    }

    public String asString() {
        return accountAccessStateKey;
    }

    /**
     * Only the exact key "active" gives full access. A key such as "active.foo" passes the
     * constructor pattern but starts with neither "degraded" nor "inactive", so it reaches the
     * else branch and throws IllegalStateException.
     */
    public AccessLevel getLevel() {
        final String rawAccessState = asString();

        if ("active".equals(rawAccessState)) {
            return AccessLevel.FULL_ACCESS;
        } else if (rawAccessState.startsWith("degraded")) {
            return AccessLevel.DEGRADED_ACCESS;
        } else if (rawAccessState.startsWith("inactive")) {
            return AccessLevel.NO_ACCESS;
        } else {
            throw new IllegalStateException("Invalid accountAccess state. Cannot derive accountAccess from accountAccessState ['" + rawAccessState + "'].");
        }
    }

    /**
     * Equality and hash code depend only on the key string, so two instances built from the same
     * key are interchangeable.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AccessState that = (AccessState) o;
        return Objects.equals(accountAccessStateKey, that.accountAccessStateKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountAccessStateKey);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("accountAccessStateKey", accountAccessStateKey)
                .toString();
    }
}
