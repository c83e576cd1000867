/*
 * Resolves consent strings against coded lookup lists and picks the coded sub-types that fit a
 * consent. A string matches an entity by code first, then by Dutch description, then by French
 * description, ignoring case each time. getMatchingCodedConsentSubTypes resolves both the consent
 * code and its text this way. It then keeps the sub-types linked to either result whose type
 * agrees with the agreed or denied value, and sorts them by code.
 */
package be.seldetor.emr.common.utils;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ConsentUtils {

  public static final String CONSENT_CODE_RESUSCITATION = "resuscitation";
  public static final String CONSENT_CODE_HOSPITALISATION = "hospitalisation";

  private ConsentUtils() {
  }

  public static Optional<CodedConsent> getCodedConsent(final String codedConsent,
      final List<CodedConsent> codedConsents) {
    return getMatchingDescriptionLookupEntity(codedConsent, codedConsents);
  }

  public static Optional<CodedConsentSubType> getCodedConsentSubType(
      final String codedConsentSubType,
      final List<CodedConsentSubType> codedConsentSubTypes) {
    return getMatchingDescriptionLookupEntity(codedConsentSubType, codedConsentSubTypes);
  }

  public static List<CodedConsentSubType> getMatchingCodedConsentSubTypes(
      final List<CodedConsentSubType> codedConsentSubTypes,
      final List<CodedConsent> codedConsents, final ConsentValueType consentValueType,
      final String consentCode, final String consentText) {
    if (CollectionUtils.isEmpty(codedConsentSubTypes)) {
      return Collections.emptyList();
    }

    // Either resolution may fail and leave null; a sub-type can then match only through the other
    // one, since equals against null is false. The ids are compared, as the sub-types and the
    // consents may come from different loads of the lookups, each with objects of its own.
    Long codeCodedConsentId = getCodedConsent(consentCode, codedConsents)
        .map(CodedConsent::getId).orElse(null);
    Long textCodedConsentId = getCodedConsent(consentText, codedConsents)
        .map(CodedConsent::getId).orElse(null);

    return codedConsentSubTypes.stream()
        .filter(subType -> subType.getCodedConsent() != null && (subType.getCodedConsent().getId()
            .equals(codeCodedConsentId) || subType.getCodedConsent().getId()
            .equals(textCodedConsentId)))
        .filter(subType -> matches(consentValueType, subType))
        .sorted(Comparator.comparing(DescriptionLookupEntity::getCode,
            StringUtils::compareIgnoreCase))
        .collect(Collectors.toList());
  }

  private static <T extends DescriptionLookupEntity> Optional<T> getMatchingDescriptionLookupEntity(
      final String string, final List<T> entities) {
    // Blank input or an empty list yields empty without scanning.
    if (StringUtils.isBlank(string) || CollectionUtils.isEmpty(entities)) {
      return Optional.empty();
    }

    return entities.stream()
        .filter(entity -> StringUtils
            .equalsIgnoreCase(string, entity.getCode()))
        .findFirst()
        .or(() -> entities.stream()
            .filter(entity -> StringUtils
                .equalsIgnoreCase(string, entity.getDescriptionNL()))
            .findFirst())
        .or(() -> entities.stream()
            .filter(entity -> StringUtils
                .equalsIgnoreCase(string, entity.getDescriptionFR()))
            .findFirst());
  }

  private static boolean matches(final ConsentValueType consentValueType,
      final CodedConsentSubType codedConsentSubType) {
    // && binds tighter than ||, so AGREED pairs only with type "consent" and DENIED only with
    // "refusal"; any other value, including null, never matches.
    return consentValueType == ConsentValueType.AGREED
        && StringUtils.equalsIgnoreCase("consent", codedConsentSubType.getConsentType())
        || consentValueType == ConsentValueType.DENIED
        && StringUtils.equalsIgnoreCase("refusal", codedConsentSubType.getConsentType());
  }
}
