/*
 * Groups the rows of a statistics overview print with the captions for its title and author
 * columns, for JAXB marshalling under a fixed root name. Unlike the other print data classes it
 * extends nothing, and values stays null until setValues is called.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "StatisticsOverviewPrintData")
public class StatisticsOverviewPrintData {
	private String titleLabel;
	private String authorLabel;

	private List<StatisticsOverviewData> values;

	public List<StatisticsOverviewData> getValues() {
		return values;
	}

	public void setValues(final List<StatisticsOverviewData> values) {
		this.values = values;
	}

	public String getTitleLabel() {
		return titleLabel;
	}

	public void setTitleLabel(final String titleLabel) {
		this.titleLabel = titleLabel;
	}

	public String getAuthorLabel() {
		return authorLabel;
	}

	public void setAuthorLabel(final String authorLabel) {
		this.authorLabel = authorLabel;
	}

}
