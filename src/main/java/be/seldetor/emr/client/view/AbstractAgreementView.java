/*
 * Generic view for an agreement in a patient record, typed by the listener it notifies so subtypes
 * can widen the event set; the driving code fills it with the agreement model, episodes, physio
 * approaches and a parameter group.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface AbstractAgreementView<T extends AbstractAgreementViewListener> extends View, HasListeners<T>, PatientRecordSubView {

    void setRecordLanguage(final Language language);

    void setModel(final FXAgreement agreementData);

    void setEpisodes(final List<FXEpisode> episodesData);

    void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches);

    void renderReceivedLetters();

    void setParameterGroup(FXParameterGroup parameterGroup);

    /**
     * Disabled and visible are set separately, so the extend action can be shown yet unusable.
     */
    void setExtendAgreementDisabled(final boolean disable);

    void setExtendAgreementVisible(final boolean extendAgreementVisible);

}
