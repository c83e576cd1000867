/*
 * Defines the client-side contract of a SOAP service that looks up reimbursement conditions,
 * paragraphs and their text, product codes, added documents, exclusions, included specialities and
 * professional authorizations. Each operation takes one request bean and returns one response
 * bean. With the bare parameter style, each bean is the entire SOAP body rather than being wrapped
 * in an operation element. A caller gets an implementation from SamcivicsService, builds the
 * request bean and calls the matching method. The caller then reads the response bean or catches
 * SystemError or BusinessError, which carry the fault the service sent back.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * The listed object factories are pulled into the binding context. This lets request, response,
 * shared and error beans from those packages be marshalled and unmarshalled even when no method
 * signature names them directly, as with the fault detail classes.
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", name = "SamcivicsPortType")
@XmlSeeAlso({be.belrarex.ehealth.errors.core.v1.ObjectFactory.class,be.belrarex.ehealth.errors.soa.v1.ObjectFactory.class,be.seldetor.emr.bindings.ehealth.commons.core.v2.ObjectFactory.class,be.belrarex.ehealth.samcivics.schemas.v2.ObjectFactory.class,be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ObjectFactory.class,be.belrarex.ehealth.samcivics.type.v2.ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SamcivicsPortType {

    // The action string is sent as the SOAP action of the call, and the operation name selects the
    // operation in the service description. Both must match the service exactly, so changing these
    // attribute values changes what goes on the wire.
    @WebMethod(operationName = "findReimbursementConditions", action = "urn:be:fgov:ehealth:samcivics:service:v2:findReimbursementConditions")
    @WebResult(name = "FindReimbursementConditionsResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.FindReimbursementConditionsResponse findReimbursementConditions(
            @WebParam(partName = "body", name = "FindReimbursementConditionsRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.FindReimbursementConditionsRequest body
    ) throws SystemError, BusinessError;

    // The request bean is serialized as the body element GetAddedDocumentsRequest, and the body
    // element GetAddedDocumentsResponse is read back into the returned bean.
    @WebMethod(operationName = "getAddedDocuments", action = "urn:be:fgov:ehealth:samcivics:service:v2:getAddedDocuments")
    @WebResult(name = "GetAddedDocumentsResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.GetAddedDocumentsResponse getAddedDocuments(
            @WebParam(partName = "body", name = "GetAddedDocumentsRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.GetAddedDocumentsRequest body
    ) throws SystemError, BusinessError;

    // The operation name and action spell the word "Specialities", while the request and response
    // elements spell it "Specialties". Each string is matched separately against the service, so
    // both spellings must be kept as they stand.
    @WebMethod(operationName = "getParagraphIncludedSpecialities", action = "urn:be:fgov:ehealth:samcivics:service:v2:getParagraphIncludedSpecialities")
    @WebResult(name = "GetParagraphIncludedSpecialtiesResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.GetParagraphIncludedSpecialtiesResponse getParagraphIncludedSpecialities(
            @WebParam(partName = "body", name = "GetParagraphIncludedSpecialtiesRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.GetParagraphIncludedSpecialtiesRequest body
    ) throws SystemError, BusinessError;

    // A fault from the service surfaces as one of the two declared checked exceptions instead of a
    // response, so callers must handle both even when only the response matters.
    @WebMethod(operationName = "getParagraphExclusions", action = "urn:be:fgov:ehealth:samcivics:service:v2:getParagraphExclusions")
    @WebResult(name = "GetParagraphExclusionsResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.GetParagraphExclusionsResponse getParagraphExclusions(
            @WebParam(partName = "body", name = "GetParagraphExclusionsRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.GetParagraphExclusionsRequest body
    ) throws SystemError, BusinessError;

    // As with every method here, the parameter and the result share the part name body, which lets
    // the bare style map them straight onto the SOAP body.
    @WebMethod(operationName = "findCNK", action = "urn:be:fgov:ehealth:samcivics:service:v2:findCNK")
    @WebResult(name = "FindCNKResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.FindCNKResponse findCNK(
            @WebParam(partName = "body", name = "FindCNKRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.FindCNKRequest body
    ) throws SystemError, BusinessError;

    @WebMethod(operationName = "findParagraphText", action = "urn:be:fgov:ehealth:samcivics:service:v2:findParagraphText")
    @WebResult(name = "FindParagraphTextResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.FindParagraphTextResponse findParagraphText(
            @WebParam(partName = "body", name = "FindParagraphTextRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.FindParagraphTextRequest body
    ) throws SystemError, BusinessError;

    // Nothing in this interface ties the operations together, so they can be called in any order
    // on the same proxy.
    @WebMethod(operationName = "getProfessionalAuthorizations", action = "urn:be:fgov:ehealth:samcivics:service:v2:getProfessionalAuthorizations")
    @WebResult(name = "GetProfessionalAuthorizationsResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.GetProfessionalAuthorizationsResponse getProfessionalAuthorizations(
            @WebParam(partName = "body", name = "GetProfessionalAuthorizationsRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.GetProfessionalAuthorizationsRequest body
    ) throws SystemError, BusinessError;

    @WebMethod(operationName = "findPublicCNK", action = "urn:be:fgov:ehealth:samcivics:service:v2:findPublicCNK")
    @WebResult(name = "FindPublicCNKResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.FindPublicCNKResponse findPublicCNK(
            @WebParam(partName = "body", name = "FindPublicCNKRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.FindPublicCNKRequest body
    ) throws SystemError, BusinessError;

    @WebMethod(operationName = "findParagraph", action = "urn:be:fgov:ehealth:samcivics:service:v2:findParagraph")
    @WebResult(name = "FindParagraphResponse", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2", partName = "body")
    public be.belrarex.ehealth.samcivics.schemas.v2.FindParagraphResponse findParagraph(
            @WebParam(partName = "body", name = "FindParagraphRequest", targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
            be.belrarex.ehealth.samcivics.schemas.v2.FindParagraphRequest body
    ) throws SystemError, BusinessError;
}
