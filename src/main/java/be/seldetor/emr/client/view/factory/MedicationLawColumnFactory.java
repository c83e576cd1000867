/*
 * Builds a narrow table column for medication search results that shows a prescription symbol from
 * each row's Boolean prescription flag, with a tooltip on the legal conditions. When the flag is
 * true, the cell builds the tooltip from three private helpers (delivery conditions, prescribing
 * conditions and the row's RMA key message), drops blank parts and joins the rest with blank
 * lines. Otherwise it shows a fixed localized message. The language is read from the passed
 * property each time a cell updates, so a tooltip uses the language current at that update and
 * does not follow later changes.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.Tooltip;

import org.apache.commons.lang3.StringUtils;

public class MedicationLawColumnFactory extends AbstractMedicationColumnFactory<MedicationLawColumnFactory> {

    /**
     * Fixes this column's share of the table width at 3 percent; build copies it onto the column.
     */
    public MedicationLawColumnFactory() {
        super();
        this.setPercentageWidth(3);
    }

    public PercentageTableColumn<FXMedicationSearchResult, Boolean> build(final ObjectProperty<Language> languageProperty) {
        PercentageTableColumn<FXMedicationSearchResult, Boolean> lawColumn = new PercentageTableColumn<>();
        lawColumn.setText("");
        lawColumn.setCellValueFactory(cellData -> cellData.getValue().prescriptionProperty());
        lawColumn.setPercentWidth(this.getPercentageWidth());
        lawColumn.setCellFactory(column -> new PermanentTooltipTableCell<>() {

            // There is one tooltip per cell instance, and it is reused as the cell is recycled
            // across rows; each update overwrites its text, so no text from a previous row is left
            // behind.
            final Tooltip lawToolTip = new AutoWidthTooltip(300.0);

            @Override
            public void updateNonEmpty(Boolean item) {
                setPermanentTooltip(lawToolTip);
                setGraphic(FXApplicationUtility.buildPrescriptionSymbol(item));
                // The full conditions text is built only for a row whose flag is true and whose
                // row item is available; any other case gets the generic empty message.
                if (getTableRow() != null && getTableRow().getItem() != null && item) {
                    FXMedicationSearchResult searchResult = getTableRow().getItem();
                    String conditionDelivery = getConditionDeliveryMessage(searchResult, languageProperty.get());
                    String conditionPrescribing = getConditionPrescribingMessage(searchResult, languageProperty.get());
                    String rmaKeyInfo = buildRmaKeyMessage(searchResult.getRmaKeyMessage());
                    // Blank parts are dropped before joining, so a row with no delivery code and
                    // no RMA message shows only the prescribing line. The prescribing line is
                    // never blank, because an unmatched code still yields text ending in N/A.
                    List<String> textParts = List.of(conditionDelivery, conditionPrescribing, rmaKeyInfo);
                    lawToolTip.setText(textParts.stream()
                            .filter(StringUtils::isNotBlank)
                            .collect(Collectors.joining("\n\n")));
                } else {
                    lawToolTip.setText(I18NUtility.getMessageForLanguage("Medication.Properties.law.empty.mouseover", languageProperty.get()));
                }
            }
        });
        return lawColumn;
    }

    /**
     * Returns an empty string when the row has no delivery mode code, and the tooltip builder then
     * filters it out. Otherwise the label is followed by one of three localized phrases chosen
     * from the code. When a free-text specification is present it is appended after a slash,
     * giving label, phrase, " / " and the specification.
     */
    private String getConditionDeliveryMessage(FXMedicationSearchResult searchResult, Language language) {
        if (searchResult.getDeliveryModusCode() == null) {
            return "";
        } else {
            String label = I18NUtility.getMessageForLanguage("Medication.Properties.ConditionsForDelivery", language);
            // Codes in this set are matched case-sensitively, whereas TD below is compared
            // ignoring case; any code in neither group gets the medical-prescription phrase.
            Set<String> freeDelivery = Set.of("FD", "FO", "O", "O1", "TF");
            String prefix;

            if (freeDelivery.contains(searchResult.getDeliveryModusCode())) {
                prefix = I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModus.freedelivery", language);
            } else if ("TD".equalsIgnoreCase(searchResult.getDeliveryModusCode())) {
                prefix = I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModus.medicalprescriptionorwrittenrequest", language);
            } else {
                prefix = I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModus.medicalprescription", language);
            }

            if (StringUtils.isNotBlank(searchResult.getDeliveryModusSpecification())) {
                return "%s %s / %s".formatted(label, prefix, searchResult.getDeliveryModusSpecification());
            }
            return "%s %s".formatted(label, prefix);
        }
    }

    /**
     * Always returns a non-blank line: the label followed by the localized text for the
     * specification code, or N/A.
     */
    private String getConditionPrescribingMessage(FXMedicationSearchResult searchResult, Language language) {
        String conditionForPrescribingLabel = I18NUtility.getMessageForLanguage("Medication.Properties.ConditionsForPrescribing", language);
        return "%s %s".formatted(conditionForPrescribingLabel, getSpecificationMessageByCode(searchResult.getDeliveryModusSpecificationCode(), language));
    }

    /**
     * Compares the code, ignoring case, against six fixed values; a null or unrecognised code
     * yields the literal N/A, which is not localized.
     */
    private String getSpecificationMessageByCode(String code, Language language) {
        if (StringUtils.equalsIgnoreCase(code, "sp")) {
            return I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModusSpecificationCode.Sp", language);
        } else if (StringUtils.equalsIgnoreCase(code, "sp1")) {
            return I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModusSpecificationCode.Sp1", language);
        } else if (StringUtils.equalsIgnoreCase(code, "sp/s")) {
            return I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModusSpecificationCode.Sp/S", language);
        } else if (StringUtils.equalsIgnoreCase(code, "sp1/s")) {
            return I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModusSpecificationCode.Sp1/S", language);
        } else if (StringUtils.equalsIgnoreCase(code, "imp/sp")) {
            return I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModusSpecificationCode.IMP/Sp", language);
        } else if (StringUtils.equalsIgnoreCase(code, "imp/sp1")) {
            return I18NUtility.getMessageForLanguage("Medication.Properties.deliveryModusSpecificationCode.IMP/Sp1", language);
        } else {
            return "N/A";
        }
    }

    /**
     * List.of in the cell rejects null elements, so a null message must become an empty string
     * here; whitespace-only text is also emptied, and any other text passes through unchanged.
     */
    private String buildRmaKeyMessage(String rmaKeyMessage) {
        if (StringUtils.isBlank(rmaKeyMessage)) {
            return "";
        } else {
            return rmaKeyMessage;
        }
    }
}
