/*
 * JAXB binding for the CheckVersion element, holding a ValidationKey and a Licence string, both
 * optional. Fields are bound directly, and the accessors read or replace them without checks.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * Structure containing ValidationKey and Licence.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ValidationKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Licence" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "CheckVersion")
public class CheckVersion {

  // Null when the element is absent; a null value is left out on marshal.
  @XmlElement(name = "ValidationKey")
  protected String validationKey;
  // The element name is spelled Licence, so the XML must use that exact spelling to fill this
  // field.
  @XmlElement(name = "Licence")
  protected String licence;

  /**
   * Gets the value of the ValidationKey property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getValidationKey() {
    // Returns the string as unmarshalled or last set.
    return validationKey;
  }

  /**
   * Sets the value of the ValidationKey property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setValidationKey(String value) {
    // Stored without validation.
    this.validationKey = value;
  }

  /**
   * Gets the value of the Licence property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLicence() {
    // Null when the Licence element was missing.
    return licence;
  }

  /**
   * Sets the value of the Licence property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLicence(String value) {
    // Stored as given; null omits the element on marshal.
    this.licence = value;
  }

}
