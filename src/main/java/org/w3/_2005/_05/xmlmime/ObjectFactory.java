/*
 * Registers this package with JAXB as an object factory that declares no factory methods.
 */
package org.w3._2005._05.xmlmime;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }


}
