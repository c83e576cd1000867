/*
 * Registered with JAXB through @XmlRegistry, so a context built for this package can find and
 * create its classes. Each factory method returns a new, empty instance with no fields set, and
 * callers fill it through its setters afterwards.
 */
package be.belrarex.ehealth.mycarenet.commons.protocol.v2;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * be.belrarex.ehealth.mycarenet.commons.protocol.v2 package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * be.belrarex.ehealth.mycarenet.commons.protocol.v2
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RegisterToMycarenetServiceRequest }
     *
     */
    public RegisterToMycarenetServiceRequest createRegisterToMycarenetServiceRequest() {
        // A new object is built on every call and none is cached or shared, so changing it affects
        // no other caller.
        return new RegisterToMycarenetServiceRequest();
    }

    /**
     * Create an instance of {@link RegisterToMycarenetServiceResponse }
     *
     */
    public RegisterToMycarenetServiceResponse createRegisterToMycarenetServiceResponse() {
        return new RegisterToMycarenetServiceResponse();
    }

    /**
     * Create an instance of {@link ResponseReturnType }
     *
     */
    public ResponseReturnType createResponseReturnType() {
        // Same pattern as the other factory methods: a bare instance whose content the caller or
        // the unmarshaller supplies.
        return new ResponseReturnType();
    }

}
