/*
 * Holds a piece of text with its required L attribute; the string becomes the element's character
 * content and L is written as an attribute.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.dt.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "textType", propOrder = {"value"})
public class TextType {

    @XmlValue
    protected String value;

    // required only marks L as mandatory in the schema mapping; setL accepts null and an empty
    // string alike.
    @XmlAttribute(name = "L", required = true)
    protected String l;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getL() {
        return l;
    }

    public void setL(String value) {
        this.l = value;
    }

}
