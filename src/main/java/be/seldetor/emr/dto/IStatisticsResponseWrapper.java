/*
 * Wraps statistics response rows together with any message faults, a completion flag, responder
 * count, input reference and a set of Vi flags.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IStatisticsResponseWrapper {
    boolean getComplete();

    List<? extends IStatisticsResponseDTO> getResponses();

    List<? extends IMessageFault> getMessageFaults();

    /**
     * Boxed Integer, so it may be null.
     */
    Integer getResponders();

    String getInputReference();

    boolean getVi100();

    boolean getVi200();

    boolean getVi300();

    boolean getVi400();

    boolean getVi500();

    boolean getVi600();

    boolean getVi900();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
