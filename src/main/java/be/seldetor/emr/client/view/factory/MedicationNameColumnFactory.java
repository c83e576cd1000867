/*
 * Builds the wide name column of the medication search table. Its cells show the product name in a
 * wrapping text node styled by the row's dates and statuses, with a tooltip whose content depends
 * on the kind of product. Each cell update creates a fresh Text and HBox and applies setNameStyle
 * to decide on italics, strikethrough, greying out or an asterisk prefix. It then takes the
 * tooltip from the OTC status, from buildCommercialisationInfo and buildSupplyProblemInfo, or from
 * the magistral template content. The header and tooltips are localized through the language
 * property passed to build.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medication.EnabledStatus;
import be.seldetor.emr.common.enums.medication.OtcCommercialStatus;
import be.seldetor.emr.common.lookup.SupplyProblem;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXConstants;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

public class MedicationNameColumnFactory extends AbstractMedicationColumnFactory<MedicationNameColumnFactory> {

    public MedicationNameColumnFactory() {
        super();
        // Gives this column 36 percent of the table width.
        this.setPercentageWidth(36);
    }

    public PercentageTableColumn<FXMedicationSearchResult, String> build(final ObjectProperty<Language> languageProperty) {
        PercentageTableColumn<FXMedicationSearchResult, String> nameColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                "Medication.Properties.Medicationtable.Searchresults",
                languageProperty);
        nameColumn.setCellFactory(this.buildSearchResultNameCellFactory(languageProperty));
        nameColumn.setCellValueFactory(cellData -> cellData.getValue().nameProperty());
        nameColumn.setPercentWidth(this.getPercentageWidth());
        return nameColumn;
    }

    private Callback<TableColumn<FXMedicationSearchResult, String>, TableCell<FXMedicationSearchResult, String>> buildSearchResultNameCellFactory(final ObjectProperty<Language> languageProperty) {
        // The cell renders only when its row and row item are available; with no item, this method
        // sets no graphic and no tooltip.
        return column -> new PermanentTooltipTableCell<>() {
            @Override
            public void updateNonEmpty(String item) {
                TableRow<FXMedicationSearchResult> tableRow = getTableRow();
                FXMedicationSearchResult searchResult = tableRow != null ? tableRow.getItem() : null;
                if (searchResult != null) {
                    // A new Text is made on every update, so a style class or strikethrough set
                    // for an earlier row never carries over when the cell is reused.
                    Text text = new Text();
                    HBox hBox = new HBox(text);
                    hBox.setAlignment(Pos.CENTER);
                    hBox.setPadding(new Insets(FXConstants.PIXELS_3));
                    hBox.setSpacing(0);
                    // Wraps the name to the cell's width minus its left and right padding. The
                    // padding values are read once, when the binding is made, while the width
                    // stays live.
                    text.wrappingWidthProperty().bind(this.widthProperty().subtract(this.getPadding().getLeft()).subtract(this.getPadding().getRight()));
                    // Displays the name from the row item itself rather than from the item value
                    // passed in.
                    text.setText(searchResult.getName());
                    setNameStyle(searchResult, text);
                    // Branch order matters: an OTC product gets only its commercial-status
                    // tooltip, even if its type would match a later branch.
                    if (searchResult.getOtc()) {
                        String tooltipText = I18NUtility.getMessageForLanguage("Medication.Properties.otcCommercialisationstatus", languageProperty.get())
                                + " " + I18NUtility.getMessageForLanguage(searchResult.getOtcCommercialStatus(), languageProperty.get());
                        setPermanentTooltip(buildTooltip(tooltipText));
                    } else if (searchResult.getType() == MedicationType.MEDICINAL_PRODUCT) {

                        String commercialisationInfo = buildCommercialisationInfo(searchResult, languageProperty.get());
                        String supplyProblemInfo = buildSupplyProblemInfo(searchResult.getSupplyProblem(), languageProperty.get());

                        // List.of accepts these because both helpers return empty strings rather
                        // than null; blank sections are dropped and the others are separated by a
                        // blank line.
                        List<String> textToConcatenate = List.of(commercialisationInfo, supplyProblemInfo);

                        setPermanentTooltip(buildTooltip(textToConcatenate
                                .stream()
                                .filter(StringUtils::isNotBlank)
                                .collect(Collectors.joining("\n\n"))));
                    } else if (searchResult.getType() == MedicationType.SUBSTANCE_PRODUCT) {
                        // Substance products get only the commercialisation lines, with no
                        // supply-problem section.
                        String commercialisationInfo = buildCommercialisationInfo(searchResult, languageProperty.get());
                        setPermanentTooltip(buildTooltip(commercialisationInfo));
                    } else if (searchResult.getType() == MedicationType.MAGISTRAL) {
                        // This code sets no tooltip for a magistral row without template data.
                        if (searchResult.getMedicationTemplateData() != null) {
                            String tooltipText = searchResult.getMedicationTemplateData().getContent(languageProperty.get());
                            setPermanentTooltip(buildTooltip(tooltipText));
                        }
                    }
                    setGraphic(hBox);
                }
            }
        };
    }

    /**
     * Leaves the text unstyled for magistral rows and for any row that carries template data.
     * Otherwise OTC rows are struck through unless their status is M, and substance rows are
     * styled from their VOS dates. All remaining rows are styled from their prescription,
     * commercialisation, authorisation and supply-problem data.
     */
    private void setNameStyle(FXMedicationSearchResult searchResult, Text textNode) {
        if (searchResult.getType() != MedicationType.MAGISTRAL && searchResult.getMedicationTemplateData() == null) {
            if (searchResult.getOtc()) {
                if (searchResult.getOtcCommercialStatus() != OtcCommercialStatus.M) {
                    textNode.setStrikethrough(true);
                }
            } else if (searchResult.getType() == MedicationType.SUBSTANCE_PRODUCT) {
                VOS vos = searchResult.getVos();
                // A substance row without VOS data keeps the plain style.
                if (vos == null) {
                    return;
                }
                // A VOS period that has not started yet shows the name in italics; one that has
                // already ended strikes it through.
                if (vos.getStartDate() != null && DateTimeUtils.isFuture(vos.getStartDate())) {
                    textNode.getStyleClass().add("italic-text");
                }
                if (vos.getEndDate() != null && DateTimeUtils.isPast(vos.getEndDate())) {
                    textNode.setStrikethrough(true);
                }
            } else {
                if (searchResult.getPrescribableFrom() != null && DateTimeUtils.isFuture(searchResult.getPrescribableFrom())) {
                    textNode.getStyleClass().add("italic-text");
                }
                // A product whose commercialisation has ended but which may still be prescribed
                // gets an asterisk before its name and is struck through. For example,
                // commercialisation ended last month and prescription ends next year gives "*Name"
                // struck through.
                if (searchResult.getEndCommercialisation() != null && searchResult.getPrescribableEnd() != null
                    && DateTimeUtils.isPast(searchResult.getEndCommercialisation())
                    && DateTimeUtils.isFuture(searchResult.getPrescribableEnd())) {
                    textNode.setText("*" + textNode.getText());
                    textNode.setStrikethrough(true);
                }
                // Several independent checks may each strike the name through; once set, no later
                // check clears it.
                if (searchResult.getPrescribableEnd() != null && DateTimeUtils.isPast(searchResult.getPrescribableEnd())) {
                    textNode.setStrikethrough(true);
                }
                // Any enabled status other than AUTHORIZED, including null, strikes the name
                // through.
                if (searchResult.getEnabledStatus() != EnabledStatus.AUTHORIZED) {
                    textNode.setStrikethrough(true);
                }
                SupplyProblem supplyProblem = searchResult.getSupplyProblem();
                if (supplyProblem != null) {
                    // Greys the name out while a supply problem is active, meaning it has started
                    // and has either no end date or an end date still in the future.
                    if (DateTimeUtils.isPast(supplyProblem.getStartDate()) &&
                        (supplyProblem.getEndDate() == null || DateTimeUtils.isFuture(supplyProblem.getEndDate()))) {
                        textNode.getStyleClass().add("greyed-out");
                    }
                }
            }
        }
    }

    /**
     * Collects the commercialisation tooltip lines, one per non-blank entry, joined by single
     * newlines. Start and end lines use commercialisation labels for medicinal products and VOS
     * labels for substance products; for other types they stay null and are dropped. The
     * prescription end line is left out for substance products. Reason, impact and additional
     * information appear only when their text is non-blank, and the enabled status name only when
     * it is set and not AUTHORIZED. The reimbursable-until line is always present, with a
     * localized empty text when no date is set.
     */
    private String buildCommercialisationInfo(FXMedicationSearchResult searchResult, Language language) {
        Date startDate = searchResult.getStartCommercialisation();
        Date endDate = searchResult.getEndCommercialisation();

        String start = null;
        String end = null;
        if (searchResult.getType() == MedicationType.MEDICINAL_PRODUCT) {
            start = I18NUtility.getMessageForLanguage("Medication.Properties.Commercialisationinfo.Startdate", language) + " " + DateTimeUtils.toShortDate(startDate);
            end = I18NUtility.getMessageForLanguage("Medication.Properties.Commercialisationinfo.Enddate", language) + " " + DateTimeUtils.toShortDate(endDate);
        } else if (searchResult.getType() == MedicationType.SUBSTANCE_PRODUCT) {
            start = I18NUtility.getMessageForLanguage("Medication.Properties.VOS.Startdate", language) + " " + DateTimeUtils.toShortDate(startDate);
            end = I18NUtility.getMessageForLanguage("Medication.Properties.VOS.Enddate", language) + " " + DateTimeUtils.toShortDate(endDate);
        }

        String prescribableEnd = searchResult.getType() != MedicationType.SUBSTANCE_PRODUCT ? (I18NUtility.getMessageForLanguage("Medication.Properties.prescription.endDate", language)
                + " " + DateTimeUtils.toShortDate(searchResult.getPrescribableEnd())) : "";
        String reason = StringUtils.isNotBlank(searchResult.getEndCommercialisationReason()) ? (I18NUtility.getMessageForLanguage("Medication.Properties.Commercialisationinfo.EndOfCommercialisationReason", language)
                + " " + searchResult.getEndCommercialisationReason()) : "";
        String impact = StringUtils.isNotBlank(searchResult.getEndCommercialisationImpact()) ? (I18NUtility.getMessageForLanguage("Medication.Properties.Commercialisationinfo.EndOfCommercialisationImpact", language)
                + " " + searchResult.getEndCommercialisationImpact()) : "";
        String info = StringUtils.isNotBlank(searchResult.getEndCommercialisationAdditionalInfo()) ? (I18NUtility.getMessageForLanguage("Medication.Properties.Commercialisationinfo.EndOfCommercialisationAdditionalInformation", language)
                + " " + searchResult.getEndCommercialisationAdditionalInfo()) : "";
        String enabledStatus = searchResult.getEnabledStatus() != null && searchResult.getEnabledStatus() != EnabledStatus.AUTHORIZED ? searchResult.getEnabledStatus().name() : "";
        String reimbursableUntil = "";
        if (searchResult.getReimbursableUntil() == null) {
            reimbursableUntil = I18NUtility.getMessageForLanguage("Medication.Properties.ReimbursableTill.Enddate", language)
                    + " " + I18NUtility.getMessageForLanguage("Medication.Properties.ReimbursableTill.Enddate.Empty", language);
        } else {
            reimbursableUntil = I18NUtility.getMessageForLanguage("Medication.Properties.ReimbursableTill.Enddate", language)
                    + " " + DateTimeUtils.toShortDate(searchResult.getReimbursableUntil());
        }

        // For example, a medicinal product with no end reason, impact or additional info and an
        // AUTHORIZED status gives four lines: start, end, prescription end and reimbursable until.
        return Stream.of(start, end, prescribableEnd, reason, impact, info, enabledStatus, reimbursableUntil)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.joining("\n"));
    }

    /**
     * Returns an empty string when there is no supply problem, and the caller's blank filter drops
     * it. Otherwise the start line and an end line built from the expected end date are always
     * included. The localized reason, impact and additional information are included only when
     * non-blank.
     */
    private String buildSupplyProblemInfo(SupplyProblem supplyProblem, Language language) {
        if (supplyProblem == null) {
            return "";
        }
        String start = I18NUtility.getMessageForLanguage("Medication.Properties.SupplyProblem.StartDate", language) + " "
                + DateTimeUtils.toShortDate(supplyProblem.getStartDate());
        String end = I18NUtility.getMessageForLanguage("Medication.Properties.SupplyProblem.EndDate", language) + " "
                + DateTimeUtils.toShortDate(supplyProblem.getExpectedEndDate());
        String reason = StringUtils.isNotBlank(supplyProblem.getReason(language)) ? (I18NUtility.getMessageForLanguage("Medication.Properties.SupplyProblem.Reason", language)
                + " " + supplyProblem.getReason(language)) : "";
        String impact = StringUtils.isNotBlank(supplyProblem.getImpact(language)) ? (I18NUtility.getMessageForLanguage("Medication.Properties.SupplyProblem.impact", language)
                + " " + supplyProblem.getImpact(language)) : "";
        String info = StringUtils.isNotBlank(supplyProblem.getAdditionalInformation(language)) ? (I18NUtility.getMessageForLanguage("Medication.Properties.SupplyProblem.additionalinformation", language)
                + " " + supplyProblem.getAdditionalInformation(language)) : "";
        return Stream.of(start, end, reason, impact, info)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.joining("\n"));
    }
}
