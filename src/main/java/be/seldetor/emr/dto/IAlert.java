package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.AlertSubType;
import be.seldetor.emr.common.enums.AlertType;
import be.seldetor.emr.dto.util.Visitor;

/**
 * Alert with title, content, type and subtype that can point to a sub-contact item, a task or a
 * health approach; it carries its own visitor methods instead of extending IAbstractEntity.
 */
public interface IAlert {

	String getTitle();

	String getContent();

	AlertType getType();

	ISubContactItem getSubContactItem();

	AlertSubType getSubType();

	ITask getTask();

	IHealthApproach getHealthApproach();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
