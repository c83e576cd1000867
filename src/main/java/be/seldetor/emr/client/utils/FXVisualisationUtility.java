/*
 * Supplies JavaFX table cell factories that show a status, risk, consent or medication temporality
 * as a small colored circle with a localized tooltip. Fixed enum-keyed maps hold the colors,
 * tooltip message keys and style classes for each value. Each factory call creates a cell that
 * owns one tooltip and one circle and restyles them whenever the cell shows another row. The
 * updateColorAndStyle overloads apply the map entries and are shared by the cell factories.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

public class FXVisualisationUtility {

    /**
     * A null first argument ranks before the second; otherwise risks are ordered by type,
     * following RiskType declaration order as Enum.compareTo does.
     */
    public static final Comparator<FXRisk> RISK_COMPARATOR = new Comparator<>() {
        @Override
        public int compare(final FXRisk a, final FXRisk b) {
            if (a == null) {
                return -1;
            } else {
                return a.getType().compareTo(b.getType());
            }
        }
    };

    private FXVisualisationUtility() {
        // Throwing here also blocks creating an instance through reflection, so the class stays
        // purely static.
        throw new AssertionError();
    }

    /**
     * Each array holds the fill color, stroke color, tooltip message key and style class, in that
     * order. Colors are parsed by Color.web, so they must be CSS color names or hex codes. Lookups
     * index the array directly, so every RiskType shown in a table needs an entry.
     */
    private static final Map<RiskType, String[]> RISK_TYPE_GRAPHIC_MAP = new EnumMap<>(RiskType.class) {
        // This is needed because each map is an anonymous subclass of the serializable EnumMap,
        // filled by an instance initializer.
        private static final long serialVersionUID = -2910449482576354707L;

        {
            put(RiskType.FAMILY_HISTORY, new String[] {"purple", "purple", "risks.overview.type.familyHistory.mouseover", "purpleEffect"});
            put(RiskType.SOCIAL_INFORMATION, new String[] {"yellow", "yellow", "risks.overview.type.Social.mouseover", "yellowEffect"});
            put(RiskType.MEDICAL_INTOLERANCE, new String[] {"#FDBFBF", "#FDBFBF", "risks.overviewmedicationintolerance", "greenishEffect"});
            put(RiskType.OTHER_CONTRAINDICATION, new String[] {"red", "red", "risks.overview.type.contraindication.mouseover", "redEffect"});
            put(RiskType.COMORBIDITY, new String[] {"red", "red", "risks.overview.type.contraindication.mouseover", "redEffect"});
            put(RiskType.ALLERGY, new String[] {"red", "red", "risks.overview.allergy", "redEffect"});
        }
    };

    /**
     * Each array holds the fill color, stroke color and tooltip message key, with no style class.
     * The three not-active temporalities share a grey fill with a white outline and one tooltip.
     */
    private static final Map<TemporalityType, String[]> TEMPORALITY_TYPE_GRAPHIC_MAP = new EnumMap<>(TemporalityType.class) {
        private static final long serialVersionUID = -3775860243204227192L;

        {
            put(TemporalityType.CHRONIC, new String[] {"#5FD095", "#5FD095", "medication.chronic"});
            put(TemporalityType.ACUTE, new String[] {"#D9D900", "#D9D900", "medication.acute"});
            put(TemporalityType.ONESHOT, new String[] {"#942E75", "#942E75", "medication.ifnecessary"});
            // not active
            put(TemporalityType.REACTIVATION, new String[] {"#949799", "#FFFFFF", "medication.notactive"});
            put(TemporalityType.REMISSION, new String[] {"#949799", "#FFFFFF", "medication.notactive"});
            put(TemporalityType.SUBACUTE, new String[] {"#949799", "#FFFFFF", "medication.notactive"});
        }
    };

    /**
     * Each array holds the fill color, stroke color and style class, and index 2 is read by
     * getConsentTypeStyleClass and the ConsentValueType overload of updateColorAndStyle.
     */
    private static final Map<ConsentValueType, String[]> CONSENT_TYPE_GRAPHIC_MAP = new EnumMap<>(ConsentValueType.class) {
        private static final long serialVersionUID = 5660313066926573794L;

        {
            put(ConsentValueType.AGREED, new String[] {"green", "green", "greenEffect"});
            put(ConsentValueType.DENIED, new String[] {"yellow", "yellow", "yellowEffect"});
            put(ConsentValueType.UNKNOWN, new String[] {"red", "red", "redEffect"});
        }
    };

    public static String getConsentTypeStyleClass(final ConsentValueType consentValueType) {
        // For example, DENIED returns "yellowEffect"; a consent type without an entry makes the
        // lookup null, and the indexing throws a NullPointerException.
        return CONSENT_TYPE_GRAPHIC_MAP.get(consentValueType)[2];
    }

    /**
     * Each call of the returned callback creates a cell with its own tooltip and a circle of
     * radius FXConstants.PIXELS_5, and the cell reuses them for every row it shows.
     */
    public static Callback<TableColumn<FXEpisode, StatusType>, TableCell<FXEpisode, StatusType>> getEpisodeStatusCellFactory() {
        return new Callback<>() {
            @Override
            public TableCell<FXEpisode, StatusType> call(final TableColumn<FXEpisode, StatusType> column) {
                return new TableCellBase<>() {
                    final Tooltip toolTip = new Tooltip();
                    final Circle circle = new Circle(FXConstants.PIXELS_5);

                    @Override
                    protected void updateNonEmpty(final StatusType item) {
                        // settings the tooltip
                        toolTip.setText(I18NUtility.getMessage(item));

                        //set up the graphical circle(color + tooltip)
                        circle.getStyleClass().clear();
                        // Clearing first keeps classes from earlier rows off a reused cell; for
                        // example, ACTIVE gives only "status-circle-ACTIVE".
                        circle.getStyleClass().add("status-circle-" + item.name());
                        setTooltip(toolTip);
                        setGraphic(new StackPane(circle));
                    }
                };
            }
        };
    }

    public static Callback<TableColumn<FXRisk, RiskType>, TableCell<FXRisk, RiskType>> getRiskTypeCellFactory() {
        return new Callback<>() {
            @Override
            public TableCell<FXRisk, RiskType> call(final TableColumn<FXRisk, RiskType> column) {
                return new TableCellBase<>() {
                    final Tooltip toolTip = new Tooltip();
                    final Circle circle = new Circle(FXConstants.PIXELS_5);

                    @Override
                    protected void updateNonEmpty(final RiskType item) {
                        // The tooltip key comes from index 2 of this entry, while the colors and
                        // style class are applied by updateColorAndStyle.
                        String[] detailsArray = RISK_TYPE_GRAPHIC_MAP.get(item);

                        // settings the circle style
                        updateColorAndStyle(circle, item);

                        // settings the tooltip
                        toolTip.setText(I18NUtility.getMessage(detailsArray[2]));

                        setTooltip(toolTip);
                        setGraphic(new StackPane(circle));
                    }

                    @Override
                    protected void updateEmpty() {
                        super.updateEmpty();
                        // Removing the fill and stroke stops a reused cell that becomes empty from
                        // keeping the previous row's colors.
                        circle.setFill(null);
                        circle.setStroke(null);
                    }
                };
            }
        };
    }

    /**
     * Sets the fill from index 0 and the stroke from index 1, and replaces any earlier risk style
     * class with the one at index 3. It returns the same circle so callers can use it inline.
     */
    public static Circle updateColorAndStyle(final Circle circle, final RiskType riskType) {
        String[] detailsArray = RISK_TYPE_GRAPHIC_MAP.get(riskType);
        circle.setFill(Color.web(detailsArray[0]));
        circle.setStroke(Color.web(detailsArray[1]));
        for (String[] details : RISK_TYPE_GRAPHIC_MAP.values()) {
            circle.getStyleClass().remove(details[3]);
        }
        circle.getStyleClass().add(detailsArray[3]);
        return circle;
    }

    public static Callback<TableColumn<FXConsent, ConsentValueType>, TableCell<FXConsent, ConsentValueType>> getConsentTypeCellFactory() {
        return new Callback<>() {
            @Override
            public TableCell<FXConsent, ConsentValueType> call(final TableColumn<FXConsent, ConsentValueType> column) {
                return new TableCellBase<>() {
                    final Tooltip toolTip = new Tooltip();
                    final Circle circle = new Circle(FXConstants.PIXELS_5);

                    @Override
                    protected void updateNonEmpty(final ConsentValueType item) {
                        // This resolves to the ConsentValueType overload, so the style class comes
                        // from index 2 of the consent map.
                        updateColorAndStyle(circle, item);
                        // settings the tooltip
                        toolTip.setText(I18NUtility.getMessage(item));
                        setTooltip(toolTip);
                        setGraphic(new StackPane(circle));
                    }

                    @Override
                    protected void updateEmpty() {
                        super.updateEmpty();
                        circle.setFill(null);
                        circle.setStroke(null);
                    }
                };
            }
        };
    }

    /**
     * Consent counterpart of the RiskType overload: it reads the fill from index 0, the stroke
     * from index 1 and the style class from index 2, which replaces any earlier consent one.
     */
    public static Circle updateColorAndStyle(final Circle circle, final ConsentValueType consentType) {
        String[] detailsArray = CONSENT_TYPE_GRAPHIC_MAP.get(consentType);
        circle.setFill(Color.web(detailsArray[0]));
        circle.setStroke(Color.web(detailsArray[1]));
        for (String[] details : CONSENT_TYPE_GRAPHIC_MAP.values()) {
            circle.getStyleClass().remove(details[2]);
        }
        circle.getStyleClass().add(detailsArray[2]);
        return circle;
    }

    public static Callback<TableColumn<FXMedicationEntry, TemporalityType>, TableCell<FXMedicationEntry, TemporalityType>> getTemporalityTypeCellFactory() {
        return new Callback<>() {
            @Override
            public TableCell<FXMedicationEntry, TemporalityType> call(final TableColumn<FXMedicationEntry, TemporalityType> column) {
                return new TableCellBase<>() {
                    final Tooltip toolTip = new Tooltip();
                    final Circle circle = new Circle(FXConstants.PIXELS_5);

                    @Override
                    protected void updateNonEmpty(final TemporalityType item) {
                        // Only colors are applied here, with no style class, and the tooltip key
                        // is read from index 2.
                        String[] detailsArray = TEMPORALITY_TYPE_GRAPHIC_MAP.get(item);

                        // settings the circle
                        circle.setFill(Color.web(detailsArray[0]));
                        circle.setStroke(Color.web(detailsArray[1]));

                        // settings the tooltip
                        toolTip.setText(I18NUtility.getMessage(detailsArray[2]));
                        setTooltip(toolTip);
                        setGraphic(new StackPane(circle));
                    }

                    @Override
                    protected void updateEmpty() {
                        super.updateEmpty();
                        circle.setFill(null);
                        circle.setStroke(null);
                    }
                };
            }
        };
    }

    /**
     * Works for a table of any FXRecordItem type and uses the same status-circle style classes as
     * the episode status factory.
     */
    public static <T extends FXRecordItem> Callback<TableColumn<T, StatusType>, TableCell<T, StatusType>> getRecordItemStatusCellFactory(final TableView<T> table) {
        return new Callback<>() {
            @Override
            public TableCell<T, StatusType> call(final TableColumn<T, StatusType> column) {
                return new TableCellBase<>() {
                    final Tooltip toolTip = new Tooltip();
                    final Circle circle = new Circle(FXConstants.PIXELS_5);

                    @Override
                    protected void updateNonEmpty(final StatusType item) {
                        //set up the graphical circle(color + tooltip)
                        ObservableList<String> styleClasses = circle.getStyleClass();
                        styleClasses.clear();
                        styleClasses.add("status-circle-" + item.name());

                        // settings the tooltip
                        toolTip.setText(I18NUtility.getMessage(item));
                        setTooltip(toolTip);
                        setGraphic(new StackPane(circle));
                    }

                    @Override
                    protected void updateEmpty() {
                        super.updateEmpty();
                        // An empty cell drops its status class, so the circle keeps no styling
                        // from the previous row.
                        circle.getStyleClass().clear();
                    }
                };
            }
        };
    }
}
