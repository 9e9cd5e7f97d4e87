package ist.generic.error;

/**
 * A diagnostic: kind indexes the message table of the subclass, and each \0 of the message is
 * filled, in order, from parts.
 */
public abstract class MilitsaError extends RuntimeException {
	public int kind;
	public char[][] parts;

	public MilitsaError() {
		super();
	}

	public abstract String[] getMessages();

	public abstract int startPosition();

	public abstract int stopPosition();

	public String outputName() {
		return "Error"; //$NON-NLS-1$
	}

	public String getErrorMessage() {
		String message = getMessages()[kind];
		if (message == null)
			return ""; //$NON-NLS-1$
		StringBuffer result = new StringBuffer();
		int part = 0;
		int i = -1;
		int length = message.length();
		while (++i < length) {
			char c = message.charAt(i);
			if (c == '\\' && i + 1 < length && message.charAt(i + 1) == '0') {
				if (parts != null && part < parts.length)
					result.append(parts[part]);
				part++;
				i++;
			} else
				result.append(c);
		}
		return result.toString();
	}

	@Override
	public String getMessage() {
		return getErrorMessage();
	}

	/** An error is fatal unless it is a warning. **/
	public boolean isFatal() {
		return !isWarning();
	}

	public boolean isWarning() {
		return false;
	}
}
