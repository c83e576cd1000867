/*
 * Maps a Language to the Title description attribute that DescriptionLookupEntityDaoImpl uses;
 * unlike most lookups here, Title also has an English column.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.TitleDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Title;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Dao used for the Title table.
 *
 */
@Singleton
public class TitleDaoImpl extends DescriptionLookupEntityDaoImpl<Title> implements TitleDao {

	protected static final String DESCRIPTION_EN = "descriptionEN";

	@Inject
	public TitleDaoImpl(Injector injector) {
		super(injector, Title.class);
	}

	@Override
	protected String getDescriptionProperty(final Language language) {
		if (language == Language.EN) {
			return DESCRIPTION_EN;
		} else if (language == Language.FR) {
			return "descriptionFR";
		}
		return "descriptionNL";
	}

}
