/*
 * Draws a coloured warning banner with a bold title label followed by a plain content label in one
 * row. The colour selects a CSS style class, and a tooltip is shown on hover only when tooltip
 * text is given.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class FXCIWarningBox extends HBox {

    private final Label titleLabel;
    private final Label contentLabel;

    private final Tooltip tooltip;

    public FXCIWarningBox(FXCIColor color, final String boldText, final String label, final String tooltip) {
        // trimToEmpty turns null into an empty label and strips surrounding spaces.
        titleLabel = new Label(StringUtils.trimToEmpty(boldText));
        titleLabel.getStyleClass().add("bold-text");
        titleLabel.setMinWidth(FXTools.scaleEmsToScreen(Double.NEGATIVE_INFINITY));

        contentLabel = new Label(StringUtils.trimToEmpty(label));

        setMinHeight(FXConstants.PIXELS_45);
        setPadding(new Insets(0, FXConstants.PIXELS_5, 0, FXConstants.PIXELS_40));
        // The style class is built from the lowercased colour name, and null defaults to green;
        // for example, ORANGE gives ciWarningBox-orange.
        getStyleClass().add("ciWarningBox-" + (color == null ? FXCIColor.GREEN.name().toLowerCase() : color.name().toLowerCase()));
        setSpacing(FXConstants.PIXELS_3);
        setAlignment(Pos.CENTER_LEFT);

        getChildren().addAll(titleLabel, contentLabel);

        // A Tooltip object is always created, so getTooltip never returns null, but it is
        // installed only for non-blank text.
        this.tooltip = new Tooltip(tooltip);
        if (StringUtils.isNotBlank(tooltip)) {
            TooltipHelper.install(this, this.tooltip);
        }
    }

    public FXCIWarningBox(FXCIColor color, final String boldText, final String label) {
        this(color, boldText, label, null);
    }

    public FXCIWarningBox(FXCIColor color) {
        this(color, "", "", null);
    }

    public Label getTitleLabel() {
        return titleLabel;
    }

    public Label getContentLabel() {
        return contentLabel;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public enum FXCIColor { RED, ORANGE, YELLOW, GREEN }
}
