/*
 * Contact person form callbacks added to the shared ones: cancel, save, a hospital labo search by
 * query text and PracticeType, and linking health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface CreateContactPersonViewListener extends AbstractContactPersonViewListener {

    void onCancel();

    void onContactPersonSave();

    void onHospitalLaboSearch(String searchQuery, PracticeType type);

    void onLinkHealthApproaches(List<FXHealthApproach> selectedHealthApproaches);
}
