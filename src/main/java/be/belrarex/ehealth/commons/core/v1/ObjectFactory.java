/*
 * An empty JAXB registry: it names this package but builds no objects.
 */
package be.belrarex.ehealth.commons.core.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
