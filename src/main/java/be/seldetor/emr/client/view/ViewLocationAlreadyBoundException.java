/*
 * Unchecked exception, so callers need not declare or catch it. Its four constructors only pass
 * the message and cause to RuntimeException.
 */
package be.seldetor.emr.client.view;

public class ViewLocationAlreadyBoundException extends RuntimeException
{
	private static final long	serialVersionUID	= -4780625823897002219L;

	public ViewLocationAlreadyBoundException()
	{
	}

	public ViewLocationAlreadyBoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ViewLocationAlreadyBoundException(String message)
	{
		super(message);
	}

	public ViewLocationAlreadyBoundException(Throwable cause)
	{
		super(cause);
	}

}
