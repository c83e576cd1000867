/*
 * Base JAXB type for EMD request messages. It holds requestId and riziv, both optional strings,
 * marshalled in that order ahead of any subclass fields. Field access makes JAXB work on the
 * fields directly, so the getters and setters matter only to Java callers.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Types de base pour les messages de requête EMD
 *
 *
 * <p>Classe Java pour RequestType complex type.
 *
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="RequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="requestId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="riziv" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {
        "requestId",
        "riziv"
})
@XmlSeeAlso({
        // Binding RequestType also brings in this subclass, so JAXB can marshal and unmarshal it
        // when RequestType is the declared type.
        HospitalVerifyDataAvailabilityRequest.class
})
public class RequestType {

    // Nothing here generates this value or checks that it is unique; whatever the caller sets is
    // sent unchanged.
    protected String requestId;
    // Optional; when null, the element is simply left out of the marshalled request.
    protected String riziv;

    /**
     * Obtient la valeur de la propriété requestId.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Définit la valeur de la propriété requestId.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRequestId(String value) {
        // Accepts null, which drops the element from the outgoing XML.
        this.requestId = value;
    }

    /**
     * Obtient la valeur de la propriété riziv.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRiziv() {
        return riziv;
    }

    /**
     * Définit la valeur de la propriété riziv.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRiziv(String value) {
        // Stored unchanged; its format is not checked.
        this.riziv = value;
    }

}
