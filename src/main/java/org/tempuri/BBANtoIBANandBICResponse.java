/*
 * Carries the string result of the BBANtoIBANandBIC operation as the root element
 * BBANtoIBANandBICResponse, and JAXB accesses the single field without going through the getter or
 * setter.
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
    "bbaNtoIBANandBICResult"
})
@XmlRootElement(name = "BBANtoIBANandBICResponse")
public class BBANtoIBANandBICResponse {

    // The annotation keeps the XML name BBANtoIBANandBICResult, which the field name would not
    // produce. A missing element leaves the field null, and a null field is left out of the
    // output.
    @XmlElement(name = "BBANtoIBANandBICResult")
    protected String bbaNtoIBANandBICResult;

    /**
     * 
     * @return
     *     returns String
     */
    public String getBBANtoIBANandBICResult() {
        return bbaNtoIBANandBICResult;
    }

    /**
     * 
     * @param bbaNtoIBANandBICResult
     *     the value for the bbaNtoIBANandBICResult property
     */
    public void setBBANtoIBANandBICResult(String bbaNtoIBANandBICResult) {
        this.bbaNtoIBANandBICResult = bbaNtoIBANandBICResult;
    }

}
