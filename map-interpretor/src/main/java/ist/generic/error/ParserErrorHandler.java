package ist.generic.error;

/**
 * What a parser needs to report its errors.
 */
public interface ParserErrorHandler {
	void add(MilitsaError ex);

	void addErrorOnSource(char[] source, String filename, MilitsaError ex);

	boolean hasError();

	boolean outputError();
}
