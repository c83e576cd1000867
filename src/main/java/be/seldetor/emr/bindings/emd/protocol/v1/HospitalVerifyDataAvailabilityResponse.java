/*
 * The JAXB root element for a hospital's answer to a data-availability check, extending
 * ResponseType with ssin, dataAvailable and link, written in that order. All three are optional,
 * so a response may carry any subset of them. With field access, JAXB fills the fields directly
 * and the accessors only serve callers.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Réponse à la vérification de disponibilité de données
 *
 * <p>Classe Java pour HospitalVerifyDataAvailabilityResponseType complex type.
 *
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="HospitalVerifyDataAvailabilityResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{urn:be:epd:emd:protocol:v1}ResponseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ssin" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="dataAvailable" type="{urn:be:epd:emd:protocol:v1}DataAvailabilityType" minOccurs="0"/&gt;
 *         &lt;element name="link" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HospitalVerifyDataAvailabilityResponseType", propOrder = {
        "ssin",
        "dataAvailable",
        "link"
})
@XmlRootElement(name = "HospitalVerifyDataAvailabilityResponse")
public class HospitalVerifyDataAvailabilityResponse
        extends ResponseType {

    // Optional; it stays null when the element is absent, and a null value is left out when
    // marshalling.
    protected String ssin;
    // Written as its schema string, which equals the constant name, for example DATA_AVAILABLE as
    // "DATA_AVAILABLE".
    @XmlSchemaType(name = "string")
    protected DataAvailabilityType dataAvailable;
    // Kept as a plain string; nothing checks that it is a well-formed link.
    protected String link;

    /**
     * Obtient la valeur de la propriété ssin.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSsin() {
        return ssin;
    }

    /**
     * Définit la valeur de la propriété ssin.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSsin(String value) {
        this.ssin = value;
    }

    /**
     * Obtient la valeur de la propriété dataAvailable.
     *
     * @return possible object is
     * {@link DataAvailabilityType }
     */
    public DataAvailabilityType getDataAvailable() {
        // Returns null when the hospital left the element out, so callers have to tell null apart
        // from NO_DATA_AVAILABLE rather than treat both as no data.
        return dataAvailable;
    }

    /**
     * Définit la valeur de la propriété dataAvailable.
     *
     * @param value allowed object is
     *              {@link DataAvailabilityType }
     */
    public void setDataAvailable(DataAvailabilityType value) {
        this.dataAvailable = value;
    }

    /**
     * Obtient la valeur de la propriété link.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLink() {
        // Returned exactly as received; it may be null even when dataAvailable is DATA_AVAILABLE,
        // because each element is optional on its own.
        return link;
    }

    /**
     * Définit la valeur de la propriété link.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLink(String value) {
        this.link = value;
    }

}
