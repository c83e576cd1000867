/*
 * Declares a JAX-WS SOAP interface with one operation, which sends a WS-Trust RequestSecurityToken
 * and returns a RequestSecurityTokenResponse. BARE style makes the request element itself the SOAP
 * body, with no wrapper element for the operation.
 */
package be.seldetor.emr.bindings.ehealth.sts.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;

import org.oasis_open.docs.ws_sx.ws_trust._200512.RequestSecurityToken;
import org.oasis_open.docs.ws_sx.ws_trust._200512.RequestSecurityTokenResponse;

@WebService(targetNamespace = "urn:be:fgov:ehealth:sts:protocol:v1", name = "SecurityTokenServicePort")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SecurityTokenServicePort {

    /**
     * The action string is sent as the SOAP action for this call. The body part names bind the
     * request and the response to the WS-Trust elements.
     */
    @WebMethod(operationName = "RequestSecurityToken", action = "urn:be:fgov:ehealth:sts:protocol:v1:RequestSecurityToken")
    @WebResult(name = "RequestSecurityTokenResponse", targetNamespace = "http://docs.oasis-open.org/ws-sx/ws-trust/200512", partName = "body")
    public RequestSecurityTokenResponse requestSecurityToken(
        @WebParam(partName = "body", name = "RequestSecurityToken", targetNamespace = "http://docs.oasis-open.org/ws-sx/ws-trust/200512")
        RequestSecurityToken body
    );

}
