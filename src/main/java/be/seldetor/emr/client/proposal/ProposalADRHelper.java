/*
 * Builds the replies used when an incoming prescription proposal cannot be processed.
 * createErrorADR produces an ADR addressed back to the original sender, tagged by metadata as a
 * proposal error response, with a JSON error attachment. createFailedMessage produces an outgoing
 * FXMessage that records the same failure against the patient. Both take their error text from a
 * ProposalCreateReport. The singleton's ObjectMapper is built once and reused for every
 * attachment.
 */
package be.seldetor.emr.client.proposal;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Attachment;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.MetaData;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Patient;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.dto.prescriptionproposal.ImmutablePrescriptionProposalErrorData;
import be.seldetor.emr.common.dto.prescriptionproposal.ImmutablePrescriptionProposalErrorResponse;
import be.seldetor.emr.common.dto.prescriptionproposal.PrescriptionProposalErrorResponse;
import be.seldetor.emr.common.dto.proposal.ProposalCreateReport;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.JacksonISO8601DateFormat;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.ThreadContext;

@Singleton
public class ProposalADRHelper {

	private final LocalContext context;
	private final ObjectMapper objectMapper;

	@Inject
	public ProposalADRHelper(final LocalContext context) {
		this.context = context;

		// Registers java.time and JDK 8 support so the payload's LocalDateTime and Optional-style
		// fields can be serialised. java.util.Date values use the ISO 8601 format class.
		this.objectMapper = new ObjectMapper();
		this.objectMapper.registerModule(new JavaTimeModule());
		this.objectMapper.registerModule(new Jdk8Module());
		this.objectMapper.setDateFormat(new JacksonISO8601DateFormat());
	}

	private static FXMessageLocation createMessageLocation(final Addressee sender) {
		final FXMessageLocation messageLocation = new FXMessageLocation();
		messageLocation.setFirstName(sender.getFirstName());
		messageLocation.setLastName(sender.getLastName());
		messageLocation.setActorId(sender.getIdentifier());
		// Every location built here is typed as a private practice, whatever the addressee.
		messageLocation.setType(MessageLocationType.PRIVATE_PRACTICE);
		return messageLocation;
	}

	private static FXMessagePatient createPatient(final Patient patient) {
		final FXMessagePatient messagePatient = new FXMessagePatient();
		messagePatient.setInss(patient.getINSS());
		messagePatient.setLastName(patient.getLastName());
		messagePatient.setFirstName(patient.getFirstName());
		return messagePatient;
	}

	/**
	 * Reuses the incoming patient object and addresses the reply to the incoming sender, so the
	 * error goes back to whoever sent the proposal. The subject is the report's error message
	 * prefixed with RE:.
	 */
	public ADR createErrorADR(final ProposalCreateReport report, final ADR incomingADR) {

		final ADR adr = new ADR();
		adr.setPatient(incomingADR.getPatient());
		adr.setSubject("RE: " + report.getErrorMessage());
		adr.getAddressees().add(incomingADR.getSender());
		// If serialisation fails here, the RuntimeException from buildAttachmentError means no ADR
		// is returned at all.
		adr.getAttachments().add(buildAttachmentError(report));

		// Marks the ADR as a prescription proposal error response
		final MetaData metaData = new MetaData();
		metaData.setKey("pharmaceutical-prescription-proposal");
		metaData.setValue("response/1");
		adr.getMetaDatas().add(metaData);

		return adr;
	}

	/**
	 * Reads the patient and sender from the given ADR, so both must be set on it. The message is
	 * stamped with the current time as both action and insert date and is marked outgoing.
	 */
	public FXMessage createFailedMessage(final ADR adr, final ProposalCreateReport report) {
		final FXMessage failedMessage = new FXMessage();

		failedMessage.setActionDate(new Date());
		failedMessage.setActionDateMask(DateMaskEnum.DDMMYYYY);
		failedMessage.setInsertDate(new Date());
		failedMessage.setPatient(createPatient(adr.getPatient()));
		failedMessage.setDirection(MessageDirectionType.OUT);
		failedMessage.setType(MessageType.NORMAL_LETTER);
		// The sender becomes the only receiver. List.of gives an unmodifiable list, so callers
		// cannot add receivers to it later.
		failedMessage.setMessageReceivers(List.of(createMessageReceiver(adr.getSender())));
		failedMessage.setMessageLocation(createMessageLocation(adr.getSender()));
		failedMessage.setSubject(report.getErrorMessage());
		failedMessage.setSummary(report.getErrorMessage());

		return failedMessage;
	}

	private FXMessageReceiver createMessageReceiver(final Addressee sender) {
		final FXMessageLocation messageLocation = createMessageLocation(sender);
		final FXMessageReceiver messageReceiver = new FXMessageReceiver();
		messageReceiver.setLocation(messageLocation);
		return messageReceiver;
	}

	private Attachment buildAttachmentError(final ProposalCreateReport report) {

		// The payload id reuses the report's external id. errorID is the log4j ThreadContext
		// correlationId, which is null when none is set on this thread.
		final PrescriptionProposalErrorResponse error = ImmutablePrescriptionProposalErrorResponse.builder()
				.id(report.getExternalId())
				.time(LocalDateTime.now())
				.type("pharmaceutical-prescription-proposal-error")
				.data(ImmutablePrescriptionProposalErrorData.builder().message(report.getErrorMessage()).errorID(ThreadContext.get("correlationId")).build())
				.build();

		final byte[] content;
		try {
			content = this.objectMapper.writeValueAsBytes(error);
		} catch (final JsonProcessingException e) {
			// Serialisation failures are rethrown unchecked, so callers get a RuntimeException
			// rather than a checked exception.
			throw new RuntimeException(e);
		}

		final Attachment attachment = new Attachment();
		// The name is looked up in the current user's language, taken from the LocalContext.
		attachment.setName(I18NUtility.getMessage("mailroom.attachment.name.blank", this.context.getUserLanguage()));
		attachment.setContent(content);
		attachment.setMimeType("application/vnd.be.healthconnect.pharmaceutical-prescription-proposal-error+json");
		attachment.setFunctionalType("pharmaceutical-prescription-proposal-error");
		// displayName of UTF_8 yields the name UTF-8, which matches writeValueAsBytes, since
		// Jackson writes those bytes as UTF-8.
		attachment.setEncoding(StandardCharsets.UTF_8.displayName());
		return attachment;
	}

}
