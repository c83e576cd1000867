/*
 * Empty JAXB registry with no factory methods. It only marks this package for the JAXB runtime.
 */
package org.w3._2000._09.xmldsig_;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
