/*
 * Maps the XML elements of one shared namespace to Java types so a JAXB context built from this
 * package can marshal and unmarshal its messages. The no-argument create methods each return a new
 * request, response or nested holder object, and JAXB can call them when it builds content. The
 * @XmlElementDecl methods wrap a single String, Boolean, BigInteger or Calendar in a JAXBElement
 * named by one of the static QName constants, so a bare value still carries its element name. The
 * class holds no instance state, and no method depends on another having been called first.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.adapters.DateTimeAdapter;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the be.seldetor.emr.bindings.corilus.onlineagenda package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _PublicLocalIpAddress_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "PublicLocalIpAddress");
    /**
     * Used only by createValidationOk, whose Boolean value is boxed, so a caller may pass null as
     * well as true or false.
     */
    private final static QName _ValidationOk_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "ValidationOk");
    /**
     * Paired with createVersionNumber, which carries the value as a plain String with no adapter,
     * so the text is written unchanged.
     */
    private final static QName _VersionNumber_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "VersionNumber");
    /**
     * Paired with createCurrentRemoteServerTime, one of the Calendar elements whose text
     * conversion goes through DateTimeAdapter rather than the default Calendar mapping.
     */
    private final static QName _CurrentRemoteServerTime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "CurrentRemoteServerTime");
    private final static QName _PushTypeAppointmentsResult_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "PushTypeAppointmentsResult");
    /**
     * Paired with createDuration, one of only two elements here that carry a BigInteger; the other
     * is NumberOfItemsPerPage.
     */
    private final static QName _Duration_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Duration");
    private final static QName _Color_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Color");
    /**
     * RemotePersonId and LocalPersonId are separate QNames with the same String type, so which of
     * the two create methods is called decides which element name appears in the XML.
     */
    private final static QName _RemotePersonId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "RemotePersonId");
    /**
     * Paired with createTypeAppointmentId; the name is distinct from LocalAppointmentTypeId
     * further down, and each has its own constant and its own create method.
     */
    private final static QName _TypeAppointmentId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "TypeAppointmentId");
    private final static QName _LocalPersonId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "LocalPersonId");
    private final static QName _DescriptionText_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "DescriptionText");
    private final static QName _Familyname_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Familyname");
    private final static QName _Firstname_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Firstname");
    private final static QName _Telephone_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Telephone");
    /**
     * Paired with createBirthdate, which carries a String yet is annotated with DateAdapter, as
     * are Date and RestoreServerSyncTime.
     */
    private final static QName _Birthdate_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Birthdate");
    private final static QName _ResourceIdText_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "ResourceIdText");
    /**
     * Paired with createRestoreServerSyncTime; unlike PreviousServerSyncTime, this element is
     * typed as String and uses DateAdapter, not DateTimeAdapter.
     */
    private final static QName _RestoreServerSyncTime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "RestoreServerSyncTime");
    private final static QName _Reason_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Reason");
    /**
     * Starttime and Endtime are both Calendar values converted through DateTimeAdapter; the
     * factory places no ordering rule between them.
     */
    private final static QName _Starttime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Starttime");
    private final static QName _Endtime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Endtime");
    private final static QName _Nickname_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Nickname");
    private final static QName _Street_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Street");
    private final static QName _Housenumber_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Housenumber");
    private final static QName _Postboxnumber_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Postboxnumber");
    private final static QName _Zip_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Zip");
    private final static QName _City_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "City");
    /**
     * CountryIsoCode and Country are separate elements, both plain Strings, and each create method
     * writes only its own name.
     */
    private final static QName _CountryIsoCode_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "CountryIsoCode");
    private final static QName _Country_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Country");
    private final static QName _Mobile_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Mobile");
    private final static QName _Email_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Email");
    private final static QName _INSS_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "INSS");
    private final static QName _Language_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Language");
    private final static QName _Sex_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Sex");
    private final static QName _Nationality_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Nationality");
    private final static QName _ValidationKey_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "ValidationKey");
    /**
     * Paired with createLicence; the local name is spelled as shown, and a renamed constant would
     * no longer match incoming elements with this spelling.
     */
    private final static QName _Licence_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Licence");
    private final static QName _InitialiseLocalId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "InitialiseLocalId");
    /**
     * InitialisePersonsResponseConfirmation and InitialiseAppointmentsResponseConfirmation are
     * both Boolean elements, each with its own QName and create method.
     */
    private final static QName _InitialisePersonsResponseConfirmation_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "InitialisePersonsResponseConfirmation");
    private final static QName _InitialiseAppointmentsResponseConfirmation_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "InitialiseAppointmentsResponseConfirmation");
    private final static QName _Info_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Info");
    private final static QName _Deceased_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Deceased");
    /**
     * Paired with createStatus, which wraps a Boolean rather than a String.
     */
    private final static QName _Status_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Status");
    private final static QName _MergesIntoRpId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "MergesIntoRpId");
    /**
     * Paired with createDate, the third String element that the code routes through DateAdapter.
     */
    private final static QName _Date_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Date");
    private final static QName _GetPersonsSynchronizationConfirmationResult_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "GetPersonsSynchronizationConfirmationResult");
    private final static QName _GetremoteAppointmentsSynchronizationConfirmationResult_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "GetremoteAppointmentsSynchronizationConfirmationResult");
    private final static QName _AgendaId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "AgendaId");
    private final static QName _LocalAppointmentTypeId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "LocalAppointmentTypeId");
    private final static QName _AppointmentTypeText_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "AppointmentTypeText");
    /**
     * PreviousServerSyncTime, PreviousServerSyncTimeAppointments and CurrentLocalSyncTime are all
     * Calendar elements that use DateTimeAdapter.
     */
    private final static QName _PreviousServerSyncTime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "PreviousServerSyncTime");
    private final static QName _PreviousServerSyncTimeAppointments_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "PreviousServerSyncTimeAppointments");
    private final static QName _CurrentLocalSyncTime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "CurrentLocalSyncTime");
    /**
     * Paired with createNumberOfItemsPerPage, which takes a BigInteger; no range or sign check is
     * made here.
     */
    private final static QName _NumberOfItemsPerPage_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "NumberOfItemsPerPage");
    private final static QName _RemoteAgendaId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "RemoteAgendaId");
    private final static QName _RemoteAppointmentId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "RemoteAppointmentId");
    private final static QName _LocalAppointmentId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "LocalAppointmentId");
    private final static QName _LocationText_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "LocationText");
    private final static QName _InternalRemark_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "InternalRemark");
    /**
     * Paired with createDeleted, a Boolean element alongside Deceased and Status.
     */
    private final static QName _Deleted_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "Deleted");
    private final static QName _RemoteWorkmodelId_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "RemoteWorkmodelId");
    /**
     * Last QName in the class, paired with createLastModifTime, a Calendar element converted
     * through DateTimeAdapter.
     */
    private final static QName _LastModifTime_QNAME = new QName("http://www.corilus.be/OnlineAgenda", "LastModifTime");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: be.seldetor.emr.bindings.corilus.onlineagenda
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PushPersonsRequest }
     * 
     */
    public PushPersonsRequest createPushPersonsRequest() {
        // Every call builds a new object through the no-argument constructor; nothing is cached,
        // so two calls never return the same instance.
        return new PushPersonsRequest();
    }

    /**
     * Create an instance of {@link PushPersonsResponse }
     * 
     */
    public PushPersonsResponse createPushPersonsResponse() {
        // The response object is returned empty; its content is whatever the caller or the
        // unmarshaller sets on it afterwards.
        return new PushPersonsResponse();
    }

    /**
     * Create an instance of {@link GetPersonsResponse }
     * 
     */
    public GetPersonsResponse createGetPersonsResponse() {
        // Same pattern as the other complex-type factories: a new object per call, with no
        // parameters to check and no failure path in this method.
        return new GetPersonsResponse();
    }

    /**
     * Create an instance of {@link GetPersonsSynchronizationConfirmationRequest }
     * 
     */
    public GetPersonsSynchronizationConfirmationRequest createGetPersonsSynchronizationConfirmationRequest() {
        // Returns a new confirmation request; its nested PersonSyncResults holder is built by a
        // separate factory method further down.
        return new GetPersonsSynchronizationConfirmationRequest();
    }

    /**
     * Create an instance of {@link GetWaitingRoomResponse }
     * 
     */
    public GetWaitingRoomResponse createGetWaitingRoomResponse() {
        // Returns a new waiting-room response; its GetWaitingRoomResults holder is created by its
        // own factory method.
        return new GetWaitingRoomResponse();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsResponse }
     * 
     */
    public GetRemoteAppointmentsResponse createGetRemoteAppointmentsResponse() {
        // Returns a new remote-appointments response, whose GetRemoteAppointmentsResults holder
        // has a separate factory method.
        return new GetRemoteAppointmentsResponse();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsSynchronizationConfirmationRequest }
     * 
     */
    public GetRemoteAppointmentsSynchronizationConfirmationRequest createGetRemoteAppointmentsSynchronizationConfirmationRequest() {
        // The nested AppointmentsSyncResults holder and its AppointmentsSyncResult entries each
        // have their own factory methods below.
        return new GetRemoteAppointmentsSynchronizationConfirmationRequest();
    }

    /**
     * Create an instance of {@link PushLocalAppointmentsRequest }
     * 
     */
    public PushLocalAppointmentsRequest createPushLocalAppointmentsRequest() {
        // Returns a new push request; the PushLocalAppointmentsRequest.Appointments holder is
        // created separately by createPushLocalAppointmentsRequestAppointments.
        return new PushLocalAppointmentsRequest();
    }

    /**
     * Create an instance of {@link PushLocalAppointmentsResponse }
     * 
     */
    public PushLocalAppointmentsResponse createPushLocalAppointmentsResponse() {
        return new PushLocalAppointmentsResponse();
    }

    /**
     * Create an instance of {@link PushTypeAppointmentsRequest }
     * 
     */
    public PushTypeAppointmentsRequest createPushTypeAppointmentsRequest() {
        // This request sits at the top of a three-level nesting chain: TypeAppointments, then
        // TypeAppointment, then Descriptions and Description, each with its own factory method.
        return new PushTypeAppointmentsRequest();
    }

    /**
     * Create an instance of {@link CheckVersionResponse }
     * 
     */
    public CheckVersionResponse createCheckVersionResponse() {
        // The CheckVersionResult holder nested in this response is created by
        // createCheckVersionResponseCheckVersionResult.
        return new CheckVersionResponse();
    }

    /**
     * Create an instance of {@link GetRemoteServerTimeResponse }
     * 
     */
    public GetRemoteServerTimeResponse createGetRemoteServerTimeResponse() {
        // The nested GetRemoteServerTimeResult holder is created by its own factory method; this
        // call returns only the outer response.
        return new GetRemoteServerTimeResponse();
    }

    /**
     * Create an instance of {@link PushTypeAppointmentsRequest.TypeAppointments }
     * 
     */
    public PushTypeAppointmentsRequest.TypeAppointments createPushTypeAppointmentsRequestTypeAppointments() {
        // Factory method names for nested classes join the enclosing class names in order, so this
        // one creates the TypeAppointments class nested in PushTypeAppointmentsRequest.
        return new PushTypeAppointmentsRequest.TypeAppointments();
    }

    /**
     * Create an instance of {@link PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment }
     * 
     */
    public PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment createPushTypeAppointmentsRequestTypeAppointmentsTypeAppointment() {
        // Second level of the type-appointment nesting; the returned object is not attached to any
        // enclosing TypeAppointments, so the caller must add it there.
        return new PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment();
    }

    /**
     * Create an instance of {@link PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment.Descriptions }
     * 
     */
    public PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment.Descriptions createPushTypeAppointmentsRequestTypeAppointmentsTypeAppointmentDescriptions() {
        // Third level of the nesting; the factory links nothing, so the new Descriptions holder
        // stays unattached until the caller places it.
        return new PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment.Descriptions();
    }

    /**
     * Create an instance of {@link PushLocalAppointmentsResponse.PushLocalAppointmentsResults }
     * 
     */
    public PushLocalAppointmentsResponse.PushLocalAppointmentsResults createPushLocalAppointmentsResponsePushLocalAppointmentsResults() {
        // Creates the results holder nested in PushLocalAppointmentsResponse; its individual
        // PushLocalAppointmentsResult entries come from a separate method.
        return new PushLocalAppointmentsResponse.PushLocalAppointmentsResults();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsSynchronizationConfirmationRequest.AppointmentsSyncResults }
     * 
     */
    public GetRemoteAppointmentsSynchronizationConfirmationRequest.AppointmentsSyncResults createGetRemoteAppointmentsSynchronizationConfirmationRequestAppointmentsSyncResults() {
        // Creates the results holder nested in the appointments confirmation request; single
        // AppointmentsSyncResult entries are built further down.
        return new GetRemoteAppointmentsSynchronizationConfirmationRequest.AppointmentsSyncResults();
    }

    /**
     * Create an instance of {@link GetPersonsSynchronizationConfirmationRequest.PersonSyncResults }
     * 
     */
    public GetPersonsSynchronizationConfirmationRequest.PersonSyncResults createGetPersonsSynchronizationConfirmationRequestPersonSyncResults() {
        // Creates the person sync results holder; single PersonSyncResult entries come from
        // createGetPersonsSynchronizationConfirmationRequestPersonSyncResultsPersonSyncResult.
        return new GetPersonsSynchronizationConfirmationRequest.PersonSyncResults();
    }

    /**
     * Create an instance of {@link PushPersonsResponse.PushPersonsResults }
     * 
     */
    public PushPersonsResponse.PushPersonsResults createPushPersonsResponsePushPersonsResults() {
        // Creates the results holder nested in PushPersonsResponse; this method does not fill it.
        return new PushPersonsResponse.PushPersonsResults();
    }

    /**
     * Create an instance of {@link InitialisePersonsRequest }
     * 
     */
    public InitialisePersonsRequest createInitialisePersonsRequest() {
        return new InitialisePersonsRequest();
    }

    /**
     * Create an instance of {@link InitialisePersonsResponse }
     * 
     */
    public InitialisePersonsResponse createInitialisePersonsResponse() {
        return new InitialisePersonsResponse();
    }

    /**
     * Create an instance of {@link InitialiseAppointmentsRequest }
     * 
     */
    public InitialiseAppointmentsRequest createInitialiseAppointmentsRequest() {
        return new InitialiseAppointmentsRequest();
    }

    /**
     * Create an instance of {@link InitialiseAppointmentsResponse }
     * 
     */
    public InitialiseAppointmentsResponse createInitialiseAppointmentsResponse() {
        return new InitialiseAppointmentsResponse();
    }

    /**
     * Create an instance of {@link SyncState }
     * 
     */
    public SyncState createSyncState() {
        // A top-level type with no enclosing class, returned new and unconfigured like the others.
        return new SyncState();
    }

    /**
     * Create an instance of {@link AppointmentWaitingRoom }
     * 
     */
    public AppointmentWaitingRoom createAppointmentWaitingRoom() {
        return new AppointmentWaitingRoom();
    }

    /**
     * Create an instance of {@link AppointmentPerson }
     * 
     */
    public AppointmentPerson createAppointmentPerson() {
        return new AppointmentPerson();
    }

    /**
     * Create an instance of {@link PersonId }
     * 
     */
    public PersonId createPersonId() {
        // PersonId and AppointmentId are top-level types here, each created independently of the
        // Person and Appointment objects.
        return new PersonId();
    }

    /**
     * Create an instance of {@link AppointmentId }
     * 
     */
    public AppointmentId createAppointmentId() {
        return new AppointmentId();
    }

    /**
     * Create an instance of {@link Appointment }
     * 
     */
    public Appointment createAppointment() {
        // Returns a new Appointment; the appointment-related elements declared below, such as
        // Starttime and Endtime, are separate global elements built by their own methods.
        return new Appointment();
    }

    /**
     * Create an instance of {@link Person }
     * 
     */
    public Person createPerson() {
        // Returns a new Person; the person-related elements declared below, such as Familyname and
        // Birthdate, are built independently by their own create methods.
        return new Person();
    }

    /**
     * Create an instance of {@link PushPersonsRequest.Persons }
     * 
     */
    public PushPersonsRequest.Persons createPushPersonsRequestPersons() {
        // Creates the Persons holder nested in PushPersonsRequest; it is not attached to any
        // request by this call.
        return new PushPersonsRequest.Persons();
    }

    /**
     * Create an instance of {@link GetPersonsRequest }
     * 
     */
    public GetPersonsRequest createGetPersonsRequest() {
        return new GetPersonsRequest();
    }

    /**
     * Create an instance of {@link GetPersonsResponse.GetPersonsResults }
     * 
     */
    public GetPersonsResponse.GetPersonsResults createGetPersonsResponseGetPersonsResults() {
        // Creates the GetPersonsResults holder nested in GetPersonsResponse.
        return new GetPersonsResponse.GetPersonsResults();
    }

    /**
     * Create an instance of {@link GetPersonsSynchronizationConfirmationResponse }
     * 
     */
    public GetPersonsSynchronizationConfirmationResponse createGetPersonsSynchronizationConfirmationResponse() {
        return new GetPersonsSynchronizationConfirmationResponse();
    }

    /**
     * Create an instance of {@link GetWaitingRoomRequest }
     * 
     */
    public GetWaitingRoomRequest createGetWaitingRoomRequest() {
        return new GetWaitingRoomRequest();
    }

    /**
     * Create an instance of {@link GetWaitingRoomResponse.GetWaitingRoomResults }
     * 
     */
    public GetWaitingRoomResponse.GetWaitingRoomResults createGetWaitingRoomResponseGetWaitingRoomResults() {
        // Creates the GetWaitingRoomResults holder nested in GetWaitingRoomResponse.
        return new GetWaitingRoomResponse.GetWaitingRoomResults();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsRequest }
     * 
     */
    public GetRemoteAppointmentsRequest createGetRemoteAppointmentsRequest() {
        return new GetRemoteAppointmentsRequest();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsResponse.GetRemoteAppointmentsResults }
     * 
     */
    public GetRemoteAppointmentsResponse.GetRemoteAppointmentsResults createGetRemoteAppointmentsResponseGetRemoteAppointmentsResults() {
        // Creates the GetRemoteAppointmentsResults holder nested in GetRemoteAppointmentsResponse.
        return new GetRemoteAppointmentsResponse.GetRemoteAppointmentsResults();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsSynchronizationConfirmationResponse }
     * 
     */
    public GetRemoteAppointmentsSynchronizationConfirmationResponse createGetRemoteAppointmentsSynchronizationConfirmationResponse() {
        return new GetRemoteAppointmentsSynchronizationConfirmationResponse();
    }

    /**
     * Create an instance of {@link PushLocalAppointmentsRequest.Appointments }
     * 
     */
    public PushLocalAppointmentsRequest.Appointments createPushLocalAppointmentsRequestAppointments() {
        // Creates the Appointments holder nested in PushLocalAppointmentsRequest.
        return new PushLocalAppointmentsRequest.Appointments();
    }

    /**
     * Create an instance of {@link PushTypeAppointmentsResponse }
     * 
     */
    public PushTypeAppointmentsResponse createPushTypeAppointmentsResponse() {
        return new PushTypeAppointmentsResponse();
    }

    /**
     * Create an instance of {@link CheckVersion }
     * 
     */
    public CheckVersion createCheckVersion() {
        // CheckVersion is created like a request, although its name has no Request suffix, unlike
        // its CheckVersionResponse counterpart.
        return new CheckVersion();
    }

    /**
     * Create an instance of {@link CheckVersionResponse.CheckVersionResult }
     * 
     */
    public CheckVersionResponse.CheckVersionResult createCheckVersionResponseCheckVersionResult() {
        // Creates the CheckVersionResult holder nested in CheckVersionResponse.
        return new CheckVersionResponse.CheckVersionResult();
    }

    /**
     * Create an instance of {@link GetRemoteServerTimeRequest }
     * 
     */
    public GetRemoteServerTimeRequest createGetRemoteServerTimeRequest() {
        return new GetRemoteServerTimeRequest();
    }

    /**
     * Create an instance of {@link GetRemoteServerTimeResponse.GetRemoteServerTimeResult }
     * 
     */
    public GetRemoteServerTimeResponse.GetRemoteServerTimeResult createGetRemoteServerTimeResponseGetRemoteServerTimeResult() {
        // Creates the GetRemoteServerTimeResult holder nested in GetRemoteServerTimeResponse.
        return new GetRemoteServerTimeResponse.GetRemoteServerTimeResult();
    }

    /**
     * Create an instance of {@link PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment.Descriptions.Description }
     * 
     */
    public PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment.Descriptions.Description createPushTypeAppointmentsRequestTypeAppointmentsTypeAppointmentDescriptionsDescription() {
        // Deepest nesting in the class, four levels below PushTypeAppointmentsRequest; the method
        // name concatenates every enclosing class name.
        return new PushTypeAppointmentsRequest.TypeAppointments.TypeAppointment.Descriptions.Description();
    }

    /**
     * Create an instance of {@link PushLocalAppointmentsResponse.PushLocalAppointmentsResults.PushLocalAppointmentsResult }
     * 
     */
    public PushLocalAppointmentsResponse.PushLocalAppointmentsResults.PushLocalAppointmentsResult createPushLocalAppointmentsResponsePushLocalAppointmentsResultsPushLocalAppointmentsResult() {
        // Creates one result entry nested two levels inside PushLocalAppointmentsResponse.
        return new PushLocalAppointmentsResponse.PushLocalAppointmentsResults.PushLocalAppointmentsResult();
    }

    /**
     * Create an instance of {@link GetRemoteAppointmentsSynchronizationConfirmationRequest.AppointmentsSyncResults.AppointmentsSyncResult }
     * 
     */
    public GetRemoteAppointmentsSynchronizationConfirmationRequest.AppointmentsSyncResults.AppointmentsSyncResult createGetRemoteAppointmentsSynchronizationConfirmationRequestAppointmentsSyncResultsAppointmentsSyncResult() {
        // Creates one sync result entry nested two levels inside the appointments confirmation
        // request.
        return new GetRemoteAppointmentsSynchronizationConfirmationRequest.AppointmentsSyncResults.AppointmentsSyncResult();
    }

    /**
     * Create an instance of {@link GetPersonsSynchronizationConfirmationRequest.PersonSyncResults.PersonSyncResult }
     * 
     */
    public GetPersonsSynchronizationConfirmationRequest.PersonSyncResults.PersonSyncResult createGetPersonsSynchronizationConfirmationRequestPersonSyncResultsPersonSyncResult() {
        // Creates one person sync result entry nested two levels inside
        // GetPersonsSynchronizationConfirmationRequest.
        return new GetPersonsSynchronizationConfirmationRequest.PersonSyncResults.PersonSyncResult();
    }

    /**
     * Create an instance of {@link PushPersonsResponse.PushPersonsResults.PushPersonsResult }
     * 
     */
    public PushPersonsResponse.PushPersonsResults.PushPersonsResult createPushPersonsResponsePushPersonsResultsPushPersonsResult() {
        // Creates one result entry nested two levels inside PushPersonsResponse; this is the last
        // of the complex-type factories.
        return new PushPersonsResponse.PushPersonsResults.PushPersonsResult();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "PublicLocalIpAddress")
    public JAXBElement<String> createPublicLocalIpAddress(String value) {
        // The JAXBElement arguments are the element name, the declared Java type, the scope and
        // the value. String.class tells JAXB to write the value as text, and a null scope is
        // replaced by JAXBElement.GlobalScope, matching the default scope of @XmlElementDecl.
        return new JAXBElement<>(_PublicLocalIpAddress_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "ValidationOk")
    public JAXBElement<Boolean> createValidationOk(Boolean value) {
        // Boolean.class as the declared type makes JAXB write the value as true or false. For
        // example, createValidationOk(Boolean.TRUE) yields an element named ValidationOk with the
        // text true.
        return new JAXBElement<>(_ValidationOk_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "VersionNumber")
    public JAXBElement<String> createVersionNumber(String value) {
        // The value is passed straight into the JAXBElement with no trimming or validation; an
        // empty string gives an empty element, and JAXBElement reports a null value as nil.
        return new JAXBElement<>(_VersionNumber_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "CurrentRemoteServerTime")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createCurrentRemoteServerTime(Calendar value) {
        // The declared type is Calendar, and the @XmlJavaTypeAdapter on this method names
        // DateTimeAdapter for converting the value to and from element text, so the written format
        // is whatever that adapter produces.
        return new JAXBElement<>(_CurrentRemoteServerTime_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "PushTypeAppointmentsResult")
    public JAXBElement<Boolean> createPushTypeAppointmentsResult(Boolean value) {
        // Wraps a Boolean under the PushTypeAppointmentsResult name; a null value is carried as-is
        // and not turned into false.
        return new JAXBElement<>(_PushTypeAppointmentsResult_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Duration")
    public JAXBElement<BigInteger> createDuration(BigInteger value) {
        // BigInteger is written as an integer in plain decimal text. For example,
        // createDuration(BigInteger.valueOf(15)) produces a Duration element with the text 15. No
        // overflow can occur on the Java side, and no unit or range is enforced here.
        return new JAXBElement<>(_Duration_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Color")
    public JAXBElement<String> createColor(String value) {
        // A plain String element with no adapter; whatever text the caller passes is wrapped
        // unchanged.
        return new JAXBElement<>(_Color_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "RemotePersonId")
    public JAXBElement<String> createRemotePersonId(String value) {
        // Uses the RemotePersonId constant; swapping it for LocalPersonId would write the same
        // value under the other name.
        return new JAXBElement<>(_RemotePersonId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "TypeAppointmentId")
    public JAXBElement<String> createTypeAppointmentId(String value) {
        // A String wrapper like the others; the declared type String.class must agree with the
        // generic type inferred by the diamond, otherwise the code would not compile.
        return new JAXBElement<>(_TypeAppointmentId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "LocalPersonId")
    public JAXBElement<String> createLocalPersonId(String value) {
        // Wraps a String under the LocalPersonId name; the factory does not relate it to any
        // RemotePersonId value.
        return new JAXBElement<>(_LocalPersonId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "DescriptionText")
    public JAXBElement<String> createDescriptionText(String value) {
        // A String wrapper for DescriptionText; no length limit is applied here.
        return new JAXBElement<>(_DescriptionText_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Familyname")
    public JAXBElement<String> createFamilyname(String value) {
        // Familyname and Firstname are independent String elements, each wrapped with its own
        // QName.
        return new JAXBElement<>(_Familyname_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Firstname")
    public JAXBElement<String> createFirstname(String value) {
        return new JAXBElement<>(_Firstname_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Telephone")
    public JAXBElement<String> createTelephone(String value) {
        // A plain String wrapper for Telephone; no format check is done before the value is
        // wrapped.
        return new JAXBElement<>(_Telephone_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Birthdate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    public JAXBElement<String> createBirthdate(String value) {
        // The value stays a String in the JAXBElement, but the method-level annotation names
        // DateAdapter for this element's conversion, so any date handling is left to that adapter
        // class.
        return new JAXBElement<>(_Birthdate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "ResourceIdText")
    public JAXBElement<String> createResourceIdText(String value) {
        // A plain String element with no adapter.
        return new JAXBElement<>(_ResourceIdText_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "RestoreServerSyncTime")
    @XmlJavaTypeAdapter(DateAdapter.class)
    public JAXBElement<String> createRestoreServerSyncTime(String value) {
        // Same shape as createBirthdate: a String value with DateAdapter named on the declaration
        // rather than DateTimeAdapter.
        return new JAXBElement<>(_RestoreServerSyncTime_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Reason")
    public JAXBElement<String> createReason(String value) {
        // Wraps free text under the Reason name, unchanged.
        return new JAXBElement<>(_Reason_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Starttime")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createStarttime(Calendar value) {
        // Calendar value with DateTimeAdapter. The Calendar reference itself goes into the
        // JAXBElement, so later changes the caller makes to that same Calendar are seen when it is
        // marshalled.
        return new JAXBElement<>(_Starttime_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Endtime")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createEndtime(Calendar value) {
        // Built exactly like createStarttime but under the Endtime name; nothing here checks that
        // Endtime follows Starttime.
        return new JAXBElement<>(_Endtime_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Nickname")
    public JAXBElement<String> createNickname(String value) {
        // A plain String wrapper for Nickname.
        return new JAXBElement<>(_Nickname_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Street")
    public JAXBElement<String> createStreet(String value) {
        // Street, Housenumber and Postboxnumber are separate String elements; the number fields
        // are Strings, so values that are not purely numeric are accepted unchanged.
        return new JAXBElement<>(_Street_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Housenumber")
    public JAXBElement<String> createHousenumber(String value) {
        return new JAXBElement<>(_Housenumber_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Postboxnumber")
    public JAXBElement<String> createPostboxnumber(String value) {
        // A String wrapper with no check on content or emptiness.
        return new JAXBElement<>(_Postboxnumber_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Zip")
    public JAXBElement<String> createZip(String value) {
        // Zip is typed as String rather than a number, so leading zeros are kept, as in "0100",
        // instead of being dropped.
        return new JAXBElement<>(_Zip_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "City")
    public JAXBElement<String> createCity(String value) {
        return new JAXBElement<>(_City_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "CountryIsoCode")
    public JAXBElement<String> createCountryIsoCode(String value) {
        // A String wrapper for CountryIsoCode; no check against any code list is made here.
        return new JAXBElement<>(_CountryIsoCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Country")
    public JAXBElement<String> createCountry(String value) {
        // A String wrapper for Country, independent of CountryIsoCode.
        return new JAXBElement<>(_Country_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Mobile")
    public JAXBElement<String> createMobile(String value) {
        return new JAXBElement<>(_Mobile_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Email")
    public JAXBElement<String> createEmail(String value) {
        // A String wrapper for Email, with no syntax check.
        return new JAXBElement<>(_Email_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "INSS")
    public JAXBElement<String> createINSS(String value) {
        // Uses the all-capital INSS constant; the value is a String, so its digits and any
        // separators are kept exactly as given.
        return new JAXBElement<>(_INSS_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Language")
    public JAXBElement<String> createLanguage(String value) {
        return new JAXBElement<>(_Language_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Sex")
    public JAXBElement<String> createSex(String value) {
        // A String wrapper; the factory does not restrict which values Sex may hold.
        return new JAXBElement<>(_Sex_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Nationality")
    public JAXBElement<String> createNationality(String value) {
        return new JAXBElement<>(_Nationality_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "ValidationKey")
    public JAXBElement<String> createValidationKey(String value) {
        // A plain String wrapper for ValidationKey; the value is stored unchanged in the
        // JAXBElement.
        return new JAXBElement<>(_ValidationKey_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Licence")
    public JAXBElement<String> createLicence(String value) {
        return new JAXBElement<>(_Licence_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "InitialiseLocalId")
    public JAXBElement<Boolean> createInitialiseLocalId(Boolean value) {
        // Wraps a Boolean under InitialiseLocalId; the boxed type lets the element be left unset
        // (null) as well as true or false.
        return new JAXBElement<>(_InitialiseLocalId_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "InitialisePersonsResponseConfirmation")
    public JAXBElement<Boolean> createInitialisePersonsResponseConfirmation(Boolean value) {
        // Boolean wrapper for InitialisePersonsResponseConfirmation, built the same way as the
        // appointments counterpart below.
        return new JAXBElement<>(_InitialisePersonsResponseConfirmation_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "InitialiseAppointmentsResponseConfirmation")
    public JAXBElement<Boolean> createInitialiseAppointmentsResponseConfirmation(Boolean value) {
        return new JAXBElement<>(_InitialiseAppointmentsResponseConfirmation_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Info")
    public JAXBElement<String> createInfo(String value) {
        // A String wrapper for Info.
        return new JAXBElement<>(_Info_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Deceased")
    public JAXBElement<Boolean> createDeceased(Boolean value) {
        // Boolean wrapper for Deceased; a null value is not replaced by false.
        return new JAXBElement<>(_Deceased_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Status")
    public JAXBElement<Boolean> createStatus(Boolean value) {
        // Wraps a Boolean, so createStatus(Boolean.FALSE) gives a Status element with the text
        // false.
        return new JAXBElement<>(_Status_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "MergesIntoRpId")
    public JAXBElement<String> createMergesIntoRpId(String value) {
        // A plain String wrapper for MergesIntoRpId.
        return new JAXBElement<>(_MergesIntoRpId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Date")
    @XmlJavaTypeAdapter(DateAdapter.class)
    public JAXBElement<String> createDate(String value) {
        // Like Birthdate and RestoreServerSyncTime, a String value whose declaration names
        // DateAdapter.
        return new JAXBElement<>(_Date_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "GetPersonsSynchronizationConfirmationResult")
    public JAXBElement<Boolean> createGetPersonsSynchronizationConfirmationResult(Boolean value) {
        return new JAXBElement<>(_GetPersonsSynchronizationConfirmationResult_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "GetremoteAppointmentsSynchronizationConfirmationResult")
    public JAXBElement<Boolean> createGetremoteAppointmentsSynchronizationConfirmationResult(Boolean value) {
        // The QName used here keeps the lower-case r of the declared local name, so this wrapper
        // reads and writes exactly that element.
        return new JAXBElement<>(_GetremoteAppointmentsSynchronizationConfirmationResult_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "AgendaId")
    public JAXBElement<String> createAgendaId(String value) {
        // A String wrapper for AgendaId, distinct from the RemoteAgendaId element further down.
        return new JAXBElement<>(_AgendaId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "LocalAppointmentTypeId")
    public JAXBElement<String> createLocalAppointmentTypeId(String value) {
        // A String wrapper for LocalAppointmentTypeId.
        return new JAXBElement<>(_LocalAppointmentTypeId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "AppointmentTypeText")
    public JAXBElement<String> createAppointmentTypeText(String value) {
        return new JAXBElement<>(_AppointmentTypeText_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "PreviousServerSyncTime")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createPreviousServerSyncTime(Calendar value) {
        // Calendar with DateTimeAdapter; the Appointments variant below is a separate element
        // built the same way.
        return new JAXBElement<>(_PreviousServerSyncTime_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "PreviousServerSyncTimeAppointments")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createPreviousServerSyncTimeAppointments(Calendar value) {
        // Same construction as createPreviousServerSyncTime, under its own QName.
        return new JAXBElement<>(_PreviousServerSyncTimeAppointments_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "CurrentLocalSyncTime")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createCurrentLocalSyncTime(Calendar value) {
        // Calendar with DateTimeAdapter, under the CurrentLocalSyncTime name.
        return new JAXBElement<>(_CurrentLocalSyncTime_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "NumberOfItemsPerPage")
    public JAXBElement<BigInteger> createNumberOfItemsPerPage(BigInteger value) {
        // BigInteger value written as decimal text; for example, BigInteger.valueOf(50) gives a
        // NumberOfItemsPerPage element with the text 50. Zero or negative values are not rejected
        // here.
        return new JAXBElement<>(_NumberOfItemsPerPage_QNAME, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "RemoteAgendaId")
    public JAXBElement<String> createRemoteAgendaId(String value) {
        // A String wrapper for RemoteAgendaId, separate from AgendaId.
        return new JAXBElement<>(_RemoteAgendaId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "RemoteAppointmentId")
    public JAXBElement<String> createRemoteAppointmentId(String value) {
        // RemoteAppointmentId and LocalAppointmentId are both Strings; only the QName tells them
        // apart in the XML.
        return new JAXBElement<>(_RemoteAppointmentId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "LocalAppointmentId")
    public JAXBElement<String> createLocalAppointmentId(String value) {
        // A String wrapper for LocalAppointmentId.
        return new JAXBElement<>(_LocalAppointmentId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "LocationText")
    public JAXBElement<String> createLocationText(String value) {
        // A String wrapper for LocationText.
        return new JAXBElement<>(_LocationText_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "InternalRemark")
    public JAXBElement<String> createInternalRemark(String value) {
        // A String wrapper for InternalRemark; the text is carried unchanged.
        return new JAXBElement<>(_InternalRemark_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "Deleted")
    public JAXBElement<Boolean> createDeleted(Boolean value) {
        // Boolean wrapper for Deleted, built like the other Boolean elements.
        return new JAXBElement<>(_Deleted_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "RemoteWorkmodelId")
    public JAXBElement<String> createRemoteWorkmodelId(String value) {
        // A String wrapper for RemoteWorkmodelId.
        return new JAXBElement<>(_RemoteWorkmodelId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.corilus.be/OnlineAgenda", name = "LastModifTime")
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public JAXBElement<Calendar> createLastModifTime(Calendar value) {
        // Calendar with DateTimeAdapter under LastModifTime, the last element declaration in the
        // class.
        return new JAXBElement<>(_LastModifTime_QNAME, Calendar.class, null, value);
    }

}
