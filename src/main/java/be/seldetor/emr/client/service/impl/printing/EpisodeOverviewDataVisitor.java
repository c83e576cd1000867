/*
 * Copies the fields of an episode into the EpisodeOverviewData row given at construction, turning
 * its status into an image resource path and its start date into a formatted string. Every visit
 * overwrites the same row object, so each row needs its own visitor.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

public class EpisodeOverviewDataVisitor extends Visitor<IAbstractEntity> {
    private final EpisodeOverviewData episodeData;

    public EpisodeOverviewDataVisitor(EpisodeOverviewData episodeData) {
        this.episodeData = episodeData;
    }

    @Override
    public IEpisode visitEpisode(IEpisode episode) {
        episodeData.setStatus(buildStatusTypeImage(episode.getStatus()));
        episodeData.setTitle(episode.getTitle());
        episodeData.setStartDate(DateTimeUtils.getFormattedDate(episode.getActionDate(), episode.getActionDateMask()));
        episodeData.setIcpc(episode.getIcpc2Code());
        return episode;
    }

    /**
     * Maps each of the four status values to its image path. statusType must not be null, since a
     * switch on a null enum throws NullPointerException; any other value returns the empty string.
     */
    private String buildStatusTypeImage(final StatusType statusType) {
        String path = "";
        switch (statusType) {
            case ACTIVE:
                path = FXTools.getResource("/images/episodes_active.png");
                break;
            case PASSIVE:
                path = FXTools.getResource("/images/episodes_passiverelevant.png");
                break;
            case NOT_RELEVANT:
                path = FXTools.getResource("/images/episodes_passivenotrelevant.png");
                break;
            case NOT_PRESENT:
                path = FXTools.getResource("/images/episodes_notpresent.png");
                break;
        }
        return path;
    }

}
