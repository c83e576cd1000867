/*
 * Carries the repeated request parameters as a list of raw DOM elements for JAXB. Unmarshalling
 * fills the list field, and callers read or extend the same list through the lazy getter.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Repeat all or part of the input parameters in the response.
 * 
 * <p>Java class for SecondaryParametersType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SecondaryParametersType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecondaryParametersType", propOrder = {
    "anies"
})
@XmlRootElement(name = "SecondaryParameters")
public class SecondaryParameters {

    // Every child element lands here unparsed and in document order, since no child has a typed
    // property.
    @XmlAnyElement
    protected List<Element> anies;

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
        // Made on first access, so the getter never returns null and items added to it are
        // marshalled as children of this element.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
