/*
 * Converts medication DTOs into lookup objects for one language at a time. Each mapper reads the
 * DTO, fills only the FR or the NL variant of every translated field, and copies the
 * language-neutral fields unchanged. mapToProductPackage is the main path: it delegates to the
 * private helpers for ingredients, paragraphs, administration units, the VMP, WADA codes, external
 * links, supply problems and the enum conversions. mapToVOS reuses the posology and WADA helpers.
 * Every method is static, shares no state and builds new objects. Callers pass the full WADA list
 * so that descriptions can be looked up by code.
 */
package be.seldetor.emr.common.lookup.util;

import be.seldetor.emr.common.dto.medication.CodeType;
import be.seldetor.emr.common.dto.medication.Coding;
import be.seldetor.emr.common.dto.medication.ExternalLink;
import be.seldetor.emr.common.dto.medication.Ingredient;
import be.seldetor.emr.common.dto.medication.Paragraph;
import be.seldetor.emr.common.dto.medication.PriceCategory;
import be.seldetor.emr.common.dto.medication.Substance;
import be.seldetor.emr.common.dto.medication.Version;
import be.seldetor.emr.common.dto.medication.VersionType;
import be.seldetor.emr.common.dto.medication.VirtualProductGroup;
import be.seldetor.emr.common.dto.medication.WADA;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medication.EnabledStatus;
import be.seldetor.emr.common.enums.medication.OtcCommercialStatus;
import be.seldetor.emr.common.enums.medication.ParallelCircuit;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.ExternalDBType;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.SupplyProblem;
import be.seldetor.emr.common.lookup.VMP;
import be.seldetor.emr.common.lookup.VOS;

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
 * Maps medication DTOs to the corresponding lookup objects, filling the fields of the requested language.
 *
 */
public class MedicationLookupMapper {

    /**
     * Returns null for a null DTO, otherwise a new ProductPackage in which only the translated
     * fields of the given language are set. Mapping the same DTO for FR and then for NL therefore
     * gives two objects that each hold one side. Any language other than FR is written to the NL
     * fields. The ingredient, reimbursement-category and reimbursement-paragraph lists are
     * streamed without a null check, so the DTO must supply them non-null.
     */
    public static ProductPackage mapToProductPackage(final be.seldetor.emr.common.dto.medication.ProductPackage dto, final Language language, final List<WADA> allWadas) {
        if (dto == null) {
            return null;
        }

        ProductPackage pp = new ProductPackage();
        pp.setId(dto.getId());
        pp.setCtiExtended(dto.getCode(CodeType.CTI_EXTENDED));
        pp.setCnkCode(dto.getCode(CodeType.CNK));
        pp.setAtcCode(dto.getCode(CodeType.ATC));

        if (language == Language.FR) {
            pp.setDescriptionFR(dto.getName());
            pp.setSearchTermsFr(dto.getSearchTerms());
        } else {
            pp.setDescriptionNL(dto.getName());
            pp.setSearchTermsNl(dto.getSearchTerms());
        }

        // The DTO id is passed along to every ingredient mapping. A null ingredient in the list
        // becomes a null entry in the result.
        pp.setIngredients(dto.getIngredients().stream().map(i -> mapToIngredient(dto.getId(), i, language)).collect(Collectors.toList()));
        pp.setOutdated(dto.isDeleted());

        // Reimbursement categories are joined by single spaces in list order: two categories whose
        // toString gives A and B yield "A B". An empty list yields an empty string rather than
        // null.
        pp.setSocialSecurityReimbursementCode(dto.getReimbursementCategories().stream()
                .map(Enum::toString)
                .collect(Collectors.joining(" ")));
        pp.setPrescription(dto.getPrescriptionRequired());
        pp.setPublicPrice(dto.getPublicPrice());
        pp.setIndex(dto.getIndex());
        // Content amount and content unit are both null when the DTO has no content.
        pp.setContentQuantity(dto.getContent() != null
                ? dto.getContent().getAmount()
                : null);

        if (language == Language.FR) {
            pp.setContentUnitFR(dto.getContent() != null ? dto.getContent().getUnit() : null);
            pp.setDeliveryModusSpecificationFr(dto.getDeliveryModusSpecification());
            pp.setEndCommercialisationReasonFr(dto.getEndCommercialisationReason());
            pp.setEndCommercialisationImpactFr(dto.getEndCommercialisationImpact());
            pp.setEndCommercialisationAdditionalInfoFr(dto.getEndCommercialisationAdditionalInfo());
            pp.setRmaKeyMessageFr(dto.getRmaKeyMessage());
        } else {
            pp.setContentUnitNL(dto.getContent() != null ? dto.getContent().getUnit() : null);
            pp.setDeliveryModusSpecificationNl(dto.getDeliveryModusSpecification());
            pp.setEndCommercialisationReasonNl(dto.getEndCommercialisationReason());
            pp.setEndCommercialisationImpactNl(dto.getEndCommercialisationImpact());
            pp.setEndCommercialisationAdditionalInfoNl(dto.getEndCommercialisationAdditionalInfo());
            pp.setRmaKeyMessageNl(dto.getRmaKeyMessage());
        }

        // The multiplier is narrowed with intValue, so any fractional part is dropped; null stays
        // null.
        pp.setContentMultiplier(dto.getContentMultiplier() != null ? dto.getContentMultiplier().intValue() : null);
        pp.setCheapCategoryInfo(mapToCheapCategoryInfo(dto.getPriceCategory()));

        pp.setFirmName(dto.getFirmName());
        pp.setOtc(dto.getOtc());
        pp.setNarcotic(dto.getNarcotic());
        pp.setVmpGroupId(dto.getCode(CodeType.VMP_GROUP_ID));
        // Each posology-derived field checks for a missing posology on its own, so a DTO without
        // posology gets null dose, unit and route.
        pp.setAdministrationDose(dto.getPosology() != null ? dto.getPosology().getAdministrationDose() : null);
        pp.setAdministrationUnit(mapToAdministrationUnit(dto.getPosology() != null ? dto.getPosology().getAdministrationUnit() : null, language));
        pp.setAdministrationRoute(AdministrationRouteMapper.map(dto.getPosology() != null ? dto.getPosology().getAdministrationRoute() : null, language));
        pp.setParagraphs(dto.getReimbursementParagraphs().stream().map(p -> mapToParagraph(p, language)).collect(Collectors.toList()));
        pp.setHospitalUse(dto.getHospitalUse());
        pp.setSam2(dto.getCode(CodeType.SAM2));
        pp.setSam2Version(dto.getVersion(CodeType.SAM2));
        // The VMP is built from the first coding of system VMP among the DTO codes, not from a
        // dedicated field.
        pp.setVmp(mapToVMP(dto, language));
        // WADA entries come from codings of system WADA; allWadas is used only to find their
        // descriptions.
        pp.setWadas(mapToWadaSortedSet(dto.getCodes(), language, allWadas));
        pp.setExternalLinks(mapToExternalLinks(dto.getExternalLinks(), language));
        pp.setBlackTriangle(dto.isBlackTriangle());
        pp.setReimbursable(dto.isReimbursable());

        pp.setChapterA(dto.getChapterA());
        pp.setChapterH(dto.getChapterH());
        pp.setChapterP(dto.getChapterP());
        pp.setChapterR(dto.getChapterR());

        pp.setCommercialisationFrom(dto.getCommercialisationFrom());
        pp.setCommercialisationEnd(dto.getCommercialisationEnd());
        pp.setPrescribableFrom(dto.getPrescribableFrom());
        pp.setPrescribableEnd(dto.getPrescribableEnd());

        // Except for null, these enum conversions throw IllegalStateException for any DTO constant
        // they do not list. A new constant in one of those DTO enums therefore makes mapping of
        // the whole package fail.
        pp.setParallelCircuit(mapToParallelCircuit(dto.getParallelCircuit()));
        pp.setSupplyProblem(mapToSupplyProblem(dto.getSupplyProblem(), language));
        pp.setOtcCommercialStatus(mapToOtcCommercialStatus(dto.getOtcCommercialStatus()));
        pp.setEnabledStatus(mapEnabledStatus(dto.getEnabledStatus()));
        pp.setReimbursableUntil(dto.getReimbursableUntil());

        pp.setDeliveryModusSpecificationCode(dto.getDeliveryModusSpecificationCode());
        pp.setDeliveryModusCode(dto.getDeliveryModusCode());
        pp.setGenericPrescriptionRequired(dto.isGenericPrescriptionRequired());
        pp.setFreeVaccinnet(dto.isFreeVaccinnet());
        return pp;
    }

    /**
     * Translates the DTO enabled status constant by constant. Null maps to null and an unlisted
     * constant throws IllegalStateException.
     */
    private static EnabledStatus mapEnabledStatus(final be.seldetor.emr.common.dto.medication.EnabledStatus enabledStatus) {
        if (enabledStatus == null) {
            return null;
        }

        EnabledStatus status;
        switch (enabledStatus) {
            case AUTHORIZED:
                status = EnabledStatus.AUTHORIZED;
                break;
            case SUSPENDED:
                status = EnabledStatus.SUSPENDED;
                break;
            case REVOKED:
                status = EnabledStatus.REVOKED;
                break;
            default:
                throw new IllegalStateException("Unknown enabled status: [%s]".formatted(enabledStatus));
        }

        return status;
    }

    /**
     * Builds one lookup link per DTO link, with the CNK code and the enum name of the type. Unlike
     * the other mappers, the test here is on NL: any language other than NL writes the FR URL. A
     * null list gives null.
     */
    private static List<be.seldetor.emr.common.lookup.ExternalLink> mapToExternalLinks(final List<ExternalLink> externalLinks, final Language language) {
        if (externalLinks == null) {
            return null;
        }

        return externalLinks.stream().map(externalLink -> {
            var mapped = new be.seldetor.emr.common.lookup.ExternalLink();
            mapped.setCnkCode(externalLink.getCnkCode());
            mapped.setType(externalLink.getType().name());

            if (language == Language.NL) {
                mapped.setUrlNl(externalLink.getUrl());
            } else {
                mapped.setUrlFr(externalLink.getUrl());
            }
            return mapped;
        }).collect(Collectors.toList());
    }

    /**
     * Maps a virtual product group to a VOS and returns null for a null DTO. The translated name
     * and reason texts go to the FR fields for FR and to the NL fields for every other language.
     */
    public static VOS mapToVOS(final VirtualProductGroup dto, final Language language, final List<WADA> allWadas) {
        if (dto == null) {
            return null;
        }

        VOS vos = new VOS();
        vos.setVmpGroupId(dto.getCode(CodeType.VMP_GROUP_ID));

        if (language == Language.FR) {
            vos.setDescriptionFR(dto.getName());
            vos.setNoGenericPrescriptionReasonFr(dto.getNoGenericPrescriptionReason());
            vos.setNoSwitchReasonFr(dto.getNoSwitchReason());
        } else {
            vos.setDescriptionNL(dto.getName());
            vos.setNoGenericPrescriptionReasonNl(dto.getNoGenericPrescriptionReason());
            vos.setNoSwitchReasonNl(dto.getNoSwitchReason());
        }

        vos.setAdministrationDose(dto.getPosology() != null ? dto.getPosology().getAdministrationDose() : null);
        vos.setAdministrationUnit(mapToAdministrationUnit(dto.getPosology() != null ? dto.getPosology().getAdministrationUnit() : null, language));
        // Outdated and prescribable both derive from the deleted flag and are always opposites: a
        // deleted group is outdated and not prescribable.
        vos.setOutdated(dto.isDeleted());
        vos.setNarcotic(dto.getNarcotic());
        vos.setPrescribable(!dto.isDeleted());
        vos.setSam2(dto.getCode(CodeType.SAM2));
        vos.setSam2Version(dto.getVersion(CodeType.SAM2));
        vos.setStartDate(dto.getStartDate());
        vos.setEndDate(dto.getEndDate());
        vos.setNoGenericPrescriptionCode(dto.getNoGenericPrescriptionCode());
        vos.setNoSwitchCode(dto.getNoSwitchCode());
        vos.setWadas(mapToWadaSortedSet(dto.getCodes(), language, allWadas));
        return vos;
    }

    /**
     * Turns a price category into a one-letter code: CHEAP gives "G", NO_SUPPLEMENT gives "B" and
     * SUPPLEMENT gives "R". Unlike the other enum conversions, an unlisted category yields null
     * instead of throwing.
     */
    public static String mapToCheapCategoryInfo(final PriceCategory priceCategory) {
        if (priceCategory == null) {
            return null;
        }

        String cheapCategoryCode;
        switch (priceCategory) {
            case CHEAP:
                cheapCategoryCode = "G";
                break;
            case NO_SUPPLEMENT:
                cheapCategoryCode = "B";
                break;
            case SUPPLEMENT:
                cheapCategoryCode = "R";
                break;
            default:
                cheapCategoryCode = null;
                break;
        }
        return cheapCategoryCode;
    }

    /**
     * Copies the parallel circuit constant of the same name. Null gives null and an unlisted
     * constant throws IllegalStateException.
     */
    public static ParallelCircuit mapToParallelCircuit(final be.seldetor.emr.common.dto.medication.ParallelCircuit type) {
        if (type == null) {
            return null;
        }

        ParallelCircuit circuit;

        switch (type) {
            case NO_PIP:
                circuit = ParallelCircuit.NO_PIP;
                break;
            case PIP_IMPORT:
                circuit = ParallelCircuit.PIP_IMPORT;
                break;
            case PIP_DISTRIBUTION:
                circuit = ParallelCircuit.PIP_DISTRIBUTION;
                break;
            default:
                throw new IllegalStateException("Unknown parallel circuit type: [%s]".formatted(type));
        }

        return circuit;
    }

    /**
     * Returns the result wrapped in Optional, so that mapToIngredient can leave the substance
     * unset when the ingredient has none. Apart from the name, every code is copied per code
     * system and does not depend on the language.
     */
    public static Optional<be.seldetor.emr.common.lookup.Substance> mapToSubstance(final Substance dto, final Language language) {
        if (dto == null) {
            return Optional.empty();
        }

        var substance = new be.seldetor.emr.common.lookup.Substance();
        substance.setId(dto.getId());

        if (language == Language.FR) {
            substance.setDescriptionFR(dto.getName());
        } else {
            substance.setDescriptionNL(dto.getName());
        }

        substance.setCorilusATC(dto.getCode(CodeType.ATC));
        substance.setStofCV(dto.getCode(CodeType.STOF_CV));
        substance.setStofCV2(dto.getCode(CodeType.STOF_CV2));
        substance.setSam2(dto.getCode(CodeType.SAM2));
        substance.setSnomedCT(dto.getCode(CodeType.SNOMED_CT));
        substance.setCorilusSubstance(dto.getCode(CodeType.CORILUS_SUBSTANCE));
        substance.setCorilusAllergy(dto.getCode(CodeType.CORILUS_ALLERGY));
        substance.setOutdated(dto.isDeleted());

        return Optional.of(substance);
    }

    /**
     * The DTO is dereferenced without a check, so callers must pass a non-null version.
     */
    public static ExternalDBVersion mapToExternalDBVersion(final Version dto) {
        var externalDBVersion = new ExternalDBVersion();
        externalDBVersion.setExternalDBType(mapVersionType(dto.getType()));
        externalDBVersion.setVersion(dto.getVersion());
        externalDBVersion.setLastUpdate(dto.getLastUpdate());
        return externalDBVersion;
    }

    /**
     * Collapses the finer version types into three external database types. All four BCFI variants
     * become BCFI, and both SAM2 and SAM2ID become SAM2ID. Null maps to null and any other
     * constant throws IllegalStateException.
     */
    private static ExternalDBType mapVersionType(final VersionType type) {
        if (type != null) {
            ExternalDBType externalDbType;
            switch (type) {
                case BCFI:
                case BCFI_ATC:
                case BCFI_EMD:
                case BCFI_VOS:
                    externalDbType = ExternalDBType.BCFI;
                    break;
                case SAM:
                    externalDbType = ExternalDBType.SAM;
                    break;
                case SAM2:
                case SAM2ID:
                    externalDbType = ExternalDBType.SAM2ID;
                    break;
                default:
                    throw new IllegalStateException("Unknown external db type: [%s]".formatted(type));
            }
            return externalDbType;
        } else {
            return null;
        }
    }

    /**
     * Chapter and paragraph identifiers are copied as they are; only the name depends on the
     * language.
     */
    private static be.seldetor.emr.common.lookup.Paragraph mapToParagraph(final Paragraph dto, final Language language) {
        if (dto == null) {
            return null;
        }
        var paragraph = new be.seldetor.emr.common.lookup.Paragraph();
        paragraph.setChapter(dto.getChapter());
        paragraph.setParagraph(dto.getParagraph());
        if (language == Language.FR) {
            paragraph.setDescriptionFR(dto.getName());
        } else {
            paragraph.setDescriptionNL(dto.getName());
        }
        paragraph.setOutdated(dto.isDeleted());
        return paragraph;
    }

    private static AdministrationUnit mapToAdministrationUnit(final be.seldetor.emr.common.dto.medication.AdministrationUnit dto, final Language language) {
        if (dto == null) {
            return null;
        }

        var administrationUnit = new AdministrationUnit();
        // The single DTO name fills both the description and the patient description of the chosen
        // language.
        if (language == Language.FR) {
            administrationUnit.setDescriptionFR(dto.getName());
            administrationUnit.setPatientDescriptionFR(dto.getName());
        } else {
            administrationUnit.setDescriptionNL(dto.getName());
            administrationUnit.setPatientDescriptionNL(dto.getName());
        }
        administrationUnit.setOutdated(dto.isDeleted());
        administrationUnit.setId(dto.getId());
        administrationUnit.setKmehrCode(dto.getCode(CodeType.KMEHR_ADMINISTRATION_UNIT));
        return administrationUnit;
    }

    /**
     * The substance is set only when the DTO has one. Amount and unit come from the strength, and
     * both are null when it is missing.
     */
    private static be.seldetor.emr.common.lookup.Ingredient mapToIngredient(final long id, final Ingredient dto, final Language language) {
        if (dto == null) {
            return null;
        }
        var ingredient = new be.seldetor.emr.common.lookup.Ingredient();
        Optional<be.seldetor.emr.common.lookup.Substance> substance = mapToSubstance(dto.getSubstance(), language);
        substance.ifPresent(ingredient::setSubstance);
        ingredient.setQuantity(dto.getStrength() != null ? dto.getStrength().getAmount() : null);
        ingredient.setQuantityUnit(dto.getStrength() != null ? dto.getStrength().getUnit() : null);
        return ingredient;
    }

    /**
     * Returns a VMP holding the code of the first coding whose system is VMP, with its display
     * text as the description of the language. Returns null when the package has no such coding.
     * The code list itself must be non-null.
     */
    private static VMP mapToVMP(final be.seldetor.emr.common.dto.medication.ProductPackage dto, final Language language) {
        if (dto == null) {
            return null;
        }

        return dto.getCodes().stream()
                .filter(c -> c.getSystem() == CodeType.VMP)
                .map(coding -> {
                    var vmp = new VMP();
                    vmp.setVmpCode(coding.getCode());
                    if (language == Language.FR) {
                        vmp.setDescriptionFR(coding.getDisplay());
                    } else {
                        vmp.setDescriptionNL(coding.getDisplay());
                    }
                    return vmp;
                })
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns null, not an empty set, when the coding list is null or empty. A non-empty list
     * without any WADA coding gives an empty set instead.
     */
    private static SortedSet<be.seldetor.emr.common.lookup.WADA> mapToWadaSortedSet(final List<Coding> codes, final Language language, final List<WADA> allWadas) {
        if (CollectionUtils.isEmpty(codes)) {
            return null;
        }

        // The TreeSet orders entries by code and treats equal codes as duplicates. A second coding
        // whose code is already present is dropped, and the first one is kept.
        return codes.stream()
                .filter(c -> c.getSystem() == CodeType.WADA)
                .map(coding -> {
                    var wada = new be.seldetor.emr.common.lookup.WADA();
                    wada.setCode(coding.getCode());

                    // The description comes from the first entry of allWadas with the same WADA
                    // code and a non-null description; without a match it stays null. allWadas is
                    // scanned once per WADA coding.
                    String description = allWadas.stream().filter(w -> StringUtils.equals(w.getCode(CodeType.WADA), coding.getCode()))
                            .map(WADA::getDescription)
                            .filter(Objects::nonNull)
                            .findFirst()
                            .orElse(null);

                    if (language == Language.FR) {
                        wada.setNameFR(coding.getDisplay());
                        wada.setDescriptionFR(description);
                    } else {
                        wada.setNameNL(coding.getDisplay());
                        wada.setDescriptionNL(description);
                    }
                    return wada;
                })
                .collect(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(be.seldetor.emr.common.lookup.WADA::getCode))));
    }

    /**
     * Copies the three dates unchanged and puts reason, additional information and impact into the
     * FR or NL fields. Null gives null.
     */
    private static SupplyProblem mapToSupplyProblem(final be.seldetor.emr.common.dto.medication.SupplyProblem dto, final Language language) {
        if (dto == null) {
            return null;
        }

        var supplyProblem = new SupplyProblem();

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
     * Copies the OTC status constant with the same letter. Null maps to null and an unlisted
     * constant throws IllegalStateException.
     */
    private static OtcCommercialStatus mapToOtcCommercialStatus(final be.seldetor.emr.common.dto.medication.OtcCommercialStatus status) {
        if (status == null) {
            return null;
        }

        OtcCommercialStatus otcStatus;
        switch (status) {
            case M:
                otcStatus = OtcCommercialStatus.M;
                break;
            case I:
                otcStatus = OtcCommercialStatus.I;
                break;
            case O:
                otcStatus = OtcCommercialStatus.O;
                break;
            case S:
                otcStatus = OtcCommercialStatus.S;
                break;
            case U:
                otcStatus = OtcCommercialStatus.U;
                break;
            default:
                throw new IllegalStateException("Unknown otc commercialstatus type: [%s]".formatted(status));
        }
        return otcStatus;
    }
}
