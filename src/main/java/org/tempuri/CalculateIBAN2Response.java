/*
 * Holds the string answer of calculateIBAN2 as the root element calculateIBAN2Response, bound to
 * its field by JAXB.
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
    "calculateIBAN2Result"
})
@XmlRootElement(name = "calculateIBAN2Response")
public class CalculateIBAN2Response {

    // With no annotation, the element is named calculateIBAN2Result after the field. It remains
    // null when the response lacks that element and is omitted when null.
    protected String calculateIBAN2Result;

    /**
     * 
     * @return
     *     returns String
     */
    public String getCalculateIBAN2Result() {
        return calculateIBAN2Result;
    }

    /**
     * 
     * @param calculateIBAN2Result
     *     the value for the calculateIBAN2Result property
     */
    public void setCalculateIBAN2Result(String calculateIBAN2Result) {
        this.calculateIBAN2Result = calculateIBAN2Result;
    }

}
