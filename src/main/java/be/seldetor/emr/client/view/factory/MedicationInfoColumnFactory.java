/*
 * Builds the narrow column of the medication search table that shows a product's category symbol
 * or substitution warnings. The cell value is the result's cheap category info string, but the
 * graphic also depends on the row's result type, so each cell looks up its row item. Medicinal
 * products get an OGCR symbol and tooltip, substance products get the no-generic and no-switch
 * icons from buildVosIcon, and anything else gets a TMF icon or plain text. updateEmpty repeats
 * the same choice with a null value, so rows whose category string is empty still show
 * type-dependent graphics.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class MedicationInfoColumnFactory extends AbstractMedicationColumnFactory<MedicationInfoColumnFactory> {

    public MedicationInfoColumnFactory() {
        setPercentageWidth(5);
    }

    public PercentageTableColumn<FXMedicationSearchResult, String> build(final ObjectProperty<Language> languageProperty) {
        PercentageTableColumn<FXMedicationSearchResult, String> infoColumn = new PercentageTableColumn<>();
        infoColumn.setPercentWidth(getPercentageWidth());

        infoColumn.setCellValueFactory(cellData -> cellData.getValue().cheapCategoryInfoProperty());

        infoColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXMedicationSearchResult, String>() {
            // One tooltip per cell, reused and rewritten on each update, with its width set from
            // FXConstants.PIXELS_200.
            final Tooltip OGCRToolTip = new AutoWidthTooltip(FXConstants.PIXELS_200);

            @Override
            public void updateNonEmpty(final String item) {
                // The row item is needed to know the type, so before a row is attached or while it
                // has no item, the cell is treated as empty.
                if (getTableRow() != null && getTableRow().getItem() != null) {
                    FXMedicationSearchResult searchResult = getTableRow().getItem();
                    if (searchResult.getType() == MedicationType.MEDICINAL_PRODUCT) {
                        // The tooltip is attached only when the built text is not blank.
                        OGCRToolTip.setText(FXApplicationUtility.buildOGCRSymbolTooltip(item, languageProperty.get()));
                        if (StringUtils.isNotBlank(OGCRToolTip.getText())) {
                            setPermanentTooltip(OGCRToolTip);
                        } else {
                            setPermanentTooltip(null);
                        }
                        setGraphic(FXApplicationUtility.buildOGCRSymbol(item));
                    } else if (searchResult.getType() == MedicationType.SUBSTANCE_PRODUCT) {
                        setGraphic(buildVosIcon(searchResult, languageProperty.get()));
                        setPermanentTooltip(null);
                    } else {
                        // Only the exact, case-sensitive value "TMF" gets the icon, and its
                        // tooltip shows that same text.
                        if (StringUtils.equals(item, "TMF")) {
                            setGraphic(FXTools.getLabel("ui-icon-tmf"));
                            setPermanentTooltip(new Tooltip(item));
                        } else {
                            setGraphic(new Label(item));
                            setPermanentTooltip(null);
                        }
                    }
                } else {
                    updateEmpty();
                }
            }

            @Override
            protected void updateEmpty() {
                // The base behaviour runs first, and the type-specific graphics below are then set
                // over it when a row item is present.
                super.updateEmpty();

                if (getTableRow() != null && getTableRow().getItem() != null) {
                    FXMedicationSearchResult searchResult = getTableRow().getItem();
                    if (searchResult.getType() == MedicationType.MEDICINAL_PRODUCT) {
                        OGCRToolTip.setText(FXApplicationUtility.buildOGCRSymbolTooltip(null, languageProperty.get()));
                        if (StringUtils.isNotBlank(OGCRToolTip.getText())) {
                            setPermanentTooltip(OGCRToolTip);
                        }
                        setGraphic(FXApplicationUtility.buildOGCRSymbol(null));
                    } else if (searchResult.getType() == MedicationType.SUBSTANCE_PRODUCT) {
                        // buildVosIcon reads only the row item, so substance products look the
                        // same whether or not the category string is empty.
                        setGraphic(buildVosIcon(searchResult, languageProperty.get()));
                        setPermanentTooltip(null);
                    } else {
                        setGraphic(new Label());
                        setPermanentTooltip(null);
                    }
                }
            }
        });

        return infoColumn;
    }

    /**
     * Stacks up to two labels vertically, no-generic first and then no-switch, and returns an
     * empty VBox when both codes are blank or "0".
     */
    private VBox buildVosIcon(final FXMedicationSearchResult searchResult, final Language language) {
        VBox vBox = new VBox();
        vBox.setAlignment(Pos.CENTER);
        // A code counts as set only when it is non-blank and not "0".
        if (StringUtils.isNotBlank(searchResult.getNoGenericPrescriptionCode()) && !StringUtils
                .equals(searchResult.getNoGenericPrescriptionCode(), "0")) {
            PermanentTooltipLabel noVosLabel = new PermanentTooltipLabel("", FXTools.getLabel("ui-icon-novos"));

            StringBuilder vosToolTip = new StringBuilder();
            vosToolTip.append(I18NUtility
                    .getMessageForLanguage("Medication.Properties.Medicationtable.novos", language));
            vosToolTip.append(" ");
            // Example: reason "R" gives the novos text, a space, "R", a line break and the
            // mouseover text; with a blank reason the two messages share one line, separated by
            // the space.
            if (StringUtils.isNotBlank(searchResult.getNoGenericPrescriptionReason())) {
                vosToolTip.append(searchResult.getNoGenericPrescriptionReason());
                vosToolTip.append("\n");
            }
            vosToolTip.append(I18NUtility
                    .getMessageForLanguage("Medication.Properties.Medicationtable.novos.mouseover",
                            language));

            noVosLabel.setPermanentTooltip(buildTooltip(vosToolTip.toString()));

            vBox.getChildren().add(noVosLabel);
        }
        // The no-switch code and reason follow the same rule and tooltip layout as the no-generic
        // block above.
        if (StringUtils.isNotBlank(searchResult.getNoSwitchCode()) && !StringUtils.equals(searchResult.getNoSwitchCode(), "0")) {
            PermanentTooltipLabel noSwitchLabel = new PermanentTooltipLabel("", FXTools.getLabel("ui-icon-noswitch"));

            StringBuilder noSwitchTooltip = new StringBuilder();
            noSwitchTooltip.append(I18NUtility
                    .getMessageForLanguage("Medication.Properties.Medicationtable.noswitch", language));
            noSwitchTooltip.append(" ");
            if (StringUtils.isNotBlank(searchResult.getNoSwitchReason())) {
                noSwitchTooltip.append(searchResult.getNoSwitchReason());
                noSwitchTooltip.append("\n");
            }
            noSwitchTooltip.append(I18NUtility.getMessageForLanguage(
                    "Medication.Properties.Medicationtable.noswitch.mouseover", language));

            noSwitchLabel.setPermanentTooltip(buildTooltip(noSwitchTooltip.toString()));

            vBox.getChildren().add(noSwitchLabel);
        }
        return vBox;
    }

}
