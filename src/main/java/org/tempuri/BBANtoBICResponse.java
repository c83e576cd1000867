/*
 * Wraps the string result of the BBANtoBIC operation in the root element BBANtoBICResponse, and
 * JAXB fills and reads the field itself.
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
    "bbaNtoBICResult"
})
@XmlRootElement(name = "BBANtoBICResponse")
public class BBANtoBICResponse {

    // Bound to the element BBANtoBICResult instead of the field name. It stays null after
    // unmarshalling if the response has no such element, and it is omitted when null on
    // marshalling.
    @XmlElement(name = "BBANtoBICResult")
    protected String bbaNtoBICResult;

    /**
     * 
     * @return
     *     returns String
     */
    public String getBBANtoBICResult() {
        return bbaNtoBICResult;
    }

    /**
     * 
     * @param bbaNtoBICResult
     *     the value for the bbaNtoBICResult property
     */
    public void setBBANtoBICResult(String bbaNtoBICResult) {
        this.bbaNtoBICResult = bbaNtoBICResult;
    }

}
