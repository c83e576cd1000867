/*
 * Extends AtmType with a repeatable list of Ampp children of type FindAmppType, which follow the
 * inherited content in the XML. The list is exposed only through a lazily created, live getter,
 * with no setter.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for AtmAndChildrenType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AtmAndChildrenType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:be:fgov:ehealth:samcivics:type:v2}AtmType">
 *       &lt;sequence>
 *         &lt;element name="Ampp" type="{urn:be:fgov:ehealth:samcivics:type:v2}FindAmppType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AtmAndChildrenType", propOrder = {
    "ampps"
})
public class AtmAndChildrenType
    extends AtmType
{

    // This stays null until getAmpps is first called or the unmarshaller fills it. Zero Ampp
    // elements in the XML and an empty list both mean there are no children.
    @XmlElement(name = "Ampp")
    protected List<FindAmppType> ampps;

    /**
     * Gets the value of the ampps property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ampps property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAmpps().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FindAmppType }
     *
     *
     */
    public List<FindAmppType> getAmpps() {
        // Creating the list on demand means getAmpps never returns null, so callers can add to the
        // result directly.
        if (ampps == null) {
            ampps = new ArrayList<FindAmppType>();
        }
        // The field itself is returned, so items added, removed or reordered there are written in
        // that list order when the object is marshalled.
        return this.ampps;
    }

}
