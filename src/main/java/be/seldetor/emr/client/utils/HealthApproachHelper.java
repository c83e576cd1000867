/*
 * Finds or creates the DEFAULT health approach of an episode and ties it to that episode.
 * getDefaultHealthApproach searches the episode's approaches through HealthApproachService. If
 * none is DEFAULT, it saves a new one that buildDefaultHealthApproach copies from the episode's
 * fields. getDirectLinkHealthApproach then relinks the result to the given episode when it points
 * elsewhere, and saves that change.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

@Singleton
public class HealthApproachHelper {

    /**
     * HealthApproachService is fetched from the injector on each use rather than held in a field.
     */
    protected final Injector injector;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public HealthApproachHelper(final Injector injector, final SubContactBehaviourHelper subContactBehaviourHelper) {
        this.injector = injector;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    /**
     * Get the default health-approach of the episode, creating one when none exists
     * @param episode the FXEpisode of the default health-approach
     * @return FXHealthApproach with the default healthApproach from the episode
     */
    public FXHealthApproach getDefaultHealthApproach(final FXEpisode episode) {
        // The first DEFAULT approach in the returned list is used, and any later ones are ignored.
        List<FXHealthApproach> healthApproaches = injector.getInstance(HealthApproachService.class).findByEpisode(episode);
        for (FXHealthApproach healthApproach : healthApproaches) {
            if (healthApproach.getApproachType() == HealthApproachType.DEFAULT) {
                return healthApproach;
            }
        }
        // No DEFAULT approach exists, so a new one copied from the episode is saved, and the
        // instance the service returns is given back.
        return injector.getInstance(HealthApproachService.class).create(buildDefaultHealthApproach(episode));
    }

    /**
     * Build a HealthApproach out of an episode for the default healthApproach
     * @param episode the FXEpisode of the HealthApproach
     * @return the default HealthApproach
     */
    public FXHealthApproach buildDefaultHealthApproach(final FXEpisode episode) {
        FXHealthApproach healthApproach = new FXHealthApproach();
        healthApproach.setEpisode(episode);
        healthApproach.setActionDate(episode.getActionDate());
        healthApproach.setActionDateMask(episode.getActionDateMask());
        healthApproach.setPatient(episode.getPatient());
        healthApproach.setApproachType(HealthApproachType.DEFAULT);
        healthApproach.setStatus(episode.getStatus());
        healthApproach.setConfidentiality(episode.getConfidentiality());
        healthApproach.setTitle(episode.getTitle());
        healthApproach.setEndDate(episode.getEndDate());
        healthApproach.setEndDateMask(episode.getEndDateMask());
        healthApproach.setLanguage(episode.getLanguage());
        return healthApproach;
    }

    /**
     * Make sure the default healthApproach is directly linked to the given episode
     * @param episode the episode where a healthApproach is going to be the default one
     * @return this default healthApproach
     */
    public FXHealthApproach getDirectLinkHealthApproach(final FXEpisode episode) {
        FXHealthApproach healthApproach = getDefaultHealthApproach(episode);
        // When the default approach is linked to another episode, the relink is done on a clone,
        // so the found instance is left unchanged and the service's updated copy is returned.
        if (!episode.equals(healthApproach.getEpisode())) {
            healthApproach = healthApproach.clone();
            healthApproach.setEpisode(episode);
            healthApproach = injector.getInstance(HealthApproachService.class).update(healthApproach);
        }
        // This is checked only when assertions are enabled with -ea.
        assert episode.equals(healthApproach.getEpisode());
        return healthApproach;
    }
}
