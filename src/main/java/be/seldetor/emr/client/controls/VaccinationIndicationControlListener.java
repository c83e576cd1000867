/*
 * Callback receiving the full set of selected indication codes after changes.
 */
package be.seldetor.emr.client.controls;

import java.util.Collection;

public interface VaccinationIndicationControlListener {
    void onSelectionChanged(final Collection<String> indications);
}
