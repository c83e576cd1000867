/*
 * Callbacks raised by the letter details pop-up: close, navigation in a NavigationDirection,
 * creation of a note or an episode, an updated letter, and a request to open a URL with SSO.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.NavigationDirection;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXNote;

public interface LetterDetailsPopUpControllerListener {

    void onLetterDetailsPopupClose();

    void onLetterDetailsPopupNavigation(NavigationDirection direction);

    void onLetterDetailsPopupNoteCreated(FXNote note);

    void onLetterDetailsPopupEpisodeCreated(FXEpisode episode);

    void onLetterDetailsPopupLetterUpdated();

    void onOpenUrlWithSso(final String url);
}
