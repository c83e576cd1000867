/*
 * Turns one file into a MessageContainer that holds a base message, one processed attachment and a
 * single receiver. convertToMessageContainer uses the inherited createBaseMessage and
 * processAttachment, then classifies the attachment by extension as MEDIDOC, LAB or KOM, with a
 * functional type of DMA- followed by the extension. The receiver's location is filled from the
 * first attachment part that names a requestor, looked up as a user by NIHII and then by INSS.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.messages.strategies.FileProcessStrategy;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.java.AttachmentContainer;
import be.seldetor.emr.dto.java.MedidocFormatContainer;
import be.seldetor.emr.dto.java.MessageContainer;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BaseMexiAgentImpl extends MessagePollingAgentBase {

    protected BaseMexiAgentImpl(Injector injector, final MedidocFileUtils medidocFileUtils, List<FileProcessStrategy> attachmentProcessStrategies, ScheduledExecutorService scheduledExecutorService) {
        super(injector, medidocFileUtils, attachmentProcessStrategies,scheduledExecutorService);
    }

    @Override
    public Optional<MessageContainer> convertToMessageContainer(final FileMetadata fileMetadata) {
        MessageContainer messageContainer = new MessageContainer();
        FXMessage message = createBaseMessage(fileMetadata);
        messageContainer.setMessage(message);
        // The file is processed as attachment index 0; an empty result makes the whole conversion
        // return empty, so no message is built without its attachment.
        Optional<AttachmentContainer> attachmentContainer = processAttachment(fileMetadata, 0, null);
        if(attachmentContainer.isEmpty()) {
            return Optional.empty();
        }
        attachmentContainer.ifPresent(container -> {
            List<FXMessageReceiver> messageReceivers = processReceivers(container);
            message.setMessageReceivers(messageReceivers);
            // An extension that matches none of the three checks keeps whatever functional type
            // and file type processAttachment gave the container.
            if(MessagesUtils.isExtensionMedidoc(fileMetadata.getExtension())) {
                container.setFunctionalType("DMA-" + fileMetadata.getExtension());
                container.setFileType(FileType.MEDIDOC);
            } else if(MessagesUtils.isExtensionLab(fileMetadata.getExtension())) {
                container.setFunctionalType("DMA-" + fileMetadata.getExtension());
                container.setFileType(FileType.LAB);
            } else if(MessagesUtils.isExtensionKom(fileMetadata.getExtension())) {
                container.setFunctionalType("DMA-" + fileMetadata.getExtension());
                container.setFileType(FileType.KOM);
            }
            messageContainer.addAttachmentContainer(container);
        });
        return Optional.of(messageContainer);
    }

    @Override
    protected String[] getAllowedExtensions() {
        return null;
    }

    /**
     * Always returns a one-element list; when no user is found, the location stays as
     * newMessageLocation created it, with no identity fields copied.
     */
    private List<FXMessageReceiver> processReceivers(final AttachmentContainer attachmentContainer) {
        List<FXMessageReceiver> receivers = new ArrayList<>();
        FXMessageReceiver messageReceiver = newMessageReceiver();
        FXUser user = findUser(attachmentContainer);
        FXMessageLocation location = newMessageLocation();
        // A found user's person is dereferenced without a check, so it must be present.
        if(user!=null) {
            FXPerson person = user.getPerson();
            location.setInss(person.getInss());
            location.setNihii(person.getNihii());
            location.setFirstName(person.getFirstName());
            location.setLastName(person.getLastName());
        }
        messageReceiver.setLocation(location);
        receivers.add(messageReceiver);
        return receivers;
    }

    /**
     * Uses only the first format container that has a requestor, because the loop breaks after
     * that lookup whether or not a user was found. Example: requestors [null, A, B] lead to a
     * lookup of A only.
     */
    private FXUser findUser(final AttachmentContainer attachmentContainer) {
        FXUser user = null;
        for (MedidocFormatContainer container : attachmentContainer.getMedidocFormatContainers()) {
            FXMessageLocation requestor = container.getMessageRequestor();
            if(requestor == null) continue;

            String nihii = requestor.getNihii();
            // NIHII is tried first; INSS is tried only if that lookup returns null.
            user = findUserByNihii(nihii);
            if(user == null){
                String inss  = requestor.getInss();
                user = findUserByInss(inss);
            }
            break;
        }
        return user;
    }

}
