// One ADR message as Hector hands it over: sender, patient, addressees, body, attachments and metadata.
package be.seldetor.emr.bindings.healthconnect.adr.v1_0;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Marks ADR as a root element, so JAXB can read or write a whole message from it. No propOrder is
 * given, so this annotation does not fix the order of the child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ADR")
@XmlRootElement(name = "ADR")
public class ADR {

    @XmlElement(name = "messageId")
    protected String messageId;
    @XmlElement(name = "subject")
    protected String subject;
    /**
     * Uses the same Addressee type as the addressees, so the sender carries the same fields.
     */
    @XmlElement(name = "sender")
    protected Addressee sender;
    @XmlElement(name = "patient")
    protected Patient patient;
    /**
     * Each entry is a repeated addressee element, and the list keeps their order.
     */
    @XmlElement(name = "addressee")
    protected List<Addressee> addressees;
    @XmlElement(name = "body")
    protected Body body;
    @XmlElement(name = "attachment")
    protected List<Attachment> attachments;
    /**
     * Holds zero or more metaData elements, each one a key and value pair. Duplicate keys stay as
     * separate entries, since nothing here merges them.
     */
    @XmlElement(name = "metaData")
    protected List<MetaData> metaDatas;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String value) {
        this.messageId = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public Addressee getSender() {
        return sender;
    }

    public void setSender(Addressee value) {
        this.sender = value;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient value) {
        this.patient = value;
    }

    /**
     * Creates the list on first call, so a message read without addressees yields an empty list.
     * There is no setter, so callers add to this list directly; the attachments and metadata
     * getters below work the same way.
     */
    public List<Addressee> getAddressees() {
        if (addressees == null) {
            addressees = new ArrayList<>();
        }
        return addressees;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body value) {
        this.body = value;
    }

    public List<Attachment> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    public List<MetaData> getMetaDatas() {
        if (metaDatas == null) {
            metaDatas = new ArrayList<>();
        }
        return metaDatas;
    }

}
