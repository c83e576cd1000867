/*
 * Builds a resizable side panel with two toggle tabs that switch between content nodes stored per
 * content type, plus a close button. A handle on the left edge resizes the panel by dragging, and
 * the chosen width is stored in ems so it can be reported through onResize and restored later with
 * setUserWidth. Every width change passes through applyWidth and clampWidth, so the panel never
 * drops below its minimum and never exceeds the width last given by setAvailableWidth. Selection,
 * resizing and closing are reported through the onSelect, onResize and onClose callbacks; the
 * panel never hides itself.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.SidePanelContentEnum;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public class FXSidePanelView extends BorderPane {

	private static final double CONTENT_CHROME_WIDTH = 2.5;
	/**
	 * Width in ems, used as both the minimum and the default preferred width.
	 */
	private static final double SIDE_PANEL_WIDTH = 28.333333333333332;
	/**
	 * Not scaled by ems, unlike the panel width.
	 */
	private static final double RESIZE_HANDLE_WIDTH = 6.0;

	/**
	 * Holds one node per content type; setContent replaces an earlier node for the same type.
	 */
	private final Map<SidePanelContentEnum, Node> contentByType = new EnumMap<>(SidePanelContentEnum.class);
	private final StackPane contentPane = new StackPane();
	private final ToggleGroup toggleGroup = new ToggleGroup();
	private final ToggleButton aiCompanionToggle = new ToggleButton(I18NUtility.getMessage("tab.title.ai.companion"));
	private final ToggleButton parametersToggle = new ToggleButton(I18NUtility.getMessage("tab.title.parameters"));
	private final TransparentButton closeButton = new TransparentButton();
	private final Region resizeHandle = new Region();
	private double dragStartX;
	private double dragStartWidth;
	private boolean dragged;
	/**
	 * Null until the user drags or setUserWidth is called; once set, it takes precedence over the
	 * content's own preferred width.
	 */
	private Double userWidthEms;
	private Consumer<SidePanelContentEnum> onSelect;
	private Consumer<Double> onResize;
	private Runnable onClose;

	public FXSidePanelView() {
		this.getStyleClass().add("side-panel");
		this.setMinWidth(FXTools.scaleEmsToScreen(SIDE_PANEL_WIDTH));
		this.setPrefWidth(FXTools.scaleEmsToScreen(SIDE_PANEL_WIDTH));
		// The maximum stays unbounded until setAvailableWidth narrows it.
		this.setMaxWidth(Double.MAX_VALUE);

		this.resizeHandle.getStyleClass().add("side-panel-resize-handle");
		this.resizeHandle.setPrefWidth(RESIZE_HANDLE_WIDTH);
		this.resizeHandle.setMinWidth(RESIZE_HANDLE_WIDTH);
		this.resizeHandle.setMaxWidth(RESIZE_HANDLE_WIDTH);
		this.resizeHandle.setCursor(javafx.scene.Cursor.H_RESIZE);
		this.resizeHandle.setOnMousePressed(e -> {
			this.dragStartX = e.getScreenX();
			this.dragStartWidth = this.getWidth();
			// Resetting the flag means a press and release without movement does not report a
			// resize.
			this.dragged = false;
		});
		this.resizeHandle.setOnMouseDragged(e -> {
			this.dragged = true;
			// The handle sits on the left edge, so moving the mouse left widens the panel: start
			// width 400, start x 1000, mouse at 950 gives 450.
			final double requestedWidth = this.dragStartWidth + (this.dragStartX - e.getScreenX());
			this.setPrefWidth(this.clampWidth(requestedWidth));
		});
		this.resizeHandle.setOnMouseReleased(e -> {
			if (!this.dragged) {
				return;
			}
			this.dragged = false;
			// Pixels are turned back into ems; with one em at 12 pixels, 450 becomes 37.5.
			final double newWidthEms = this.getPrefWidth() / FXTools.scaleEmsToScreen(1.0);
			// The 0.001 em tolerance skips reporting a drag that ends at the stored width; the
			// first completed drag is always reported.
			if (this.userWidthEms == null || Math.abs(this.userWidthEms - newWidthEms) > 0.001) {
				this.userWidthEms = newWidthEms;
				if (this.onResize != null) {
					this.onResize.accept(newWidthEms);
				}
			}
		});
		this.setLeft(this.resizeHandle);

		this.aiCompanionToggle.getStyleClass().add("toggle-button-with-bg");
		this.parametersToggle.getStyleClass().add("toggle-button-with-bg");
		this.aiCompanionToggle.setToggleGroup(this.toggleGroup);
		this.parametersToggle.setToggleGroup(this.toggleGroup);
		this.aiCompanionToggle.setUserData(SidePanelContentEnum.AI_COMPANION);
		this.parametersToggle.setUserData(SidePanelContentEnum.PARAMETERS);
		this.aiCompanionToggle.setOnAction(e -> this.handleSelect(SidePanelContentEnum.AI_COMPANION));
		this.parametersToggle.setOnAction(e -> this.handleSelect(SidePanelContentEnum.PARAMETERS));
		// Keep one side-panel tab selected.
		this.toggleGroup.selectedToggleProperty().addListener((obs, oldToggle, newToggle) -> {
			// Clicking the selected tab would otherwise deselect it; the initial state with
			// nothing selected is still allowed because oldToggle is then null.
			if (newToggle == null && oldToggle != null) {
				oldToggle.setSelected(true);
			}
		});

		this.closeButton.getStyleClass().addAll("side-panel-close-button", "ui-icon-cancel");
		this.closeButton.setTooltip(new Tooltip(I18NUtility.getMessage("lab.overview.popup.close")));
		this.closeButton.setFocusTraversable(false);
		this.closeButton.setOnAction(e -> {
			if (this.onClose != null) {
				this.onClose.run();
			}
		});

		final HBox toggleBox = new HBox(this.aiCompanionToggle, this.parametersToggle);
		toggleBox.getStyleClass().add("side-panel-toggle-box");
		toggleBox.setAlignment(Pos.CENTER);
		// The toggle box takes the spare space, which pushes the close button to the right edge.
		HBox.setHgrow(toggleBox, Priority.ALWAYS);

		final HBox header = new HBox(toggleBox, this.closeButton);
		header.getStyleClass().add("side-panel-header");
		header.setAlignment(Pos.CENTER_RIGHT);
		this.setTop(header);

		this.setCenter(this.contentPane);
	}

	public void setContent(final SidePanelContentEnum type, final Node node) {
		// Content for the selected type appears at once; content for other types waits until that
		// tab is chosen.
		this.contentByType.put(type, node);
		if (this.getSelectedContent() == type) {
			this.showContentInternal(type);
		}
	}

	public Node getContent(final SidePanelContentEnum type) {
		return this.contentByType.get(type);
	}

	/**
	 * The node is removed from the pane but stays in the map; restoreContent shows a node again
	 * only if its type is still selected.
	 */
	public Node extractContent(final SidePanelContentEnum type) {
		final Node node = this.contentByType.get(type);
		if (node != null) {
			this.contentPane.getChildren().remove(node);
		}
		return node;
	}

	public void restoreContent(final SidePanelContentEnum type, final Node node) {
		if (this.getSelectedContent() == type) {
			this.contentPane.getChildren().setAll(node);
			this.applyWidth(node);
		}
	}

	public void selectContent(final SidePanelContentEnum type) {
		for (final Toggle toggle : this.toggleGroup.getToggles()) {
			if (toggle.getUserData() == type) {
				// Selecting in code does not fire the toggle's action, so onSelect is not called
				// from here.
				toggle.setSelected(true);
				break;
			}
		}
		this.showContentInternal(type);
	}

	public SidePanelContentEnum getSelectedContent() {
		final Toggle selected = this.toggleGroup.getSelectedToggle();
		return selected != null ? (SidePanelContentEnum) selected.getUserData() : null;
	}

	private void handleSelect(final SidePanelContentEnum type) {
		this.showContentInternal(type);
		if (this.onSelect != null) {
			this.onSelect.accept(type);
		}
	}

	private void showContentInternal(final SidePanelContentEnum type) {
		final Node node = this.contentByType.get(type);
		// A type with no stored node leaves the pane empty.
		this.contentPane.getChildren().setAll(node != null ? List.of(node) : List.of());
		this.applyWidth(node);
	}

	private void applyWidth(final Node node) {
		// Width order: the user width, then a Region content's positive preferred width, then the
		// default; a computed preferred width such as -1 falls through to the default.
		double width = FXTools.scaleEmsToScreen(SIDE_PANEL_WIDTH);
		if (this.userWidthEms != null) {
			width = FXTools.scaleEmsToScreen(this.userWidthEms);
		} else if (node instanceof final Region region && region.getPrefWidth() > 0) {
			width = region.getPrefWidth();
		}
		this.setPrefWidth(this.clampWidth(width));
	}

	private double clampWidth(final double width) {
		// If the maximum were below the minimum the minimum would win; setAvailableWidth keeps the
		// maximum at or above it.
		return Math.max(this.getMinWidth(), Math.min(this.getMaxWidth(), width));
	}

	public void setUserWidth(final double widthEms) {
		this.userWidthEms = widthEms;
		// Unlike a drag, this does not call onResize.
		this.setPrefWidth(this.clampWidth(FXTools.scaleEmsToScreen(widthEms)));
	}

	public void setAvailableWidth(final double availableWidth) {
		// With 200 pixels available and a larger minimum, the maximum stays at the minimum and the
		// cursor switches to DEFAULT to show there is no room to resize.
		this.setMaxWidth(Math.max(this.getMinWidth(), availableWidth));
		this.resizeHandle.setCursor(this.getMaxWidth() > this.getMinWidth() ? javafx.scene.Cursor.H_RESIZE : javafx.scene.Cursor.DEFAULT);
		final SidePanelContentEnum selected = this.getSelectedContent();
		this.applyWidth(selected != null ? this.contentByType.get(selected) : null);
	}

	public void setOnSelect(final Consumer<SidePanelContentEnum> onSelect) {
		this.onSelect = onSelect;
	}

	public void setOnResize(final Consumer<Double> onResize) {
		this.onResize = onResize;
	}

	public void setOnClose(final Runnable onClose) {
		this.onClose = onClose;
	}
}
