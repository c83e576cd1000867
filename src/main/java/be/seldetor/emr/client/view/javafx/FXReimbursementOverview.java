/*
 * Shows a patient's reimbursement data (insurability and GMR) as a stack pane that holds a lazily
 * built details pane with a loading mask over it. Callers push data and visibility flags through
 * the setters, and each one hands its value to the details pane. Button clicks and details-pane
 * callbacks travel the other way, to every registered ReimbursementOverviewListener. attach builds
 * the node tree once, ties the create-insurability button's visibility to the online state and
 * registers the view. detach undoes the registration and the binding.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ReimbursementOverview;
import be.seldetor.emr.client.view.ReimbursementOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.ReimbursementOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.StringUtils;

/**
 * There is one shared instance, so attach and detach can run many times on the same object. For
 * that reason init and the lazy getters build their nodes only once.
 */
@Singleton
public class FXReimbursementOverview extends StackPane implements ReimbursementOverview, ReimbursementOverviewDetailsPaneListener {

  /**
   * As a set, it ignores a listener that is added twice. Insertion order is kept, so listeners are
   * notified in the order they were added.
   */
  private final Collection<ReimbursementOverviewListener> listeners = new LinkedHashSet<>();

  private final ViewManager viewManager;

  private final Context context;

  private final AccessManager accessManager;

  /**
   * Holds the language used to render contact information. It stays null until setRecordLanguage
   * is called.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

  private LoadingMask loadingMask;

  private FXReimbursementOverviewDetailsPane reimbursementOverviewDetailsPane;

  @Inject
  public FXReimbursementOverview(
      final ViewManager viewManager,
      final Context context,
      final AccessManager accessManager) {
    this.viewManager = viewManager;
    this.context = context;
    this.accessManager = accessManager;
    // The alignment applies to the stacked children (the centre box and the loading mask) when
    // they are smaller than this pane.
    setAlignment(Pos.TOP_RIGHT);
  }

  @Override
  public void attach() {
    // The pane must be in the scene tree before the view manager shows this view. init adds
    // children only when none exist yet.
    init();
    // While this binding is active, the button's visibility follows the online flag and cannot be
    // set directly.
    getReimbursementOverviewDetailsPane().getCreateInsurabilityButton().visibleProperty().bind(context.onlineProperty());
    viewManager.attach(this, ViewLocation.REIMBURSEMENT_OVERVIEW);
  }

  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.REIMBURSEMENT_OVERVIEW);
    // After unbinding, the button keeps whatever visibility it had last.
    getReimbursementOverviewDetailsPane().getCreateInsurabilityButton().visibleProperty().unbind();
  }

  @Override
  public void showLoadingMask() {
    getLoadingMask().showMask();
  }

  @Override
  public void attachChild(
      final Object subView,
      final ViewLocation location) {
    // This view has no child slots, so every call throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void disable() {
    // The mask is shown and the whole pane is disabled, which blocks input until done is called.
    // showLoadingMask only shows the mask and leaves input enabled.
    getLoadingMask().showMask();
    setDisable(true);
  }

  @Override
  public void done() {
    setDisable(false);
    // The pane is re-enabled first, then the mask is hidden, which reverses disable.
    getLoadingMask().hideMask();
  }

  @Override
  public void addListener(final ReimbursementOverviewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final ReimbursementOverviewListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse) {
    getReimbursementOverviewDetailsPane().setInsurabilityResponse(insurabilityResponse);
  }

  @Override
  public void setInsurabilityUpdateIndicatorVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().setInsurabilityUpdateIndicatorVisible(visible);
  }

  @Override
  public void setGMRUpdateIndicatorVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().setGMRUpdateIndicatorVisible(visible);
  }

  @Override
  public void setGMR(
      final FXGMRResponse gmrResponse,
      final boolean isNotify) {
    getReimbursementOverviewDetailsPane().setGMR(gmrResponse, isNotify);
  }

  @Override
  public void showGMRSuccessfulCreationMessage(final Boolean payment) {
    getReimbursementOverviewDetailsPane().showGMRSuccessfulCreationMessage(payment);
  }

  @Override
  public void setLabelPrinterConfigured(final boolean configured) {
    getReimbursementOverviewDetailsPane().setLabelPrinterConfigured(configured);
  }

  @Override
  public void setGMRError(final String message) {
    getReimbursementOverviewDetailsPane().setGMRError(message);
  }

  @Override
  public void setPatientSyncGMD(final FXPatientSync patientSync) {
    getReimbursementOverviewDetailsPane().setPatientSyncGMD(patientSync);
  }

  @Override
  public void setPatientSyncInsurability(final FXPatientSync patientSync) {
    getReimbursementOverviewDetailsPane().setPatientSyncInsurability(patientSync);
  }

  @Override
  public void setProlongGMRVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().getProlongGMRButton().setVisible(visible);
  }

  @Override
  public void setExtraGMRInformationVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().getExtraInformationTextFlow().setVisible(visible);
  }

  @Override
  public void setCreateGMRVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().getCreateGMRButton().setVisible(visible);
  }

  @Override
  public void setStopGMRVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().getStopGMRButton().setVisible(visible);
  }

  @Override
  public void setGMRPaymentVisible(final boolean visible) {
    getReimbursementOverviewDetailsPane().getPaymentPane().setVisible(visible);
  }

  @Override
  public void setExtraInformationTextFlow(
      final FXContactPerson gmd,
      final FXUser currentUser) {
    getReimbursementOverviewDetailsPane().setExtraInformationLabel(gmd, currentUser);
  }

  @Override
  public void onDownloadWMHClicked() {
    // The details pane calls this because this view registers itself with it at creation time. The
    // call is passed on to every listener.
    listeners.forEach(l -> l.onDownloadWMHClicked());
  }

  @Override
  public void onChangeINSS(final String inss) {
    // The INSS value from the details pane is passed unchanged to each listener.
    listeners.forEach(l -> l.onChangeINSS(inss));
  }

  @Override
  public void setInsuranceContactInformation(final VISupport viSupport) {
    //Render the contact information in one textflow.
    TextFlow contactInformationBox = new TextFlow();
    // When viSupport is null, an empty TextFlow is still passed on at the end.
    if (viSupport != null) {
      Language recordLanguage = getRecordLanguage();
      // For CM, the utility supplies ready-made text nodes. Their click handler sends each
      // listener the contact URL message in the record language that was captured when the box was
      // built.
      if (FXReimbursementOverviewDetailsPaneUtility.isCM(viSupport)) {
        contactInformationBox.getChildren().addAll(FXReimbursementOverviewDetailsPaneUtility.buildCMContactInfoText(event -> {
          listeners.forEach(l -> l.onHyperlinkClicked(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.contact.url", recordLanguage)));
        }, recordLanguage));
      } else {
        contactInformationBox
            .getChildren()
            .add(buildText(FXReimbursementOverviewDetailsPaneUtility.getContactInformation(viSupport, recordLanguage, context.isPhysioTenant())));
      }
      String email = FXReimbursementOverviewDetailsPaneUtility.getEmailInformation(viSupport, recordLanguage, context.isPhysioTenant());
      if (StringUtils.isNotBlank(email)) {
        String[] split = StringUtils.split(email, ", ");
        for (String s : split) {
          contactInformationBox.getChildren().addAll(buildText("\n"), buildEmailLink(s));
        }
      }
    }
    getReimbursementOverviewDetailsPane().showErrorContactInformation(contactInformationBox);
  }

  @Override
  public void setMyCareNetGMR(final FXGMRResponse gmr) {
    getReimbursementOverviewDetailsPane().setMCNGMR(gmr);
  }

  /**
   * Returns null until a language has been set.
   */
  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    // The language is kept here for building contact information and also passed to the details
    // pane for its own text.
    this.recordLanguageProperty.set(recordLanguage);
    getReimbursementOverviewDetailsPane().setRecordLanguage(recordLanguage);
  }

  /**
   * Created on first use. Every later call returns the same mask, so showMask and hideMask always
   * act on the node that init placed in the tree.
   */
  protected LoadingMask getLoadingMask() {
    if (loadingMask == null) {
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  private void init() {
    // Nodes are built only when the pane is still empty, so calling attach again adds no
    // duplicates. The mask is added after the centre box, which puts it on top.
    if (this.getChildren().isEmpty()) {
      VBox centerBox = new VBox();
      centerBox.getChildren().addAll(getReimbursementOverviewDetailsPane());
      this.getChildren().addAll(centerBox, getLoadingMask());
    }
  }

  /**
   * Setters can call this before attach, which builds the pane early. init places it in the tree
   * later.
   */
  private FXReimbursementOverviewDetailsPane getReimbursementOverviewDetailsPane() {
    if (reimbursementOverviewDetailsPane == null) {
      FXReimbursementOverviewDetailsPane reimbursementOverviewDetailsPane = new FXReimbursementOverviewDetailsPane(accessManager, context);

      AccessAttributes createInsurabilityAccessAttribute = createAccessAttributes(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA, CRUDType.CREATE);
      AccessAttributes createGMRAccessAttribute = createAccessAttributes(ModuleDomainEnum.MEDICAL_GMR, CRUDType.CREATE);

      // Only users with the create-GMR right get click handlers. Without that right, the create
      // and take-over buttons do nothing even if they are visible. Take-over is controlled by the
      // same create-GMR right.
      if (accessManager.hasAccess(createGMRAccessAttribute)) {
        reimbursementOverviewDetailsPane.getCreateGMRButton().setOnAction(event -> listeners.forEach(l -> l.onCreateGMR()));
        reimbursementOverviewDetailsPane.getTakeOverButton().setOnAction(event -> listeners.forEach(l -> l.onTakeOverGmr()));
      }
      // Edit, prolong, stop and print are wired for every user, with no access check here.
      reimbursementOverviewDetailsPane.getEditGMRButton().setOnAction(event -> listeners.forEach(l -> l.onEditGMR()));

      // The view manager also receives both GMR buttons with the HIDE action for the create-GMR
      // attributes.
      viewManager.applyAccessAttributes(reimbursementOverviewDetailsPane.getCreateGMRButton(), createGMRAccessAttribute, ViewAccessAction.HIDE);
      viewManager.applyAccessAttributes(reimbursementOverviewDetailsPane.getTakeOverButton(), createGMRAccessAttribute, ViewAccessAction.HIDE);

      reimbursementOverviewDetailsPane.getProlongGMRButton().setOnAction(event -> listeners.forEach(l -> l.onProlongGMR()));
      reimbursementOverviewDetailsPane.getStopGMRButton().setOnAction(event -> listeners.forEach(l -> l.onStopGMR()));

      // The create-insurability handler is attached only when the user has the create right for
      // administrative insurance data.
      if (accessManager.hasAccess(createInsurabilityAccessAttribute)) {
        reimbursementOverviewDetailsPane.getCreateInsurabilityButton().setOnAction(event -> listeners.forEach(l -> l.onCreateHealthInsurance()));
      }

      viewManager.applyAccessAttributes(reimbursementOverviewDetailsPane.getCreateInsurabilityButton(), createInsurabilityAccessAttribute, ViewAccessAction.HIDE);

      reimbursementOverviewDetailsPane.getPrintInsurabilityButton().setOnAction(event -> listeners.forEach(l -> l.onPrintInsurability()));
      // Lets the details pane grow to fill the vertical space of the VBox it sits in.
      VBox.setVgrow(reimbursementOverviewDetailsPane, Priority.ALWAYS);
      // Routes the details pane's callbacks, such as download and INSS change, back into this view
      // so they reach the listeners.
      reimbursementOverviewDetailsPane.addListener(this);
      // The field is assigned only after all wiring is done, so later calls always get a fully
      // set-up pane.
      this.reimbursementOverviewDetailsPane = reimbursementOverviewDetailsPane;

    }
    return reimbursementOverviewDetailsPane;
  }

  private AccessAttributes createAccessAttributes(
      final ModuleDomainEnum moduleDomainEnum,
      final CRUDType... crudTypes) {
    // Builds attributes for one module domain and any number of CRUD types.
    return new AccessAttributesBuilder().moduleDomain(moduleDomainEnum).crudTypes(crudTypes).build();
  }

  private Text buildText(final String textKey) {
    Text txt = new Text(textKey);
    // Adds the "text" style class so the text nodes match the rest of the contact box.
    txt.getStyleClass().add("text");
    return txt;
  }

  private Text buildEmailLink(final String email) {
    Text emailLink = new Text(email);
    emailLink.getStyleClass().addAll("hyperlink", "hyperlink-text");
    // Each link captures its own address, so a click reports exactly the email that link shows.
    emailLink.setOnMouseClicked(event -> listeners.forEach(l -> l.onEmailClicked(email)));
    return emailLink;
  }
}
