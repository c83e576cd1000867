/*
 * License-creation view that combines AbstractLicenseView with CreateLicenseViewListener
 * registration; a caller supplies LicenseData through setModel and then triggers save.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.LicenseData;

public interface CreateLicenseView extends AbstractLicenseView, HasListeners<CreateLicenseViewListener> {
    void setModel(LicenseData licenseData);

    void save();
}
