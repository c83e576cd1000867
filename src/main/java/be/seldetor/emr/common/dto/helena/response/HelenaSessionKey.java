/*
 * The key of a Helena session with its expiry date. A null expiry counts as never expired. Unknown
 * JSON properties are skipped.
 */
package be.seldetor.emr.common.dto.helena.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaSessionKey {

    private String sessionKey;
    private Date expiryDate;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(final Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    @JsonIgnore
    public boolean isExpired() {
        return expiryDate != null && expiryDate.before(new Date());
    }
}
