/*
 * Empty JAXB registry for this package; it defines no factory methods.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
