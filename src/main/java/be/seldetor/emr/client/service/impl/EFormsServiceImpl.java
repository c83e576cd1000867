/*
 * Connects the letter model to an online eForms service: it keeps per-language form catalogues,
 * creates, exports, sends and deletes forms, and turns an exported ADR into an FXLetter. Every
 * catalogue lookup first calls updateCatalogue, which replaces the Dutch or French map as a whole
 * when a refresh succeeds. updateLetterWithEformsData exports the ADR and then fills the letter in
 * a fixed order: body, receivers, attachments, metadata. Receivers must come before attachments
 * because the receiver loop is what marks a letter anonymous. A single XPath, set up in the
 * constructor, is shared for reading dates out of KMEHR attachments.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Attachment;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Body;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.MetaData;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.SubAddressee;
import be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.domain.IdentifierType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.service.CommunicationService;
import be.seldetor.emr.client.service.EFormsService;
import be.seldetor.emr.client.service.HealthPagesService;
import be.seldetor.emr.client.service.online.EFormsServiceOnline;
import be.seldetor.emr.client.utils.EFormUtils;
import be.seldetor.emr.common.dto.eforms.AddAttachmentResponse;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.dto.eforms.CreateRequest;
import be.seldetor.emr.common.dto.eforms.CreateResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.KmehrTools;
import be.seldetor.emr.common.utils.NamespaceContextMap;
import be.seldetor.emr.common.validation.NIHIIValidator;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

@Singleton
public class EFormsServiceImpl implements EFormsService {

	private static final Logger LOG = LogManager.getLogger(EFormsServiceImpl.class.getName());

	/**
	 * Incoming quality code that transformQuality maps to QualityType.INSTITUTION_EHP instead of
	 * passing it to valueOf.
	 */
	private static final String QUALITY_EHP = "EHP";
	/**
	 * Ehbox id type under which an addressee identifier is stored as INSS; any other type stores
	 * it as NIHII.
	 */
	private static final String INSS = "INSS";

	/**
	 * Metadata keys whose values name the generated PDF and KMEHR attachments; processAttachments
	 * matches them against attachment names.
	 */
	private static final String EFORMS_GENERATED_PDF_KEY = "EFORMS_GENERATED_PDF";
	private static final String EFORMS_GENERATED_KMEHR_KEY = "EFORMS_GENERATED_KMEHR";
	private static final String DEFAULT_MEDIATYPE = "text/plain";
	/**
	 * These three values together identify an anonymous addressee in checkAnonymousForm; all three
	 * must match exactly.
	 */
	private static final String QUALITY_INSTITUTION_EHP = "INSTITUTION_EHP";
	private static final String IDENTIFIER_ANONYMOUS = "1990002213";
	private static final String EHBOXIDTYPE_ANONYMOUS = "EHP";
	private static final long MAX_SCANNER_SIZE = 9437184L; // 9MB IN BYTES

	/**
	 * Online client shared by the catalogue, export, attachment, PDF and delete calls; createEform
	 * gets its own instance from the injector.
	 */
	private final EFormsServiceOnline eFormsServiceOnline;
	/**
	 * Built once in the constructor with the KMEHR namespace bound to the "default" prefix, and
	 * reused by extractReferralDate.
	 */
	private final XPath xPath;
	private final Injector injector;
	private final LocalContext context;
	private final HectorAgent hectorAgent;
	private final CommunicationService communicationService;

	/**
	 * Catalogue caches keyed by the entry id's name. A successful refresh replaces the map object
	 * rather than updating it in place.
	 */
	private Map<String, CatalogueEntry> catalogueNL = new HashMap<>();
	private Map<String, CatalogueEntry> catalogueFR = new HashMap<>();

	@Inject
	public EFormsServiceImpl(final LocalContext context,
	                         final Injector injector,
	                         final EFormsServiceOnline eFormsServiceOnline,
	                         final HectorAgent hectorAgent,
	                         final CommunicationService communicationService) {


		this.eFormsServiceOnline = eFormsServiceOnline;
		this.injector = injector;
		this.context = context;
		this.hectorAgent = hectorAgent;
		this.communicationService = communicationService;
		// The "default" prefix is what the XPath in extractReferralDate uses for KMEHR elements;
		// without this mapping that expression could not be resolved against the namespaced
		// document.
		NamespaceContext namespaceContextMap = new NamespaceContextMap("default", "http://www.ehealth.belrarex.be/standards/kmehr/schema/v1",
				"ns2", "http://www.w3.org/2001/04/xmlenc#",
				"ns3", "http://www.w3.org/2000/09/xmldsig#"
		);
		xPath = XPathFactory.newInstance().newXPath();
		xPath.setNamespaceContext(namespaceContextMap);
	}

	/**
	 * An addressee counts as empty when it has no identifier, has the placeholder identifier, or
	 * has the placeholder name. Such addressees never become receivers.
	 */
	private static boolean isEmptyAddressee(final Addressee addressee) {
		return StringUtils.isEmpty(addressee.getIdentifier()) ||
				"00000000".equals(addressee.getIdentifier()) ||
				"NOBODY".equals(addressee.getName());
	}

	/**
	 * Fetches the catalogue for one language and keys it by id name. If two entries share a name,
	 * the later one wins. On any failure the cache is left untouched, so earlier results stay in
	 * use; connection problems are logged at info level and other errors at warn.
	 */
	private void updateCatalogue(final Language language) {

		try {
			LOG.info("Requesting updated catalogue from eForms in language " + language);
			final List<CatalogueEntry> catalogue = eFormsServiceOnline.getCatalogue(language);

			final Map<String, CatalogueEntry> catalogueMap = new HashMap<>();

			for (final CatalogueEntry catalogueEntry : catalogue) {
				catalogueMap.put(catalogueEntry.getId().getName(), catalogueEntry);
			}

			// Called only after the whole map has been built, so a failure halfway through never
			// leaves a half-filled cache.
			setCatalogue(language, catalogueMap);

			LOG.info("Received " + catalogue.size() + " eForms catalogue entries in language " + language);

		} catch (final Exception e) {
			if (Context.isConnectionException(e)) {
				LOG.info("Could not fetch eForms catalogue due to connection problems: " + e.getLocalizedMessage());
			} else {
				LOG.warn("Could not fetch eForms catalogue: continuing without defaults or previous results.", e);
			}
		}
	}

	@Override
	public List<FXNewDocument> getSupportedEForms(final Language language) {

		// Refreshes first, then reads whatever cache is present. Offline this may be the previous
		// map, or an empty one if no fetch ever succeeded.
		updateCatalogue(language);
		final Map<String, CatalogueEntry> catalogue = getCatalogue(language);
		return EFormUtils.buildNewDocumentsForCatalogueEntries(catalogue.values(), language);
	}

	@Override
	public CatalogueEntry getEformsById(final String id, final Language language) {

		updateCatalogue(language);
		// Returns null when the id is not in the cache, and always for languages other than NL and
		// FR, because getCatalogue returns a new empty map for those.
		return getCatalogue(language).get(id);

	}

	@Override
	public CatalogueEntry findEformByNameOrTitle(final String nameOrTitle, final Language language) {
		// A blank or null search returns null without contacting the service.
		if (StringUtils.isBlank(nameOrTitle)) {
			return null;
		}
		updateCatalogue(language);
		String wanted = nameOrTitle.trim();
		Collection<CatalogueEntry> entries = getCatalogue(language).values();
		// Two passes: first a case-insensitive match on the id name, and only if that finds
		// nothing, a match on the trimmed summary. For example, " Referral " becomes "Referral"
		// and matches an entry whose summary is "referral " when no id name equals it.
		return entries.stream()
				.filter(entry -> entry.getId() != null && wanted.equalsIgnoreCase(entry.getId().getName()))
				.findFirst()
				.or(() -> entries.stream()
						.filter(entry -> wanted.equalsIgnoreCase(StringUtils.trim(entry.getSummary())))
						.findFirst())
				.orElse(null);
	}

	@Override
	public CreateResponse createEform(final CatalogueEntry eFormType,
	                                  @Nullable final Integer minAttachmentsCount,
	                                  @Nullable final Integer maxAttachmentsCount,
	                                  @Nullable final Long maxAttachmentSize,
	                                  final FXPatient patient,
	                                  final Language language) {
		try {
			final EFormsServiceOnline eFormsService = injector.getInstance(EFormsServiceOnline.class);

			// Null unless the form is a prescription-size template; getCreateRequest then falls
			// back to A4.
			final String documentFormat = getDocumentFormatAsString(eFormType);

			final CreateRequest request = getCreateRequest(eFormType, documentFormat, minAttachmentsCount, maxAttachmentsCount, maxAttachmentSize, patient);

			return eFormsService.create(patient, request);
		} catch (final Exception e) {
			// Connection failures are rethrown as ConnectionException carrying a localized message
			// for the user, and the cause is kept. All other exceptions propagate unchanged.
			if (Context.isConnectionException(e)) {
				throw new ConnectionException(I18NUtility.getMessage("documents.eforms.error.general.msg"), e);
			} else {
				throw e;
			}
		}
	}

	@Override
	public ADR export(final String formId, final Language language) {

		LOG.info("Exporting eform: " + formId);
		return eFormsServiceOnline.export(formId);

	}

	@Override
	public boolean send(final String formId) throws Exception {
		// The mailroom route takes precedence over Hector. When neither is enabled nothing is sent
		// and false is returned, so the caller must handle that case.
		if (context.getActiveMailroom()) {
			communicationService.sendEform(formId);
			return true;
		} else if (context.getClientConfigurationData().getHectorEnabled()) {
			// The Hector route needs the full ADR, so the form is exported in the user's language
			// before the message is handed over.
			final ADR export = export(formId, context.getUserLanguage());
			hectorAgent.sendMessage(export);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void updateLetterWithEformsData(final FXLetter letter, final String eFormId, final Language language) {

		final ADR adr = export(eFormId, language);

		// The subject becomes the letter's free text, except for the two marker subjects, which
		// would otherwise show up as free text.
		if (!"[Batch_Codage_Encode]".equals(adr.getSubject()) && !StringUtils.equals(adr.getSubject(), "Mobile Scanner")) {
			letter.setFreeTextContent(adr.getSubject());
		}

		final Body body = adr.getBody();

		// If body is present, create an FXLetterDocument object for the body part
		if (body != null) {
			final FXLetterDocument bodyDocument = new FXLetterDocument();
			bodyDocument.setType(LetterDocumentType.BODY);
			bodyDocument.setLetter(letter);
			letter.getDocuments().add(bodyDocument);

			bodyDocument.setBinaryContent(body.getContent());
			// A blank encoding is stored as null, while decoding below falls back to UTF-8.
			// Example: encoding "" gives charset null, and the text is decoded as UTF-8.
			bodyDocument.setCharset(StringUtils.trimToNull(body.getEncoding()));
			if (ArrayUtils.isNotEmpty(body.getContent())) {
				try {
					final String charset = StringUtils.defaultIfEmpty(body.getEncoding(), "UTF-8");
					// An unknown charset name makes this constructor throw. The catch logs it, the
					// text content stays unset, and the binary content is still kept.
					final String textContent = new String(body.getContent(), charset);
					bodyDocument.setTextContent(textContent);

				} catch (final Exception e) {
					LOG.warn("Could not decode eFroms body.", e);
				}
			}
			bodyDocument.setTitle(body.getName());
			bodyDocument.setMediaType(StringUtils.isNotBlank(body.getMimeType()) ? body.getMimeType() : DEFAULT_MEDIATYPE);
		}

		for (final Addressee addressee : adr.getAddressees()) {

			// Placeholder addressees are skipped before any other checks, so they can neither add
			// a receiver nor make the letter anonymous.
			if (isEmptyAddressee(addressee)) {
				continue;
			}
			// Once any addressee matches, the letter stays ANONYMOUS. processAttachments later
			// reads this type to decide whether to fetch the PDF.
			if (checkAnonymousForm(addressee)) {
				letter.setType(LetterType.ANONYMOUS);
			}

			final FXLetterLocation receiverLocation = new FXLetterLocation();

			final String idType = addressee.getEhboxIdType();
			if (INSS.equals(idType)) {
				receiverLocation.setInss(addressee.getIdentifier());
			} else {
				receiverLocation.setNihii(addressee.getIdentifier());
			}
			// The identifier is always kept as the ehbox identifier, whichever of INSS or NIHII
			// was filled above.
			receiverLocation.setEhboxIdentifier(addressee.getIdentifier());
			receiverLocation.setEhboxIdentifierType(getEhBoxIdType(addressee));
			receiverLocation.setApplicationId(addressee.getApplicationId());
			// The type must be set before resolveNames, because resolveNames switches on it to
			// choose which name fields to copy.
			receiverLocation.setType(transformQuality(addressee.getQuality()));
			resolveNames(receiverLocation, addressee);
			final String actorId = getActorId(addressee);
			// The actor id goes on the sub-location when there is a sub-addressee, otherwise on
			// the location itself.
			mapSubAddresseeIfApplicable(receiverLocation, addressee.getSubAddressee(), actorId);

			final FXLetterReceiver receiver = new FXLetterReceiver();
			receiver.setLocation(receiverLocation);
			// Receivers taken from an exported form are read-only, are always direct (TO)
			// recipients and are marked able to receive.
			receiver.setReadOnly(true);
			receiver.setLetter(letter);
			receiver.setType(LetterReceiverType.TO);
			receiver.setCanReceive(true);
			letter.getLetterReceivers().add(receiver);
		}

		// Runs after the receiver loop so the ANONYMOUS type is already set; metadata is merged
		// last.
		processAttachments(letter, adr, language, eFormId);
		processMetaData(letter, adr);
	}

	private String getActorId(final Addressee addressee) {
		// The health pages lookup takes an ADR, so the single addressee is wrapped in a fresh ADR
		// that holds only this addressee.
		final ADR adr = new ADR();
		adr.getAddressees().add(addressee);
		return injector.getInstance(HealthPagesService.class).getActorIdForAddressee(adr);
	}

	private String getEhBoxIdType(final Addressee addressee) {
		final String ehboxIdType = addressee.getEhboxIdType();
		// A missing type is replaced by NIHII only when the identifier passes NIHII validation.
		// Otherwise an error is logged and the empty or null value is returned unchanged.
		if (StringUtils.isEmpty(ehboxIdType)) {
			final String identifier = addressee.getIdentifier();
			if (NIHIIValidator.isValid(identifier)) {
				LOG.warn("IdentifierType is blank replaced with NIHII: {}", addressee);
				return IdentifierType.NIHII.toString();
			} else {
				LOG.error("IdentifierType is blank: {}", addressee);
			}
		}
		return ehboxIdType;
	}

	@Override
	public FXLetterDocument createAttachment(final String formId, final Language language, final FXLetterDocument attachment) {

		// The temporary file is named after the title without its extension, and the media type is
		// passed along with the content.
		final String fileName = FilenameUtils.removeExtension(attachment.getTitle());

		final File attachmentFile = FileUtils.createTmpFileWithContent(attachment.getMediaType(), attachment.getBinaryContent(), true, fileName);
		final AddAttachmentResponse attachmentResponse = eFormsServiceOnline.addAttachment(formId, attachmentFile);
		// The service-assigned id is written onto the same object that is returned;
		// deleteAttachment later needs this id.
		attachment.setAttachmentId(attachmentResponse.getId());
		return attachment;
	}

	@Override
	public void deleteAttachment(final String formId, final FXLetterDocument attachment) {

		eFormsServiceOnline.deleteAttachment(formId, attachment.getAttachmentId());

	}

	@Override
	public CatalogueEntry getEformsByName(final String name, final Language language) {

		return eFormsServiceOnline.getEformsByName(name, language);
	}

	private boolean checkAnonymousForm(final Addressee addressee) {
		final String quality = addressee.getQuality();
		final String identifier = addressee.getIdentifier();
		final String ehboxIdType = addressee.getEhboxIdType();

		// Any blank field means the addressee is not anonymous, so the equals calls below never
		// run on null.
		if (StringUtils.isBlank(quality) || StringUtils.isBlank(identifier) || StringUtils.isBlank(ehboxIdType)) {
			return false;
		}

		return quality.equals(QUALITY_INSTITUTION_EHP) && identifier.equals(IDENTIFIER_ANONYMOUS) && ehboxIdType.equals(EHBOXIDTYPE_ANONYMOUS);
	}

	@Override
	public void delete(final String formId, final Language language) {

		LOG.info("Deleting eform: " + formId);
		try {
			eFormsServiceOnline.delete(formId);
		} catch (final RuntimeException e) {
			// Offline deletes are only logged, so a caller cannot tell that the form still exists
			// on the service. All other runtime errors are rethrown.
			if (Context.isConnectionException(e)) {
				LOG.info("Could not delete eForm with id " + formId + " due to connection problem: " + e.getLocalizedMessage());
			} else {
				throw e;
			}
		}

	}

	/**
	 * Adds the attachments of the exported eForm to the letter as attachment documents. The generated
	 * KMEHR and PDF attachments are made read-only, and the referral date of the generated KMEHR is used
	 * as the letter's action date.
	 */
	private void processAttachments(final FXLetter letter, final ADR adr, final Language language, final String eFormId) {

		// Both names are "" when the key is missing. A null attachment name never equals "", so
		// such attachments are not marked read-only.
		final String generatedKmehrFilename = getMetadataValueForKey(adr.getMetaDatas(), EFORMS_GENERATED_KMEHR_KEY);
		final String generatedPdfFilename = getMetadataValueForKey(adr.getMetaDatas(), EFORMS_GENERATED_PDF_KEY);
		List<Attachment> attachments = adr.getAttachments();

		// Scanner uploads drop every attachment whose name ends in ".pdf" or ".xml". The check is
		// case-sensitive, so ".PDF" is kept.
		if (StringUtils.equals(adr.getSubject(), "Mobile Scanner")) {
			attachments = attachments.stream()
					.filter(attachment -> !StringUtils.endsWith(attachment.getName(), ".pdf"))
					.filter(attachment -> !StringUtils.endsWith(attachment.getName(), ".xml"))
					.collect(Collectors.toList());
		}
		// Anonymous letters also get the form's PDF downloaded from the service and added as an
		// attachment.
		if (letter.getType() == LetterType.ANONYMOUS) {
			attachments.add(getPDF(eFormId, language));
		}

		for (final Attachment attachment : attachments) {
			final FXLetterDocument attachmentDocument = createLetterDocument(attachment);
			attachmentDocument.setLetter(letter);
			letter.getDocuments().add(attachmentDocument);

			// Generated KMEHR and PDF files are locked, so the letter cannot edit content the form
			// produced.
			if (StringUtils.equals(generatedKmehrFilename, attachment.getName()) || StringUtils.equals(generatedPdfFilename, attachment.getName())) {
				attachmentDocument.setReadOnly(true);
			}

			// Only the generated KMEHR is parsed for a date. If the date is missing or cannot be
			// parsed, the action date keeps its previous value.
			if (StringUtils.equals(generatedKmehrFilename, attachment.getName())) {
				final String kmehr = new String(attachment.getContent(), StandardCharsets.UTF_8);
				final String kmehrReferalDate = extractReferralDate(kmehr);
				if (StringUtils.isNotBlank(kmehrReferalDate)) {
					try {
						// Expects a four-digit year, a two-digit month and a two-digit day
						// separated by hyphens. Any other shape is logged and ignored.
						letter.setActionDate(DateTimeUtils.parse(kmehrReferalDate, "yyyy-MM-dd"));
					} catch (ParseException e) {
						LOG.error("Could not parse the extracted referral date to the YYYY-MM-DD format", e);
					}
				}
			}
		}
	}

	private Attachment getPDF(final String messageId, final Language language) {
		LOG.info("Downloading pdf for letter: " + messageId);
		return eFormsServiceOnline.getPDF(messageId);
	}

	private void processMetaData(final FXLetter letter, final ADR adr) {

		// Indexes the letter's existing metadata by key so values from the export overwrite them.
		// Collectors.toMap throws IllegalStateException if the letter already holds two entries
		// with the same key.
		final Map<String, FXLetterMetadata> letterMetadatas =
				letter.getLetterMetadatas().stream()
						.collect(Collectors.toMap(FXLetterMetadata::getMapkey, Function.identity()));

		for (final MetaData metaData : adr.getMetaDatas()) {
			FXLetterMetadata letterMetadata = letterMetadatas.get(metaData.getKey());
			if (letterMetadata != null) {
				letterMetadata.setMapvalue(metaData.getValue());
			} else {
				final FXLetterMetadata newLetterMetadata = new FXLetterMetadata();
				newLetterMetadata.setLetter(letter);
				newLetterMetadata.setMapkey(metaData.getKey());
				newLetterMetadata.setMapvalue(metaData.getValue());
				letter.getLetterMetadatas().add(newLetterMetadata);
				// Adding the new entry to the index means that a repeated key later in the ADR
				// updates this entry instead of adding a second one.
				letterMetadatas.put(newLetterMetadata.getMapkey(), newLetterMetadata);
			}
		}
	}

	private void mapSubAddresseeIfApplicable(final FXLetterLocation receiverLocation, final SubAddressee subAddressee, final String actorId) {
		if (subAddressee != null) {
			final FXLetterSubLocation subLocation = new FXLetterSubLocation();

			subLocation.setFirstName(subAddressee.getFirstName());
			subLocation.setLastName(subAddressee.getLastName());
			subLocation.setName(subAddressee.getName());
			subLocation.setIdentifier(subAddressee.getIdentifier());

			// The sub-addressee's own quality is translated with the same rules as addressees, so
			// unknown or null values become INSTITUTION.
			final QualityType qualityType = transformQuality(subAddressee.getSubQualityType());
			subLocation.setType(qualityType);
			// Only for departments are name and identifier written crosswise, overriding the
			// values set just above.
			if (qualityType == QualityType.DEPARTMENT) {
				// for departments, name and identifier are swapped
				subLocation.setName(subAddressee.getIdentifier());
				subLocation.setIdentifier(subAddressee.getName());
			}
			subLocation.setActorId(actorId);

			receiverLocation.setLetterSubLocation(subLocation);
		} else {
			receiverLocation.setActorId(actorId);
		}
	}

	private FXLetterDocument createLetterDocument(final Attachment attachment) {
		final FXLetterDocument attachmentDocument = new FXLetterDocument();
		attachmentDocument.setType(LetterDocumentType.ATTACHMENT);
		attachmentDocument.setBinaryContent(attachment.getContent());
		attachmentDocument.setTitle(attachment.getName());
		attachmentDocument.setMediaType(StringUtils.isNotBlank(attachment.getMimeType()) ? attachment.getMimeType() : DEFAULT_MEDIATYPE);
		final String charset = attachment.getEncoding();
		// The encoding is kept only when the JVM supports it; otherwise the charset stays unset.
		// Charset.isSupported throws on a syntactically illegal name.
		if (StringUtils.isNotEmpty(charset) && Charset.isSupported(charset)) {
			attachmentDocument.setCharset(charset);
		}
		attachmentDocument.setFunctionalType(attachment.getFunctionalType());
		return attachmentDocument;
	}

	/**
	 * Returns the value of the first entry whose key matches. It returns "" rather than null when
	 * the key is blank, the list is null or empty, or nothing matches.
	 */
	private String getMetadataValueForKey(final List<MetaData> metadatas, final String key) {
		if (StringUtils.isNotBlank(key) && CollectionUtils.isNotEmpty(metadatas)) {
			for (final MetaData metadata : metadatas) {
				if (key.equals(metadata.getKey())) {
					return metadata.getValue();
				}
			}
		}
		return "";
	}

	private void resolveNames(final FXLetterLocation receiverLocation, final Addressee addressee) {
		// The type comes from transformQuality, so it is never null here. Person qualities copy
		// first and last name, institution-like ones copy only the name, in-company and
		// in-hospital copy nothing, and any other type copies all three.
		switch (receiverLocation.getType()) {
			case IN_COMPANY:
			case IN_HOSPITAL:
				// no names are set
				break;
			case DOCTOR:
			case NURSE:
			case PATIENT:
			case PHYSIOTHERAPIST:
				receiverLocation.setFirstName(addressee.getFirstName());
				receiverLocation.setLastName(addressee.getLastName());
				break;
			case COMPANY:
			case GROUP_PRACTICE:
			case HOSPITAL:
			case HUB:
			case GROUP:
			case INSTITUTION:
			case INSTITUTION_EHP:
			case LABO:
			case PRIVATE_PRACTICE:
			case VITALINK:
				receiverLocation.setInstitutionName(addressee.getName());
				break;
			default:
				// send all
				receiverLocation.setFirstName(addressee.getFirstName());
				receiverLocation.setLastName(addressee.getLastName());
				receiverLocation.setInstitutionName(addressee.getName());
		}
	}

	/**
	 * "EHP" maps to INSTITUTION_EHP and null maps to INSTITUTION. Anything else must match a
	 * constant name exactly: "DOCTOR" gives DOCTOR, but "doctor" falls back to INSTITUTION because
	 * valueOf is case-sensitive.
	 */
	private QualityType transformQuality(final String quality) {
		if (QUALITY_EHP.equals(quality)) {
			return QualityType.INSTITUTION_EHP;
		}
		if (quality == null) {
			return QualityType.INSTITUTION;
		}
		try {
			return QualityType.valueOf(quality);
		} catch (IllegalArgumentException e) {
			// unknown qualities fall back to institution
			return QualityType.INSTITUTION;
		}
	}

	private String extractReferralDate(final String kmehr) {
		// Reads the date in the KMEHR message header, using the namespace prefix bound in the
		// constructor.
		final String xpathDate = "/default:kmehrmessage/default:header/default:date";
		Optional<Document> document = KmehrTools.parseKmehrDocument(new InputSource(new StringReader(kmehr)));
		if (document.isEmpty()) {
			LOG.error("Could not parse the kmehr to extract the referral date");
			return "";
		}
		try {
			// evaluate returns the text of the first matching node, or "" when the header has no
			// date, which the caller treats as "no date".
			return xPath.evaluate(xpathDate, document.get());
		} catch (XPathExpressionException e) {
			LOG.error("Error while extracting the referral date from the kmehr", e);
			return "";
		}
	}

	/**
	 * Only NL and FR have caches. Other languages get a new empty map each time, so lookups for
	 * them always miss.
	 */
	protected Map<String, CatalogueEntry> getCatalogue(final Language language) {
		if (language == Language.NL) {
			return getCatalogueNL();
		} else if (language == Language.FR) {
			return getCatalogueFR();
		}
		return new HashMap<>();
	}

	/**
	 * Catalogues for languages other than NL and FR are dropped.
	 */
	protected void setCatalogue(final Language language, final Map<String, CatalogueEntry> catalogue) {
		if (language == Language.NL) {
			setCatalogueNL(catalogue);
		} else if (language == Language.FR) {
			setCatalogueFR(catalogue);
		}
	}

	private CreateRequest getCreateRequest(final CatalogueEntry eFormType,
	                                       @Nullable final String documentFormat,
	                                       @Nullable final Integer minAttachmentCount,
	                                       @Nullable final Integer maxAttachmentCount,
	                                       @Nullable final Long maxAttachmentSize,
	                                       final FXPatient patient) {
		final CreateRequest request = new CreateRequest();
		// The id name and version of the chosen catalogue entry identify which form to create.
		request.getId().setName(eFormType.getId().getName());
		request.getId().setVersion(eFormType.getId().getVersion());
		// A null format, which covers every non-prescription form, is sent as "A4".
		request.setFormat(documentFormat != null ? documentFormat : "A4");
		request.getIntegrator().setName("QuaroMex");
		// The version is read from the application configuration.
		request.getIntegrator().setVersion(Configuration.getProperty("version"));
		request.setMinAttachmentsCount(minAttachmentCount);
		request.setMaxAttachmentsCount(maxAttachmentCount);

		// The total limit is per-attachment size times count, capped at MAX_SCANNER_SIZE. For
		// example, 2,000,000 × 5 = 10,000,000, which is capped to 9,437,184, while 1,000,000 × 3
		// stays 3,000,000. Without a count, the per-attachment size is sent uncapped and may be
		// null.
		if (maxAttachmentSize != null && maxAttachmentCount != null) {
			long maxAttachmentsSize = maxAttachmentSize * maxAttachmentCount;
			LOG.warn("MaxAttachmentSize was top on {%s}bytes".formatted(MAX_SCANNER_SIZE));
			request.setMaxAttachmentsSize(Math.min(maxAttachmentsSize, MAX_SCANNER_SIZE));
		} else {
			request.setMaxAttachmentsSize(maxAttachmentSize);
		}

		request.setEFormType(eFormType);
		// The request carries the patient's current sub-contact id, or null when there is no
		// current contact or sub-contact.
		Long currentSubContactId = null;
		final FXContact currentContact = patient.getCurrentContact();
		if (currentContact != null) {
			final FXSubContact currentSubContact = currentContact.getCurrentSubContact();
			if (currentSubContact != null) {
				currentSubContactId = currentSubContact.getId();
			}
		}
		request.setSubContactId(currentSubContactId);
		return request;
	}

	@Nullable
	private String getDocumentFormatAsString(final CatalogueEntry eFormType) {
		String documentFormat;
		// Only prescription-size templates take their format from the prescription printer
		// configuration. A printer with no format gives null, which later falls back to A4.
		if (EFormUtils.getLetterSize(eFormType) == LetterTemplateSize.PRESCRIPTION) {
			final PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat();
			documentFormat = prescriptionFormat != null ? prescriptionFormat.getLiteral() : null;

			// An A5 printer format, in any case, is sent as "DL".
			if (StringUtils.equalsIgnoreCase(documentFormat, "A5")) {
				documentFormat = "DL";
			}

		} else {
			documentFormat = null;
		}
		return documentFormat;
	}

	protected Map<String, CatalogueEntry> getCatalogueNL() {
		return catalogueNL;
	}

	protected void setCatalogueNL(final Map<String, CatalogueEntry> catalogue) {
		catalogueNL = catalogue;
	}

	protected Map<String, CatalogueEntry> getCatalogueFR() {
		return catalogueFR;
	}

	protected void setCatalogueFR(final Map<String, CatalogueEntry> catalogue) {
		catalogueFR = catalogue;
	}
}
