/*
 * Declares the one SOAP operation of the ETK depot, which sends a GetEtkRequest and gets back a
 * GetEtkResponse. A JAX-WS proxy implements this interface when EtkDepotService.getEtkDepotPort is
 * called. The XmlSeeAlso list makes the bindings of those ObjectFactory classes known to the JAXB
 * context behind the proxy.
 */
package be.belrarex.ehealth.etkdepot._1_0.protocol;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * Service endpoint interface of the ETK depot, using the Document/Literal Bare message format.
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:etkdepot:1_0:protocol", name = "EtkDepotPortType")
@XmlSeeAlso({be.belrarex.ehealth.etkdepot._1_0.protocol.ObjectFactory.class, be.belrarex.ehealth.commons._1_0.protocol.ObjectFactory.class, be.belrarex.ehealth.commons._1_0.core.ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface EtkDepotPortType {

    // With the BARE parameter style, the request object is the whole body part, sent as the
    // GetEtkRequest element. The reply's GetEtkResponse element is unmarshalled as the return
    // value, with no wrapper element around either.
    @WebMethod(operationName = "GetEtk")
    @WebResult(name = "GetEtkResponse", targetNamespace = "urn:be:fgov:ehealth:etkdepot:1_0:protocol", partName = "body")
    public GetEtkResponse getEtk(
        @WebParam(partName = "body", name = "GetEtkRequest", targetNamespace = "urn:be:fgov:ehealth:etkdepot:1_0:protocol")
        GetEtkRequest body
    );
}
