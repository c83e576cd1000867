/*
 * Callbacks from a contraindication pane, on top of the linked health approaches: substance and
 * package changes pass the typed string, onHyrTreeSearch passes a ProductPackage, and search,
 * selection and clearing pass nothing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.ProductPackage;

public interface ContraIndicationDetailsPaneListener extends LinkedHealthApproachesListener {
    void onSubstanceSearch();

    void onHyrTreeSearch(ProductPackage productPackage);

    void onSubstanceSelected();

    void onSubstanceChanged(final String substance);

    void onPackageCleared();

    void onPackageChanged(final String packageName);

}
