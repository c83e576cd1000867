/*
 * Holds the single string result of the About operation as the JAXB root element AboutResponse.
 * Field access means JAXB reads and writes the field directly, so the getter and setter serve only
 * Java callers.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Wrapper bean for RPC web method result
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "aboutResult"
})
@XmlRootElement(name = "AboutResponse")
public class AboutResponse {

    // Maps to the element AboutResult rather than the field name. A null value leaves the element
    // out when marshalling.
    @XmlElement(name = "AboutResult")
    protected String aboutResult;

    /**
     * 
     * @return
     *     returns String
     */
    public String getAboutResult() {
        return aboutResult;
    }

    /**
     * 
     * @param aboutResult
     *     the value for the aboutResult property
     */
    public void setAboutResult(String aboutResult) {
        this.aboutResult = aboutResult;
    }

}
