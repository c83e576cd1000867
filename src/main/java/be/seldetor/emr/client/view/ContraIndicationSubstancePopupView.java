/*
 * Popup offering product packages and substances to choose from, both supplied by the caller as
 * lists. The record language is set separately, and the pick is reported through its registered
 * listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;

import java.util.List;

public interface ContraIndicationSubstancePopupView extends View, HasListeners<ContraIndicationSubstancePopupViewListener> {
    void setProductPackages(List<ProductPackage> data);

    void setSubstances(List<Substance> data);

    void setRecordLanguage(Language language);
}
