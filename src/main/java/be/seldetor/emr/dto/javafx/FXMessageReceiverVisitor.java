/*
 * Fills a caller-supplied FXMessageReceiver from an ILetterReceiver by acting as its visitor: the
 * receiver's accept call dispatches into visitLetterReceiver, which writes status, type and
 * location into the target. The location is built by a nested FXMessageLocationVisitor on a fresh
 * FXMessageLocation, so each receiver gets its own location object. The value returned is the
 * visited letter receiver itself, not the filled target.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.communication.MessageReceiverType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterReceiver;
import be.seldetor.emr.dto.util.Visitor;

public class FXMessageReceiverVisitor extends Visitor<IAbstractEntity> {

    /**
     * Target that every visit writes into; one visitor instance fills only this receiver.
     */
    private final FXMessageReceiver messageReceiver;

    public FXMessageReceiverVisitor(FXMessageReceiver messageReceiver) {
        this.messageReceiver = messageReceiver;
    }

    @Override
    public IAbstractEntity visitLetterReceiver(ILetterReceiver letterReceiver) {
        // Every mapped receiver starts as UNREAD, whatever state the letter receiver had.
        messageReceiver.setStatus(MessageStatusINType.UNREAD);
        messageReceiver.setType(mapLetterReceiverType(letterReceiver.getType()));
        messageReceiver.setLocation(buildMessageLocation(letterReceiver.getLocation()));

        return letterReceiver;
    }

    private MessageReceiverType mapLetterReceiverType(LetterReceiverType letterReceiverType) {
        MessageReceiverType messageReceiverType = null;

        switch (letterReceiverType) {
            case TO:
                messageReceiverType = MessageReceiverType.TO;
                break;
            case CC:
                messageReceiverType = MessageReceiverType.CC;
                break;
            // Any letter receiver type other than TO or CC falls back to TO.
            default:
                messageReceiverType = MessageReceiverType.TO;
                break;
        }

        return messageReceiverType;
    }

    private FXMessageLocation buildMessageLocation(ILetterLocation location) {
        FXMessageLocation messageLocation = new FXMessageLocation();
        FXMessageLocationVisitor messageLocationVisitor = new FXMessageLocationVisitor(messageLocation);
        // Double dispatch: the location calls back into the visitor, which fills messageLocation
        // in place before it is returned.
        location.accept(messageLocationVisitor);

        return messageLocation;
    }
}
