/*
 * An empty JAXB registry for this package, without factory methods.
 */
package be.belrarex.ehealth.commons.protocol.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
