package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

/**
 * Wraps an IAgreement together with the TarifPlusApplicationSessionKey sent along with it,
 * exposing both to visitors through its own accept and acceptNested.
 */
public interface IAgreementRequest {

    IAgreement getAgreement();

    TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
