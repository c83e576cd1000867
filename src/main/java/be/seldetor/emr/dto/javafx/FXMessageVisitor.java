/*
 * Copies an ILetter into a caller-supplied FXMessage, together with its receivers, metadata,
 * sender location and patient, by running a further visitor for each nested item. visitLetter is
 * the entry point reached through letter.accept; it sets the scalar fields, then builds child
 * lists whose entries point back to the same FXMessage. A letter addressed as TO to either of two
 * fixed mailbox identifiers gets its subject replaced by a batch marker, and that test is public
 * and static so other code can reuse it. The patient comes from the FXPatient given at
 * construction, not from the letter.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterMetadata;
import be.seldetor.emr.dto.ILetterReceiver;
import be.seldetor.emr.dto.util.Visitor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class FXMessageVisitor extends Visitor<IAbstractEntity> {

    public static final String EHP = "EHP";
    public static final String HEALTHDATA_EHP = "1990002213";
    public static final String EHEALTH_CODAGE = "0809394427";
    public static final String BATCH_CODAGE_ENCODE = "[Batch_Codage_Encode]";

    private final FXMessage message;
    private final FXPatient patient;

    public FXMessageVisitor(final FXMessage message, final FXPatient patient) {
        this.message = message;
        this.patient = patient;

    }

    /**
     * True only for a TO receiver with a location whose mailbox identifier equals HEALTHDATA_EHP
     * with type EHP (case-insensitive), or equals EHEALTH_CODAGE with any type; the location null
     * check must run before the two helpers, which dereference it.
     */
    static public boolean isEHealthCodageReceiver(final ILetterReceiver rec) {
        return rec.getType() == LetterReceiverType.TO && null != rec.getLocation() && (isHealthData(rec) || isCodage(rec));
    }

    private static boolean isHealthData(final ILetterReceiver rec) {
        return HEALTHDATA_EHP.equals(rec.getLocation().getEhboxIdentifier())
                && EHP.equalsIgnoreCase(rec.getLocation().getEhboxIdentifierType());
    }

    /**
     * Unlike isHealthData, the identifier type is not checked here.
     */
    private static boolean isCodage(final ILetterReceiver rec) {
         return EHEALTH_CODAGE.equals(rec.getLocation().getEhboxIdentifier());
    }

    @Override
    public IAbstractEntity visitLetter(final ILetter letter) {
        message.setActionDate(letter.getActionDate());
        message.setActionDateMask(letter.getActionDateMask());
        message.setType(MessageType.NORMAL_LETTER);
        message.setSubject(letter.getFreeTextContent());

        // The free-text subject set just above is overwritten when any receiver passes the check,
        // regardless of receiver order.
        if(letter.getLetterReceivers().stream().anyMatch(FXMessageVisitor::isEHealthCodageReceiver)){
            message.setSubject(BATCH_CODAGE_ENCODE);
        }
        // Without a sender location the message location is left as it was.
        if (letter.getFromLocation() != null) {
            message.setMessageLocation(buildMessageLocation(letter.getFromLocation()));
        }
        // The insert date is the moment of mapping, not a value from the letter.
        message.setInsertDate(new Date());
        message.setMessageReceivers(buildMessageReceivers(message, letter));
        // Any direction other than IN, including null, maps to OUT, because equals is called on
        // the constant.
        message.setDirection(LetterDirectionType.IN.equals(letter.getDirection()) ? MessageDirectionType.IN
                : MessageDirectionType.OUT);
        message.setSummary(letter.getSummary());
        message.setEncrypted(letter.getEncrypted());
        message.setImportant(letter.getImportant());
        message.setMessageMetadatas(buildMessageMetadatas(message, letter));

        FXMessagePatient messagePatient = new FXMessagePatient();
        FXMessagePatientVisitor messagePatientVisitor = new FXMessagePatientVisitor(messagePatient);
        // A new FXMessagePatient is built on every visit, so messages never share one patient
        // object.
        patient.accept(messagePatientVisitor);
        message.setPatient(messagePatient);

        return letter;
    }

    private List<FXMessageMetadata> buildMessageMetadatas(final FXMessage message, final ILetter letter) {
        List<FXMessageMetadata> messageMetadatas = new ArrayList<>(letter.getLetterMetadatas().size());

        FXMessageMetadata messageMetadata = null;
        FXMessageMetadataVisitor messageMetadataVisitor = null;
        for (ILetterMetadata letterMetadata : letter.getLetterMetadatas()) {
            messageMetadata = new FXMessageMetadata();
            // The back-reference is set before the visitor runs, so each metadata entry belongs to
            // this message.
            messageMetadata.setMessage(message);

            messageMetadataVisitor = new FXMessageMetadataVisitor(messageMetadata);
            letterMetadata.accept(messageMetadataVisitor);

            messageMetadatas.add(messageMetadata);
        }

        return messageMetadatas;
    }

    private List<FXMessageReceiver> buildMessageReceivers(final FXMessage message, final ILetter letter) {
        List<FXMessageReceiver> messageReceivers = new ArrayList<>(letter.getLetterReceivers().size());

        FXMessageReceiver messageReceiver = null;
        FXMessageReceiverVisitor messageReceiverVisitor = null;
        // Receivers with no type are dropped and the rest ordered by the numeric value of their
        // type, so all receivers whose type value is 1 come before those with value 2; the stream
        // sort is stable, keeping the letter's order within one type.
        List<ILetterReceiver> letterReceivers = letter.getLetterReceivers().stream().filter(l -> l.getType() != null)
                .sorted(Comparator.comparingInt(r -> r.getType().getValue())).collect(Collectors.toList());
        for (ILetterReceiver letterReceiver : letterReceivers) {
            // Receivers without a location, whose location has quality PATIENT, or that cannot
            // receive are skipped, so the result can hold fewer entries than the letter has
            // receivers.
            if (letterReceiver.getLocation() != null && !QualityType.PATIENT.equals(letterReceiver.getLocation().getType())
                    && letterReceiver.getCanReceive()) {
                messageReceiver = new FXMessageReceiver();
                messageReceiver.setMessage(message);

                messageReceiverVisitor = new FXMessageReceiverVisitor(messageReceiver);
                letterReceiver.accept(messageReceiverVisitor);

                messageReceivers.add(messageReceiver);
            }
        }

        return messageReceivers;
    }

    private FXMessageLocation buildMessageLocation(final ILetterLocation location) {
        FXMessageLocation messageLocation = new FXMessageLocation();

        FXMessageLocationVisitor messageLocationVisitor = new FXMessageLocationVisitor(messageLocation);
        location.accept(messageLocationVisitor);

        return messageLocation;
    }
}
