/*
 * An empty JAXB registry that declares no factory methods for this package.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
