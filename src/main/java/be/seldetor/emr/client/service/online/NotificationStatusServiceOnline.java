/*
 * Marks one notification type as done for a patient on the server. The patient's ids are resolved
 * from local ids first. The endpoint path is then filled with the on-behalf-of id, patient id and
 * notification type, and a GET is sent. Only the status is checked; no body is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.NotificationStatusService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.NotificationType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

public class NotificationStatusServiceOnline extends ServiceBase implements NotificationStatusService {

  protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

  private final RestClient restClient;

  private final LocalContext context;

  @Inject
  public NotificationStatusServiceOnline(final RestClient restClient, final LocalContext context,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    this.restClient = restClient;
    this.context = context;
    this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
  }

  @Override
  public void markNotificationDone(FXPatient patient, NotificationType notificationType) {
    // Runs before the path is built, because the path needs the patient's server id.
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.notificationstatus.markDone",
        this.context.getOnBehalfof().getId(), patient.getId(), notificationType);
    Response response = this.restClient.resource().path(wsPath)
        .request(this.restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    response.close();
  }

}
