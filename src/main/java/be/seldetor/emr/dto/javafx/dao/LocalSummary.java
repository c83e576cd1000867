package be.seldetor.emr.dto.javafx.dao;

import java.util.Date;

/**
 * Summary of the locally stored entities: their count and the latest modification date.
 */
public record LocalSummary(
		long count,
        Date lastModificationDate
) {}
