/*
 * Request wrapper for calculateIBAN2, marshalled as the root element calculateIBAN2 with three
 * string children. The propOrder fixes the order as ISOcountry, banknumber, account, which matches
 * the operation's parameter order. Adding a field means listing it in propOrder too, because JAXB
 * rejects a class whose propOrder omits a mapped field.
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
    "banknumber",
    "account"
})
@XmlRootElement(name = "calculateIBAN2")
public class CalculateIBAN2 {

    // Explicitly named ISOcountry so the element keeps its upper-case spelling instead of the
    // field name isOcountry.
    @XmlElement(name = "ISOcountry")
    protected String isOcountry;
    // Element name defaults to banknumber. It is left out of the XML when null.
    protected String banknumber;
    // Element name defaults to account, the last child in the fixed order. A null value is
    // omitted.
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
    public String getBanknumber() {
        return banknumber;
    }

    /**
     * 
     * @param banknumber
     *     the value for the banknumber property
     */
    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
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
