/*
 * Declares the SOAP contract for the intrahub v3 service as twenty-six operations, each taking one
 * request object and returning one response object from the hubservices core v3 types. A JAX-WS
 * runtime builds a proxy from this interface; IntraHubService.getIntraHubPort hands that proxy
 * out. Each call marshals its argument into the SOAP body, sends it with a fixed SOAP action, and
 * unmarshals the reply into the declared response type. The interface holds no state and sets no
 * call order of its own. Operation names, element names, namespaces and action URNs must keep
 * matching the service's WSDL, or requests stop being recognised.
 */
package be.seldetor.emr.bindings.ehealth.intrahub.protocol.v3;

import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.DeclareTransactionRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.DeclareTransactionResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetAccessRightRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetAccessRightResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetHCPartyConsentRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetHCPartyConsentResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetHCPartyRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetHCPartyResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetLatestUpdateRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetLatestUpdateResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetPatientAuditTrailRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetPatientAuditTrailResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetPatientConsentRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetPatientConsentResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetPatientRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetPatientResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTherapeuticLinkRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTherapeuticLinkResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTransactionListRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTransactionListResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTransactionRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTransactionResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTransactionSetRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.GetTransactionSetResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutAccessRightRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutAccessRightResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutHCPartyConsentRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutHCPartyConsentResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutHCPartyRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutHCPartyResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutPatientConsentRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutPatientConsentResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutPatientRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutPatientResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutTherapeuticLinkRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutTherapeuticLinkResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutTransactionRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutTransactionResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutTransactionSetRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.PutTransactionSetResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RequestPublicationRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RequestPublicationResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeAccessRightRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeAccessRightResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeHCPartyConsentRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeHCPartyConsentResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokePatientConsentRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokePatientConsentResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeTherapeuticLinkRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeTherapeuticLinkResponse;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeTransactionRequest;
import be.seldetor.emr.bindings.ehealth.hubservices.core.v3.RevokeTransactionResponse;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.ObjectFactory;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * The port type lives in the intrahub namespace, but every body element below uses the hubservices
 * protocol namespace, so the two must not be unified. XmlSeeAlso puts the kmehr, xmldsig, xmlenc
 * and hubservices ObjectFactory classes into the JAXB context, so types that are reachable only
 * through those factories can still be marshalled. BARE style means each method's single parameter
 * is the whole body element, with no operation wrapper. No method declares a checked exception, so
 * SOAP faults and transport failures reach the caller as runtime exceptions from the JAX-WS proxy.
 */
@WebService(
                      targetNamespace = "http://www.ehealth.belrarex.be/intrahub/protocol/v3",
                      name = "IntraHubPortType")
@XmlSeeAlso({ObjectFactory.class, org.w3._2000._09.xmldsig_.ObjectFactory.class, be.seldetor.emr.bindings.ehealth.kmehr.id.v1.ObjectFactory.class, org.w3._2001._04.xmlenc_.ObjectFactory.class, be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.ObjectFactory.class, be.seldetor.emr.bindings.ehealth.hubservices.core.v3.ObjectFactory.class, be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ObjectFactory.class})
@jakarta.jws.soap.SOAPBinding(parameterStyle = jakarta.jws.soap.SOAPBinding.ParameterStyle.BARE)
public interface IntraHubPortType {

    // Every operation has the same shape. The argument is written as the element named in
    // WebParam, the reply is read from the element named in WebResult, and the action is the
    // operation name appended to the intrahub v3 URN prefix. For this one, the action is
    // urn:be:fgov:ehealth:intrahub:protocol:v3:GetTransactionList.
    @WebResult(name = "GetTransactionListResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetTransactionList", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetTransactionList")
    public GetTransactionListResponse getTransactionList(
        @WebParam(partName = "body", name = "GetTransactionListRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetTransactionListRequest body
    );

    // Reads consent records for a healthcare party. The request is sent as
    // GetHCPartyConsentRequest and the reply is expected as GetHCPartyConsentResponse.
    @WebResult(name = "GetHCPartyConsentResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetHCPartyConsent", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetHCPartyConsent")
    public GetHCPartyConsentResponse getHCPartyConsent(
        @WebParam(partName = "body", name = "GetHCPartyConsentRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetHCPartyConsentRequest body
    );

    // Looks up a healthcare party. The partName "body" must match the part name in the WSDL
    // message, and it is the same for every operation here.
    @WebResult(name = "GetHCPartyResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetHCParty", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetHCParty")
    public GetHCPartyResponse getHCParty(
        @WebParam(partName = "body", name = "GetHCPartyRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetHCPartyRequest body
    );

    // Writes a patient consent. Like every put, revoke and declare operation, it returns a typed
    // response object rather than void, so the caller gets the hub's acknowledgement back.
    @WebResult(name = "PutPatientConsentResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutPatientConsent", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutPatientConsent")
    public PutPatientConsentResponse putPatientConsent(
        @WebParam(partName = "body", name = "PutPatientConsentRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutPatientConsentRequest body
    );

    // Fetches a transaction set rather than a single transaction. It has a separate request type
    // from getTransaction at the GetTransaction operation further down.
    @WebResult(name = "GetTransactionSetResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetTransactionSet", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetTransactionSet")
    public GetTransactionSetResponse getTransactionSet(
        @WebParam(partName = "body", name = "GetTransactionSetRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetTransactionSetRequest body
    );

    // Stores an access right. It pairs with getAccessRight and revokeAccessRight, which use their
    // own request and response elements.
    @WebResult(name = "PutAccessRightResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutAccessRight", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutAccessRight")
    public PutAccessRightResponse putAccessRight(
        @WebParam(partName = "body", name = "PutAccessRightRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutAccessRightRequest body
    );

    // Withdraws a healthcare-party consent that was written through putHCPartyConsent. Each revoke
    // operation has its own element pair rather than a shared one.
    @WebResult(name = "RevokeHCPartyConsentResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "RevokeHCPartyConsent", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:RevokeHCPartyConsent")
    public RevokeHCPartyConsentResponse revokeHCPartyConsent(
        @WebParam(partName = "body", name = "RevokeHCPartyConsentRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        RevokeHCPartyConsentRequest body
    );

    // Removes a therapeutic link. The action URN must match the WSDL exactly, because a mismatch
    // makes the endpoint reject or misroute the call.
    @WebResult(name = "RevokeTherapeuticLinkResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "RevokeTherapeuticLink", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:RevokeTherapeuticLink")
    public RevokeTherapeuticLinkResponse revokeTherapeuticLink(
        @WebParam(partName = "body", name = "RevokeTherapeuticLinkRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        RevokeTherapeuticLinkRequest body
    );

    // Withdraws a transaction. Its request type differs from the ones used to fetch or store
    // transactions.
    @WebResult(name = "RevokeTransactionResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "RevokeTransaction", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:RevokeTransaction")
    public RevokeTransactionResponse revokeTransaction(
        @WebParam(partName = "body", name = "RevokeTransactionRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        RevokeTransactionRequest body
    );

    // Creates a therapeutic link. It pairs with getTherapeuticLink and revokeTherapeuticLink.
    @WebResult(name = "PutTherapeuticLinkResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutTherapeuticLink", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutTherapeuticLink")
    public PutTherapeuticLinkResponse putTherapeuticLink(
        @WebParam(partName = "body", name = "PutTherapeuticLinkRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutTherapeuticLinkRequest body
    );

    // Fetches one transaction. Because the style is BARE, the runtime picks the operation from the
    // body element name and action, not from a wrapper.
    @WebResult(name = "GetTransactionResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetTransaction", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetTransaction")
    public GetTransactionResponse getTransaction(
        @WebParam(partName = "body", name = "GetTransactionRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetTransactionRequest body
    );

    // Declares a transaction. It has its own DeclareTransactionRequest and
    // DeclareTransactionResponse elements, separate from putTransaction.
    @WebResult(name = "DeclareTransactionResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "DeclareTransaction", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:DeclareTransaction")
    public DeclareTransactionResponse declareTransaction(
        @WebParam(partName = "body", name = "DeclareTransactionRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        DeclareTransactionRequest body
    );

    // Stores a healthcare party's data. It is the write counterpart of getHCParty.
    @WebResult(name = "PutHCPartyResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutHCParty", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutHCParty")
    public PutHCPartyResponse putHCParty(
        @WebParam(partName = "body", name = "PutHCPartyRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutHCPartyRequest body
    );

    // Withdraws a patient consent. It is the counterpart of putPatientConsent and
    // getPatientConsent.
    @WebResult(name = "RevokePatientConsentResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "RevokePatientConsent", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:RevokePatientConsent")
    public RevokePatientConsentResponse revokePatientConsent(
        @WebParam(partName = "body", name = "RevokePatientConsentRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        RevokePatientConsentRequest body
    );

    // Retrieves a patient's audit trail. The operation is read-only in the sense that the
    // interface pairs it with no put or revoke operation.
    @WebResult(name = "GetPatientAuditTrailResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetPatientAuditTrail", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetPatientAuditTrail")
    public GetPatientAuditTrailResponse getPatientAuditTrail(
        @WebParam(partName = "body", name = "GetPatientAuditTrailRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetPatientAuditTrailRequest body
    );

    // Writes a healthcare-party consent. It is the counterpart of getHCPartyConsent and
    // revokeHCPartyConsent.
    @WebResult(name = "PutHCPartyConsentResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutHCPartyConsent", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutHCPartyConsent")
    public PutHCPartyConsentResponse putHCPartyConsent(
        @WebParam(partName = "body", name = "PutHCPartyConsentRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutHCPartyConsentRequest body
    );

    // Reads a patient's consent. The request and response elements follow the same
    // Request/Response naming as every other operation.
    @WebResult(name = "GetPatientConsentResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetPatientConsent", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetPatientConsent")
    public GetPatientConsentResponse getPatientConsent(
        @WebParam(partName = "body", name = "GetPatientConsentRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetPatientConsentRequest body
    );

    // Asks for the latest update. It follows the same one-in, one-out body mapping as the other
    // operations.
    @WebResult(name = "GetLatestUpdateResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetLatestUpdate", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetLatestUpdate")
    public GetLatestUpdateResponse getLatestUpdate(
        @WebParam(partName = "body", name = "GetLatestUpdateRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetLatestUpdateRequest body
    );

    // Stores a transaction set in one call. Its elements are distinct from those of
    // putTransaction.
    @WebResult(name = "PutTransactionSetResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutTransactionSet", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutTransactionSet")
    public PutTransactionSetResponse putTransactionSet(
        @WebParam(partName = "body", name = "PutTransactionSetRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutTransactionSetRequest body
    );

    // Looks up a patient. The response type is generated from the hubservices core v3 schema, like
    // all the others here.
    @WebResult(name = "GetPatientResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetPatient", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetPatient")
    public GetPatientResponse getPatient(
        @WebParam(partName = "body", name = "GetPatientRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetPatientRequest body
    );

    // Stores a patient. It is the write counterpart of getPatient.
    @WebResult(name = "PutPatientResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutPatient", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutPatient")
    public PutPatientResponse putPatient(
        @WebParam(partName = "body", name = "PutPatientRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutPatientRequest body
    );

    // Stores a single transaction. The request element and action both come from the
    // PutTransaction operation name.
    @WebResult(name = "PutTransactionResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "PutTransaction", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:PutTransaction")
    public PutTransactionResponse putTransaction(
        @WebParam(partName = "body", name = "PutTransactionRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        PutTransactionRequest body
    );

    // Reads access rights. It pairs with putAccessRight and revokeAccessRight.
    @WebResult(name = "GetAccessRightResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetAccessRight", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetAccessRight")
    public GetAccessRightResponse getAccessRight(
        @WebParam(partName = "body", name = "GetAccessRightRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetAccessRightRequest body
    );

    // Requests a publication. It follows the same request and response naming pattern, with the
    // action urn:be:fgov:ehealth:intrahub:protocol:v3:RequestPublication.
    @WebResult(name = "RequestPublicationResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "RequestPublication", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:RequestPublication")
    public RequestPublicationResponse requestPublication(
        @WebParam(partName = "body", name = "RequestPublicationRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        RequestPublicationRequest body
    );

    // Reads therapeutic links. It pairs with putTherapeuticLink and revokeTherapeuticLink.
    @WebResult(name = "GetTherapeuticLinkResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "GetTherapeuticLink", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:GetTherapeuticLink")
    public GetTherapeuticLinkResponse getTherapeuticLink(
        @WebParam(partName = "body", name = "GetTherapeuticLinkRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        GetTherapeuticLinkRequest body
    );

    // Withdraws an access right. It is the last of the three access-right operations.
    @WebResult(name = "RevokeAccessRightResponse", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3", partName = "body")
    @WebMethod(operationName = "RevokeAccessRight", action = "urn:be:fgov:ehealth:intrahub:protocol:v3:RevokeAccessRight")
    public RevokeAccessRightResponse revokeAccessRight(
        @WebParam(partName = "body", name = "RevokeAccessRightRequest", targetNamespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
        RevokeAccessRightRequest body
    );
}
