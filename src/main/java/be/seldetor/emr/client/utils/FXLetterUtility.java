/*
 * Builds, inspects and renders letters and their receivers for the client. Static helpers classify
 * receivers (patient, institution, CC), pick documents out of a letter, clone letters, create
 * upload and attestation letters from files, fill addressee and CC placeholders in the body text,
 * persist a letter with its documents through injected services, and rewrite the recipient list of
 * embedded KMEHR XML. Instance methods build JavaFX StringConverters that turn receivers and
 * locations into one-line labels, and only these need the injected LookupService. Placeholder
 * filling depends on call order: the addressee is resolved first, then the receiver list is
 * reordered so the CC pass skips that addressee.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.RecipientType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.templates.AddresseeResolutionDataProviderFactory;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.mult.emediatt.AttestationStatus;
import be.seldetor.emr.common.templates.AddresseeResolutionDataProvider;
import be.seldetor.emr.common.templates.AddresseeTemplateResolver;
import be.seldetor.emr.common.templates.CCReceiversTemplateResolver;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXLetterUtility {

    /**
     * Chapter element types grouped under this name. Because this is a public static array, every
     * reader gets the same instance, so writing into one of its slots changes it for all of them.
     */
    public static final LetterTemplateChapterElementType[] ignoredMissingTags = new LetterTemplateChapterElementType[]{
            LetterTemplateChapterElementType.USER_POST_BOX, LetterTemplateChapterElementType.USER_FAX, LetterTemplateChapterElementType.USER_EMAIL, LetterTemplateChapterElementType.USER_GSM,
            LetterTemplateChapterElementType.ADRESSEE_PHONE, LetterTemplateChapterElementType.CC_RECEIVERS,
            LetterTemplateChapterElementType.PHONE, LetterTemplateChapterElementType.CELLPHONE, LetterTemplateChapterElementType.PATIENT_TITLE,
            LetterTemplateChapterElementType.EMAIL,
            LetterTemplateChapterElementType.CARE_APPROACH_PHYSIO_SELECTION_FROM_LIST, LetterTemplateChapterElementType.CARE_APPROACH_PHYSIO_DELIBERATION};

    /**
     * 1024 × 1024 × 2 = 2,097,152 bytes, that is 2 MiB.
     */
    public static final long MAX_SCANNER_SIZE = 1024L * 1024L * 2L;
    /**
     * Upper bound applied by sanitizeFileName. A longer name is cut so that the kept prefix plus
     * the suffix is exactly this many characters.
     */
    public static final int MAX_FILENAME_LENGTH = 100;
    //kmehr schema version constants
    private static final String SV_CD_HCPARTY = "1.5";
    /**
     * Written as the SV attribute of each ID-HCPARTY id that updateKmehrmessage adds.
     * SV_CD_HCPARTY plays the same role for the CD-HCPARTY code.
     */
    private static final String SV_ID = "1.0";
    private static final Logger LOG = Logger.getLogger(FXLetterUtility.class.getName());
    /**
     * JAXB helper bound to Kmehrmessage. It is shared by every call that unmarshals and marshals
     * the XML attachments in updateKmehrReceivers.
     */
    private final static MarshallerHelper kmehrMarshallerHelper;

    static {
        // Built once when the class loads. A JAXBException is rethrown unchecked, so the static
        // initialiser fails and the class cannot be used at all, rather than running with a null
        // helper.
        try {
            kmehrMarshallerHelper = new MarshallerHelper(Kmehrmessage.class);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used only by the instance label converters to look up speciality descriptions; the static
     * helpers never touch it.
     */
    private final LookupService lookupService;

    @Inject
    public FXLetterUtility(final LookupService lookupService) {
        this.lookupService = lookupService;
    }

    /**
     * Returns the first receiver whose location has quality PATIENT, skipping receivers without a
     * location, or null when there is none. The list itself must not be null.
     */
    public static FXLetterReceiver getPatientReceiver(List<FXLetterReceiver> letterReceivers) {
        return letterReceivers.stream().filter(r -> r.getLocation() != null && r.getLocation().getType() == QualityType.PATIENT).findFirst().orElse(null);
    }

    public static boolean isPatientReceiver(final FXLetterReceiver letterReceiver) {
        return letterReceiver.getLocation() != null && letterReceiver.getLocation().getType() == QualityType.PATIENT;
    }


    /**
     * True as soon as one receiver passes isPatientReceiver; an empty list gives false.
     */
    public static boolean containsPatientReceiver(final List<FXLetterReceiver> letterReceivers) {
        return letterReceivers.stream().anyMatch(r -> isPatientReceiver(r));
    }

    /**
     * Builds a TO receiver from the patient's person. INSS and names are always copied; contact
     * and postal data come from the most recent DOMICILE address when one exists. Returns null for
     * a null patient, but the patient's person must be non-null.
     */
    public static FXLetterReceiver newPatientReceiver(final FXPatient patient) {
        if (patient != null) {
            FXPerson person = patient.getPerson();

            FXLetterReceiver receiver = new FXLetterReceiver();
            receiver.setType(LetterReceiverType.TO);

            FXLetterLocation letterLocation = new FXLetterLocation();
            receiver.setLocation(letterLocation);

            letterLocation.setType(QualityType.PATIENT);
            letterLocation.setInss(person.getInss());
            letterLocation.setFirstName(person.getFirstName());
            letterLocation.setLastName(person.getLastName());
            Set<FXAddress> addresses = person.getAddresses();
            // Without a domicile address the receiver keeps only identity data, so email, phone
            // and address stay unset.
            FXAddress lastDomicileAddress = FXAddressUtility.getLatestAddressOfType(addresses, AddressType.DOMICILE);
            if (lastDomicileAddress != null) {
                letterLocation.setEmail(lastDomicileAddress.getEmail());
                letterLocation.setCellPhoneNumber(lastDomicileAddress.getCellPhoneNumber());
                // StringUtils.join turns a null part into an empty string, so a missing box still
                // leaves its separator. For example, street "Kerkstraat", number "12" and box null
                // give "Kerkstraat 12 ". getLetterLocationAddress later splits this on spaces, and
                // because String.split drops the trailing empty part, it reads back as two parts.
                letterLocation.setStreetWithNumber(StringUtils.join(Arrays.asList(lastDomicileAddress.getStreet(), lastDomicileAddress.getNumber(), lastDomicileAddress.getBox()), " "));
                letterLocation.setCity(lastDomicileAddress.getMunicipality());
                letterLocation.setZip(lastDomicileAddress.getZip());
            }

            return receiver;
        }

        return null;
    }

    /**
     * True only when all three metadata entries are present and hold the expected values; a
     * missing key makes its check false. Each check looks at the first entry with that key, so a
     * later entry with the same key and a different value is ignored.
     */
    public static boolean isTrioMessage(FXLetter letter) {
        var cmSenderIDType = letter.getLetterMetadatas().stream()
                .filter(metaData -> "CM_SenderIDType".equals(metaData.getMapkey()))
                .map(key -> "CBE".equals(key.getMapvalue()))
                .findFirst().orElse(false);

        var cmSenderID = letter.getLetterMetadatas().stream()
                .filter(metaData -> "CM_SenderID".equals(metaData.getMapkey()))
                .map(key -> "0206653946".equals(key.getMapvalue()))
                .findFirst().orElse(false);

        var cmSenderName = letter.getLetterMetadatas().stream()
                .filter(metaData -> "CM_SenderName".equals(metaData.getMapkey()))
                .map(key -> "TRIO".equals(key.getMapvalue()))
                .findFirst().orElse(false);

        return cmSenderID && cmSenderName && cmSenderIDType;
    }

    /**
     * Returns the value of either URL metadata entry, with keys matched ignoring case. The sort by
     * key uses case-sensitive String order, so with the casing shown "TRIO-ConversationUrl" sorts
     * before "TRIO-NotificationUrl" and wins when both are present. Returns null when neither
     * exists.
     */
    public static String extractTrioUrl(FXLetter letter) {
        return letter.getLetterMetadatas().stream()
                .filter(metaData -> "TRIO-NotificationUrl".equalsIgnoreCase(metaData.getMapkey()) || "TRIO-ConversationUrl".equalsIgnoreCase(metaData.getMapkey()))
                .sorted(Comparator.comparing(metaData -> metaData.getMapkey()))
                .map(key -> key.getMapvalue())
                .findFirst().orElse(null);
    }

    /**
     * Flags every patient receiver's location, not just the first, setting send-to-Helena in place
     * on the given objects.
     */
    public static void setPatientReceiverToHelena(List<FXLetterReceiver> letterReceivers) {
        letterReceivers.stream().filter(r -> r.getLocation() != null && r.getLocation().getType() == QualityType.PATIENT).forEach(r -> r.getLocation().setSendToHelena(true));
    }


    /**
     * True when any receiver's location has quality PATIENT and a non-blank email; receivers
     * without a location are skipped.
     */
    public static boolean shouldSendMailToPatient(List<FXLetterReceiver> letterReceivers) {
        for (FXLetterReceiver receiver : letterReceivers) {
            FXLetterLocation location = receiver.getLocation();
            if (location != null) {
                if (QualityType.PATIENT == location.getType() && StringUtils.isNotBlank(location.getEmail())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only for a list with exactly one receiver whose location is a patient. An empty list,
     * or any second receiver, gives false.
     */
    public static boolean isToPatientOnly(List<FXLetterReceiver> letterReceivers) {
        if (letterReceivers.size() == 1) {
            FXLetterLocation location = letterReceivers.get(0).getLocation();
            return location != null && QualityType.PATIENT == location.getType();
        }

        return false;
    }

    /**
     * Returns the first BODY document met while iterating the letter's documents. Returns null
     * when the collection is null, empty or holds no body. Documents are held in a set, so if
     * several bodies existed, which one comes first depends on that set's iteration order.
     */
    public static FXLetterDocument getBody(FXLetter letter) {
        if (CollectionUtils.isNotEmpty(letter.getDocuments())) {
            for (FXLetterDocument document : letter.getDocuments()) {
                if (LetterDocumentType.BODY == document.getType()) {
                    return document;
                }
            }
        }

        return null;
    }

    /**
     * Picks the first document whose media type equals "application/pdf" ignoring case, whatever
     * its document type, or null when none matches. Unlike getBody, this method requires the
     * documents collection to be non-null.
     */
    public static FXLetterDocument getEFormPDF(FXLetter letter) {
        return letter.getDocuments().stream()
                .filter(letterDocument -> StringUtils.equalsIgnoreCase("application/pdf", letterDocument.getMediaType()))
                .findFirst().orElse(null);
    }

    /**
     * Always returns a new, possibly empty list, also for a null letter or a letter without
     * documents. The list holds the letter's own document instances.
     */
    public static List<FXLetterDocument> getAttachments(FXLetter letter) {
        List<FXLetterDocument> attachments = new ArrayList<>();
        if (letter != null && CollectionUtils.isNotEmpty(letter.getDocuments())) {
            for (FXLetterDocument document : letter.getDocuments()) {
                if (LetterDocumentType.ATTACHMENT.equals(document.getType())) {
                    attachments.add(document);
                }
            }
        }
        return attachments;
    }

    /**
     * A null letter is not outgoing. A letter whose direction is null, or anything other than IN,
     * counts as outgoing.
     */
    public static boolean isOutgoingLetter(FXLetter letter) {
        return letter != null && !LetterDirectionType.IN.equals(letter.getDirection());
    }

    /**
     * Searches the sub-contact's items for a letter with both the given OKIDO type and the given
     * letter type. Only items with neither an outdater nor a revision set are considered. Returns
     * the first match in item order, or null for a null sub-contact or when nothing matches.
     * Because == is used, a null type matches only letters whose type is also null.
     */
    public static FXLetter findOKIDOLetter(FXSubContact subContact, OKIDOType okidoType, LetterType letterType) {
        if (subContact == null) {
            return null;
        }

        return subContact.getSubContactItems().stream()
                .filter(FXLetter.class::isInstance)
                .filter(sci -> sci.getOutdater() == null && sci.getRevision() == null)
                .map(FXLetter.class::cast)
                .filter(letter -> (letter.getOkidoType() == okidoType) && (letter.getType() == letterType))
                .findFirst()
                .orElse(null);
    }

    /**
     * Keys each receiver that has a location with a non-blank ehbox identifier by an
     * identification built from that identifier, its type and the location's quality name.
     * Receivers without an identifier are left out of the map.
     */
    public static Map<FXHealthPagesContactIdentification, FXLetterReceiver> mapReceiversByHealthPagesContactIdentification(final List<FXLetterReceiver> letterReceivers) {
        Map<FXHealthPagesContactIdentification, FXLetterReceiver> receiversByHealthPagesContactIdentification = new HashMap<>();
        for (FXLetterReceiver letterReceiver : letterReceivers) {
            FXLetterLocation letterLocation = letterReceiver.getLocation();
            if (letterLocation != null && StringUtils.isNotBlank(letterLocation.getEhboxIdentifier())) {
                FXHealthPagesContactIdentification contactIdentification = new FXHealthPagesContactIdentification();
                contactIdentification.setIdentifier(letterLocation.getEhboxIdentifier());
                contactIdentification.setIdentifierType(letterLocation.getEhboxIdentifierType());
                contactIdentification.setQuality(letterLocation.getType().getName());
                // Always the empty string, so under identificationMatches these keys only match
                // identifications whose application id is also "".
                contactIdentification.setApplicationId("");
                receiversByHealthPagesContactIdentification.put(contactIdentification, letterReceiver);
            }

        }

        return receiversByHealthPagesContactIdentification;
    }

    /**
     * Compares identifier, identifier type and application id with null-safe equality, where two
     * nulls count as equal. Quality is not compared, so two identifications that differ only in
     * quality still match.
     */
    public static boolean identificationMatches(final FXHealthPagesContactIdentification id1, final FXHealthPagesContactIdentification id2) {
        return StringUtils.equals(id1.getIdentifier(), id2.getIdentifier())
                && StringUtils.equals(id1.getIdentifierType(), id2.getIdentifierType())
                && StringUtils.equals(id1.getApplicationId(), id2.getApplicationId());
    }

    /**
     * NFD decomposition splits an accented letter into a base letter and a combining mark. The
     * regex then removes the mark along with every character other than letters, digits, '-', '_'
     * and '.'. For example, "Résumé 2.pdf" becomes "Resume2.pdf", with the space removed too.
     */
    public static String sanitizeFileName(CharSequence input, String suffix) {
        var fileName = Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("[^a-zA-Z0-9\\-_\\.]", "");
        // Only names longer than MAX_FILENAME_LENGTH get the suffix. A 120-character name with
        // suffix ".pdf" keeps its first 96 characters and ends in ".pdf", 100 in total. Shorter
        // names are returned as they are, with nothing appended.
        if (fileName.length() > MAX_FILENAME_LENGTH) {
            fileName = fileName.substring(0, MAX_FILENAME_LENGTH - suffix.length()) + suffix;
        }
        return fileName;
    }

    /**
     * Reads the whole file into memory and wraps it as an ATTACHMENT document titled with the file
     * name. It then builds a NORMAL_LETTER in FINAL state, using that title, no external id and
     * the current time as action date. Read failures propagate as IOException.
     */
    public static FXLetter createAttachmentLetter(File file, FXPatient patient, Language language, LetterDirectionType type) throws IOException {
        FXAttachment attachment = buildAttachment(file);
        FXLetterDocument document = buildDocument(attachment);
        return buildLetter(LetterType.NORMAL_LETTER, document.getTitle(), List.of(document), patient, language, type, LetterStatusOUTType.FINAL, null, new Date());
    }

    /**
     * Builds one attachment document per PDF, then an OUT attestation letter with the localised
     * title and the uuid stored as external id. Each destination becomes a read-only institution
     * receiver, and the sender location comes from the user's latest work address.
     */
    public static FXLetter createMultEMediattLetter(String uuid, AttestationStatus status, List<String> destinations, List<File> pdfs, FXPatient patient, FXUser user, Language language, Date attestationDate) {
        // Documents are built through buildLetterDocumentAsAttachment because a stream lambda
        // cannot throw the checked IOException. A file that cannot be read aborts the whole call
        // with a RuntimeException.
        var documents = pdfs.stream()
                .map(file -> buildLetterDocumentAsAttachment(file))
                .collect(Collectors.toList());
        // Only PRINTED maps to the PRINTED review state; every other attestation status is stored
        // as SENT.
        var reviewState = status == AttestationStatus.PRINTED ? LetterStatusOUTType.PRINTED : LetterStatusOUTType.SENT;
        var letter = buildLetter(LetterType.MULT_EMEDIATT_ATTESTATION, I18NUtility.getMessageForLanguage("mult.emediatt.letter.title", language), documents, patient, language, LetterDirectionType.OUT, reviewState, uuid, attestationDate);
        // Receivers are built after the letter exists because each one keeps a back-reference to
        // it.
        var receivers = buildInstitutionLetterReceivers(destinations, letter);
        letter.getLetterReceivers().addAll(receivers);
        var location = buildUserLetterLocation(user);
        letter.setFromLocation(location);
        return letter;
    }

    /**
     * Builds the patient confirmation letter with a single attachment. It is always in PRINTED
     * state, addressed to the patient through newPatientReceiver and sent from the user's work
     * location.
     */
    public static FXLetter createMultEMediattConfirmationLetter(String uuid, File confirmationPdf, FXPatient patient, FXUser user, Language language, Date attestationDate, boolean successfullySentToHelena) {
        var documents = List.of(buildLetterDocumentAsAttachment(confirmationPdf));
        var reviewState = LetterStatusOUTType.PRINTED;
        var letter = buildLetter(LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL, I18NUtility.getMessageForLanguage("mult.emediatt.confirmation.letter.title", language), documents, patient, language, LetterDirectionType.OUT, reviewState, uuid, attestationDate);

        // The Helena date is set only when sending succeeded, and it reuses the attestation date
        // rather than the current time.
        if (successfullySentToHelena) {
            letter.setHelenaDate(attestationDate);
        }

        var patientReceiver = newPatientReceiver(patient);
        letter.getLetterReceivers().add(patientReceiver);
        var location = buildUserLetterLocation(user);
        letter.setFromLocation(location);

        return letter;
    }

    private static List<FXLetterReceiver> buildInstitutionLetterReceivers(List<String> destinations, FXLetter letter) {
        return destinations.stream().map(s -> buildInstitutionLetterReceiver(s, letter)).collect(Collectors.toList());
    }

    /**
     * Produces a read-only TO receiver whose location has quality INSTITUTION and the destination
     * string as institution name. No ehbox identifier is set, so
     * mapReceiversByHealthPagesContactIdentification leaves it out.
     */
    private static FXLetterReceiver buildInstitutionLetterReceiver(String s, FXLetter letter) {
        var location = new FXLetterLocation();
        location.setType(QualityType.INSTITUTION);
        location.setInstitutionName(s);

        var receiver = new FXLetterReceiver();
        receiver.setType(LetterReceiverType.TO);
        receiver.setReadOnly(true);
        receiver.setLocation(location);
        receiver.setLetter(letter);
        return receiver;
    }

    /**
     * Copies contact fields from the caregiver's latest work address and identity fields from the
     * caregiver. The address must exist, since its getters are called without a null check. Only
     * the street goes into the street-with-number field; unlike newPatientReceiver, number and box
     * are not added.
     */
    public static FXLetterLocation buildUserLetterLocation(FXUser user) {
        var caregiver = user.getPerson();
        var address = FXAddressUtility.getLatestWorkAddress(caregiver.getAddresses());
        var fromLocation = new FXLetterLocation();
        fromLocation.setEmail(address.getEmail());
        fromLocation.setFaxNumber(address.getFaxNumber());
        fromLocation.setCellPhoneNumber(address.getCellPhoneNumber());
        fromLocation.setCountry(address.getCountry());
        fromLocation.setCity(address.getMunicipality());
        fromLocation.setFixedNumber(address.getFixedNumber());
        fromLocation.setZip(address.getZip());
        fromLocation.setStreetWithNumber(address.getStreet());
        fromLocation.setType(getTypeForUser(user));
        fromLocation.setInss(caregiver.getInss());
        fromLocation.setNihii(caregiver.getNihii());
        fromLocation.setFirstName(caregiver.getFirstName());
        fromLocation.setLastName(caregiver.getLastName());
        return fromLocation;
    }

    /**
     * Any user who is not a physiotherapist gets DOCTOR.
     */
    public static QualityType getTypeForUser(FXUser user) {
        return FXUserUtility.isUserPhysiotherapist(user) ? QualityType.PHYSIOTHERAPIST : QualityType.DOCTOR;
    }

    /**
     * Turns the checked IOException into a RuntimeException so this can be called from stream
     * mappings.
     */
    private static FXLetterDocument buildLetterDocumentAsAttachment(File file) {
        try {
            return buildDocument(buildAttachment(file));
        } catch (IOException e) {
            throw new RuntimeException("Error occured during creating letter attachment", e);
        }
    }

    /**
     * Resolves addressee placeholders in the body text for the given receiver, writes the result
     * back into the body and returns it. When the letter has no body it returns null and changes
     * nothing. A null receiver is passed on as a null data provider.
     */
    public static String updateAddresseePlaceholders(FXLetter letter, FXLetterReceiver letterReceiver) {
        FXLetterDocument body = getBody(letter);
        if (body != null) {
            String textContent = body.getTextContent();
            Language language = letter.getLanguage();
            String resolvedContent = updateAddresseePlaceholder(letterReceiver, textContent, language);
            body.setTextContent(resolvedContent);
            return resolvedContent;
        }
        return null;
    }

    /**
     * Fills the CC placeholders of the body from every receiver after the first in the letter's
     * list, so the main addressee must already be in first position before calling this.
     */
    public static void updateReceiverPlaceholders(FXLetter letter) {
        FXLetterDocument body = getBody(letter);
        if (body != null) {
            var letterReceivers = letter.getLetterReceivers();
            Language language = letter.getLanguage();
            var resolvedContent = updateReceiverPlaceholders(body, letterReceivers, language);
            body.setTextContent(resolvedContent);
        }
    }

    /**
     * Produces a copy of the letter addressed to one receiver. The body that gets edited is the
     * clone made by cloneLetterWithDocuments, not the document in the caller's letter. Order
     * matters: the addressee is resolved first, then the receiver is moved to the front so that
     * the CC pass, which skips index 0, lists only the others.
     */
    public static FXLetter setCorrectReceivers(FXLetter letter, List<FXLetterReceiver> letterReceivers, FXLetterReceiver receiver) {
        FXLetter clonedLetter = cloneLetterWithDocuments(letter);
        updateAddresseePlaceholders(clonedLetter, receiver);
        // Example: receivers [A, B, C] with receiver B become [B, A, C], and the CC placeholders
        // are then filled from A and C. If the receiver is not in the list, remove does nothing
        // and the receiver is simply prepended.
        List<FXLetterReceiver> ccReceivers = new ArrayList<>(letterReceivers);
        ccReceivers.remove(receiver);
        ccReceivers.add(0, receiver);
        clonedLetter.setLetterReceivers(ccReceivers);
        updateReceiverPlaceholders(clonedLetter);
        return clonedLetter;
    }

    /**
     * Creates the letter when it is transient and updates it otherwise, through the LetterService
     * from the injector. It then saves each of the passed letter's documents against the returned
     * letter. The returned instance is the service result, not the argument.
     */
    public static FXLetter saveLetter(final FXLetter letter, final Injector injector) {
        FXLetter savedLetter;
        if (letter.isTransient()) {
            savedLetter = injector.getInstance(LetterService.class).create(letter);
        } else {
            savedLetter = injector.getInstance(LetterService.class).update(letter);
        }
        //Copy the CanReceive data of the unsaved letter's receivers onto the matching receivers of the saved letter
        savedLetter.getLetterReceivers().forEach(savedLetterReceiver -> {
            letter.getLetterReceivers().forEach(letterReceiver -> {
                // Receivers are matched by uuid, scanning both lists. A saved receiver without a
                // counterpart keeps whatever CanReceive value the service returned.
                if (savedLetterReceiver.getUuid().equals(letterReceiver.getUuid())) {
                    savedLetterReceiver.setCanReceive(letterReceiver.getCanReceive());
                }
            });
        });

        // Documents come from the passed letter. Each is pointed at the saved letter before being
        // created or updated, so its owner is the persisted instance.
        for (FXLetterDocument document : letter.getDocuments()) {
            document.setLetter(savedLetter);
            if (document.isTransient()) {
                // A new BODY whose HTML has no visible text is not created at all, while an
                // existing body is still updated even when blank. Attachments are always saved.
                if (document.getType() == LetterDocumentType.BODY && !HTMLUtils.isNotBlank(document.getTextContent())) {
                    continue;
                }
                injector.getInstance(LetterDocumentService.class).create(document);
            } else {
                injector.getInstance(LetterDocumentService.class).update(document);
            }
        }
        return savedLetter;
    }

    /**
     * Links the letter to health approaches. From the contact screen, the current sub-contact is
     * linked. Otherwise, the approaches selected on the letter's current sub-contact revisions are
     * resolved against the patient's context and passed on with FILE_UPDATE.
     */
    public static void updateLinkedHealthApproaches(FXLetter letter, boolean isFromContactScreen,
                                                    SubContactBehaviourHelper subContactBehaviourHelper, FXPatient patient,
                                                    LocalContext context) {
        if (isFromContactScreen) {
            subContactBehaviourHelper.linkCurrentSubContact(letter);
        } else {
            List<FXHealthApproach> healthApproaches;
            if (patient != null) {
                Context.PatientContext patientContext = context.getPatientContext(patient);
                healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                        Revisions.current(letter.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes());
            } else {
                // Without a patient there is no context to look in, but the helper is still called
                // with an empty list.
                healthApproaches = Collections.emptyList();
            }
            subContactBehaviourHelper.updateLinkedHealthApproaches(letter, healthApproaches, ContactType.FILE_UPDATE);
        }
    }

    /**
     * Clones the letter and gives the copy a new set holding a clone of each document, so the
     * copy's documents are different objects from those in the original's set. Ids and revision
     * data are kept as cloned.
     */
    public static FXLetter cloneLetterWithDocuments(FXLetter letter) {
        FXLetter clonedLetter = letter.clone();
        Set<FXLetterDocument> clonedDocuments = new HashSet<>(letter.getDocuments().size());
        for (FXLetterDocument letterDocument : letter.getDocuments()) {
            clonedDocuments.add(letterDocument.clone());
        }
        clonedLetter.setDocuments(clonedDocuments);
        return clonedLetter;
    }

    /**
     * Works like cloneLetterWithDocuments but also clears the identity and revision fields of the
     * letter and of every document, plus the letter's outdater and outdater id. The documents'
     * outdater fields are left as cloned.
     */
    public static FXLetter newInstanceWithDocuments(FXLetter letter) {
        FXLetter clonedLetter = letter.clone();
        clearRevisionData(clonedLetter);
        clonedLetter.setOutdater(null);
        clonedLetter.setOutdaterID(null);

        Set<FXLetterDocument> clonedDocuments = new HashSet<>(letter.getDocuments().size());
        for (FXLetterDocument letterDocument : letter.getDocuments()) {
            FXLetterDocument clonedLetterDocument = letterDocument.clone();
            clearRevisionData(clonedLetterDocument);
            clonedDocuments.add(clonedLetterDocument);
        }

        clonedLetter.setDocuments(clonedDocuments);

        return clonedLetter;
    }

    /**
     * Resets id, original id and revision to null and the local id to 0.
     */
    private static void clearRevisionData(FXRevisionableEntity entity) {
        entity.setId(null);
        entity.setOrigId(null);
        entity.setLocalId(0L);
        entity.setRevision(null);
    }

    /**
     * Letters in FINAL or SENT review state are read-only. A letter that is PRINTED or in any
     * other state is editable, and items that are not letters are never read-only here.
     */
    public static boolean isReadOnly(FXSubContactItem subContactItem) {
        if (subContactItem instanceof FXLetter letter) {
            return letter.getReviewState() == LetterStatusOUTType.FINAL || letter.getReviewState() == LetterStatusOUTType.SENT;
        }

        return false;
    }

    //update KmehrReceiversList to contain only known receiver that are (can) receiving
    @Deprecated
    public static void updateKmehrReceivers(FXLetter letter) throws Exception {
        // Runs only for letters with an eForm type. For each XML attachment, it unmarshals the
        // KMEHR message and keeps only recipients that carry the APPLICATION party code. It then
        // appends one recipient per non-read-only letter receiver and marshals the result back
        // into the binary content.
        if (StringUtils.isNotEmpty(letter.getEFormType())) {
            for (FXLetterDocument document : letter.getDocuments()) {
                if (document.getType() == LetterDocumentType.ATTACHMENT &&
                        "application/xml".equals(document.getMediaType())) {
                    try {
                        // The attachment bytes are parsed in memory with the shared helper.
                        Kmehrmessage kmehrmessage = (Kmehrmessage) kmehrMarshallerHelper.unmarshall(document.getBinaryContent());

                        if (kmehrmessage != null && kmehrmessage.getHeader() != null) {
                            //first remove old receivers
                            for (Iterator<RecipientType> recipientTypeIterator = kmehrmessage.getHeader().getRecipients().iterator(); recipientTypeIterator.hasNext(); ) {
                                RecipientType recipientType = recipientTypeIterator.next();
                                // Recipients are removed through the iterator, so they can be
                                // dropped while walking the list without a
                                // ConcurrentModificationException.
                                if (!isApplicationRecipient(recipientType)) {
                                    recipientTypeIterator.remove();
                                }
                            }

                            //add real receivers
                            for (FXLetterReceiver fxLetterReceiver : letter.getLetterReceivers()) {
                                // Read-only receivers, such as those from
                                // buildInstitutionLetterReceiver, are not added to the message.
                                if (!fxLetterReceiver.getReadOnly()) {
                                    updateKmehrmessage(kmehrmessage, fxLetterReceiver);
                                }
                            }

                            //store updated kmehrmessage in the binary content
                            document.setBinaryContent(kmehrMarshallerHelper.marshall(kmehrmessage));
                        }
                    } catch (JAXBException e) {
                        // A JAXB failure is only logged at FINE. That document keeps its content,
                        // and processing continues with the next one.
                        LOG.log(Level.FINE, "Could not update kmehr receivers for " + document, e);
                    }
                }
            }
        }
    }

    /**
     * Returns true for receivers that should be left out. A patient is left out when its email is
     * blank. Any other receiver is kept when read-only; otherwise it is left out when it has
     * neither NIHII nor INSS, or when it cannot receive. A receiver without a location takes the
     * non-patient branch with both ids blank.
     */
    public static boolean filterReceiver(FXLetterReceiver receiver) {
        QualityType qualityType = receiver.getLocation() == null ? null : receiver.getLocation().getType();
        if (QualityType.PATIENT.equals(qualityType)) {
            String email = receiver.getLocation().getEmail();
            return StringUtils.isBlank(email);
        } else {
            String nihii = receiver.getLocation() == null ? null : receiver.getLocation().getNihii();
            String inss = receiver.getLocation() == null ? null : receiver.getLocation().getInss();
            // && binds tighter than ||. So a non-read-only receiver that has a NIHII but
            // canReceive false evaluates as false || true, and is left out.
            return !receiver.getReadOnly() ? StringUtils.isBlank(nihii) && StringUtils.isBlank(inss) || !receiver.getCanReceive() : false;
        }
    }

    /**
     * True for EFORMS and the COVID follow-up type whatever the media type. EFORMS-ATTACHMENT
     * counts only when the media type is text/x-hl7-ft, because && binds tighter than ||. All
     * comparisons ignore case. The FXMessageDocument overload below applies the same test and must
     * be kept in step with this one.
     */
    public static boolean shouldFilter(FXLetterDocument letterDocument) {
        return "EFORMS".equalsIgnoreCase(letterDocument.getFunctionalType()) ||
                "COVID-19-FOLLOW-UP-LOCAL".equalsIgnoreCase(letterDocument.getFunctionalType()) ||
                "EFORMS-ATTACHMENT".equalsIgnoreCase(letterDocument.getFunctionalType()) && "text/x-hl7-ft".equalsIgnoreCase(letterDocument.getMediaType());
    }

    public static boolean shouldFilter(FXMessageDocument document) {
        return "EFORMS".equalsIgnoreCase(document.getFunctionalType()) ||
                "COVID-19-FOLLOW-UP-LOCAL".equalsIgnoreCase(document.getFunctionalType()) ||
                "EFORMS-ATTACHMENT".equalsIgnoreCase(document.getFunctionalType()) && "text/x-hl7-ft".equalsIgnoreCase(document.getMediaType());
    }

    /**
     * Builds an addressee data provider for the receiver, or passes null when there is none. It
     * then resolves addressee placeholders and finally replaces language placeholders for the
     * letter language.
     */
    private static String updateAddresseePlaceholder(final FXLetterReceiver receiver, final String textContent, final Language language) {
        AddresseeResolutionDataProvider dataProvider = receiver != null ? AddresseeResolutionDataProviderFactory.getAddresseeDataProvider(receiver) : null;
        AddresseeTemplateResolver resolver = new AddresseeTemplateResolver(dataProvider);
        String resolvedContent = resolver.resolve(textContent, language);
        return TemplatingUtils.replaceWithLanguagePlaceHolders(resolvedContent, language);
    }

    /**
     * Receivers after the first become CC data providers, in list order; with zero or one receiver
     * the provider list is empty. The parameter named letter holds the body document.
     */
    private static String updateReceiverPlaceholders(FXLetterDocument letter, List<FXLetterReceiver> letterReceivers, Language language) {
        List<AddresseeResolutionDataProvider> providers = letterReceivers.stream()
                .skip(1)
                .map(lr -> AddresseeResolutionDataProviderFactory.getAddresseeDataProvider(lr))
                .collect(Collectors.toList());
        String body = letter.getTextContent();
        CCReceiversTemplateResolver resolver = new CCReceiversTemplateResolver(providers);
        var resolvedContent = resolver.resolve(body, language);
        return TemplatingUtils.replaceWithLanguagePlaceHolders(resolvedContent, language);
    }

    /**
     * Sets fixed defaults for generated letters: A4 size, ACTIVE status, confidentiality C6,
     * upload origin and a date mask down to the second. The title is stored as free-text content,
     * and externalId may be null. Each document gets its back-reference before it is added to the
     * letter's document set.
     */
    private static FXLetter buildLetter(LetterType letterType, String title, List<FXLetterDocument> documents, FXPatient patient, Language language, LetterDirectionType letterDirectionType, LetterStatusOUTType reviewState, String externalId, Date actionDate) {
        var letter = new FXLetter();
        letter.setSize(LetterTemplateSize.A4);
        letter.setDirection(letterDirectionType);
        letter.setStatus(StatusType.ACTIVE);
        letter.setType(letterType);
        letter.setConfidentiality(ConfidentialityType.C6);
        letter.setPatient(patient);
        letter.setFreeTextContent(title);
        letter.setLanguage(language);
        letter.setActionDate(actionDate);
        letter.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
        letter.setReviewState(reviewState);
        letter.setOrigin(LetterOriginType.QUAROMEX_UPLOAD);
        letter.setExternalId(externalId);
        documents.forEach(d -> {
            d.setLetter(letter);
            letter.getDocuments().add(d);
        });
        return letter;
    }

    /**
     * Copies the attachment's content and metadata into a new document. The type is always
     * ATTACHMENT, so getBody never returns these documents.
     */
    private static FXLetterDocument buildDocument(FXAttachment attachment) {
        var document = new FXLetterDocument();
        document.setBinaryContent(attachment.getBinaryContent());
        document.setTitle(attachment.getTitle());
        document.setCharset(attachment.getCharset());
        document.setTextContent(attachment.getTextContent());
        document.setMediaType(attachment.getMediaType());
        document.setType(LetterDocumentType.ATTACHMENT);
        return document;
    }

    /**
     * Reads the whole file in one go, with no size limit applied here. Files.probeContentType
     * returns null when it cannot determine the type, so the media type may be null, and then
     * getEFormPDF does not match the document.
     */
    private static FXAttachment buildAttachment(File file) throws IOException {
        var attachment = new FXAttachment();
        attachment.setTitle(file.getName());
        attachment.setMediaType(Files.probeContentType(file.toPath()));
        attachment.setBinaryContent(Files.readAllBytes(file.toPath()));
        return attachment;
    }

    /**
     * True when any code of any party of the recipient equals the APPLICATION value, ignoring
     * case. These are the recipients updateKmehrReceivers keeps.
     */
    private static boolean isApplicationRecipient(RecipientType recipientType) {
        for (HcpartyType hcPartyType : recipientType.getHcparties()) {
            for (CDHCPARTY cDHCPARTY : hcPartyType.getCds()) {
                if (CDHCPARTYvalues.APPLICATION.value().equalsIgnoreCase(cDHCPARTY.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends one recipient holding a single party. A NIHII id under the ID-HCPARTY scheme and an
     * INSS id are each added only when non-empty, so a party may end up without ids. The
     * CD-HCPARTY code is always added. The receiver's location must not be null.
     */
    private static void updateKmehrmessage(Kmehrmessage kmehrmessage, FXLetterReceiver recipient) {
        //add recipient
        RecipientType recipientType = new RecipientType();
        kmehrmessage.getHeader().getRecipients().add(recipientType);

        HcpartyType recipeHCParty = new HcpartyType();
        recipientType.getHcparties().add(recipeHCParty);

        if (!StringUtils.isEmpty(recipient.getLocation().getNihii())) {
            IDHCPARTY recipeIDHCParty = new IDHCPARTY();
            recipeHCParty.getIds().add(recipeIDHCParty);
            recipeIDHCParty.setS(IDHCPARTYschemes.ID_HCPARTY);
            recipeIDHCParty.setSV(SV_ID);
            recipeIDHCParty.setValue(recipient.getLocation().getNihii());
        }

        if (!StringUtils.isEmpty(recipient.getLocation().getInss())) {
            IDHCPARTY recipeINSSParty = new IDHCPARTY();
            recipeHCParty.getIds().add(recipeINSSParty);
            recipeINSSParty.setS(IDHCPARTYschemes.INSS);
            recipeINSSParty.setSV(SV_ID);
            recipeINSSParty.setValue(recipient.getLocation().getInss());
        }

        CDHCPARTY recipeCDHCParty = new CDHCPARTY();
        recipeHCParty.getCds().add(recipeCDHCParty);
        recipeCDHCParty.setS(CDHCPARTYschemes.CD_HCPARTY);
        recipeCDHCParty.setSV(SV_CD_HCPARTY);
        recipeCDHCParty.setValue(translateSpecialityToKmehrHCParty(recipient));

        recipeHCParty.setFirstname(recipient.getLocation().getFirstName());
        recipeHCParty.setFamilyname(recipient.getLocation().getLastName());
    }

    /**
     * Chooses the party code from the NIHII's first character: "5" gives PERSPHYSIOTHERAPIST and
     * "4" gives PERSNURSE. Anything else, including an empty or missing NIHII or a null receiver,
     * gives PERSPHYSICIAN.
     */
    private static String translateSpecialityToKmehrHCParty(FXLetterReceiver recipient) {
        String nihii = recipient != null && recipient.getLocation() != null ? recipient.getLocation().getNihii() : null;
        if (!StringUtils.isEmpty(nihii)) {
            if (nihii.startsWith("5")) {
                return CDHCPARTYvalues.PERSPHYSIOTHERAPIST.value();
            } else if (nihii.startsWith("4")) {
                return CDHCPARTYvalues.PERSNURSE.value();
            }
        }

        return CDHCPARTYvalues.PERSPHYSICIAN.value();
    }

    /**
     * True for the three mult-eMediatt letter types. The type must not be null, since switching on
     * a null enum throws NullPointerException.
     */
    public static boolean isMultEMediattLetterType(LetterType type) {
        return switch (type) {
            case MULT_EMEDIATT_ATTESTATION,
                    MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL,
                    MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION -> true;
            default -> false;
        };
    }

    /**
     * Retractable only for a letter with a non-blank external id, type MULT_EMEDIATT_ATTESTATION
     * and review state SENT. Attestations stored as PRINTED by createMultEMediattLetter fail the
     * last test.
     */
    public static boolean isRetractableLetter(FXSubContactItem subContactItem) {
        if (!(subContactItem instanceof FXLetter letter)) {
            return false;
        }

        if (StringUtils.isBlank(letter.getExternalId())) {
            return false;
        }

        if (letter.getType() != LetterType.MULT_EMEDIATT_ATTESTATION) {
            return false;
        }

        if (letter.getReviewState() != LetterStatusOUTType.SENT) {
            return false;
        }

        return true;
    }

    /**
     * Applies the same three tests as isRetractableLetter: a non-blank external id, the
     * attestation type and the SENT state.
     */
    public static boolean isResendableLetter(FXSubContactItem subContactItem) {
        if (!(subContactItem instanceof FXLetter letter)) {
            return false;
        }

        if (StringUtils.isBlank(letter.getExternalId())) {
            return false;
        }

        if (letter.getType() != LetterType.MULT_EMEDIATT_ATTESTATION) {
            return false;
        }

        if (letter.getReviewState() != LetterStatusOUTType.SENT) {
            return false;
        }

        return true;
    }

    /**
     * Gathers retractable letters from every sub-contact of the contact, keeping sub-contact order
     * and, within each, item order.
     */
    public static List<FXLetter> extractRetractableMultEMediattLetters(FXContact contact) {
        return contact.getSubContacts().stream().map(subContact -> extractRetractableMultEMediattLetters(subContact)).flatMap(Collection::stream).collect(Collectors.toList());
    }

    /**
     * The cast cannot fail, because isRetractableLetter returns true only for FXLetter items.
     */
    public static List<FXLetter> extractRetractableMultEMediattLetters(FXSubContact subContact) {
        return subContact.getSubContactItems().stream()
                .filter(FXLetterUtility::isRetractableLetter)
                .map(item -> (FXLetter) item)
                .collect(Collectors.toList());
    }

    /**
     * The tooltip has two lines. The first is one of two localised messages, chosen by canReceive;
     * the second is the expanded label. fromString makes a receiver with a PRIVATE_PRACTICE
     * location named after the typed text and leaves the receiver type unset.
     */
    public StringConverter<FXLetterReceiver> getExpandedLetterReceiverToolTipConverter(final Language language, final boolean showAllInformation) {
        return new StringConverter<>() {

            @Override
            public String toString(final FXLetterReceiver letterReceiver) {
                if (letterReceiver != null) {
                    String additionalInformation;
                    if (letterReceiver.getCanReceive()) {
                        additionalInformation = I18NUtility.getMessageForLanguage("letter.new.receiver.ehbox", language);
                    } else {
                        additionalInformation = I18NUtility.getMessageForLanguage("letter.new.receiver.error.ehbox", language);
                    }
                    return additionalInformation + "\n" + convertExpandedLetterReceiver(letterReceiver, language, showAllInformation);
                }
                return "";
            }

            @Override
            public FXLetterReceiver fromString(final String string) {
                FXLetterLocation location = new FXLetterLocation();
                location.setType(QualityType.PRIVATE_PRACTICE);
                location.setInstitutionName(string);
                FXLetterReceiver letterReceiver = new FXLetterReceiver();
                letterReceiver.setLocation(location);
                return letterReceiver;
            }

        };
    }

    /**
     * Same expanded label as the tooltip converter, without the status line; a null receiver
     * renders as "".
     */
    public StringConverter<FXLetterReceiver> getExpandedLetterReceiverConverter(final Language language, final boolean showAllInformation) {
        return new StringConverter<>() {

            @Override
            public String toString(final FXLetterReceiver letterReceiver) {
                if (letterReceiver != null) {
                    return convertExpandedLetterReceiver(letterReceiver, language, showAllInformation);
                }
                return "";
            }

            @Override
            public FXLetterReceiver fromString(final String string) {
                FXLetterLocation location = new FXLetterLocation();
                location.setType(QualityType.PRIVATE_PRACTICE);
                location.setInstitutionName(string);
                FXLetterReceiver letterReceiver = new FXLetterReceiver();
                letterReceiver.setLocation(location);
                return letterReceiver;
            }

        };
    }

    /**
     * Display-only converter. fromString always returns null, so text typed into an editable
     * control cannot be turned back into a location.
     */
    public StringConverter<FXLetterLocation> getLetterLocationConverter(final Language language) {
        return new StringConverter<>() {

            @Override
            public String toString(final FXLetterLocation letterLocation) {
                return convertCondensedLetterLocation(letterLocation, language);
            }

            @Override
            public FXLetterLocation fromString(final String arg0) {
                return null;
            }
        };
    }

    /**
     * Builds "[appId - ]name[ (nihii, speciality)][ - institution][ address][ (quality)]". The
     * receiver's location must not be null. Example: name "NAME", NIHII "N", speciality "S", no
     * institution, showAllInformation false and quality "Q" give "NAME (N, S) (Q)".
     */
    private String convertExpandedLetterReceiver(final FXLetterReceiver letterReceiver, final Language language, final boolean showAllInformation) {
        StringBuilder sb = new StringBuilder();
        if (letterReceiver != null) {
            String name = getLetterLocationName(letterReceiver.getLocation());
            String departmentOrSpeciality = getDepartmentOrResolvedSpeciality(letterReceiver, language);
            String rizivNumber = letterReceiver.getLocation().getNihii();
            String institution = getLetterLocationInstitution(letterReceiver.getLocation());
            String formattedAddress = getLetterLocationAddress(letterReceiver.getLocation());
            String qualityType = getQualityType(letterReceiver.getLocation(), language);

            if (StringUtils.isNotBlank(letterReceiver.getLocation().getApplicationId())) {
                sb.append(letterReceiver.getLocation().getApplicationId()).append(" - ");
            }
            sb.append(name);

            // The comma appears only when both parts are present. When nothing has been appended
            // yet, the pair is written without parentheses, for example "N, S".
            if (StringUtils.isNotBlank(departmentOrSpeciality) || StringUtils.isNotBlank(rizivNumber)) {
                String specialityOrDepartmentFormat = StringUtils.join(
                        rizivNumber,
                        (StringUtils.isNotBlank(departmentOrSpeciality) && StringUtils.isNotBlank(rizivNumber) ? ", " : ""),
                        departmentOrSpeciality
                );
                if (sb.length() > 0 && StringUtils.isNotEmpty(specialityOrDepartmentFormat)) {
                    specialityOrDepartmentFormat = StringUtils.join(" (", specialityOrDepartmentFormat, ")");
                }
                sb.append(specialityOrDepartmentFormat);
            }

            boolean separatorUsed = false;
            if (StringUtils.isNotBlank(institution)) {
                if (sb.length() > 0) {
                    sb.append(" - ");
                    separatorUsed = true;
                }
                sb.append(institution);
            }

            // The address is shown only when showAllInformation is true. If an institution was
            // written, " - " is already in place, so a single space joins the address; otherwise "
            // - " introduces it.
            if (StringUtils.isNotBlank(formattedAddress) && showAllInformation) {
                if (!separatorUsed) {
                    sb.append(" - ");
                } else {
                    sb.append(" ");
                }
                sb.append(formattedAddress);
            }
            if (StringUtils.isNotBlank(qualityType)) {
                sb.append(" (");
                sb.append(qualityType);
                sb.append(")");
            }
        }
        return sb.toString();
    }

    /**
     * Localised label of the location's own type, or "" for a null location.
     */
    private String getQualityType(final FXLetterLocation location, final Language language) {
        if (location != null) {
            return I18NUtility.getMessageForLanguage(location.getType(), language);
        }
        return "";
    }

    /**
     * Splits the street field on single spaces and reads the last parts as number and box.
     * "Kerkstraat 12 " splits into two parts, because String.split drops trailing empty strings,
     * giving street "Kerkstraat" and number "12". With more than three parts, all but the last two
     * form the street.
     */
    private String getLetterLocationAddress(final FXLetterLocation letterLocation) {
        String street = null, number = null, box = null;

        if (letterLocation != null && StringUtils.isNotBlank(letterLocation.getStreetWithNumber())) {
            String[] streetWithNumber = letterLocation.getStreetWithNumber().split(" ");
            switch (streetWithNumber.length) {

                // More than three parts: the last two are number and box, everything before them is the street
                default:
                    street = String.join(" ", ArrayUtils.subarray(streetWithNumber, 0, streetWithNumber.length - 2));
                    number = streetWithNumber[streetWithNumber.length - 2];
                    box = streetWithNumber[streetWithNumber.length - 1];
                    break;
                // "street number box"
                case 3:
                    box = streetWithNumber[2];
                // "street number"
                case 2:
                    number = streetWithNumber[1];
                // street only
                case 1:
                    street = streetWithNumber[0];
            }

        }

        // The location must not be null here. formatAddress must return at least two lines, since
        // indexes 0 and 1 are read; they are joined with one space when the second is not blank.
        List<String> formattedAddress = AdvancedStringUtils.formatAddress(street, number, box, letterLocation.getZip(), letterLocation.getCity(), letterLocation.getCountry());

        StringBuilder addressBuilder = new StringBuilder(formattedAddress.get(0));
        if (StringUtils.isNotBlank(formattedAddress.get(1))) {
            if (addressBuilder.length() > 0) {
                addressBuilder.append(" ");
            }
            addressBuilder.append(formattedAddress.get(1));
        }

        return addressBuilder.toString();
    }

    /**
     * Condensed label "name - department (institution) - appId". Each part is left out when blank,
     * and a null location gives "".
     */
    private String convertCondensedLetterLocation(final FXLetterLocation letterLocation, final Language language) {
        StringBuilder sb = new StringBuilder();
        if (letterLocation != null) {
            String name = getLetterLocationName(letterLocation);
            String departmentOrSpeciality = getLetterLocationDepartmentOrSpeciality(letterLocation, language);
            String institution = getLetterLocationInstitution(letterLocation);

            boolean nameInstutionSeparator = false;

            if (StringUtils.isNotBlank(name)) {
                sb.append(name);
                nameInstutionSeparator = true;
            }
            if (StringUtils.isNotBlank(departmentOrSpeciality)) {
                if (nameInstutionSeparator) {
                    sb.append(" - ");
                }
                sb.append(departmentOrSpeciality);
            }
            if (StringUtils.isNotBlank(institution)) {
                sb.append(" (");
                sb.append(institution);
                sb.append(")");
            }

            String applicationId = letterLocation.getApplicationId();
            if (StringUtils.isNotBlank(applicationId)) {
                sb.append(" - ").append(applicationId);
            }
        }
        return sb.toString();
    }

    /**
     * The institution name is shown only for a location with a sub-location. Without one,
     * getLetterLocationName falls back to the institution name instead.
     */
    private String getLetterLocationInstitution(final FXLetterLocation letterLocation) {
        if (letterLocation.getLetterSubLocation() != null) {
            return letterLocation.getInstitutionName();

        }
        return "";
    }

    /**
     * DEPARTMENT looks up the speciality description by code with a null language. Professional
     * types prefer the department name, and CAMPUS prefers the name; both fall back to the
     * localised type label. Any other sub-location type, INSTITUTION included, throws. Without a
     * sub-location, the label of the location's own type is returned.
     */
    private String getLetterLocationDepartmentOrSpeciality(final FXLetterLocation letterLocation, final Language language) {
        FXLetterSubLocation letterSubLocation = letterLocation.getLetterSubLocation();
        if (letterSubLocation != null) {
            switch (letterSubLocation.getType()) {
                case DEPARTMENT:
                    return lookupService.findSpecialityDescriptionByCode(letterSubLocation.getIdentifier(), null);
                case PHYSIOTHERAPIST:
                case NURSE:
                case DOCTOR:
                case PHARMACIST:
                case PODOLOGIST:
                case DENTIST:
                case MIDWIFE:
                case DIETICIAN:
                    if (StringUtils.isEmpty(letterSubLocation.getDepartmentName())) {
                        return I18NUtility.getMessageForLanguage(letterSubLocation.getType(), language);
                    } else {
                        return letterSubLocation.getDepartmentName();
                    }
                case CAMPUS:
                    if (StringUtils.isEmpty(letterSubLocation.getName())) {
                        return I18NUtility.getMessageForLanguage(letterSubLocation.getType(), language);
                    } else {
                        return letterSubLocation.getName();
                    }
                default:
                    throw new RuntimeException("Unknown subaddressee quality: " + letterSubLocation.getType());
            }
        } else {
            return I18NUtility.getMessageForLanguage(letterLocation.getType(), language);
        }
    }

    /**
     * For a DEPARTMENT sub-location, returns its name, or else the speciality description looked
     * up in the given language. Every other receiver gets its resolved speciality, which may be
     * null; the caller tests it with StringUtils.
     */
    private String getDepartmentOrResolvedSpeciality(final FXLetterReceiver letterReceiver, final Language language) {
        FXLetterSubLocation letterSubLocation = letterReceiver.getLocation().getLetterSubLocation();
        if (letterSubLocation != null && letterSubLocation.getType() == QualityType.DEPARTMENT) {
            if (StringUtils.isNotBlank(letterSubLocation.getName())) {
                return letterSubLocation.getName();
            } else {
                return lookupService.findSpecialityDescriptionByCode(letterSubLocation.getIdentifier(), language);
            }
        }
        return letterReceiver.getResolvedSpeciality();
    }

    /**
     * Organisational sub-locations carry no person name and give "". Person types give "last
     * first", dropping any part that is blank or unknown, and other types throw. Without a
     * sub-location, the location's own names are used; when both are blank or unknown, the
     * institution name is used instead, so an institution-only location still gets a label.
     */
    private String getLetterLocationName(final FXLetterLocation letterLocation) {
        StringBuilder sb = new StringBuilder();
        if (letterLocation.getLetterSubLocation() != null) {
            switch (letterLocation.getLetterSubLocation().getType()) {
                case DEPARTMENT: // fall-through
                case CAMPUS: // fall-through
                case INSTITUTION:
                    return "";
                case PHYSIOTHERAPIST: // fall-through
                case NURSE: // fall-through
                case DOCTOR: // fall-through
                case PHARMACIST: // fall-through
                case PODOLOGIST: // fall-through
                case DENTIST: // fall-through
                case MIDWIFE: // fall-through
                case DIETICIAN: // fall-through
                case AUDICIEN: // fall-through
                case AUDIOLOGIST: // fall-through
                case FAMILY_SCIENCE_BACHELOR: // fall-through
                case IMAGING_TECHNOLOGIST: // fall-through
                case IMPLANTPROVIDER: // fall-through
                case LAB_TECHNOLOGIST: // fall-through
                case LOGOPEDIST: // fall-through
                case OCCUPATIONAL_THERAPIST: // fall-through
                case OPTICIEN: // fall-through
                case ORTHOPEDAGOGIST_MASTER: // fall-through
                case ORTHOPEDIST: // fall-through
                case ORTHOPTIST: // fall-through
                case PEDIATRIC_NURSE: // fall-through
                case PHARMACIST_ASSISTANT: // fall-through
                case PRACTICALNURSE: // fall-through
                case PSYCHOLOGIST: // fall-through
                case PSYCHOMOTOR_THERAPY: // fall-through
                case READAPTATION_BACHELOR: // fall-through
                case SOCIAL_WORKER: // fall-through
                case SPECIALIZED_EDUCATOR: // fall-through
                case TRUSS_MAKER:
                    sb.append(AdvancedStringUtils.isBlankOrUnknown(letterLocation.getLetterSubLocation().getLastName()) ? "" : letterLocation.getLetterSubLocation().getLastName());
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(AdvancedStringUtils.isBlankOrUnknown(letterLocation.getLetterSubLocation().getFirstName()) ? "" : letterLocation.getLetterSubLocation().getFirstName());
                    break;
                default:
                    throw new RuntimeException("Unknown subaddressee quality:  " + letterLocation.getLetterSubLocation().getType());
            }
        } else {
            sb.append(AdvancedStringUtils.isBlankOrUnknown(letterLocation.getLastName()) ? "" : letterLocation.getLastName());
            // A space follows the last name only when one was written, so a blank last name with
            // first name "F" gives "F".
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(AdvancedStringUtils.isBlankOrUnknown(letterLocation.getFirstName()) ? "" : letterLocation.getFirstName());
            if (sb.length() == 0) {
                sb.append(StringUtils.isBlank(letterLocation.getInstitutionName()) ? "" : letterLocation.getInstitutionName());
            }
        }
        return sb.toString();
    }

}
