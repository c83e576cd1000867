/*
 * Triggers Vitalink vaccination and medication synchronisation for one patient through backend
 * REST endpoints. Each request checks the eHealth preconditions in the local context, resolves the
 * patient's server id, and posts an FXHubEntity that carries the current STS token and keystore
 * password. Medication calls first pass through allowMedicationSynchronisationAttempt, which
 * accepts either a break-the-glass reason or an existing therapeutic relationship; otherwise the
 * call throws NoTherapeuticRelationException. Medication calls return the server's validation
 * result, and the vaccination call returns nothing.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HubTherapeuticRelationshipService;
import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHubEntity;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class VitalinkServiceOnline extends ServiceBase implements VitalinkService {
    private static final Logger LOG = Logger.getLogger(VitalinkServiceOnline.class.getName());

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    /**
     * This is consulted only when RSW or RSB is configured, to read the hub-level therapeutic
     * relationship.
     */
    private final HubTherapeuticRelationshipService hubTherapeuticRelationshipService;

    @Inject
    public VitalinkServiceOnline(final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
                                 final HubTherapeuticRelationshipService hubTherapeuticRelationshipService) {
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.hubTherapeuticRelationshipService = hubTherapeuticRelationshipService;
    }

    @Override
    public void synchroniseVaccination(final FXPatient patient) {
        LOG.info("Requesting vitalink vaccination sync");
        // The eHealth precondition check runs before any id is resolved or any request is built.
        context.checkEHealthPreconditions();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.vitalink.syncVaccination", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        // The token and the password travel in the POST body, not in the URL.
        FXHubEntity stsEntity = new FXHubEntity();
        stsEntity.setStsToken(context.getStsToken());
        stsEntity.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(stsEntity, restClient.getDefaultMediaType()));
        // Only the status is checked; no body is read from the reply.
        checkPostOK(response);
        response.close();
    }

    @Override
    public MedicationSchemeValidationResult synchroniseMedication(final FXPatient patient, final String reason) {
        // The relationship check runs first, so a refused attempt throws before the eHealth
        // preconditions are checked or any request is sent.
        if (allowMedicationSynchronisationAttempt(patient, reason)) {
            LOG.info("Requesting vitalink medication sync");
            context.checkEHealthPreconditions();
            patient.acceptNested(fetchIdFromLocalIdVisitor);
            String wsPath = Configuration.getPropertyWithContext("rest.endpoint.vitalink.syncMedication", context.getOnBehalfof().getId(), patient.getId());
            assert wsPath != null;

            final FXHubEntity stsEntity = new FXHubEntity();
            stsEntity.setStsToken(context.getStsToken());
            stsEntity.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
            Response response;
            // A non-empty reason is sent as the therRelReason query parameter; with a null or
            // empty reason the request is sent without it.
            if (StringUtils.isNotEmpty(reason)) {
                response = restClient.resource().path(wsPath).queryParam("therRelReason", reason).request(restClient.getDefaultMediaType())
                        .post(Entity.entity(stsEntity, restClient.getDefaultMediaType()));
            } else {
                response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                        .post(Entity.entity(stsEntity, restClient.getDefaultMediaType()));
            }

            checkPostOK(response);
            return response.readEntity(MedicationSchemeValidationResult.class);
        } else {
            throw new NoTherapeuticRelationException();
        }
    }

    @Override
    public MedicationSchemeValidationResult forcePushMedication(final FXPatient patient) {
        // A null reason is passed, so a force push never takes the break-the-glass path and always
        // needs a therapeutic relationship.
        if (allowMedicationSynchronisationAttempt(patient, null)) {
            LOG.info("Force pushing local medication scheme");
            context.checkEHealthPreconditions();
            patient.acceptNested(fetchIdFromLocalIdVisitor);
            String wsPath = Configuration.getPropertyWithContext("rest.endpoint.vitalink.forcePush", context.getOnBehalfof().getId(), patient.getId());
            assert wsPath != null;

            FXHubEntity stsEntity = new FXHubEntity();
            stsEntity.setStsToken(context.getStsToken());
            stsEntity.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
            Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                    .post(Entity.entity(stsEntity, restClient.getDefaultMediaType()));

            checkPostOK(response);
            return response.readEntity(MedicationSchemeValidationResult.class);
        } else {
            throw new NoTherapeuticRelationException();
        }
    }

    /**
     * A non-empty reason gives true. With neither RSW nor RSB configured, the patient context's
     * eHealth link flag decides. Otherwise a hub relationship must exist whose expiration date is
     * later than now.
     */
    private boolean allowMedicationSynchronisationAttempt(final FXPatient patient, final String breakTheGlassReason) {
        //First option is break the glass, so user has given reason and thus made conscious decision
        if (StringUtils.isNotEmpty(breakTheGlassReason)) {
            return true;
        }
        //Depending on the configuration, we check if there are therapeutic relationships (non eHealth related)
        if (!context.isRSWConfigured() && !context.isRSBConfigured()) {
            return context.getPatientContext(patient).isEhealthTherLink();
        }
        final FXHubTherapeuticRelationship hubTR = hubTherapeuticRelationshipService.getTherapeuticRelationship(patient);
        // The comparison is strictly after now: an expiration at or before the current instant
        // gives false, as does a missing relationship or a null expiration date.
        return hubTR != null && hubTR.getExpirationDate() != null && hubTR.getExpirationDate().after(new Date());
    }
}
