/*
 * Holds the session key returned for an application session, together with its base URL, optional
 * expiry and option flags. JAXB maps it through its fields, and JSON reading skips unknown
 * properties. Callers send the key as an authentication header value and check isExpired before
 * reusing it, while equals and hashCode look only at the key.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement(name = "TarifPlusApplicationSessionKey")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TarifPlusApplicationSessionKey {

    private String sessionKey;
    private String baseUrl;
    private Date expiryDate;
    private boolean advanced;
    private String tryAndBuyURL;
    private boolean eAttestAvailable;
    private boolean thirdPartyPayerByDefault;
    private String practice;

    public TarifPlusApplicationSessionKey() {
    }

    /**
     * Only the key, base URL and expiry are set here; the boolean flags stay false and
     * tryAndBuyURL and practice stay null until their setters run.
     */
    public TarifPlusApplicationSessionKey(final String sessionKey, final String baseUrl, final Date expiryDate) {

        this.sessionKey = sessionKey;
        this.baseUrl = baseUrl;
        this.expiryDate = expiryDate;
    }

    /**
     * Returns the raw key unchanged, so the header value is exactly sessionKey, which is null
     * after the no-arg constructor.
     */
    public String toAuthenticationHeaderValue() {
        return sessionKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(final Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * A null expiry counts as never expired; otherwise the date is compared with the clock on each
     * call, so an expiry one second ago gives true and one a minute ahead gives false.
     */
    public boolean isExpired() {
        return getExpiryDate() != null && getExpiryDate().before(new Date());
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(final boolean advanced) {
        this.advanced = advanced;
    }

    public String getTryAndBuyURL() {
        return tryAndBuyURL;
    }

    public void setTryAndBuyURL(final String tryAndBuyURL) {
        this.tryAndBuyURL = tryAndBuyURL;
    }

    public boolean isEAttestAvailable() {
        return eAttestAvailable;
    }

    public void setEAttestAvailable(final boolean eAttestAvailable) {
        this.eAttestAvailable = eAttestAvailable;
    }

    public boolean isThirdPartyPayerByDefault() {
        return thirdPartyPayerByDefault;
    }

    public void setThirdPartyPayerByDefault(final boolean thirdPartyPayerByDefault) {
        this.thirdPartyPayerByDefault = thirdPartyPayerByDefault;
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(final String practice) {
        this.practice = practice;
    }

    /**
     * Prints only the key, base URL and expiry; the flags and practice are left out.
     */
    @Override
    public String toString() {
        return "TarifPlusApplicationSessionKey{" +
                "sessionKey='" + sessionKey + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", expiryDate=" + expiryDate +
                '}';
    }

    /**
     * Hashes only sessionKey to match equals, so both need a non-null key; two instances with the
     * same key but different expiry are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + sessionKey.hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TarifPlusApplicationSessionKey other) {
            return sessionKey.equals(other.sessionKey);
        }
        return false;
    }

}
