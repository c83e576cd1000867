/*
 * User snapshot inside an audit entry with a primitive id, username, triagram and first and last
 * names.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IAuditUser {

    long getUserId();

    String getUsername();

    String getTriagram();

    String getFirstname();

    String getLastname();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
