/*
 * Declares the SOAP operation that a client proxy exposes: one request-response call checking
 * whether data is available.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * BARE style sends the request element itself as the message body, with no wrapper element around
 * it.
 */
@WebService(targetNamespace = "urn:be:mijntvp:emd:protocol:v1", name = "EmdPortType")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface EmdPortType {

    // The action string identifies this operation in the SOAP request.
    @WebMethod(action = "urn:be:mijntvp:emd:protocol:v1:VerifyDataAvailability")
    @WebResult(name = "VerifyDataAvailabilityResponse", targetNamespace = "urn:be:mijntvp:emd:protocol:v1", partName = "body")
    public VerifyDataAvailabilityResponse verifyDataAvailability(
            @WebParam(partName = "body", name = "VerifyDataAvailabilityRequest", targetNamespace = "urn:be:mijntvp:emd:protocol:v1")
            VerifyDataAvailabilityRequest body
    );
}
