// Stand-in for dagger's Preconditions: c is the non-null check with a message.
package f1;

public final class d_2
{
	private d_2()
	{
	}

	public static <T> T c(T reference, String message)
	{
		if (reference == null) {
			throw new NullPointerException(message);
		}
		return reference;
	}
}
