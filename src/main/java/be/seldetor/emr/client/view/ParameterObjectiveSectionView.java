/*
 * Objective section view for parameters. Besides the pregnancy flag and parameter group updates it
 * shares with ObjectiveSectionView, it receives parameter result code ids, the patient and the
 * last parameter values. Callers can also read a current parameter value back by a Long id.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface ParameterObjectiveSectionView extends SubContactSectionView, HasListeners<ParameterObjectiveSectionViewListener> {

	void setHasActivePregnancyEpisode(boolean pregnancyEpisodePresent);

	void setParameterResultCodeIds(List<Long> parameterResultCodeIds);

	void showLastParameterValues(List<? extends FXSubContactItem> lastParameterValues);

	String getParameterValue(Long id);

	void updateParameterGroup(FXParameterGroup parameterGroup);

	void setPatient(FXPatient patient);

	@Override
	void setRecordLanguage(Language language);
}
