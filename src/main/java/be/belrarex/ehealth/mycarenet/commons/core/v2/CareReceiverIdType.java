/*
 * JAXB bean identifying a care receiver through three optional strings, written in the order Ssin,
 * RegNrWithMut, Mutuality.
 */
package be.belrarex.ehealth.mycarenet.commons.core.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CareReceiverIdType", propOrder = {"ssin", "regNrWithMut", "mutuality"})
public class CareReceiverIdType {

    // None of the fields is marked required, and the class enforces no rule that any one of them
    // is set. A field left null simply drops its element from the output.
    @XmlElement(name = "Ssin")
    protected String ssin;

    @XmlElement(name = "RegNrWithMut")
    protected String regNrWithMut;

    @XmlElement(name = "Mutuality")
    protected String mutuality;

    // The getters and setters store and return values unchanged, with no trimming or validation.
    public String getSsin() {
        return ssin;
    }

    public void setSsin(String value) {
        this.ssin = value;
    }

    public String getRegNrWithMut() {
        return regNrWithMut;
    }

    public void setRegNrWithMut(String value) {
        this.regNrWithMut = value;
    }

    public String getMutuality() {
        return mutuality;
    }

    public void setMutuality(String value) {
        this.mutuality = value;
    }

}
