package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;

/**
 * Entity that links an ExportPreferenceSourceType to an ExportPreferenceDestinationType and an
 * ExportPreferenceType.
 */
public interface IExportPreference extends IAbstractEntity {
    /**
     * Each instance holds exactly one value of each of the three enums, with no list or count.
     */
    ExportPreferenceSourceType getSourceType();

    ExportPreferenceDestinationType getDestinationType();

    ExportPreferenceType getPreferenceType();
}
