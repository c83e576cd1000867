/*
 * Converts a MedicationSearchResponse into the FXMedicationSearchResult shown in the client,
 * together with the lookup objects it carries. The public entry point copies most fields directly.
 * It delegates enum translation, external links, supply problems and WADA entries to the helpers
 * and passes the chosen Language, so localized text lands in either the Dutch or the French
 * fields. Null input yields null output, but unmapped enum constants are handled differently per
 * helper: medication types fall back to FREETEXT, price categories give null, and the other
 * translations throw IllegalStateException.
 */
package be.seldetor.emr.client.medication;

import be.seldetor.emr.common.dto.medication.CodeType;
import be.seldetor.emr.common.dto.medication.Coding;
import be.seldetor.emr.common.dto.medication.ExternalLink;
import be.seldetor.emr.common.dto.medication.MedicationSearchResponse;
import be.seldetor.emr.common.dto.medication.PriceCategory;
import be.seldetor.emr.common.dto.medication.WADA;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medication.EnabledStatus;
import be.seldetor.emr.common.enums.medication.OtcCommercialStatus;
import be.seldetor.emr.common.enums.medication.ParallelCircuit;
import be.seldetor.emr.common.lookup.SupplyProblem;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class MedicationResponseMapper {

    public FXMedicationSearchResult mapToMedicationSearchResult(final MedicationSearchResponse dto,
                                                                final Language language,
                                                                final List<WADA> allWadas) {
        // A null response maps to null rather than to an empty result.
        if (dto == null) {
            return null;
        }

        final FXMedicationSearchResult result = new FXMedicationSearchResult();

        result.setName(dto.getName());
        // Optional.ofNullable(...).ifPresent leaves the result's current value untouched when the
        // response value is null; the same pattern is used for the nullable flags and numbers
        // below.
        Optional.ofNullable(dto.getPrescriptionRequired())
                .ifPresent(result::setPrescription);
        result.setCheapCategoryInfo(mapToCheapCategoryInfo(dto.getPriceCategory()));
        // Each reimbursement category contributes its toString value, separated by single spaces,
        // so two categories give both names with one space between them. A null list and an empty
        // list both give an empty string.
        result.setSocialSecurityReimbursementCode(
                Optional.ofNullable(dto.getReimbursementCategories())
                        .map(it -> it.stream().map(Enum::toString).collect(Collectors.joining(" ")))
                        .orElse("")
        );
        Optional.ofNullable(dto.getPublicPrice())
                .ifPresent(it -> result.setPublicPrice(it.doubleValue()));
        Optional.ofNullable(dto.getIndex())
                .ifPresent(it -> result.setIndex(it.doubleValue()));

        // Each code system is looked up on its own, and only its first matching coding is used; a
        // missing system gives null. For VMP and VMP group, the code and the display come from the
        // same coding, so they always belong together.
        result.setCnkCode(dto.getCodes().stream()
                .filter(c -> c.getSystem() == CodeType.CNK)
                .map(Coding::getCode).findFirst().orElse(null));
        result.setCtiExtended(dto.getCodes().stream()
                .filter(c -> c.getSystem() == CodeType.CTI_EXTENDED)
                .map(Coding::getCode).findFirst().orElse(null));
        final Optional<Coding> vmpCoding = dto.getCodes().stream()
                .filter(c -> c.getSystem() == CodeType.VMP)
                .findFirst();
        result.setVmpId(vmpCoding.map(Coding::getCode).orElse(null));
        result.setVmpDisplay(vmpCoding.map(Coding::getDisplay).orElse(null));
        final Optional<Coding> vmpGroupCoding = dto.getCodes().stream()
                .filter(c -> c.getSystem() == CodeType.VMP_GROUP_ID)
                .findFirst();
        result.setVmpGroupId(vmpGroupCoding.map(Coding::getCode).orElse(null));
        result.setVmpGroupDisplay(vmpGroupCoding.map(Coding::getDisplay).orElse(null));

        result.setFirmName(dto.getFirmName());
        // Cheapest is true only for PriceCategory.CHEAP; a null category gives false.
        result.setCheapest(dto.getPriceCategory() == PriceCategory.CHEAP);
        // Prescribable drives two flags at once. True sets deleted to false and renewable to true,
        // false does the reverse, and null changes neither.
        Optional.ofNullable(dto.getPrescribable())
                .ifPresent(it -> result.setDeleted(!it));
        Optional.ofNullable(dto.getPrescribable()).ifPresent(result::setRenewable);
        Optional.ofNullable(dto.getOtc())
                .ifPresent(result::setOtc);
        Optional.ofNullable(dto.getNarcotic())
                .ifPresent(result::setNarcotic);
        result.setType(mapToMedicationType(dto.getType()));
        result.setBlackTriangle(dto.isBlackTriangle());
        result.setParallelCircuit(mapToParallelCircuit(dto.getParallelCircuit()));
        result.setReimbursable(dto.isReimbursable());
        result.setChapterA(dto.getChapterA());
        result.setChapterH(dto.getChapterH());
        result.setChapterP(dto.getChapterP());
        result.setChapterR(dto.getChapterR());
        result.setDeliveryModusSpecification(dto.getDeliveryModusSpecification());
        result.setStartCommercialisation(dto.getCommercialisationFrom());
        result.setEndCommercialisation(dto.getCommercialisationEnd());
        result.setEndCommercialisationReason(dto.getEndCommercialisationReason());
        result.setEndCommercialisationImpact(dto.getEndCommercialisationImpact());
        result.setEndCommercialisationAdditionalInfo(dto.getEndCommercialisationAdditionalInfo());
        result.setPrescribableFrom(dto.getPrescribableFrom());
        result.setPrescribableEnd(dto.getPrescribableEnd());
        result.setExternalLinksValue(mapToExternalLinks(dto.getExternalLinks(), language));
        result.setSupplyProblem(mapToSupplyProblem(dto.getSupplyProblem(), language));
        // WADA entries are built from the same codes list and take their descriptions from
        // allWadas.
        result.setWadasValue(mapToWadaSortedSet(dto.getCodes(), language, allWadas));
        result.setNoSwitchCode(dto.getNoSwitchCode());
        result.setNoSwitchReason(dto.getNoSwitchReason());
        result.setNoGenericPrescriptionCode(dto.getNoGenericPrescriptionCode());
        result.setNoGenericPrescriptionReason(dto.getNoGenericPrescriptionReason());
        result.setOtcCommercialStatus(mapToOtcCommercialStatus(dto.getOtcCommercialStatus()));
        result.setReimbursableUntil(dto.getReimbursableUntil());
        result.setEnabledStatus(mapEnabledStatus(dto.getEnabledStatus()));
        result.setDeliveryModusSpecificationCode(dto.getDeliveryModusSpecificationCode());
        result.setDeliveryModusCode(dto.getDeliveryModusCode());
        result.setContent(dto.getContent());
        result.setQuantity(dto.getQuantity());
        result.setGenericPrescriptionRequired(dto.getGenericPrescriptionRequired());
        result.setRmaKeyMessage(dto.getRmaKeyMessage());
        return result;
    }

    /**
     * Returns one letter per price category: CHEAP, NO_SUPPLEMENT and SUPPLEMENT each have their
     * own letter, and null or any other category gives null.
     */
    public String mapToCheapCategoryInfo(final PriceCategory priceCategory) {
        if (priceCategory == null) {
            return null;
        }
        switch (priceCategory) {
            case CHEAP -> {
                return "G";
            }
            case NO_SUPPLEMENT -> {
                return "B";
            }
            case SUPPLEMENT -> {
                return "R";
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Any constant not listed falls back to FREETEXT instead of throwing, unlike the other enum
     * helpers.
     */
    public MedicationType mapToMedicationType(final be.seldetor.emr.common.dto.medication.MedicationType type) {
        if (type == null) {
            return null;
        }
        return switch (type) {
            case VIRTUAL_PRODUCT_GROUP -> MedicationType.SUBSTANCE_PRODUCT;
            case PRODUCT_PACKAGE -> MedicationType.MEDICINAL_PRODUCT;
            case MAGISTRAL_PREPARATION -> MedicationType.MAGISTRAL;
            default -> MedicationType.FREETEXT;
        };
    }

    /**
     * Maps each constant to the client constant of the same name. Any constant not listed throws
     * IllegalStateException with the value in its message, and null returns null.
     */
    public ParallelCircuit mapToParallelCircuit(
            final be.seldetor.emr.common.dto.medication.ParallelCircuit type) {
        if (type == null) {
            return null;
        }
        return switch (type) {
            case NO_PIP -> ParallelCircuit.NO_PIP;
            case PIP_IMPORT -> ParallelCircuit.PIP_IMPORT;
            case PIP_DISTRIBUTION -> ParallelCircuit.PIP_DISTRIBUTION;
            default -> throw new IllegalStateException("Unknown parallel circuit type: [%s]".formatted(type));
        };
    }

    /**
     * Same one-to-one translation as mapToParallelCircuit: AUTHORIZED, SUSPENDED and REVOKED carry
     * over, and anything else throws.
     */
    private EnabledStatus mapEnabledStatus(
            final be.seldetor.emr.common.dto.medication.EnabledStatus enabledStatus) {
        if (enabledStatus == null) {
            return null;
        }

        return switch (enabledStatus) {
            case AUTHORIZED -> EnabledStatus.AUTHORIZED;
            case SUSPENDED -> EnabledStatus.SUSPENDED;
            case REVOKED -> EnabledStatus.REVOKED;
            default -> throw new IllegalStateException("Unknown enabled status: [%s]".formatted(enabledStatus));
        };
    }

    /**
     * Each link keeps its CNK code and the name of its type, which therefore must be non-null. The
     * URL goes into the Dutch field only for Language.NL; every other language, including FR and
     * null, fills the French field and leaves the Dutch one unset. List order is kept.
     */
    private List<be.seldetor.emr.common.lookup.ExternalLink> mapToExternalLinks(
            final List<ExternalLink> externalLinks,
            final Language language) {
        if (externalLinks == null) {
            return null;
        }

        return externalLinks.stream()
                .map(externalLink -> {
                    final be.seldetor.emr.common.lookup.ExternalLink mapped = new be.seldetor.emr.common.lookup.ExternalLink();
                    mapped.setCnkCode(externalLink.getCnkCode());
                    mapped.setType(externalLink.getType().name());
                    if (language == Language.NL) {
                        mapped.setUrlNl(externalLink.getUrl());
                    } else {
                        mapped.setUrlFr(externalLink.getUrl());
                    }
                    return mapped;
                })
                .collect(Collectors.toList());
    }

    private SortedSet<be.seldetor.emr.common.lookup.WADA> mapToWadaSortedSet(final List<Coding> codes,
                                                                                  final Language language, final List<WADA> allWadas) {
        // A null or empty code list gives null, not an empty set.
        if (CollectionUtils.isEmpty(codes)) {
            return null;
        }

        // Only WADA codings are kept. Each one's description is the first non-null description
        // among allWadas whose WADA code equals the coding's code. StringUtils.equals makes a null
        // code match only a null code. allWadas is read only when at least one WADA coding exists.
        return codes.stream()
                .filter(c -> c.getSystem() == CodeType.WADA)
                .map(coding -> {
                    final be.seldetor.emr.common.lookup.WADA wada = new be.seldetor.emr.common.lookup.WADA();
                    wada.setCode(coding.getCode());

                    final String description = allWadas.stream()
                            .filter(w -> StringUtils.equals(w.getCode(CodeType.WADA), coding.getCode()))
                            .map(WADA::getDescription)
                            .filter(Objects::nonNull)
                            .findFirst()
                            .orElse(null);

                    // Language.FR fills the French name and description; any other language,
                    // including null, fills the Dutch ones, which is the opposite default from
                    // mapToExternalLinks.
                    if (language == Language.FR) {
                        wada.setNameFR(coding.getDisplay());
                        wada.setDescriptionFR(description);
                    } else {
                        wada.setNameNL(coding.getDisplay());
                        wada.setDescriptionNL(description);
                    }
                    return wada;
                })
                .collect(Collectors.toCollection(() -> new TreeSet<>(
                        Comparator.comparing(be.seldetor.emr.common.lookup.WADA::getCode))));
    }

    /**
     * Copies the three dates unchanged. Reason, additional information and impact go into the
     * French fields for Language.FR and into the Dutch fields for any other language; null input
     * gives null.
     */
    private SupplyProblem mapToSupplyProblem(
            final be.seldetor.emr.common.dto.medication.SupplyProblem dto,
            final Language language) {
        if (dto == null) {
            return null;
        }

        final SupplyProblem supplyProblem = new SupplyProblem();
        supplyProblem.setStartDate(dto.getStartDate());
        supplyProblem.setEndDate(dto.getEndDate());
        supplyProblem.setExpectedEndDate(dto.getExpectedEndDate());
        if (language == Language.FR) {
            supplyProblem.setReasonFR(dto.getReason());
            supplyProblem.setAdditionalInformationFR(dto.getAdditionalInformation());
            supplyProblem.setImpactFR(dto.getImpact());
        } else {
            supplyProblem.setReasonNL(dto.getReason());
            supplyProblem.setAdditionalInformationNL(dto.getAdditionalInformation());
            supplyProblem.setImpactNL(dto.getImpact());
        }
        return supplyProblem;
    }

    /**
     * Translates each status to the client constant of the same name. Any other constant throws
     * IllegalStateException, and null returns null.
     */
    private OtcCommercialStatus mapToOtcCommercialStatus(
            final be.seldetor.emr.common.dto.medication.OtcCommercialStatus status) {
        if (status == null) {
            return null;
        }

        return switch (status) {
            case M -> OtcCommercialStatus.M;
            case I -> OtcCommercialStatus.I;
            case O -> OtcCommercialStatus.O;
            case S -> OtcCommercialStatus.S;
            case U -> OtcCommercialStatus.U;
            default -> throw new IllegalStateException("Unknown otc commercialstatus type: [%s]".formatted(status));
        };
    }
}
