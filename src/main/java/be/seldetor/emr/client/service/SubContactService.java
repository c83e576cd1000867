/*
 * Contract for sub-contact records: building an episode and health approach from a sub-contact,
 * finding sub-contacts by approach, index or patient, checking whether one is dirty, and saving
 * several at once.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.List;

public interface SubContactService extends RecordItemService<FXSubContact> {

  String HEALTH_APPROACH = "healthApproach";

  /**
   * The boolean createEpisode argument is decided by the caller on every call, and the result is
   * always an FXHealthApproach.
   */
  FXHealthApproach buildEpisodeAndApproachFor(FXSubContact subContact, boolean createEpisode);

  List<FXSubContact> findByHealthApproach(FXHealthApproach healthApproach);

  boolean isDirty(FXSubContact subContact);

  FXSubContact findByIndex(FXPatient patient, int index);

  /**
   * The count is a boxed Long, so callers should not assume a primitive zero.
   */
  Long getCountByPatient(FXPatient patient);

  FXSubContact findCurrent(FXSubContact subContact);

  List<FXSubContact> createAll(FXPatient patient, List<FXSubContact> subContacts);

}
