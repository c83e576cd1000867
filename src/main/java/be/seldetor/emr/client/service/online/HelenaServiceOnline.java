/*
 * Talks to the Helena REST endpoints on behalf of the current practitioner. Each public method
 * builds a request object and stamps it with a session key from HelenaSessionKeyProvider. It then
 * resolves the endpoint path from configuration using the on-behalf-of id, plus the patient id for
 * patient-scoped calls, and sends the request through RestClient. The typed response is read only
 * after checkPostOK or checkPutOK has run. Methods that push data for a patient first reject a
 * blank Helena id through verifyHelenaId. The letter, lab result and sick-leave paths then stamp a
 * Helena date on the local object and save it through services taken from the injector at call
 * time, and only after the status check returns.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.builder.helena.HelenaDocumentRequestBuilder;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.mapper.helena.HelenaDocumentMapper;
import be.seldetor.emr.client.provider.helena.HelenaSessionKeyProvider;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.dto.helena.request.HelenaApplicationLinkRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaDocumentRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaExportPatientRecordsRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaMedicationRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaOnPatientOpenStatusRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaPatientIdRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaPatientStatusRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaPrescription;
import be.seldetor.emr.common.dto.helena.request.HelenaPrescriptionRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaRegistrationFinishedRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaRegistrationLinkRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaSumehrRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaVaccinationRequest;
import be.seldetor.emr.common.dto.helena.request.HelenaVideoConsultLinkRequest;
import be.seldetor.emr.common.dto.helena.response.HelenaApplicationLinkResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaOptOutStatusResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaPatientIdResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaPatientStatusResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaRegistrationFinishedResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaRegistrationLinkResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaShowPopupResponse;
import be.seldetor.emr.common.dto.helena.response.HelenaVideoConsultLinkResponse;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

@ContextScoped
public class HelenaServiceOnline extends ServiceBase implements HelenaService {

	/**
	 * Serves as a service locator. PrescriptionService, SickLeaveService, LabResultService and
	 * LabResultEntryService are fetched from it inside the methods that need them rather than
	 * passed to the constructor.
	 */
	private final Injector injector;
	/**
	 * Supplies the on-behalf-of id that every endpoint path is resolved with. It also holds the
	 * per-patient Helena id that getPatientStatus and getVideoConsultLink read.
	 */
	private final LocalContext context;
	private final RestClient restClient;
	private final PDFCreationService pdfCreationService;
	private final HelenaDocumentMapper helenaDocumentMapper;
	/**
	 * Asked for a session key each time a request is built; this class keeps no key of its own.
	 */
	private final HelenaSessionKeyProvider helenaSessionKeyProvider;
	private final HelenaDocumentRequestBuilder helenaDocumentRequestBuilder;

	@Inject
	public HelenaServiceOnline(final Injector injector,
			final LocalContext context,
			final RestClient restClient,
			final PDFCreationService pdfCreationService,
			final HelenaDocumentMapper helenaDocumentMapper,
			final HelenaSessionKeyProvider helenaSessionKeyProvider,
			final HelenaDocumentRequestBuilder helenaDocumentRequestBuilder) {
		this.injector = injector;
		this.context = context;
		this.restClient = restClient;
		this.pdfCreationService = pdfCreationService;
		this.helenaDocumentMapper = helenaDocumentMapper;
		this.helenaSessionKeyProvider = helenaSessionKeyProvider;
		this.helenaDocumentRequestBuilder = helenaDocumentRequestBuilder;
	}

	/**
	 * Asks the server for the patient's Helena id by INSS instead of reading the value held in the
	 * context. It returns null when readEntity yields no entity.
	 */
	@Override
	public String getHelenaId(final FXPatient patient) {
		FXPerson person = patient.getPerson();
		HelenaPatientIdRequest request = new HelenaPatientIdRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setInss(person.getInss());

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.patientId",
				this.context.getOnBehalfof().getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);

		HelenaPatientIdResponse helenaResponse = response.readEntity(HelenaPatientIdResponse.class);
		return helenaResponse != null ? helenaResponse.getPatientId() : null;
	}

	@Override
	public HelenaStatus getPatientStatus(final FXPatient patient) {
		// Uses the Helena id cached in the context for this patient, not a server lookup as in
		// getHelenaId.
		String helenaId = this.context.getHelenaIdFor(patient);

		// Validate.notEmpty throws NullPointerException for null and IllegalArgumentException for
		// an empty string. Unlike verifyHelenaId, it lets a whitespace-only id such as "  "
		// through to the server.
		Validate.notEmpty(helenaId, "Missing helena id");

		HelenaPatientStatusRequest request = new HelenaPatientStatusRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setPatientId(helenaId);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.status",
				this.context.getOnBehalfof().getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);

		HelenaPatientStatusResponse helenaPatientStatusResponse = response.readEntity(HelenaPatientStatusResponse.class);
		return helenaPatientStatusResponse.getStatus();
	}

	@Override
	public String retrieveRegistrationLink(final FXPatient patient) {
		FXPerson person = patient.getPerson();
		// The latest domicile address may be absent. Email and cell phone are then left unset,
		// while name, language and birth date are still sent.
		FXAddress address = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());

		HelenaRegistrationLinkRequest request = new HelenaRegistrationLinkRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setInss(person.getInss());
		request.setFirstName(person.getFirstName());
		request.setLastName(person.getLastName());

		if (address != null) {
			request.setEmail(address.getEmail());
			request.setCellPhoneNumber(address.getCellPhoneNumber());
		}

		request.setLanguage(person.getLanguage());
		// The birth date travels as a string with pattern yyyy-MM-dd: four-digit year, then
		// two-digit month and two-digit day.
		request.setBirthDate(DateTimeUtils.formatDate(person.getBirthDate(), "yyyy-MM-dd"));

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.registrationLink",
				this.context.getOnBehalfof().getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);

		HelenaRegistrationLinkResponse helenaResponse = response.readEntity(HelenaRegistrationLinkResponse.class);
		return helenaResponse != null ? helenaResponse.getRegistrationLink() : null;
	}

	@Override
	public Boolean showHelenaOnPatientOpenPopup() {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.optout",
				this.context.getOnBehalfof().getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.get();
		checkPostOK(response);

		HelenaOptOutStatusResponse helenaResponse = response.readEntity(HelenaOptOutStatusResponse.class);
		return helenaResponse != null ? !helenaResponse.getStatus() : Boolean.FALSE;
	}

	@Override
	public void setHelenaOnPatientOpen(final Boolean helenaOnPatientOpen) {
		HelenaOnPatientOpenStatusRequest request = new HelenaOnPatientOpenStatusRequest();
		request.setStatus(helenaOnPatientOpen);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.onPatientOpen",
				this.context.getOnBehalfof().getId());
		// The try-with-resources closes the response once the PUT status has been checked; no body
		// is read.
		try (Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.put(Entity.entity(request, restClient.getDefaultMediaType()))) {
			checkPutOK(response);
		}
	}

	@Override
	public HelenaRegistrationFinishedResponse retrievePatientData(final FXPatient patient) {
		FXPerson person = patient.getPerson();

		HelenaRegistrationFinishedRequest request = new HelenaRegistrationFinishedRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setInss(person.getInss());

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.registrationFinished",
				this.context.getOnBehalfof().getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);

		return response.readEntity(HelenaRegistrationFinishedResponse.class);
	}

	@Override
	public List<FXPrescription> sendPrescriptions(final List<FXPrescription> prescriptions, final FXPatient patient, final String helenaId)
			throws Exception {
		// The id check runs first, so a patient without Helena fails before any PDF is generated
		// or any request is sent.
		verifyHelenaId(helenaId);

		HelenaPrescriptionRequest request = new HelenaPrescriptionRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setPatientId(helenaId);

		// Filled in input order, one HelenaPrescription per FXPrescription, each carrying the
		// local prescription id.
		List<HelenaPrescription> helenaPrescriptions = new ArrayList<>();
		for (FXPrescription prescription : prescriptions) {
			HelenaPrescription helenaPrescription = new HelenaPrescription();
			helenaPrescription.setPrescriptionId(prescription.getId());
			helenaPrescriptions.add(helenaPrescription);

			// Only prescriptions without a recipe id get a PDF attached, and each one gets its own
			// PDF file. Two blank-recipe prescriptions in a list of three mean two
			// createPrescriptions calls; the third is sent by id alone.
			if (StringUtils.isBlank(prescription.getRecipeId())) {
				File file = this.pdfCreationService.createPrescriptions(Collections.singletonList(prescription));
				helenaPrescription.setPdf(FileUtils.readFileToByteArray(file));
			}
		}

		request.setPrescriptions(helenaPrescriptions);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.prescriptions",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();

		// After the post, the prescriptions are reloaded through PrescriptionService.findByIds
		// using the ids of the input list. That result, not the input objects, is returned.
		PrescriptionService prescriptionService = this.injector.getInstance(PrescriptionService.class);
		return prescriptionService.findByIds(patient, prescriptions.stream().map(p -> p.getId()).collect(Collectors.toList()));
	}

	@Override
	public FXLetter sendDocument(final FXLetter letter, final FXPatient patient, final String helenaId) throws Exception {
		// Delegates with a null title, which leaves the title choice to helenaDocumentMapper.
		return this.sendDocument(letter, patient, null, helenaId);
	}

	@Override
	public FXLetter sendDocument(final FXLetter letter, final FXPatient patient, final String documentHelenaTitle, final String helenaId)
			throws Exception {
		verifyHelenaId(helenaId);

		HelenaDocumentRequest request = new HelenaDocumentRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setPatientId(helenaId);

		request.setHelenaDocument(this.helenaDocumentMapper.mapToHelenaDocument(letter, documentHelenaTitle));

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.document",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();

		// The Helena date and the SENT review state are set only after the status check returns.
		// saveLetter then persists the letter, and its result is returned instead of the argument.
		letter.setHelenaDate(new Date());
		letter.setReviewState(LetterStatusOUTType.SENT);

		return FXLetterUtility.saveLetter(letter, this.injector);
	}

	@Override
	public void uploadMedications(final FXPatient patient, final List<Long> medicationIds, final byte[] pdf, final String externalVersion,
			final String helenaId) {
		verifyHelenaId(helenaId);

		// Medication ids, PDF bytes and external version are forwarded unchanged. Nothing local is
		// updated or returned after the post.
		HelenaMedicationRequest request = new HelenaMedicationRequest();
		request.setPatientId(helenaId);
		request.setMedicationIds(medicationIds);
		request.setPdf(pdf);
		request.setExternalVersion(externalVersion);
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.medications",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

	@Override
	public void uploadVaccinations(final FXPatient patient, final List<Long> vaccinationIds, final byte[] pdf, final String helenaId) {
		verifyHelenaId(helenaId);

		// Same shape as the medication upload, without an external version; nothing is updated
		// locally afterwards.
		HelenaVaccinationRequest request = new HelenaVaccinationRequest();
		request.setPatientId(helenaId);
		request.setVaccinationIds(vaccinationIds);
		request.setPdf(pdf);
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.vaccinations",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

	@Override
	public FXLabResult sendLabResult(final FXLabResult labResult, final List<FXLabResultEntry> labResultEntries, final FXPatient patient,
			final String helenaId) throws Exception {
		verifyHelenaId(helenaId);

		HelenaDocumentRequest request = new HelenaDocumentRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setPatientId(helenaId);
		// Lab results go to the same document endpoint as letters and sick leaves. The mapper here
		// also receives the entries and the patient.
		request.setHelenaDocument(this.helenaDocumentMapper.mapToHelenaDocument(labResult, labResultEntries, patient));

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.document",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();

		// The Helena date is set on the in-memory lab result before updateLabResult persists it,
		// so the stored record carries the send time.
		labResult.setHelenaDate(new Date());

		return updateLabResult(labResult, labResultEntries, patient);
	}

	@Override
	public FXSickLeave sendSickLeave(final FXSickLeave sickLeave, final FXPatient patient, final String helenaId) throws Exception {
		// Unlike the other senders, this method does not call verifyHelenaId itself. helenaId is
		// passed only to the request builder, which produces the whole request object.
		HelenaDocumentRequest request = this.helenaDocumentRequestBuilder.createHelenaDocumentRequest(sickLeave, helenaId);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.document",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();

		sickLeave.setHelenaDate(new Date());

		// Persisted through SickLeaveService.update, whose result is returned in place of the
		// argument.
		return this.injector.getInstance(SickLeaveService.class).update(sickLeave);
	}

	@Override
	public void sendSumehr(final FXExportPatientRecordsRequest exportRequest, final FXPatient patient, final String helenaId) {
		verifyHelenaId(helenaId);

		HelenaSumehrRequest request = new HelenaSumehrRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setPatientId(helenaId);
		// The export selection is copied field by field into the Helena DTO by convert.
		request.setExportRequest(convert(exportRequest));

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.sumehr",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

	@Override
	public String getVideoConsultLink(final FXPatient patient) {
		String helenaId = this.context.getHelenaIdFor(patient);

		HelenaVideoConsultLinkRequest request = new HelenaVideoConsultLinkRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		// A missing Helena id does not fail here. A blank id (null, empty or whitespace) is
		// normalised to null, so the request carries no patient id, and only the local patient id
		// goes into the endpoint path.
		request.setPatientId(StringUtils.isBlank(helenaId) ? null : helenaId);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.videoConsultLink",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);

		HelenaVideoConsultLinkResponse helenaVideoConsultLinkResponse = response.readEntity(HelenaVideoConsultLinkResponse.class);
		return helenaVideoConsultLinkResponse.getUrl();
	}

	@Override
	public String retrieveApplicationLink(final FXPatient patient, final String helenaId, final String reference) {
		// The reference is forwarded unchanged. A null entity in the response yields a null link.
		verifyHelenaId(helenaId);

		HelenaApplicationLinkRequest request = new HelenaApplicationLinkRequest();
		request.setSessionKey(this.helenaSessionKeyProvider.getHelenaSessionKey());
		request.setPatientId(helenaId);
		request.setReference(reference);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.applicationLink",
				this.context.getOnBehalfof().getId(), patient.getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);

		HelenaApplicationLinkResponse helenaResponse = response.readEntity(HelenaApplicationLinkResponse.class);
		return helenaResponse != null ? helenaResponse.getApplicationLink() : null;
	}

	@Override
	public boolean showHelenaPopup() {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.showPopup",
				this.context.getOnBehalfof().getId());
		Response response = this.restClient.resource()
				.path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.get();
		checkPostOK(response);

		HelenaShowPopupResponse helenaResponse = response.readEntity(HelenaShowPopupResponse.class);
		// A null entity yields false. Otherwise the status is returned as is, whereas
		// showHelenaOnPatientOpenPopup inverts its status.
		return helenaResponse != null ? helenaResponse.getStatus() : Boolean.FALSE;
	}

	/**
	 * Blank covers null, empty and whitespace-only strings, so "" and "  " both raise
	 * HelenaException before any request is built.
	 */
	private void verifyHelenaId(final String helenaId) {
		if (StringUtils.isBlank(helenaId)) {
			throw new HelenaException("Unable to complete request. Helena is not enabled for the patient.");
		}
	}

	/**
	 * Copies each export selection one to one. The argument is dereferenced at once, so a null
	 * export request fails here. Treatment ids are read with getTreatmentIds and written with
	 * setTreatmentsIds.
	 */
	private HelenaExportPatientRecordsRequest convert(final FXExportPatientRecordsRequest request) {
		HelenaExportPatientRecordsRequest result = new HelenaExportPatientRecordsRequest();
		result.setPatientExportType(request.getPatientExportType());
		result.setFullExport(request.getFullExport());
		result.setEpisodeIds(request.getEpisodeIds());
		result.setOtherContraIndicationIds(request.getOtherContraIndicationIds());
		result.setMedicalIntoleranceIds(request.getMedicalIntoleranceIds());
		result.setComorbidityIds(request.getComorbidityIds());
		result.setRiskInformationIds(request.getRiskInformationIds());
		result.setEthicalNoteIds(request.getEthicalNoteIds());
		result.setVaccinationIds(request.getVaccinationIds());
		result.setContactPersonIds(request.getContactPersonIds());
		result.setMedicationEntryIds(request.getMedicationEntryIds());
		result.setGmdIds(request.getGmdIds());
		result.setFamilyHistoryIds(request.getFamilyHistoryIds());
		result.setParameterGroupEntryIds(request.getParameterGroupEntryIds());
		result.setTreatmentsIds(request.getTreatmentIds());
		result.setAdditionalInformation(request.getAdditionalInformation());
		result.setExportIsComplete(request.getExportIsComplete());

		return result;
	}

	/**
	 * The order matters. The lab result is updated first, and every entry is repointed to the
	 * returned instance before the entries are saved, so they reference the persisted lab result
	 * rather than the argument.
	 */
	private FXLabResult updateLabResult(final FXLabResult labResult, final List<FXLabResultEntry> labResultEntries, final FXPatient patient) {
		FXLabResult updatedLabResult = this.injector.getInstance(LabResultService.class).update(labResult);
		labResultEntries.forEach(entry -> entry.setLabResult(updatedLabResult));
		this.injector.getInstance(LabResultEntryService.class).update(patient, labResultEntries);
		return updatedLabResult;
	}
}
