/*
 * Wraps the string result of the BBANtoIBAN operation in the root element BBANtoIBANResponse, with
 * JAXB binding the field directly.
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
    "bbaNtoIBANResult"
})
@XmlRootElement(name = "BBANtoIBANResponse")
public class BBANtoIBANResponse {

    // Bound to the element BBANtoIBANResult, whose case differs from the field name. It stays null
    // when that element is missing from the response and is skipped when marshalling a null.
    @XmlElement(name = "BBANtoIBANResult")
    protected String bbaNtoIBANResult;

    /**
     * 
     * @return
     *     returns String
     */
    public String getBBANtoIBANResult() {
        return bbaNtoIBANResult;
    }

    /**
     * 
     * @param bbaNtoIBANResult
     *     the value for the bbaNtoIBANResult property
     */
    public void setBBANtoIBANResult(String bbaNtoIBANResult) {
        this.bbaNtoIBANResult = bbaNtoIBANResult;
    }

}
