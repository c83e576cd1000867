/*
 * Result of introspecting a token: an activity flag, a subject, a scope string and an expiry in
 * epoch seconds, with helpers that compare that expiry against the JVM's local clock.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.logging.LoggablePrincipal;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.TimeZone;

public interface IntrospectedToken extends LoggablePrincipal, Serializable {

    boolean isActive();

    long getExp();

    default LocalDateTime expiresOn(){
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(getExp()), TimeZone.getDefault().toZoneId());
    }

    /**
     * Still valid at the exact expiry instant; it turns invalid only once the current time is
     * after it.
     */
    default boolean isValid() {
        final LocalDateTime expiresOn = expiresOn();
        return !LocalDateTime.now().isAfter(expiresOn);
    }

    String getSub();

    String getScope();
}
