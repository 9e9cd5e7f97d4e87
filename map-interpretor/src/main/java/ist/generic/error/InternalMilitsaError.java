package ist.generic.error;

/**
 * An error of the tool itself rather than of its input.
 */
public class InternalMilitsaError extends MilitsaError {
	public static String[] messages = { "Internal error" }; //$NON-NLS-1$

	@Override
	public String[] getMessages() {
		return messages;
	}

	@Override
	public int startPosition() {
		return -1;
	}

	@Override
	public int stopPosition() {
		return -1;
	}

	@Override
	public String outputName() {
		return "Internal Error"; //$NON-NLS-1$
	}
}
