/*
 * Callbacks from the treatment edit popup: cancel, save with the edited treatment, and a change of
 * the chosen description lookup entry.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentEditPopupViewListener {

    void onCancel();

    void onSave(FXTreatment treatment);

    void onDescriptionLookupEntityChanged(final DescriptionLookupEntity descriptionLookupEntity);

}
