/*
 * Insurance organisation transfer at a date, with its direction given by the TransferDirection
 * enum, not the ITransferDirection DTO.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.insurability.TransferDirection;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface ITransferType {
    String getInsuranceOrg();

    Date getDate();

    TransferDirection getTransferDirection();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
