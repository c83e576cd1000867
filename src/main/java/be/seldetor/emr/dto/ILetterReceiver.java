/*
 * One receiver of a letter: receiver type, location, incoming status, UUID, and flags that say
 * whether it can receive and whether it is read-only.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusINType;

public interface ILetterReceiver extends IRevisionableEntity {

    LetterReceiverType getType();

    ILetterLocation getLocation();

    LetterStatusINType getStatus();

    String getUuid();

    boolean getCanReceive();

    boolean getReadOnly();

}
