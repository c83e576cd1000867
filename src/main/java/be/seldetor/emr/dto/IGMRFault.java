/*
 * Fault contract with code, description and url strings, traversed through Visitor accept hooks
 * that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IGMRFault {
    String getFaultCode();

    String getFaultDescription();

    String getFaultUrl();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
