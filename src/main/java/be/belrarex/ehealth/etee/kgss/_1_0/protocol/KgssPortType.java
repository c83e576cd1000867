package be.belrarex.ehealth.etee.kgss._1_0.protocol;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * Port type of the KGSS service, which exchanges keys through sealed
 * requests and responses.
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:etee:kgss:1_0:protocol", name = "KgssPortType")
@XmlSeeAlso({ be.belrarex.ehealth.etee.commons._1_0.etee.ObjectFactory.class, be.belrarex.ehealth.commons._1_0.protocol.ObjectFactory.class,
    be.belrarex.ehealth.commons._1_0.core.ObjectFactory.class, be.belrarex.ehealth.etee.kgss._1_0.protocol.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface KgssPortType {

    /**
     * Sends a sealed key request and returns the sealed key response.
     */
    @WebMethod(operationName = "GetKey")
    @WebResult(name = "GetKeyResponse", targetNamespace = "urn:be:fgov:ehealth:etee:kgss:1_0:protocol", partName = "body")
    public be.belrarex.ehealth.etee.kgss._1_0.protocol.GetKeyResponse getKey(
        @WebParam(partName = "body", name = "GetKeyRequest", targetNamespace = "urn:be:fgov:ehealth:etee:kgss:1_0:protocol") be.belrarex.ehealth.etee.kgss._1_0.protocol.GetKeyRequest body);

    /**
     * Sends a sealed new-key request and returns the sealed new-key response.
     */
    @WebMethod(operationName = "GetNewKey")
    @WebResult(name = "GetNewKeyResponse", targetNamespace = "urn:be:fgov:ehealth:etee:kgss:1_0:protocol", partName = "body")
    public be.belrarex.ehealth.etee.kgss._1_0.protocol.GetNewKeyResponse getNewKey(
        @WebParam(partName = "body", name = "GetNewKeyRequest", targetNamespace = "urn:be:fgov:ehealth:etee:kgss:1_0:protocol") be.belrarex.ehealth.etee.kgss._1_0.protocol.GetNewKeyRequest body);
}
