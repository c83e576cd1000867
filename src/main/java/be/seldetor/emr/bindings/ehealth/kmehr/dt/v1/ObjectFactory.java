/*
 * XmlRegistry for this package with only a no-argument constructor and no factory methods.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.dt.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
