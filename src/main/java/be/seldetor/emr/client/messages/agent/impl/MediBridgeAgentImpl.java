/*
 * Turns incoming .env envelope files from the MediMail incoming folder into MessageContainer
 * objects that each hold one attachment. processEnvFile parses the envelope's key=value lines into
 * MediBridgeData. convertToMessageContainer then takes the FIL path as the attachment, uses SUB to
 * set the file type on both the envelope and the attachment metadata, FROM for the sender and
 * RECADDR for the single receiver. createBaseMessage, processAttachment and the hooks overridden
 * here belong to MessagePollingAgentBase. On success, cleanUpOnSuccess parses the envelope again
 * to delete the referenced attachment before the base cleanup runs.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.messages.agent.MediBridgeAgent;
import be.seldetor.emr.client.messages.strategies.FileProcessStrategy;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.java.AttachmentContainer;
import be.seldetor.emr.dto.java.MessageContainer;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.MediBridgeData;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class MediBridgeAgentImpl extends MessagePollingAgentBase implements MediBridgeAgent {
    /**
     * Sender value used when an envelope has no FROM line; processSender maps its first digit, 0,
     * to INSTITUTION.
     */
    private static final String DEFAULT_MESSAGE_LOCATION = "0";
    private static final String EMPTY_STRING = "";

    @Inject
    protected MediBridgeAgentImpl(final Injector injector,
                                  final MedidocFileUtils medidocFileUtils,
                                  final List<FileProcessStrategy> attachmentProcessStrategies,
                                  final ScheduledExecutorService scheduledExecutorService) {
        super(injector, medidocFileUtils, attachmentProcessStrategies, scheduledExecutorService);
    }

    @Override
    public Optional<MessageContainer> convertToMessageContainer(final FileMetadata fileMetadata) throws Exception {
        MessageContainer messageContainer = new MessageContainer();

        MediBridgeData mediBridgeData = processEnvFile(fileMetadata);
        // The FIL value is taken as the path of the attached file, so the attachment is found
        // through the envelope and not by scanning the folder.
        final FileMetadata attachedFileMetadata = new FileMetadata(new File(mediBridgeData.getFil()), injector);

        // SUB may already have been replaced in processEnvFile by "DMA-" plus the upper-cased FIL
        // extension; when none of the three checks match, both file types stay as they were.
        if(MessagesUtils.isFunctionalTypeMedidoc(mediBridgeData.getSub())){
            fileMetadata.setFileType(FileType.MEDIDOC);
            attachedFileMetadata.setFileType(FileType.MEDIDOC);
        }
        else if(MessagesUtils.isFunctionalTypeLab(mediBridgeData.getSub())){
            fileMetadata.setFileType(FileType.LAB);
            attachedFileMetadata.setFileType(FileType.LAB);
        }
        else if(MessagesUtils.isFunctionalTypeKom(mediBridgeData.getSub())){
            fileMetadata.setFileType(FileType.KOM);
            attachedFileMetadata.setFileType(FileType.KOM);
        }
        FXMessage message = createBaseMessage(fileMetadata);
        // The subject is cut to at most 255 characters; SUB is never null here, because
        // processEnvFile defaults it to an empty string.
        message.setSubject(StringUtils.left(mediBridgeData.getSub(), 255));
        message.setMessageLocation(processSender(mediBridgeData));
        message.setMessageReceivers(processReceivers(mediBridgeData));
        messageContainer.setMessage(message);

        // Index 0 is used because each envelope yields exactly one attachment.
        Optional<AttachmentContainer> attachmentContainer = processAttachment(attachedFileMetadata, 0, null);
        // An empty result drops the whole message, so no message is returned without its
        // attachment, and the ifPresent below always finds a value.
        if (attachmentContainer.isEmpty()){
            return Optional.empty(); //Couldn't process the attachment, don't register it
        }

        attachmentContainer.ifPresent(container -> {
            // The attachment keeps the SUB value, possibly in its DMA- form, as its functional
            // type.
            container.setFunctionalType(mediBridgeData.getSub());
            messageContainer.addAttachmentContainer(container);
        });

        return Optional.of(messageContainer);
    }

    @Override
    protected String[] getAllowedExtensions() {
        // Only .env files are treated as messages; the files they refer to are reached through
        // each envelope's FIL line.
        return new String[] {".env"};
    }

    @Override
    protected File getIncomingFolder() {
        return new File(getConfig().getMediMailIncommingEnvFolder());
    }

    @Override
    protected String [] getCustomIgnoredFilesRegexes() {
        return null;
    }

    @Override
    protected void cleanUpOnSuccess(FileMetadata fileMetadata) throws Exception {
        final File fileReference = getFileReference(fileMetadata);
        if (fileReference != null){
            fileReference.delete();
        }
        super.cleanUpOnSuccess(fileMetadata);
    }

    /**
     * Builds a one-element receiver list from RECADDR. When a user with that NIHII is found, the
     * location gets INSS, NIHII and both names from the user's person; otherwise only the raw
     * RECADDR value is stored as the NIHII.
     */
    private List<FXMessageReceiver> processReceivers(MediBridgeData mediBridgeData) {
        List<FXMessageReceiver> receivers = new ArrayList<>();

        FXMessageReceiver messageReceiver = newMessageReceiver();
        String nihiiRec = mediBridgeData.getRecaddr();
        FXUser user = findUserByNihii(nihiiRec);
        FXMessageLocation location = newMessageLocation();
        if (user != null) {
            FXPerson person = user.getPerson();
            location.setInss(person.getInss());
            location.setNihii(person.getNihii());
            location.setFirstName(person.getFirstName());
            location.setLastName(person.getLastName());
        } else {
            location.setNihii(nihiiRec);
        }

        messageReceiver.setLocation(location);
        receivers.add(messageReceiver);
        return receivers;
    }

    private File getFileReference(FileMetadata fileMetadata) throws Exception {
        // Reads and parses the envelope again, so the .env file must still exist when cleanup
        // runs; a missing FIL line gives null and nothing is deleted.
        MediBridgeData mediBridgeData = processEnvFile(fileMetadata);
        String filePath = mediBridgeData.getFil();
        return filePath != null ? new File(filePath) : null;
    }

    private MediBridgeData processEnvFile(FileMetadata fileMetadata) throws Exception {
        // Lines are read as UTF-8. Keys are matched on the untrimmed line, while the value is cut
        // from the trimmed line and trimmed again, so "SUB= Report " gives "Report". A key with
        // leading spaces is not recognised, unknown keys are ignored and a repeated key keeps its
        // last value.
        List<String> inputLines = FileUtils.readLines(fileMetadata.getFile(), StandardCharsets.UTF_8);
        MediBridgeData data = new MediBridgeData();
        for (final String inputLine : inputLines) {
            if (!inputLine.isEmpty()) {
                String trimmedLine = inputLine.trim();
                if (inputLine.startsWith("MID=")) {
                    data.setMid(trimmedLine.substring("MID=".length()).trim());
                } else if (inputLine.startsWith("MET=")) {
                    data.setMet(trimmedLine.substring("MET=".length()).trim());
                } else if (inputLine.startsWith("SUB=")) {
                    data.setSub(trimmedLine.substring("SUB=".length()).trim());
                } else if (inputLine.startsWith("SUR=")) {
                    data.setSur(trimmedLine.substring("SUR=".length()).trim());
                } else if (inputLine.startsWith("GIV=")) {
                    data.setGiv(trimmedLine.substring("GIV=".length()).trim());
                } else if (inputLine.startsWith("FIL=")) {
                    data.setFil(trimmedLine.substring("FIL=".length()).trim());
                } else if (inputLine.startsWith("RECADDR=")) {
                    data.setRecaddr(trimmedLine.substring("RECADDR=".length()).trim());
                } else if (inputLine.startsWith("SENDERFILENAME=")) {
                    data.setSenderfilename(trimmedLine.substring("SENDERFILENAME=".length()).trim());
                } else if (inputLine.startsWith("ORIGNAME=")) {
                    data.setOrigname(trimmedLine.substring("ORIGNAME=".length()).trim());
                } else if (inputLine.startsWith("FROM=")) {
                    data.setFrom(trimmedLine.substring("FROM=".length()).trim());
                } else if (inputLine.startsWith("COMMENT=")) {
                    data.setComment(trimmedLine.substring("COMMENT=".length()).trim());
                }
            }
        }

        // These defaults mean later code never sees a null SUB or FROM: SUB becomes empty and FROM
        // becomes "0".
        if (data.getSub() == null) {
            data.setSub(EMPTY_STRING);
        }

        if(data.getFrom() == null){
            data.setFrom(DEFAULT_MESSAGE_LOCATION);
        }

        // getExtension returns the text after the last dot of the FIL path, or null when FIL is
        // null.
        String filExtension = FilenameUtils.getExtension(data.getFil());

        if (MessagesUtils.isExtensionMedidoc(filExtension) || MessagesUtils.isExtensionLab(filExtension)
                || MessagesUtils.isExtensionKom(filExtension)) {
            // For an extension that one of the three checks accepts, SUB is replaced and the
            // envelope's own subject is dropped; an accepted extension "abc" would give "DMA-ABC".
            data.setSub("DMA-" + filExtension.toUpperCase());
        }
        return data;
    }

    private FXMessageLocation processSender(MediBridgeData mediBridgeData){
        // A blank FROM gives no sender; after processEnvFile this happens only for a FROM line
        // that is present but empty, since a missing FROM becomes "0".
        if(StringUtils.isBlank(mediBridgeData.getFrom())){
            return null;
        }

        String sur = mediBridgeData.getSur();
        String nihii = mediBridgeData.getFrom().trim();
        // The type comes from the first character of the trimmed FROM: the digits 1, 4, 7 and 8
        // pick the types listed, and any other digit, letter or symbol falls to INSTITUTION, so
        // "71234" gives HOSPITAL.
        MessageLocationType type = switch (Character.getNumericValue(nihii.charAt(0))) {
            case 1: {
                yield MessageLocationType.PRIVATE_PRACTICE;
            }
            case 4: {
                yield MessageLocationType.NURSE;
            }
            case 7: {
                yield MessageLocationType.HOSPITAL;
            }
            case 8: {
                yield MessageLocationType.LABO;
            }
            default: {
                yield MessageLocationType.INSTITUTION;
            }
        };

        String firstName, lastName;
        // For PRIVATE_PRACTICE and NURSE, SUR is split at its first space, so "A B C" gives first
        // name "A" and last name "B C"; for the other types all of SUR becomes the first name.
        switch (type){
            case PRIVATE_PRACTICE:
            case NURSE:

                int index = sur.indexOf(" ");
                if(index < 0){
                    firstName = sur;
                    lastName = null;
                }
                else{
                    firstName = sur.substring(0, index);
                    lastName = sur.substring(index + 1);
                }
                break;
            default:
                firstName = sur;
                lastName = null;
        }

        FXMessageLocation sender = new FXMessageLocation();
        sender.setNihii(nihii);
        sender.setType(type);
        sender.setFirstName(firstName);
        sender.setLastName(lastName);

        return sender;
    }
}
