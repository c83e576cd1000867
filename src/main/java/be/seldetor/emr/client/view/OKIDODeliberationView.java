/*
 * OKIDO deliberation view filled with episodes, physio approaches, specialities and
 * confidentiality types. The caller also drives its contact person search: results, loading state
 * and the refreshed contact person list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.util.List;

public interface OKIDODeliberationView extends AbstractOKIDOView<OKIDODeliberationViewListener> {

    void setEpisodes(List<FXEpisode> episodes);

    void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);

    void setSpecialities(List<LookupSpeciality> specialities);

    void setConfidentialities(List<ConfidentialityType> itemsByType);

    /**
     * The boolean separates a load-more request from a new search; how the list changes in each
     * case is left to the implementation.
     */
    void loadSearchResults(List<FXSearchPersonResponse> persons, boolean isLoadMore);

    void setPersonSearchLoading(boolean active);

    void refreshContactPersons();
}
