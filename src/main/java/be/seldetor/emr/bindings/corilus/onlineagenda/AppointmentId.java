/*
 * JAXB binding for the AppointmentId element, pairing a remote and a local appointment identifier
 * as plain strings. The fields are bound directly, and the accessors just read or replace them.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * Structure containing RemoteAppointmentId and LocalAppointmentId.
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
 *         &lt;element name="RemoteAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LocalAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlRootElement(name = "AppointmentId")
public class AppointmentId {

  // Optional; when the element is absent this stays null, and a null value is omitted on marshal.
  @XmlElement(name = "RemoteAppointmentId")
  protected String remoteAppointmentId;
  // Also optional and independent of remoteAppointmentId, so either, both or neither may be
  // present.
  @XmlElement(name = "LocalAppointmentId")
  protected String localAppointmentId;

  /**
   * Gets the value of the remoteAppointmentId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRemoteAppointmentId() {
    // Null when unmarshalled input had no RemoteAppointmentId.
    return remoteAppointmentId;
  }

  /**
   * Sets the value of the remoteAppointmentId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setRemoteAppointmentId(String value) {
    // Stores the value unchecked; empty and null strings are both accepted.
    this.remoteAppointmentId = value;
  }

  /**
   * Gets the value of the localAppointmentId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLocalAppointmentId() {
    // Null when unmarshalled input had no LocalAppointmentId.
    return localAppointmentId;
  }

  /**
   * Sets the value of the localAppointmentId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLocalAppointmentId(String value) {
    // Stored as given, without checking it against remoteAppointmentId.
    this.localAppointmentId = value;
  }

}
