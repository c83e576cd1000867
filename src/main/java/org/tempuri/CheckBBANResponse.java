/*
 * Carries the boolean verdict of the CheckBBAN operation as the root element CheckBBANResponse,
 * with JAXB binding the field directly.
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
    "checkBBANResult"
})
@XmlRootElement(name = "CheckBBANResponse")
public class CheckBBANResponse {

    // Mapped to the element CheckBBANResult. Because the field is a primitive, a response without
    // this element still unmarshals with the Java default false, so callers cannot tell a missing
    // answer from a negative one.
    @XmlElement(name = "CheckBBANResult")
    protected boolean checkBBANResult;

    /**
     * 
     * @return
     *     returns boolean
     */
    public boolean isCheckBBANResult() {
        return checkBBANResult;
    }

    /**
     * 
     * @param checkBBANResult
     *     the value for the checkBBANResult property
     */
    public void setCheckBBANResult(boolean checkBBANResult) {
        this.checkBBANResult = checkBBANResult;
    }

}
