/*
 * Registration response with a flag, vi, bic and iban strings, and a list of IEHealthError
 * entries.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IGMRRegistrationResponse {
    /**
     * Name spelled getSucces; implementations must match it exactly.
     */
    boolean getSucces();

    String getVi();

    String getBic();

    String getIban();

    List<? extends IEHealthError> getErrors();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
