/*
 * Pairs a display title with an eform flag and a letter template for use as a list item, and
 * toString returns the title so list controls show it. Its fields are plain values, not JavaFX
 * properties, so changes to them are not observed.
 */
package be.seldetor.emr.dto.javafx;

public class FXLetterTemplateOrEformListItem
{
	private String title;
	private boolean isEform;
	private FXLetterTemplate template;

	public FXLetterTemplateOrEformListItem(String title, boolean isEform, FXLetterTemplate template)
	{
		this.title = title;
		this.isEform = isEform;
		this.template = template;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public boolean isEform()
	{
		return isEform;
	}

	public void setEform(boolean eform)
	{
		isEform = eform;
	}

	public FXLetterTemplate getTemplate()
	{
		return template;
	}

	public void setTemplate(FXLetterTemplate template)
	{
		this.template = template;
	}

	@Override
	public String toString()
	{
		return this.title;
	}
}
