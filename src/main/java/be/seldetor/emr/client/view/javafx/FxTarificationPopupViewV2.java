/*
 * Hosts a browser view that shows the physio payments page for one patient, and relays the page's
 * close, print and preview events to registered listeners. attach creates a fresh browser view and
 * subscribes this popup to the protocol handler. detach unsubscribes, closes the view and nulls
 * it, so getWebView is non-null only between attach and detach. setPatient must come before
 * loadWebPage, which reads the patient's person and id.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.jxbrowser.tarification.TarificationProtocolHandler;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TarificationPopupV2ViewListener;
import be.seldetor.emr.client.view.TarificationPopupViewV2;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.stage.Stage;

@Singleton
public class FxTarificationPopupViewV2 extends FXPopupStageView implements TarificationPopupViewV2 {

  private final Context                                context;
  private final BrowserEngine                          browserEngine;
  private final TarificationProtocolHandler            protocolHandler;
  /**
   * The LinkedHashSet notifies listeners in registration order and ignores a second add of the
   * same listener.
   */
  private final Collection<TarificationPopupV2ViewListener> listeners = new LinkedHashSet<>();

  private FxTarificationBrowserViewV2                  webView;

  private FXPatient                                    patient;

  @Inject
  protected FxTarificationPopupViewV2(
    @Root final Stage root,
    final Context context,
    final BrowserEngine browserEngine,
    final TarificationProtocolHandler protocolHandler
  ) {
    super(root, 120d, 80d, LengthUnit.EM);
    this.protocolHandler = protocolHandler;
    this.context = context;
    this.browserEngine = browserEngine;

    // Drops the default dialog style classes and clears the top region of the body.
    body.getStyleClass().removeAll("dialog-body", "popupStage");
    body.setTop(null);
  }

  @Override
  public void attach() {
    this.webView = new FxTarificationBrowserViewV2(browserEngine, context);
    super.attach();
    protocolHandler.addListener(this);
  }

  @Override
  public void detach() {
    protocolHandler.removeListener(this);
    super.detach();
    // The view is closed only after super.detach; after this, any call reaching getWebView gets
    // null.
    this.webView.close();
    this.webView = null;
    // Clearing the contents lets init install the new browser view created by the next attach.
    setContents(null);
  }

  @Override
  public void disable() {
    setDisable(true);
    showLoadingPage();
  }

  @Override
  public void done() {
    setDisable(false);
  }

  @Override
  public void loadWebPage() {
    final FXPerson person = this.patient.getPerson();
    // "%%20" formats to a literal "%20", an encoded space, so last "Doe" and first "Jane" give
    // "Doe%20Jane"; each name is percent-encoded for the query string.
    final var patientName = "%s%%20%s".formatted(encodeQueryValue(person.getLastName()), encodeQueryValue(person.getFirstName()));
    final var path = "payments/physio?externalPatientId=%s&patientName=%s"
      .formatted(this.patient.getId(), patientName);
    getWebView().load(path);
  }

  @Override
  public void showLoadingPage() {
    getWebView().showTarificationLoading(context.getUserLanguage());
  }

  @Override
  public void closePopup() {
    // This sends the same notification as onPopupClose, whether closing is triggered from the view
    // or from the page.
    listeners.forEach(l -> l.onPopupClose());
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    addLanguageHeader();
  }

  @Override
  public void onPopupClose() {
    listeners.forEach(l -> l.onPopupClose());
  }

  @Override
  public void onPrintDocument(final String fileUrl, final String documentType) {
    listeners.forEach(l -> l.onPrintDocument(fileUrl, documentType));
  }

  @Override
  public void onPreviewDocument(final String fileUrl, final String documentType) {
    listeners.forEach(l -> l.onPreviewDocument(fileUrl, documentType));
  }

  @Override
  public void addListener(final TarificationPopupV2ViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final TarificationPopupV2ViewListener listener) {
    listeners.remove(listener);
  }

  @Override
  protected void init() {
    // Sets the contents only when none are present, so repeated init calls keep the current view.
    if (getContents() == null) {
      setContents(getWebView());
    }
  }

  private void addLanguageHeader() {
    // The patient's record language takes precedence over the user's language; either is passed as
    // a tag such as "nl-BE".
    browserEngine.addLanguage(this.patient.getRecordLanguage() != null ?
      this.patient.getRecordLanguage().getLocale().toLanguageTag() : this.context.getUserLanguage().getLocale().toLanguageTag());
  }

  private FxTarificationBrowserViewV2 getWebView() {
    return webView;
  }

  private static String encodeQueryValue(final String value) {
    return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8).replace("+", "%20");
  }

}
