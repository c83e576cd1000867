/*
 * JAXB registry with only a no-argument constructor, so it declares no element factories.
 */
package be.seldetor.emr.bindings.ehealth.commons.core.v2;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
