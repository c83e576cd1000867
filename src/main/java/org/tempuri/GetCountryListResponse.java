/*
 * Wraps the getCountryList result, whose content has no fixed schema. The outer root element
 * getCountryListResponse holds one getCountryListResult child, and that child is unmarshalled into
 * the nested GetCountryListResult. GetCountryListResult keeps all of its own children as raw DOM
 * elements, so reading the list of countries means walking those elements.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Wrapper bean for RPC web method result
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getCountryListResult"
})
@XmlRootElement(name = "getCountryListResponse")
public class GetCountryListResponse {

    // Element name defaults to getCountryListResult. It is null if the response has no such child,
    // so check it before calling getAnies.
    protected GetCountryListResponse.GetCountryListResult getCountryListResult;

    /**
     * 
     * @return
     *     returns GetCountryListResponse.GetCountryListResult
     */
    public GetCountryListResponse.GetCountryListResult getGetCountryListResult() {
        return getCountryListResult;
    }

    /**
     * 
     * @param getCountryListResult
     *     the value for the getCountryListResult property
     */
    public void setGetCountryListResult(GetCountryListResponse.GetCountryListResult getCountryListResult) {
        this.getCountryListResult = getCountryListResult;
    }


    /**
     * Bean for data interchange
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "anies"
    })
    public static class GetCountryListResult {

        // Gathers every child element of getCountryListResult as a DOM Element in document order,
        // since no typed fields are declared.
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
            // Built lazily on first access and returned live, so it is never null once this object
            // exists. Edits to the list are what gets marshalled.
            if (anies == null) {
                anies = new ArrayList<Element>();
            }
            return anies;
        }

    }

}
