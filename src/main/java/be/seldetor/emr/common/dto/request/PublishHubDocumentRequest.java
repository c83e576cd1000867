/*
 * Mutable JAXB root request that pairs a HubDocument to publish with the STS token and keystore
 * password sent along with it. Each accessor stores or returns its field unchanged.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.annotations.AuditTransient;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PublishHubDocumentRequest")
@SuppressWarnings("PMD.DataClass")
public class PublishHubDocumentRequest {

    private String stsToken;
    private String keystorePassword;

    private HubDocument hubDocument;

    public HubDocument getHubDocument() {
        return hubDocument;
    }

    public void setHubDocument(final HubDocument hubDocument) {
        this.hubDocument = hubDocument;
    }

    /**
     * Only the two credential getters carry AuditTransient; getHubDocument does not.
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
