/*
 * Contract for patient record items attached to a sub-contact. It adds a lookup by sub-contact and
 * batch create, delete and update calls, each scoped to one patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

/**
 * T is bounded by FXSubContactItem, so every item type handled here is a sub-contact item.
 */
public interface SubContactItemService<T extends FXSubContactItem> extends PatientRecordItemService<T> {

  List<T> findBySubContact(FXSubContact subContact);

  List<T> create(FXPatient patient, List<T> items);

  List<T> delete(FXPatient patient, List<T> items);

  List<T> update(FXPatient patient, List<T> items);

}
