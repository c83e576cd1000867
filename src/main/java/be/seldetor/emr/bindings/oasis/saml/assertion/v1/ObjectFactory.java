/*
 * JAXB registry for this package with only a default constructor.
 */
package be.seldetor.emr.bindings.oasis.saml.assertion.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
