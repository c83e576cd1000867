/*
 * Request wrapper for controleIBAN that sends one string child, iban, under the root element
 * controleIBAN.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Wrapper bean for RPC web method
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "iban"
})
@XmlRootElement(name = "controleIBAN")
public class ControleIBAN {

    // Element name defaults to iban. A null value produces no iban element in the request.
    protected String iban;

    /**
     * 
     * @return
     *     returns String
     */
    public String getIban() {
        return iban;
    }

    /**
     * 
     * @param iban
     *     the value for the iban property
     */
    public void setIban(String iban) {
        this.iban = iban;
    }

}
