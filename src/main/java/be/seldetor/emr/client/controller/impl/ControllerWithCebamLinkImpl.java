/*
 * Handles a click on a CEBAM evidence link for a coded item. It builds a language-specific query
 * URL from the item's ICPC-2 and ICD-10 codes, records an audit entry and a tracking event, then
 * asks the STS service for an artifact URL and opens that URL through the host services. The audit
 * write and the URL generation run as two independent asynchronous tasks, so the link can open
 * before or after the audit entry is stored. Subclasses supply the patient through getPatient,
 * which is read when the click happens, and inherit listener handling from
 * ControllerWithListenersImpl.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCebamLinkAuditEntry;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.ctc.wstx.shaded.msv_core.util.Uri;
import com.google.gson.JsonObject;
import com.google.inject.Injector;

import java.util.Date;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation for {@link ControllerWithCebamLinkImpl}.
 *
 * @param <T>
 *            defines the type of Listener.
 *
 */
public abstract class ControllerWithCebamLinkImpl<T> extends ControllerWithListenersImpl<T>
    implements CEBAMLinkClickListener {
  /** The host services. */
  protected final HostServicesDelegate hostServicesDelegate;

  /** The fetch id from local id visitor. */
  protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

  /**
   * Instantiates a new {@link ControllerWithCebamLinkImpl}.
   *
   * @param injector
   *            the injector.
   * @param context
   *            the context.
   * @param dialogs
   *            the dialogs.
   * @param view
   *            the view.
   * @param hostServicesDelegate
   *            the host services.
   */
  public ControllerWithCebamLinkImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
      final View view, final HostServicesDelegate hostServicesDelegate) {
    super(injector, context, dialogs, view);
    this.hostServicesDelegate = hostServicesDelegate;
    // Built here from the same injector the controller uses, not injected separately; subclasses
    // reach it through the protected field.
    fetchIdFromLocalIdVisitor = new FetchIdFromLocalIdVisitor(injector);
  }

  @Override
  public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language,
      final ModuleDomainEnum moduleDomain) {
    // The URL is computed once and reused both in the audit entry and as input to the artifact URL
    // request, so the logged URL matches the one requested.
    String url = buildCebamUrl(codedItem, language);

    FXCebamLinkAuditEntry cebamLinkAuditEntry = new FXCebamLinkAuditEntry();
    cebamLinkAuditEntry.setIcpc2code(codedItem.getIcpc2Code());
    cebamLinkAuditEntry.setIcd10code(codedItem.getIcd10Code());
    cebamLinkAuditEntry.setCebamUrl(url);
    cebamLinkAuditEntry.setDomain(moduleDomain);
    // The patient is captured now, before any asynchronous task runs, so the entry records the
    // patient current at click time.
    cebamLinkAuditEntry.setPatient(getPatient());
    cebamLinkAuditEntry.setActionDate(new Date());

    // Audit failures are only logged at WARNING and the success consumer ignores the result, so a
    // failed audit never stops the link from being opened below.
    doAsync(() -> {
      injector.getInstance(AuditLogService.class).logCEBAMLinkClicked(cebamLinkAuditEntry);
      return null;
    }, nothing -> {
      // Empty consumer
    }, throwable -> logException(throwable, Level.WARNING), false);

    injector.getInstance(MatomoTrackingService.class).trackCebamOpened();

    // The host opens the artifact URL returned by the STS service, not the raw CEBAM URL.
    doAsync(() -> injector.getInstance(STSService.class).generateArtifactURL(url),
        generatedArtifactURL -> hostServicesDelegate.showDocument(generatedArtifactURL));
  }

  /**
   * Supplies the patient recorded with each CEBAM audit entry.
   */
  protected abstract FXPatient getPatient();

  /**
   * Builds the url to access CEBAM.
   *
   * @param codedItem
   *            the {@link FXCodedItem}
   * @param language
   *            the language
   * @return the url
   */
  private String buildCebamUrl(final FXCodedItem codedItem, final Language language) {
    // Only the first three characters of each code are sent; null codes or codes shorter than
    // three characters are left out, since StringUtils.length returns 0 for null. Example: ICPC-2
    // "K86.1" and ICD-10 "I10.9" for a general practitioner give
    // {"icpc2":"K86","icd10":"I10","disc":"gp"}; with no usable code the query is {}.
    JsonObject jsonQuery = new JsonObject();
    if (StringUtils.length(codedItem.getIcpc2Code()) >= 3) { // NOSONAR
      jsonQuery.addProperty("icpc2", StringUtils.substring(codedItem.getIcpc2Code(), 0, 3));
    }
    if (StringUtils.length(codedItem.getIcd10Code()) >= 3) { // NOSONAR
      jsonQuery.addProperty("icd10", StringUtils.substring(codedItem.getIcd10Code(), 0, 3));
      // The gp discipline is added only alongside an ICD-10 code, never for an ICPC-2 code alone.
      if (FXUserUtility.isGeneralPractitioner(context.getUser())) {
        jsonQuery.addProperty("disc", "gp");
      }
    }
    // base url is selected depending on the given language
    String url;
    if (language == Language.FR) {
      url = Configuration.getProperty("cebam.evidence.url.fr") + jsonQuery;
    } else {
      url = Configuration.getProperty("cebam.evidence.url.nl") + jsonQuery;
    }
    // The JSON is appended to the base URL unencoded, so characters not allowed in a URI are
    // escaped on the whole string here.
    return Uri.escapeDisallowedChars(url);
  }
}
