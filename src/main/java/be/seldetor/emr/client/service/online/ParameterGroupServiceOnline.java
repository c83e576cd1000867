/*
 * Fetches a patient's parameter groups from the REST backend and passes every result through
 * syncAndDetach, so callers receive the objects that method returns instead of the raw
 * deserialized ones. The constructor registers the configuration keys that the inherited
 * SubContactItemServiceOnline uses for the generic endpoints. The finder methods build their own
 * paths from other keys, filled with the on-behalf-of id, the patient id and a lookup value. Each
 * finder visits the patient with fetchIdFromLocalIdVisitor before reading its id. It then checks
 * the status and reads the body through the GenericType constants that getListType and getItemType
 * also expose to the base class.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXNavigableParameterGroupAndEntries;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupAndEntries;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.List;

@ContextScoped
public class ParameterGroupServiceOnline extends SubContactItemServiceOnline<FXParameterGroup>
    implements ParameterGroupService {

  /**
   * The anonymous subclass keeps the List<FXParameterGroup> type argument at runtime, so
   * readEntity can build a typed list; one static instance serves every call.
   */
  private final static GenericType<List<FXParameterGroup>> FXParametersListType = new GenericType<List<FXParameterGroup>>() {
  };

  private final static GenericType<FXParameterGroup> FXParametersType = new GenericType<FXParameterGroup>() {
  };

  private final static GenericType<FXNavigableParameterGroupAndEntries> FXNavigableParameterGroupAndEntriesType = new GenericType<FXNavigableParameterGroupAndEntries>() {
  };

  /**
   * MEDICAL_PARAMETER is handed to the base class together with the access manager, tying this
   * service to that module domain.
   */
  @Inject
  public ParameterGroupServiceOnline(final Injector injector,
      final SyncAndDetachStrategy<FXParameterGroup> syncAndDetachStrategy,
      final RestClient restClient, final LocalContext context, final AccessManager accessManager,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    super(injector, syncAndDetachStrategy, restClient,
        context, ModuleDomainEnum.MEDICAL_PARAMETER, accessManager, fetchIdFromLocalIdVisitor);
    // Each setter stores a configuration key, not a path; the base class resolves the keys, and
    // the item placeholder string is handed to it for the single-item endpoint.
    setIndexURI("rest.endpoint.patient.parametergroup.index");
    setItemURI("rest.endpoint.patient.parametergroup");
    setAllURI("rest.endpoint.patient.parametergroup.all");
    setAllRevisionsURI("rest.endpoint.patient.parametergroup.allRevisions");
    setSubContactURI("rest.endpoint.patient.parametergroup.subcontact");
    setFindByIdsURI("rest.endpoint.patient.parametergroup.findByIds");
    setItemPlaceholder("(parameterGroupId)");
  }

  @Override
  public List<FXParameterGroup> findByStatus(final FXPatient patient, final StatusType statusType) {
    // The visitor runs first because patient.getId() is read into the path right after; reordering
    // these steps would build the path from the id as it was before the visit.
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    // The template is filled with three values in this order: on-behalf-of id, patient id, status
    // type.
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroup.status",
        context.getOnBehalfof().getId(), patient.getId(), statusType);
    // The assert only runs with assertions enabled; otherwise a null path goes straight on to the
    // client.
    assert wsPath != null;

    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);

    return syncAndDetach(response.readEntity(getListType()), patient);
  }

  @Override
  public List<FXParameterGroup> findByTitle(final FXPatient patient, final String title) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroup.title",
        context.getOnBehalfof().getId(), patient.getId());
    assert wsPath != null;

    WebTarget webTarget = restClient.resource().path(wsPath);
    // With a null title no query parameter is added, so the request goes to the bare path.
    if (title != null) {
      webTarget = webTarget.queryParam("title", title);
    }
    final Response response = webTarget.request(restClient.getDefaultMediaType()).get();

    // A 204 No Content answer returns null, not an empty list, so callers must check for null; the
    // test comes before checkGetOK and before any body is read.
    if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
      return null;
    }

    checkGetOK(response);

    return syncAndDetach(response.readEntity(getListType()), patient);
  }

  @Override
  public List<FXParameterGroup> findByTitles(final FXPatient patient, final List<String> titles) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroup.titles",
        context.getOnBehalfof().getId(), patient.getId());
    assert wsPath != null;

    // The titles list travels as a POST body in the default media type, yet the answer is checked
    // with checkGetOK and handled like the GET lookups.
    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(titles, restClient.getDefaultMediaType()));

    if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
      return null;
    }

    checkGetOK(response);

    return syncAndDetach(response.readEntity(getListType()), patient);
  }

  @Override
  public FXParameterGroup findCurrent(final FXPatient patient, final FXParameterGroup parameterGroup) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    // The group is visited as well, because its id becomes the last path value next to the patient
    // id.
    parameterGroup.acceptNested(fetchIdFromLocalIdVisitor);
    final String wsPath;

    wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroup.current",
        context.getOnBehalfof().getId(), patient.getId(), parameterGroup.getId());
    assert wsPath != null;

    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);

    FXParameterGroup itemResponse = response.readEntity(getItemType());

    return syncAndDetach(itemResponse, patient);
  }

  @Override
  public NavigableParameterGroup findLastByParameterSet(final FXPatient patient, final Date before,
      final Long parameterSetId) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroup.lastForParameterSet",
        context.getOnBehalfof().getId(), patient.getId(), parameterSetId);

    // A null date stays null, and in JAX-RS a null query parameter value adds no parameter, so the
    // lookup then runs without a beforeDate bound.
    String endDate = before == null ? null
        : DateTimeUtils.toEuropeanDate(before, null);

    final Response response = restClient.resource().path(wsPath).queryParam("beforeDate", endDate)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);

    // Here the 204 test comes after checkGetOK, so a No Content status must pass that check to
    // reach the null return.
    if (204 == response.getStatus()) {
      return null;
    }

    FXNavigableParameterGroupAndEntries responseEntity = response.readEntity(
        FXNavigableParameterGroupAndEntriesType);
    // The navigation flags are always copied, even when the response holds no group, so callers
    // can get an object with flags and no parameter group.
    NavigableParameterGroup navigableParameterGroup = new NavigableParameterGroup();
    navigableParameterGroup.setHasNext(responseEntity.getHasNext());
    navigableParameterGroup.setHasPrevious(responseEntity.getHasPrevious());

    FXParameterGroupAndEntries responseGroupAndEntries = responseEntity
        .getParameterGroupAndEntries();
    if (responseGroupAndEntries != null) {
      navigableParameterGroup.setParameterGroup(
          syncAndDetach(responseGroupAndEntries.getParameterGroup(), patient));

      // The entries are synced through ParameterGroupEntryService taken from the injector, but the
      // returned object only holds the group, so callers must reach the entries through that sync.
      injector.getInstance(ParameterGroupEntryService.class)
          .syncAndDetach(responseGroupAndEntries.getParameterGroupEntries(), patient);
    }

    return navigableParameterGroup;
  }

  @Override
  protected GenericType<List<FXParameterGroup>> getListType() {
    return FXParametersListType;
  }

  @Override
  protected GenericType<FXParameterGroup> getItemType() {
    return FXParametersType;
  }

  @Override
  protected GenericEntity<List<FXParameterGroup>> getListGenericEntity(
      final List<FXParameterGroup> items) {
    // The anonymous subclass keeps the list's element type for serialization when the base class
    // sends a list as a request body.
    return new GenericEntity<List<FXParameterGroup>>(items) {
    };
  }
}
