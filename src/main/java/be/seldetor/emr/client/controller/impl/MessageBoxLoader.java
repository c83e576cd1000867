/*
 * Loads message lists and builds the detail data shown for one message. loadMessages searches
 * final messages in the current direction (IN unless changed) for one page. loadMessageDetailsData
 * marks an unread message read through the service and tells listeners, then works on a clone: it
 * adds the documents, the letter content with a fallback, lab result previews and any integrated
 * patients. Services are fetched from the injector on each call.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.client.view.javafx.MessageDocumentContentExtractor;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageReadStatus;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class MessageBoxLoader {

	private static final Logger LOG = Logger.getLogger(MessageBoxLoader.class.getName());
	
	protected final Injector injector;
	protected final LocalContext context;

	/**
	 * Insertion-ordered set: listeners are called in registration order, and adding the same
	 * listener twice has no effect.
	 */
	private final Set<MessageBoxLoaderListener> listeners = new LinkedHashSet<>();
	
	/**
	 * Read by loadMessages on every call, so setDirection affects only later searches.
	 */
	private MessageDirectionType direction = MessageDirectionType.IN;

	@Inject
	public MessageBoxLoader(final Injector injector, final LocalContext context) {
		this.injector = injector;
		this.context = context;
	}

	/**
	 * A document counts as lab when its functional type is lab or its title contains ".lab" in any
	 * case, e.g. "Result.LAB.pdf" matches.
	 */
	private static boolean containsLabResult(final FXMessageDocument document) {
		return MessagesUtils.isFunctionalTypeLab(document.getFunctionalType(), false) || document.getTitle().toLowerCase().contains(".lab");
	}
	
	public void addListener(final MessageBoxLoaderListener listener) {
		this.listeners.add(listener);
	}
	
	public List<FXMessage> loadMessages(final PaginatedRequest paginatedRequest) {
		MessageSearchRequest request = new MessageSearchRequest();
		request.setDirection(getDirection());
		// Only messages with status FINAL are searched.
		request.setStatus(MessageStatus.FINAL);
		request.setPaginatedRequest(paginatedRequest);
		
		return injector.getInstance(MessageService.class).search(request);
	}
	
	public FXMessageDetailsData loadMessageDetailsData(final FXMessage message) {

		FXMessageDetailsData messageDetailsData = loadMessageDocumentDetailsData(message);

		List<FXPatient> integratedPatients = new ArrayList<>();
		// Integrated patients are looked up only for integrated messages; otherwise the list stays
		// empty rather than null.
		if (message.getIntegrated()) {
			integratedPatients.addAll(injector.getInstance(MessageService.class).findIntegratedPatients(message));
		}
		
		messageDetailsData.setIntegratedPatients(integratedPatients);

		return messageDetailsData;
	}
	
	private FXMessageDetailsData loadMessageDocumentDetailsData(final FXMessage detachedMessage) {

		FXMessage message;
		// Only an unread message goes to the service. The passed object is flagged READ first, and
		// listeners receive the message the service returns.
		if (detachedMessage.getReadStatus() == MessageReadStatus.UNREAD) {
			detachedMessage.setReadStatus(MessageReadStatus.READ);
			FXMessage updatedMessage = injector.getInstance(MessageService.class).updateReadStatus(detachedMessage, MessageStatusINType.READ);

			listeners.forEach(l -> l.onMessageReadStatusChange(updatedMessage));
			// Later steps, such as setDocuments, are applied to this clone rather than to the
			// passed or updated message.
			message = updatedMessage.clone();
		} else {
			message = detachedMessage.clone();
		}

		List<FXMessageDocument> documents = injector.getInstance(MessageDocumentService.class).findDocuments(message);
		message.setDocuments(documents);
		List<FXMessageDocument> labResultMessageDocuments = checkForLabResultFile(documents);

		// Letter-Content
		FXLetterContent fxLetterContent = null;

		// Extraction failures are logged as warnings and handled like an absence of content.
		try {
			fxLetterContent = MessageDocumentContentExtractor.getMessageLetterContent(documents, context.getUserDefaultLanguage());
		} catch (Exception e) {
			LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
		}

		if (fxLetterContent == null) {
			// Fallback letter content holds the localized "letters.details.document" text in the
			// user's default language.
			fxLetterContent = new FXLetterContent(I18NUtility.getMessageForLanguage("letters.details.document", context.getUserDefaultLanguage()));
		}

		FXMessageDetailsData messageDetailsData = new FXMessageDetailsData();
		messageDetailsData.setLetterContent(fxLetterContent);

		// Previews are set only when at least one lab document exists; otherwise labResultPreviews
		// is never set.
		if (!labResultMessageDocuments.isEmpty()) {
			FXPatient patient = null;

			// Builds a minimal patient from the message header for results that lack one; the INSS
			// is trimmed, and null becomes an empty string.
			if (message.getPatient() != null) {
				FXMessagePatient messagePatient = message.getPatient();

				FXPerson patientPerson = new FXPerson();
				patientPerson.setBirthDate(messagePatient.getBirthDate());
				patientPerson.setBirthDateMask(DateMaskEnum.DDMMYYYY);
				patientPerson.setFirstName(messagePatient.getFirstName());
				patientPerson.setLastName(messagePatient.getLastName());
				patientPerson.setInss(StringUtils.trimToEmpty(messagePatient.getInss()));
				patientPerson.setGender(messagePatient.getGender());

				patient = new FXPatient();
				patient.setPerson(patientPerson);
			}

			messageDetailsData.setLabResultPreviews(getLabResultPreviews(labResultMessageDocuments, patient));
		}

		messageDetailsData.setMessage(message);
		// The message summary becomes the conclusion text and replaces any conclusion the
		// extractor set.
		messageDetailsData.getLetterContent().setConclusionText(message.getSummary());

		return messageDetailsData;
	}
	
	private List<FXMessageDocument> checkForLabResultFile(final List<FXMessageDocument> messageDocuments) {
		List<FXMessageDocument> labResultDocuments = new ArrayList<>();

		for (FXMessageDocument document : messageDocuments) {
			if (containsLabResult(document)) {
				labResultDocuments.add(document);
			}
		}

		return labResultDocuments;
	}
	
	/**
	 * Documents without a lab result are skipped, so there can be fewer previews than documents.
	 * The given patient, which may be null, is filled in only where the converted result has none.
	 */
	private List<FXLabResultPreview> getLabResultPreviews(final List<FXMessageDocument> labResultMessageDocuments, final FXPatient patient) {
		List<FXLabResultPreview> labResultPreviews = new ArrayList<>();

		for (FXMessageDocument document : labResultMessageDocuments) {
			FXMessageLabResult messageLabResult = document.getMessageLabResult();

			if (messageLabResult != null) {
				FXLabResultPreview preview = MessageUtilities.convertMessageLabResultToPreview(messageLabResult);
				FXLabResult labResult = preview.getLabResult();

				if (labResult.getPatient() == null) {
					labResult.setPatient(patient);
				}

				labResultPreviews.add(preview);
			}
		}

		return labResultPreviews;
	}

	private MessageDirectionType getDirection() {
		return direction;
	}

	public void setDirection(final MessageDirectionType direction) {
		this.direction = direction;
	}
}
