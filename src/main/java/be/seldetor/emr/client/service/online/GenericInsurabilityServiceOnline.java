/*
 * Asks the server for a patient's insurability for a reimbursement request and folds the answer
 * into local state. findInsurability first checks the eHealth preconditions that fit the context,
 * then posts the request. On a fault-free answer it syncs the health insurance and current
 * insurance data, or only attaches the patient to them. A message fault is logged as a warning and
 * the response is still returned. The protected processBeforeSync and processAfterDetach hooks
 * pass their input through unchanged here. The two private sync helpers run them around the
 * matching SyncAndDetachStrategy.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.impl.GenericInsurabilityServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Online service for requesting insurability data.
 */
@ContextScoped
public class GenericInsurabilityServiceOnline extends GenericInsurabilityServiceBase implements GenericInsurabilityService {
    private static final Logger LOG = Logger.getLogger(GenericInsurabilityServiceOnline.class.getName());
    private static final GenericType<FXInsurabilityResponse> FXInsurabilityResponseType = new GenericType<FXInsurabilityResponse>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final SyncAndDetachStrategy<FXHealthInsurance> healthInsuranceSyncAndDetachStrategy;
    protected final SyncAndDetachStrategy<FXInsuranceCurrentData> insuranceCurrentDataSyncAndDetachStrategy;

    @Inject
    public GenericInsurabilityServiceOnline(final RestClient restClient,
                                            final LocalContext context,
                                            final SyncAndDetachStrategy<FXHealthInsurance> healthInsuranceSyncAndDetachStrategy,
                                            final SyncAndDetachStrategy<FXInsuranceCurrentData> insuranceCurrentDataSyncAndDetachStrategy) {
        this.restClient = restClient;
        this.context = context;
        this.healthInsuranceSyncAndDetachStrategy = healthInsuranceSyncAndDetachStrategy;
        this.insuranceCurrentDataSyncAndDetachStrategy = insuranceCurrentDataSyncAndDetachStrategy;
    }

    /**
     * @see {@link GenericInsurabilityService#findInsurability(FXPatient, FXReimbursementRequest)}
     *
     * @param patient {@inheritDoc}
     * @param request {@inheritDoc}
     * @return {@link FXInsurabilityResponse}
     */
    @Override
    public FXInsurabilityResponse findInsurability(final FXPatient patient,
                                                   final FXReimbursementRequest request) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mycarenet.findInsurability",
                context.getOnBehalfof().getId(),
                patient.getId());
        // A medical-house context is checked against the practice-level eHealth preconditions, and
        // any other context against the ordinary ones, before any request is sent.
        if (context.isMedicalHouse()) {
            context.checkEHealthPracticePreconditions();
        } else {
            context.checkEHealthPreconditions();
        }

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        // The POST response is checked as a creation before its body is read.
        checkCreateOK(response);
        final FXInsurabilityResponse insurabilityResponse = response.readEntity(FXInsurabilityResponseType);
        // A null body is passed straight back to the caller with no syncing or logging.
        if (insurabilityResponse != null) {
            final FXMessageFault messageFault = insurabilityResponse.getMessageFault();
            if (messageFault == null) {
                final FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();

                // The insurance is synced only when the processed value exists and already has an
                // id. Without an id it is merely linked to the patient and left unsynced. A null
                // insurance falls through and is left as is.
                if (processBeforeSync(healthInsurance) != null && processBeforeSync(healthInsurance).getId() != null) {
                    insurabilityResponse.setHealthInsurance(syncAndDetachHealthInsurance(processBeforeSync(healthInsurance), patient));
                } else {
                    if (healthInsurance != null) {
                        healthInsurance.setPatient(patient);
                    }
                }

                final FXInsuranceCurrentData insuranceCurrentData = insurabilityResponse.getInsuranceCurrentData();
                if (insuranceCurrentData != null) {

                    if (healthInsurance != null && healthInsurance.getCt1() != null) {
                        // thirdPayer is set from whether ct1 ends in "1". For example, "131" gives
                        // true and "130" gives false. When the insurance or ct1 is null, the flag
                        // is left untouched.
                        insuranceCurrentData.setThirdPayer(StringUtils.endsWith(healthInsurance.getCt1(), "1"));
                    }

                    // Data is synced when it has an id and either the request date is today or
                    // the request has an end date that is today. Data without an id, or a past
                    // date with no end date, only attaches the patient.
                    if (insuranceCurrentData.getId() != null && (request.getDate() != null && DateTimeUtils.isToday(request.getDate()) ||
                            request.getEndDate() != null && DateTimeUtils.isToday(request.getEndDate()))) {
                        insurabilityResponse.setInsuranceCurrentData(syncAndDetachInsuranceCurrentData(insuranceCurrentData, patient));
                    } else {
                        insuranceCurrentData.setPatient(patient);
                        insurabilityResponse.setInsuranceCurrentData(insuranceCurrentData);
                    }
                }
            } else { // the fault is only logged, no exception is thrown
                // Message, code and source are joined on separate lines; the code and source lines
                // are added only when they are non-empty.
                final StringBuilder warning = new StringBuilder();
                warning.append(messageFault.getMessage());
                if (StringUtils.isNotEmpty(messageFault.getFaultCode())) {
                    warning.append("\n");
                    warning.append("Code: ");
                    warning.append(messageFault.getFaultCode());
                }
                if (StringUtils.isNotEmpty(messageFault.getFaultSource())) {
                    warning.append("\n");
                    warning.append("Source: ");
                    warning.append(messageFault.getFaultSource());
                }
                LOG.warning(warning.toString());
            }
        }
        return insurabilityResponse;
    }

    protected FXHealthInsurance processBeforeSync(final FXHealthInsurance healthInsurance) {
        return healthInsurance;
    }

    /**
     * For health insurance, processAfterDetach runs processBeforeSync on the detached value, so an
     * override of processBeforeSync applies on both sides of the sync. The current-data version
     * does not do this.
     */
    protected FXHealthInsurance processAfterDetach(final FXHealthInsurance detachedHealthInsurance) {
        return processBeforeSync(detachedHealthInsurance);
    }

    protected FXInsuranceCurrentData processBeforeSync(final FXInsuranceCurrentData insuranceCurrentData) {
        return insuranceCurrentData;
    }

    protected FXInsuranceCurrentData processAfterDetach(final FXInsuranceCurrentData detachedInsuranceCurrentData) {
        return detachedInsuranceCurrentData;
    }


    /**
     * The patient is set before syncing, so the stored entity is linked to it. The strategy
     * receives processBeforeSync as a supplier rather than a value that was already processed.
     */
    private FXHealthInsurance syncAndDetachHealthInsurance(final FXHealthInsurance healthInsurance, final FXPatient patient) {
        assert healthInsurance != null;
        assert patient != null;

        healthInsurance.setPatient(patient);
        return processAfterDetach(
                healthInsuranceSyncAndDetachStrategy.syncAndDetach(healthInsurance, () -> processBeforeSync(healthInsurance))
        );
    }

    /**
     * Follows the same order as the insurance helper: link the patient, sync through the strategy
     * with processBeforeSync as supplier, then apply processAfterDetach.
     */
    private FXInsuranceCurrentData syncAndDetachInsuranceCurrentData(final FXInsuranceCurrentData insuranceCurrentData, final FXPatient patient) {
        assert insuranceCurrentData != null;
        assert patient != null;

        insuranceCurrentData.setPatient(patient);
        return processAfterDetach(
                insuranceCurrentDataSyncAndDetachStrategy.syncAndDetach(insuranceCurrentData, () -> processBeforeSync(insuranceCurrentData))
        );
    }
}
