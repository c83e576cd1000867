/*
 * Binds the RequestType complex type to a single IsTest flag, which JAXB reads and writes straight
 * through the field.
 */
package be.belrarex.ehealth.mycarenet.commons.core.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {"isTest"})
public class RequestType {

    // Because the flag is a primitive boolean, it defaults to false and is always marshalled,
    // never omitted.
    @XmlElement(name = "IsTest")
    protected boolean isTest;

    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean value) {
        this.isTest = value;
    }
}
