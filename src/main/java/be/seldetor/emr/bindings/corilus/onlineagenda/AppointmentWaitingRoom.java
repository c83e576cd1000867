/*
 * JAXB binding for the AppointmentWaitingRoom element, a reduced appointment record. It shares
 * several element names with Appointment but has no RemoteAgendaId, AppointmentId wrapper,
 * location, remarks, deleted flag or modification time, and carries RemoteAppointmentId directly
 * instead. Fields are bound directly by JAXB. Date and Birthdate stay strings passed through
 * DateAdapter, while Starttime and Endtime are Calendars converted by DateTimeAdapter, and the
 * accessors only read or replace fields.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.adapters.DateTimeAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Calendar;

/**
 * 
 * Details of an appointment. 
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
 *         &lt;element name="AppointmentPerson" type="AppointmentPerson"/>
 *         &lt;element name="Date" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Starttime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Endtime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Reason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ResourceIdText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LocalAppointmentTypeId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="AppointmentTypeText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Firstname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Telephone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Birthdate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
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
@XmlRootElement(name = "AppointmentWaitingRoom")
public class AppointmentWaitingRoom {

  // Optional here, unlike the required AppointmentId of Appointment, so a waiting-room entry can
  // lack any remote identifier and this stays null.
  @XmlElement(name = "RemoteAppointmentId")
  protected String remoteAppointmentId;
  // Required by the schema, yet JAXB accepts input without it unless a Schema is set on the
  // unmarshaller, which leaves this null.
  @XmlElement(name = "AppointmentPerson", required = true)
  protected AppointmentPerson appointmentPerson;
  // Kept as a String marked xsd:date; DateAdapter handles it during marshal and unmarshal.
  @XmlElement(name = "Date", required = true)
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected String date;
  // type = String.class makes JAXB treat the adapted form as a String, with DateTimeAdapter
  // converting to and from this Calendar.
  @XmlElement(name = "Starttime", required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar starttime;
  // Converted like Starttime; no check ties it to Starttime or Date.
  @XmlElement(name = "Endtime", required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar endtime;
  // Optional strings from here through Telephone. An absent element leaves null, and a null field
  // is not written out.
  @XmlElement(name = "Reason")
  protected String reason;
  @XmlElement(name = "ResourceIdText")
  protected String resourceIdText;
  @XmlElement(name = "LocalAppointmentTypeId")
  protected String localAppointmentTypeId;
  @XmlElement(name = "AppointmentTypeText")
  protected String appointmentTypeText;
  @XmlElement(name = "Firstname")
  protected String firstname;
  @XmlElement(name = "Telephone")
  protected String telephone;
  // Optional date, adapted like Date.
  @XmlElement(name = "Birthdate")
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected String birthdate;

  /**
   * Gets the value of the remoteAppointmentId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRemoteAppointmentId() {
    // Null when the input carried no RemoteAppointmentId.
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
    // Stored without checks; null omits the element on marshal.
    this.remoteAppointmentId = value;
  }

  /**
   * Gets the value of the appointmentPerson property.
   * 
   * @return possible object is {@link AppointmentPerson }
   * 
   */
  public AppointmentPerson getAppointmentPerson() {
    // May be null despite being required, so check before reading its PersonId or Familyname.
    return appointmentPerson;
  }

  /**
   * Sets the value of the appointmentPerson property.
   * 
   * @param value
   *          allowed object is {@link AppointmentPerson }
   * 
   */
  public void setAppointmentPerson(AppointmentPerson value) {
    // Stores the person sub-structure as given.
    this.appointmentPerson = value;
  }

  /**
   * Gets the value of the date property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDate() {
    // Returns the raw string, not a parsed date.
    return date;
  }

  /**
   * Sets the value of the date property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDate(String value) {
    // Any string is accepted; no parsing happens here, only in DateAdapter at marshal time.
    this.date = value;
  }

  /**
   * Gets the value of the starttime property.
   * 
   * @return possible object is {@link Calendar }
   * 
   */
  public Calendar getStarttime() {
    // Null when neither unmarshalled nor set.
    return starttime;
  }

  /**
   * Sets the value of the starttime property.
   * 
   * @param value
   *          allowed object is {@link Calendar }
   * 
   */
  public void setStarttime(Calendar value) {
    // No check against endtime or date is made here.
    this.starttime = value;
  }

  /**
   * Gets the value of the endtime property.
   * 
   * @return possible object is {@link Calendar }
   * 
   */
  public Calendar getEndtime() {
    // Null when neither unmarshalled nor set.
    return endtime;
  }

  /**
   * Sets the value of the endtime property.
   * 
   * @param value
   *          allowed object is {@link Calendar }
   * 
   */
  public void setEndtime(Calendar value) {
    // Stored as given; an Endtime before Starttime is not rejected.
    this.endtime = value;
  }

  /**
   * Gets the value of the reason property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getReason() {
    // Free text; null when absent.
    return reason;
  }

  /**
   * Sets the value of the reason property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setReason(String value) {
    this.reason = value;
  }

  /**
   * Gets the value of the resourceIdText property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getResourceIdText() {
    return resourceIdText;
  }

  /**
   * Sets the value of the resourceIdText property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setResourceIdText(String value) {
    this.resourceIdText = value;
  }

  /**
   * Gets the value of the localAppointmentTypeId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLocalAppointmentTypeId() {
    // Independent of AppointmentTypeText; setting one never fills the other.
    return localAppointmentTypeId;
  }

  /**
   * Sets the value of the localAppointmentTypeId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLocalAppointmentTypeId(String value) {
    // Stored as given, with no lookup against AppointmentTypeText.
    this.localAppointmentTypeId = value;
  }

  /**
   * Gets the value of the appointmentTypeText property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getAppointmentTypeText() {
    return appointmentTypeText;
  }

  /**
   * Sets the value of the appointmentTypeText property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setAppointmentTypeText(String value) {
    this.appointmentTypeText = value;
  }

  /**
   * Gets the value of the firstname property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getFirstname() {
    // Optional first name; the family name lives in AppointmentPerson.
    return firstname;
  }

  /**
   * Sets the value of the firstname property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setFirstname(String value) {
    this.firstname = value;
  }

  /**
   * Gets the value of the telephone property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getTelephone() {
    // Kept as plain text with no format check.
    return telephone;
  }

  /**
   * Sets the value of the telephone property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setTelephone(String value) {
    this.telephone = value;
  }

  /**
   * Gets the value of the birthdate property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getBirthdate() {
    // Returns the raw string held in the field; null if Birthdate was absent.
    return birthdate;
  }

  /**
   * Sets the value of the birthdate property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setBirthdate(String value) {
    // Accepted unchecked; DateAdapter only sees it when the object is marshalled.
    this.birthdate = value;
  }

}
