/*
 * Declares the single SOAP operation of the registration service as a Java interface, and
 * MycarenetRegistrationService hands out proxies that implement it. With the BARE parameter style,
 * the request object is marshalled as the whole SOAP body and the reply body is unmarshalled
 * straight into the response object. A fault reply surfaces as BusinessError or SystemError
 * instead of a return value.
 */
package be.belrarex.ehealth.mycarenet.registration.protocol.v1;

import be.belrarex.ehealth.errors.core.v1.ObjectFactory;
import be.belrarex.ehealth.mycarenet.commons.protocol.v2.RegisterToMycarenetServiceRequest;
import be.belrarex.ehealth.mycarenet.commons.protocol.v2.RegisterToMycarenetServiceResponse;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * *************************************
 * 
 * This interface is used for registering to mycarenet services.
 * 
 *************************************
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:mycarenet:registration:protocol:v1", name = "MycarenetRegistrationPortType")
@XmlSeeAlso({
    // Lists every ObjectFactory whose types can appear in these messages, so the JAXB context
    // built for the proxy can bind them even where the method signature does not name them.
    ObjectFactory.class,
    be.belrarex.ehealth.errors.soa.v1.ObjectFactory.class,
    be.belrarex.ehealth.mycarenet.commons.core.v2.ObjectFactory.class,
    be.belrarex.ehealth.mycarenet.commons.protocol.v2.ObjectFactory.class,
    be.seldetor.emr.bindings.ehealth.commons.core.v2.ObjectFactory.class,
    be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ObjectFactory.class,
    org.w3._2005._05.xmlmime.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface MycarenetRegistrationPortType {


    /**
     * This action requests the ServiceRegistration request from mycarenet.
     * 
     * @param request
     * @return
     *     returns be.belrarex.ehealth.mycarenet.commons.protocol.v2.RegisterToMycarenetServiceResponse
     * @throws BusinessError
     * @throws SystemError
     */
    @WebMethod(action = "urn:be:fgov:ehealth:mycarenet:registration:protocol:v1:ServiceRegistration")
    @WebResult(name = "RegisterToMycarenetServiceResponse", targetNamespace = "urn:be:fgov:ehealth:mycarenet:registration:protocol:v1", partName = "body")
    public RegisterToMycarenetServiceResponse registerToMycarenetService(
        @WebParam(name = "RegisterToMycarenetServiceRequest", targetNamespace = "urn:be:fgov:ehealth:mycarenet:registration:protocol:v1", partName = "body")
            RegisterToMycarenetServiceRequest request)
                throws BusinessError, SystemError
    ;

}
