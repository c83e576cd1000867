/*
 * JAXB registry for this package, creating a new empty SystemError or BusinessError.
 */
package be.belrarex.ehealth.errors.soa.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public SystemError createSystemError() {
        return new SystemError();
    }

    public BusinessError createBusinessError() {
        return new BusinessError();
    }

}
