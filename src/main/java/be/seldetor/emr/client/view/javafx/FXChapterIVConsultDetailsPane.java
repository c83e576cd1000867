/*
 * Shows one chapter IV consult response as a read-only detail panel. At the top is a title bar
 * with the consult type and a confidentiality icon. Below it is a scrollable three-column grid of
 * localized captions, separators and value labels. The constructor builds the layout once, and
 * setModel then binds each value label's text to the consult's properties, so the panel follows
 * later changes to the model without being rebuilt. Switching models first unbinds the previous
 * consult's bindings. The record language, set through setRecordLanguage, feeds the caption
 * translations, the confidentiality icon update and the status text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.shape.Circle;

/**
 * Details pane for JavaFX chapter IV consults
 */
public class FXChapterIVConsultDetailsPane extends BorderPane {

  /**
   * Field initializers run before the constructor body, so these value labels already exist when
   * the grid rows are added below.
   */
  protected final Label paragraph = buildLabel();
  protected final Label startDate = buildLabel();
  protected final Label endDate = buildLabel();
  protected final Label careProviderReference = buildLabel();
  protected final Label reimbursement = buildLabel();
  protected final Label agreedUnitNumber = buildLabel();
  protected final Label agreedStrength = buildLabel();
  protected final Label restUnitNumber = buildLabel();
  protected final Label restStrength = buildLabel();
  protected final Label statusLabel = buildLabel();
  protected final Label linkLabel = buildLabel();
  /**
   * These plain labels only carry a graphic; the status and link bindings put a circle into them
   * or clear it.
   */
  protected final Label linkStatusIconlabel = new Label();
  protected final Label statusIconlabel = new Label();
  
  /**
   * Stays null until setRecordLanguage is called; the caption labels receive this property object
   * itself, not its current value.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
  private final Tooltip titleTooltip = new Tooltip();
  private final Label titleLabel;
  private final Label confidentiality;
  /**
   * Each circle is a single node reused on every recompute, and only its style class is changed by
   * updateStatusStyleClass, so the same icon node stays in the scene.
   */
  private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
  private final Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);

  /**
   * Kept so setModel can detect a repeated call with the same instance and know which bindings to
   * drop.
   */
  private FXChapterIVConsultResponse model;
  /**
   * Created lazily by getLinkBox and getStatusBox, and cached so the node placed in the grid is
   * the one reused.
   */
  private HBox linkBox;
  private HBox statusBox;


  public FXChapterIVConsultDetailsPane() {
    titleLabel = new Label();
    titleLabel.getStyleClass().add("module-title");
    titleLabel.setTooltip(titleTooltip);
    titleLabel.setMaxHeight(36);

    confidentiality = new Label();
    confidentiality.setTooltip(new Tooltip());

    // setup the ui
    getStyleClass().add("overview-details-contentspane");
    // BorderPane's constructor order is center, top, right, bottom, left, so the title fills the
    // center and the confidentiality label sits on the right.
    setTop(new BorderPane(titleLabel, null, confidentiality, null, null));
    BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

    GridPane propertyPane = new GridPane();
    propertyPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    propertyPane.getStyleClass().add("overview-details-gridpane");
    // The widths 35, 5 and 60 percent add up to the full row: captions right-aligned, separator
    // centered, values left-aligned.
    propertyPane.getColumnConstraints().addAll(buildColumnConstraints(35D, HPos.RIGHT), buildColumnConstraints(5D, HPos.CENTER), buildColumnConstraints(60D, HPos.LEFT));

    // The first argument fixes the row's position, so inserting a row means renumbering every row
    // after it.
    propertyPane.addRow(0, buildOverviewPaneLabel("administrative.chapterIV.consult.results.paragraph"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), paragraph);
    propertyPane.addRow(1, buildOverviewPaneLabel("administrative.chapterIV.consult.results.startdate"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), startDate);
    propertyPane.addRow(2, buildOverviewPaneLabel("administrative.chapterIV.consult.results.enddate"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), endDate);
    propertyPane.addRow(3, buildOverviewPaneLabel("administrative.chapterIV.consult.results.referencenr"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), careProviderReference);
    propertyPane.addRow(4, buildOverviewPaneLabel("administrative.chapterIV.consult.results.details.info.reimbursement"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), reimbursement);
    propertyPane.addRow(5, buildOverviewPaneLabel("administrative.chapterIV.consult.results.details.info.agreedunitnumber"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), agreedUnitNumber);
    propertyPane.addRow(6, buildOverviewPaneLabel("administrative.chapterIV.consult.results.details.info.agreedstrength"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), agreedStrength);
    propertyPane.addRow(7, buildOverviewPaneLabel("administrative.chapterIV.consult.results.details.info.restunitnumber"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), restUnitNumber);
    propertyPane.addRow(8, buildOverviewPaneLabel("administrative.chapterIV.consult.results.details.info.reststrength"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), restStrength);
    // The status and link rows hold an HBox, not a bare label, so an icon can appear to the left
    // of the text.
    propertyPane.addRow(9, buildOverviewPaneLabel("contact.overview.details.status"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), getStatusBox());
    propertyPane.addRow(10, buildOverviewPaneLabel("periods.new.disability.link"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), getLinkBox());
    
    ScrollPane scrollPane = new ScrollPane(propertyPane);
    // Fitting to width makes the percentage columns follow the viewport width instead of the
    // grid's preferred width.
    scrollPane.setFitToWidth(true);
    scrollPane.getStyleClass().add("scroll-pane-transparentbg");

    setCenter(scrollPane);
  }


  public void setModel(final FXChapterIVConsultResponse consult) {
    // Returns early for the same instance, including null when no model is set, so identical
    // bindings are not torn down and rebuilt.
    if (model == consult) {
      return;
    }

    // Unbinding detaches the labels from the old consult, so its later changes no longer reach
    // this pane. It runs only when there was a previous model.
    if (model != null) {
      titleLabel.textProperty().unbind();
      titleTooltip.textProperty().unbind();
      paragraph.textProperty().unbind();
      startDate.textProperty().unbind();
      endDate.textProperty().unbind();
      careProviderReference.textProperty().unbind();
      reimbursement.textProperty().unbind();
      agreedUnitNumber.textProperty().unbind();
      agreedStrength.textProperty().unbind();
      restUnitNumber.textProperty().unbind();
      restStrength.textProperty().unbind();
      statusLabel.textProperty().unbind();
      linkLabel.textProperty().unbind();
    }

    model = consult;

    if (consult != null) {
      // Done once, not bound: a later change to the consult's confidentiality or to the record
      // language is not shown until another model is set.
      FXApplicationUtility.updateConfidentialityIcon(confidentiality, consult.getConfidentiality(), getRecordLanguage());

      // Each anonymous StringBinding registers its dependencies in the initializer block through
      // SyncProperties.sync. computeValue runs again only after one of them invalidates.
      titleLabel.textProperty().bind(new StringBinding() {
        {
          bind(SyncProperties.sync(consult.typeProperty()));
        }

        @Override
        protected String computeValue() {
          return consult.getType().name();
        }
      });
      // The tooltip mirrors the title text, so it never needs its own binding to the consult.
      titleTooltip.textProperty().bind(titleLabel.textProperty());

      paragraph.textProperty().bind(new StringBinding() {
        {
          bind(SyncProperties.sync(consult.paragraphTextProperty()), SyncProperties.sync(consult.paragraphCodeProperty()));
        }

        @Override
        protected String computeValue() {
          // Joins the two parts with a space, e.g. text "Insulin" and code "1234" give "Insulin
          // 1234"; either property changing recomputes it.
          return consult.getParagraphText() + " " + consult.getParagraphCode();
        }
      });
      
      startDate.textProperty().bind(new StringBinding() {
        {
          bind(SyncProperties.sync(consult.startDateProperty()));
        }

        @Override
        protected String computeValue() {
          return DateTimeUtils.toEuropeanDate(consult.getStartDate(), null);
        }
      });
      
      endDate.textProperty().bind(new StringBinding() {
        {
          bind(SyncProperties.sync(consult.endDateProperty()));
        }

        @Override
        protected String computeValue() {
          return DateTimeUtils.toEuropeanDate(consult.getEndDate(), null);
        }
      });
      
      // These consult properties are string observables, so they are bound directly, without a
      // sync wrapper or conversion.
      careProviderReference.textProperty().bind(consult.careProviderReferenceProperty());
      reimbursement.textProperty().bind(consult.reimbursementProperty());
      agreedUnitNumber.textProperty().bind(new StringBinding() {
        {
          bind(SyncProperties.sync(consult.agreedUnitNumberProperty()));
        }

        @Override
        protected String computeValue() {
          // A null count shows as an empty string. Otherwise longValue drops any fraction, so 12.0
          // shows "12" and 2.7 shows "2".
          return consult.getAgreedUnitNumber() != null ? "" + consult.getAgreedUnitNumber().longValue() : "";
        }
      });

      agreedStrength.textProperty().bind(consult.agreedStrengthUnitProperty());
      
      restUnitNumber.textProperty().bind(new StringBinding() {
        {
          bind(SyncProperties.sync(consult.restUnitNumberProperty()));
        }

        @Override
        protected String computeValue() {
          // Same conversion as the agreed unit number: null gives "", otherwise the whole-number
          // part.
          return consult.getRestUnitNumber() != null ? "" + consult.getRestUnitNumber().longValue() : "";
        }
      });
      
      restStrength.textProperty().bind(consult.restStrengthUnitProperty());
      
      // Besides returning the text, computeValue updates the status icon's style and graphic as a
      // side effect. The record language is read at compute time and is not one of this binding's
      // dependencies.
      statusLabel.textProperty().bind(new StringBinding() {     
        {
          bind(SyncProperties.sync(consult.statusProperty()));
        }

        @Override
        protected String computeValue() {
          String status = "";
          Node icon = null;
          // With no status, the text stays empty and the null icon removes any graphic left by a
          // previous status.
          if (consult.getStatus() != null) {
            status = I18NUtility.getMessageForLanguage(consult.getStatus(), getRecordLanguage());
            FXApplicationUtility.updateStatusStyleClass(statusIcon, consult.getStatus());
            icon = statusIcon;
          }
          statusIconlabel.setGraphic(icon);
          return status;
        }
      });

      // shows the health approach of the first sub contact in action date order
      linkLabel.textProperty().bind(new StringBinding() {     
        {
          // Depends on the sub-contact list property as a whole, so the link is recomputed when
          // that property is invalidated.
          bind(SyncProperties.sync(consult.subContactsProperty()));
        }

        @Override
        protected String computeValue() {
          StringBuilder link = new StringBuilder();
          Node icon = null;
          if (consult.getSubContacts().size() > 0) {
            // Sorts a copy so that the consult's own list is never reordered by this display code.
            List<FXSubContact> subContacts = new ArrayList<>(consult.getSubContacts());
            Collections.sort(subContacts, FXEntityUtils.ACTION_DATE_COMPARATOR);
            // Only the sub contact that sorts first is used. If it has no health approach, the
            // link stays empty even when later sub contacts have one.
            FXHealthApproach healthApproach = subContacts.get(0).getHealthApproach();
            if (healthApproach != null) {
              // Produces the episode title and approach title joined by a hyphen, e.g. "A" and "B"
              // give "A-B".
              link.append(healthApproach.getEpisode().getTitle() + "-" + healthApproach.getTitle());
              if (healthApproach.getStatus() != null) {
                FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, healthApproach.getStatus());
                icon = linkStatusIcon;
              }
            }
          }
          // Runs on every recompute, so a missing approach or status clears any earlier icon.
          linkStatusIconlabel.setGraphic(icon);
          return link.toString();
        }
      });
    }
  }


  /**
   * Returns null until a language has been set.
   */
  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }


  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
  }


  /**
   * Gives subclasses and buildOverviewPaneLabel the property itself, so a decorator can observe
   * later language changes.
   */
  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }


  private ColumnConstraints buildColumnConstraints(final double percentWidth, final HPos halignment) {
    ColumnConstraints columnConstraints = new ColumnConstraints();
    columnConstraints.setPercentWidth(percentWidth);
    columnConstraints.setHalignment(halignment);
    return columnConstraints;
  }


  private Label buildLabel() {
    Label label = new Label();
    label.getStyleClass().add("overview-details-text");
    label.setAlignment(Pos.CENTER_LEFT);
    return label;
  }

  private Label buildOverviewPaneLabel(final String labelText) {
    // The caption text is looked up from the given message key through the decorator, which is
    // handed the record language property.
    final Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
    label.getStyleClass().add("overview-details-label");
    label.setAlignment(Pos.CENTER_RIGHT);
    return label;
  }
  
  private HBox getLinkBox() {
    if (linkBox == null) {
      // Five pixels of spacing, with the icon label placed before the text label.
      HBox box = new HBox(FXConstants.PIXELS_5, linkStatusIconlabel, linkLabel);
      linkBox = box;
    }
    return linkBox;
  }
  
  private HBox getStatusBox() {
    if (statusBox == null) {
      // Same layout as the link box: five-pixel spacing, icon first, then the status text.
      HBox box = new HBox(FXConstants.PIXELS_5, statusIconlabel, statusLabel);
      statusBox = box;
    }
    return statusBox;
  }
  
}
