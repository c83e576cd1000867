/*
 * MergeEpisodesRequest.
 */
package be.seldetor.emr.common.dto.request;

import java.util.List;

/**
 * JAXB maps this bean to a root element named MergeEpisodesRequest. Both fields stay null until
 * set, and the setters keep the references they are given.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "MergeEpisodesRequest")
public class MergeEpisodesRequest {

    /**
     * The list is stored as passed in, and the getter returns that same list. This class does no
     * check for a null, empty or repeated id.
     */
    private List<Long> episodeIds;
    private Long mainEpisodeId;

    public List<Long> getEpisodeIds() {
        return episodeIds;
    }

    public void setEpisodeIds(final List<Long> episodeIds) {
        this.episodeIds = episodeIds;
    }

    public Long getMainEpisodeId() {
        return mainEpisodeId;
    }

    public void setMainEpisodeId(final Long mainEpisodeId) {
        this.mainEpisodeId = mainEpisodeId;
    }
}
