/*
 * Marks the kmehrmessage root element, which JAXB can marshal or unmarshal directly: one required
 * header followed by zero or more folder children, in that order.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"header", "folders"})
@XmlRootElement(name = "kmehrmessage")
public class Kmehrmessage {

    // Required in the mapping only; setHeader accepts null without complaint.
    @XmlElement(required = true)
    protected HeaderType header;

    @XmlElement(name = "folder")
    protected List<FolderType> folders;

    public HeaderType getHeader() {
        return header;
    }

    public void setHeader(HeaderType value) {
        this.header = value;
    }

    // Creates the list on first call when no folder element was read, so a message without folders
    // yields an empty list, never null.
    public List<FolderType> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return this.folders;
    }

}
