/*
 * The JAXB root element a caller sends to ask a hospital about one patient. It inherits requestId
 * and riziv from RequestType and adds patientSsin, which is marshalled after the inherited fields.
 * Because of field access, JAXB reads and writes the fields directly and never calls these
 * accessors.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Demande de vérification de disponibilité de données
 *
 * <p>Classe Java pour HospitalVerifyDataAvailabilityRequestType complex type.
 *
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="HospitalVerifyDataAvailabilityRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{urn:be:epd:emd:protocol:v1}RequestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="patientSsin" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HospitalVerifyDataAvailabilityRequestType", propOrder = {
        "patientSsin"
})
@XmlRootElement(name = "HospitalVerifyDataAvailabilityRequest")
public class HospitalVerifyDataAvailabilityRequest
        extends RequestType {

    // Marked required in the binding, but the setter does not check for null, so the caller has to
    // set it before sending the request.
    @XmlElement(required = true)
    protected String patientSsin;

    /**
     * Obtient la valeur de la propriété patientSsin.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPatientSsin() {
        return patientSsin;
    }

    /**
     * Définit la valeur de la propriété patientSsin.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPatientSsin(String value) {
        // Stores the value as given; nothing checks its format or length.
        this.patientSsin = value;
    }

}
