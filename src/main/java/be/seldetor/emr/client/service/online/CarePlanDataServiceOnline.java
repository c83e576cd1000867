/*
 * Fetches care plan data for one patient in a single POST, then prepares the reply for client use.
 * The path is built from the on-behalf-of user id and the patient id. process then links every
 * parameter group and parameter group entry back to the given patient. It fills in result codes
 * and units through LookupService, and it passes every lab result's entry to lookupResultEntry.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CarePlanDataService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCarePlanDataRequest;
import be.seldetor.emr.dto.javafx.FXCarePlanDataResponse;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

public class CarePlanDataServiceOnline extends ServiceBase implements CarePlanDataService {

    private static final GenericType<FXCarePlanDataResponse> FXCarePlanDataResponseType = new GenericType<FXCarePlanDataResponse>() {
    };

    private final RestClient restClient;
    private final LocalContext context;
    private final LookupService lookupService;

    @Inject
    public CarePlanDataServiceOnline(final RestClient restClient, final LocalContext context, final LookupService lookupService) {
        this.restClient = restClient;
        this.context = context;
        this.lookupService = lookupService;
    }

    @Override
    public FXCarePlanDataResponse findGMRPlusData(final FXPatient patient, final FXCarePlanDataRequest request) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.careplan", context.getOnBehalfof().getId(), patient.getId());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        // The reply passes through process before it is returned, so callers always receive
        // objects that are already linked to the patient and looked up.
        return process(response.readEntity(FXCarePlanDataResponseType), patient);
    }

    private FXCarePlanDataResponse process(final FXCarePlanDataResponse response, final FXPatient patient) {
        // This loop and the two below iterate the lists directly, so process expects the server to
        // send all three lists non-null, even when they are empty.
        for (final FXParameterGroup parameterGroup : response.getParameterGroups()) {
            parameterGroup.setPatient(patient);
        }

        for (final FXParameterGroupEntry parameterGroupEntry : response.getParameterGroupEntries()) {
            parameterGroupEntry.setPatient(patient);
            // Only FXResultValue entries carry a code and unit to resolve. Other entry types get
            // only the patient link.
            if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                final FXResultValue fxResultValue = ((FXResultValue) parameterGroupEntry.getEntry());
                final Long code = fxResultValue.getCode();
                final Long unit = fxResultValue.getUnit();
                final ResultCode resultCode = code != null ? lookupService.findResultCode(code) : null;
                final ResultUnit resultUnit = unit != null ? lookupService.findResultUnit(unit) : null;
                // An existing ResultCode is never replaced by null. If the lookup finds nothing,
                // or the code was null, whatever value fxResultValue already held stays in place.
                if (resultCode != null) {
                    fxResultValue.setResultCode(resultCode);
                }
                if (resultUnit != null) {
                    fxResultValue.setResultUnit(resultUnit);
                }
            }
        }

        for (final FXLabResultEntry labResultEntry : response.getLabResultEntries()) {
            lookupService.lookupResultEntry(labResultEntry.getResultEntry());
        }

        return response;
    }
}
