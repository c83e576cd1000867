/*
 * An empty JAXB registry: it marks the package for JAXB but creates no types.
 */
package be.belrarex.ehealth.chap4.core.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
