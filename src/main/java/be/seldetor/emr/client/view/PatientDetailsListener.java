/*
 * Patient detail callbacks that inherit institution search and selection from PeriodStayListener.
 * onValidINSSChange carries the value, while onINSSChange carries none.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.AddressType;

public interface PatientDetailsListener extends PeriodStayListener {

    void onValidINSSChange(final String patientINSS);

    void onINSSChange();

    void onAddressTypeChanged(AddressType addressType);

    void onPeriodCheckBoxChange(Boolean newValue);
}
