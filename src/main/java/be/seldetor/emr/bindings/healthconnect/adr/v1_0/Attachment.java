// An attachment of an ADR message, given inline or as a reference to a file beside it.
package be.seldetor.emr.bindings.healthconnect.adr.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * No propOrder is given, so this annotation does not fix the element order. All fields are
 * optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Attachment")
public class Attachment {

    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "mimeType")
    protected String mimeType;
    /**
     * Free string with no checked set of values.
     */
    @XmlElement(name = "functionalType")
    protected String functionalType;
    /**
     * Stored only as text; JAXB does not apply it to content.
     */
    @XmlElement(name = "encoding")
    protected String encoding;
    /**
     * fileReference and content are separate fields, and nothing here requires either one or
     * checks that only one is set.
     */
    @XmlElement(name = "fileReference")
    protected String fileReference;
    /**
     * byte[] maps to base64Binary, so JAXB itself base64-encodes the raw bytes in the XML.
     */
    @XmlElement(name = "content")
    protected byte[] content;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getFunctionalType() {
        return functionalType;
    }

    public void setFunctionalType(String value) {
        this.functionalType = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public String getFileReference() {
        return fileReference;
    }

    public void setFileReference(String value) {
        this.fileReference = value;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller alter this
     * attachment.
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * Keeps the given array reference without copying it.
     */
    public void setContent(byte[] value) {
        this.content = value;
    }

}
