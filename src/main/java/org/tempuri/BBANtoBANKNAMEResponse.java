/*
 * Carries the string answer of the BBANtoBANKNAME operation as the root element
 * BBANtoBANKNAMEResponse, with JAXB binding its one field directly rather than through the
 * accessors.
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
    "bbaNtoBANKNAMEResult"
})
@XmlRootElement(name = "BBANtoBANKNAMEResponse")
public class BBANtoBANKNAMEResponse {

    // The explicit name keeps the XML spelling BBANtoBANKNAMEResult, which differs in case from
    // the Java field. Without it, JAXB would expect an element named bbaNtoBANKNAMEResult and
    // leave this field null.
    @XmlElement(name = "BBANtoBANKNAMEResult")
    protected String bbaNtoBANKNAMEResult;

    /**
     * 
     * @return
     *     returns String
     */
    public String getBBANtoBANKNAMEResult() {
        return bbaNtoBANKNAMEResult;
    }

    /**
     * 
     * @param bbaNtoBANKNAMEResult
     *     the value for the bbaNtoBANKNAMEResult property
     */
    public void setBBANtoBANKNAMEResult(String bbaNtoBANKNAMEResult) {
        this.bbaNtoBANKNAMEResult = bbaNtoBANKNAMEResult;
    }

}
