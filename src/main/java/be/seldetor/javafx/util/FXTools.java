/*
 * Static JavaFX helpers for building UI pieces, measuring and scaling sizes, and wiring keyboard
 * focus. Most builders return a fresh empty Label whose whole look comes from one CSS style class.
 * Em lengths become pixels through scaleEmsToScreen, which uses a fixed 12 on Mac and otherwise a
 * rem measured once against the controls stylesheet and cached in a static field. computeTextWidth
 * reuses one shared Text node. Tab focus redirection is done with KEY_PRESSED event filters that
 * remove themselves once their target is gone. htmlToText splits b, u and i tags into styled Text
 * runs.
 */
package be.seldetor.javafx.util;

import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PermanentTooltipLabel;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.DoubleBinding;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.text.Text;
import javafx.stage.PopupWindow;
import javafx.stage.Screen;

import org.apache.commons.lang3.StringUtils;

public abstract class FXTools {
    /**
     * Used as the pixel size of one em on Mac, and as the divisor that turns pixel values designed
     * at that size into ems before they are rescaled for the screen.
     */
    public static final double STANDARD_DISPLAY_EM = 12d; //standard font size for mac os X

    /**
     * Classpath location of the stylesheet that getRemSize attaches to its measuring scene; it
     * must define the root-em-measure class for the measurement to mean anything.
     */
    private static final String CONTROLS_CSS = "be/seldetor/javafx/controls/controls.css";

    /**
     * Single Text node shared by every computeTextWidth call; its text and wrapping width are
     * overwritten on each call, so no state carries over between calls.
     */
    static Text helper = new Text();
    /**
     * Cached pixel size of one rem; 0 means not measured yet, and once a non-zero value is stored
     * it is never recomputed.
     */
    private static double rem;

    public static Label buildWarningLabel() {
        return getLabel("warning-label");
    }

    /**
     * Gets the natural one-line width first, caps it at wrappingWidth rescaled for the screen,
     * re-wraps at that cap and returns the laid-out width rounded up. Example on Mac: natural
     * width 300, wrappingWidth 120 gives 120 / 12 = 10 ems, 10 * 12 = 120, min(300, 120) = 120, so
     * the text wraps at 120. With a measured rem of 16, the cap becomes 160 instead.
     */
    public static double computeTextWidth(final String text, final double wrappingWidth) {
        helper.setText(text);

        // Reset the wrapping width so that prefWidth reports the unwrapped text width.
        helper.setWrappingWidth(0d);

        // wrappingWidth is taken as pixels at the standard 12-pixel em, so dividing by 12 gives
        // ems, which are then scaled to this screen. Text shorter than the cap keeps its natural
        // width.
        final double w = Math.min(helper.prefWidth(-1), scaleEmsToScreen(wrappingWidth / STANDARD_DISPLAY_EM));

        // Rounding the wrap width up keeps a fractional natural width from forcing an extra line
        // break.
        helper.setWrappingWidth((int) Math.ceil(w));
        final double textWidth = helper.getLayoutBounds().getWidth();
        return Math.ceil(textWidth);
    }

    /**
     * Sets the vertical scroll value to the node's offset below the content's top edge divided by the
     * scrollable range, which is the content height minus the viewport height. All positions are
     * taken in scene coordinates. Example: node 600 below the content top, content 2000 high,
     * viewport 400 high gives 600 / 1600 = 0.375, which fits the ScrollPane's default range of 0
     * to 1.
     */
    public static void scrollToNode(final ScrollPane pane, final Node node) {
        final double viewPortHeight = pane.getViewportBounds().getHeight();
        final double contentMinY = pane.getContent().localToScene(pane.getContent().getBoundsInLocal()).getMinY();
        final double contentHeight = pane.getContent().localToScene(pane.getContent().getBoundsInLocal()).getHeight();
        final double nodeMinY = node.localToScene(node.getBoundsInLocal()).getMinY();

        final double scrollRange = contentHeight - viewPortHeight;
        if (scrollRange <= 0) {
            pane.setVvalue(pane.getVmin());
            return;
        }
        pane.setVvalue((nodeMinY - contentMinY) / scrollRange);
    }

    /**
     * Depth-first search in child order that returns the first vertical ScrollBar, either the node
     * itself or a descendant, and null when there is none. A horizontal ScrollBar is not returned,
     * but because it is a Parent its own children are still searched.
     */
    public static ScrollBar lookupVerticalScrollBar(final Node node) {
        if (node instanceof ScrollBar bar && bar.getOrientation() == Orientation.VERTICAL) {
            return bar;
        } else if (node instanceof Parent parent) {
            final ObservableList<Node> children = parent.getChildrenUnmodifiable();
            for (final Node child : children) {
                final ScrollBar scrollBar = lookupVerticalScrollBar(child);
                if (scrollBar != null) {
                    return scrollBar;
                }
            }
        }
        return null;
    }

    /**
     * Treats the image's pixel size as designed at the 12-pixel em and sets the fit size to the
     * screen equivalent. Example: a 24-pixel-wide image becomes 2 ems, which is 24 on Mac and 32
     * with a rem of 16. The view must already hold an image. The same view is returned so calls
     * can be chained.
     */
    public static ImageView scalePixelImageToScreen(final ImageView imageView) {
        imageView.setFitWidth(scaleEmsToScreen(imageView.getImage().getWidth() / STANDARD_DISPLAY_EM));
        imageView.setFitHeight(scaleEmsToScreen(imageView.getImage().getHeight() / STANDARD_DISPLAY_EM));
        return imageView;
    }

    /**
     * Mac always uses the fixed 12-pixel em; other platforms use the rem measured from the
     * stylesheet.
     */
    public static double scaleEmsToScreen(final double ems) {
        if (OSUtility.isMac()) {
            return ems * STANDARD_DISPLAY_EM;
        } else {
            return ems * getRemSize();
        }
    }

    /**
     * On first use, measures one rem by giving a Pane the root-em-measure style, applying the
     * controls stylesheet and reading its preferred height rounded to the nearest integer;
     * Math.rint rounds halves to even, so 15.5 gives 16 and 14.5 gives 14. If the measured height
     * is 0, nothing is cached and the measurement runs again on the next call.
     */
    private static double getRemSize() {
        if (rem == 0d) {
            final Pane remPane = new Pane();
            remPane.getStyleClass().add("root-em-measure");
            // Stylesheets only reach a node through a Scene, so a throwaway scene is created; it
            // is never shown.
            new Scene(remPane).getStylesheets().add(CONTROLS_CSS);
            remPane.applyCss();
            // Rounding keeps every em conversion on a whole-pixel rem.
            rem = Math.rint(remPane.prefHeight(-1));
        }
        return rem;
    }

    /**
     * EM lengths go through screen scaling and PX lengths pass through unchanged. Any other unit
     * throws, and a null unit fails in the switch with a NullPointerException.
     */
    public static double calculatePixelSize(final double length, final LengthUnit lengthUnit) {
        switch (lengthUnit) {
            case EM:
                return FXTools.scaleEmsToScreen(length);
            case PX:
                return length;
            default:
                throw new IllegalArgumentException("unsupported lengthunit: " + lengthUnit);
        }
    }

    /**
     * Like every graphic builder here, this returns a new node on each call, so the same graphic
     * can be placed in several parents at once; the icon itself comes only from the style class in
     * the stylesheet.
     */
    public static Node buildStopGraphic() {
        return getLabel("stop-graphic-label");
    }

    public static Node buildUnlinkLicenseGraphic() {
        return getLabel("unlink-license-graphic-label");
    }

    public static Node buildCreateLicenseGraphic() {
        return getLabel("create-license-graphic-label");
    }

    public static Node buildGmrPlusQuestionnaireGraphic() {
        return getLabel("gmrplus-questionnaire-graphic-label");
    }

    public static Label buildIntegrateGraphic() {
        return getLabel("integrate-graphic-label");
    }

    public static Label buildInterfacesGraphic() {
        return getLabel("interfaces-graphic-label");
    }

    public static Label buildParametersGraphic() {
        return getLabel("parameter-graphic-label");
    }

    public static Label buildInfoGraphic() {
        return getLabel("information-graphic-label");
    }

    /**
     * Uses the same error-label style class as buildFailedGraphic, so both graphics look
     * identical.
     */
    public static Label buildExclamationGraphic() {
        return getLabel("error-label");
    }

    public static Label buildDetailsGraphic() {
        return getLabel("details-graphic-label");
    }

    public static Node buildSearchGraphic() {
        return getLabel("search-graphic-label");
    }

    public static Node buildExportGraphic() {
        return getLabel("export-graphic-label");
    }

    public static Node buildImportGraphic() {
        return getLabel("import-graphic-label");
    }

    public static Node buildPDFGraphic() {
        return getLabel("pdf-graphic-label");
    }

    public static Node buildSaveGraphic() {
        return getLabel("save-graphic-label");
    }

    /**
     * The flag only picks between the two style classes; the label does not update if the state
     * changes later.
     */
    public static Node buildRecipeGraphic(final boolean active) {
        if (active) {
            return getLabel("recipe-active-icon");
        } else {
            return getLabel("recipe-inactive-icon");
        }
    }

    public static Node buildSendGraphic() {
        return getLabel("send-graphic-label");
    }

    public static Node buildThumbsUpGraphic() {
        return getLabel("thumbsup-label");
    }

    public static Node buildCloseGraphic() {
        return getLabel("close-graphic-label");
    }

    public static Node buildPrintGraphic() {
        return getLabel("print-graphic-label");
    }

    public static Node buildCancelGraphic() {
        return getLabel("cancel-graphic-label");
    }

    public static Node buildDangerRedGraphic() {
        return getLabel("ui-icon-danger-d");
    }

    public static Node buildDangerYellowGraphic() {
        return getLabel("ui-icon-danger-w");
    }

    public static Node buildAttachmentGraphic() {
        return getLabel("attachment-button");
    }

    public static Label buildDeleteGraphic() {
        return getLabel("delete-button");
    }

    public static Node buildAddGraphic() {
        return getLabel("add-graphic-label");
    }

    public static Node buildAddWhiteGraphic() {
        return getLabel("add-white-graphic-label");
    }

    public static Node buildSmallAddGraphic() {
        return getLabel("add-small-graphic-label");
    }

    public static Node buildAddDarkGraphic() {
        return getLabel("add-dark-graphic-label");
    }

    public static Node buildEnvelopeGraphic() {
        return getLabel("envelope-graphic-label");
    }

    public static Node buildHelenaGraphic() {
        return getLabel("helena");
    }

    public static Node buildCebamGraphic() {
        return getLabel("cebam-graphic-label");
    }

    public static Node buildLibraryGraphic() {
        return getLabel("library-graphic-label");
    }

    public static Node buildEditGraphic() {
        return getLabel("edit-button");
    }

    public static Node buildSearchPopupGraphic() {
        return getLabel("search-popup-button");
    }

    public static Node buildCebamGraphicButton() {
        return getLabel("cebam-graphic-button");
    }

    public static Node buildArrowDownGraphic() {
        return getLabel("arrowDown-button");
    }

    public static Node buildContactGraphic() {
        return getLabel("contact-graphic-label");
    }

    public static Node buildConfigurationGraphic() {
        return getLabel("configuration-graphic-label");
    }

    public static Node buildHelpGraphic() {
        return getLabel("help-graphic-label");
    }

    public static Node buildLogoutGraphic() {
        return getLabel("logout-graphic-label");
    }

    public static Node buildUpgradeGraphic() {
        return getLabel("upgrade-graphic-label");
    }

    public static Node buildUpgradeGreyGraphic() {
        return getLabel("upgrade-grey-graphic-label");
    }

    public static Node buildGoogleMapsGraphic() {
        return getLabel("ui-icon-map");
    }

    public static Label buildVitalinkGraphic() {
        return getLabel("vitalink-graphic-label");
    }

    public static Label buildVitalinkGraphicSmall() {
        return getLabel("vitalink-graphic-label-small");
    }

    public static Label buildVitalinkExternalUserGraphic() {
        return getLabel("vitalink-externalUser-graphic-label");
    }

    public static Label buildVitalinkExternalUserGraphicSmall() {
        return getLabel("vitalink-externalUser-graphic-label-small");
    }

    public static Label buildReadAllGraphic() {
        return getLabel("read-all-graphic-label");
    }

    public static Label buildReadGraphic() {
        return getLabel("read-graphic-label");
    }

    /**
     * Uses the same read-graphic-label style class as buildReadGraphic.
     */
    public static Label buildSentGraphic() {
        return getLabel("read-graphic-label");
    }

    public static Label buildSendingGraphic() {
        return getLabel("ui-icon-mail-send");
    }

    public static Label buildFailedGraphic() {
        return getLabel("error-label");
    }

    public static Node buildNewPatientGreyGraphic() {
        return getLabel("patient-grey-graphic-label");
    }

    public static Node buildNewPatientWhiteGraphic() {
        return getLabel("ui-icon-new-patient-white");
    }

    public static Node buildPatientWhiteGraphic() {
        return getLabel("ui-icon-user-white");
    }

    public static Node buildUserDarkGraphic() {
        return getLabel("user-dark-graphic-label");
    }

    public static Node buildShowPasswordGraphic() {
        return getLabel("show-password-graphic-label");
    }

    public static Node buildHideListGraphic() {
        return getLabel("hide-list-graphic-label");
    }

    public static Node buildShowListGraphic() {
        return getLabel("show-list-graphic-label");
    }

    public static Label buildLabResultGraphic() {
        return getLabel("ui-icon-labresults");
    }

    public static Label buildChildGraphic() {
        return getLabel("pregnancy-child-graphic-label");
    }

    public static Label buildChildGraphicBig() {
        return getLabel("pregnancy-child-graphic-big-label");
    }

    public static Label buildMotherGraphic() {
        return getLabel("pregnancy-mother-graphic-label");
    }

    public static PermanentTooltipLabel buildCareElementsGraphic() {
        return getPermanentTooltipLabel("care-element-graphic-label");
    }

    public static PermanentTooltipLabel buildPatientDetailsGraphic() {
        return getPermanentTooltipLabel("patient-details-graphic-label");
    }

    public static PermanentTooltipLabel buildSmallArrowDownGraphic() {
        return getPermanentTooltipLabel("small-arrow-down-graphic-label");
    }

    public static PermanentTooltipLabel buildLargeArrowDownGraphic() {
        return getPermanentTooltipLabel("large-arrow-down-graphic-label");
    }

    public static PermanentTooltipLabel buildSmallArrowUpGraphic() {
        return getPermanentTooltipLabel("small-arrow-up-graphic-label");
    }

    public static PermanentTooltipLabel buildLargeArrowUpGraphic() {
        return getPermanentTooltipLabel("large-arrow-up-graphic-label");
    }

    public static PermanentTooltipLabel buildBidirectionalArrowGraphic() {
        return getPermanentTooltipLabel("directional-arrow-graphic-label");
    }

    public static Label buildFilterGraphic() {
        return getLabel("filter-graphic-label");
    }

    public static Label buildChapterIVWarningGraphic() {
        return getLabel("chapterIV-warning-label");
    }

    public static Label buildDragGraphic() {
        return getLabel("drag-graphic-label");
    }

    public static Label buildCheckMarkGraphic() {
        return getLabel("ui-icon-success-s");
    }

    public static Label buildEIDGraphic() {
        return getLabel("eid-graphic-label");
    }

    public static Label buildLoadingGraphic() {
        return getLabel("loading-label");
    }

    public static Node  buildRevokeGraphic() {
        return getLabel("ui-icon-revoke");
    }

    public static Label buildExpandArrowGraphic() {
          return getLabel("expand-arrow");
    }

    public static Node buildCollapseArrowGraphic() {
          return getLabel("collapse-arrow");
    }

    /**
     * Shared by almost all builders; the class is added next to the Label's default style classes,
     * so rules for plain labels still apply.
     */
    public static Label getLabel(final String styleClass) {
        final Label label = new Label();
        label.getStyleClass().add(styleClass);
        return label;
    }

    /**
     * Adds the ui-icon-lg class alongside the given one, so the stylesheet can size the icon
     * large.
     */
    public static Label getIconLabelLg(final String styleClass) {
        final Label label = new Label();
        label.getStyleClass().addAll(styleClass, "ui-icon-lg");
        return label;
    }

    /**
     * Same as getLabel, but returns the label type that can hold a permanent tooltip.
     */
    public static PermanentTooltipLabel getPermanentTooltipLabel(final String styleClass) {
        final PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.getStyleClass().add(styleClass);
        return label;
    }

    /**
     * Changes the caller's tooltip in place: it turns on wrapping, anchors the tooltip window at
     * its bottom-right corner and caps its width at FXConstants.PIXELS_500, then attaches it to a
     * new label styled data-quality-disclaimer.
     */
    public static Label buildDataQualityDisclaimer(final Tooltip tooltip) {
        final PermanentTooltipLabel tooltipLabel = FXTools.getPermanentTooltipLabel("data-quality-disclaimer");
        tooltip.setWrapText(true);
        tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_BOTTOM_RIGHT);
        tooltip.setMaxWidth(FXConstants.PIXELS_500);
        tooltipLabel.setPermanentTooltip(tooltip);
        return tooltipLabel;
    }

    /**
     * Visual bounds of the primary screen, which leave out areas such as task bars and menu bars.
     */
    public static double getScreenWidth() {
        return Screen.getPrimary().getVisualBounds().getWidth();
    }

    public static double getScreenHeight() {
        return Screen.getPrimary().getVisualBounds().getHeight();
    }

    /**
     * Looks the name up relative to this class's package, or from the root when it starts with a
     * slash. When nothing is found, it returns the input string unchanged, so the result is never
     * null.
     */
    public static String getResource(final String file) {
        final URL resource = FXTools.class.getResource(file);
        return (resource == null ? file : resource.toExternalForm());
    }

    /**
     * Vertical padding plus border space of the region, read from its current insets.
     */
    public static double getInsetsHeight(final Region region) {
        return region.getInsets().getTop() + region.getInsets().getBottom();
    }

    /**
     * Binds to the insets property, so the value is marked invalid and recomputed whenever the
     * region's insets change.
     */
    public static DoubleBinding getInsetsHeightBinding(final Region region) {
        return new DoubleBinding() {
            {
                bind(region.insetsProperty());
            }

            @Override
            protected double computeValue() {
                return getInsetsHeight(region);
            }
        };

    }

    /**
     * Horizontal padding plus border space of the region, left plus right.
     */
    public static double getInsetsWidth(final Region region) {
        return region.getInsets().getLeft() + region.getInsets().getRight();
    }

    /**
     * Same as the height binding, but sums the left and right insets.
     */
    public static DoubleBinding getInsetsWidthBinding(final Region region) {
        return new DoubleBinding() {
            {
                bind(region.insetsProperty());
            }

            @Override
            protected double computeValue() {
                return getInsetsWidth(region);
            }
        };
    }

    /**
     * The four Node overloads only set the two flags: "previous" means Shift+Tab, and "with Ctrl"
     * also requires Ctrl to be held.
     */
    public static void setFocusTraversalNext(final Node node, final Node target) {
        setFocusTraversalTarget(node, target, false, false);
    }

    public static void setFocusTraversalPrevious(final Node node, final Node target) {
        setFocusTraversalTarget(node, target, true, false);
    }

    public static void setFocusTraversalNextWithCtrlModifier(final Node node, final Node target) {
        setFocusTraversalTarget(node, target, false, true);
    }

    public static void setFocusTraversalPreviousWithCtrlModifier(final Node node, final Node target) {
        setFocusTraversalTarget(node, target, true, true);
    }

    /**
     * The NodeCall overloads ask for the target at each key press instead of fixing it when the
     * filter is installed.
     */
    public static void setFocusTraversalNext(final Node node, final NodeCall target) {
        setFocusTraversalTarget(node, target, false, false);
    }
    public static void setFocusTraversalNextWithCtrlModifier(final Node node, final NodeCall target) {
        setFocusTraversalTarget(node, target, false, true);
    }

    public static void setFocusTraversalPrevious(final Node node, final NodeCall target) {
        setFocusTraversalTarget(node, target, true, false);
    }

    public static void setFocusTraversalPreviousWithCtrlModifier(final Node node, final NodeCall target) {
        setFocusTraversalTarget(node, target, true, true);
    }

    /**
     * Supplies the focus target at key-press time; returning null makes the filter remove itself
     * for good.
     */
    public interface NodeCall {
        Node call();
    }

    /**
     * A filter, not a handler, so it runs before the node's own key handling and can consume Tab
     * before the default traversal. The Shift state must equal "previous", so a "next" filter
     * ignores Shift+Tab. Without the Ctrl requirement, the Ctrl state is ignored and Ctrl+Tab also
     * matches. The target is held weakly so the filter does not keep it alive. Once it is
     * collected, the next matching key press removes the filter and leaves the event unconsumed,
     * so normal traversal runs.
     */
    private static void setFocusTraversalTarget(final Node node, final Node target, final boolean previous, final boolean ctrlDownRequired) {
        final WeakReference<Node> targetRef = new WeakReference<>(target);
        node.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent event) {
                if ((!ctrlDownRequired || event.isControlDown()) && event.getCode() == KeyCode.TAB && event.isShiftDown() == previous) {
                    final Node targetNode = targetRef.get();
                    if (targetNode != null) {
                        event.consume();
                        targetNode.requestFocus();
                    } else {
                        node.removeEventFilter(KeyEvent.KEY_PRESSED, this);
                    }
                }
            }
        });
    }

    /**
     * Same matching rules, but the target comes from the NodeCall, which is held strongly. A null
     * result removes the filter and leaves that key press to normal traversal.
     */
    private static void setFocusTraversalTarget(final Node node, final NodeCall target, final boolean previous, final boolean ctrlDownRequired) {
        node.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent event) {
                if ((!ctrlDownRequired || event.isControlDown()) && event.getCode() == KeyCode.TAB && event.isShiftDown() == previous) {
                    final Node targetNode = target.call();
                    if (targetNode != null) {
                        event.consume();
                        targetNode.requestFocus();
                    } else {
                        node.removeEventFilter(KeyEvent.KEY_PRESSED, this);
                    }
                }
            }
        });
    }

    /**
     * Guard for code that must run on the FX Application Thread; it throws instead of waiting or
     * switching threads.
     */
    public static void checkFxApplicationThread() throws IllegalStateException {
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Not on FX Application Thread");
        }
    }

    /**
     * Opposite guard, for code that must run off the FX Application Thread, such as blocking work.
     */
    public static void checkNotFxApplicationThread() throws IllegalStateException {
        if (Platform.isFxApplicationThread()) {
            throw new IllegalStateException("On FX Application Thread");
        }
    }

    /**
     * Starts from one Text holding the whole string, then runs three passes in order (b to class
     * bold, u to underline, i to italic-text), each splitting every Text from the previous pass.
     * The opening part of a run copies the classes of the Text it came from, so nested tags build
     * up classes. Example: "a <b>x</b> c" gives "a " unstyled, "x" with class bold, and " c"
     * unstyled. Tags are matched literally and are case-sensitive.
     */
    public static List<Text> htmlToText(final String content) {
        return Collections.singletonList(new Text(content)).stream()
                .map(it -> getTexts(it, "b", "bold")).flatMap(List::stream)
                .map(it -> getTexts(it, "u", "underline"))
                .flatMap(List::stream)
                .map(it -> getTexts(it, "i", "italic-text"))
                .flatMap(List::stream).collect(Collectors.toList());
    }

    /**
     * Looks only for the six exact lowercase tags; the result is boxed, and a null content throws
     * a NullPointerException.
     */
    public static Boolean containsHtmlTags(final String content) {
        return content.contains("<b>") || content.contains("</b>") ||
                content.contains("<i>") || content.contains("</i>") ||
                content.contains("<u>") || content.contains("</u>");
    }


    /**
     * Only sets the hyperlink style classes; no click handling is added here.
     */
    public static Text buildHyperlink(final String text) {
        final Text hyperlink = new Text(text);
        hyperlink.getStyleClass().addAll("hyperlink", "hyperlink-text");
        return hyperlink;
    }

    /**
     * Splits on the opening tag; String.split keeps a leading empty piece but drops trailing ones.
     * Each piece is then split on the closing tag. The text before the close gets the input's
     * classes plus the style, and the text after it gets only the input's classes. Only the first
     * two pieces after the close are used. A piece without a closing tag keeps only the input's
     * classes. An empty piece, as when the content starts with the tag, yields an empty Text.
     */
    private static List<Text> getTexts(final Text inputText, final String tag, final String style) {
        final String content = inputText.getText();
        final List<Text> result = new ArrayList<>();
        for (final String substring : content.split("<" + tag + ">")) {
            // Treats a closing tag written with a space after the slash as the normal closing tag
            // before splitting.
            final String processedSubString = StringUtils.replace(substring, "</" + " " + tag + ">", "</" + tag + ">");
            final String[] splitText = StringUtils.splitByWholeSeparator(processedSubString, "</" + tag + ">");
            if (splitText.length > 1) {
                final Text text = new Text(splitText[0]);
                text.getStyleClass().addAll(inputText.getStyleClass());
                text.getStyleClass().add(style);
                result.add(text);
                final Text after = new Text(splitText[1]);
                after.getStyleClass().addAll(inputText.getStyleClass());
                result.add(after);
            } else if (splitText.length == 1) {
                final Text text = new Text(splitText[0]);
                text.getStyleClass().addAll(inputText.getStyleClass());
                result.add(text);
            } else {
                // Reached when the piece is empty, because splitByWholeSeparator returns no
                // elements for an empty string.
                final Text text = new Text(processedSubString);
                text.getStyleClass().addAll(inputText.getStyleClass());
                result.add(text);
            }
        }
        return result; }

    public static Label buildWarningGraphic() {
        return getLabel("ui-icon-warning-w");
    }
}
