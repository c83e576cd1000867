/*
 * JAXB binding for the Appointment root element, where each field maps directly to one child
 * element. Because of this, marshalling reads the fields and unmarshalling writes them without
 * going through the accessors. It carries identifiers, the AppointmentId and AppointmentPerson
 * sub-structures, descriptive texts and three timestamps. Date and Birthdate stay strings that
 * pass through DateAdapter, while Starttime, Endtime and LastModifTime are Calendar values
 * converted by DateTimeAdapter. The accessors only read or replace a field and make no checks, so
 * mandatory elements may still be null in memory.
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
 *         &lt;element name="RemoteAgendaId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AppointmentId" type="AppointmentId"/>
 *         &lt;element name="AppointmentPerson" type="AppointmentPerson"/>
 *         &lt;element name="ResourceIdText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LocalAppointmentTypeId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="AppointmentTypeText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LocationText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Reason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="InternalRemark" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Date" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Starttime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Endtime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Firstname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Telephone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Birthdate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Deleted" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="RemoteWorkmodelId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastModifTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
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
@XmlRootElement(name = "Appointment")
public class Appointment {

  // The schema requires RemoteAgendaId, but JAXB does not refuse a document lacking it unless a
  // Schema is attached to the unmarshaller. In that case this field comes back null.
  @XmlElement(name = "RemoteAgendaId", required = true)
  protected String remoteAgendaId;
  // Nested structure with its own optional RemoteAppointmentId and LocalAppointmentId. The element
  // itself is required even though both of its children may be absent.
  @XmlElement(name = "AppointmentId", required = true)
  protected AppointmentId appointmentId;
  // Required nested element whose PersonId and Familyname children are both optional.
  @XmlElement(name = "AppointmentPerson", required = true)
  protected AppointmentPerson appointmentPerson;
  // Optional text elements from here to InternalRemark. A missing element leaves its field null,
  // and a null field is left out of the marshalled XML.
  @XmlElement(name = "ResourceIdText")
  protected String resourceIdText;
  @XmlElement(name = "LocalAppointmentTypeId")
  protected String localAppointmentTypeId;
  @XmlElement(name = "AppointmentTypeText")
  protected String appointmentTypeText;
  @XmlElement(name = "LocationText")
  protected String locationText;
  @XmlElement(name = "Reason")
  protected String reason;
  @XmlElement(name = "InternalRemark")
  protected String internalRemark;
  // The field stays a String, yet it is marked xsd:date and routed through DateAdapter on both
  // marshal and unmarshal. The text held here is therefore whatever that adapter produces or
  // accepts.
  @XmlElement(name = "Date", required = true)
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected String date;
  // type = String.class tells JAXB that the adapted form is a String, so DateTimeAdapter converts
  // between this Calendar and the dateTime text in the XML.
  @XmlElement(name = "Starttime", required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar starttime;
  // Converted the same way as Starttime. Nothing here checks that Endtime falls after Starttime or
  // on the same day as Date.
  @XmlElement(name = "Endtime", required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar endtime;
  // Firstname and Telephone are optional plain strings with no format check.
  @XmlElement(name = "Firstname")
  protected String firstname;
  @XmlElement(name = "Telephone")
  protected String telephone;
  // Optional date handled like Date through DateAdapter; an absent element means null here.
  @XmlElement(name = "Birthdate")
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected String birthdate;
  // Uses the Boolean wrapper rather than boolean, so an absent Deleted element shows up as null,
  // distinct from an explicit false.
  @XmlElement(name = "Deleted")
  protected Boolean deleted;
  // Optional; an absent element leaves it null.
  @XmlElement(name = "RemoteWorkmodelId")
  protected String remoteWorkmodelId;
  // Required dateTime converted by DateTimeAdapter like Starttime. The class never updates it
  // itself, so it holds only what was read or set.
  @XmlElement(name = "LastModifTime", required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar lastModifTime;

  /**
   * Gets the value of the remoteAgendaId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRemoteAgendaId() {
    // Returns the field as unmarshalled or last set; null when the element was absent and no value
    // was set.
    return remoteAgendaId;
  }

  /**
   * Sets the value of the remoteAgendaId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setRemoteAgendaId(String value) {
    // Replaces the value without validation; passing null drops the element on the next marshal.
    this.remoteAgendaId = value;
  }

  /**
   * Gets the value of the appointmentId property.
   * 
   * @return possible object is {@link AppointmentId }
   * 
   */
  public AppointmentId getAppointmentId() {
    // Returns null when the AppointmentId element was missing from the input.
    return appointmentId;
  }

  /**
   * Sets the value of the appointmentId property.
   * 
   * @param value
   *          allowed object is {@link AppointmentId }
   * 
   */
  public void setAppointmentId(AppointmentId value) {
    // Stores the given AppointmentId; both of its identifiers may still be null.
    this.appointmentId = value;
  }

  /**
   * Gets the value of the appointmentPerson property.
   * 
   * @return possible object is {@link AppointmentPerson }
   * 
   */
  public AppointmentPerson getAppointmentPerson() {
    // May be null if the input lacked AppointmentPerson, so check before reading its PersonId or
    // Familyname.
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
    // Assigns the person sub-structure without checks.
    this.appointmentPerson = value;
  }

  /**
   * Gets the value of the resourceIdText property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getResourceIdText() {
    // Null when ResourceIdText was absent.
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
   * Gets the value of the locationText property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLocationText() {
    // Free text with no length limit in this class.
    return locationText;
  }

  /**
   * Sets the value of the locationText property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLocationText(String value) {
    this.locationText = value;
  }

  /**
   * Gets the value of the reason property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getReason() {
    // Null when Reason was absent.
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
   * Gets the value of the internalRemark property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getInternalRemark() {
    // Optional; null when absent.
    return internalRemark;
  }

  /**
   * Sets the value of the internalRemark property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setInternalRemark(String value) {
    this.internalRemark = value;
  }

  /**
   * Gets the value of the date property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDate() {
    // Returns the date as the string held in the field, not a parsed date object.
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
    // Accepts any string; no parsing happens here, only in DateAdapter when the object is
    // marshalled.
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
    // Stored as given; an Endtime earlier than Starttime is not rejected.
    this.endtime = value;
  }

  /**
   * Gets the value of the firstname property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getFirstname() {
    // Optional first name; the family name sits in AppointmentPerson.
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
    // Plain text with no format check.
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
    // Returns the raw string held in the field; null when Birthdate was absent.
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
    // Accepted unchecked; DateAdapter only processes it during marshalling.
    this.birthdate = value;
  }

  /**
   * Gets the value of the deleted property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isDeleted() {
    // Returns the wrapper, which is null when Deleted was absent. Unboxing that null into a
    // boolean throws NullPointerException, so compare with Boolean.TRUE instead.
    return deleted;
  }

  /**
   * Sets the value of the deleted property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setDeleted(Boolean value) {
    // Setting null removes Deleted from marshalled output, while false writes it explicitly.
    this.deleted = value;
  }

  /**
   * Gets the value of the remoteWorkmodelId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRemoteWorkmodelId() {
    // Null when RemoteWorkmodelId was absent.
    return remoteWorkmodelId;
  }

  /**
   * Sets the value of the remoteWorkmodelId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setRemoteWorkmodelId(String value) {
    // Stored without checks.
    this.remoteWorkmodelId = value;
  }

  /**
   * Gets the value of the lastModifTime property.
   * 
   * @return possible object is {@link Calendar }
   * 
   */
  public Calendar getLastModifTime() {
    // Returns the modification time exactly as read or set; this class never refreshes it.
    return lastModifTime;
  }

  /**
   * Sets the value of the lastModifTime property.
   * 
   * @param value
   *          allowed object is {@link Calendar }
   * 
   */
  public void setLastModifTime(Calendar value) {
    // Stored as given; null removes the element on marshal.
    this.lastModifTime = value;
  }

}
