/*
 * Main GMR screen contract. The caller fills it with HealthPages contacts, the current
 * FXContactPerson model and the GMR history, switches form editability, adds a titular and flags
 * HealthPages availability with a boxed Boolean. User actions go to GMRViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

public interface GMRView extends View, HasListeners<GMRViewListener> {

    void setHealthPagesContacts(final List<FXPerson> contacts);

    void setModel(FXContactPerson model);

    void setGMRHistory(List<FXContactPerson> gmrHistory);

    void setGMRFormEditable(boolean editable);

    void showLoadingMask();

    void addTitular(final FXPerson titular);

    void setHealthPagesUpAndRunning(final Boolean healthPagesUpAndRunning);

    void focusOnStartDate();
}
