/*
 * Creates, updates, deletes and looks up prescription templates through REST calls. Every write
 * follows the same order: log through CRUDLogger, call buildLinkIDs, send the request, check the
 * status, then read the server's copy back. That copy goes through syncAndDetach, which runs the
 * processBeforeSync overrides below before the data is returned. Those overrides prefetch the
 * author users and copy lookup ids into their id fields. Deletes drop the local copy through
 * syncAndDetachStrategy, and only after the server has confirmed the delete. The medication code
 * lookup returns a data wrapper whose templates are partly synced and then re-linked.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.service.impl.VersionableEntityServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.emr.dto.javafx.FXTemplate;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * PrescriptionTemplate service (online, REST)
 * Implements finder of prescription template
 */
@ContextScoped
public class PrescriptionTemplateServiceOnline extends VersionableEntityServiceBase<FXPrescriptionTemplate> implements PrescriptionTemplateService {

	/**
	 * The anonymous subclass keeps the generic type at runtime, so readEntity can deserialize into
	 * FXPrescriptionTemplate.
	 */
	private static final GenericType<FXPrescriptionTemplate> FXPrescriptionTemplateType = new GenericType<FXPrescriptionTemplate>() {
	};
	private static final GenericType<List<FXPrescriptionTemplate>> FXPrescriptionTemplateListType = new GenericType<List<FXPrescriptionTemplate>>() {
	};
	/** REST Client */
	protected final RestClient restClient;
	protected final LocalStorageStrategy localStorageStrategy;

	@Inject
	public PrescriptionTemplateServiceOnline(final Injector injector,
			final SyncAndDetachStrategy<FXPrescriptionTemplate> syncAndDetachStrategy, final RestClient restClient,
			final LocalStorageStrategy localStorageStrategy) {
		// The base class receives the sync strategy, and delete and deleteAll later use that
		// inherited field to remove local copies.
		super(injector, syncAndDetachStrategy);
		this.restClient = restClient;
		this.localStorageStrategy = localStorageStrategy;
	}

	/**
	 * 	Create prescription template online
	 *	@param prescriptionTemplate to create
	 *	@return persisted template 
	 */
	@Override
	public FXPrescriptionTemplate create(final FXPrescriptionTemplate prescriptionTemplate) {
		CRUDLogger.getInstance().logCreate(this, prescriptionTemplate);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate.index");
		// This runs before serialization, so the posted body carries whatever link ids it derives.
		prescriptionTemplate.buildLinkIDs();
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(prescriptionTemplate, restClient.getDefaultMediaType()));
		// The response body is read only after this status check has run.
		checkCreateOK(response);
		// Get updated template
		final FXPrescriptionTemplate templateResponse = response.readEntity(FXPrescriptionTemplateType);

		// The result is the synced server copy, not the argument, so callers must go on with the
		// returned object.
		return syncAndDetach(templateResponse);
	}

	/**
	 * 	Update prescription template online
	 *	@param template to update
	 *	@return updated template
	 */
	@Override
	public FXPrescriptionTemplate update(final FXPrescriptionTemplate template) {
		CRUDLogger.getInstance().logUpdate(this, template);
		
		template.buildLinkIDs();
		
		// The update path is built from the id alone, while delete also puts the version in its
		// path.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate",
				template.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.put(Entity.entity(template, restClient.getDefaultMediaType()));
		checkPutOK(response);
		// Get updated template
		final FXPrescriptionTemplate templateResponse = response.readEntity(FXPrescriptionTemplateType);

		return syncAndDetach(templateResponse);

	}

	/**
	 * 	Delete prescription template online
	 *	@param template to delete
	 *	@return null!
	 */
	@Override
	public FXPrescriptionTemplate delete(final FXPrescriptionTemplate template) {
		CRUDLogger.getInstance().logDelete(this, template);
		
		// The path carries both the id and the version of the template being deleted.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate.version",
				template.getId(), template.getVersion());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();
		checkDeleteOK(response);
		response.close();

		// The local copy goes only after checkDeleteOK, so a rejected delete leaves it in place;
		// the method always returns null.
		syncAndDetachStrategy.remove(template); // Remove local copy
		return null;
	}

	/**
	 * find prescription template by id
	 *	@param id
	 *	@return template
	 */
	@Override
	public FXPrescriptionTemplate findById(final long id) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate", id);
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return syncAndDetach(response.readEntity(FXPrescriptionTemplateType));
	}

	/**
	 * 	Find all prescription templates 
	 *	@param language 
	 *	@param paginatedRequest
	 *	@return all templates
	 */
	@Override
	public List<FXPrescriptionTemplate> findAll(final Language language, final PaginatedRequest paginatedRequest) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate.all");
		// A POST is used here because the paging request travels in the body, and the language
		// goes as a query parameter.
		final Response response = restClient.resource().path(wsPath)
				.queryParam("language", language)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final List<FXPrescriptionTemplate> list = response.readEntity(FXPrescriptionTemplateListType);
		return syncAndDetach(list);
	}

	/**
	 * 	Find prescription templates by code type 
	 *	@param medicationTemplateCodeType type of medication code
	 *	@param medicationCode medication code
	 *	@param language of user
	 *	@param patient the patient used as context
	 *	@return template data
	 */
	@Override
	public FXPrescriptionTemplateData findByMedicationCode(final MedicationTemplateCodeType medicationTemplateCodeType,
			final String medicationCode, final Language language, final FXPatient patient) {
		// The path is built from the patient's id, so patient must not be null.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate.find.medicationCode", 
				patient.getId());

		final Response response = restClient.resource().path(wsPath)
				.queryParam("medicationTemplateCodeType", medicationTemplateCodeType.name())
				.queryParam("medicationCode", medicationCode)
				.queryParam("language", language)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		// The wrapper itself is not synced; only the templates inside it are handled below.
		final FXPrescriptionTemplateData templateData = response.readEntity(FXPrescriptionTemplateData.class);

		// Sync retrieved entities.
		syncAndDetach(templateData.getTemplates().stream()
				.filter(template -> template.getType() == null || !template.isSam2()).map(FXOnlinePrescriptionTemplate::getPrescriptionTemplate).toList());

		// Link entries to their parent posology after sync and detach of templates.
		templateData.getTemplates().stream().map(FXOnlinePrescriptionTemplate::getPrescriptionTemplate)
				.map(FXPrescriptionTemplate::getPosology).filter(Objects::nonNull).forEach(
						posology -> posology.getEntries().forEach(entry -> entry.setPosologyTemplate(posology)));

		return templateData;
	}

	/**
	 *	Delete all online 
	 *	@param prescriptionTemplates 
	 */
	@Override
	public void deleteAll(final List<FXPrescriptionTemplate> prescriptionTemplates) {

		CRUDLogger.getInstance().logDeleteAll(this, prescriptionTemplates);
		
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.prescriptionTemplate.deleteAll");
		// The ids keep the list order, and duplicates are sent as they are.
		final List<Long> ids = prescriptionTemplates.stream().map(FXAbstractEntity::getId).collect(Collectors.toList());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(new JaxbList(ids), restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
		// The local copies are removed only after the server has accepted the bulk delete.
		syncAndDetachStrategy.remove(prescriptionTemplates);
	}

	@Override
	public List<FXPrescriptionTemplate> processBeforeSync(final List<FXPrescriptionTemplate> entities) {
		// This is the batch variant. The author ids are gathered into a Set, so three templates by
		// the same author give one id and one prefetchUsers call. The ids are read from the input
		// entities rather than from the processed list.
		final List<FXPrescriptionTemplate> processedEntities = super.processBeforeSync(entities);
		final Set<Long> userIds = All.of(entities).map(FXTemplate::getAuthorID);
		// When the set is empty, no prefetch call is made.
		if (!userIds.isEmpty()) {
			prefetchUsers(userIds);
		}
		processedEntities.forEach(this::processLookupIds);
		return processedEntities;
	}

	@Override
	protected FXPrescriptionTemplate processBeforeSync(final FXPrescriptionTemplate entity) {
		final FXPrescriptionTemplate prescriptionTemplate = super.processBeforeSync(entity);
		// This is the single-entity variant, and it prefetches the one author directly.
		prefetchUser(entity.getAuthorID());
		processLookupIds(prescriptionTemplate);
		return prescriptionTemplate;
	}

	/**
	 * Copies the id of each lookup object into its plain id field. A route with id 5 sets the
	 * route id to 5, and a missing route sets it to null, so an outdated id is cleared. Each
	 * posology entry's administration unit is handled the same way.
	 */
	protected void processLookupIds(final FXPrescriptionTemplate prescriptionTemplate) {
		final AdministrationRoute administrationRoute = prescriptionTemplate.getAdministrationRoute();
		prescriptionTemplate.setAdministrationRouteId(administrationRoute != null ? administrationRoute.getId() : null);
		final FXPosologyTemplate posology = prescriptionTemplate.getPosology();
		if (posology != null) {
			for (final FXCodedPosologyEntryTemplate entryTemplate : posology.getEntries()) {
				final AdministrationUnit administrationUnit = entryTemplate.getAdministrationUnit();
				entryTemplate.setAdministrationUnitId(administrationUnit != null ? administrationUnit.getId() : null);
			}
		}
	}

}
