/*
 * Provides REST access to patient treatments on top of SubContactItemServiceOnline; the
 * constructor gives that base class the endpoint keys and the item-id placeholder. The class adds
 * three lookups. One finds the most recent treatment matching an enrollment code, one fetches the
 * current state of a given treatment, and one returns a paginated, status-filtered list per
 * patient. Each runs the id visitor over its inputs before building paths from the on-behalf-of
 * user and patient ids. Each passes results through syncAndDetach together with the patient.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedStsRequest;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;

@ContextScoped
public class TreatmentServiceOnline extends SubContactItemServiceOnline<FXTreatment> implements TreatmentService {

	/**
	 * Returned by getListType and getItemType, so generic base-class code can deserialise
	 * FXTreatment values.
	 */
	private static final GenericType<List<FXTreatment>> FXTreatmentListType = new GenericType<>() {};
	private static final GenericType<FXTreatment> FXTreatmentType = new GenericType<>() {};

	/**
	 * Code-system names that getCode compares case-insensitively with the caller's codeType.
	 */
	private static final String MEDIDOC = "medidoc";
	private static final String ICD10 = "icd10";
	private static final String ICPC2 = "icpc2";
	private static final String IBUI = "ibui";

	@Inject
	public TreatmentServiceOnline(Injector injector, SyncAndDetachStrategy<FXTreatment> syncAndDetachStrategy,
			RestClient restClient, LocalContext context, AccessManager accessManager, FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_TREATMENTS, accessManager, fetchIdFromLocalIdVisitor);

		// The base class receives these configuration keys and the placeholder string for the
		// treatment id.
		setIndexURI("rest.endpoint.patient.treatment.index");
		setItemURI("rest.endpoint.patient.treatment");
		setAllURI("rest.endpoint.patient.treatment.all");
		setAllRevisionsURI("rest.endpoint.patient.treatment.allRevisions");
		setSubContactURI("rest.endpoint.patient.treatment.subcontact");
		setFindByIdsURI("rest.endpoint.patient.treatment.findByIds");
		setItemPlaceholder("(treatmentId)");
	}

	@Override
	public FXTreatment findMostRecentByCodes(final FXPatient patient, final String codeType, final EnrollmentCodeToThesaurusCodes enrollmentCode) {
		// The visitor runs over the patient and its nested objects before patient.getId() is read
		// for the path.
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.treatment.mostRecent", context.getOnBehalfof().getId(), patient.getId());

		// The enrollment code chosen by getCode is sent as a query parameter on a GET.
		Response response = restClient.resource().path(wsPath).queryParam("enrollmentCode", getCode(codeType, enrollmentCode))
				.request(restClient.getDefaultMediaType())
				.get();
		checkPostOK(response);

		// A 204 No Content answer means no matching treatment, and null is returned, so callers
		// must handle null.
		if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.NO_CONTENT) {
			return null;
		}

		return syncAndDetach(response.readEntity(getItemType()), patient);
	}

	@Override
	public FXTreatment findCurrent(final FXPatient patient, final FXTreatment treatment) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// Both objects are visited because both ids go into the path.
		treatment.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.treatment.current", context.getOnBehalfof().getId(), patient.getId(), treatment.getId());
		assert wsPath != null;

		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		FXTreatment itemResponse = response.readEntity(getItemType());
		return syncAndDetach(itemResponse, patient);
	}

	@Override
	public List<FXTreatment> findByPatient(final FXPatient patient, final StatusType status, final PaginatedStsRequest paginatedRequest) {
		// Without read access, an empty list is returned and no request is made, so an empty
		// result can mean either no treatments or no access.
		if (!accessManager.hasAccess(getReadAccessAttributes())) {
			return Collections.emptyList();
		}

		patient.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.treatment.allPaginated", context.getOnBehalfof().getId(), patient.getId());
		assert wsPath != null;

		// Status filters through a query parameter, while paging travels in the POST body.
		Response response = restClient.resource().path(wsPath).queryParam("status", status)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
		checkGetOK(response);

		List<FXTreatment> treatments = response.readEntity(getListType());
		return syncAndDetach(treatments, patient);
	}


	@Override
	protected GenericType<List<FXTreatment>> getListType() {
		return FXTreatmentListType;
	}

	@Override
	protected GenericType<FXTreatment> getItemType() {
		return FXTreatmentType;
	}

	@Override
	protected GenericEntity<List<FXTreatment>> getListGenericEntity(List<FXTreatment> items) {
		// An anonymous GenericEntity subclass keeps the List<FXTreatment> type, so the list body
		// can be written with its element type.
		return new GenericEntity<List<FXTreatment>>(items) {};
	}

	/**
	 * Picks the code matching codeType, ignoring case. With codeType "ICPC2" and an icpc2 value
	 * present, that value is returned. If the matching field is null, no later branch matches
	 * either, and the method falls back to an empty string, as it does for a null code.
	 */
	private String getCode(final String codeType, final EnrollmentCodeToThesaurusCodes code) {
		String returnValue = "";

		if (code != null) {
			if (IBUI.equalsIgnoreCase(codeType) && code.getIbui() != null) {
				returnValue = code.getIbui();
			} else if (ICPC2.equalsIgnoreCase(codeType) && code.getIcpc2() != null) {
				returnValue = code.getIcpc2();
			} else if (ICD10.equalsIgnoreCase(codeType) && code.getIcd10() != null) {
				returnValue = code.getIcd10();
			} else if (MEDIDOC.equalsIgnoreCase(codeType) && code.getMedidoc() != null) {
				returnValue = code.getMedidoc();
			}
		}

		return returnValue;
	}

}
