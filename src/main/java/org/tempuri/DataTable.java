/*
 * Captures an arbitrary XML payload as a list of DOM elements, so whatever children the service
 * returns are kept without a fixed schema.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Bean for data interchange
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "anies"
})
public class DataTable {

    // Receives every child element as a DOM Element, in document order.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets arbitrary element objects (DOM nodes).
     * Objects for the following properties are returned by this method:
     * <ul>
     * <li>{@link Element }</li>
     * </ul>
     * 
     * 
     */
    public List<Element> getAnies() {
        // Created lazily, so callers always get a live, non-null list, and adding to it changes
        // what is marshalled. There is no setter.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return anies;
    }

}
