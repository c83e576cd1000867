/*
 * An empty JAXB registry that declares this package but creates nothing.
 */
package be.belrarex.ehealth.commons._1_0.core;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
