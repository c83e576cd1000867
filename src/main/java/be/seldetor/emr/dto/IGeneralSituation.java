/*
 * Pairs a list of ITransferType entries with one EventType, and is traversed through Visitor
 * accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.insurability.EventType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IGeneralSituation {
    List<? extends ITransferType> getTransfers();

    EventType getEvent();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
