/*
 * Single callback that hands the picked FXUser back from the popup.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXUser;

public interface ResponsibleCaregiverPopupViewListener {

    void onSelect(FXUser responsibleCaregiver);
}
