/*
 * License change view that takes license data, can show or hide the tariff change part, and can be
 * told to save.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.LicenseData;

public interface ChangeLicenseView extends AbstractLicenseView, HasListeners<ChangeLicenseViewListener> {

    void setModel(LicenseData licenseData);

    void shouldShowTarifChange(boolean shouldShow);

    void save();
}
