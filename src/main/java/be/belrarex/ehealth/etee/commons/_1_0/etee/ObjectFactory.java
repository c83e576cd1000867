/*
 * Gives JAXB a registry of no-argument factory methods for the etee commons types, each returning
 * a new, empty instance with no state shared between calls. Marking the class with @XmlRegistry
 * lets a JAXB context built from this package discover these types.
 */
package be.belrarex.ehealth.etee.commons._1_0.etee;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the urn:be:fgov:ehealth:etee:commons:1_0:etee
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Create a new EteeResponseType instance.
     *
     * @return the new instance.
     */
    public EteeResponseType createEteeResponseType() {
        return new EteeResponseType();
    }

    /**
     * Create a new EteeResponseType.Status instance.
     *
     * @return the new instance.
     */
    public EteeResponseType.Status createEteeResponseTypeStatus() {
        // Status is nested in EteeResponseType, so it is built through the outer class name; the
        // result is not attached to any response.
        return new EteeResponseType.Status();
    }

    /**
     * Create a new ErrorType instance.
     *
     * @return the new instance.
     */
    public ErrorType createErrorType() {
        return new ErrorType();
    }

    /**
     * Create a new ApplicationErrors instance.
     *
     * @return the new instance.
     */
    public ApplicationErrors createApplicationErrors() {
        return new ApplicationErrors();
    }

}
