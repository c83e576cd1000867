/*
 * Serves a patient's comorbidity records through the generic sub-contact item service, configured
 * here with the comorbidity endpoint keys and an item placeholder. On top of the inherited
 * operations, it fetches a summary per document type. Every entity that passes through
 * processAfterDetach is stamped with the COMORBIDITY risk type. The GenericType constants and the
 * anonymous GenericEntity give the base class the runtime list and item types it needs to read and
 * send bodies.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.CoMorbidityService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class CoMorbidityServiceOnline extends SubContactItemServiceOnline<FXCoMorbidity> implements CoMorbidityService {

	private static final GenericType<List<FXCoMorbidity>> FXCoMorbidityListType = new GenericType<>() {
	};
	private static final GenericType<FXCoMorbidity>       FXCoMorbidityType     = new GenericType<>() {
	};

	@Inject
	public CoMorbidityServiceOnline(
		final Injector injector,
		final SyncAndDetachStrategy<FXCoMorbidity> syncAndDetachStrategy,
		final RestClient restClient,
		final LocalContext context,
		final AccessManager accessManager,
		final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CONTRA_INDICATION, accessManager, fetchIdFromLocalIdVisitor);
		setItemURI("rest.endpoint.patient.comorbidity");
		setIndexURI("rest.endpoint.patient.comorbidity.index");
		setAllURI("rest.endpoint.patient.comorbidity.all");
		setAllRevisionsURI("rest.endpoint.patient.comorbidity.allRevisions");
		setSubContactURI("rest.endpoint.patient.comorbidity.subcontact");
		setFindByIdsURI("rest.endpoint.patient.comorbidity.findByIds");
		// The placeholder is the marker for the item id, matching the naming style of the other
		// sub-contact services.
		setItemPlaceholder("(comorbidityId)");
	}

	@Override
	public List<FXCoMorbidity> getComorbiditiesSummary(final FXPatient patient, final DocumentType documentType) {
		// Runs the id-fetching visitor over the patient and its nested objects before
		// patient.getId() is read for the path.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// The path is filled, in this order, with the on-behalf-of id, the patient id and the
		// document type's enum name.
		String wsPath = Configuration.getPropertyWithContext(
			"rest.endpoint.patient.comorbidity.summary",
			context.getOnBehalfof().getId(),
			patient.getId(),
			documentType.name());
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		// The list is read with the type from getListType() and synced against the given patient
		// before it is returned.
		return syncAndDetach(response.readEntity(getListType()), patient);
	}

	@Override
	public FXCoMorbidity processAfterDetach(final FXCoMorbidity entity) {
		// Base processing runs first and the type is set afterwards, so the returned entity always
		// carries RiskType.COMORBIDITY, whatever type it had before.
		FXCoMorbidity processedEntity = super.processAfterDetach(entity);
		processedEntity.setType(RiskType.COMORBIDITY);
		return processedEntity;
	}

	@Override
	protected GenericType<List<FXCoMorbidity>> getListType() {
		return FXCoMorbidityListType;
	}

	@Override
	protected GenericType<FXCoMorbidity> getItemType() {
		return FXCoMorbidityType;
	}

	@Override
	protected GenericEntity<List<FXCoMorbidity>> getListGenericEntity(final List<FXCoMorbidity> items) {
		// The anonymous subclass captures List<FXCoMorbidity>, so the element type survives
		// erasure when the list is sent as a request body.
		return new GenericEntity<>(items) {
		};
	}

}
