/*
 * Wraps one INavigableParameterGroupAndEntries and offers Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IGMRPlusData {
    INavigableParameterGroupAndEntries getGmrPlusAnamneseGroup();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
