/*
 * Lays out items as cells in two side-by-side vertical columns inside a transparent scroll pane,
 * alternating between them. Setting the cell factory stores it only, so it must be set before
 * setItems, which clears both columns and rebuilds them. Lists fetched with getItems are not
 * watched: changing them does not redraw the columns.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class DoubleListView<T> extends ScrollPane {
	private List<T> items;

	private VBox leftList;

	private VBox rightList;

	private Callback<T, Node> cellFactory;

	public DoubleListView() {
		setFitToWidth(true);
		getStyleClass().add("scroll-pane-transparentbg");
		HBox hBox = new HBox(FXConstants.PIXELS_10);
		hBox.getChildren().addAll(getLeftList(), getRightList());
		setContent(new StackPane(hBox));
	}

	/**
	 * Returns a lazily created empty list when nothing was set; filling it shows nothing until it
	 * is passed to setItems.
	 */
	public List<T> getItems() {
		if (items == null) {
			items = new ArrayList<>();
		}
		return items;
	}

	/**
	 * A null list is stored as is and leaves both columns empty.
	 */
	public void setItems(final List<T> items) {
		this.items = items;
		updateLists(items);
	}

	public VBox getLeftList() {
		if (leftList == null) {
			VBox list = new VBox(FXConstants.PIXELS_5);
			list.setPadding(new Insets(FXConstants.PIXELS_5));
			leftList = list;
		}
		return leftList;
	}

	public VBox getRightList() {
		if (rightList == null) {
			VBox list = new VBox(FXConstants.PIXELS_5);
			list.setPadding(new Insets(FXConstants.PIXELS_5));
			rightList = list;
		}
		return rightList;
	}

	private Callback<T, Node> getCellFactory() {
		return cellFactory;
	}

	/**
	 * Only stored; cells already shown keep their old look until setItems is called again.
	 */
	public void setCellFactory(final Callback<T, Node> cellFactory) {
		this.cellFactory = cellFactory;

	}

	private void updateLists(final List<T> items) {
		VBox leftList = getLeftList();
		VBox rightList = getRightList();

		leftList.getChildren().clear();
		rightList.getChildren().clear();

		// Items at even positions go left and odd positions go right, so [a, b, c] gives a and c
		// on the left and b on the right. An item's column comes from the position of its first
		// equal element, and with no cell factory both columns stay empty.
		if ((items != null) && !items.isEmpty()) {
			items.stream().filter(item -> items.indexOf(item) % 2 == 0).forEach(item -> {
				Callback<T, Node> cellFactory = getCellFactory();
				if (cellFactory != null) {
					leftList.getChildren().add(cellFactory.call(item));

				}
			});

			items.stream().filter(item -> items.indexOf(item) % 2 != 0).forEach(item -> {
				Callback<T, Node> cellFactory = getCellFactory();
				if (cellFactory != null) {
					rightList.getChildren().add(cellFactory.call(item));

				}
			});
		}
	}
}
