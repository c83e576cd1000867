/*
 * Holds the string answer of calculateIBAN1 as the root element calculateIBAN1Response, read and
 * written by JAXB through the field.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Wrapper bean for RPC web method result
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "calculateIBAN1Result"
})
@XmlRootElement(name = "calculateIBAN1Response")
public class CalculateIBAN1Response {

    // With no @XmlElement, the child element takes the field name calculateIBAN1Result, which
    // matches the lower-case operation name. It is null if that element is absent.
    protected String calculateIBAN1Result;

    /**
     * 
     * @return
     *     returns String
     */
    public String getCalculateIBAN1Result() {
        return calculateIBAN1Result;
    }

    /**
     * 
     * @param calculateIBAN1Result
     *     the value for the calculateIBAN1Result property
     */
    public void setCalculateIBAN1Result(String calculateIBAN1Result) {
        this.calculateIBAN1Result = calculateIBAN1Result;
    }

}
