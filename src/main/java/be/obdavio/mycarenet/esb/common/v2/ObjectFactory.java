/*
 * Empty JAXB registry for this package; it declares no factory methods.
 */
package be.obdavio.mycarenet.esb.common.v2;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
