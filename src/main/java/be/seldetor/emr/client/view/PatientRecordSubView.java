/*
 * Mixed into record sub-views such as the overviews, so a caller can pass them a list of
 * ConfidentialityType values.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;

import java.util.List;

public interface PatientRecordSubView {

    void setConfidentialities(List<ConfidentialityType> confidentialities);

}
