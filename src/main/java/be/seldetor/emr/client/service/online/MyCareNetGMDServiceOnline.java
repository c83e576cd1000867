/*
 * Sends the GMD requests for the current on-behalf-of user to configured REST endpoints:
 * consulting and notifying for a patient, starting and polling an asynchronous statistics query,
 * and registering with MyCareNet and listing registration responses. Each endpoint path is
 * resolved from a configuration key, filled with the on-behalf-of id and often the patient id.
 * Each method that posts a request first calls context.checkEHealthPreconditions, then copies the
 * STS token and eHealth keystore password from the LocalContext into the request. Consult and
 * notify responses are marked as coming from MyCareNet, and their contact person is reconciled
 * through ContactPersonService. startAsyncForStatistics stores the returned input reference on an
 * FXGMRResult and starts the statistics agent, whose polls go through pollAsyncMessages with that
 * reference.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.MycarenetStatisticsAgent;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.exceptions.PollingIntervalNotExpiredException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAsyncMessageTypes;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationRequest;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.emr.dto.javafx.FXGMRRequest;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCareNetGMDServiceOnline extends ServiceBase implements MyCareNetGMDService {
  /**
   * The anonymous subclass keeps the full type so readEntity in pollAsyncMessages can deserialize
   * the wrapper.
   */
  private static final GenericType<FXStatisticsResponseWrapper> FXStatisticsResponseWrapperType =
      new GenericType<FXStatisticsResponseWrapper>() {
      };

  /**
   * The anonymous subclass keeps the element type of the list, so the JSON array is read as
   * FXGMRRegistrationResponse objects; registerMyCareNet and findAllRegistrationResponses both use
   * it.
   */
  private static final GenericType<List<FXGMRRegistrationResponse>> FXGMRRegistrationResponseListType =
      new GenericType<List<FXGMRRegistrationResponse>>() {
      };

  /**
   * GMRResultService and MycarenetStatisticsAgent are looked up through this injector at call time
   * in startAsyncForStatistics, not injected in the constructor.
   */
  private final Injector injector;

  private final RestClient restClient;

  private final LocalContext context;

  private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

  private final ContactPersonService contactPersonService;

  @Inject
  public MyCareNetGMDServiceOnline(
      final Injector injector,
      final RestClient restClient,
      final LocalContext context,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
      final ContactPersonService contactPersonService) {
    this.injector = injector;
    this.restClient = restClient;
    this.context = context;
    this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    this.contactPersonService = contactPersonService;
  }

  @Override
  public FXGMRResponse consult(final FXReimbursementRequest request, final FXPatient patient) {
    // Consult is only sent when the patient context reports an eHealth therapeutic link; otherwise
    // NoTherapeuticRelationException is thrown with a localized message and no request is made.
    if (context.getPatientContext(patient).isEhealthTherLink()) {
      context.checkEHealthPreconditions();
      request.setStsToken(context.getStsToken());
      // The keystore password is held as a char array in the context and is turned into a String
      // for the request DTO.
      request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));

      String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mycarenetGMD.gmrs.consult",
          context.getOnBehalfof().getId(), patient.getId());
      // Asserts only run with assertions enabled, so a missing configuration key is otherwise
      // passed on to path unchecked.
      assert (wsPath != null);
      Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
          .post(Entity.entity(request, restClient.getDefaultMediaType()));
      checkPostOK(response);
      FXGMRResponse gmrResponse = response.readEntity(FXGMRResponse.class);
      // A null body is returned to the caller as null, without the MyCareNet flag or contact
      // person handling.
      if (gmrResponse != null) {
        gmrResponse.setFromMyCareNet(true);

        FXContactPerson contactPerson = gmrResponse.getContactPerson();
        if (contactPerson != null) {
          // A contact person with a server id is synced and detached for this patient; one without
          // an id cannot be synced, so it is only linked to the patient and kept as received.
          if (contactPerson.getId() != null) {
            gmrResponse.setContactPerson(contactPersonService.syncAndDetach(contactPerson, patient));
          } else {
            contactPerson.setPatient(patient);
            gmrResponse.setContactPerson(contactPerson);
          }
        }
      }
      return gmrResponse;
    } else {
      throw new NoTherapeuticRelationException(I18NUtility.getMessage("hub.error.noTherapeuticLink"), true);
    }
  }

  @Override
  public FXGMRResponse notify(final FXGMRRequest request) {
    context.checkEHealthPreconditions();
    request.setStsToken(context.getStsToken());
    request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
    // The nomenclature is cut to its first six characters, e.g. "1234567" is sent as "123456";
    // null values and values of six characters or fewer are left unchanged.
    if (request.getNomenclature() != null && request.getNomenclature().length() > 6) {
      request.setNomenclature(request.getNomenclature().substring(0, 6));
    }

    FXContactPerson contactPerson = request.getContactPerson();
    // The request must carry a contact person with a patient; the patient's id is needed later for
    // the endpoint path.
    FXPatient patient = contactPerson.getPatient();
    // Fetch ids from local ids before processing
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    // Sub-contacts get the same id resolution as the patient before the contact person is
    // processed.
    for (FXSubContact subContact : contactPerson.getSubContacts()) {
      subContact.acceptNested(fetchIdFromLocalIdVisitor);
    }

    // The processed copy replaces the request's contact person; link ids are built on it and the
    // visitor runs again, so ids on the processed copy are resolved too.
    FXContactPerson processedItem = contactPersonService.processBeforeAttach(contactPerson);
    processedItem.buildLinkIDs();
    processedItem.acceptNested(fetchIdFromLocalIdVisitor);
    request.setContactPerson(processedItem);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mycarenetGMD.gmrs.notify",
        context.getOnBehalfof().getId(), patient.getId());
    assert (wsPath != null);
    Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
        .post(Entity.entity(request, restClient.getDefaultMediaType()));
    checkPostOK(response);
    FXGMRResponse gmrResponse = response.readEntity(FXGMRResponse.class);
    if (gmrResponse != null) {
      gmrResponse.setFromMyCareNet(true);
      FXContactPerson contactPersonResponse = gmrResponse.getContactPerson();
      // Only a non-transient contact person in the response is synced, and the processed item that
      // was sent is passed along with the patient.
      if (contactPersonResponse != null && !contactPersonResponse.isTransient()) {
        // Sync and detach the result
        gmrResponse.setContactPerson(
            contactPersonService.syncAndDetach(contactPersonResponse, patient, processedItem));
      }
    }
    return gmrResponse;
  }

  @Override
  public void startAsyncForStatistics(final Date date, final FXGMRResult requestor) {
    context.checkEHealthPreconditions();

    FXReimbursementRequest request = new FXReimbursementRequest();
    request.setStsToken(context.getStsToken());
    request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
    request.setDate(date);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mycarenetGMD.gmrs.startAsync",
        context.getOnBehalfof().getId());
    assert (wsPath != null);
    Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
        .post(Entity.entity(request, restClient.getDefaultMediaType()));
    checkPostOK(response);
    // The response body is used without a null check, so this call expects the server to always
    // return a GMR response here.
    FXGMRResponse gmrResponse = response.readEntity(FXGMRResponse.class);
    requestor.setInputReference(gmrResponse.getInputReference());
    // The responder count is reset to zero together with the new input reference, and the result
    // is saved before polling starts.
    requestor.setResponders(0);
    this.injector.getInstance(GMRResultService.class).update(requestor);

    // Polling is started only after the input reference has been stored, so polls can send it.
    this.injector.getInstance(MycarenetStatisticsAgent.class).startPolling();
  }

  @Override
  public FXStatisticsResponseWrapper pollAsyncMessages(final FXGMRResult gmrResult,
      final String... asyncMessageTypes) {
    // Unlike the other methods, the path is resolved before the eHealth preconditions are checked.
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mycarenetGMD.gmrs.executeQuery",
        context.getOnBehalfof().getId());
    context.checkEHealthPreconditions();
    FXGMRRequest request = new FXGMRRequest();
    request.setStsToken(context.getStsToken());
    request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));

    // With a null gmrResult the request is sent without an input reference, responder count or vi
    // values.
    if (gmrResult != null) {
      request.setResponders(gmrResult.getResponders());
      request.setInputReference(gmrResult.getInputReference());

      // The vi values stored on the result are sent back with each poll.
      request.setVi100(gmrResult.getVi100());
      request.setVi200(gmrResult.getVi200());
      request.setVi300(gmrResult.getVi300());
      request.setVi400(gmrResult.getVi400());
      request.setVi500(gmrResult.getVi500());
      request.setVi600(gmrResult.getVi600());
      request.setVi900(gmrResult.getVi900());
    }
    List<FXAsyncMessageTypes> types = new ArrayList<>();
    // Each message type string is wrapped in its own FXAsyncMessageTypes; calling without any
    // types sends an empty list.
    for (String type : asyncMessageTypes) {
      FXAsyncMessageTypes asyncMessageType = new FXAsyncMessageTypes();
      asyncMessageType.setType(type);
      types.add(asyncMessageType);
    }
    request.setAsyncMessageTypes(types);

    Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
        .post(Entity.entity(request, restClient.getDefaultMediaType()));
    // HTTP 406 is checked before the generic status check and means the poll came too early: the
    // response is closed and PollingIntervalNotExpiredException is thrown.
    if (Response.Status.NOT_ACCEPTABLE.getStatusCode() == response.getStatus()) {
      response.close();
      throw new PollingIntervalNotExpiredException();
    }
    checkPostOK(response);

    return response.readEntity(FXStatisticsResponseWrapperType);
  }

  @Override
  public List<FXGMRRegistrationResponse> registerMyCareNet(FXGMRRegistrationRequest request) {
    context.checkEHealthPreconditions();
    request.setStsToken(context.getStsToken());
    request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mycarenetGMD.gmrs.registerMyCareNet",
        context.getOnBehalfof().getId());
    Response response = restClient
        .resource()
        .path(wsPath)
        .request(restClient.getDefaultMediaType())
        .post(Entity.entity(request, restClient.getDefaultMediaType()));
    checkGetOK(response);
    return response.readEntity(FXGMRRegistrationResponseListType);
  }

  @Override
  public List<FXGMRRegistrationResponse> findAllRegistrationResponses() {
    String wsPath = Configuration.getPropertyWithContext(
        "rest.endpoint.mycarenetGMD.gmrs.findAllRegistrationResponses", context.getOnBehalfof().getId());
    // This endpoint is read with a GET and sends no token or password.
    Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
        .get();
    checkGetOK(response);
    return response.readEntity(FXGMRRegistrationResponseListType);
  }
}
