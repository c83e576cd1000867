// A key and value carried with an ADR message.
package be.seldetor.emr.bindings.healthconnect.adr.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Binds one key element and one value element, with no propOrder fixing their order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaData")
public class MetaData {

    @XmlElement(name = "key")
    protected String key;
    /**
     * Both fields are plain strings, and a null key or value leaves that element out.
     */
    @XmlElement(name = "value")
    protected String value;

    public String getKey() {
        return key;
    }

    /**
     * The parameter is called value, but it sets key, not the value field.
     */
    public void setKey(String value) {
        this.key = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
