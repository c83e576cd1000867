/*
 * Declares the SOAP port for the OnlineAgenda namespace, with one method per WSDL operation; a
 * JAX-WS runtime turns it into the proxy that OnLineAgendaService hands out. Every method takes
 * one request bean and returns one response bean, and JAXB marshals each as the whole body
 * element. The element names and namespaces in the annotations must therefore match the WSDL
 * exactly. The interface sets no order between calls and holds no state.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@WebService(name = "IOnLineAgendaService", targetNamespace = "http://www.corilus.be/OnlineAgenda")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    ObjectFactory.class
})
public interface IOnLineAgendaService {

    // Only the annotations travel over the wire, not the Java method name. The action value is
    // sent as the request's SOAP action, so keep it, the operation name and the element names in
    // step with the WSDL.
    @WebMethod(operationName = "GetRemoteAppointments", action = "http://www.corilus.be/OnlineAgenda/GetRemoteAppointments")
    @WebResult(name = "GetRemoteAppointmentsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public GetRemoteAppointmentsResponse getRemoteAppointments(
            @WebParam(name = "GetRemoteAppointmentsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") GetRemoteAppointmentsRequest parameters);

    // The response's results wrapper can be null if the reply omits it; see GetWaitingRoomResponse
    // for how the entry list is reached.
    @WebMethod(operationName = "GetWaitingRoom", action = "http://www.corilus.be/OnlineAgenda/GetWaitingRoom")
    @WebResult(name = "GetWaitingRoomResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public GetWaitingRoomResponse getWaitingRoom(
            @WebParam(name = "GetWaitingRoomRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") GetWaitingRoomRequest parameters);

    // Unlike its siblings, the request element here is named CheckVersion, not
    // CheckVersionRequest, so the bean passed is the CheckVersion class itself.
    @WebMethod(operationName = "CheckVersion", action = "http://www.corilus.be/OnlineAgenda/CheckVersion")
    @WebResult(name = "CheckVersionResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public CheckVersionResponse checkVersion(
            @WebParam(name = "CheckVersion", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") CheckVersion parameters);

    // Like every method here, no checked exception is declared, so a SOAP fault or transport
    // failure reaches the caller as a runtime exception from the proxy.
    @WebMethod(operationName = "GetRemoteAppointmentsSynchronizationConfirmation", action = "http://www.corilus.be/OnlineAgenda/GetRemoteAppointmentsSynchronizationConfirmation")
    @WebResult(name = "GetRemoteAppointmentsSynchronizationConfirmationResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public GetRemoteAppointmentsSynchronizationConfirmationResponse getRemoteAppointmentsSynchronizationConfirmation(
            @WebParam(name = "GetRemoteAppointmentsSynchronizationConfirmationRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") GetRemoteAppointmentsSynchronizationConfirmationRequest parameters);

    // The request's primitive InitialiseLocalId flag is always sent, as false unless set. The
    // reply carries a single boolean confirmation that also reads false if the server leaves it
    // out.
    @WebMethod(operationName = "InitialiseAppointments", action = "http://www.corilus.be/OnlineAgenda/InitialiseAppointments")
    @WebResult(name = "InitialiseAppointmentsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public InitialiseAppointmentsResponse initialiseAppointments(
            @WebParam(name = "InitialiseAppointmentsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") InitialiseAppointmentsRequest parameters);

    // Takes its own request bean and returns a response wrapper; like the others, it is a blocking
    // network call on the proxy.
    @WebMethod(operationName = "GetRemoteServerTime", action = "http://www.corilus.be/OnlineAgenda/GetRemoteServerTime")
    @WebResult(name = "GetRemoteServerTimeResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public GetRemoteServerTimeResponse getRemoteServerTime(
            @WebParam(name = "GetRemoteServerTimeRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") GetRemoteServerTimeRequest parameters);

    // The request and response beans follow the same bare binding, with element names taken from
    // the annotations.
    @WebMethod(operationName = "PushLocalAppointments", action = "http://www.corilus.be/OnlineAgenda/PushLocalAppointments")
    @WebResult(name = "PushLocalAppointmentsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public PushLocalAppointmentsResponse pushLocalAppointments(
            @WebParam(name = "PushLocalAppointmentsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") PushLocalAppointmentsRequest parameters);

    // Same single-bean shape as the other push operation; the element names PushPersonsRequest and
    // PushPersonsResponse must match the WSDL.
    @WebMethod(operationName = "PushPersons", action = "http://www.corilus.be/OnlineAgenda/PushPersons")
    @WebResult(name = "PushPersonsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public PushPersonsResponse pushPersons(
            @WebParam(name = "PushPersonsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") PushPersonsRequest parameters);

    // Same single-bean shape as the appointment confirmation call, with its own request and
    // response elements.
    @WebMethod(operationName = "GetPersonsSynchronizationConfirmation", action = "http://www.corilus.be/OnlineAgenda/GetPersonsSynchronizationConfirmation")
    @WebResult(name = "GetPersonsSynchronizationConfirmationResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public GetPersonsSynchronizationConfirmationResponse getPersonsSynchronizationConfirmation(
            @WebParam(name = "GetPersonsSynchronizationConfirmationRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") GetPersonsSynchronizationConfirmationRequest parameters);

    // The PushTypeAppointmentsRequest element becomes the whole SOAP body under BARE style.
    @WebMethod(operationName = "PushTypeAppointments", action = "http://www.corilus.be/OnlineAgenda/PushTypeAppointments")
    @WebResult(name = "PushTypeAppointmentsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public PushTypeAppointmentsResponse pushTypeAppointments(
            @WebParam(name = "PushTypeAppointmentsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") PushTypeAppointmentsRequest parameters);

    // Mirrors initialiseAppointments: InitialisePersonsRequest has the same four fields, and the
    // reply is a single boolean that reads false when absent.
    @WebMethod(operationName = "InitialisePersons", action = "http://www.corilus.be/OnlineAgenda/InitialisePersons")
    @WebResult(name = "InitialisePersonsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public InitialisePersonsResponse initialisePersons(
            @WebParam(name = "InitialisePersonsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") InitialisePersonsRequest parameters);

    // Returns GetPersonsResponse; as with every call here, each invocation is a separate request
    // to the server.
    @WebMethod(operationName = "GetPersons", action = "http://www.corilus.be/OnlineAgenda/GetPersons")
    @WebResult(name = "GetPersonsResponse", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters")
    public GetPersonsResponse getPersons(
            @WebParam(name = "GetPersonsRequest", targetNamespace = "http://www.corilus.be/OnlineAgenda", partName = "parameters") GetPersonsRequest parameters);

}
