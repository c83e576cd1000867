/*
 * One sick-leave inhibition: a type and text value, tied to its leave by ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;

public interface ISickLeaveInhibitionEntry extends IAbstractEntity {
    SickLeaveInhibitionType getInhibition();

    String getInhibitionValue();

    Long getSickLeaveID();
}
