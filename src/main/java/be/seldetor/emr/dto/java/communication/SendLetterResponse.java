package be.seldetor.emr.dto.java.communication;

import be.seldetor.emr.dto.javafx.FXConsent;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.immutables.value.Value;

/**
 * A wrapper for some interesting fields for a send commands
 */
@Value.Immutable
public interface SendLetterResponse {


    /**
     * If the user has asked a consent before, and this consent was denied, this {@link FXConsent consent}
     * is included in this set.
     * @return An unmodifiable set which includes denied consents
     */
    Set<FXConsent> getDeniedConsents();

    /**
     * If there were files needing an electronic send, but for which there was no consent, those files are returned here.
     * Maybe this list can be of use when asking for consent of notifying the user.
     * @return An unmodifiable list with all unsent files
     */
    List<File> getUnsentFiles();





}
