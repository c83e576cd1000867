/*
 * Deliberation callbacks for choosing a health approach, adding documents and managing contact
 * persons. Searches and person selections carry a role string, and selections and participant
 * updates or deletions carry the FXOKIDORule involved.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

public interface OKIDODeliberationViewListener extends AbstractOKIDOViewListener {

    void onHealthApproachSelected(FXHealthApproach healthApproach);

    void onAddDocument();

    void onPersonSelected(FXSearchPersonResponse selectedPerson, final String role, final FXOKIDORule parent);

    void onAddContactPersonClicked();

    void onContactPersonSearch(String searchStr, final String role);
	
	void onParticipantUpdate(FXOKIDORule rule);

	void onParticipantDelete(FXOKIDORule rule);

}
