/*
 * Declares the SOAP contract of the STS: one operation that takes a SAML 1.0 protocol Request and
 * returns a SAML 1.0 Response. With the bare parameter style, each of these is carried as the
 * whole SOAP body. Proxies implementing this interface come from
 * SecureTokenService.getSecureTokenServicePort.
 */
package be.seldetor.emr.bindings.ehealth.sts.protocol.v1;

import be.seldetor.emr.bindings.oasis.saml.assertion.v1.ObjectFactory;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * <pre>
 * SecureTokenServicePortType
 * 
 * This is the Web Service entry point for the SecureTokenService.
 * </pre>
 * 
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:sts:protocol:v1", name = "SecureTokenServicePortType")
@XmlSeeAlso({
    // Listing these factories lets JAXB load the SAML assertion, SAML protocol and XML signature
    // types, which can appear nested inside the request or the response.
    ObjectFactory.class,
    be.seldetor.emr.bindings.oasis.saml.protocol.v1.ObjectFactory.class,
    org.w3._2000._09.xmldsig_.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SecureTokenServicePortType {


    /**
     * <pre>
     * Method for requesting a STS security token.
     * </pre>
     * 
     * @param request
     * @return
     *     returns be.seldetor.emr.bindings.oasis.saml.protocol.v1.Response
     */
    @WebMethod(operationName = "RequestSecureToken", action = "urn:be:fgov:ehealth:sts:protocol:v1:RequestSecureToken")
    @WebResult(name = "Response", targetNamespace = "urn:oasis:names:tc:SAML:1.0:protocol", partName = "body")
    public be.seldetor.emr.bindings.oasis.saml.protocol.v1.Response requestSecureToken(
        @WebParam(partName = "body", name = "Request", targetNamespace = "urn:oasis:names:tc:SAML:1.0:protocol")
        be.seldetor.emr.bindings.oasis.saml.protocol.v1.Request request);

}
