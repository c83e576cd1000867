/*
 * JAXB binding for a key and value pair: Key is required and comes first, and Value is optional
 * and follows it, as propOrder sets.
 */
package be.seldetor.emr.bindings.healthconnect.eforms.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"key", "value"})
public class KVPair {

    @XmlElement(name = "Key", required = true)
    protected String key;

    @XmlElement(name = "Value")
    protected String value;

    public String getKey() {
        return key;
    }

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
