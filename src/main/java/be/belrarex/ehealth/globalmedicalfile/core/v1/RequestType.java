/*
 * Binds the RequestType schema type, whose only content is the IsTest flag. Field access is used,
 * so JAXB reads and writes the field directly rather than going through the accessors.
 */
package be.belrarex.ehealth.globalmedicalfile.core.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="RequestType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="IsTest" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {
    "isTest"
})
public class RequestType {

    // A primitive boolean, so an object that is never set sends false, and the element is always
    // written with a value.
    @XmlElement(name = "IsTest")
    protected boolean isTest;

    /**
     * Gets the value of the isTest property.
     * 
     */
    public boolean isIsTest() {
        // The getter is named isIsTest because JAXB puts the "is" prefix in front of the property
        // name IsTest.
        return isTest;
    }

    /**
     * Sets the value of the isTest property.
     * 
     */
    public void setIsTest(boolean value) {
        this.isTest = value;
    }

}
