/*
 * Static helpers that copy medication reference data into an FXMedicationSearchResult for display
 * in a given language. The product-package path fills nearly every field from a ProductPackage and
 * builds a readable content string. It then pulls VMP group details from a caller-supplied VOS map
 * through enrichVmpGroupInfo. A VOS on its own can populate just the name and the reference.
 */
package be.seldetor.emr.client.service.refdata;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MedicationMapper {

    /**
     * Sets only the name and the VOS reference; every other field of the result keeps its previous
     * value.
     */
    public static void enrichVosToMedicationSearchResult(final FXMedicationSearchResult searchResult,
                                                         final VOS vos,
                                                         final Language language) {
        searchResult.setName(vos.getDescription(language));
        searchResult.setVos(vos);
    }

    public static void enrichProductPackageToMedicationSearchResult(final FXMedicationSearchResult searchResult,
                                                                    final ProductPackage pp,
                                                                    final Language language,
                                                                    final Map<String, VOS> vosByVMPGroupIds) {

        // Built on each call; DecimalFormat instances are not thread-safe, so a fresh one avoids
        // shared mutable state between concurrent static callers.
        DecimalFormat decimalFormat = buildPriceFormatter();

        searchResult.setDeleted(pp.isOutdated());
        // Renewable is always the inverse of the outdated flag, so an outdated package shows as
        // deleted and not renewable.
        searchResult.setRenewable(!pp.isOutdated());
        searchResult.setType(MedicationType.MEDICINAL_PRODUCT);
        searchResult.setName(pp.getDescription(language));
        // Boolean.TRUE.equals turns a null flag into false instead of failing on unboxing; the
        // OTC, black-triangle and reimbursable flags below use the same rule.
        searchResult.setPrescription(Boolean.TRUE.equals(pp.getPrescription()));
        searchResult.setCheapCategoryInfo(pp.getCheapCategoryInfo());
        searchResult.setSocialSecurityReimbursementCode(pp.getSocialSecurityReimbursementCode());
        // A missing public price becomes 0.0 rather than null; the index below follows the same
        // rule.
        searchResult.setPublicPrice(pp.getPublicPrice() != null ? pp.getPublicPrice().doubleValue() : 0.0);
        final StringBuilder content = new StringBuilder();
        // Example: multiplier 3, quantity 2.5 and unit "ml" give "3 x 2,5 ml"; a multiplier that
        // is null or 1 is omitted, giving "2,5 ml".
        if (pp.getContentMultiplier() != null && pp.getContentMultiplier().intValue() > 1) {
            content.append(pp.getContentMultiplier()).append(" x ");
        }
        // Without a quantity the unit is dropped as well, so the content can end up as just "3 x"
        // after trimming.
        if (pp.getContentQuantity() != null) {
            content.append(decimalFormat.format(pp.getContentQuantity())).append(" ");

            final String contentUnit = pp.getContentUnit(language);
            if (StringUtils.isNotBlank(contentUnit)) {
                content.append(contentUnit);
            }
        }

        // trim removes the trailing space left after the quantity when the unit is blank, or after
        // "x" when only a multiplier was appended.
        searchResult.setContent(content.toString().trim());
        searchResult.setIndex(pp.getIndex() != null ? pp.getIndex().doubleValue() : 0.0);
        searchResult.setCnkCode(pp.getCnkCode());
        searchResult.setCtiExtended(pp.getCtiExtended());
        searchResult.setInnCnk(pp.getInnCnkCode());

        if (pp.getVmp() != null) {
            searchResult.setVmpId(pp.getVmp().getVmpCode());
            // Only NL and FR have a VMP description; for any other language vmpDisplay stays unset
            // while vmpId is still filled.
            if (language == Language.NL) {
                searchResult.setVmpDisplay(pp.getVmp().getDescriptionNL());
            } else if (language == Language.FR) {
                searchResult.setVmpDisplay(pp.getVmp().getDescriptionFR());
            }
        }

        searchResult.setVmpGroupId(pp.getVmpGroupId());
        // Group details come only from vosByVMPGroupIds, which must be non-null whenever the
        // package has a non-blank group id; the id itself is stored even when no VOS matches.
        enrichVmpGroupInfo(pp.getVmpGroupId(), language, searchResult, vosByVMPGroupIds);

        searchResult.setFirmName(pp.getFirmName());
        searchResult.setProductPackage(pp);

        searchResult.setOtc(Boolean.TRUE.equals(pp.getOtc()));
        searchResult.setForm(pp.getGalenicForm(language));
        searchResult.setNarcotic(pp.getNarcotic());
        searchResult.setBlackTriangle(Boolean.TRUE.equals(pp.getBlackTriangle()));
        searchResult.setParallelCircuit(pp.getParallelCircuit());
        searchResult.setReimbursable(Boolean.TRUE.equals(pp.getReimbursable()));
        searchResult.setChapterA(pp.getChapterA());
        searchResult.setChapterH(pp.getChapterH());
        searchResult.setChapterP(pp.getChapterP());
        searchResult.setChapterR(pp.getChapterR());
        searchResult.setDeliveryModusSpecification(pp.getDeliveryModusSpecification(language));
        searchResult.setEndCommercialisation(pp.getCommercialisationEnd());
        searchResult.setEndCommercialisationReason(pp.getEndCommercialisationReason(language));
        searchResult.setEndCommercialisationImpact(pp.getEndCommercialisationImpact(language));
        searchResult.setEndCommercialisationAdditionalInfo(pp.getEndCommercialisationAdditionalInfo(language));
        searchResult.setPrescribableFrom(pp.getPrescribableFrom());
        searchResult.setPrescribableEnd(pp.getPrescribableEnd());
        searchResult.setOtcCommercialStatus(pp.getOtcCommercialStatus());
        searchResult.setExternalLinksValue(pp.getExternalLinks());
        searchResult.setWadasValue(pp.getWadas());
        searchResult.setSupplyProblem(pp.getSupplyProblem());
        searchResult.setEnabledStatus(pp.getEnabledStatus());
        searchResult.setDeliveryModusSpecificationCode(pp.getDeliveryModusSpecificationCode());
        searchResult.setReimbursableUntil(pp.getReimbursableUntil());
        searchResult.setDeliveryModusCode(pp.getDeliveryModusCode());
        searchResult.setRmaKeyMessage(pp.getRmaKeyMessage(language));
    }

    /**
     * Copies the group display text and the no-switch and no-generic-prescription codes and
     * reasons; a blank id, or an id missing from the map, leaves those fields untouched.
     */
    public static void enrichVmpGroupInfo(final String vmpGroupId,
                                          final Language language,
                                          final FXMedicationSearchResult searchResult,
                                          final Map<String, VOS> vosByVMPGroupIds) {
        if (StringUtils.isNotBlank(vmpGroupId)) {
            final VOS vos = vosByVMPGroupIds.get(vmpGroupId);
            if (vos != null) {

                searchResult.setVmpGroupDisplay(vos.getDescription(language));
                searchResult.setNoSwitchCode(vos.getNoSwitchCode());
                searchResult.setNoSwitchReason(vos.getNoSwitchReason(language));
                searchResult.setNoGenericPrescriptionCode(vos.getNoGenericPrescriptionCode());
                searchResult.setNoGenericPrescriptionReason(vos.getNoGenericPrescriptionReason(language));
            }
        }
    }

    /**
     * The pattern "#.##" keeps at most two decimals, drops trailing zeros and uses a comma
     * separator, so 2.50 formats as "2,5", 3.0 as "3" and 1.234 as "1,23".
     */
    private static  DecimalFormat buildPriceFormatter(){
            final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator(',');
            return new DecimalFormat("#.##", decimalFormatSymbols);
    }

}
