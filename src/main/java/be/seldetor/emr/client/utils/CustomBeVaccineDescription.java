/*
 * Supplies localized descriptions for vaccine codes, read once from a semicolon-separated resource
 * into a static map when the class loads, and chooses which indication texts to show for a
 * vaccination. Each row is code;English;French;Dutch. If the resource is missing or unreadable,
 * the failure is logged and the map stays empty, so lookups return null.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CustomBeVaccineDescription {

	/**
	 * Filled only by the static initializer and read-only afterwards; a code that appears again in
	 * a later row replaces the earlier description.
	 */
	private static final Map<String, I18NString> descriptions = new HashMap<>();
	private static final String CSV_FILE_PATH = "/csv/BeCsVaccineCode.csv";
	private static final String CSV_DELIMITER = ";";

	private static final Logger logger = Logger.getLogger(CustomBeVaccineDescription.class.getName());
	static {
		loadDescriptions();
	}

	private CustomBeVaccineDescription() {
	}

	private static void loadDescriptions() {
		// Guards against loading twice; the static block is the only caller.
		if (MapUtils.isEmpty(descriptions)) {
			try (InputStream inputStream = CustomBeVaccineDescription.class.getResourceAsStream(CSV_FILE_PATH);
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

				String line;
				while ((line = reader.readLine()) != null) {
					if (StringUtils.isBlank(line)) {
				    	continue;
					}
					// String.split drops trailing empty fields, so a row such as "code;en;fr;"
					// yields three parts and is skipped by the length check.
					String[] parts = line.split(CSV_DELIMITER);

					if (parts.length >= 4) {
						String key = parts[0].trim();
						if (StringUtils.isNotBlank(key)) {
							String descriptionEn = parts[1].trim();
							String descriptionFr = parts[2].trim();
							String descriptionNl = parts[3].trim();
							final Map<Language, String> labels = new HashMap<>();
							labels.put(Language.EN, descriptionEn);
							labels.put(Language.NL, descriptionNl);
							labels.put(Language.FR, descriptionFr);
							descriptions.put(key, I18NString.of(labels));
						}
					}
				}
			} catch (IOException | NullPointerException e) {
				logger.severe("Failed to load vaccine descriptions from CSV file");
			}
		}
	}

	/**
	 * With a SNOMED code under Vaccinnet v2 only the custom description is used, and an unknown
	 * code gives an empty list rather than a fallback. Otherwise, no indications gives the
	 * localized "no indication" message, and any indications give their descriptions.
	 */
	public static List<String> getIndicationsForVaccination(final FXVaccination vaccination, final be.seldetor.emr.common.enums.Language language, final Context context) {

		final List<String> indications = new ArrayList<>();
		if (StringUtils.isNotBlank(vaccination.getVaccineCodeSnomed()) && context.getVaultConfiguration().usesVaccinnetV2()) {
			final String customDescription = getCustomVaccineCodeDescription(vaccination.getVaccineCodeSnomed(), language);
			if (StringUtils.isNotBlank(customDescription)) {
				indications.add(customDescription);
			}
		} else if (CollectionUtils.isEmpty(vaccination.getIndications())) {
			indications.add(I18NUtility.getMessageForLanguage("vaccinations.overview.noindication", language));
		} else {
			indications.addAll(vaccination.getIndicationDescriptions());
		}
		return indications;
	}

	/**
	 * French and Dutch map to their own columns and any other language to English. A blank or
	 * unknown code returns null.
	 */
	public static String getCustomVaccineCodeDescription(final String code, final be.seldetor.emr.common.enums.Language language) {

		if (StringUtils.isNotBlank(code)) {
			final I18NString i18N = descriptions.get(code);
			if (i18N != null) {
				if (language == be.seldetor.emr.common.enums.Language.FR)
					return i18N.fr();
				if (language == be.seldetor.emr.common.enums.Language.NL)
					return i18N.nl();
				return i18N.en();
			}
		}
		return null;
	}
}
