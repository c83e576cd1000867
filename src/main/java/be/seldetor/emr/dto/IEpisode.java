/*
 * Coded patient-record item with title, description, flags, end date and mask, severity, language,
 * localisation fields and a list of Snomed code strings.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.EpisodeSeverityType;

import java.util.Date;
import java.util.List;

public interface IEpisode extends ICodedPatientRecordItem {
    String getTitle();

    String getDescription();

    Date getLastDate();

    boolean getProblem();

    boolean getExtern();

    /**
     * Mask paired with getEndDate below; IEpisode defines no start-date pair of its own.
     */
    DateMaskEnum getEndDateMask();

    Date getEndDate();

    EpisodeSeverityType getSeverity();

    Language getLanguage();

    String getLocalisationCode();

    String getLocalisationFreeText();

    /**
     * Plain strings rather than a typed code object.
     */
    List<String> getSnomedCodes();
}
