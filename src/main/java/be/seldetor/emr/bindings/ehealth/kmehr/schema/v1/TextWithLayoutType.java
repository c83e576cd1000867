/*
 * Binds text-with-layout as mixed content: character runs and child elements interleaved in one
 * list, plus a required L attribute.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlMixed;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "textWithLayoutType", propOrder = {"content"})
public class TextWithLayoutType {

    // With mixed content, text is stored as String entries between the element entries. Because
    // lax is set, elements known to the JAXB context come back as bound objects and all others as
    // DOM Element nodes.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

    // Written as the attribute L rather than as an element. The setter still accepts null.
    @XmlAttribute(name = "L", required = true)
    protected String l;

    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    public String getL() {
        return l;
    }

    public void setL(String value) {
        this.l = value;
    }

}
