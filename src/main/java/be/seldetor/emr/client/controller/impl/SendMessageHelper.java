/*
 * Converts one letter into an ADR message and hands it to the Hector agent for sending.
 * sendMessage is the only entry point. buildSendMessageRequest fills in, in a fixed order, the
 * patient, subject, addressees, regular attachments, body, a generated body attachment and
 * metadata, each taken from the same letter held in a field. The body attachment is either a
 * Medidoc REP file or a KMEHR XML document wrapping a PDF of the letter, chosen by user
 * configuration and tenant. A single KMEHR marshaller is created when the class loads and shared
 * by all instances.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Attachment;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Body;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.MetaData;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Patient;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.SubAddressee;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.KmehrFactory;
import be.seldetor.emr.client.utils.KmehrMessageBuilder;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.common.utils.medidoc.MedidocFileGenerator;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXMessageVisitor;
import be.seldetor.emr.medidocfile.MedidocFile;

import com.google.inject.Injector;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class SendMessageHelper {

    /**
     * Identifier type labels written to an addressee when its identifier comes from the NIHII,
     * INSS or CBE field instead of an explicit ehbox identifier.
     */
    protected static final String EHBOX_TYPE_CBE = "CBE";
    protected static final String EHBOX_TYPE_INSS = "INSS";
    protected static final String EHBOX_TYPE_NIHII = "NIHII";
    /**
     * Extensions kept for anonymous eForm attachments; they are compared against the attachment's
     * extension.
     */
    protected static final String CSV_MIME_TYPE = "csv";
    protected static final String JSON_MIME_TYPE = "json";

    /**
     * Built once in the static block; if the JAXB context cannot be created, the class fails to
     * initialise with a RuntimeException.
     */
    private static final MarshallerHelper kmehrMarshallerHelper;

    static {
        try {
            kmehrMarshallerHelper = new MarshallerHelper(Kmehrmessage.class);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every build method reads from this letter, so one helper instance produces the message for
     * one letter.
     */
    private final FXLetter letter;
    private final Injector injector;
    private final LocalContext context;

    public SendMessageHelper(final FXLetter letter, final Injector injector, final LocalContext context) {
        this.letter = letter;
        this.injector = injector;
        this.context = context;
    }

    public void sendMessage() throws Exception {
        injector.getInstance(HectorAgent.class).sendMessage(buildSendMessageRequest());
    }

    /**
     * The patient is left off for the two COVID-19 eForm types. The subject starts as the letter's
     * free text but is replaced by a fixed batch marker when any receiver is an eHealth codage
     * receiver, so that check must stay after the first setSubject. The generated body attachment
     * is appended after the letter's own attachments and is absent when the body text is blank.
     */
    private ADR buildSendMessageRequest() throws Exception {
        ADR adr = new ADR();
        if (!StringUtils.equalsAnyIgnoreCase(letter.getEFormType(), "COVID-19", "COVID-19-V2")) {
            adr.setPatient(buildPatient());
        }

        adr.setSubject(letter.getFreeTextContent());
        adr.getAddressees().addAll(buildAddressees());
        adr.getAttachments().addAll(buildAttachments());
        adr.setBody(buildBody());

        if (letter.getLetterReceivers().stream().anyMatch(FXMessageVisitor::isEHealthCodageReceiver)) {
            adr.setSubject("[Batch_Codage_Encode]");
        }

        Attachment bodyAsAttachment = buildBodyAttachment();
        if (bodyAsAttachment != null) {
            adr.getAttachments().add(bodyAsAttachment);
        }

        adr.getMetaDatas().addAll(buildMetadata());

        return adr;
    }


    /**
     * Only ATTACHMENT documents with binary content become attachments. When the title has no
     * extension and a media type is present, the media type becomes both the extension and the
     * name suffix: a title results with media type csv gives the name results.csv and the
     * extension csv. A title data.json keeps its name and the extension json. A blank charset or
     * functional type becomes null.
     */
    private List<Attachment> buildAttachments() {
        List<Attachment> attachments = new ArrayList<>();
        for (FXLetterDocument document : letter.getDocuments()) {
            if (LetterDocumentType.ATTACHMENT == document.getType() && document.getBinaryContent() != null) {
                Attachment attachment = new Attachment();
                attachment.setContent(document.getBinaryContent());
                if (StringUtils.isNotBlank(document.getMediaType())) {
                    attachment.setMimeType(document.getMediaType());
                }
                attachment.setFunctionalType(StringUtils.trimToNull(document.getFunctionalType()));
                attachment.setEncoding(StringUtils.trimToNull(document.getCharset()));
                String extension = FilenameUtils.getExtension(document.getTitle());
                if (!StringUtils.isNotBlank(extension) && attachment.getMimeType() != null) {
                    extension = attachment.getMimeType();
                    attachment.setName(document.getTitle() + "." + extension);
                } else {
                    attachment.setName(document.getTitle());
                }

                // anonymous eForms only carry their csv/json attachments
                if (StringUtils.isBlank(letter.getEFormType()) || letter.getType() != LetterType.ANONYMOUS) {
                    attachments.add(attachment);
                } else if (extension != null && (extension.equals(CSV_MIME_TYPE) || extension.equals(JSON_MIME_TYPE))) {
                    attachments.add(attachment);
                }
            }
        }
        return attachments;
    }

    /**
     * Emits the encrypted and important flags first as true/false strings, then copies every
     * letter metadata entry key for key in list order, without removing duplicates.
     */
    private List<MetaData> buildMetadata() {
        List<MetaData> metadataList = new ArrayList<>();

        MetaData encrypted = new MetaData();
        encrypted.setKey("encrypted");
        encrypted.setValue(Boolean.toString(letter.getEncrypted()));
        metadataList.add(encrypted);

        MetaData important = new MetaData();
        important.setKey("important");
        important.setValue(Boolean.toString(letter.getImportant()));
        metadataList.add(important);

        for (FXLetterMetadata letterMetadata : letter.getLetterMetadatas()) {
            MetaData hectorMetadata = new MetaData();
            hectorMetadata.setKey(letterMetadata.getMapkey());
            hectorMetadata.setValue(letterMetadata.getMapvalue());
            metadataList.add(hectorMetadata);
        }
        return metadataList;
    }

    /**
     * Returns null when the letter has no body document or its text is blank. With REP enabled in
     * the user configuration, the body becomes a Medidoc file named with the current millisecond
     * time and functional type DMA-REP. Otherwise the body is rendered to a PDF, read fully into
     * memory and wrapped in a KMEHR message, a report for physio tenants and a note otherwise,
     * which is then marshalled to XML.
     */
    private Attachment buildBodyAttachment() throws Exception {
        FXLetterDocument body = FXLetterUtility.getBody(letter);
        Attachment bodyAttachment = null;
        if (body != null && HTMLUtils.isNotBlank(body.getTextContent())) {

            bodyAttachment = new Attachment();

            if (context.getUserConfiguration().getUseRepAsDocumentType()) {
                String letterName = "brief_" + System.currentTimeMillis() + ".REP";
                bodyAttachment.setName(letterName);
                bodyAttachment.setFunctionalType("DMA-REP");

                MedidocFile repFile = MedidocFileUtils.buildMedidocFileFromLetter(letter);

                bodyAttachment.setContent(MedidocFileGenerator.generateMedidoc(repFile));
            } else {

                File file = injector.getInstance(PDFCreationService.class).createLetterBody(letter, letter.getPatient());
                byte[] byteArray;
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    byteArray = IOUtils.toByteArray(inputStream);
                }
                String letterName;
                Kmehrmessage kmehrmessage;

                if (context.isPhysioTenant()) {
                    letterName = "kmehr_report_" + System.currentTimeMillis() + ".xml";
                    kmehrmessage = KmehrMessageBuilder.buildKmehrReportMessage(KmehrFactory.buildForPhysio(), context.getUser(), letter, byteArray);
                } else {
                    letterName = "kmehr_note_" + System.currentTimeMillis() + ".xml";
                    kmehrmessage = KmehrMessageBuilder.buildKmehrNoteMessage(KmehrFactory.buildDefault(), context.getUser(), letter, byteArray);
                }

                bodyAttachment.setName(letterName);
                bodyAttachment.setMimeType("application/xml");
                bodyAttachment.setFunctionalType("KMEHR");
                bodyAttachment.setContent(kmehrMarshallerHelper.marshall(kmehrmessage));
            }
        }
        return bodyAttachment;
    }

    /**
     * Produces a plain-text body only for eForm messages, recognised by a metadata entry
     * HC_MESSAGE with value HC_EFORMS, both compared case-insensitively. HTML text is converted to
     * formatted plain text, and the result is encoded as UTF-8 bytes. Returns null when the marker
     * is absent, there is no body document, or the text is empty.
     */
    private Body buildBody() {
        boolean hasEFormsKey = false;
        for (FXLetterMetadata letterMetadata : letter.getLetterMetadatas()) {
            if ("HC_MESSAGE".equalsIgnoreCase(letterMetadata.getMapkey()) &&
                    "HC_EFORMS".equalsIgnoreCase(letterMetadata.getMapvalue())) {
                hasEFormsKey = true;
                break;
            }
        }

        if (!hasEFormsKey) {
            return null;
        }

        FXLetterDocument body = FXLetterUtility.getBody(letter);

        if (body != null) {
            String textContent = body.getTextContent();

            String plainText = HTMLUtils.isHTML(textContent) ? HTMLUtils.getFormattedText(textContent) : textContent;

            if (StringUtils.isNotEmpty(plainText)) {
                Body adrBody = new Body();
                adrBody.setContent(plainText.getBytes(Charsets.UTF_8));
                adrBody.setEncoding("UTF-8");
                adrBody.setMimeType("text/plain");

                return adrBody;
            }
        }
        return null;
    }

    /**
     * Receivers with no type are dropped, and the rest are ordered by the numeric value of their
     * type, so addressee order follows type rather than list order; the stream sort keeps list
     * order within the same type. Receivers with no location, patient-quality locations and
     * receivers that cannot receive are skipped.
     */
    private List<Addressee> buildAddressees() {
        List<Addressee> addressees = new ArrayList<>();
        List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers().stream().filter(l -> l.getType() != null)
                .sorted(Comparator.comparingInt(r -> r.getType().getValue()))
                .collect(Collectors.toList());

        for (FXLetterReceiver receiver : letterReceivers) {
            FXLetterLocation location = receiver.getLocation();
            if (location != null && !QualityType.PATIENT.equals(location.getType()) && receiver.getCanReceive()) {
                Addressee addressee = new Addressee();
                addressee.setFirstName(StringUtils.trimToNull(location.getFirstName()));
                addressee.setLastName(StringUtils.trimToNull(location.getLastName()));
                addressee.setName(StringUtils.trimToNull(location.getInstitutionName()));
                addressee.setQuality(location.getType().toString());

                // Only one identifier is written, chosen by priority: an explicit ehbox identifier
                // with its own type, then NIHII, INSS and CBE. For example, a location with both a
                // NIHII and a CBE is sent with the NIHII. With none set, the identifier stays
                // unset.
                String ehboxIdentifier = location.getEhboxIdentifier();
                String nihii = location.getNihii();
                String inss = location.getInss();
                String cbe = location.getCbe();
                if (StringUtils.isNotBlank(ehboxIdentifier)) {
                    addressee.setIdentifier(ehboxIdentifier);
                    addressee.setEhboxIdType(StringUtils.trimToNull(location.getEhboxIdentifierType()));
                } else if (StringUtils.isNotBlank(nihii)) {
                    addressee.setIdentifier(nihii);
                    addressee.setEhboxIdType(EHBOX_TYPE_NIHII);
                } else if (StringUtils.isNotBlank(inss)) {
                    addressee.setIdentifier(inss);
                    addressee.setEhboxIdType(EHBOX_TYPE_INSS);
                } else if (StringUtils.isNotBlank(cbe)) {
                    addressee.setIdentifier(cbe);
                    addressee.setEhboxIdType(EHBOX_TYPE_CBE);
                }
                addressee.setApplicationId(StringUtils.trimToNull(location.getApplicationId()));

                FXLetterSubLocation fxLetterSubLocation = location.getLetterSubLocation();
                if (fxLetterSubLocation != null) {
                    SubAddressee subAddressee = new SubAddressee();
                    subAddressee.setFirstName(StringUtils.trimToNull(fxLetterSubLocation.getFirstName()));
                    subAddressee.setLastName(StringUtils.trimToNull(fxLetterSubLocation.getLastName()));
                    // For a department, the identifier field supplies the name, and no separate
                    // identifier is set.
                    if (fxLetterSubLocation.getType() == QualityType.DEPARTMENT) {
                        subAddressee.setName(StringUtils.trimToNull(fxLetterSubLocation.getIdentifier()));
                    } else {
                        subAddressee.setName(StringUtils.trimToNull(fxLetterSubLocation.getName()));
                        subAddressee.setIdentifier(StringUtils.trimToNull(fxLetterSubLocation.getIdentifier()));
                    }

                    // The sub-addressee is attached only when its type is known; otherwise it is
                    // built and discarded.
                    if (fxLetterSubLocation.getType() != null) {
                        subAddressee.setSubQualityType(fxLetterSubLocation.getType().toString());
                        addressee.setSubAddressee(subAddressee);
                    }
                }
                addressees.add(addressee);
            }
        }

        return addressees;
    }

    /**
     * Returns a patient holding only the INSS, or null when the INSS is null or empty; the letter
     * must have a patient with a person, since both are dereferenced.
     */
    private Patient buildPatient() {
        if (StringUtils.isNotEmpty(letter.getPatient().getPerson().getInss())) {
            Patient patient = new Patient();
            patient.setINSS(letter.getPatient().getPerson().getInss());
            return patient;
        } else {
            return null;
        }
    }
}
