/*
 * Serves medication code ranks from the local store. Its only read loads every rank through the
 * DAO and passes the result through the base class's detach before returning it.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.MedicationCodeRankDao;
import be.seldetor.emr.client.service.MedicationCodeRankService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class MedicationCodeRankServiceOffline extends AbstractEntityServiceBase<FXMedicationCodeRank> implements MedicationCodeRankService {

	private final MedicationCodeRankDao medicationCodeRankDao;

	@Inject
	public MedicationCodeRankServiceOffline(
			final Injector injector,
			final SyncAndDetachStrategy<FXMedicationCodeRank> syncAndDetachStrategy,
			final MedicationCodeRankDao medicationCodeRankDao) {

		super(injector, syncAndDetachStrategy);
		this.medicationCodeRankDao = medicationCodeRankDao;
	}

	@Override
	public List<FXMedicationCodeRank> findAll() {
		// Nothing is filtered or sorted here, so callers see the ranks in whatever order the DAO
		// returns them.
		return detach(medicationCodeRankDao.findAll());
	}

}
