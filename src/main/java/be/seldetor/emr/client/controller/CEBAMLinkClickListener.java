/*
 * Single callback fired when a CEBAM link for a coded item is clicked, passing everything needed
 * to resolve the link.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXCodedItem;

public interface CEBAMLinkClickListener {

    /**
     * Receives the clicked FXCodedItem together with the Language and ModuleDomainEnum it should
     * be looked up in.
     */
    void onCEBAMLinkClicked(final FXCodedItem fxClinicalLabel, final Language language,
                            final ModuleDomainEnum moduleDomain);
}
