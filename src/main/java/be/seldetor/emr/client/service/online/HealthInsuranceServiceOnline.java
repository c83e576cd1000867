/*
 * Reads and writes a patient's health insurance records over REST, always on behalf of the
 * context's current party. Every call runs the visitor over the patient, and over the record
 * itself for update and delete, so the path carries server IDs. It then builds the endpoint path
 * from a configured template, checks the HTTP status and passes the results through the private
 * syncAndDetach helpers. Those helpers set the patient on each record before the base class syncs
 * it. A 204 No Content reply to the latest or date query gives null rather than a record or list.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.List;

/**
 * Extends the generic entity base directly and keeps its own REST client, context and visitor
 * fields.
 */
public class HealthInsuranceServiceOnline extends AbstractEntityServiceBase<FXHealthInsurance>
    implements
      HealthInsuranceService {

  /**
   * Static type tokens keep the generic types for readEntity.
   */
  private static final GenericType<FXHealthInsurance> FXHealthInsuranceType =
      new GenericType<FXHealthInsurance>() {};

  private static final GenericType<List<FXHealthInsurance>> FXHealthInsuranceListType =
      new GenericType<List<FXHealthInsurance>>() {};

  protected final RestClient restClient;

  protected final LocalContext context;

  protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

  @Inject
  public HealthInsuranceServiceOnline(final Injector injector,
      final SyncAndDetachStrategy<FXHealthInsurance> syncAndDetachStrategy,
      final RestClient restClient, final LocalContext context,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    super(injector, syncAndDetachStrategy);
    this.context = context;
    this.restClient = restClient;
    this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
  }

  @Override
  public FXHealthInsurance findLatest(final FXPatient patient) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.latest",
            context.getOnBehalfof().getId(), patient.getId());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    // A 204 reply has no body, so the response is closed to free its connection and null is
    // returned before checkGetOK can reject the status.
    if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
      response.close();
      return null;
    }
    checkGetOK(response);
    FXHealthInsurance healthInsurance = response.readEntity(FXHealthInsuranceType);
    return syncAndDetach(healthInsurance, patient);
  }

  @Override
  public List<FXHealthInsurance> findByPatient(final FXPatient patient) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.all",
            context.getOnBehalfof().getId(), patient.getId());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    List<FXHealthInsurance> healthInsurances = response.readEntity(FXHealthInsuranceListType);
    return syncAndDetach(healthInsurances, patient);
  }

  @Override
  public List<FXHealthInsurance> findByDate(final FXPatient patient, final Date startDate) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.date",
            context.getOnBehalfof().getId(), patient.getId());

    assert wsPath != null;
    WebTarget webTarget = restClient.resource().path(wsPath);
    if (startDate != null) {
      // startDate is optional; when it is null the request is sent with no startDate parameter.
      // Otherwise the date is formatted by DateTimeUtils.toEuropeanDate.
      webTarget = webTarget.queryParam("startDate", DateTimeUtils.toEuropeanDate(startDate, null));
    }
    Response response = webTarget.request(restClient.getDefaultMediaType()).get();
    // The same 204 handling as findLatest, so callers must handle null as well as a list.
    if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
      response.close();
      return null;
    }
    checkGetOK(response);
    List<FXHealthInsurance> healthInsurance = response.readEntity(FXHealthInsuranceListType);
    return syncAndDetach(healthInsurance, patient);
  }

  @Override
  public FXHealthInsurance delete(final FXHealthInsurance healthInsurance) {
    // Logged before the request is sent, so a delete is logged even when the server rejects it.
    CRUDLogger.getInstance().logDelete(this, healthInsurance);
    FXPatient patient = healthInsurance.getPatient();
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    healthInsurance.acceptNested(fetchIdFromLocalIdVisitor);
    // The record's version goes into the delete path together with its ID.
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.delete",
            context.getOnBehalfof().getId(), patient.getId(), healthInsurance.getId(),
            healthInsurance.getVersion());

    assert wsPath != null;
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).delete();
    checkDeleteOK(response);
    // Only after the server confirms is the record removed from the local strategy; the method
    // always returns null.
    syncAndDetachStrategy.remove(healthInsurance);
    return null;
  }

  @Override
  public FXHealthInsurance update(final FXHealthInsurance healthInsurance) {
    CRUDLogger.getInstance().logUpdate(this, healthInsurance);
    FXPatient patient = healthInsurance.getPatient();
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    healthInsurance.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances",
            context.getOnBehalfof().getId(), patient.getId(), healthInsurance.getId());

    assert wsPath != null;
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType())
        .put(Entity.entity(healthInsurance, restClient.getDefaultMediaType()));
    checkPutOK(response);
    // Returns the server's copy after syncing, not the object passed in.
    return syncAndDetach(response.readEntity(FXHealthInsuranceType), patient);
  }

  @Override
  public FXHealthInsurance create(final FXHealthInsurance healthInsurance) {
    FXPatient patient = healthInsurance.getPatient();
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    // A new record has no server ID yet, so only the patient is resolved and the post goes to the
    // index endpoint.
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.index",
            context.getOnBehalfof().getId(), patient.getId());

    assert wsPath != null;
    CRUDLogger.getInstance().logCreate(this, healthInsurance);
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType())
        .post(Entity.entity(healthInsurance, restClient.getDefaultMediaType()));
    checkCreateOK(response);
    return syncAndDetach(response.readEntity(FXHealthInsuranceType), patient);
  }

  private FXHealthInsurance syncAndDetach(final FXHealthInsurance healthInsurance,
      final FXPatient patient) {
    // Each decoded record gets the caller's patient object before syncing, so synced records refer
    // to that same instance.
    healthInsurance.setPatient(patient);
    return syncAndDetach(healthInsurance);
  }

  private List<FXHealthInsurance> syncAndDetach(final List<FXHealthInsurance> healthInsurances,
      final FXPatient patient) {
    healthInsurances.forEach(healthInsurance -> healthInsurance.setPatient(patient));
    return syncAndDetach(healthInsurances);
  }

}
