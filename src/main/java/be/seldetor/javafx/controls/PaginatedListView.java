/*
 * Wraps a ListView with a footer message and asks for more rows as the user scrolls. A change of
 * the requestData flag from false to true runs the caller's callback. The vertical scroll bar's
 * listener sets that flag once the scroll value passes the threshold, and setData and addData set
 * it when the items do not fill the view. The caller answers with addData, or with done when
 * nothing was fetched; both clear the flag so a later scroll can ask again. An empty batch marks
 * the end of the data and stops requests until setData brings new items.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.ScrollBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

/**
 * This component is a {@link ListView} with infinite scrolling.
 *
 * @param <T> The type of the list items.
 */
public class PaginatedListView<T> extends BorderPane {
	/**
	 * Fixed row-height estimate that isListFilled uses instead of measuring cells.
	 */
	private static final double ROW_HEIGHT = FXTools.scaleEmsToScreen(2.2);

	private final ListView<T> listView;
	private final Callback<Void, Void> requestMoreDataCallback;
	/**
	 * The callback runs only on a change to true, so the flag must be cleared before a new request
	 * can fire.
	 */
	private final SimpleBooleanProperty requestData = new SimpleBooleanProperty();
	private final SimpleDoubleProperty vScrollValue = new SimpleDoubleProperty();

	private final double vScrollThresholdToFetchNewData;
	private Label messageLabel;
	private StackPane messagePane;
	/**
	 * Set by an empty batch. It blocks requests and enables the no-more-data footer until setData
	 * receives a non-empty list.
	 */
	private boolean noMoreData;
	private ScrollBar vScrollBar;
	private ProgressIndicator progressIndicator;
	private SimpleStringProperty loadingTextProperty = new SimpleStringProperty();
	private SimpleStringProperty noMoreDataTextProperty = new SimpleStringProperty();

	public PaginatedListView(final ListView<T> listView, final Callback<Void, Void> requestMoreDataCallback,
			final String loadingText, final String noMoreDataText) {
		this(listView, requestMoreDataCallback, loadingText, noMoreDataText, 0.7);
	}

	/**
	 * Constructor.
	 *
	 * @param listView                       the ListView to use for this component. This must not be null.
	 * @param requestMoreDataCallback        callback containing the code to use when more Data is requested. If null,
	 *                                       no data is requested.
	 * @param loadingText the text to shown in the message pane when the user scrolls to the end
	 *                                       of the list view to indicate that new data is loading.
	 * @param noMoreDataText the text to shown in the message pane when no more data can be retrieved.
	 * @param vScrollThresholdToFetchNewData the threshold in the range ]0 ... 1[ to load more data. Data loading will
	 *                                       be triggered if a vertical scroll bar exists and the user scrolls to this threshold.
	 */
	public PaginatedListView(final ListView<T> listView, final Callback<Void, Void> requestMoreDataCallback,
			final String loadingText, final String noMoreDataText, final double vScrollThresholdToFetchNewData) {
		this.listView = listView;
		this.requestMoreDataCallback = requestMoreDataCallback;
		setLoadingText(loadingText);
		setNoMoreDataText(noMoreDataText);
		this.vScrollThresholdToFetchNewData = vScrollThresholdToFetchNewData;

		getStylesheets().add("be/seldetor/javafx/layouts/layouts.css");
		buildLayout();
	}

	public PaginatedListView(ListView<T> listView, final Callback<Void, Void> requestMoreDataCallback) {
		this(listView, requestMoreDataCallback, null, null, 0.7);
	}

	public void setData(final List<T> results) {
		if (results != null) {
			listView.getItems().setAll(results);
			if (results.isEmpty()) {
				setNoData();
			} else {
				setNoMoreData(false);
				// Clearing first guarantees a false-to-true change, so the callback fires two
				// lines below whenever needsMoreData is true, even if a request was already
				// pending.
				requestData.set(false);
				boolean needsMoreData = needsMoreData();
				setFooterMessage(needsMoreData);
				requestData.set(needsMoreData);
				pullBackVScrollBar();
			}
		} else {
			// A null list only clears the items and leaves the flags and footer unchanged.
			listView.getItems().clear();
		}
	}

	public void addData(final List<T> results) {
		if (results != null && !results.isEmpty()) {
			listView.getItems().addAll(results);
		} else {
			// An empty or null batch means the source is exhausted.
			setNoData();
		}
		requestData.set(false);
		// addData sets requestData to true itself only while the items do not fill the view; other
		// requests come from the scroll bar listener.
		if (!isNoMoreData()) {
			boolean needsMoreData = needsMoreData();
			setFooterMessage(needsMoreData);
			requestData.set(needsMoreData);
			pullBackVScrollBar();
		}
	}

	public void done() {
		requestData.set(false);
	}

	public boolean isNoMoreData() {
		return noMoreData;
	}

	private void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}

	public ListView<T> getListView() {
		return listView;
	}

	/**
	 * @return true if the list underneath the list view does not contain enough data to fill the list view. <br />
	 * false is returned for the case that there are not more data available on the server to successive calls
	 * to this method.
	 */
	public boolean needsMoreData() {
		return !isNoMoreData() && !isListFilled();
	}

	/**
	 * @return true if the list underneath the list view contains enough data to fill the list view.
	 */
	public boolean isListFilled() {
		ListView<T> listView = getListView();
		List<T> items = listView.getItems();
		// Example: with ROW_HEIGHT at 20 pixels, threshold 0.7 and a 300-pixel-high view, each
		// item counts as 14 pixels, so 22 items (308) fill the view and 21 (294) do not. Before
		// layout the height is 0, so any non-empty list counts as filled.
		return items != null && items.size() * ROW_HEIGHT * vScrollThresholdToFetchNewData > listView.getHeight();
	}

	public void removeData(final List<T> data) {
		listView.getItems().removeAll(data);
	}

	public T getSelectedItem() {
		return getListView().getSelectionModel().getSelectedItem();
	}

	public String getLoadingText() {
		return loadingTextProperty.getValue();
	}

	public void setLoadingText(final String loadingText) {
		loadingTextProperty.set(loadingText);
	}

	/**
	 * This property is possibly unwrapped but <strong>not</strong> null.
	 *
	 * @return The property which is set as text of the message label when the PaginatedListView is loading new data.
	 */
	public SimpleStringProperty loadingTextProperty() {
		return loadingTextProperty;
	}

	public String getNoMoreDataText() {
		return noMoreDataTextProperty.getValue();
	}

	public void setNoMoreDataText(final String noMoreDataText) {
		noMoreDataTextProperty.set(noMoreDataText);
	}

	/**
	 * This property is possibly unwrapped but <strong>not</strong> null.
	 *
	 * @return The property which is set as text of the message label when the PaginatedListView got all its data.
	 */
	public SimpleStringProperty noMoreDataProperty() {
		return noMoreDataTextProperty;
	}

	protected ScrollBar getVScrollBar() {
		// The lookup finds nothing until the list's skin has created its scroll bars. Until then
		// the field stays null and the lookup repeats on later calls; once the bar is found, the
		// listener is attached only once.
		if (vScrollBar == null) {
			Set<Node> sbs = listView.lookupAll(".scroll-bar");
			for (Node node : sbs) {
				if (node instanceof ScrollBar) {
					ScrollBar scroll = (ScrollBar) node;
					if (scroll.getOrientation() == Orientation.VERTICAL) {
						scroll.valueProperty().addListener((observable, oldValue, newValue) -> {
							// Passing the threshold does nothing while a request is outstanding or
							// after the end of data.
							if (!isNoMoreData() && !requestData.get()
									&& newValue.doubleValue() > vScrollThresholdToFetchNewData) {
								requestData.set(true);
							}
							// At the very bottom the footer shows the loading text while a request
							// is pending; otherwise it shows the no-more-data text or nothing.
							if (newValue.doubleValue() == 1) {
								setFooterMessage(requestData.get());
							}
						});
						vScrollValue.bind(scroll.valueProperty());
						vScrollBar = scroll;
						break;
					}
				}
			}
		}
		return vScrollBar;
	}

	protected Label getMessageLabel() {
		if (messageLabel == null) {
			final Label messageLabel = new Label();
			messageLabel.getStyleClass().add("icon-label-text-field-right-label");
			this.messageLabel = messageLabel;
		}
		return messageLabel;
	}

	protected StackPane getMessagePane() {
		if (messagePane == null) {
			final StackPane messagePane = new StackPane();
			// The footer pane hides itself whenever the label text is empty, so the last branch of
			// setFooterMessage hides it.
			messagePane.visibleProperty().bind(getMessageLabel().textProperty().isNotEmpty());
			messagePane.getChildren().add(getMessageLabel());
			this.messagePane = messagePane;
		}
		return messagePane;
	}

	protected ProgressIndicator getProgressIndicator() {
		if (progressIndicator == null) {
			final ProgressIndicator progressIndicator = new ProgressIndicator();
			progressIndicator.getStyleClass().add("paginated-table-progress-indicator");
			this.progressIndicator = progressIndicator;
		}
		return progressIndicator;
	}

	private void buildLayout() {
		listView.getStyleClass().add("paginated-table-view");

		setCenter(listView);
		setBottom(getMessagePane());

		requestData.addListener((observable, oldValue, newValue) -> {
			if (newValue && requestMoreDataCallback != null) {
				requestMoreDataCallback.call(null);
			}
		});
		noMoreData = false;
	}

	private void setNoData() {
		setNoMoreData(true);
		requestData.set(false);
		setFooterMessage(false);
		pullBackVScrollBar();
	}

	private void setFooterMessage(final boolean loading) {
		Label messageLabel = getMessageLabel();
		if (loading) {
			messageLabel.textProperty().unbind();
			messageLabel.textProperty().bind(loadingTextProperty());
			messageLabel.setGraphic(getProgressIndicator());
		} else if (isNoMoreData() && isListFilled()) {
			messageLabel.textProperty().unbind();
			messageLabel.textProperty().bind(noMoreDataProperty());
			messageLabel.setGraphic(null);
		} else {
			// Unbinding is needed here because setText on a bound property fails.
			messageLabel.textProperty().unbind();
			messageLabel.setText("");
			messageLabel.setGraphic(null);
		}
	}

	private void pullBackVScrollBar() {
		ScrollBar vScrollBar = getVScrollBar();
		// Moving the bar off 1 lets the next scroll to the bottom register as a change again. With
		// the default threshold of 0.7, the move to 0.9 itself passes the threshold. So when data
		// remains and no request is pending, the listener starts one.
		if (vScrollBar != null && vScrollBar.getValue() == 1) {
			vScrollBar.setValue(0.9);
		}
	}
}
