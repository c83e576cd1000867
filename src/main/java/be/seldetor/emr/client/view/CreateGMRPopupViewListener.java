/*
 * GMR popup callbacks added to the shared ones: email and link clicks, a health pages quick
 * search, and care giver selection.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

public interface CreateGMRPopupViewListener extends AbstractGMRPopupViewListener {

    void onEmailClicked(final String emailAddress);

    void onHyperlinkClicked(final String url);

    void onHealthPagesQuickSearch(String searchQuery);

    void onCareGiverSelected(FXSearchPersonResponse item);
}
