/*
 * Holds the boolean result of controleIBAN as the root element controleIBANResponse.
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
    "controleIBANResult"
})
@XmlRootElement(name = "controleIBANResponse")
public class ControleIBANResponse {

    // Unannotated, so it binds to controleIBANResult. As a primitive, it reads false both when the
    // service says false and when the element is absent.
    protected boolean controleIBANResult;

    /**
     * 
     * @return
     *     returns boolean
     */
    public boolean isControleIBANResult() {
        return controleIBANResult;
    }

    /**
     * 
     * @param controleIBANResult
     *     the value for the controleIBANResult property
     */
    public void setControleIBANResult(boolean controleIBANResult) {
        this.controleIBANResult = controleIBANResult;
    }

}
