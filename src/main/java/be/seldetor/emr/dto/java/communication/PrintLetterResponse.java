package be.seldetor.emr.dto.java.communication;

import be.seldetor.emr.dto.javafx.FXConsent;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.immutables.value.Value;

/**
 * A wrapper for some interesting fields for a print command
 */

@Value.Immutable
public interface PrintLetterResponse {


    /**
     * If the user has asked a consent before, and this consent was denied, this {@link FXConsent consent}
     * is included in this set.
     * @return An unmodifiable set which includes denied consents
     */
    Set<FXConsent> getDeniedConsents();


    /**
     * The printer files, as part of the communication process
     * @return An unmodifiable list with the generated files.
     */
    List<File> getFiles();

}
