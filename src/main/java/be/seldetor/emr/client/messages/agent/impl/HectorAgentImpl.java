/*
 * Reads ADR XML files that Hector drops in its incoming folder, turns each into a MessageContainer
 * holding a base message, a body and attachments, and writes outgoing ADR XML files to the
 * configured outgoing folder. convertToMessageContainer first unmarshals the file and loads the
 * contents of file-referenced attachments. It then branches three ways: proposal requests go to
 * HectorService, with an error ADR and a failed message for each invalid report; FHIR lab payloads
 * are forwarded; everything else is mapped through createBaseMessage and per-attachment
 * processing. Every file reference is resolved inside the incoming folder by
 * createHectorFileReference. sendNotification builds an ADR from an FXMessage and a prescription
 * and passes it to sendMessage for writing.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Attachment;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.MetaData;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Patient;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.messages.MessageDirectoryMissingException;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.messages.strategies.FileProcessStrategy;
import be.seldetor.emr.client.proposal.ProposalADRHelper;
import be.seldetor.emr.client.service.CharsetDetectorService;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.message.HectorService;
import be.seldetor.emr.client.utils.DocumentUtilities;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.common.dto.proposal.ProposalCreateReport;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.common.validation.CBEAttributeValidator;
import be.seldetor.emr.dto.IMessageMetadata;
import be.seldetor.emr.dto.java.AttachmentContainer;
import be.seldetor.emr.dto.java.MessageContainer;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.JAXBIntrospector;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class HectorAgentImpl extends MessagePollingAgentBase implements HectorAgent {

	private static final Logger LOG = Logger.getLogger(HectorAgentImpl.class.getName());
	/**
	 * Only read by buildSender, to pick the physiotherapist or doctor quality for outgoing
	 * senders.
	 */
	private final LocalContext context;
	/**
	 * Handles the two non-letter paths of convertToMessageContainer: creating proposals from an
	 * ADR and forwarding FHIR lab ADRs.
	 */
	private final HectorService hectorService;
	/**
	 * Builds the error ADR and the failed FXMessage for each invalid proposal report.
	 */
	private final ProposalADRHelper proposalADRHelper;

	@Inject
	protected HectorAgentImpl(final Injector injector,
							  final LocalContext context,
							  final MedidocFileUtils medidocFileUtils,
							  final List<FileProcessStrategy> attachmentProcessStrategies,
							  final HectorService hectorService,
							  final ProposalADRHelper proposalADRHelper,
							  final ScheduledExecutorService scheduledExecutorService) {

		super(injector, medidocFileUtils, attachmentProcessStrategies, scheduledExecutorService);
		this.context = context;
		this.hectorService = hectorService;
		this.proposalADRHelper = proposalADRHelper;
	}

	@Override
	public Optional<MessageContainer> convertToMessageContainer(final FileMetadata fileMetadata) throws Exception {
		ADR adr = getADR(fileMetadata.getFile());
		// Must run before isFhirLab, because that check only looks at attachments whose content is
		// non-null. Here file-referenced attachments get their bytes loaded into the ADR.
		resolveFileContent(adr);

		// Checked before createBaseMessage, which strips the "important" and "encrypted" entries
		// from the ADR metadata list.
		if(isProposalRequest(adr)) {

			List<ProposalCreateReport> reports = this.hectorService.createProposalFromADR(adr);
			for(ProposalCreateReport report : reports) {
				if(!report.isValid()) {
					try {
						ADR errorADR = this.proposalADRHelper.createErrorADR(report, adr);
						// The error ADR goes out through the injector's HectorAgent binding, so it
						// ends up as a file in the outgoing folder. The matching failed message is
						// then stored through MessageService.
						injector.getInstance(HectorAgent.class).sendMessage(errorADR);
						FXMessage message = proposalADRHelper.createFailedMessage(adr, report);
						this.injector.getInstance(MessageService.class).create(message);
					} catch (Exception e) {
						// A failure for one report is logged and the loop continues, so the
						// remaining invalid reports still get their error ADR and failed message.
						LOG.log(Level.SEVERE, "Something went wrong with sending an error to Hector with report: {%s}".formatted(report), e);
					}
				}
			}
			return Optional.empty();
		}

		if(isFhirLab(adr)) {
			this.hectorService.sendMessage(adr);
			return Optional.empty();
		}

		MessageContainer messageContainer = new MessageContainer();

		messageContainer.setMessage(createBaseMessage(adr));

		// The transport type comes from the metadata that createBaseMessage copied onto the
		// message. It is null when no "CM-AttachmentTransportType" key exists.
		String attachmentTransportFunctionalType = messageContainer.getMessage().getMessageMetadatas().stream()
				.filter(fxMessageMetadata -> StringUtils.equals("CM-AttachmentTransportType", fxMessageMetadata.getMapkey()))
				.findFirst()
				.map(IMessageMetadata::getMapvalue)
				.orElse(null);

		if(adr.getAttachments() != null) {
			// With two or more attachments, none inherits the transport type as its functional
			// type. A single attachment without its own type does inherit it.
			boolean useFallback = adr.getAttachments().size() > 1;
			int inssReplaceNumber = 0;
			for (Attachment attachment : adr.getAttachments()) {
				FileMetadata attachmentMetadata = new FileMetadata();

				// The attachment's own encoding wins; otherwise the charset detected for the ADR
				// file is used.
				if (StringUtils.isNotBlank(attachment.getEncoding())) {
					attachmentMetadata.setCharset(attachment.getEncoding());
				} else {
					attachmentMetadata.setCharset(fileMetadata.getCharset());
				}

				if (attachment.getContent() != null) {
					// Because resolveFileContent already filled the content of referenced
					// attachments, this branch is where they arrive. They are attached as a File,
					// not as the loaded bytes.
					if (StringUtils.isNotBlank(attachment.getFileReference())) {
						attachmentMetadata.setFile(createHectorFileReference(attachment.getFileReference()), injector);
					} else {
						attachmentMetadata.setContent(attachment.getContent());
					}
				} else if (StringUtils.isNotEmpty(attachment.getFileReference())) {
					attachmentMetadata.setFile(createHectorFileReference(attachment.getFileReference()), injector);
				}

				if (StringUtils.isNotBlank(attachment.getName())) {
					attachmentMetadata.setFullName(attachment.getName());
				}

				if (attachmentMetadata.getMimeType() == null) {
					attachmentMetadata.setMimeType(attachment.getMimeType());
				}

				// The file type is derived from the Hector functional type together with the
				// extension of the name set just above, so the name must be assigned first.
				attachmentMetadata.setFileType(MessagesUtils.detectHectorFileType(attachment.getFunctionalType(), attachmentMetadata.getExtension()));

				Optional<AttachmentContainer> attachmentContainerOptional;
				if (messageContainer.getMessage().getMessageLocation() != null) {
					attachmentContainerOptional = processAttachment(attachmentMetadata, 0, messageContainer.getMessage().getMessageLocation().getType(), useFallback);
				} else {
					attachmentContainerOptional = processAttachment(attachmentMetadata, 0, null, useFallback);
				}

				// One attachment that yields no container drops the whole message, including
				// attachments already added to the container.
				if (attachmentContainerOptional.isEmpty()) {
					return Optional.empty();
				}
				AttachmentContainer attachmentContainer = attachmentContainerOptional.get();
				if (useFallback) {
					attachmentContainer.setFunctionalType(StringUtils.defaultIfBlank(attachment.getFunctionalType(), null));
				} else {
					attachmentContainer.setFunctionalType(StringUtils.defaultIfBlank(attachment.getFunctionalType(), attachmentTransportFunctionalType));
				}

				final Map<String, FXMessagePatient> attachmentPatients = attachmentContainer.getPatients();

				// The ADR-level INSS is copied only when the attachment has exactly one patient
				// and that patient has no INSS. The patients map is then rebuilt with the INSS as
				// key; for example, a single entry with a blank INSS and ADR INSS "X" becomes the
				// map {X: patient}.
				if (attachmentPatients.size() == 1 && adr.getPatient() != null && StringUtils.isNotBlank(adr.getPatient().getINSS())) {
					final FXMessagePatient messagePatient = attachmentPatients.values().iterator().next();
					if (StringUtils.isBlank(messagePatient.getInss())) {
						messagePatient.setInss(adr.getPatient().getINSS());
						final HashMap<String, FXMessagePatient> newPatients = new HashMap<>();
						newPatients.put(adr.getPatient().getINSS(), messagePatient);
						attachmentContainer.setPatients(newPatients);
					}
				}
				messageContainer.addAttachmentContainer(attachmentContainer);
			}
		}

		return Optional.of(messageContainer);
	}

	@Override
	public void sendMessage(final ADR adr) {
		// The outgoing folder path is read from the client configuration on every call, so a
		// configuration change takes effect on the next send without a restart.
		FXClientConfigurationData config = this.injector.getInstance(ClientConfigurationService.class).get();
		File hectorToSendDirectory = new File(config.getHectorOutgoingFolder());
		createDirIfNeeded(hectorToSendDirectory);
		// The file name is "quaromex_message_" plus the current epoch milliseconds and ".xml",
		// moved forward one millisecond at a time while that name is already taken.
		long timestamp = new Date().getTime();
		String filename = "quaromex_message_" + timestamp + ".xml";
		while (new File(hectorToSendDirectory, filename).exists()) {
			filename = "quaromex_message_" + (++timestamp) + ".xml";
		}
		String fileLocation = hectorToSendDirectory.getPath().trim() + File.separator + filename;
		JAXBElement<Object> jaxbElement;
		try {
			final JAXBContext jc = JAXBContext.newInstance(String.class, ADR.class);
			final Marshaller marshaller = jc.createMarshaller();
			final JAXBIntrospector introspector = jc.createJAXBIntrospector();
			// A null element name means ADR has no root-element annotation, so it is wrapped in a
			// JAXBElement named ROOT before marshalling.
			if(null == introspector.getElementName(adr)){
				// not xml-wrapped, need to get a JAXBElement wrapper to do the actual marshalling
				jaxbElement = new JAXBElement<>(new QName("ROOT"), Object.class, adr);
				try(FileOutputStream fos = new FileOutputStream(fileLocation)) {
					marshaller.marshal(jaxbElement, fos);
				} catch (IOException e) {
					// Any write failure, including a folder that cannot be opened, is reported as
					// MessageDirectoryMissingException with the localized permissions message and
					// the target path.
					throw new MessageDirectoryMissingException(I18NUtility.getMessage("error.hector.folder.permissions", fileLocation));
				}
			} else {// root element
				try(FileOutputStream fos = new FileOutputStream(fileLocation)) {
					marshaller.marshal(adr, fos);
				} catch (IOException e) {
					throw new MessageDirectoryMissingException(I18NUtility.getMessage("error.hector.folder.permissions", fileLocation));
				}
			}
		} catch (JAXBException e) {
			// JAXB setup or marshalling errors become an unchecked exception, so callers only
			// handle MessageDirectoryMissingException explicitly.
			throw new RuntimeException("Could not send message to hector");
		}
	}

	@Override
	public void sendNotification(FXMessage notification, FXPrescription prescription) {
		ADR adr = new ADR();
		if(prescription != null) {
			// The prescription's patient takes precedence. The notification's patient is used only
			// when the prescription has none.
			adr.setPatient(prescription.getPatient() != null ? buildPatient(prescription.getPatient()) : buildPatient(notification.getPatient()));
			adr.setSender(buildSender(prescription.getAuthor()));
		}
		adr.setSubject(notification.getSubject());

		//process receivers
		adr.getAddressees().addAll(buildAddressees(notification.getMessageReceivers()));

		//process document
		adr.getAttachments().add(buildAttachment(notification.getDocuments().get(0)));

		sendMessage(adr);
	}

	@Override
	protected String[] getAllowedExtensions() {
		return new String[]{ ".xml" };
	}

	@Override
	protected File getIncomingFolder() {
		return new File(getConfig().getHectorIncommingFolder());
	}

	@Override
	protected String[] getCustomIgnoredFilesRegexes() {
		// Returns null rather than an array, so this agent contributes no ignore patterns of its
		// own; only .xml files come from getAllowedExtensions.
		return null;
	}

	@Override
	protected void cleanUpOnSuccess(FileMetadata fileMetadata) throws Exception {
		// A file named /in/msg.xml maps to the folder /in/msg. That folder and everything in it
		// are deleted before the base cleanup handles the file itself.
		File correspondingHectorFolder = getCorrespondingFolder(fileMetadata.getFile());
		if(correspondingHectorFolder != null){
			FileUtils.deleteDirectory(correspondingHectorFolder);
		}
		super.cleanUpOnSuccess(fileMetadata);
	}

	private boolean isProposalRequest(final ADR adr) {
		// A proposal request is recognised by a metadata key alone; the value of that entry is not
		// examined.
		return adr.getMetaDatas().stream().anyMatch(metaData -> StringUtils.equals(metaData.getKey(), "pharmaceutical-prescription-proposal"));
	}


	private boolean isFhirLab(final ADR adr) {
		// Each inline attachment is decoded with its declared encoding, falling back to UTF-8, and
		// the ADR counts as a FHIR lab if any decoded text matches.
		return adr.getAttachments().stream()
						.filter(attachment -> attachment.getContent() != null)
						.anyMatch(attachment ->
								MessagesUtils.isFhirLab(new String(attachment.getContent(), getCharset(attachment.getEncoding()))));
	}

	private Charset getCharset(final String encoding) {
		// Blank and unsupported encodings both fall back to UTF-8, so decoding in isFhirLab never
		// fails for a missing or unsupported charset name.
		if(StringUtils.isBlank(encoding)) {
			return StandardCharsets.UTF_8;
		}
		return Charset.isSupported(encoding) ? Charset.forName(encoding) : StandardCharsets.UTF_8;
	}

	private File getCorrespondingFolder(final File hectorFile) {
		// Only a trailing ".xml" is stripped, and the match is case-sensitive, so "msg.XML" gives
		// a path equal to the file itself, which is not a directory, and null is returned.
		File dir = new File(hectorFile.getAbsolutePath().replaceAll("\\.xml$", ""));
		if(dir.exists() && dir.isDirectory()){
			return dir;
		}
		return null;
	}

	/**
	 * Mutates the ADR in place; attachments that already have content or have a blank reference
	 * are left untouched.
	 */
	private void resolveFileContent(final ADR adr) throws FileNotFoundException {
		for(Attachment attachment : adr.getAttachments()){
			if(attachment.getContent() == null && StringUtils.isNotBlank(attachment.getFileReference())){
				FileMetadata metaData = new FileMetadata();
				metaData.setFile(createHectorFileReference(attachment.getFileReference()), injector);
				// The FileMetadata is only a loader here: its content bytes are copied into the
				// attachment and the object is discarded.
				attachment.setContent(metaData.getContent());
			}
		}
	}

	private ADR getADR(final File file) throws JAXBException, IOException {
		try(FileInputStream fileInputStream = new FileInputStream(file)) {
			final JAXBContext jc = JAXBContext.newInstance(ADR.class);
			final Unmarshaller unmarshaller = jc.createUnmarshaller();
			// DTDs and external entities are not resolved
			final XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			return (ADR) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(fileInputStream));
		} catch (XMLStreamException xse) {
			LOG.severe("Could not marshall the adr xml from Hector, is it a valid xml??? : " + xse.getMessage());
			// The stream error is wrapped so that the method only declares JAXB and IO failures.
			throw new JAXBException(xse);
		} catch (JAXBException je) {
			LOG.severe("Could not marshall the adr xml from Hector, is it a valid xml??? : " + je.getMessage());
			throw je;
		}
	}

	/**
	 * Maps the ADR sender's quality to a location type and decides which identifier field gets the
	 * sender identifier. Returns null when there is no sender.
	 */
	private FXMessageLocation buildMessageLocation(final ADR adr) {
		Addressee sender = adr.getSender();
		if (sender != null) {
			FXMessageLocation location = new FXMessageLocation();
			String quality = sender.getQuality();
			String identifier = sender.getIdentifier();
			String ehboxIdType = sender.getEhboxIdType();
			boolean identifierSet = false;
			// An ehbox id type of NIHII stores the identifier as NIHII first, and the person-type
			// branches below then skip the INSS fallback.
			if (StringUtils.equalsIgnoreCase(Identifier.Type.NIHII.toString(), ehboxIdType)) {
				location.setNihii(identifier);
				identifierSet = true;
			}
			if (StringUtils.equalsIgnoreCase(QualityType.DOCTOR.getName(), quality)) {
				location.setType(MessageLocationType.PRIVATE_PRACTICE);
				if (!identifierSet) {
					location.setInss(identifier);
				}
			} else if (StringUtils.equalsIgnoreCase(QualityType.LABO.getName(), quality)) {
				location.setType(MessageLocationType.LABO);
				location.setNihii(identifier);
			} else if (StringUtils.equalsIgnoreCase(QualityType.HOSPITAL.getName(), quality)) {
				location.setType(MessageLocationType.HOSPITAL);
				location.setNihii(identifier);
			} else if (StringUtils.equalsIgnoreCase(QualityType.INSTITUTION.getName(), quality) || StringUtils.equalsIgnoreCase(QualityType.TREATMENT_CENTER.getName(), quality)) {
				location.setType(MessageLocationType.INSTITUTION);
				// For institutions and treatment centers, the identifier is kept only as a CBE
				// number and only if it validates; otherwise no identifier is stored.
				if (CBEAttributeValidator.isValid(identifier)) {
					location.setCbe(identifier);
				}
			} else if (StringUtils.equalsIgnoreCase(QualityType.PHYSIOTHERAPIST.getName(), quality)) {
				location.setType(MessageLocationType.PHYSIOTHERAPIST);
				if (!identifierSet) {
					location.setInss(identifier);
				}
			} else if (StringUtils.equalsIgnoreCase(QualityType.NURSE.getName(), quality)) {
				location.setType(MessageLocationType.NURSE);
				if (!identifierSet) {
					location.setInss(identifier);
				}
			} else if (StringUtils.equalsIgnoreCase(QualityType.RETIREMENT.getName(), quality)) {
				location.setType(MessageLocationType.RETIREMENT);
				location.setNihii(identifier);
			} else if (StringUtils.equalsIgnoreCase(QualityType.GROUP.getName(), quality)) {
				location.setType(MessageLocationType.GROUP);
				if (!identifierSet) {
					location.setInss(identifier);
				}
			} else {
				location.setType(MessageLocationType.APPLICATION);
				if (!identifierSet) {
					location.setInss(identifier);
				}
			}

			// Organisation types take the institution name from the sender name and the person
			// names from the sub-addressee. Every other type takes the person names directly from
			// the sender.
			if (location.getType() == MessageLocationType.INSTITUTION || location.getType() == MessageLocationType.LABO || location.getType() == MessageLocationType.HOSPITAL || location.getType() == MessageLocationType.RETIREMENT || location.getType() == MessageLocationType.GROUP) {
				location.setInstitutionName(sender.getName());
				if (sender.getSubAddressee() != null) {
					location.setFirstName(sender.getSubAddressee().getFirstName());
					location.setLastName(sender.getSubAddressee().getLastName());
				}
			} else {
				location.setFirstName(sender.getFirstName());
				location.setLastName(sender.getLastName());
			}

			String applicationId = sender.getApplicationId();
			if (StringUtils.isNotBlank(applicationId)) {
				location.setApplicationId(applicationId);
			}
			return location;
		}
		return null;
	}

	private File createHectorFileReference(final String fileReference) throws FileNotFoundException {
		File incomingFolder = getIncomingFolder();
		// Backslashes become the platform separator, so "sub\\a.pdf" resolves to
		// incomingFolder/sub/a.pdf on any operating system.
		File file = new File(incomingFolder, fileReference.replace('\\', File.separatorChar));
		Path basePath = new File(incomingFolder, "").toPath().toAbsolutePath().normalize();
		Path filePath = file.toPath().toAbsolutePath().normalize();
		// After normalisation the target must lie strictly inside the incoming folder. For
		// example, "..\\x.pdf" normalises to a path outside it and is rejected, and a reference
		// resolving to the folder itself is rejected too.
		if (!filePath.startsWith(basePath) || filePath.equals(basePath)) {
			throw new FileNotFoundException("The file reference '" + fileReference + "' in the ADR file is not located in the incoming folder.");
		}
		if (!file.exists()) {
			throw new FileNotFoundException("The file reference '" + fileReference + "' in the ADR file does not exist.");
		}
		return file;
	}

	/**
	 * Used only for the message body when it has no inline content; the whole file is read into
	 * memory.
	 */
	private byte[] getFileReferenceAsByteArray(final String fileReference) throws Exception {
		LOG.info(() -> "Processing file reference " + fileReference);
		File dataFile = createHectorFileReference(fileReference);
		try (FileInputStream inputStream = new FileInputStream(dataFile)) {
			return IOUtils.toByteArray(inputStream);
		}
	}

	private void processMetadataFromADR(final FXMessage  message, final ADR adr) {
		// Iterates a copy because the loop removes entries from the ADR list; removing from the
		// list being iterated would throw ConcurrentModificationException.
		for (MetaData metadata : new ArrayList<>(adr.getMetaDatas())) {
			switch (metadata.getKey()) {
				// "important" and "encrypted" become message flags and are removed from the ADR.
				// Every other key is copied verbatim as message metadata linked back to the
				// message.
				case "important" -> {
					message.setImportant(Boolean.parseBoolean(metadata.getValue()));
					adr.getMetaDatas().remove(metadata); // data is stored in a seperate field
				}
				case "encrypted" -> {
					message.setEncrypted(Boolean.parseBoolean(metadata.getValue()));
					adr.getMetaDatas().remove(metadata); // data is stored in a seperate field
				}
				default -> {
					FXMessageMetadata fxMetaData = new FXMessageMetadata();
					fxMetaData.setMapkey(metadata.getKey());
					fxMetaData.setMapvalue(metadata.getValue());
					fxMetaData.setMessage(message);
					message.getMessageMetadatas().add(fxMetaData);
				}
			}
		}
	}

	/**
	 * Returns null when the body bytes are empty or the text is the default body text, and
	 * createBaseMessage then adds no body document.
	 */
	private FXMessageDocument getBody(final ADR adr) throws Exception {
		FXMessageDocument body = new FXMessageDocument();
		byte[] bodyContent;
		if (adr.getBody().getContent() != null) {
			bodyContent = adr.getBody().getContent();
		} else {
			bodyContent = getFileReferenceAsByteArray(adr.getBody().getFileReference());
		}
		if (ArrayUtils.isEmpty(bodyContent)) {
			return null;
		}
		String adrMimeType = adr.getBody().getMimeType();
		// Content that is valid UTF-8 is treated as text: its charset is still probed, and the raw
		// bytes are kept alongside the decoded text.
		if (be.seldetor.emr.common.utils.IOUtils.isValidUTF8(bodyContent)) {
			body.setTitle(adr.getSubject());
			String charset = this.injector.getInstance(CharsetDetectorService.class).probeContent(bodyContent);
			String bodyText = StringConverter.toString(bodyContent, charset);
			body.setBinaryContent(bodyContent);

			if (MessageUtilities.isDefaultBodyText(bodyText)) {
				return null;
			}

			body.setTextContent(bodyText);
			// Text containing "<br />" is marked text/html even when the ADR declares another mime
			// type. Otherwise the declared type is used, and text/plain when none is declared.
			if (bodyText.contains("<br />") && !"text/html".equals(adrMimeType)) {
				body.setMediaType("text/html");
			} else if (StringUtils.isNotBlank(adrMimeType)) {
				body.setMediaType(adrMimeType);
			} else {
				body.setMediaType("text/plain");
			}
		} else {
			body.setBinaryContent(bodyContent);
			body.setMediaType(adrMimeType);
			String title = adr.getBody().getName();
			// Binary bodies without a name take the file name of their reference as title.
			if (StringUtils.isEmpty(title) && StringUtils.isNotEmpty(adr.getBody().getFileReference())) {
				title = createHectorFileReference(adr.getBody().getFileReference()).getName();
			}
			body.setTitle(title);
		}
		body.setType(MessageDocumentType.BODY);
		return body;
	}

	private FXMessage createBaseMessage(final ADR adr) throws Exception {
		FXMessage message = new FXMessage();
		// The subject is cut to at most 255 characters, and a null subject stays null.
		message.setSubject(StringUtils.left(adr.getSubject(), 255));

		message.setActionDate(new Date());
		message.setActionDateMask(DateMaskEnum.DDMMYYYY);
		message.setInsertDate(new Date());
		message.setType(MessageType.NORMAL_LETTER);
		message.setDirection(MessageDirectionType.IN);
		message.setMessageLocation(buildMessageLocation(adr));
		// A blank message id is stored as null rather than an empty string.
		message.setMessageId(StringUtils.trimToNull(adr.getMessageId()));

		// A message patient is created only when the ADR patient has a non-empty INSS. Empty first
		// or last names are left unset.
		if (adr.getPatient() != null && StringUtils.isNotEmpty(adr.getPatient().getINSS())) {
			FXMessagePatient fxMessagePatient = new FXMessagePatient();
			fxMessagePatient.setInss(adr.getPatient().getINSS());
			if (StringUtils.isNotEmpty(adr.getPatient().getFirstName())) {
				fxMessagePatient.setFirstName(adr.getPatient().getFirstName());
			}
			if (StringUtils.isNotEmpty(adr.getPatient().getLastName())) {
				fxMessagePatient.setLastName(adr.getPatient().getLastName());
			}
			message.setPatient(fxMessagePatient);
		}

		processMetadataFromADR(message, adr);

		List<FXMessageReceiver> messageReceivers = new ArrayList<>();
		// Each addressee becomes a receiver linked back to this message, and the list replaces
		// whatever receivers the message had.
		for (Addressee addressee : adr.getAddressees()) {
			FXMessageReceiver receiver = buildMessageReceiver(addressee);
			receiver.setMessage(message);
			messageReceivers.add(receiver);
		}
		message.setMessageReceivers(messageReceivers);

		if (adr.getBody() != null) {
			FXMessageDocument body = getBody(adr);
			if (body != null) { //Body is not a default body text
				message.getDocuments().add(body);
			}
		}

		return message;
	}

	/**
	 * A local user matching the identifier supplies both NIHII and INSS from its person record.
	 * Otherwise the identifier goes to INSS or NIHII depending on the ehbox id type.
	 */
	private FXMessageReceiver buildMessageReceiver(final Addressee addressee) {
		FXMessageReceiver messageReceiver = newMessageReceiver();
		FXMessageLocation location = newMessageLocation();
		FXUser user = findUser(addressee.getIdentifier(), addressee.getEhboxIdType());
		if (user != null) {
			FXPerson person = user.getPerson();
			location.setNihii(person.getNihii());
			location.setInss(person.getInss());
		} else if ("INSS".equals(addressee.getEhboxIdType())) {
			location.setInss(addressee.getIdentifier());
		} else {
			location.setNihii(addressee.getIdentifier());
		}
		// A non-empty name marks the addressee as an institution, and its first and last names are
		// then ignored.
		if (StringUtils.isNotEmpty(addressee.getName())) {
			location.setInstitutionName(addressee.getName());
		} else {
			location.setFirstName(addressee.getFirstName());
			location.setLastName(addressee.getLastName());
		}

		String applicationId = addressee.getApplicationId();
		if (StringUtils.isNotBlank(applicationId)) {
			location.setApplicationId(applicationId);
		}

		messageReceiver.setLocation(location);
		return messageReceiver;
	}

	private FXUser findUser(final String identifier, final String ehboxIdType) {
		// The comparison is exact and case-sensitive. Any other id type, including null, is looked
		// up as NIHII.
		if ("INSS".equals(ehboxIdType)) {
			return findUserByInss(identifier);
		}
		//check nihii
		return findUserByNihii(identifier);
	}

	private Patient buildPatient(final FXPatient patient) {
		// Requires a person on the patient. Returns null when the INSS is empty, so the ADR then
		// carries no patient.
		if (StringUtils.isNotEmpty(patient.getPerson().getInss())) {
			Patient p = new Patient();
			p.setINSS(patient.getPerson().getInss());
			p.setFirstName(patient.getPerson().getFirstName());
			p.setLastName(patient.getPerson().getLastName());
			return p;
		}
		return null;
	}

	private Patient buildPatient(final FXMessagePatient patient) {
		if (patient != null && StringUtils.isNotEmpty(patient.getInss())) {
			Patient p = new Patient();
			p.setINSS(patient.getInss());
			p.setFirstName(patient.getFirstName());
			p.setLastName(patient.getLastName());
			return p;
		}
		return null;
	}

	/**
	 * Returns null when there is no user, or when the user has neither person nor institution.
	 */
	private Addressee buildSender(final FXUser user) {
		if (user != null) {
			FXPerson person = user.getPerson();
			FXInstitution institution = user.getInstitution();
			if (person == null && institution == null) {
				return null;
			}

			Addressee addressee = new be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee();
			if (person != null) {
				addressee.setFirstName(StringUtils.trimToNull(person.getFirstName()));
				addressee.setLastName(StringUtils.trimToNull(person.getLastName()));

				// The sender quality depends only on the tenant kind, not on the user's own
				// profession.
				boolean isPhysio = this.context.isPhysioTenant();
				addressee.setQuality((isPhysio ? QualityType.PHYSIOTHERAPIST : QualityType.DOCTOR).toString());
				String nihii = person.getNihii();
				String inss = person.getInss();
				// NIHII is preferred. INSS is used only when NIHII is blank, and only then is the
				// ehbox id type set to "INSS", which is what the receiving side's INSS branch
				// expects.
				if (StringUtils.isNotBlank(nihii)) {
					addressee.setIdentifier(nihii);
				} else if (StringUtils.isNotBlank(inss)) {
					addressee.setIdentifier(inss);
					addressee.setEhboxIdType("INSS");
				}
			}

			if (institution != null) {
				addressee.setName(institution.getName());
			}
			return addressee;
		}
		return null;
	}

	private List<Addressee> buildAddressees(final List<FXMessageReceiver> messageReceivers) {
		List<be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee> addressees = new ArrayList<>();
		for (FXMessageReceiver receiver : messageReceivers) {
			FXMessageLocation location = receiver.getLocation();
			// Receivers without a location and patient receivers are skipped, so the addressee
			// list can be shorter than the receiver list.
			if (location != null && !MessageLocationType.PATIENT.equals(location.getType())) {
				be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee addressee = new be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee();
				addressee.setFirstName(StringUtils.trimToNull(location.getFirstName()));
				addressee.setLastName(StringUtils.trimToNull(location.getLastName()));
				addressee.setName(StringUtils.trimToNull(location.getInstitutionName()));
				// The quality written is the receiver location type's string form, not a
				// QualityType name.
				addressee.setQuality(location.getType().toString());
				String nihii = location.getNihii();
				String inss = location.getInss();

				if (StringUtils.isNotBlank(nihii)) {
					addressee.setIdentifier(nihii);
				} else if (StringUtils.isNotBlank(inss)) {
					addressee.setIdentifier(inss);
					addressee.setEhboxIdType("INSS");
				}
				String applicationId = location.getApplicationId();
				if (StringUtils.isNotBlank(applicationId)) {
					addressee.setApplicationId(applicationId);
				}

				addressees.add(addressee);
			}
		}
		return addressees;
	}

	private Attachment buildAttachment(final FXMessageDocument document) {
		Attachment attachment = new Attachment();
		attachment.setContent(document.getBinaryContent());
		if (StringUtils.isNotBlank(document.getMediaType())) {
			attachment.setMimeType(DocumentUtilities.getSubTypeIfApplicable(document.getMediaType()));
		}
		attachment.setFunctionalType(StringUtils.trimToNull(document.getFunctionalType()));
		attachment.setEncoding(StringUtils.trimToNull(document.getCharset()));

		String extension = FilenameUtils.getExtension(document.getTitle());
		// When the title has no extension but a mime type is set, the mime type value is appended
		// as the extension; for example, title "report" with mime type "pdf" gives name
		// "report.pdf". Otherwise the title is used unchanged.
		if (!StringUtils.isNotBlank(extension) && attachment.getMimeType() != null) {
			extension = attachment.getMimeType();
			attachment.setName(document.getTitle() + "." + extension);
		} else {
			attachment.setName(document.getTitle());
		}

		return attachment;
	}
}
