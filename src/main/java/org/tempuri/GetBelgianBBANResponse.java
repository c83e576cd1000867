/*
 * Holds the string result of getBelgianBBAN as the root element getBelgianBBANResponse, read and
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
    "getBelgianBBANResult"
})
@XmlRootElement(name = "getBelgianBBANResponse")
public class GetBelgianBBANResponse {

    // Without @XmlElement, the element name is getBelgianBBANResult, the same as the field. It
    // stays null when that element is missing and is omitted when null.
    protected String getBelgianBBANResult;

    /**
     * 
     * @return
     *     returns String
     */
    public String getGetBelgianBBANResult() {
        return getBelgianBBANResult;
    }

    /**
     * 
     * @param getBelgianBBANResult
     *     the value for the getBelgianBBANResult property
     */
    public void setGetBelgianBBANResult(String getBelgianBBANResult) {
        this.getBelgianBBANResult = getBelgianBBANResult;
    }

}
