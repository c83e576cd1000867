/*
 * Generic form controller on the contact screen, with T as its listener type. It is given a
 * patient, a health approach and an enrollment. It exposes planned items, parameter groups, a
 * backup of those groups and the chosen contact persons. It offers validation, a loading mask,
 * completion through done and clearing of entries.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ContactScreenFormController<T> extends HasListeners<T>, Controller {
    void setPatient(FXPatient patient);

    void setHealthApproach(final FXHealthApproach healthApproach);

    void setEnrollment(final FXEnrollment enrollment);

    Map<Long, List<FXPlannedItem>> getPlannedItemsMap();

    /**
     * Three levels: an outer Long key, then FXParameterGroup, then an inner Long key to entry
     * lists. FXParameterGroup's equals and hashCode decide lookups here and in the backup set
     * below.
     */
    Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> getParameterGroupsMap();

    Set<FXParameterGroup> getParameterGroupsBackup();

    List<FXPlannedItem> getCompletedParamSetPlannedItems();

    void showLoadingMask();

    void done();

    boolean validateForm();

    void clearEntries();

    List<FXContactPerson> getSelectedContactPersons();
}
