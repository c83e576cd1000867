/*
 * View contract for a popup that merges physio approaches. It receives the approaches, the
 * episodes and a record language. Payment options, agreements and prescriptions arrive as maps
 * keyed by approach, so each approach's related data is looked up from the approach itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import java.util.List;
import java.util.Map;

public interface MergePhysioApproachPopupView extends View, HasListeners<MergePhysioApproachPopupViewListener> {
    void setPhysioApproaches(List<FXPhysioApproach> approaches);
    void setRecordLanguage(Language language);
    void setEpisodes(List<FXEpisode> episodes);

    /**
     * Each approach maps to a single payment options value, whereas agreements and prescriptions
     * map to lists.
     */
    void setPaymentOptionsMap(Map<FXPhysioApproach, FXPaymentOptions> paymentMap);

    void setAgreementsMap(Map<FXPhysioApproach, List<FXAgreement>> agreementsMap);

    void setPrescriptionsMap(Map<FXPhysioApproach, List<FXPhysioPrescription>> prescriptionMap);
}
