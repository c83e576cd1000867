/*
 * User search response holding the matched users plus a maximum result count, both exposed to a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ISearchUserResponse {
    List<? extends IUser> getUsers();

    int getMaxSearchResults();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
