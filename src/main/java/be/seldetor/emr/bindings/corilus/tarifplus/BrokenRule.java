/*
 * Describes one violated rule as an integer type and a message, both bound as XML attributes by
 * field access.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "BrokenRule")
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class BrokenRule {

    @XmlAttribute
    private int type;

    @XmlAttribute
    private String message;

    /**
     * Under field access JAXB reads and writes the fields directly, so these accessors take no
     * part in XML binding; they let callers and JSON read and set the values.
     */
    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
