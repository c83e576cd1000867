/*
 * Loads a patient's alerts of one request type from the server and post-processes them. The POST
 * body carries the eHealth keystore password and the STS token from LocalContext. The returned
 * alerts go through the inherited addEnrollments with the patient's record language. Any task
 * alerts are then handed to TaskServiceOnline, and the same list is returned.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.AlertServiceBase;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.AlertRequest;
import be.seldetor.emr.common.enums.AlertType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.alert.AlertRequestType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class AlertServiceOnline extends AlertServiceBase {
    /**
     * This type token reads the alert array; the anonymous subclass keeps the element type.
     */
    private static final GenericType<List<FXAlert>> FXAlertListType = new GenericType<List<FXAlert>>(){};

    protected final RestClient restClient;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    /**
     * The injector is used to obtain TaskServiceOnline at call time instead of receiving it as a
     * constructor dependency.
     */
    protected final Injector injector;

    @Inject
    public AlertServiceOnline(final RestClient restClient, final LocalContext context, final LookupService lookupService,
                              final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final Injector injector) {
        super(context, lookupService);
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.injector = injector;
    }

    @Override
    public List<FXAlert> findByPatientAndType(FXPatient patient, final AlertRequestType alertRequestType) {
        // The visitor runs over the patient before patient.getId() is read for the path below.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        AlertRequest alertRequest = new AlertRequest();
        // The char array password is copied into a String; when none is set, an empty string is
        // sent rather than null.
        alertRequest.setKeystorePassword(context.getEHealthKeystorePassword() == null ? "" : new String(context.getEHealthKeystorePassword()));
        alertRequest.setStsToken(context.getStsToken());

        // The alert request type is the third path argument, after the on-behalf-of and patient
        // ids.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.alerts.type", context.getOnBehalfof().getId(), patient.getId(), alertRequestType);
        assert wsPath != null;
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(alertRequest, restClient.getDefaultMediaType()));
        // Although this call only reads alerts, it goes out as a POST, so the create status check
        // is applied.
        checkCreateOK(response);
        List<FXAlert> alerts = response.readEntity(FXAlertListType);
        // The language comes from this patient's context and is passed to addEnrollments together
        // with the server's alerts.
        Language language = context.getPatientContext(patient).getRecordLanguage();
        return processTaskAlerts(addEnrollments(patient, alerts, language), patient);
    }

    private List<FXAlert> processTaskAlerts(final List<FXAlert> alerts, FXPatient patient) {
        // This collects the task of every TASK alert; toList gives an unmodifiable list.
        List<FXTask> tasks = alerts.stream()
                .filter(alert -> alert.getType() == AlertType.TASK)
                .map(FXAlert::getTask)
                .toList();
        // TaskServiceOnline is resolved only when there is at least one task; the alerts list is
        // returned as it is either way.
        if (CollectionUtils.isNotEmpty(tasks))
            injector.getInstance(TaskServiceOnline.class).postProcessForPatient(tasks, patient);
        return alerts;
    }
}
