/*
 * Turns a medication search result into a medication entry ready for editing. A basic entry is
 * either a copy of an existing entry with fresh ids or a new one built from the result's fields.
 * The entry is then passed through the medication entry service's prefill and finally enriched
 * from reference data according to its medication code type. Every lookup uses the language field,
 * so subclasses must call setLanguage before mapping.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.Ingredient;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class SearchMedicationAbstractController<T> extends ControllerWithListenersImpl<T> {

    private Language language;

    public SearchMedicationAbstractController(final Injector injector, final LocalContext context, final Dialogs dialogs, final View view) {
        super(injector, context, dialogs, view);
    }

    /**
     * The prefill service receives a one-element list, and only its first result is used and
     * enriched.
     */
    protected FXMedicationEntry mapToMedicationEntry(final FXPatient patient, final FXMedicationSearchResult medicationSearchResult) {
        // First create basic version of medication entry
        FXMedicationEntry medicationEntry = mapToBasicMedicationEntry(medicationSearchResult);
        medicationEntry.setPatient(patient);

        // Then let the medication entry service prefill it
        List<FXMedicationEntry> result = injector.getInstance(MedicationEntryService.class).prefill(patient, List.of(medicationEntry));

        FXMedicationEntry prefilledEntry = result.get(0);

        return mapMedication(prefilledEntry);
    }

    /**
     * Enriches the medication in place and returns the same entry. CNK codes resolve a product
     * package, while VMP group codes resolve a VOS and the cheapest package. Other code types pass
     * through unchanged.
     */
    protected FXMedicationEntry mapMedication(final FXMedicationEntry prefilledEntry) {
        FXMedication medication = prefilledEntry.getMedication();
        MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);

        ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

        Language language = getLanguage();
        String cnkCode = medication.getMedicationCodeValue();
        if ((medication.getMedicationCodeType() == MedicationCodeType.CNK) && StringUtils.isNotBlank(cnkCode)) {
            // it is CNK-code, look it up
            String cnkCti = CnkCtiUtils.toCnkCti(cnkCode, null);
            ProductPackage productPackage = referenceDataService.findProductPackageByCnkCti(Set.of(cnkCti), language).get(cnkCti);
            // The product package is replaced even when the lookup finds nothing, leaving null;
            // the field updates below run only for a found package.
            medication.setProductPackage(productPackage);
            if (productPackage != null) {
                String vmpGroupId = productPackage.getVmpGroupId();
                if (StringUtils.isNotBlank(vmpGroupId)) {
                    medication.setVos(referenceDataService.findVOSByVMPGroupId(Set.of(vmpGroupId), language).get(vmpGroupId));
                }

                // Don't set code values, they are already set
                medication.setMedicationCodeVersion(referenceDataService.getCurrentBCFIVersion().getVersion());
                medication.setGalenicForm(productPackage.getGalenicForm(language));
                medication.setName(productPackage.getDescription(language));
                medication.setNarcotic(productPackage.getNarcotic());
                // SAM2 data is copied only when the package has it; a blank SAM2 version on the
                // package falls back to the current SAM2 reference version.
                if (productPackage.getSam2() != null) {
                    medication.setSam2(productPackage.getSam2());
                    if (StringUtils.isNotBlank(productPackage.getSam2Version())) {
                        medication.setSam2Version(productPackage.getSam2Version());
                    } else {
                        medication.setSam2Version(referenceDataService.getCurrentSAM2Version().getVersion());
                    }
                }
            }
        } else if (medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
            String vmpGroupId = medication.getMedicationCodeValue();
            if (StringUtils.isNotBlank(vmpGroupId)) {
                VOS vos = referenceDataService.findVOSByVMPGroupId(Set.of(vmpGroupId), language).get(vmpGroupId);
                medication.setVos(vos);
                // Version, name, narcotic flag and cheapest package are set only when the VOS is
                // found; otherwise only the VOS, now null, is written.
                if (vos != null) {
                    // Set code version
                    medication.setMedicationCodeVersion(referenceDataService.getCurrentBCFIVersion().getVersion());

                    medication.setName(vos.getDescription(language));
                    medication.setNarcotic(vos.getNarcotic());

                    ProductPackage cheapest = medicationLookupService.findCheapestProductPackageByVMPGroupId(vmpGroupId, language);
                    medication.setProductPackage(cheapest);

                    if (vos.getSam2() != null) {
                        medication.setSam2(vos.getSam2());
                        if (StringUtils.isNotBlank(vos.getSam2Version())) {
                            medication.setSam2Version(vos.getSam2Version());
                        } else {
                            medication.setSam2Version(referenceDataService.getCurrentSAM2Version().getVersion());
                        }
                    }
                }
            }
        }

        return prefilledEntry;
    }

    /**
     * A result that carries an existing entry yields a clone of it, keeping its other fields, with
     * the medication rebuilt by convertToMedication. Otherwise a new entry defaults to the
     * controller language, the current user's confidentiality, ACTIVE status and substitutable.
     */
    protected FXMedicationEntry mapToBasicMedicationEntry(final FXMedicationSearchResult medicationSearchResult) {
        final FXMedicationEntry medicationEntry;
        if (medicationSearchResult.getMedicationEntry() != null) {
            medicationEntry = medicationSearchResult.getMedicationEntry().clone();
            // Remove vitalinkUri from the copied entry
            medicationEntry.setVitalinkUri(null);
            medicationEntry.setMedication(convertToMedication(medicationSearchResult));
        } else {
            medicationEntry = new FXMedicationEntry();
            medicationEntry.setLanguage(getLanguage());
            medicationEntry.setMedication(convertToMedication(medicationSearchResult));
            medicationEntry.setConfidentiality(context.getUser().getConfidentiality());
            medicationEntry.setStatus(StatusType.ACTIVE);
            medicationEntry.setSubstitutable(true);
        }
        return medicationEntry;
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;
    }

    /**
     * An existing entry's medication is cloned and every nested id is reset, so saving the copy
     * creates new entities instead of overwriting the source.
     */
    private FXMedication convertToMedication(final FXMedicationSearchResult medicationSearchResult) {
        FXMedicationEntry existingMedicationEntry = medicationSearchResult.getMedicationEntry();
        if (existingMedicationEntry != null) {
            // Duplicate of a previous medication should get new entity ids
            FXMedication clonedMedication = existingMedicationEntry.getMedication().clone();
            clonedMedication.acceptNested(new ResetAllIDsVisitor());
            return clonedMedication;
        }

        MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
        ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

        FXMedicationTemplateData template = medicationSearchResult.getMedicationTemplateData();
        Language language = getLanguage();

        FXMedication medication = new FXMedication();
        medication.setName(medicationSearchResult.getName());
        medication.setAtcCode(medicationSearchResult.getAtc());
        medication.setGalenicForm(medicationSearchResult.getForm());
        medication.setNarcotic(medicationSearchResult.getNarcotic());
        medication.setMedicationCodeType(medicationSearchResult.getMedicationCodeType());
        medication.setMedicationCodeVersion(medicationSearchResult.getCodeVersion());
        medication.setMedicationCodeValue(medicationSearchResult.getMedicationCode());
        medication.setReimbursementCode(medicationSearchResult.getSocialSecurityReimbursementCode());
        medication.setProductPackage(medicationSearchResult.getProductPackage());
        medication.setVos(medicationSearchResult.getVos());
        medication.setQuantity(medicationSearchResult.getQuantity());
        medication.setContent(medicationSearchResult.getContent());
        medication.setGenericPrescriptionRequired(medicationSearchResult.isGenericPrescriptionRequired());

        // With a VOS present, the result's own package is discarded for the cheapest package of
        // the VOS's VMP group, and the package-derived fields below are not filled.
        if (medication.getVos() != null) {
            ProductPackage cheapest = medicationLookupService.findCheapestProductPackageByVMPGroupId(medication.getVos().getVmpGroupId(), language);
            medication.setProductPackage(cheapest);
        } else {
            ProductPackage productPackage = medication.getProductPackage();

            if (medication.getProductPackage() != null) {
                // A package that is not outdated makes the medication renewable.
                medication.setRenewable(!medication.getProductPackage().isOutdated());
                medication.setAdministrationUnit(medication.getProductPackage().getAdministrationUnit());
                medication.setContentQuantity(medication.getProductPackage().getContentQuantity());
                Integer contentMultiplier = productPackage.getContentMultiplier();
                // The Integer multiplier becomes a BigDecimal, and null stays null. Example: 3
                // gives BigDecimal 3.
                medication.setContentQuantityMultiplier(contentMultiplier != null ? new BigDecimal(contentMultiplier) : null);
                medication.setOtc(productPackage.getOtc());

                List<Ingredient> ingredients = productPackage.getIngredients();
                if (CollectionUtils.isNotEmpty(ingredients)) {
                    // Only the first ingredient is used
                    medication.setStrengthPerOneDosage(ingredients.get(0).getQuantity());
                }

                // The VOS is looked up from the package's VMP group only when the group id is
                // non-blank; a missing map entry sets null.
                String vmpGroupId = productPackage.getVmpGroupId();
                if (StringUtils.isNotBlank(vmpGroupId)) {
                    medication.setVos(referenceDataService.findVOSByVMPGroupId(Set.of(vmpGroupId), language).get(vmpGroupId));
                }

                medication.setBirthControl(medicationLookupService.isBirthControlMedication(productPackage));
            }
        }

        // Template data overrides the content and reimbursement code copied from the search result
        // above, using the language-specific template content.
        if (template != null) {
            medication.setContent(template.getContent(language));
            medication.setReimbursementCode(template.getReimbursementCode());
            medication.setTemplateId(template.getId());
            medication.setTemplateIdType(FXMedicationUtility.convertMedicationTemplateIdType(template.getMedicationTemplateType()));
        }

        // The type is always taken from the search result, on both the template and non-template
        // paths.
        medication.setType(medicationSearchResult.getType());
        return medication;
    }
}
