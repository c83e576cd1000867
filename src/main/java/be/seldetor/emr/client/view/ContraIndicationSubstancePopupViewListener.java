/*
 * Result of the substance popup: a ProductPackage or a Substance is handed back, or cancel is
 * raised with nothing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;

public interface ContraIndicationSubstancePopupViewListener {
    void onCancel();

    void onBrandSelected(final ProductPackage productPackage);

    void onSubstanceSelected(final Substance substance);
}
