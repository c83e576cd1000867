/*
 * Contact person creation form built on the shared contact person view: besides save and linked
 * health approaches, it can report a duplicate first and last name, load hospital labo results as
 * FXLetterLocation entries, and show or hide its form box.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterLocation;

import java.util.Collection;
import java.util.List;

public interface CreateContactPersonView extends AbstractContactPersonView, HasListeners<CreateContactPersonViewListener>, PatientRecordSubView {

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void showAlreadyExistsError(String firstName, String lastName);

    void loadHospitalLabo(final List<FXLetterLocation> results);

    void setFormBoxVisibility(final boolean show);

    void save();

    void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
