/*
 * One journal entry: a sub-contact together with the patient record items listed under it.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IJournalEntry {

    ISubContact getSubContact();

    List<? extends IPatientRecordItem> getPatientRecordItems();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
