/*
 * Table view that tracks which editable cell is active and commits the previous cell before
 * another takes over. Cells report themselves through setActiveCell. The custom focus model always
 * moves focus to the first column so editing can start there. Both constructors end in init, which
 * turns editing on and installs that focus model.
 */
package be.seldetor.javafx.controls;

import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * {@link TableView} that supports editable cells.
 */
public class EditableTableView<S> extends TableView<S> implements IEditableCellView<S> {

	/** Logger. */
	protected static final Logger LOG = Logger.getLogger(EditableTableView.class.getName());

	/** The active editable cell. */
	private final SimpleObjectProperty<EditableCell<S, ?>> activeCell = new SimpleObjectProperty<EditableCell<S, ?>>();

	/**
	 * Constructor.
	 */
	public EditableTableView() {
		// Starts with its own empty observable list when no items are given.
		super(FXCollections.observableArrayList());
		init();
	}

	/**
	 * Constructor.
	 */
	public EditableTableView(ObservableList<S> items) {
		super(items);
		init();
	}

	public EditableCell<S, ?> getActiveCell() {
		return activeCell.getValue();
	}

	@Override
	public void setActiveCell(final EditableCell<S, ?> cell) {
		EditableCell<S, ?> activeCell = getActiveCell();
		// This is a reference comparison, so setting the same cell again commits nothing and fires
		// no property change.
		if (activeCell != cell) {
			// commit current active cell first, if not empty
			if (activeCell != null) {
				LOG.fine("setActiveCell(): committing previously active cell with item " + activeCell.getItem());
				// The old cell is committed before the property changes, so listeners on
				// activeCellProperty see the new cell only after the old edit has been committed.
				activeCell.commitEdit();
			}
			LOG.fine("setActiveCell(): setting active cell to " + cell);
			this.activeCell.setValue(cell);
		}
	}

	public SimpleObjectProperty<EditableCell<S, ?>> activeCellProperty() {
		return activeCell;
	}

	/**
	 * Init method.
	 */
	protected void init() {
		// allow editable cells.
		setEditable(true);
		// set a new focus model to ensure the first column always gets the focus
		setFocusModel(new EditableTableViewFocusModel<S>(this));
	}

	// ------------------------------------------------------------------------
	// CLASSES
	// ------------------------------------------------------------------------

	/**
	 * Special focus model which ensures that when focus is given to a table, always the first column is
	 * focused, which ensures that editing can be started for that column.
	 */
	public static class EditableTableViewFocusModel<S> extends TableViewFocusModel<S> {

		/** the table view. */
		protected final EditableTableView<S> view;

		/**
		 * Constructor.
		 *
		 * @param view
		 */
		public EditableTableViewFocusModel(final EditableTableView<S> view) {
			super(view);
			this.view = view;
		}

		@Override
		public void focus(int row, TableColumn<S, ?> column) {
			// ALWAYS set focus column to 0 (first of the table).
			if (!view.getColumns().isEmpty()) {
				// Whatever column was asked for is replaced by the first one; with no columns, the
				// requested column is passed on unchanged.
				column = view.getColumns().get(0);
			}
			super.focus(row, column);
		}

	}

}
