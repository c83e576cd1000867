/*
 * JAXB registry for this package; its single factory method returns a new EncryptedData with every
 * field unset.
 */
package org.w3._2001._04.xmlenc_;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public EncryptedData createEncryptedData() {
        return new EncryptedData();
    }

}
