/*
 * Request wrapper for calculateIBAN1, marshalled as the root element calculateIBAN1 with two
 * string children. The propOrder fixes the sequence as ISOcountry then account, matching the
 * parameter order of the operation, so reordering the fields does not change the XML.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Wrapper bean for RPC web method
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isOcountry",
    "account"
})
@XmlRootElement(name = "calculateIBAN1")
public class CalculateIBAN1 {

    // Renamed to ISOcountry so the XML keeps the upper-case prefix that the field name isOcountry
    // drops.
    @XmlElement(name = "ISOcountry")
    protected String isOcountry;
    // Unannotated, so the element is named account after the field. A null value means the element
    // is omitted when marshalling.
    protected String account;

    /**
     * 
     * @return
     *     returns String
     */
    public String getISOcountry() {
        return isOcountry;
    }

    /**
     * 
     * @param isOcountry
     *     the value for the isOcountry property
     */
    public void setISOcountry(String isOcountry) {
        this.isOcountry = isOcountry;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getAccount() {
        return account;
    }

    /**
     * 
     * @param account
     *     the value for the account property
     */
    public void setAccount(String account) {
        this.account = account;
    }

}
