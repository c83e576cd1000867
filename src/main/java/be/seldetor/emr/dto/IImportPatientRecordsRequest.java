/*
 * Import request made of a full-import flag and a list of string IDs, handed to a Visitor through
 * accept or acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IImportPatientRecordsRequest {

    boolean getFullImport();

    List<String> getIds();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
