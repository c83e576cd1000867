/*
 * Lays out a one-row bar with a fixed node on the left, a flow of option nodes after it, and a
 * flow of buttons pinned to the right. widths() splits the space: the fixed node always gets its
 * preferred width, and buttons get theirs when that still leaves the options their minimum.
 * Otherwise the options shrink to their minimum and the buttons take what is left, but never less
 * than their own minimum; the options absorb any surplus. Heights are derived from those widths,
 * and every child is centered vertically.
 */
package be.seldetor.emr.client.view.javafx;

import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;

final class ContactBottomBar extends Pane {

    private final Node fixed;
    private final FlowPane options;
    private final FlowPane buttons;
    /**
     * Space between the fixed node and the options and between the options and the buttons; it is
     * also the horizontal gap inside the options flow.
     */
    private final double gap;

    ContactBottomBar(final Node fixed, final List<Node> options, final List<Node> buttons, final double gap,
            final double hgap, final double vgap) {
        this.fixed = fixed;
        this.gap = gap;
        this.options = new SingleRowFlowPane(gap, vgap, options);
        this.options.setAlignment(Pos.CENTER_LEFT);
        this.buttons = new SingleRowFlowPane(hgap, vgap, buttons);
        this.buttons.setAlignment(Pos.CENTER_RIGHT);
        this.getChildren().addAll(fixed, this.options, this.buttons);
    }

    /**
     * A horizontal bias makes parents supply a width before asking for a height, which matters
     * because the flow panes grow taller when narrowed.
     */
    @Override
    public Orientation getContentBias() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected double computePrefWidth(final double height) {
        return horizontalInsets()
                + fixed.prefWidth(-1)
                + 2 * gap
                + options.prefWidth(-1)
                + buttons.prefWidth(-1);
    }

    @Override
    protected double computeMinWidth(final double height) {
        return horizontalInsets()
                + fixed.minWidth(-1)
                + 2 * gap
                + options.minWidth(-1)
                + buttons.minWidth(-1);
    }

    @Override
    protected double computePrefHeight(final double width) {
        // A width of -1 means none is known yet, so the bar's own preferred width is used to split
        // the space.
        final double[] widths = widths(width < 0 ? computePrefWidth(-1) : width);
        return verticalInsets() + rowHeight(widths[0], widths[1], widths[2]);
    }

    @Override
    protected double computeMinHeight(final double width) {
        // Minimum height equals preferred height at that width, so the bar is never squeezed below
        // what its children need.
        return computePrefHeight(width);
    }

    @Override
    protected void layoutChildren() {
        final Insets insets = getInsets();
        final double[] widths = widths(getWidth());
        final double fixedWidth = widths[0];
        final double optionsWidth = widths[1];
        final double buttonsWidth = widths[2];
        final double availableHeight = Math.max(0, getHeight() - verticalInsets());
        final double left = insets.getLeft();
        final double top = insets.getTop();

        layoutCentered(fixed, left, top, fixedWidth, availableHeight);

        final double optionsX = left + fixedWidth + gap;
        layoutCentered(options, optionsX, top, optionsWidth, availableHeight);

        // Buttons hug the right inset but never start before the end of the options plus the gap.
        // With a width of 500, zero insets and buttons 100 wide, they start at 400; if the options
        // end at 410, the buttons start at 420 and run past the right edge.
        final double buttonsX = Math.max(optionsX + optionsWidth + gap, getWidth() - insets.getRight() - buttonsWidth);
        layoutCentered(buttons, buttonsX, top, buttonsWidth, availableHeight);
    }

    private double[] widths(final double width) {
        final double fixedWidth = fixed.prefWidth(-1);
        final double remaining = width - horizontalInsets() - fixedWidth - 2 * gap;
        final double optionsMinWidth = options.minWidth(-1);
        final double buttonsPrefWidth = buttons.prefWidth(-1);
        final double buttonsMinWidth = buttons.minWidth(-1);
        final double optionsWidth;
        final double buttonsWidth;

        // Example: remaining 300, options minimum 80, buttons preferred 150. Since 230 fits,
        // buttons get 150 and options get 150. With remaining 200, options drop to 80 and buttons
        // get the larger of their minimum and 120.
        if (optionsMinWidth + buttonsPrefWidth <= remaining) {
            buttonsWidth = buttonsPrefWidth;
            optionsWidth = remaining - buttonsPrefWidth;
        } else {
            optionsWidth = optionsMinWidth;
            buttonsWidth = Math.max(buttonsMinWidth, remaining - optionsMinWidth);
        }
        return new double[] {fixedWidth, optionsWidth, buttonsWidth};
    }

    private double rowHeight(final double fixedWidth, final double optionsWidth, final double buttonsWidth) {
        return Math.max(
                fixed.prefHeight(fixedWidth),
                Math.max(options.prefHeight(optionsWidth), buttons.prefHeight(buttonsWidth)));
    }

    private static void layoutCentered(final Node node, final double x, final double top, final double width,
            final double height) {
        // A child is never made taller than the available height. A shorter child is offset by
        // half the leftover, so it sits centered.
        final double prefHeight = Math.min(height, node.prefHeight(width));
        node.resizeRelocate(x, top + (height - prefHeight) / 2, width, prefHeight);
    }

    private double horizontalInsets() {
        return getInsets().getLeft() + getInsets().getRight();
    }

    private double verticalInsets() {
        return getInsets().getTop() + getInsets().getBottom();
    }

    /**
     * Reports as its preferred width what all managed children need side by side in a single row:
     * the ceiled child widths, the ceiled insets, and one ceiled gap between each neighbouring
     * pair, plus one extra pixel of slack.
     */
    private static final class SingleRowFlowPane extends FlowPane {

        private SingleRowFlowPane(final double hgap, final double vgap, final List<Node> children) {
            super(hgap, vgap, children.toArray(new Node[0]));
        }

        @Override
        protected double computePrefWidth(final double height) {
            double prefWidth = 0;
            int visibleNodes = 0;
            for (final Node child : getManagedChildren()) {
                prefWidth += Math.ceil(child.prefWidth(-1));
                visibleNodes++;
            }
            prefWidth += Math.ceil(getInsets().getLeft());
            prefWidth += Math.ceil(getInsets().getRight());
            // Gaps are counted only between nodes, so no managed children means no gap.
            prefWidth += Math.max(0, visibleNodes - 1) * Math.ceil(getHgap());
            return prefWidth + 1;
        }
    }
}
