/*
 * Actions from the consult view: a search with no data, three operations that each act on a given
 * FXChapterIVConsultResponse, and a click on an email address string.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;

public interface ConsultViewListener {
    void onConsultSearch();

    void onConsultExtension(FXChapterIVConsultResponse response);

    void onConsultCancellation(FXChapterIVConsultResponse response);

    void onConsultClosure(FXChapterIVConsultResponse response);

    void onEmailClicked(final String emailAddress);

}
