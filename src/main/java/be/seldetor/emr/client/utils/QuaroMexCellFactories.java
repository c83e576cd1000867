/*
 * Builds the JavaFX TableCells used in this client's tables, together with comparators that sort
 * by the same text those cells display. Most cells extend TableCellBase and override
 * updateNonEmpty to fill in text and a tooltip. Author and user cells instead give
 * SimpleTooltipCell a display text and a tooltip text. The private getTriagram overloads are
 * shared by the author cells and their comparators, so a column sorts in the order its visible
 * text reads. Cells are reused across rows, which is why each update both sets and clears text,
 * tooltip and style.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAuthorData;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.Date;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;

import org.apache.commons.lang3.StringUtils;

/**
 * A utility class with auxiliary methods for cell factories.
 *
 */
public class QuaroMexCellFactories {

    // -------------------------------------------------
    // -- Constructors
    // -------------------------------------------------

	/**
	 * Private constructor for utility class.
	 */
	private QuaroMexCellFactories() {
		// Not instantiable; all factories are static.
		super();
	}

    // -------------------------------------------------
    // -- Creation Methods
    // -------------------------------------------------

	/**
	 * Creates a simple tool tip cell which fills the user visible value as tooltip.
	 * @param <S> The entity type
	 * @param <T> The generic item type
	 * @return The the cell instance.
	 */
	public static <S, T> TableCell<S, T> createSimpleTooltipCell() {
		return new SimpleTooltipCell<>();
	}

	/**
	 * Creates the tool tip cell for to string usage.
	 * @param <S> The entity type
	 * @param <T> The generic item type
	 * @return The the cell instance.
	 */
	public static <S, T> TableCell<S, T> createBaseTooltipCell() {
		return new TableCellBase<S, T>() {

			@Override
			protected void updateNonEmpty(final T item) {
				// The item's toString is both text and tooltip. StringUtils.isEmpty treats null
				// and "" as empty, in which case both are cleared so a reused cell does not show
				// the previous row's value; whitespace-only text is still shown.
				final String text = item.toString();
				if (StringUtils.isEmpty(text)) {
					setText(null);
					setTooltip(null);
				} else if (getTooltip() == null) {
					setTooltip(new Tooltip(text));
					setText(text);
				} else {
					getTooltip().setText(text);
					setText(text);
				}
			}
		};
	}

	/**
	 * Creates the tool tip cell with the short date String of the date as text and tooltip.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, Date> createBaseTooltipCellForShortDate() {
		return new TableCellBase<S, Date>() {
			@Override
			protected void updateNonEmpty(final Date item) {
				// Same text-and-tooltip handling as createBaseTooltipCell, with the text coming
				// from DateTimeUtils.toShortDate.
				final String text = DateTimeUtils.toShortDate(item);
				if (StringUtils.isEmpty(text)) {
					setText(null);
					setTooltip(null);
				} else if (getTooltip() == null) {
					setTooltip(new Tooltip(text));
					setText(text);
				} else {
					getTooltip().setText(text);
					setText(text);
				}
			}
		};
	}

	/**
	 * Creates a simple display Date cell with format 'day/month/yyyy'.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, Date> createEuropeanDateCell() {
		return new TableCellBase<S, Date>() {
			@Override
			public void updateNonEmpty(final Date item) {
				setText(DateTimeUtils.toEuropeanDate(item, null));
			}
		};
	}

	/**
	 * Creates a simple display LocalDate cell with format 'day/month/yyyy'.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, LocalDate> createEuropeanLocalDateCell() {
		return new TableCellBase<S, LocalDate>() {
			@Override
			public void updateNonEmpty(final LocalDate item) {
				setText(DateTimeUtils.toEuropeanDate(item));
			}
		};
	}

	/**
	 * Creates a simple display date cell with format 'day/month/yyyy HH:mm'.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, Date> createEuropeanDateTimeCell() {
		return new TableCellBase<S, Date>() {
			@Override
			public void updateNonEmpty(final Date item) {
				// Pattern: two-digit day and month, four-digit year, then 24-hour hour and minute.
				setText(DateTimeUtils.formatDate(item, "dd/MM/yyyy HH:mm"));
			}
		};
	}

	/**
	 * Creates a author cell for an FXRecordItem.
	 * The display text will be the triagram of the author.
	 * The tool tip is built from the author and the assistant.
	 * @param <S> The entity type
	 * @param <T> The generic item type
	 * @return The the cell instance.
	 */
	public static <S, T extends FXRecordItem> TableCell<S, T> createAuthorFXRecordItemCell() {
		return new SimpleTooltipCell<S, T>() {

			@Override
			protected String getTooltipText(final FXRecordItem recordItem) {
				return FXUserUtility.getTooltipTextForAuthor(recordItem.getAuthor(), recordItem.getAssistant());
			}

			@Override
			protected String getDisplayText(final FXRecordItem recordItem) {
				return getTriagram(recordItem);
			}
		};
	}

	/**
	 * Creates comparator which will use the text generated by the cell.
	 * @param <T> The generic item type
	 * @return The the comparator instance.
	 */
	public static <T extends FXRecordItem> Comparator<T> getAuthorFXRecordItemCellComparator() {
		// The method reference resolves to the FXRecordItem overload of getTriagram, so rows sort
		// by the author's triagram. Rows without a record item get "" and sort before any
		// non-empty triagram.
		return Comparator.comparing(QuaroMexCellFactories::getTriagram);
	}

	private static String getTriagram(final FXRecordItem fxRecordItem) {
		// Null-safe: both the cell text and the comparator key become "" when the item is missing.
		if (fxRecordItem == null) return "";
		return getTriagram(fxRecordItem.getAuthor());
	}

	/**
	 * Creates a author cell for an FXAuthorData.
	 * The display text will be the triagram of the author.
	 * The tool tip is built from the author and the assistant.
	 * @param <S> The entity type
	 * @param <T> The generic item type
	 * @return The the cell instance.
	 */
	public static <S, T extends FXAuthorData> TableCell<S, T> createAuthorFXAuthorDataCell() {
		return new SimpleTooltipCell<S, T>() {

			@Override
			protected String getTooltipText(final FXAuthorData item) {
				return FXUserUtility.getTooltipTextForAuthor(item.getAuthor(), item.getAssistant());
			}

			@Override
			protected String getDisplayText(final FXAuthorData item) {
				return getTriagram(item);
			}
		};
	}

	/**
	 * Creates comparator which will use the text generated by the cell.
	 * @param <T> The generic item type
	 * @return The the comparator instance.
	 */
	public static <T extends FXAuthorData> Comparator<T> getAuthorFXAuthorDataCellComparator() {
		// Uses the FXAuthorData overload, which, like the FXRecordItem one, compares by the
		// author's triagram.
		return Comparator.comparing(QuaroMexCellFactories::getTriagram);
	}

	private static String getTriagram(final FXAuthorData fxAuthorData) {
		if (fxAuthorData == null) return "";
		return getTriagram(fxAuthorData.getAuthor());
	}

	/**
	 * Creates a simple user cell for an {@link FXUser}.
	 * The display text will be the triagram of the user.
	 * The tool tip is built from the user as author.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, FXUser> createSimpleAuthorCell() {
		return new SimpleTooltipCell<S, FXUser>() {

			@Override
			protected String getTooltipText(final FXUser user) {
				// No assistant is passed, so the tooltip describes only this user.
				return FXUserUtility.getTooltipTextForAuthor(user, null);
			}

			@Override
			protected String getDisplayText(final FXUser user) {
				return getTriagram(user);
			}
		};
	}

	/**
	 * Creates comparator which will use the text generated by the cell.
	 * @param <T> The generic item type
	 * @return The the comparator instance.
	 */
	public static <T extends FXUser> Comparator<T> getSimpleAuthorCellComparator() {
		return Comparator.comparing(QuaroMexCellFactories::getTriagram);
	}

	/**
	 * Creates a simple user cell for an {@link FXUser}.
	 * The display text will be the triagram of the user.
	 * The tool tip will be the user name string of the user.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, FXUser> createUserCell() {
		return new SimpleTooltipCell<S, FXUser>() {

			@Override
			protected String getTooltipText(final FXUser user) {
				// Unlike createSimpleAuthorCell, the tooltip is the user's name string rather than
				// the author tooltip.
				return FXUserUtility.getUserNameString(user);
			}

			@Override
			protected String getDisplayText(final FXUser user) {
				return getTriagram(user);
			}
		};
	}

	/**
	 * Creates comparator which will use the text generated by the cell.
	 * @param <T> The generic item type
	 * @return The the comparator instance.
	 */
	public static <T extends FXUser> Comparator<T> getUserCellComparator() {
		return Comparator.comparing(QuaroMexCellFactories::getTriagram);
	}

	private static String getTriagram(final FXUser user) {
		// Only two user types produce text. EXTERNAL always shows "EXT". USER shows its own
		// triagram trimmed, e.g. " ABC " becomes "ABC", and a null triagram becomes "". A null
		// user, a null type or any other type falls through to "".
		if (user != null && user.getType() != null) {
			switch (user.getType()) {
			case EXTERNAL: return "EXT";
			case USER: return StringUtils.trimToEmpty(user.getTriagram());
			}
		}
		return "";
	}

	/**
	 * Creates display-only masked date cell.
	 * <p>This cell displays the value for read-only purposes, no specificity/mask details will be shown.</p>
	 * <p>The tooltip shows the full masked date.</p>
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, MaskedDate> createMaskedDateCell() {
		return new TableCellBase<>() {

			@Override
			public void updateNonEmpty(final MaskedDate item) {
				// The cell text is the date string and the tooltip is the full toString. A blank
				// date string falls back to the base empty handling instead of showing whitespace.
				if (StringUtils.isNotBlank(item.toDateString())) {
					setText(item.toDateString());
					if (getTooltip() == null) {
						setTooltip(new Tooltip(item.toString()));
					} else {
						getTooltip().setText(item.toString());
					}
				} else {
					updateEmpty();
				}
			}



		};
	}
	/**
	 * Creates display-only local masked date cell.
	 * <p>This cell displays the value for read-only purposes, no specificity/mask details will be shown.</p>
	 * <p>The tooltip shows the full local masked date.</p>
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, LocalMaskedDate> createLocalMaskedDateCell() {
		return new TableCellBase<>() {

			@Override
			public void updateNonEmpty(final LocalMaskedDate item) {
				// Same handling as createMaskedDateCell, for LocalMaskedDate.
				if (StringUtils.isNotBlank(item.toDateString())) {
					setText(item.toDateString());
					if (getTooltip() == null) {
						setTooltip(new Tooltip(item.toString()));
					} else {
						getTooltip().setText(item.toString());
					}
				} else {
					updateEmpty();
				}
			}



		};
	}

	/**
	 * Creates display-only masked date cell with only the date part.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, MaskedDate> createMaskedDateCellWithoutTime() {
		return new TableCellBase<>() {

			@Override
			public void updateNonEmpty(final MaskedDate item) {
				// Only the text drops the time part; the tooltip still carries the full masked
				// date.
				if (StringUtils.isNotBlank(item.toDateStringWithoutTime())) {
					setText(item.toDateStringWithoutTime());
					if (getTooltip() == null) {
						setTooltip(new Tooltip(item.toString()));
					} else {
						getTooltip().setText(item.toString());
					}
				} else {
					updateEmpty();
				}
			}
		};
	}

	/**
	 * Creates display-only masked date cell with only the full date included time.
	 * @param <S> The entity type
	 * @return The the cell instance.
	 */
	public static <S> TableCell<S, MaskedDate> createFullMaskedDateCell() {
		return new TableCellBase<>() {

			@Override
			public void updateNonEmpty(final MaskedDate item) {
				// toString is computed once and used for both text and tooltip.
				String fullDate = item.toString();
				if (StringUtils.isNotBlank(fullDate)) {
					setText(fullDate);
					if (getTooltip() == null) {
						setTooltip(new Tooltip(fullDate));
					} else {
						getTooltip().setText(fullDate);
					}
				} else {
					updateEmpty();
				}
			}
		};
	}

	/**
	 * Creates masked date cell for {@link FXPlannedItem items}.
	 * <p>If the planned item has a date in the past and is still planned,
	 * the "plannedDatePassed" style class will be applied to indicate it is overdue.</p>
	 * <p>In the cell, the date string of the masked action date will be shown if any.</p>
	 * @param <S> The entity type
	 * @param <T> The planned item type
	 * @return The the cell instance.
	 */
	public static <S, T extends FXPlannedItem> TableCell<S, T> createMaskedDateFXPlannedItemCell() {
		return new TableCellBase<S, T>() {

			private static final String PASSED_STYLE = "plannedDatePassed";
			@Override
			public void updateNonEmpty(final T item) {
				// The masked date is rebuilt on every update from the item's action date and its
				// mask.
				MaskedDate maskedDate = item != null ?
						new MaskedDate(item.getActionDate(), item.getActionDateMask()) : null;
				if (maskedDate != null && StringUtils.isNotBlank(maskedDate.toDateString())) {
					setText(maskedDate.toDateString());
					if (getTooltip() == null) {
						setTooltip(new Tooltip(maskedDate.toString()));
					} else {
						getTooltip().setText(maskedDate.toString());
					}
				} else {
					updateEmpty();
				}
				if (item != null) {
					Date date = maskedDate.getDate();
					// Overdue means the action date is before today, ignoring the time of day,
					// while the status is still PLANNED. For example, an item due yesterday that
					// is still PLANNED gets the style, and the same item loses it once its status
					// moves on.
					if (DateTimeUtils.isLessThanExcludingTime(date, new Date()) &&
							item.getStatusLifecycle() == StatusLifecycleType.PLANNED) {
						getStyleClass().add(PASSED_STYLE);
					} else {
						// removeAll rather than remove: add runs on every update while the item
						// stays overdue, so the list can hold several copies of the class and all
						// of them must go.
						getStyleClass().removeAll(PASSED_STYLE);
					}
				}
			}

			@Override
			protected void updateEmpty() {
				super.updateEmpty();
				setText(null);
				setTooltip(null);
				getStyleClass().removeAll(PASSED_STYLE);
			}
		};
	}

	/**
	 * Builds a cell for an enum column whose display is localized through languageProperty.
	 */
	public static <S, E extends Enum<?>> TableCell<S, E> createEnumCell(final ObservableValue<Language> languageProperty) {
		return new TableCellBase<>() {

			@Override
			public void updateNonEmpty(final E item) {
				// The base handling runs first; then the cell, the item and languageProperty are
				// handed to I18NControlDecorator.I18N for localized display.
				super.updateNonEmpty(item);
				I18NControlDecorator.I18N(this, item, languageProperty);
			}

			@Override
			protected void updateEmpty() {
				// Any binding on the text is dropped first. JavaFX refuses to set a bound
				// property, and a leftover binding from the previous item would keep changing an
				// empty cell.
				textProperty().unbind();
				super.updateEmpty();
			}

		};

	}

}
