/*
 * Sends the prescription proposal operations to the REST server. Every method follows the same
 * steps. It resolves an endpoint path from Configuration for the id of the party the context acts
 * on behalf of, sends a GET or POST with the client's default media type, checks the status
 * through ServiceBase, and then reads the body. Calls that return detail entries pass them through
 * setTransientPatientOnDetailsEntries, which adds one PatientServiceOnline lookup per entry that
 * has a patient id. acceptAll sends one POST per overview item and keeps going past failures.
 */
package be.seldetor.emr.client.service.proposal;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.service.online.PatientServiceOnline;
import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.prescriptionproposal.ImmutableRejectPrescriptionProposalRequest;
import be.seldetor.emr.common.dto.prescriptionproposal.RejectPrescriptionProposalRequest;
import be.seldetor.emr.common.dto.proposal.ImmutableProposalOverviewEntry;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.dto.proposal.ProposalOverviewEntry;
import be.seldetor.emr.common.dto.proposal.ProposalRetryEntry;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalsRequest;
import be.seldetor.emr.dto.javafx.proposal.FXCreateProposals;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.emr.dto.javafx.proposal.FXProposalTarificationDto;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProposalServiceOnline extends ServiceBase implements ProposalService {

    private static final Logger LOG = LogManager.getLogger(ProposalServiceOnline.class);

    /**
     * Anonymous GenericType subclasses keep the full generic type, such as
     * List<ProposalOverviewEntry>. readEntity can then build typed elements, which a raw
     * List.class would not allow.
     */
    private static final GenericType<List<ProposalOverviewEntry>> PROPOSAL_OVERVIEW_ENTRY_LIST_TYPE = new GenericType<>() {
    };

    private static final GenericType<FXProposalTarificationDto> PROPOSAL_DETAIL_TARIFICATION_DTO_TYPE = new GenericType<>() {
    };

    private static final GenericType<List<FXProposalDetailEntry>> PROPOSAL_DETAIL_ENTRY_LIST_TYPE = new GenericType<>() {
    };

    protected final RestClient restClient;
    private final LocalContext context;

    private final PatientServiceOnline patientServiceOnline;

    @Inject
    public ProposalServiceOnline(RestClient restClient, LocalContext context, PatientServiceOnline patientServiceOnline) {
        this.restClient = restClient;
        this.context = context;
        this.patientServiceOnline = patientServiceOnline;
    }

    @Override
    public List<FXProposalOverviewItem> findOverview(boolean internal) {
        // Each endpoint path depends on the on-behalf-of id, so the same call can reach a
        // different path for a different represented party.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.overview", context.getOnBehalfof().getId());
        // This assert runs only when the JVM starts with assertions enabled (-ea).
        assert wsPath != null;
        // The internal flag is sent as the query parameter "internal", for example ?internal=true.
        Response response = restClient.resource().path(wsPath).queryParam("internal", internal).request(restClient.getDefaultMediaType()).get();
        // The status is checked before the body is read, so the entity is only parsed from a
        // response that passed checkGetOK.
        checkGetOK(response);

        List<ProposalOverviewEntry> proposalOverviewEntries = response.readEntity(PROPOSAL_OVERVIEW_ENTRY_LIST_TYPE);
        return proposalOverviewEntries.stream().map(proposal -> {
            FXProposalOverviewItem fxProposalOverviewItem = new FXProposalOverviewItem();
            fxProposalOverviewItem.setSenderLabel(proposal.getSenderLabel());
            fxProposalOverviewItem.setSenderType(proposal.getSenderType());
            // Null receiver label, last name and first name become "", so the view gets non-null
            // strings for these. Sender label, trigram and INSS are copied as they arrive.
            fxProposalOverviewItem.setReceiverLabel(proposal.getReceiverLabel() != null ? proposal.getReceiverLabel() : "");
            fxProposalOverviewItem.setReceiverTrigram(proposal.getReceiverTrigram());
            fxProposalOverviewItem.setPatientLastName(proposal.getPatientLastName() != null ? proposal.getPatientLastName() : "");
            fxProposalOverviewItem.setPatientFirstName(proposal.getPatientFirstName() != null ? proposal.getPatientFirstName() : "");
            fxProposalOverviewItem.setPatientInss(proposal.getPatientInss());
            // An absent patient id becomes 0L, so an entry with no linked patient gets patientId 0
            // and not null.
            fxProposalOverviewItem.setPatientId(proposal.getPatientId().orElse(0L));
            fxProposalOverviewItem.setProposalType(proposal.getProposalType());
            fxProposalOverviewItem.setInternal(proposal.isInternal());

            return fxProposalOverviewItem;
        }).toList();
    }

    @Override
    public ProposalCount findProposalCount() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.count", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(ProposalCount.class);
    }

    @Override
    public void rejectProposal(FXProposalDetailEntry prescriptionProposalItem) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.reject", context.getOnBehalfof().getId());
        assert wsPath != null;
        // The reject reason is the detail entry's messageToSender, and the server finds the
        // proposal by its external proposal id.
        RejectPrescriptionProposalRequest rejectPrescriptionProposalRequest = ImmutableRejectPrescriptionProposalRequest
                .builder()
                .rejectReason(prescriptionProposalItem.getMessageToSender())
                .externalProposalId(prescriptionProposalItem.getExternalProposalId()).build();
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(rejectPrescriptionProposalRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public List<FXProposalDetailEntry> findDetailsBy(FXProposalOverviewItem proposalOverviewItem) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.details", context.getOnBehalfof().getId());
        assert wsPath != null;
        // The overview item is sent back as the lookup key with INSS, both labels, the names and
        // the internal flag. Sender type, trigram, patient id and proposal type are not sent.
        ProposalOverviewEntry request = ImmutableProposalOverviewEntry.builder()
                .patientInss(proposalOverviewItem.getPatientInss())
                .senderLabel(proposalOverviewItem.getSenderLabel())
                .receiverLabel(proposalOverviewItem.getReceiverLabel())
                .patientFirstName(proposalOverviewItem.getPatientFirstName())
                .patientLastName(proposalOverviewItem.getPatientLastName())
                .internal(proposalOverviewItem.isInternal())
                .build();

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXProposalDetailEntry> fxProposalDetailEntries = response.readEntity(PROPOSAL_DETAIL_ENTRY_LIST_TYPE);
        // Each returned entry that has a patient id gets its patient filled in before the list
        // reaches the caller.
        return setTransientPatientOnDetailsEntries(fxProposalDetailEntries);
    }

    @Override
    public List<FXProposalDetailEntry> acceptProposal(FXAcceptProposalsRequest acceptProposals) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.accept", context.getOnBehalfof().getId());
        assert wsPath != null;

        // The accept request is posted as it is, and the server answers with the resulting detail
        // entries.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(acceptProposals, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXProposalDetailEntry> fxProposalDetailEntries = response.readEntity(PROPOSAL_DETAIL_ENTRY_LIST_TYPE);
        return setTransientPatientOnDetailsEntries(fxProposalDetailEntries);
    }

    @Override
    public FXProposalTarificationDto acceptAndtarificationProposal(FXAcceptProposalsRequest acceptProposals) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.acceptAndTarification", context.getOnBehalfof().getId());
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(acceptProposals, restClient.getDefaultMediaType()));
        checkPostOK(response);

        FXProposalTarificationDto tarificationDto = response.readEntity(PROPOSAL_DETAIL_TARIFICATION_DTO_TYPE);
        // The detail list inside the tarification result is replaced by the patient-enriched list,
        // so the caller sees patients on those entries as it does after acceptProposal.
        tarificationDto.setProposalDetailEntries(setTransientPatientOnDetailsEntries(tarificationDto.getProposalDetailEntries()));
        return tarificationDto;
    }

    @Override
    public List<FXProposalDetailEntry> retryProposals(ProposalRetryEntry proposalRetryEntry) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.retry", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(proposalRetryEntry, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXProposalDetailEntry> fxProposalDetailEntries = response.readEntity(PROPOSAL_DETAIL_ENTRY_LIST_TYPE);
        return setTransientPatientOnDetailsEntries(fxProposalDetailEntries);
    }

    @Override
    public void acceptAll(List<FXProposalOverviewItem> items, Runnable onProgress) {
        // Items are handled one at a time, in list order.
        items.stream().forEach(item -> {
            try {
                acceptProposalOverviewItem(item);
            } catch (Exception ex) {
                LOG.error("Failed to accept proposals for {} {}", item.getPatientFirstName(), item.getPatientLastName(), ex);
            }

            // Runs after every item, whether it succeeded or failed. For example, with 3 items
            // where the second fails, one error is logged and onProgress runs 3 times.
            onProgress.run();
        });
    }

    @Override
    public void createProposals(FXPatient patient, List<FXMedicationEntry> medicationEntries) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.create", context.getOnBehalfof().getId());
        assert wsPath != null;
        // Only the patient's id travels with the medication entries; the rest of FXPatient is not
        // sent.
        FXCreateProposals createProposal = new FXCreateProposals(patient.getId(), medicationEntries);

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(createProposal, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * Accepts the proposals behind one overview item by posting the whole item; acceptAll calls
     * this for each of its items.
     */
    private void acceptProposalOverviewItem(FXProposalOverviewItem item) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescription.proposals.acceptOverviewItem", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(item, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * Fills the patient on each entry that has a patient id, calling findById once per such entry,
     * even when several entries share a patient. Entries with a null id are left unchanged. The
     * same entry objects are modified in place and collected into a new list.
     */
    private List<FXProposalDetailEntry> setTransientPatientOnDetailsEntries(List<FXProposalDetailEntry> fxProposalDetailEntries) {
        return fxProposalDetailEntries.stream().map(proposal -> {
            if(proposal.getPatientId() != null) {
                proposal.setPatient(patientServiceOnline.findById(proposal.getPatientId()));
            }
            return proposal;
        })
        .collect(Collectors.toList());
    }
}
