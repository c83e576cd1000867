/*
 * Unchecked exception whose constructors pass the message and cause unchanged to RuntimeException;
 * the no-argument form leaves both null.
 */
package be.seldetor.emr.client.view;

public class ViewLocationNotBoundException extends RuntimeException
{
	private static final long	serialVersionUID	= -5288144403869126220L;

	public ViewLocationNotBoundException()
	{
	}

	public ViewLocationNotBoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ViewLocationNotBoundException(String message)
	{
		super(message);
	}

	public ViewLocationNotBoundException(Throwable cause)
	{
		super(cause);
	}

}
