/*
 * Specializes the generic dropup for multi-line text input. Every constructor chains down to the
 * four-argument one, which hands the parent a new DynamicTextArea as its input field. The shorter
 * constructors default the buttons and turn the search-field tooltip off. The area is read back
 * later through getTextArea, which takes the field the parent holds and casts it.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TextArea;
import javafx.stage.Window;

/**
 * A {@link DynamicTextArea} with some option buttons.
 */
public class MultiLinesDropup<T> extends AbstractDropup<T, TextArea> {
	/**
	 * Constructor.
	 *
	 * @param popupRoot the window in which area the popup shall be installed.
	 */
	public MultiLinesDropup(final Window popupRoot) {
		// Defaults: popup button shown, drop down button hidden, no tooltip.
		this(popupRoot, true, false);
	}

	/**
	 * Constructor.
	 *
	 * @param popupRoot          the window in which area the popup shall be installed.
	 * @param popupButtonVisible true if the popup button is shown; false otherwise.
	 */
	public MultiLinesDropup(final Window popupRoot, final boolean popupButtonVisible) {
		this(popupRoot, popupButtonVisible, false);
	}

	/**
	 * Constructor.
	 *
	 * @param popupRoot           the window in which area the popup shall be installed.
	 * @param popupButtonVisible  true if the popup button is shown; false otherwise.
	 * @param dropdownButtonVisible true if the drop down button is shown; false otherwise.
	 */
	public MultiLinesDropup(final Window popupRoot, final boolean popupButtonVisible,
							final boolean dropdownButtonVisible) {
		this(popupRoot, popupButtonVisible, dropdownButtonVisible, false);
	}

	/**
	 * Constructor.
	 *
	 * @param popupRoot           the window in which area the popup shall be installed.
	 * @param popupButtonVisible  true if the popup button is shown; false otherwise.
	 * @param dropdownButtonVisible true if the drop down button is shown; false otherwise.
	 * @param showTooltip         true if the search field shall have a tooltip; false otherwise.
	 */
	public MultiLinesDropup(final Window popupRoot, final boolean popupButtonVisible,
							final boolean dropdownButtonVisible, final boolean showTooltip) {
		super(popupRoot, popupButtonVisible, dropdownButtonVisible, new DynamicTextArea(), false, showTooltip);
		// Runs after super returns, because getTextArea reads the field back from the parent. The
		// style class lets stylesheets target this area apart from other dropup fields.
		getTextArea().getStyleClass().add("dropup-search-area");
	}

	/**
	 * Returns the search area.
	 *
	 * @return the search area.
	 */
	public TextArea getTextArea() {
		// The cast relies on the only field passed to super being the DynamicTextArea created in
		// the constructor.
		return getTextInputField();
	}
}
