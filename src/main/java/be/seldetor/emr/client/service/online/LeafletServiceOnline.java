/*
 * Opens medication information for the user through the host services. Medication flagged as not
 * OTC gets a BCFI page built from configuration plus the external links of its product package
 * from reference data. Other medication gets its OTC leaflet downloaded into a temporary PDF and
 * shown. All opening goes through HostServicesDelegate, and the service keeps no state beyond its
 * two injected collaborators.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.view.factory.MedicationIconColumnFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXMedication;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class LeafletServiceOnline implements LeafletService {

    private final HostServicesDelegate hostServicesDelegate;

    private final ReferenceDataService referenceDataService;

    @Inject
    public LeafletServiceOnline(final HostServicesDelegate hostServicesDelegate,
                                final ReferenceDataService referenceDataService) {
        this.hostServicesDelegate = hostServicesDelegate;
        this.referenceDataService = referenceDataService;
    }

    /**
     * Downloads the leaflet for a given CNK of an OTC product and shows it.
     *
     * @param cnkCode  The code to look for
     * @param language The language we want
     */
    @Override
    public void showLeafletForOTC(final String cnkCode, final Language language) throws IOException {
        // The leaflet endpoint property is resolved with the CNK code as context, so each code
        // yields its own download address.
        String uri = Configuration.getPropertyWithContext("corilus.leaflets.endpoint", cnkCode);
        // A fresh temporary .pdf file receives the download; the delegate gets the address, this
        // file and the language together.
        File file = FileUtils.createTmpFile("leaflet", ".pdf", true);
        hostServicesDelegate.downloadBase64AndShowDocument(uri, file, language);
    }

    /**
     * For non-OTC medication, shows the BCFI page and, for a CNK code, the external links of the product package.
     * Otherwise the OTC leaflet is shown.
     *
     * @param medication the medication
     * @param language   the lang
     * @throws IOException the exception
     */
    @Override
    public void showLeaflet(final FXMedication medication, Language language) throws IOException {
        // Only an explicit FALSE takes this branch; a null OTC flag falls through to the else
        // branch and is handled like OTC, with a leaflet download.
        if (Boolean.FALSE.equals(medication.getOtc())) {
            String bcfiUrl = getBCFIUrl(medication, language);
            // A blank BCFI address only skips opening that page; the external links below are
            // still processed.
            if (StringUtils.isNotBlank(bcfiUrl)) {
                hostServicesDelegate.showDocument(bcfiUrl);
            }

            String cnkCti = CnkCtiUtils.toCnkCti(medication.getMedicationCodeValue(), null);
            // Product packages are looked up only for CNK-coded medication whose code converts to
            // a CNK/CTI key; that one key is both the lookup set and the map key read back.
            if (medication.getMedicationCodeType() == MedicationCodeType.CNK && cnkCti != null) {
                Map<String, ProductPackage> productPackageByCnkCti = referenceDataService.findProductPackageByCnkCti(
                        Set.of(cnkCti),
                        language
                );
                ProductPackage productPackage = productPackageByCnkCti
                        .get(cnkCti);
                if (productPackage == null) {
                    return;
                }

                // The links combine the package's supply problem with its own external links, and
                // each resulting link is opened in the requested language.
                List<ExternalLink> externalLinks = MedicationIconColumnFactory
                        .buildExternalLinks(productPackage.getSupplyProblem(), productPackage.getExternalLinks());

                externalLinks.forEach(link -> {
                    hostServicesDelegate.showDocument(link.getUrl(language));
                });
            }
        } else {
            String cnkCode = medication.getMedicationCodeValue();
            // A blank code leaves nothing to request, so no leaflet is shown.
            if (StringUtils.isNotBlank(cnkCode)) {
                showLeafletForOTC(cnkCode, language);
            }
        }
    }

    /**
     * Builds the BCFI information link for the medication's code, or the BCFI main page when there is no code.
     *
     * @param medication the medication
     * @param language   the lang
     * @return the string
     */
    private String getBCFIUrl(FXMedication medication, Language language) {
        String cnkCode = medication.getMedicationCodeValue();
        // With a code, the page comes from the bcfi.information template; only FR maps to "fr",
        // every other language, such as NL, gets "nl".
        if (StringUtils.isNotBlank(cnkCode)) {
            return Configuration.getPropertyWithContext("bcfi.information", language == Language.FR ? "fr" : "nl", cnkCode);
        } else {
            // Without a code only the language-specific main page is returned, again with FR
            // against everything else.
            return (language == Language.FR ? Configuration.getProperty("bcfi.information.fr.main") : Configuration.getProperty("bcfi.information.nl.main"));
        }
    }
}
