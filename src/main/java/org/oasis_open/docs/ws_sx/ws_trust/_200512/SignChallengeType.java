/*
 * Binds a signing challenge made of a required Challenge text element followed by any further
 * elements, plus open attributes, for JAXB. It has no root-element annotation, so it appears as
 * the type of some other element. Unmarshalling puts the Challenge text in its field, other
 * children in the element list and all attributes in the map, and marshalling writes them back in
 * that order.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * <p>Java class for SignChallengeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SignChallengeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Challenge" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *       &lt;anyAttribute/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignChallengeType", propOrder = {
    "challenge",
    "anies"
})
public class SignChallengeType {

    // The Challenge element has its own property, so it is never also collected into the element
    // list.
    @XmlElement(name = "Challenge", required = true)
    protected String challenge;
    // Holds only the child elements that are not Challenge, as raw DOM elements in document order.
    @XmlAnyElement
    protected List<Element> anies;
    // No attribute has a typed property, so every attribute on the element is kept here by
    // qualified name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the challenge property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChallenge() {
        // Returns null until the challenge is set or unmarshalled; the required rule is not
        // checked here.
        return challenge;
    }

    /**
     * Sets the value of the challenge property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChallenge(String value) {
        // Replaces the challenge text as given, with no trimming or check for null or empty
        // strings.
        this.challenge = value;
    }

    /**
     * Gets the rest of the content model. 
     * 
     * <p>
     * You are getting this "catch-all" property because of the following reason: 
     * The field name "Any" is used by two different parts of a schema.
     * <p>
     * Gets the value of the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Lazy creation keeps the getter from returning null, and propOrder makes items added here
        // follow Challenge when marshalled.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Always the same map, created with the object, so edits show up as attributes on
        // marshalling.
        return otherAttributes;
    }

}
