/*
 * Static helpers that build and update the JavaFX pieces shared by the EMR client views. They
 * cover string converters for patient, template and health approach pickers, confidentiality and
 * status icons with localized tooltips, OGCR and SSECR reimbursement badges, calendar fields,
 * shortcut badges and validation error display. Most visuals are CSS style classes set on plain
 * Labels, Circles and Regions, so these methods only choose class names and message keys. Text is
 * resolved through I18NUtility, in the UI language or, for overloads taking a Language, in that
 * language. Updater methods expect nodes made by the matching builder, such as a confidentiality
 * icon that already carries a tooltip. The class keeps no mutable state.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IUserRole;
import be.seldetor.emr.dto.javafx.FXContactTemplate;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public final class FXApplicationUtility {
	
	
	public static final int MAX_PAGE_WIDTH = 125;
	public static final int MIN_PAGE_WIDTH = 133;
	
	
	public static final int MIN_PATIENT_RECORD_CONTENT_WIDTH = 100;

	/**
	 * Prefix of reimbursement state message keys; an OGCR code and MOUSEOVER are appended, e.g.
	 * STATEINREIMBUSEMENT + "C" + MOUSEOVER.
	 */
	private static final String STATEINREIMBUSEMENT = "Medication.Properties.stateinreimbusement.";
	/**
	 * Prefix of per-token SSECR message keys, completed with a token such as "chr" and MOUSEOVER.
	 */
	private static final String REIMBURSEMENTCODE = "Medication.Properties.reimbursementcode.";
	private static final String MOUSEOVER = ".mouseover";
	/**
	 * Key segment used in place of a code when the code is not recognized, selecting the fallback
	 * message.
	 */
	private static final String EMPTY = "empty";

	/**
	 * Episode code tooltip keys are this prefix plus the coding system and MOUSEOVER, e.g.
	 * "episodes.overview.ICD10.mouseover".
	 */
	private static final String EPISODES_OVERVIEW = "episodes.overview.";
	private static final String ICPC_2 = EPISODES_OVERVIEW + "ICPC2";
	private static final String ICD_10 = EPISODES_OVERVIEW + "ICD10";
	private static final String IBUI = EPISODES_OVERVIEW + "IBUI";

	/**
	 * The two mutually exclusive confidentiality style classes; the update methods remove both
	 * before adding the current one.
	 */
	private static final String CONFIDENTIALITY_BUTTON_OPEN = "confidentiality-button-open";
	private static final String CONFIDENTIALITY_BUTTON_CLOSE = "confidentiality-button-close";
	/**
	 * A status-styled node carries this prefix followed by the StatusType constant name.
	 */
	public static final String STATUS_CIRCLE = "status-circle-";

	// Let private
	private FXApplicationUtility() {
	}

	/**
	 * The converter's toString builds "<last> <first>", then the birth date, the address and the
	 * patient record id. Each of the last three is added with ", " only when it is not blank, so
	 * no empty comma segments appear. The patient passed to toString must not be null.
	 */
	public static StringConverter<FXSearchPatientResponseItem> getPatientQuickSearchConverter() {

		return new StringConverter<FXSearchPatientResponseItem>() {
			@Override
			public String toString(final FXSearchPatientResponseItem patient) {
				final StringBuilder sb = new StringBuilder();

				sb.append(patient.getLastName()).append(" ").append(patient.getFirstName());

				// Formatted with the patient's own birth date mask; a blank result drops the whole
				// birth date segment.
				final String birthDate = DateTimeUtils.formatDate(patient.getBirthDate(), patient.getBirthDateMask());

				/* Add the date of birth */
				if (StringUtils.isNotBlank(birthDate)) {
					sb.append(",").append(" ").append(birthDate);
				}

				/* Add the address */
				final String addressLine = this.buildAddress(patient);
				if (StringUtils.isNotBlank(addressLine)) {
					sb.append(",").append(" ").append(addressLine);
				}

				/* Add the patient record identifier */
				if (StringUtils.isNotBlank(patient.getPatientRecordId())) {
					sb.append(",").append(" ").append(patient.getPatientRecordId());
				}

				return sb.toString();
			}

			@Override
			public FXSearchPatientResponseItem fromString(final String text) {
				// This converter does not support a conversion back from string to patient item. Entering text leaves
				// the patient item empty.
				return null;
			}

			// Joins street, number, zip and municipality with single spaces. Through the |= the
			// flag turns true once any part is written and then stays true, so a part gets a
			// leading space only if something precedes it. Example: blank street, number "5", zip
			// "1000" and blank municipality give "5 1000", with no leading or trailing space.
			private String buildAddress(final FXSearchPatientResponseItem patient) {
				final StringBuilder sb = new StringBuilder();

				boolean nextItemNeedsSpace = false;
				nextItemNeedsSpace |= this.extractAndAdd(patient.getStreet(), sb, nextItemNeedsSpace);
				nextItemNeedsSpace |= this.extractAndAdd(patient.getNumber(), sb, nextItemNeedsSpace);
				nextItemNeedsSpace |= this.extractAndAdd(patient.getZip(), sb, nextItemNeedsSpace);
				this.extractAndAdd(patient.getMunicipality(), sb, nextItemNeedsSpace);

				return sb.toString();
			}

			// Appends the trimmed item, preceded by a space when asked, and reports whether it
			// wrote anything. Null, empty or whitespace-only items write nothing and return false.
			private boolean extractAndAdd(final String item, final StringBuilder sb, final boolean nextItemNeedsSpace) {
				final String trim = StringUtils.trim(item);
				if (StringUtils.isNotBlank(trim)) {
					if (nextItemNeedsSpace) {
						sb.append(" ");
					}

					sb.append(trim);
					return true;
				}
				return false;
			}

		};
	}

	/**
	 * Shows a template by its title only; the template must not be null.
	 */
	public static StringConverter<FXContactTemplate> getContactTemplateConverter() {
		return new StringConverter<FXContactTemplate>() {
			@Override
			public String toString(final FXContactTemplate template) {
				return template.getTitle();
			}

			@Override
			public FXContactTemplate fromString(final String text) {
				// This converter does not support a conversion back from string to template item. Entering text leaves
				// the template item empty.
				return null;
			}
		};
	}

	/**
	 * Overload without a combo; because the combo is null, the converter's fromString always
	 * returns null.
	 */
	public static <T extends FXHealthApproach> StringConverter<T> getHealthApproachConverter(final List<FXEpisode> episodes,
			final Language recordLanguage) {
		return getHealthApproachConverter(episodes, null, recordLanguage);
	}

	public static <T extends FXHealthApproach> StringConverter<T> getHealthApproachConverter(final List<FXEpisode> episodes,
			final AutoFillComboBox<T> combo, final Language recordLanguage) {
		return new StringConverter<T>() {

			// A non-null approach is shown as its episode-plus-approach title; null is shown as
			// the "medical.nolinking" message, which is how the no-link choice appears in a list.
			@Override
			public String toString(final T healthApproach) {
				// A null approach represents the "nolinking" label
				if (healthApproach != null) {
					return getHealthApproachTitle(healthApproach, episodes, recordLanguage);
				}
				return I18NUtility.getMessage("medical.nolinking");

			}

			// The typed text only matters for the blank check. The method returns the combo's
			// currently selected item when that item is in the combo's unfiltered list, and null
			// otherwise or when there is no combo.
			@Override
			public T fromString(final String paramString) {
				// This converter does support a conversion back from string to T item.
				if ((combo != null) && StringUtils.isNotBlank(paramString)) {
					for (final T healthApproach : combo.getUnfilteredList()) {
						if ((healthApproach != null) && healthApproach.equals(combo.getSelectionModel().getSelectedItem())) {
							return healthApproach;
						}
					}
				}
				return null;
			}

		};
	}

	/**
	 * Returns an icon label from FXTools: C6 gets "ui-icon-unlock" and every other type gets
	 * "ui-icon-lock". Null gets a plain empty Label.
	 */
	public static Label getConfidentialityImage(final ConfidentialityType confidentialityType) {
		final Label label = new Label();
		if (confidentialityType != null) {
			if (confidentialityType.equals(ConfidentialityType.C6)) {
				return FXTools.getLabel("ui-icon-unlock");
			} else {
				return FXTools.getLabel("ui-icon-lock");
			}
		}
		return label;
	}

	/**
	 * Update a style class for a {@link Node} which relates to and represents a status change.
	 * 
	 * @param node - The node to update
	 * @param statusType - The new status
	 */
	public static void updateStatusStyleClass(final Node node, final StatusType statusType) {
		// Dropping every class with the prefix first keeps exactly one status class on the node,
		// so repeated updates never stack conflicting styles. statusType must be non-null, since
		// its name() is used.
		node.getStyleClass().removeIf(s -> s.startsWith(STATUS_CIRCLE));
		node.getStyleClass().add(STATUS_CIRCLE + statusType.name());
	}

	/**
	 * The tooltip created here is what updateConfidentialityIcon rewrites later, so labels passed
	 * to the updaters should come from this method. A null type fails in
	 * getConfidentialityStyleClass.
	 */
	public static Node getConfidentialityIcon(final ConfidentialityType confidentialityType) {
		final Label label = new Label();
		label.getStyleClass().add(getConfidentialityStyleClass(confidentialityType));
		label.setTooltip(new Tooltip(I18NUtility.getMessage(confidentialityType)));
		return label;
	}

	/**
	 * Swaps the open or close style class and the tooltip text in place. The label must already
	 * have a tooltip, otherwise getTooltip() returns null and setText fails.
	 */
	public static void updateConfidentialityIcon(final Label icon, final ConfidentialityType confidentialityType) {
		icon.getStyleClass().removeAll(CONFIDENTIALITY_BUTTON_OPEN, CONFIDENTIALITY_BUTTON_CLOSE);
		icon.getStyleClass().add(getConfidentialityStyleClass(confidentialityType));
		icon.getTooltip().setText(I18NUtility.getMessage(confidentialityType));
	}

	/**
	 * Same as the previous overload, but the tooltip text is resolved in the given language
	 * instead of the UI language.
	 */
	public static void updateConfidentialityIcon(final Label icon, final ConfidentialityType confidentialityType,
			final Language language) {
		icon.getStyleClass().removeAll(CONFIDENTIALITY_BUTTON_OPEN, CONFIDENTIALITY_BUTTON_CLOSE);
		icon.getStyleClass().add(getConfidentialityStyleClass(confidentialityType));
		icon.getTooltip().setText(I18NUtility.getMessageForLanguage(confidentialityType, language));
	}

	/**
	 * C6 is the only type mapped to the open style; all others map to close. The type must be
	 * non-null because equals is called on it.
	 */
	public static String getConfidentialityStyleClass(final ConfidentialityType confidentialityType) {
		return confidentialityType.equals(ConfidentialityType.C6) ? CONFIDENTIALITY_BUTTON_OPEN : CONFIDENTIALITY_BUTTON_CLOSE;
	}

	/**
	 * Callbacks that turn enum values into localized labels. The overloads taking a Language
	 * resolve in that language rather than the current UI one.
	 */
	public static Callback<ConfidentialityType, String> getConfidentialityLabelProvider() {
		return confidentialityType -> I18NUtility.getMessage(confidentialityType);
	}

	public static Callback<ConfidentialityType, String> getConfidentialityLabelProvider(final Language language) {
		return confidentialityType -> I18NUtility.getMessageForLanguage(confidentialityType, language);
	}

	public static Callback<StatusType, String> getStatusLabelProvider() {
		return statusType -> I18NUtility.getMessage(statusType);
	}

	public static Callback<StatusType, String> getStatusLabelProvider(final Language language) {
		return episodeStatus -> I18NUtility.getMessageForLanguage(episodeStatus, language);
	}

	/**
	 * Picks the most detailed tooltip the episode allows. An IBUI code gives ICPC2, ICD10 and IBUI
	 * lines; otherwise an ICD10 code gives ICPC2 and ICD10 lines; otherwise an ICPC2 code gives
	 * only the ICPC2 line; otherwise null, meaning no tooltip. The ICPC2 line shows only the
	 * description, while the other lines show the code and then its description, separated by
	 * "\n".
	 */
	public static Tooltip buildICPC2CodeTooltip(final FXEpisode episode, final Language language) {
		if (StringUtils.isNotBlank(episode.getIbuiCode())) {

			final StringBuilder sb = new StringBuilder();
			sb.append(I18NUtility.getMessageForLanguage(ICPC_2 + FXApplicationUtility.MOUSEOVER, language));
			sb.append(" ").append(episode.getIcpc2CodeDescription());

			sb.append("\n").append(I18NUtility.getMessageForLanguage(ICD_10 + FXApplicationUtility.MOUSEOVER, language));
			sb.append(" ").append(episode.getIcd10Code());
			sb.append(" ").append(episode.getIcd10CodeDescription());

			sb.append("\n").append(I18NUtility.getMessageForLanguage(IBUI + FXApplicationUtility.MOUSEOVER, language));
			sb.append(" ").append(episode.getIbuiCode());
			sb.append(" ").append(episode.getIbuiCodeDescription());
			return new Tooltip(sb.toString());
		} else if (StringUtils.isNotBlank(episode.getIcd10Code())) {
			final StringBuilder sb = new StringBuilder();

			sb.append(I18NUtility.getMessageForLanguage(ICPC_2 + FXApplicationUtility.MOUSEOVER, language));
			sb.append(" ").append(episode.getIcpc2CodeDescription());
			sb.append("\n").append(I18NUtility.getMessageForLanguage(ICD_10 + FXApplicationUtility.MOUSEOVER, language));
			sb.append(" ").append(episode.getIcd10Code());
			sb.append(" ").append(episode.getIcd10CodeDescription());

			return new Tooltip(sb.toString());
		} else if (StringUtils.isNotBlank(episode.getIcpc2Code())) {
			final String sb = I18NUtility.getMessageForLanguage(ICPC_2 + FXApplicationUtility.MOUSEOVER, language) + " "
					+ episode.getIcpc2CodeDescription();
			return new Tooltip(sb);
		} else {
			return null;
		}
	}

	/**
	 * Both sizes are divided by 12 and passed through FXTools.scaleEmsToScreen, the same
	 * conversion the calendar builders apply to dateTextWidth.
	 */
	public static Region buildHorizontalSeparator(final double maxWidth, final double prefHeight) {
		final Region region = new Region();
		region.getStyleClass().add("overview-horizantal-separator");
		region.setMaxWidth(FXTools.scaleEmsToScreen(maxWidth / FXTools.STANDARD_DISPLAY_EM));
		region.setPrefHeight(FXTools.scaleEmsToScreen(prefHeight / FXTools.STANDARD_DISPLAY_EM));
		return region;
	}

	/**
	 * Turns stored text with escaped newlines and simple HTML into plain text with real line
	 * breaks; null is returned unchanged.
	 */
	public static String formatStringForNewLine(String str) {
		if (str == null) {
			return null;
		} else {
			// The three-character sequence backslash, backslash, n is replaced before the
			// two-character backslash, n. In the reverse order, that sequence would keep a stray
			// backslash in front of the newline; in this order "a", backslash, backslash, n, "b"
			// becomes "a", newline, "b".
			str = str.replace("\\\\n", "\n");
			str = str.replace("\\n", "\n");
			str = str.replace("<br/>", "\n");
			// Div tags are removed without adding a line break, so only br tags and escaped
			// newlines produce new lines.
			str = str.replace("<div>", "");
			str = str.replace("</div>", "");
			str = str.replace("&nbsp;", " ");
		}
		return str;
	}

	/**
	 * Starts with the title of the first episode that Revisions matches for the approach's
	 * episode, if there is one. A DEFAULT approach shows only that title, which may be empty. Any
	 * other approach appends " - " (only when an episode was found), then either the physio
	 * pathology description in the record language for an FXPhysioApproach, or the approach's own
	 * title. Example: episode "Low back pain" with a physio approach gives "Low back pain - "
	 * followed by the pathology description.
	 */
	public static String getHealthApproachTitle(final FXHealthApproach healthApproach, final List<FXEpisode> episodes,
			final Language recordLanguage) {
		final StringBuilder sb = new StringBuilder();
		final List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode()).in(episodes);
		if (!currentEpisodes.isEmpty()) {
			sb.append(currentEpisodes.get(0).getTitle());
		}

		if (healthApproach.getApproachType() != HealthApproachType.DEFAULT) {
			if (!currentEpisodes.isEmpty()) {
				sb.append(" ").append("-").append(" ");
			}
			if (healthApproach instanceof FXPhysioApproach) {
				final FXPhysioApproach fysioApproach = (FXPhysioApproach) healthApproach;
				sb.append(fysioApproach.getPhysioPathology().getDescription(recordLanguage));
			} else {
				sb.append(healthApproach.getTitle());
			}
		}
		return sb.toString();
	}

	/**
	 * Gives the same result as the list-based overload, but uses the episode already resolved by
	 * getHealthApproachPair instead of running another Revisions lookup.
	 */
	public static String getHealthApproachTitle(final Pair<FXHealthApproach, Optional<FXEpisode>> approachEpisodePair,
			final Language recordLanguage) {
		final StringBuilder sb = new StringBuilder();

		final FXHealthApproach healthApproach = approachEpisodePair.getKey();
		final Optional<FXEpisode> episode = approachEpisodePair.getValue();

		episode.ifPresent(fxEpisode -> sb.append(fxEpisode.getTitle()));

		if (healthApproach.getApproachType() != HealthApproachType.DEFAULT) {
			episode.ifPresent(fxEpisode -> sb.append(" ").append("-").append(" "));

			if (healthApproach instanceof FXPhysioApproach) {
				final FXPhysioApproach fysioApproach = (FXPhysioApproach) healthApproach;
				sb.append(fysioApproach.getPhysioPathology().getDescription(recordLanguage));
			} else {
				sb.append(healthApproach.getTitle());
			}
		}
		return sb.toString();
	}

	/**
	 * Pairs the approach with the first matching episode, or with Optional.empty() when none
	 * matches.
	 */
	public static Pair<FXHealthApproach, Optional<FXEpisode>> getHealthApproachPair(final FXHealthApproach healthApproach,
			final List<FXEpisode> episodes) {
		final List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode()).in(episodes);
		return Pair.of(healthApproach, currentEpisodes.stream().findFirst());
	}

	/**
	 * Returns an empty HBox unless the approach has a matched episode and neither the approach nor
	 * that episode has an outdater. Callers therefore always get a node they can add to a layout.
	 */
	public static Node buildLinkedHealthApproachBox(final FXHealthApproach healthApproach, final List<FXEpisode> episodes,
			final Language recordLanguage) {
		final HBox linkBox = new HBox();

		final Pair<FXHealthApproach, Optional<FXEpisode>> approachEpisodePair = getHealthApproachPair(healthApproach,
				episodes);

		final Optional<FXEpisode> episode = approachEpisodePair.getValue();

		if(episode.isPresent() && (healthApproach.getOutdater()==null) && (episode.get().getOutdater()==null)) {
			final String healthApproachTitle = getHealthApproachTitle(approachEpisodePair, recordLanguage);
			final Label linkLabel = new Label(healthApproachTitle);
			linkLabel.setTooltip(new Tooltip(healthApproachTitle));

			// The status circle is wrapped as the graphic of its own Label and placed before the
			// title label, with FXConstants.PIXELS_5 spacing.
			final Circle linkStatusIcon = buildHealthApproachStatusIcon(episode.get());
			final Label linkStatusIconlabel = new Label();
			linkStatusIconlabel.setGraphic(linkStatusIcon);
			linkBox.setSpacing(FXConstants.PIXELS_5);

			linkBox.getChildren().addAll(linkStatusIconlabel, linkLabel);
		}

		return linkBox;
	}

	/**
	 * The circle's look comes only from its status style class, so a later status change needs
	 * just updateStatusStyleClass on this circle.
	 */
	public static Circle buildHealthApproachStatusIcon(final FXEpisode episode) {
		final Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);

		final StatusType statusType = episode.getStatus();
		updateStatusStyleClass(linkStatusIcon, statusType);

		return linkStatusIcon;
	}

	/**
	 * Without a prescription an unstyled empty Label is still returned, so callers get a node in
	 * both cases.
	 */
	public static Label buildPrescriptionSymbol(final boolean prescription) {
		final Label label = new Label();
		if (prescription) {
			label.getStyleClass().add("rx-icon");
		}
		return label;
	}

	/**
	 * Maps an OGCR code to a badge class: C and G get green, B, Y, W and Z get blue, and A and R
	 * get orange. Any other code, including null, gets a Label with no style class.
	 */
	public static Label buildOGCRSymbol(String ogcR) {
		final Label label = new Label();
		// A switch on a null String throws NullPointerException, so null is turned into "" first,
		// which then matches no case.
		if (ogcR == null) {
			ogcR = "";
		}
		switch (ogcR) {
			case "C":
			case "G":
				label.getStyleClass().add("green-ogcr");
				break;
			case "B":
			case "Y":
			case "W":
			case "Z":
				label.getStyleClass().add("blue-ogcr");
				break;
			case "A":
			case "R":
				label.getStyleClass().add("orange-ogcr");
				break;
		}
		return label;
	}

	/**
	 * A blank code gives an empty tooltip. The listed codes each use their own key; for example
	 * "C" resolves STATEINREIMBUSEMENT + "C" + MOUSEOVER. R reuses the A message, and any other
	 * non-blank code uses the EMPTY key.
	 */
	public static String buildOGCRSymbolTooltip(final String ogc_r, final Language language) {
		final String tooltip;
		if (StringUtils.isNotBlank(ogc_r)) {
			switch (ogc_r) {
				case "A":
				case "B":
				case "C":
				case "G":
				case "W":
				case "Y":
				case "Z":
					tooltip = I18NUtility
							.getMessageForLanguage(FXApplicationUtility.STATEINREIMBUSEMENT + ogc_r + FXApplicationUtility.MOUSEOVER,
									language);
					break;
				case "R":
					tooltip = I18NUtility.getMessageForLanguage(
							FXApplicationUtility.STATEINREIMBUSEMENT + "A" + FXApplicationUtility.MOUSEOVER, language);
					break;
				default:
					tooltip = I18NUtility.getMessageForLanguage(
							FXApplicationUtility.STATEINREIMBUSEMENT + EMPTY + FXApplicationUtility.MOUSEOVER, language);
					break;
			}
		} else {
			tooltip = "";
		}
		return tooltip;
	}

	/**
	 * Lowercases the comma-separated list, sorts the entries and builds one badge row per
	 * "chapter_code" entry; blank entries and entries without "_" are skipped. Example: "B_a2,0_h"
	 * produces rows for "0_h" and then "b_a2", so rows follow sorted order, not input order. ssecr
	 * must not be null.
	 */
	public static List<HBox> buildSSECRImages(final String ssecr, final Language language) {
		final List<HBox> allHBoxes = new ArrayList<>();
		final List<String> pairs = List.of(ssecr.toLowerCase().split(",")).stream().sorted().toList();
		for (final String item : pairs) {
			if (StringUtils.isNotBlank(item) && item.contains("_")) {
				allHBoxes.add(buildSSECRImage(item, language));
			}
		}
		return allHBoxes;
	}

	/**
	 * Splits the entry at "_" into chapter and code, then walks the code and emits one label per
	 * token. The index advances by the token's length, so multi-character tokens are consumed
	 * whole: "chra" yields "chr" and then "a". Every label in the row gets the same tooltip, which
	 * describes the whole code.
	 */
	private static HBox buildSSECRImage(final String pair, final Language language) {
		final String[] splitPair = pair.split("_");
		final String chapter = splitPair[0];
		final String reimbursementCode = splitPair[1];
		final HBox hbox = new HBox(FXTools.scaleEmsToScreen(0.25));
		hbox.setAlignment(javafx.geometry.Pos.CENTER_LEFT);
		hbox.setPadding(new Insets(0, FXConstants.PIXELS_7, 0, 0));
		String ssecrChar;
		for (int i = 0; i < reimbursementCode.length(); i += ssecrChar.length()) {
			ssecrChar = reimbursementCode.substring(i, i + 1);
			// Treat "chr", "cs" and "cx" as a single code
			if ("c".equals(ssecrChar) && reimbursementCode.length() - i >= 3) {
				final String next3Chars = reimbursementCode.substring(i, i + 3);
				if ("chr".equals(next3Chars))
					ssecrChar = next3Chars;

			}
			if ("c".equals(ssecrChar) && reimbursementCode.length() - i >= 2) {
				final String next2Chars = reimbursementCode.substring(i, i + 2);
				if ("cs".equals(next2Chars) || "cx".equals(next2Chars)) {
					ssecrChar = next2Chars;
				}
			}

			final PermanentTooltipLabel label = new PermanentTooltipLabel();
			label.setAlignment(javafx.geometry.Pos.BOTTOM_LEFT);
			label.setPadding(new Insets(0, 0, FXConstants.PIXELS_7, 0)); // Padding: top, right, bottom, left
			final Tooltip tooltip = new AutoWidthTooltip(200);

			tooltip.setText(buildSSECRImageTooltip(reimbursementCode, chapter, language));

			label.setPermanentTooltip(tooltip);
			// Tokens a, b, c, cs, cx, j, h and chr get their own name plus "-ssecr", e.g.
			// "chr-ssecr"; the blank line after "cx" still falls through into that group. Token 2
			// maps to after-ssecr and token 4 to before-ssecr. Any other token still yields a
			// label, but without a style class.
			switch (ssecrChar) {
				case "a":
				case "b":
				case "c":
				case "cs":
				case "cx":

				case "j":
				case "h":
				case "chr":
					label.getStyleClass().add(ssecrChar + "-ssecr");
					break;
				case "2":
					label.getStyleClass().add("after-ssecr");

					break;
				case "4":
					label.getStyleClass().add("before-ssecr");
					break;
			}
			hbox.getChildren().add(label);
		}
		return hbox;
	}

	/**
	 * Starts with a header such as "<chapter message> B: a2" unless the chapter is "0", then adds
	 * one line per token. Only "chr" is grouped here, so "cs" yields separate lines for c and s,
	 * both of which are known codes. Unknown tokens get the EMPTY message. Example: chapter "0"
	 * and item "a2" give the a message and the 2 message on two lines, and trim drops the newline
	 * in front of the first. The builder is empty only for chapter "0" with an empty item, which
	 * returns the EMPTY message.
	 */
	public static String buildSSECRImageTooltip(final String item, final String chapter, final Language language) {
		int i = 0;
		final StringBuilder sb = new StringBuilder();
		if (!StringUtils.equals(chapter, "0")) {
			sb.append(I18NUtility.getMessageForLanguage("Medication.Properties.chapter", language)).append(" ")
					.append(chapter.toUpperCase())
					.append(": ").append(item);
		}
		String ssecrChar;
		for (; i < item.length(); i += ssecrChar.length()) {
			ssecrChar = item.substring(i, i + 1);
			// Treat "chr" as a single code
			if ("c".equals(ssecrChar) && item.length() - i >= 3) {
				final String next3Chars = item.substring(i, i + 3);
				if ("chr".equals(next3Chars))
					ssecrChar = next3Chars;

			}
			sb.append("\n");

			if (List.of(new String[] { "a", "b", "c", "s", "x", "4", "2", "j", "h", "chr", "d" }).contains(ssecrChar)) {
				sb.append(I18NUtility.getMessageForLanguage(REIMBURSEMENTCODE + ssecrChar + MOUSEOVER, language));
			} else {
				sb.append(I18NUtility.getMessageForLanguage(REIMBURSEMENTCODE + EMPTY + MOUSEOVER, language));
			}
		}

		if (!sb.isEmpty()) {
			return sb.toString().trim();
		} else {
			return I18NUtility.getMessageForLanguage(REIMBURSEMENTCODE + EMPTY + MOUSEOVER, language);
		}
	}

	/**
	 * Builds a calendar field that accepts every DateMaskEnum literal as an input format. The
	 * overload without a Locale uses FXCalendar's no-argument constructor.
	 */
	public static FXCalendar buildCalenderField(final Locale locale, final double dateTextWidth) {
		final FXCalendar date = new FXCalendar(locale);
		date.setSupportedDateFormats(DateMaskEnum.getAllLiterals());
		date.setDateTextWidth(FXTools.scaleEmsToScreen(dateTextWidth / FXTools.STANDARD_DISPLAY_EM));
		return date;
	}

	public static FXCalendar buildCalenderField(final double dateTextWidth) {
		final FXCalendar date = new FXCalendar();
		date.setSupportedDateFormats(DateMaskEnum.getAllLiterals());
		date.setDateTextWidth(FXTools.scaleEmsToScreen(dateTextWidth / FXTools.STANDARD_DISPLAY_EM));
		return date;
	}

	/**
	 * Chooses the confidentiality types a user may pick. Role checks follow a precedence: any
	 * CAREGIVER or PARAMEDIC role wins over GP_IN_TRAINING, which wins over all other roles. Each
	 * branch starts from all ConfidentialityType values and removes a fixed set, which always
	 * includes NA.
	 */
	public static List<ConfidentialityType> getConfidentialities(final List<FXUserRole> userRoles,
			final boolean isMainLocalContext) {
		final boolean isGaregiver = userRoles.stream().map(IUserRole::getRoleType).anyMatch(
				t -> t == RoleType.CAREGIVER || t == RoleType.PARAMEDIC);
		final boolean isGPInTraining = userRoles.stream().map(IUserRole::getRoleType)
				.anyMatch(t -> t == RoleType.GP_IN_TRAINING);
		List<ConfidentialityType> confidentialityTypes;
		if (isGaregiver) {
			confidentialityTypes = getAllConfidentialitiesExceptCaregiverSpecialization();
		} else if (isGPInTraining) {
			confidentialityTypes = getConfidentialitiesGPInTraining();
		} else {
			confidentialityTypes = getConfidentialitiesForRolesOtherthanCaregiver();
		}

		// Filter out the privacy relation identifiers C1, C2, C3, C4 outside the main local context.
		// In that case the privacy relation identifiers cannot be chosen.
		if (!isMainLocalContext) {
			// This removeAll relies on getConfidentialitiesByFilter returning a new ArrayList; an
			// immutable list would throw here. Example: a GP in training outside the main local
			// context loses NA, C1 and C2 in the filter and then C3 and C4 here, while C6 remains.
			confidentialityTypes.removeAll(Arrays.asList(ConfidentialityType.C1, ConfidentialityType.C2,
					ConfidentialityType.C3, ConfidentialityType.C4));
		}

		return confidentialityTypes;
	}

	private static List<ConfidentialityType> getAllConfidentialitiesExceptCaregiverSpecialization() {
		return getConfidentialitiesByFilter(Arrays.asList(ConfidentialityType.NA, ConfidentialityType.C2));
	}

	private static List<ConfidentialityType> getConfidentialitiesGPInTraining() {
		return getConfidentialitiesByFilter(Arrays.asList(ConfidentialityType.NA, ConfidentialityType.C1,
				ConfidentialityType.C2));
	}

	private static List<ConfidentialityType> getConfidentialitiesForRolesOtherthanCaregiver() {
		return getConfidentialitiesByFilter(Arrays.asList(ConfidentialityType.NA, ConfidentialityType.C1,
				ConfidentialityType.C2, ConfidentialityType.C3));
	}

	/**
	 * Returns all enum values not in the exclusion list, in declaration order, collected into a
	 * new mutable ArrayList.
	 */
	private static List<ConfidentialityType> getConfidentialitiesByFilter(
			final List<ConfidentialityType> confidentialityTypes) {
		return Stream.of(ConfidentialityType.values()).filter(confidentialityType -> !confidentialityTypes
				.contains(confidentialityType)).collect(Collectors.toCollection(ArrayList<ConfidentialityType>::new));
	}

	public static void showOrHideValidationError(final boolean showError,
			final FormFieldContainer formFieldContainer, final String msgKey,
			final ValidationMessageTarget validationMessageTarget) {
		// With a non-null target it is set on the container before delegating; with null the
		// container keeps its current target.
		if (validationMessageTarget != null) {
			formFieldContainer.setMessageTarget(validationMessageTarget);
		}
		showOrHideValidationError(showError, formFieldContainer, msgKey);
	}

	/**
	 * Resolves the key in the UI language; a null key gives an empty message.
	 */
	public static void showOrHideValidationError(final boolean showError,
			final FormFieldContainer formFieldContainer, final String msgKey) {
		showOrHideMessageValidationError(showError, formFieldContainer,
				msgKey == null ? "" : I18NUtility.getMessage(msgKey));
	}

	public static void showOrHideMessageValidationError(final boolean showError,
			final FormFieldContainer formFieldContainer, final String message) {
		// The flag is set to 0 before 1 so that it changes value even when an error is already
		// shown, and whatever reacts to that change runs again with the new message. Hiding clears
		// the flag before the message.
		if (showError) {
			formFieldContainer.setErrorMessage(message);
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorExists(1);
		} else {
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorMessage(null);
		}
	}

	/**
	 * Same show and hide sequence, but the key is resolved in the given language; here msgKey is
	 * not checked for null.
	 */
	public static void showOrHideValidationError(final boolean showError,
			final FormFieldContainer formFieldContainer, final String msgKey, final Language language) {
		if (showError) {
			formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey, language));
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorExists(1);
		} else {
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorMessage(null);
		}
	}

	/**
	 * Installs the container as the button's graphic and tags the button "with-shortcut". The
	 * active key is moved up and to the left by scaled em offsets. The container is returned so
	 * callers can configure the shortcut.
	 */
	public static ShortCutContainer buildShortcutContainer(final ButtonBase target) {
		final ShortCutContainer shortCutContainer = new ShortCutContainer(target);
		target.getStyleClass().add("with-shortcut");
		shortCutContainer.setMaxHeight(FXTools.scaleEmsToScreen(0.25));
		shortCutContainer.setMaxWidth(FXTools.scaleEmsToScreen(0.417));

		shortCutContainer.getActiveKey().setTranslateY(FXTools.scaleEmsToScreen(-0.833));
		shortCutContainer.getActiveKey().setTranslateX(FXTools.scaleEmsToScreen(-0.833));
		target.setGraphic(shortCutContainer);
		return shortCutContainer;
	}

	/**
	 * Variant for extra popups with a fixed width, inline colours and an upward shift. The
	 * container's visibility is bound to the active key's, so it shows only when the key does;
	 * calling setVisible on the container afterwards fails, because a bound property cannot be
	 * set.
	 */
	public static ShortCutContainer buildShortcutContainerForExtraPopUp(final ButtonBase target) {
		final ShortCutContainer shortCutContainer = new ShortCutContainer(target);
		target.getStyleClass().add("with-shortcut");
		shortCutContainer.setPrefWidth(FXTools.scaleEmsToScreen(1.083));
		shortCutContainer.setMinWidth(FXTools.scaleEmsToScreen(1.083));
		shortCutContainer.setStyle("-fx-background-color:#E0E6EC;");
		shortCutContainer.setTranslateY(FXTools.scaleEmsToScreen(-0.667));

		shortCutContainer.getActiveKey().setTranslateY(0);
		shortCutContainer.getActiveKey().setStyle("-fx-text-fill:#2C373B;");
		shortCutContainer.visibleProperty().bind(shortCutContainer.getActiveKey().visibleProperty());

		target.setGraphic(shortCutContainer);

		target.setStyle("-fx-graphic-text-gap:2px;");
		return shortCutContainer;
	}

	/**
	 * Builds a TextFlow with one Text per entry, in list order, each carrying that entry's style
	 * classes. An entry with a hyperlink action runs it on any mouse click.
	 */
	public static Node render(final List<Dialogs.StyledText> styledTextList) {
		final TextFlow textFlow = new TextFlow();
		styledTextList.forEach(styledText -> {
			final Text text = new Text(styledText.getText());
			text.getStyleClass().addAll(styledText.getStyles());
			if (styledText.getHyperlinkAction() != null) {
				text.setOnMouseClicked(action -> styledText.getHyperlinkAction().run());
			}
			textFlow.getChildren().add(text);
		});
		return textFlow;
	}

	/**
	 * Binds the child's preferred size to the parent's actual size minus the given differences, so
	 * the child follows resizes. Once bound, setting prefWidth or prefHeight directly fails.
	 */
	public static void bindSize(final Region child, final Region parent, final double diffWidth, final double diffHeight) {
		child.prefWidthProperty().bind(parent.widthProperty().subtract(diffWidth));
		child.prefHeightProperty().bind(parent.heightProperty().subtract(diffHeight));
	}

	public static void bindSize(final Region child, final Region parent, final double diff) {
		FXApplicationUtility.bindSize(child, parent, diff, diff);
	}

	/**
	 * A ScrollPane parent gets 5 subtracted from the height only; any other parent gets no
	 * difference in either direction.
	 */
	public static void bindSize(final Region child, final Region parent) {
		if (parent instanceof ScrollPane) {
			FXApplicationUtility.bindSize(child, parent, 0, 5);
		} else {
			FXApplicationUtility.bindSize(child, parent, 0);
		}
	}
}
