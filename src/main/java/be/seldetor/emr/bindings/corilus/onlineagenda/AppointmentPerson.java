/*
 * JAXB binding for the AppointmentPerson element, used inside Appointment and
 * AppointmentWaitingRoom. It holds an optional nested PersonId and an optional family name; fields
 * are bound directly and the accessors make no checks.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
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
 *         &lt;element name="PersonId" type="PersonId" minOccurs="0"/>
 *         &lt;element name="Familyname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlRootElement(name = "AppointmentPerson")
public class AppointmentPerson {

  // PersonId is a separate bound type; null here means the PersonId element was absent.
  @XmlElement(name = "PersonId")
  protected PersonId personId;
  // Family name only; the first name is carried by the enclosing Appointment or
  // AppointmentWaitingRoom as Firstname.
  @XmlElement(name = "Familyname")
  protected String familyname;

  /**
   * Gets the value of the personId property.
   * 
   * @return possible object is {@link PersonId }
   * 
   */
  public PersonId getPersonId() {
    // Callers must handle null, since the schema allows PersonId to be missing.
    return personId;
  }

  /**
   * Sets the value of the personId property.
   * 
   * @param value
   *          allowed object is {@link PersonId }
   * 
   */
  public void setPersonId(PersonId value) {
    // Assigning null omits the PersonId element on the next marshal.
    this.personId = value;
  }

  /**
   * Gets the value of the familyname property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getFamilyname() {
    // Null when Familyname was absent from the input.
    return familyname;
  }

  /**
   * Sets the value of the familyname property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setFamilyname(String value) {
    // Stored without checks; null omits the element on marshal.
    this.familyname = value;
  }

}
