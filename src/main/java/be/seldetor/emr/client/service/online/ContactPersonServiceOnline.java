/*
 * Fetches a patient's contact persons, including GMR holders and care-team members, from REST
 * endpoints and converts them between their wire form and their UI form. Each finder first runs
 * the id visitor over its inputs so that server ids are filled in from local ids. It then resolves
 * a configured path with the on-behalf-of id and the patient id, sends a GET or POST, checks the
 * status and reads a typed list or item. The result goes to the inherited syncAndDetach together
 * with the patient. The processBefore and processAfter hooks turn speciality and relation objects
 * into ids and codes and back again.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.dao.lookup.SpecialityDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.SearchCareTeamRequest;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Contact-person service for the MEDICAL_CONTACT_PERSON module domain, with one instance per
 * context scope.
 */
@ContextScoped
public class ContactPersonServiceOnline
    extends SubContactItemServiceOnline<FXContactPerson> implements ContactPersonService {

  /**
   * The anonymous subclass keeps the element type at runtime so JAX-RS can read the response as
   * List<FXContactPerson>. The instance is shared and returned by getListType.
   */
  private static final GenericType<List<FXContactPerson>> FXContactPersonListType =
      new GenericType<List<FXContactPerson>>() {};

  /**
   * Runtime type token for single-item responses, returned by getItemType.
   */
  private static final GenericType<FXContactPerson> FXContactPersonType =
      new GenericType<FXContactPerson>() {};

  /**
   * Read permission on the MEDICAL_GMR domain. Both GMR finders check it before doing any network
   * work.
   */
  protected final AccessAttributes GMR_READ_ACCESS_ATTRIBUTES =
      new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
          .crudTypes(CRUDType.READ).build();

  protected final LookupService lookupService;
  protected final PersonService personService;
  protected final SpecialityDao specialityDao;

  /**
   * The superclass receives the REST client, context, access manager and id visitor. This class
   * keeps the lookup, person and speciality collaborators for converting codes and ids.
   */
  @Inject
  public ContactPersonServiceOnline(final Injector injector,
      final SyncAndDetachStrategy<FXContactPerson> syncAndDetachStrategy,
      final RestClient restClient, final LocalContext context,
      final LookupService lookupService, final PersonService personService,
      final SpecialityDao specialityDao, final AccessManager accessManager,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    super(injector, syncAndDetachStrategy, restClient, context,
        ModuleDomainEnum.MEDICAL_CONTACT_PERSON, accessManager, fetchIdFromLocalIdVisitor);

    this.lookupService = lookupService;
    this.personService = personService;
    this.specialityDao = specialityDao;

    // These setters receive configuration keys, not literal paths. The keys are resolved later
    // through Configuration.getPropertyWithContext, as findByTherapeuticLinkType does with
    // getIndexURI().
    setIndexURI("rest.endpoint.patient.contactperson.index");
    setItemURI("rest.endpoint.patient.contactperson");
    setAllURI("rest.endpoint.patient.contactperson.all");
    setAllRevisionsURI("rest.endpoint.patient.contactperson.allRevisions");
    setSubContactURI("rest.endpoint.patient.contactperson.subcontact");
    setFindByIdsURI("rest.endpoint.patient.contactperson.findByIds");
    // Placeholder text for the contact-person id, handed to the superclass with the item key.
    setItemPlaceholder("(contactPersonId)");
  }

  /**
   * Searches a patient's contact persons by INSS. It returns null, not an empty list, when the
   * server answers 204.
   */
  @Override
  public List<FXContactPerson> findByINSS(final FXPatient patient, final String inss) {
    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    // The path template is filled with the on-behalf-of id and the patient id. The patient id may
    // exist only after the visitor call above, so that call must come first.
    String wsPath = Configuration.getPropertyWithContext(
        "rest.endpoint.patient.contactperson.find.inss", context.getOnBehalfof().getId(),
        patient.getId());
    final Response response = restClient.resource().path(wsPath).queryParam("inss", inss)
        .request(restClient.getDefaultMediaType()).get();
    // The 204 case is handled before checkGetOK, so callers must treat null as meaning no match.
    if (Response.Status.fromStatusCode(response.getStatus())
        .equals(Response.Status.NO_CONTENT)) {
      return null;
    }
    checkGetOK(response);
    final List<FXContactPerson> contactPersons = response.readEntity(getListType());
    return syncAndDetach(contactPersons, patient);
  }

  /**
   * Works like findByINSS but sends the value as the nihii query parameter to its own endpoint.
   */
  @Override
  public List<FXContactPerson> findByNIHII(final FXPatient patient, final String nihii) {
    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext(
        "rest.endpoint.patient.contactperson.find.nihii", context.getOnBehalfof().getId(),
        patient.getId());
    final Response response =
        restClient.resource().path(wsPath).queryParam("nihii", nihii)
            .request(restClient.getDefaultMediaType()).get();
    if (Response.Status.fromStatusCode(response.getStatus())
        .equals(Response.Status.NO_CONTENT)) {
      return null;
    }
    checkGetOK(response);
    final List<FXContactPerson> contactPersons = response.readEntity(getListType());
    return syncAndDetach(contactPersons, patient);
  }

  /**
   * Looks up foreign contact persons by first and last name, both sent as query parameters. A 204
   * answer yields null.
   */
  @Override
  public List<FXContactPerson> findForeignerByName(final FXPatient patient,
      final String firstName, final String lastName) {
    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext(
        "rest.endpoint.patient.contactperson.foreigners.find", context.getOnBehalfof().getId(),
        patient.getId());
    final Response response =
        restClient.resource().path(wsPath).queryParam("firstName", firstName)
            .queryParam("lastName", lastName).request(restClient.getDefaultMediaType()).get();
    if (Response.Status.fromStatusCode(response.getStatus())
        .equals(Response.Status.NO_CONTENT)) {
      return null;
    }
    checkGetOK(response);
    final List<FXContactPerson> contactPersons = response.readEntity(getListType());
    return syncAndDetach(contactPersons, patient);
  }

  /**
   * Uses the index key set in the constructor and sends the link type's literal as the filter. A
   * null therapeuticLinkType fails at getLiteral().
   */
  @Override
  public List<FXContactPerson> findByTherapeuticLinkType(final FXPatient patient,
      final TherapeuticLinkType therapeuticLinkType) {
    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath =
        Configuration.getPropertyWithContext(getIndexURI(), context.getOnBehalfof().getId(),
            patient.getId());
    final Response response =
        restClient.resource().path(wsPath)
            .queryParam("therapeuticLinkType", therapeuticLinkType.getLiteral())
            .request(restClient.getDefaultMediaType()).get();
    // Comparing enum constants with == gives the same result as the equals checks in the other
    // finders.
    if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.NO_CONTENT) {
      return null;
    }
    checkGetOK(response);
    final List<FXContactPerson> contactPersons = response.readEntity(getListType());
    return syncAndDetach(contactPersons, patient);
  }

  /**
   * Searches the care team by POSTing a SearchCareTeamRequest built from the health approach id,
   * the status and speciality codes.
   */
  @Override
  public List<FXContactPerson> findCareteamPersonBySpecialities(final FXPatient patient,
      final StatusType status, final FXHealthApproach healthApproach,
      final List<Long> specialities) {
    // fill in ids from local ids, nested entities included
    healthApproach.acceptNested(fetchIdFromLocalIdVisitor);
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    // Speciality ids are turned into codes in order through the DAO, so [3, 7] becomes a list of
    // two codes. A null or empty input leaves an empty list, so the request never carries null
    // specialities.
    List<String> specialitiesAsString = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(specialities)) {
      for (Long specialityId : specialities) {
        specialitiesAsString.add(specialityDao.findCodeById(specialityId));
      }
    }
    SearchCareTeamRequest searchRequest = new SearchCareTeamRequest();
    searchRequest.setHealthApproachId(healthApproach.getId());
    searchRequest.setSpecialities(specialitiesAsString);
    searchRequest.setStatus(status);

    String wsPath = Configuration.getPropertyWithContext(
        "rest.endpoint.patient.contactperson.careteam", context.getOnBehalfof().getId(),
        patient.getId());
    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType())
        .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));

    // There is no 204 branch here. Every status other than success is left to checkPostOK.
    checkPostOK(response);
    final List<FXContactPerson> contactPersons = response.readEntity(getListType());
    return syncAndDetach(contactPersons, patient);
  }

  /**
   * Passing null specialities means the care-team request carries an empty speciality list and
   * filters only by status and health approach.
   */
  @Override
  public List<FXContactPerson> findByStatus(FXPatient patient, StatusType status,
      FXHealthApproach healthApproach) {
    return findCareteamPersonBySpecialities(patient, status, healthApproach, null);
  }

  /**
   * Returns the patient's current GMR holder. It returns null without calling the server when the
   * user lacks GMR read access, and also returns null on a 204.
   */
  @Override
  public FXContactPerson findActiveGMRForPatient(FXPatient patient) {
    if (!accessManager.hasAccess(GMR_READ_ACCESS_ATTRIBUTES)) {
      return null;
    }

    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath =
        Configuration.getPropertyWithContext(
            "rest.endpoint.patient.contactperson.currentGMR",
            context.getOnBehalfof().getId(), patient.getId());
    // The assertion runs only when assertions are enabled. Otherwise a missing property reaches
    // path() unchecked.
    assert wsPath != null;
    final Response response =
        restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
    if (Response.Status.NO_CONTENT.equals(Response.Status
        .fromStatusCode(response.getStatus()))) {
      return null;
    }
    checkGetOK(response);
    // The body is a single contact person, so the item type token is used instead of the list
    // type.
    FXContactPerson subContactItem = response.readEntity(getItemType());
    return syncAndDetach(subContactItem, patient);
  }

  /**
   * Same flow as findActiveGMRForPatient but against the lastGMR endpoint, with the same access
   * gate and 204-to-null rule.
   */
  @Override
  public FXContactPerson findLastGMRForPatient(FXPatient patient) {
    if (!accessManager.hasAccess(GMR_READ_ACCESS_ATTRIBUTES)) {
      return null;
    }

    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath =
        Configuration.getPropertyWithContext(
            "rest.endpoint.patient.contactperson.lastGMR",
            context.getOnBehalfof().getId(), patient.getId());
    assert wsPath != null;
    final Response response =
        restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
    if (Response.Status.NO_CONTENT.equals(Response.Status
        .fromStatusCode(response.getStatus()))) {
      return null;
    }
    checkGetOK(response);
    FXContactPerson subContactItem = response.readEntity(getItemType());
    return syncAndDetach(subContactItem, patient);
  }

  /**
   * There is no special 204 handling here, unlike the other finders. Any non-OK status is handled
   * entirely by checkGetOK.
   */
  @Override
  public List<FXContactPerson> findNonGMRContactPersons(FXPatient patient) {
    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.contactperson.nonGMR",
            context.getOnBehalfof().getId(), patient.getId());
    final Response response =
        restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
            .get();
    checkGetOK(response);
    final List<FXContactPerson> contactPersons = response.readEntity(getListType());
    return syncAndDetach(contactPersons, patient);
  }

  /**
   * Not supported by this online service. It always throws.
   */
  @Override
  public List<FXContactPerson> findBySubContacts(List<FXSubContact> subContacts) {
    throw new UnsupportedOperationException();
  }

  /**
   * Fetches the current revision of the given contact person. Both the patient and the contact
   * person go through the visitor, because both ids fill the path template.
   */
  @Override
  public FXContactPerson findCurrent(final FXPatient patient,
      final FXContactPerson contactPerson) {
    // fill in ids from local ids, nested entities included
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    contactPerson.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath =
        Configuration.getPropertyWithContext(
            "rest.endpoint.patient.contactperson.current", context.getOnBehalfof().getId(),
            patient.getId(), contactPerson.getId());
    assert wsPath != null;
    final Response response =
        restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    FXContactPerson itemResponse = response.readEntity(getItemType());
    return syncAndDetach(itemResponse, patient);
  }

  /**
   * Runs the superclass processing first, then fills specialityId on each element of the returned
   * list in place.
   */
  @Override
  public List<FXContactPerson> processBeforeSync(final List<FXContactPerson> entities,
      final FXPatient patient) {
    List<FXContactPerson> processedEntities = super.processBeforeSync(entities, patient);
    processedEntities.forEach(this::resolveLookupData);
    return processedEntities;
  }

  /**
   * The single-entity version does the same, so specialityId always matches the speciality object
   * before syncing.
   */
  @Override
  public FXContactPerson processBeforeSync(final FXContactPerson entity,
      final FXPatient patient) {
    return resolveLookupData(super.processBeforeSync(entity, patient));
  }

  /**
   * Prepares an entity for sending. Lookups are replaced by codes, and the speciality id and
   * relationship code are taken from the argument entity. Death dates are filtered on the person.
   */
  @Override
  public FXContactPerson processBeforeAttach(final FXContactPerson entity) {
    FXContactPerson contactPerson = super.processBeforeAttach(entity);
    lookupService.replaceLookupsByCodes(contactPerson);

    LookupSpeciality speciality = entity.getSpeciality();
    // A missing speciality gives a null id rather than keeping an earlier value.
    contactPerson.setSpecialityId((speciality != null) ? speciality.getId() : null);

    Relation relation = entity.getRelation();
    // A missing relation clears the relationship code.
    contactPerson.setRelationshipCode((relation != null) ? relation.getCode() : null);
    FXPersonUtility.filterDeathDates(contactPerson.getPerson());
    return contactPerson;
  }

  /**
   * Reverses processBeforeAttach after detaching. A null entity passes straight through, codes are
   * turned back into lookups, and the relation is rebuilt from the relationship code through the
   * lookup service.
   */
  @Override
  public FXContactPerson processAfterDetach(final FXContactPerson entity) {
    if (entity == null) {
      return null;
    }

    FXContactPerson contactPerson = super.processAfterDetach(entity);
    lookupService.replaceCodesByLookups(contactPerson);

    String relationCode = entity.getRelationshipCode();
    // A null code gives a null relation, so findRelationByCode is only called with a real code.
    contactPerson.setRelation((relationCode != null) ? lookupService
        .findRelationByCode(relationCode) : null);
    return contactPerson;
  }

  @Override
  protected GenericType<List<FXContactPerson>> getListType() {
    return FXContactPersonListType;
  }

  @Override
  protected GenericType<FXContactPerson> getItemType() {
    return FXContactPersonType;
  }

  /**
   * A new anonymous GenericEntity is made for each call so that the list's element type is kept
   * when the body is serialized.
   */
  @Override
  protected GenericEntity<List<FXContactPerson>> getListGenericEntity(
      final List<FXContactPerson> items) {
    return new GenericEntity<List<FXContactPerson>>(items) {};
  }

  /**
   * Copies the speciality's id into specialityId, or null when there is no speciality. It returns
   * the same instance, so it can be chained after super.processBeforeSync.
   */
  private FXContactPerson resolveLookupData(final FXContactPerson contactPerson) {
    final LookupSpeciality speciality = contactPerson.getSpeciality();
    contactPerson.setSpecialityId((speciality != null) ? speciality.getId() : null);
    return contactPerson;
  }
}
