/*
 * Empty JAXB registry for this package; it declares no factory methods.
 */
package be.obdavio.types.v1_1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
