/*
 * Looks up a patient's history of sub-contact items by result code, custom result code value or
 * observation text, with paginated and date-range variants. Every method follows the same route:
 * visit the patient, fill a configuration key with the on-behalf-of id and patient id, call the
 * endpoint, check the status and pass the list to syncAndDetachAll from DynamicServiceBase. GET
 * lookups are checked with checkGetOK and POST lookups with checkPostOK. The paginated result-code
 * lookups reuse the unpaginated keys and differ from them only by posting a request body instead
 * of issuing a GET.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ParameterHistoryService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.ServiceConstants;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.request.PaginatedObservationRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.List;

@ContextScoped
public class ParameterHistoryServiceOnline extends DynamicServiceBase implements
    ParameterHistoryService, ServiceConstants {

  /**
   * Shared type token that lets readEntity return a typed List<FXSubContactItem> for every lookup
   * in this class.
   */
  private final static GenericType<List<FXSubContactItem>> FX_SUB_CONTACT_ITEM_LIST_TYPE =
      new GenericType<List<FXSubContactItem>>() {
      };
  /**
   * These collaborators are kept here because the DynamicServiceBase constructor only receives the
   * injector, visitor and transaction strategy.
   */
  private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
  private final RestClient restClient;
  private final LocalContext context;

  @Inject
  public ParameterHistoryServiceOnline(final Injector injector,
      final RecordItemServiceVisitor recordItemServiceVisitor,
      final DynamicTransactionStrategy dynamicTransactionStrategy, final RestClient restClient,
      final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
    this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    this.restClient = restClient;
    this.context = context;
  }

  @Override
  public List<FXSubContactItem> findByResultCode(final FXPatient patient,
      final Long resultCodeId) {
    // The patient is visited before patient.getId() is read into the path below.
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.parameterhistory.resultcode",
        context.getOnBehalfof().getId(), patient.getId(), resultCodeId);
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();

    checkGetOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }

  @Override
  public List<FXSubContactItem> findByCustomResultCode(final FXPatient patient, final String customResultCodeValue) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    // The custom result code value is a String placed in the path template, while findByResultCode
    // fills that slot with a numeric id.
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.parameterhistory.customresultcode",
        context.getOnBehalfof().getId(), patient.getId(), customResultCodeValue);
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();

    checkGetOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }

  @Override
  public List<FXSubContactItem> findByObservation(final FXPatient patient, final String observation) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    // The ".all" key is used here, while findPaginatedByObservation uses the key without it.
    final String wsPath = Configuration
        .getPropertyWithContext("rest.endpoint.parameterhistory.observation.all",
            context.getOnBehalfof().getId(), patient.getId());
    // The observation text is sent as the POST body rather than in the path.
    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(observation, restClient.getDefaultMediaType()));
    checkPostOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }

  @Override
  public List<FXSubContactItem> findPaginatedByResultCode(final FXPatient patient, final Long resultCodeId,
      final PaginatedRequest paginatedRequest) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    // Same key as the unpaginated findByResultCode; the server tells the two apart by method, GET
    // there and POST with the PaginatedRequest body here.
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.parameterhistory.resultcode",
        context.getOnBehalfof().getId(), patient.getId(), resultCodeId);
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
    checkPostOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }

  @Override
  public List<FXSubContactItem> findPaginatedByCustomResultCode(final FXPatient patient, final String customResultCodeValue,
      final PaginatedRequest paginatedRequest) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    // Reuses the custom result code key from findByCustomResultCode and adds the paging request as
    // a POST body.
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.parameterhistory.customresultcode",
        context.getOnBehalfof().getId(), patient.getId(), customResultCodeValue);
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
    checkPostOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }

  @Override
  public List<FXSubContactItem> findPaginatedByObservation(final FXPatient patient,
      final PaginatedObservationRequest paginatedRequest) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    final String wsPath = Configuration
        .getPropertyWithContext("rest.endpoint.parameterhistory.observation",
            context.getOnBehalfof().getId(), patient.getId());
    // The PaginatedObservationRequest carries the observation and paging data together in one
    // body.
    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
    checkPostOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }

  @Override
  public List<FXSubContactItem> findByResultCode(final FXPatient patient, final Long resultCodeId,
      final Range<Date> actionDateRange) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    // The date-range key takes the same three path values, while the Range<Date> goes in the POST
    // body.
    String wsPath = Configuration
        .getPropertyWithContext("rest.endpoint.parameterhistory.resultcode.daterange",
            context.getOnBehalfof().getId(), patient.getId(), resultCodeId);
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType())
            .post(Entity.entity(actionDateRange, restClient.getDefaultMediaType()));

    checkPostOK(response);
    return syncAndDetachAll(response.readEntity(FX_SUB_CONTACT_ITEM_LIST_TYPE), patient);
  }
}
