/*
 * Holds a response's id, reply reference and issue time as XML attributes. Because access is by
 * field, JAXB reads and writes the fields directly, and the getters and setters serve only Java
 * callers.
 */
package be.seldetor.emr.bindings.ehealth.commons.protocol.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType")
public class ResponseType {

    /**
     * id and issueInstant are flagged required only for schema generation; the setters accept null
     * and nothing here checks it.
     */
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * This attribute is optional and stays null when the document does not carry it.
     */
    @XmlAttribute(name = "inResponseTo")
    protected String inResponseTo;

    @XmlAttribute(name = "issueInstant", required = true)
    protected XMLGregorianCalendar issueInstant;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String value) {
        this.inResponseTo = value;
    }

    public XMLGregorianCalendar getIssueInstant() {
        return issueInstant;
    }

    public void setIssueInstant(XMLGregorianCalendar value) {
        this.issueInstant = value;
    }

}
