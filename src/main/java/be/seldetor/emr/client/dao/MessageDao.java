/*
 * Declares counts and lookups over messages: the unread count by direction for a user, the failed
 * sent count for a user, the number of messages linked to a message location, and the messages
 * tied to one or several letters.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Collection;
import java.util.List;

public interface MessageDao extends AbstractEntityDao<FXMessage> {

    /**
     * Interface constants, implicitly public static final, giving callers and implementations one
     * shared spelling of each key.
     */
    String DIRECTION = "direction";
    String ACTION_DATE = "actionDate";
    String INSERT_DATE = "insertDate";
    String MESSAGE_RECEIVERS = "messageReceivers";
    String MESSAGE_LOCATION = "messageLocation";
    String LOCATION = "location";
    String EXTERNALSTATUS = "externalStatus";
    String STATUS = "status";
    String NIHII = "nihii";
    String INSS = "inss";
    String LETTER = "letter";
    String PATIENT = "patient";
    String PERSON = "person";
    String USER = "user";
    String TITLE = "title";

    Long getUnreadCount(MessageDirectionType direction, FXUser fxUser);

    Long getFailedSentMessagesCount(FXUser fxUser);

    Long countMessageLocationLinkedMessages(FXMessageLocation fxMessageLocation);

    /**
     * Takes any Collection of letters, so a caller can pass a Set or a List directly.
     */
    List<FXMessage> findByLetters(Collection<FXLetter> letters);

    List<FXMessage> findByLetter(FXLetter fxLetter);
}
