/*
 * Paginated request that also carries an STS token and a keystore password as strings, each
 * exposed as a JAXB element through its getter so it is marshalled along with the inherited paging
 * data.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlRootElement(name = "PaginatedStsRequest")
@XmlType(name = "PaginatedStsRequest")
@SuppressWarnings("PMD.AccessorClassGeneration")
public class PaginatedStsRequest extends PaginatedRequest {

    /**
     * Both fields start null and change only through their setters, and nothing here checks them.
     */
    private String stsToken;
    private String keystorePassword;

    public PaginatedStsRequest() {}

    @XmlElement
    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(final String stsToken) {
        this.stsToken = stsToken;
    }

    @XmlElement
    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }
}
