/*
 * Fills one ConsentOverviewData from a visited consent with a status image path, an author code, a
 * title and a formatted date. Every visit writes into the same object given at construction, so
 * each consent needs its own data object or the last visit wins.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

public class ConsentOverviewDataVisitor extends Visitor<IAbstractEntity> {

  private final ConsentOverviewData consentData;

  public ConsentOverviewDataVisitor(final ConsentOverviewData consentData) {
    this.consentData = consentData;
  }

  @Override
  public IAbstractEntity visitConsent(final IConsent consent) {
    // Image and author are set only for FXConsent instances; other IConsent types leave those
    // fields as they were, while title and date are always written.
    if (consent instanceof final FXConsent castedConsent) {
      consentData.setConsentType(buildConsentImagePath(castedConsent.getValue()));
      consentData.setAuthor(buildAuthor(castedConsent.getAuthor()));
    }
    consentData.setTitle(getTitle(consent));
    consentData.setDate(DateTimeUtils.getFormattedDate(consent.getActionDate(), consent.getActionDateMask()));
    return consent;
  }

  /**
   * Joins content and a non-blank specification with " - ", so "A" and "B" give "A - B"; a null or
   * whitespace-only specification returns the content alone.
   */
  private String getTitle(final IConsent consent) {
    if (consent.getSpecification() != null && !consent.getSpecification().trim().isEmpty()) {
      return consent.getContent() + " - " + consent.getSpecification();
    } else {
      return consent.getContent();
    }
  }

  /**
   * EXTERNAL gives "EXT", USER gives the author's triagram, any other type gives ""; the author
   * must be non-null.
   */
  private String buildAuthor(final IUser author) {
    final String s;
    switch (author.getType()) {
      case EXTERNAL -> s = "EXT";
      case USER -> s = author.getTriagram();
      default -> s = "";
    }
    return s;
  }

  /**
   * Null or any value other than AGREED or DENIED leaves the path as "".
   */
  private String buildConsentImagePath(final ConsentValueType value) {
    String path = "";
    if (value != null) {
      switch (value) {
        case AGREED -> path = FXTools.getResource("/images/darkgreendot.fw.png");
        case DENIED -> path = FXTools.getResource("/images/reddot.fw.png");
      }
    }
    return path;
  }

}
