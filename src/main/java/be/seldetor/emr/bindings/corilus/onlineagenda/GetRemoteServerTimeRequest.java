/*
 * Maps the GetRemoteServerTimeRequest root element, which carries only the two optional credential
 * strings. The empty propOrder leaves their order open.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetRemoteServerTimeRequest")
public class GetRemoteServerTimeRequest {

    // Neither element is required. A null value omits it from the marshalled request, so an object
    // with nothing set marshals to an empty root element.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;

    /**
     * Obtient la valeur de la propriété validationKey.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValidationKey() {
        return validationKey;
    }

    /**
     * Définit la valeur de la propriété validationKey.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValidationKey(String value) {
        this.validationKey = value;
    }

    /**
     * Obtient la valeur de la propriété licence.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLicence() {
        return licence;
    }

    /**
     * Définit la valeur de la propriété licence.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLicence(String value) {
        this.licence = value;
    }

}
