/*
 * Defines the journal's episode filter choices; each is tied to a message key that toString turns
 * into localized display text.
 */
package be.seldetor.emr.common.enums.medical;

import be.seldetor.emr.common.utils.I18NUtility;

import java.util.ArrayList;
import java.util.List;

public enum EpisodeFilterType {

    ACTIVE("journal.dropdown.episodefilter.autofill1"), ACTIVE_AND_PASSIVE(
            "journal.dropdown.episodefilter.autofill2"), PROBLEM(
            "journal.dropdown.episodefilter.autofill3"), NON_PROBLEM(
            "journal.dropdown.episodefilter.autofill4"), ALL(
            "journal.dropdown.episodefilter.autofill5");

    private String messageKey;

    private EpisodeFilterType(String messageKey) {
        this.messageKey = messageKey;
    }

    /**
     * Gets all episode filters.
     *
     * @return The filters list.
     */
    public static List<EpisodeFilterType> getAll() {
        // Builds a new mutable list in declaration order on every call, so a caller can add or
        // remove items without affecting other callers.
        List<EpisodeFilterType> episodeFilters = new ArrayList<>();
        episodeFilters.add(EpisodeFilterType.ACTIVE);
        episodeFilters.add(EpisodeFilterType.ACTIVE_AND_PASSIVE);
        episodeFilters.add(EpisodeFilterType.PROBLEM);
        episodeFilters.add(EpisodeFilterType.NON_PROBLEM);
        episodeFilters.add(EpisodeFilterType.ALL);
        return episodeFilters;
    }

    /**
     * Returns translated text rather than the constant name, so valueOf(toString()) does not give
     * the constant back; name() still returns the constant name.
     */
    @Override
    public String toString() {
        return I18NUtility.getMessage(getMessageKey());
    }

    /**
     * Gets the messageKey.
     *
     * @return String - The messageKey.
     */
    public String getMessageKey() {
        return messageKey;
    }
}
