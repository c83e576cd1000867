/*
 * Talks to a REST backend for one patient's sick leave. It fetches the possible destinations and
 * diagnoses, creates an attestation, lists an attestation's sent communications for a retraction,
 * retracts it, and resends it. Every call builds its path from a configuration key filled with the
 * on-behalf-of id from the context and the patient id. It sends the body in the client's default
 * media type, checks the response status, then reads a typed entity. Creating an attestation also
 * downloads every returned PDF through its pre-signed URL into temp files, sorts them by status,
 * and syncs the returned sick leave. The only state is the set of injected collaborators, so calls
 * can run in any order.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.builder.helena.HelenaDocumentRequestBuilder;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.data.multemediatt.AttestationRequestRecord;
import be.seldetor.emr.client.view.data.multemediatt.AttestationResponse;
import be.seldetor.emr.client.view.data.multemediatt.Destination;
import be.seldetor.emr.client.view.data.multemediatt.Diagnose;
import be.seldetor.emr.client.view.data.multemediatt.DigitalAttestation;
import be.seldetor.emr.client.view.data.multemediatt.ImmutableAttestationResponse;
import be.seldetor.emr.client.view.data.multemediatt.ImmutableFXAttestationRequest;
import be.seldetor.emr.client.view.data.multemediatt.ImmutableFXDestinationsRequest;
import be.seldetor.emr.client.view.data.multemediatt.RetractionOverview;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationConfirmation;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationContactPerson;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDiagnosis;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDocument;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationRequest;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ConfirmationDestination;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ImmutableAttestationContactPerson;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ImmutableAttestationDestination;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ImmutableAttestationDiagnosis;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ImmutablePatientConfirmation;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.PatientConfirmation;
import be.seldetor.emr.common.dto.feature.multemediatt.communication.Communication;
import be.seldetor.emr.common.dto.feature.multemediatt.communication.CommunicationOverviewRequest;
import be.seldetor.emr.common.dto.feature.multemediatt.communication.CommunicationOverviewResponse;
import be.seldetor.emr.common.dto.feature.multemediatt.communication.ImmutableCommunicationOverviewRequest;
import be.seldetor.emr.common.dto.feature.multemediatt.destination.DestinationsResponse;
import be.seldetor.emr.common.dto.feature.multemediatt.diagnosis.Diagnosis;
import be.seldetor.emr.common.dto.feature.multemediatt.diagnosis.ListDiagnosisResponse;
import be.seldetor.emr.common.dto.feature.multemediatt.resend.ImmutableResendRequest;
import be.seldetor.emr.common.dto.feature.multemediatt.resend.ResendRequest;
import be.seldetor.emr.common.dto.feature.multemediatt.retraction.ImmutableRetractionRequest;
import be.seldetor.emr.common.dto.feature.multemediatt.retraction.RetractionRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaDocumentRequest;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXCreateAttestationResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;

/**
 * The injector builds instances with all collaborators through the constructor. The fields never
 * change afterwards, so each call works only on its arguments and the context.
 */
@ContextScoped
public class MultEMediattServiceImpl extends ServiceBase implements MultEMediattService {

    /**
     * Used only to look up the AddressService when a contact person is mapped.
     */
    private final Injector injector;

    /**
     * Supplies the base resource and the default media type, which is used both for the accepted
     * response type and for the request body.
     */
    private final RestClient restClient;

    /**
     * Gives the on-behalf-of id put in every endpoint path, and answers the Helena checks used
     * when patient confirmations are built.
     */
    private final LocalContext context;

    /**
     * Applied with acceptNested to the patient and the sick leave before their ids go into a path
     * or a body. The retraction, overview and resend calls skip it and use patient.getId() as
     * given.
     */
    private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    /**
     * Called only when the attestation request asks for a Helena publication.
     */
    private final HelenaDocumentRequestBuilder helenaDocumentRequestBuilder;

    /**
     * Turns the sick leave returned after creation into the object handed back to the caller.
     */
    private final SickLeaveServiceOnline sickLeaveServiceOnline;

    @Inject
    public MultEMediattServiceImpl(final Injector injector,
                                   final RestClient restClient,
                                   final LocalContext context,
                                   final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
                                   final HelenaDocumentRequestBuilder helenaDocumentRequestBuilder,
                                   final SickLeaveServiceOnline sickLeaveServiceOnline) {
        this.injector = injector;
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.helenaDocumentRequestBuilder = helenaDocumentRequestBuilder;
        this.sickLeaveServiceOnline = sickLeaveServiceOnline;
    }

    private Optional<Long> getCurrentContactId(final FXPatient patient) {
        FXContact currentContact = patient.getCurrentContact();
        if (currentContact != null) {
            return Optional.ofNullable(patient.getCurrentContact().getId());
        }
        return Optional.empty();
    }

    @Override
    public DestinationsResponse getDestinations(final FXPatient patient, final FXSickLeave sickLeave) {
        // Runs before the path is built, because the path reads patient.getId() and the sick leave
        // is serialized into the request body.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        sickLeave.acceptNested(fetchIdFromLocalIdVisitor);

        // The two context values fill the placeholders of the configured endpoint, so the same key
        // serves every patient and sender.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mult.emediatt.destinations", context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(ImmutableFXDestinationsRequest
                        .builder()
                        .sickLeave(sickLeave)
                        .build(), restClient.getDefaultMediaType()));

        // The body is read only after checkPostOK has handled the response.
        checkPostOK(response);

        return response.readEntity(DestinationsResponse.class);
    }

    @Override
    public List<Diagnose> getDiagnosis(final FXPatient patient) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // Uses the same path scheme as the other calls, but as a GET with no body.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mult.emediatt.diagnosis", context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        ListDiagnosisResponse diagnosisResponse = response.readEntity(ListDiagnosisResponse.class);

        // Each server Diagnosis becomes a UI Diagnose, in the order the server returned them.
        return diagnosisResponse.getDiagnosis().stream().map(this::mapDiagnosisResponseToDiagnose).toList();
    }

    /**
     * Empty optional codes become null fields. selected starts equal to mainEpisode, so
     * main-episode diagnoses come up preselected: mainEpisode true gives selected true.
     */
    private Diagnose mapDiagnosisResponseToDiagnose(final Diagnosis diagnosis) {
        Diagnose diagnose = new Diagnose();
        diagnose.setSnomedCode(diagnosis.getSnomedCode().orElse(null));
        diagnose.setMainEpisode(diagnosis.getMainEpisode());
        diagnose.setSelected(diagnosis.getMainEpisode());
        diagnose.setTitle(diagnosis.getTitle());
        diagnose.setIbuiCode(diagnosis.getIbuiCode().orElse(null));
        diagnose.setIcpc2Code(diagnosis.getIcpc2Code().orElse(null));
        diagnose.setIcd10Code(diagnosis.getIcd10Code().orElse(null));

        return diagnose;
    }

    @Override
    public AttestationResponse createAttestation(final AttestationRequestRecord attestationRequestRecord) {
        // Resolves ids first, because the patient id goes into the path and the sick leave and its
        // periods go into the body.
        attestationRequestRecord.patient().acceptNested(fetchIdFromLocalIdVisitor);
        attestationRequestRecord.sickLeave().acceptNested(fetchIdFromLocalIdVisitor);

        // Null or empty destinations are rejected before any network call or change to the sick
        // leave.
        if (CollectionUtils.isEmpty(attestationRequestRecord.attestationDestinations())) {
            throw new IllegalArgumentException(I18NUtility.getMessage("mult.emediatt.destinations.error.atleastone"));
        }

        // Stays null when publishHelena is false.
        HelenaDocumentRequest helenaDocumentRequest = null;
        if (attestationRequestRecord.publishHelena()) {
            // Any exception from the builder, checked or not, is rethrown wrapped in a
            // RuntimeException, so callers see only unchecked failures.
            try {
                helenaDocumentRequest = helenaDocumentRequestBuilder.createHelenaDocumentRequest(attestationRequestRecord.sickLeave(), context.getHelenaIdFor(attestationRequestRecord.patient()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // Set on the caller's object before the request is built and sent, so the sick leave stays
        // FINAL even if the POST later fails.
        attestationRequestRecord.sickLeave().setReviewState(LetterStatusOUTType.FINAL);

        // Periods without an id are left out: ids [5, null, 7] become [5, 7]. The Helena flag of
        // the patient confirmation comes from isHelenaAvailableFor, and the contact person may be
        // null.
        AttestationRequest request = ImmutableFXAttestationRequest.builder()
                .sickLeave(attestationRequestRecord.sickLeave())
                .addAllDestinations(mapAttestationDestinations(attestationRequestRecord.attestationDestinations()))
                .addAllDiagnoses(mapAttestationEpisodes(attestationRequestRecord.diagnoses(), attestationRequestRecord.otherDiagnose(), attestationRequestRecord.patient()))
                .addAllPeriodIds(attestationRequestRecord.selectedPeriods().stream().map(FXAbstractEntity::getId).filter(Objects::nonNull).toList())
                .patientConfirmation(mapPatientConfirmation(attestationRequestRecord.sendToEbox(), attestationRequestRecord.sendToPrint(), context.isHelenaAvailableFor(attestationRequestRecord.patient())))
                .contactPerson(getContactPerson(attestationRequestRecord.selectedContactPerson()))
                .helenaDocumentRequest(helenaDocumentRequest)
                .build();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mult.emediatt.attestation", context.getOnBehalfof().getId(), attestationRequestRecord.patient().getId());

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        // Carries the stored sick leave, the resource id, the overall status, one document per
        // destination and an optional confirmation.
        FXCreateAttestationResponse attestationResponse = response.readEntity(FXCreateAttestationResponse.class);

        // The three lists split the downloaded documents by their reported status.
        List<File> failed = new ArrayList<>();
        List<File> sent = new ArrayList<>();
        List<File> printed = new ArrayList<>();

        // Every document is downloaded before its status is looked at, so a document with any
        // other status is still written to a temp file but kept in no list. A failed download
        // aborts the method after the server has already accepted the attestation.
        attestationResponse.getAttestationDocuments().forEach(d -> {
            File file = downloadFile(d);
            switch (d.getStatus()) {
                case PRINTED -> printed.add(file);
                case SENT -> sent.add(file);
                case FAILED -> failed.add(file);
                default -> {
                }
            }
        });

        // Stays empty when the response has no confirmation.
        List<ConfirmationDestination> attestationConfirmationDestinations = new ArrayList<>();
        attestationResponse.getConfirmation().ifPresent(confirmation -> attestationConfirmationDestinations.addAll(confirmation.getDestinations()));

        // The sick leave from the server, not the one that was sent, is returned to the caller.
        FXSickLeave sickLeave = sickLeaveServiceOnline.syncAndDetach(attestationResponse.getSickLeave(), attestationRequestRecord.patient());

        // Language and date come from the request's sick leave. The display names cover every
        // document, whatever its status. The confirmation PDF is downloaded only when a
        // confirmation is present.
        return ImmutableAttestationResponse.builder()
                .sickLeave(sickLeave)
                .uuid(attestationResponse.getResourceId())
                .language(attestationRequestRecord.sickLeave().getLanguage())
                .status(attestationResponse.getStatus())
                .destinationDisplayNames(attestationResponse.getAttestationDocuments().stream().map(d -> d.getDestination().getName()).toList())
                .attestationDate(attestationRequestRecord.sickLeave().getActionDate())
                .attestationConfirmationDocument(attestationResponse.getConfirmation().map(this::downloadFile))
                .attestationConfirmationDestinations(attestationConfirmationDestinations)
                .addAllAttestationDocumentsSent(sent)
                .addAllAttestationDocumentsFailed(failed)
                .addAllAttestationDocumentsPrinted(printed)
                .build();
    }

    @Override
    public RetractionOverview getRetractionOverview(final FXPatient patient, final FXLetter multEMediattLetter) {
        String externalId = multEMediattLetter.getExternalId();
        // The letter's external id must be a UUID string. UUID.fromString throws
        // IllegalArgumentException on any other text and NullPointerException on null.
        CommunicationOverviewRequest request = ImmutableCommunicationOverviewRequest.builder().attestationResourceId(UUID.fromString(externalId)).build();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mult.emediatt.communications", context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        CommunicationOverviewResponse communicationOverviewResponse = response.readEntity(CommunicationOverviewResponse.class);

        // Combines the server overview with the letter and the patient into the UI model.
        return map(communicationOverviewResponse, externalId, multEMediattLetter, patient);
    }

    @Override
    public void retractAttestation(final FXPatient patient, final FXLetter multEMediattLetter, final boolean sendToEbox, final boolean sendToPrint) {
        // Parsed up front, so a letter without a valid UUID fails before any request is built.
        UUID attestationResourceId = UUID.fromString(multEMediattLetter.getExternalId());

        // Helena is used only when print is requested, the context allows it for this patient, and
        // the user configuration enables it. For example, sendToPrint false gives false whatever
        // the other two say.
        boolean sendToHelena = sendToPrint
                && context.canUseHelenaFor(patient)
                && context.getUserConfiguration().getHelenaEnabled();

        RetractionRequest request = ImmutableRetractionRequest
                .builder()
                .attestationResourceId(attestationResourceId)
                .language(multEMediattLetter.getLanguage())
                .patientConfirmation(mapPatientConfirmation(sendToEbox, sendToPrint, sendToHelena))
                .build();

        // Only the status is checked; no response body is read.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mult.emediatt.retraction", context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);
        response.close();
    }

    @Override
    public void resend(final FXPatient patient, final FXLetter multEMediattLetter) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mult.emediatt.resend", context.getOnBehalfof().getId(), patient.getId());
        // Any letter type other than MULT_EMEDIATT_ATTESTATION is resent as a retraction. The
        // external id is passed as a plain string without UUID parsing.
        ResendRequest resendRequest = ImmutableResendRequest.builder()
                .resourceId(multEMediattLetter.getExternalId())
                .retraction(multEMediattLetter.getType() != LetterType.MULT_EMEDIATT_ATTESTATION)
                .build();

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(resendRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);
        response.close();
    }

    /**
     * A null selection gives null, which then becomes the request's contact person.
     */
    private AttestationContactPerson getContactPerson(final FXContactPerson selectedContactPerson) {
        if (selectedContactPerson != null) {
            // Looked up per call from the injector instead of being injected through the
            // constructor.
            AddressService addressService = injector.getInstance(AddressService.class);
            // Called before the person's addresses are read below; its return value is not used.
            addressService.getContactPersonAddressBookEntries(selectedContactPerson);

            // The phone number comes only from the most recent domicile address and may be empty.
            Optional<String> phoneNumber = FXAddressUtility.getPhoneNumberForAddress(FXAddressUtility.getLatestDomicileAddress(selectedContactPerson.getPerson().getAddresses()));

            // Gender and relation are optional: when absent, sex and relation are set to null
            // instead of failing.
            return ImmutableAttestationContactPerson
                    .builder()
                    .localId(selectedContactPerson.getId())
                    .firstName(selectedContactPerson.getPerson().getFirstName())
                    .lastName(selectedContactPerson.getPerson().getLastName())
                    .ssin(selectedContactPerson.getPerson().getInss())
                    .sex(selectedContactPerson.getPerson().getGender() != null ? selectedContactPerson.getPerson().getGender().getName() : null)
                    .relation(selectedContactPerson.getRelation() != null ? selectedContactPerson.getRelation().getDescriptionEN() : null)
                    .phoneNumber(phoneNumber)
                    .build();
        }
        return null;
    }

    private RetractionOverview map(final CommunicationOverviewResponse communicationOverviewResponse, final String attestationResourceId, final FXLetter letter, final FXPatient patient) {
        // The second argument is the negation of the digital-confirmation flag, so it is true when
        // the server reports no digital confirmation.
        RetractionOverview retractionOverview = new RetractionOverview(context.canUseHelenaFor(patient), !communicationOverviewResponse.isDigitalConfirmation(), patient);
        retractionOverview.setAttestationResourceId(attestationResourceId);

        // Only communications with status SENT are listed; communications with any other status
        // are dropped.
        retractionOverview.setDigitalAttestations(
                communicationOverviewResponse.getIncapacityNoticeCommunications().stream()
                        .filter(c -> c.getStatus() == CommunicationStatus.SENT)
                        .map(this::map)
                        .toList()
        );
        retractionOverview.setLetter(letter);
        return retractionOverview;
    }

    /**
     * Copies only the destination's channel and name; the other fields of the communication are
     * not used.
     */
    private DigitalAttestation map(final Communication communication) {
        DigitalAttestation digitalAttestation = new DigitalAttestation();
        digitalAttestation.setChannel(communication.getDestination().getChannel());
        digitalAttestation.setReceiver(communication.getDestination().getName());
        return digitalAttestation;
    }

    /**
     * The temp file is named after the document's file name. An IOException from creating or
     * downloading the file is wrapped in a RuntimeException with an attestation-specific message.
     */
    private File downloadFile(final AttestationDocument document) {
        assert document != null;

        try {
            File file = FileUtils.createTmpFile(document.getDocument().getFileName(), true);
            return downloadDocument(document.getDocument().getPreSignedUrl(), file);
        } catch (IOException e) {
            throw new RuntimeException("Something went wrong with downloading the attestation pdf", e);
        }
    }

    /**
     * Same steps as the attestation download, with a message that names the confirmation.
     */
    private File downloadFile(final AttestationConfirmation confirmation) {
        assert confirmation != null;

        try {
            File file = FileUtils.createTmpFile(confirmation.getDocument().getFileName(), true);
            return downloadDocument(confirmation.getDocument().getPreSignedUrl(), file);
        } catch (IOException e) {
            throw new RuntimeException("Something went wrong with downloading the confirmation pdf", e);
        }
    }

    /**
     * Creates a new default HTTP client for each download. Try-with-resources closes the stream,
     * the response and the client in reverse order, even when writing fails. The file passed in is
     * returned once the body has been written into it.
     */
    private File downloadDocument(final String uri, final File file) throws IOException {
        try (CloseableHttpClient httpclient = HttpClients.createDefault();
             final CloseableHttpResponse response = httpclient.execute(new HttpGet(uri));
             final OutputStream outputStream = new FileOutputStream(file)) {
            if (response.getCode() < 200 || response.getCode() >= 300 || response.getEntity() == null) {
                throw new IOException("Unexpected response status " + response.getCode() + " while downloading document");
            }
            response.getEntity().writeTo(outputStream);

            return file;
        }
    }

    /**
     * Every diagnosis passed in is sent with createEpisode false, whatever its selected flag. The
     * other diagnose is added at the end, with createEpisode true, only when it is selected. Two
     * diagnoses plus a selected other diagnose give three entries, the last one creating an
     * episode. otherDiagnose must not be null.
     */
    private List<AttestationDiagnosis> mapAttestationEpisodes(final List<Diagnose> diagnoses, final Diagnose otherDiagnose, final FXPatient patient) {
        // Wrapped in an ArrayList because Stream.toList() returns an unmodifiable list and the
        // extra entry may be added below.
        ArrayList<AttestationDiagnosis> attestationDiagnosis = new ArrayList<>(diagnoses.stream()
                .map(diagnose -> {
                    // Null codes become empty Optionals, the reverse of the mapping done when
                    // diagnoses are fetched.
                    ImmutableAttestationDiagnosis.Builder diagnosisBuilder = ImmutableAttestationDiagnosis.builder()
                            .title(diagnose.getTitle())
                            .mainEpisode(diagnose.getMainEpisode())
                            .ibuiCode(Optional.ofNullable(diagnose.getIbuiCode()))
                            .icpc2Code(Optional.ofNullable(diagnose.getIcpc2Code()))
                            .icd10Code(Optional.ofNullable(diagnose.getIcd10Code()))
                            .snomedCode(Optional.ofNullable(diagnose.getSnomedCode()))
                            .createEpisode(false);
                    return diagnosisBuilder.build();
                })
                .toList());
        if (otherDiagnose.isSelected()) {
            attestationDiagnosis.add(ImmutableAttestationDiagnosis.builder()
                    .title(otherDiagnose.getTitle())
                    .mainEpisode(otherDiagnose.getMainEpisode())
                    .ibuiCode(Optional.ofNullable(otherDiagnose.getIbuiCode()))
                    .icpc2Code(Optional.ofNullable(otherDiagnose.getIcpc2Code()))
                    .icd10Code(Optional.ofNullable(otherDiagnose.getIcd10Code()))
                    .snomedCode(Optional.ofNullable(otherDiagnose.getSnomedCode()))
                    .createEpisode(true)
                    .build());
        }
        return attestationDiagnosis;
    }

    /**
     * The print flag becomes the paper flag; the three channels are independent, so any
     * combination, including none, can be sent.
     */
    private PatientConfirmation mapPatientConfirmation(final boolean sendToEbox, final boolean sendToPrint, final boolean sendToHelena) {
        return ImmutablePatientConfirmation
                .builder()
                .sendToEbox(sendToEbox)
                .sendToHelena(sendToHelena)
                .sendToPaper(sendToPrint)
                .build();
    }

    /**
     * Keeps the order of the selected destinations.
     */
    private List<AttestationDestination> mapAttestationDestinations(final List<Destination> selectedDestinations) {
        return selectedDestinations.stream().map(this::mapAttestationDestination).toList();
    }

    /**
     * Copies five fields one for one, including the diagnose inclusion type and the dataset.
     */
    private AttestationDestination mapAttestationDestination(final Destination destination) {
        return ImmutableAttestationDestination.builder()
                .channel(destination.getChannel())
                .name(destination.getName())
                .receiver(destination.getReceiver())
                .diagnoseInclusionType(destination.getDiagnoseInclusionType())
                .dataset(destination.getDataset())
                .build();
    }
}
