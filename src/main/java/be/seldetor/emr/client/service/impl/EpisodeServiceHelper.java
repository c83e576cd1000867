/*
 * Fills derived values on episodes: setLastDate attaches the episode through EpisodeDao, reads its
 * health approaches and stores the latest action date SubContactDao finds across them, while
 * setCodeDescriptions looks up the text for the episode's ICPC-2, ICD-10 and clinical label codes
 * in one language.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.dao.EpisodeDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@Singleton
public class EpisodeServiceHelper {
    protected final EpisodeDao episodeDao;
    protected final SubContactDao subContactDao;
    protected final ParameterCodeLookupService parameterCodeLookupService;

    @Inject
    public EpisodeServiceHelper(final EpisodeDao episodeDao, final SubContactDao subContactDao,
                                final ParameterCodeLookupService parameterCodeLookupService) {
        this.episodeDao = episodeDao;
        this.subContactDao = subContactDao;
        this.parameterCodeLookupService = parameterCodeLookupService;
    }

    /**
     * Sets the latest episode activity date property on a list of episodes.
     */
    public List<FXEpisode> setLastDate(final List<FXEpisode> episodes) {
        // Each episode is changed in place and the returned list holds those same objects in the
        // same order.
        return episodes.stream().map(this::setLastDate).collect(Collectors.toList());
    }

    /**
     * Sets the latest episode activity date property on an episode.
     */
    public FXEpisode setLastDate(final FXEpisode episode) {
        // The health approaches come from the attached episode returned by the DAO, but the date
        // is written on the episode that was passed in.
        Set<FXHealthApproach> healthApproaches = episodeDao.getAttached(episode).getHealthApproaches();
        episode.setLastDate(subContactDao.findLatestActionDate(healthApproaches));
        return episode;
    }

    /**
     * Sets the descriptive texts belonging to the internal codes for an episode
     *
     * @param episode  which codes descriptions should be set
     * @param language the language in which the description should be set
     * @return the episode with descriptions for all internal codes
     */
    public FXEpisode setCodeDescriptions(final FXEpisode episode, final Language language) {
        // The three lookups are independent, and each description field takes whatever the lookup
        // service returns for its code.
        episode.setIcpc2CodeDescription(parameterCodeLookupService.findICPC2Code(episode.getIcpc2Code(), language));
        episode.setIcd10CodeDescription(parameterCodeLookupService.findICD10Code(episode.getIcd10Code(), language));
        episode.setIbuiCodeDescription(parameterCodeLookupService.findClinicalLabel(episode.getIbuiCode(), language));
        return episode;
    }
}
