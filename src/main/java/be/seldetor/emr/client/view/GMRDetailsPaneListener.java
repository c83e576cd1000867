/*
 * Callbacks from the GMR details pane: quick search by label, choosing a caregiver from a person
 * search result, and searching prescribers by name.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

public interface GMRDetailsPaneListener {

    void onHealthPagesQuickSearch(String label);

    void onCareGiverSelected(FXSearchPersonResponse medicalPerson);

    void onPrescriberSearch(String name);
}
