/*
 * Extends ParagraphType with a repeatable list of TherapyAndChildren elements that follow the
 * inherited content. Together with TherapyAndChildrenType this nests therapy entries under a
 * paragraph. The list is reached only through its live getter.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ParagraphAndTherapyType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ParagraphAndTherapyType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:be:fgov:ehealth:samcivics:type:v2}ParagraphType">
 *       &lt;sequence>
 *         &lt;element name="TherapyAndChildren" type="{urn:be:fgov:ehealth:samcivics:type:v2}TherapyAndChildrenType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParagraphAndTherapyType", propOrder = {
    "therapyAndChildrens"
})
public class ParagraphAndTherapyType
    extends ParagraphType
{

    // The plural field name applies to Java only; each XML element is still named
    // TherapyAndChildren. The field is null until first accessed or filled during unmarshalling.
    @XmlElement(name = "TherapyAndChildren")
    protected List<TherapyAndChildrenType> therapyAndChildrens;

    /**
     * Gets the value of the therapyAndChildrens property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the therapyAndChildrens property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTherapyAndChildrens().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TherapyAndChildrenType }
     *
     *
     */
    public List<TherapyAndChildrenType> getTherapyAndChildrens() {
        // Lazy creation guarantees a non-null list, so getTherapyAndChildrens().add(x) works on a
        // fresh object. For example, adding two items and then marshalling writes two
        // TherapyAndChildren elements in that order.
        if (therapyAndChildrens == null) {
            therapyAndChildrens = new ArrayList<TherapyAndChildrenType>();
        }
        // The field itself is returned, so clearing or reordering the returned list changes this
        // object and what is marshalled.
        return this.therapyAndChildrens;
    }

}
