/*
 * Contact identification with identifier, identifier type, application id and quality strings,
 * plus an Etk-enabled flag.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IHealthPagesContactIdentification {
    String getIdentifier();

    String getIdentifierType();

    String getApplicationId();

    String getQuality();

    boolean getEtkEnabled();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
