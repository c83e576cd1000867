/*
 * Evaluation section of a sub-contact that receives episodes and health approaches and can select
 * an approach by episode or by treatment. It exposes flags for linking to events and for disabling
 * the evaluation button. Listeners are managed through HasListeners, and it also takes on the
 * medication monitoring episode pane contract.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.FXPssBrowserContext;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

/**
 * Lets the user select a health approach or assign one
 */
public interface EvaluationSectionView extends SubContactSectionView, HasListeners<EvaluationSectionViewListener>, MedicationMonitoringEpisodePane {

   void setEpisodes(List<FXEpisode> episodes);

   /**
    * One of two ways to select a health approach: from an episode here, or from a treatment on the
    * next method.
    */
   void selectHealthApproachByEpisode(FXEpisode fxEpisode);

   void selectHealthApproachByTreatment(FXTreatment fxTreatment);

   void setHealthApproaches(List<FXHealthApproach> healthApproaches);

   /**
    * The getter returns the link-to-events flag stored by the setter below.
    */
   boolean isDisableLinkToEvents();

   void setDisableLinkToEvents(boolean disableLinkToEvents);

   void setDisableEvaluationButton(boolean disableEvaluationButton);

   void setPssBrowserContext(FXPssBrowserContext context);
}
