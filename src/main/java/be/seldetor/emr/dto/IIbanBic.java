/*
 * Pairs a bic string with a validity flag, and is traversed through Visitor accept hooks that
 * return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IIbanBic {
    String getBic();

    boolean getValid();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
