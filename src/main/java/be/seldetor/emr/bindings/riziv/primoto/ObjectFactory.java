/*
 * Registers PrimotoRequest with JAXB through @XmlRegistry, so a JAXBContext built on this package
 * can find it and create empty request objects here while unmarshalling.
 */
package be.seldetor.emr.bindings.riziv.primoto;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the be.seldetor.emr.bindings.riziv.primoto package.
 * < p>An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content can consist
 * of schema derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups.  Factory methods for each of these
 * are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: be.seldetor.emr.bindings.riziv.primoto
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PrimotoRequest }
     */
    public PrimotoRequest createPrimotoRequest() {
        // Returns a request with every field null; neither this method nor the constructor sets
        // defaults, so callers or the unmarshaller must fill every field.
        return new PrimotoRequest();
    }

}
