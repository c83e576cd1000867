/*
 * Empty JAXB registry for this package; it declares no factory methods.
 */
package be.belrarex.ehealth.etee.kgss._1_0.protocol;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
