/*
 * An empty JAXB registry that declares this package and creates no types.
 */
package be.belrarex.ehealth.errors.core.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
