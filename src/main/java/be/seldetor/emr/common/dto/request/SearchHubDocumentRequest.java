/*
 * Mutable JAXB root request for a hub document search by care-party type, document type and a
 * from/to date window. It also carries a break-the-glass reason, the STS token and the keystore
 * password sent with the call. Each accessor stores or returns its field as given, with no
 * validation.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.annotations.AuditTransient;
import be.seldetor.emr.dto.HubDocumentType;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement(name = "SearchHubDocumentRequest")
@SuppressWarnings("PMD.DataClass")
public class SearchHubDocumentRequest {

    private String hcPartyType;
    private HubDocumentType hubDocumentType;
    /**
     * from and to are stored as the caller's java.util.Date objects and are not checked against
     * each other here, so a window where from is after to is passed on unchanged.
     */
    private Date from;
    private Date to;
    private String breakTheGlassReason;
    private String stsToken;
    private String keystorePassword;

    public String getHcPartyType() {
        return hcPartyType;
    }

    public void setHcPartyType(final String hcPartyType) {
        this.hcPartyType = hcPartyType;
    }

    public HubDocumentType getHubDocumentType() {
        return hubDocumentType;
    }

    public void setHubDocumentType(final HubDocumentType hubDocumentType) {
        this.hubDocumentType = hubDocumentType;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(final Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(final Date to) {
        this.to = to;
    }

    public String getBreakTheGlassReason() {
        return breakTheGlassReason;
    }

    public void setBreakTheGlassReason(final String breakTheGlassReason) {
        this.breakTheGlassReason = breakTheGlassReason;
    }

    /**
     * Only the two credential getters carry AuditTransient; the search criteria getters do not.
     */
    @AuditTransient
    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(final String stsToken) {
        this.stsToken = stsToken;
    }

    @AuditTransient
    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }
}
