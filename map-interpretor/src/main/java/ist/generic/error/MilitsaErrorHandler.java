/*
 * Collects parser errors and warnings in three parallel growable arrays (notification, source
 * text, filename) and prints each one with its source line and a caret underline. Each add path
 * funnels into addErrorOnSource, which stores the entry and bumps the warning or error counter.
 * add uses the default source and filename set through errorSource. Printing runs from outputError
 * through dump to faultyPieceOfCode, which finds the line through lineTerminators (cached per
 * source array in sourceLines) and searchLines. outputError empties the list by resetting the
 * index, so hasError only sees entries added since the last output.
 */
package ist.generic.error;

import com.fenreren.tools.error.FileLocationInfos;
import com.militsa.tools.ObjectToObjectTable;
import com.militsa.tools.Search;

import java.io.OutputStream;
import java.io.PrintStream;

public class MilitsaErrorHandler implements ParserErrorHandler {
	/**
	 * Kept parallel to sources and filenames; valid entries are 0..currentNotification, and -1
	 * means empty.
	 */
	public MilitsaError[] allKindOfNotifications;
	public char[][] sources;
	public String[] filenames;
	public int currentNotification;
	public int errorCounter, warningCounter;

	private char[] errorSource;
	private String errorSourceFilename;
	/**
	 * Maps a source array to its line terminator positions, so repeated errors on the same source
	 * scan it only once.
	 */
	private final ObjectToObjectTable sourceLines;

public  MilitsaErrorHandler() {
	super();
	final int defaultSize = 10;
	allKindOfNotifications = new MilitsaError[defaultSize];
	sources = new char[defaultSize][];
	filenames = new String[defaultSize];
	currentNotification = -1;
	sourceLines = new ObjectToObjectTable();
	warningCounter = 0;
	errorCounter = 0;
}

public void addErrorOnFile(String filename, MilitsaError ex) {
	addErrorOnSource(null, filename, ex);
	}

public void addErrorOn(FileLocationInfos location, MilitsaError ex) {
	addErrorOnSource(location.text, location.filename, ex);
	}

@Override
public void addErrorOnSource(char[] source, String filename, final MilitsaError ex) {
	try {
		// The index is incremented before the bounds check, so on overflow currentNotification
		// already names the new slot and equals the old length; e.g. the eleventh entry finds
		// index 10, grows all three arrays to 110 and copies the 10 existing entries.
		allKindOfNotifications[++currentNotification] = ex;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.arraycopy(allKindOfNotifications, 
									0, 
									allKindOfNotifications = new MilitsaError[currentNotification + 100], 
									0, 
									currentNotification);
			System.arraycopy(sources, 
									0, 
									sources = new char[allKindOfNotifications.length][], 
									0, 
									currentNotification);
			System.arraycopy(filenames, 
									0, 
									filenames = new String[allKindOfNotifications.length], 
									0, 
									currentNotification);

			allKindOfNotifications[currentNotification] = ex;
			}
			
	// Placed after the try so both the normal path and the grown path fill the parallel slots.
	sources[currentNotification] = source;
	filenames[currentNotification] = filename;
        if (ex.isWarning())
            ++warningCounter;
        else
            ++errorCounter;
	}

public void 
addNoFile(final MilitsaError ex) {
	addErrorOnSource(null, null, ex);
	}

@Override
public void add(final MilitsaError ex) {
	addErrorOnSource(errorSource, errorSourceFilename, ex);
	}

public void dump(final OutputStream output, 
							final MilitsaError ex, 
							final int errorIndex, 
							final char[] source, 
							final String filename) {
	dump(new PrintStream(output), ex, errorIndex, source, filename);
	}
public void dump(final PrintStream output, 
							final MilitsaError ex, 
							final int errorIndex, 
							final char[] source, 
							final String filename) {
	output.println(errorIndex + " : " + ex.outputName() + " :");
	output.println(ex.getErrorMessage());
	output.println(faultyPieceOfCode(ex.startPosition(), ex.stopPosition(), source, filename));
	}
public String faultyPieceOfCode(int startPosition, int stopPosition, final char[] source, final String filename) {
	// An inverted range collapses to the single character at startPosition.
	if (stopPosition < startPosition)
		stopPosition = startPosition;
	if (source == null) {
		if (filename == null)
			return "";
		return "(in " + filename + ")";
		}
	if (startPosition < 0) 
		return "";

	int line = 0;
	try {
		final int[] lines = lineTerminators(source);
		final int nbLines = lines.length;
		// line is the zero-based index of the terminator that ends the previous line, so -1 means
		// the first line and line + 2 is the one-based line number printed.
		line = searchLines(startPosition, lines) - 1;
		final int relativeStartPosition;
		int relativeStopPosition;
		char[] theLine;
		if (line == -1) {
			// position on the first line
			relativeStartPosition = startPosition;
			if (nbLines == 0) {
				theLine = source;
				relativeStopPosition = stopPosition;
				}
			else {
				final int positionEndOfLine = lines[0];
				System.arraycopy(source, 0, theLine = new char[positionEndOfLine], 0, positionEndOfLine);
				// Clamped so the underline stops before the terminator.
				relativeStopPosition = stopPosition >= positionEndOfLine ?
											positionEndOfLine - 1 : stopPosition;
				}
			}
		else {
			int positionStartLine = lines[line] + 1;
			relativeStartPosition = startPosition  - positionStartLine;
			if (line == nbLines - 1) {
				relativeStopPosition = stopPosition - positionStartLine;
				final int nbchars = source.length - lines[nbLines - 1] - 1;
				System.arraycopy(source, lines[nbLines - 1] + 1, theLine = new char[nbchars], 0, nbchars);
				}
			else {
				final int positionEndOfLine = lines[line + 1];
				relativeStopPosition = (stopPosition >= positionEndOfLine ? 
											positionEndOfLine - 1 : stopPosition) - positionStartLine;
				final int nbchars = positionEndOfLine - positionStartLine;
				System.arraycopy(source, positionStartLine, theLine = new char[nbchars], 0, nbchars);
				}
			}
		// remove trailing \r
		if (theLine.length > 0 && theLine[theLine.length - 1] == '\r') {
			final int length = theLine.length;
			System.arraycopy(theLine, 0, theLine = new char[theLine.length - 1], 0, theLine.length);
			if (relativeStopPosition == length - 1)
				relativeStopPosition--;
			}
		final char[] underLine = new char[relativeStopPosition + 1];
		// Tabs are copied into the underline instead of replaced, so the carets line up with the
		// printed line whatever the tab width.
		for (int c = relativeStopPosition + 1; --c >= relativeStartPosition;)
			if (theLine[c] == '\t')
				underLine[c] = '\t';
			else
				underLine[c] = '^';
		for (int c = relativeStartPosition; --c >= 0;)
			if (theLine[c] == '\t')
				underLine[c] = '\t';
			else
				underLine[c] = ' ';
		return 	"(line " + (line + 2) + 
				" of " + filename + ")\n" +
				new String(theLine) + "\n" +
				new String(underLine);
		}
	catch (ArrayIndexOutOfBoundsException e) {
		return "(line " + (line + 2) + " of " + filename + ")\n" + "..........";
		}
	}
public int[] lineTerminators(char[] source) {
	Object result;
	if ((result = sourceLines.at(source)) != null)
		return (int[]) result;
	
	final int length = source.length;
	// Starting capacity is one terminator per ten chars; it can be zero, in which case the first
	// store overflows and grows the array by 500.
	int[] lines = new int[length / 10];
	int linesPtr = -1;
	char c;
	int i = -1;
	int previousCR = -2;
	while (++i < length) 
		if ((c = source[i]) == '\n') 
			if (previousCR == i - 1) {
				lines[linesPtr] = i;
				}
			else
				try {
					// linesPtr is already incremented when the store overflows, so the copy keeps
					// linesPtr entries and the new one goes at linesPtr.
					lines[++linesPtr] = i;
					}
				catch (ArrayIndexOutOfBoundsException e) {
					System.arraycopy(lines, 
											0, 
											lines = new int[linesPtr + 500], 
											0, 
											linesPtr);
					lines[linesPtr] = i;
					}
		else
			if (c == '\r') {
				 previousCR = i;
				 try {
				 	lines[++linesPtr] = i;
				 	} 
				 catch (ArrayIndexOutOfBoundsException e) {
					System.arraycopy(lines, 
											0, 
											lines = new int[linesPtr + 500], 
											0, 
											linesPtr);
					lines[linesPtr] = i;
				 	}
				 }
				  
	// Trimmed to exact size so the length equals the terminator count that searchLines and
	// faultyPieceOfCode rely on.
	System.arraycopy(lines, 
							0, 
							lines = new int[linesPtr + 1], 
							0, 
							linesPtr + 1);
	sourceLines.atPut(source, lines);						
	return lines;
	}

	@Override
	public boolean outputError() {
		return outputError(System.out);
		}
	public boolean outputError(PrintStream out) {
	if (currentNotification == -1)
		return false;
	boolean fatal = false;
	int dumpIndex = 0;
	for (int i = 0; i <= currentNotification; i++) {
		final MilitsaError error = allKindOfNotifications[i];
		// dumpIndex numbers the printed entries from 1.
		dump(out, error, ++dumpIndex, sources[i], filenames[i]);
                fatal |= error.isFatal();
		}
        // Only the index is reset; the counters keep their totals, and old slots are overwritten
        // by later adds.
        currentNotification = -1;
        return fatal;
	}
        @Override
        public boolean hasError() {
            // Walks the stored entries from last to first and stops at the first fatal one.
            for( int i = currentNotification + 1; --i >= 0 ; )
                if( allKindOfNotifications[i].isFatal() )
                    return true;
            return false;
        }
	/**
		searchLines returns the index of the line containing the position in the source
		@param position: position in the source
		@param lineTerminators: ordered array of int	 
		
		{0 <= result <= lineTerminators.length}
	*/
	public static int 
	searchLines(final int position, final int[] lineTerminators) {
	final int length = lineTerminators.length;
	if (length == 0) 
		return 0;
        // The search result is mapped so that -2 becomes 0, -1 becomes length, and any other index
        // becomes that index plus one.
        int line = Search.orderedIntArrayLessThanEqual(lineTerminators,
							0,
							length - 1,
							position);
        if (line == -2)		
		return 0;
        if (line == -1)
		return length;
	return line + 1;
	}

public void errorSource(String filename) {
	errorSource(null, filename);
	}

/**
 * Sets the default source and filename that add attaches to each later notification;
 * errorSource(String) clears the text, so only the filename is printed.
 */
public void errorSource(char[] s, String filename) {
	this.errorSource = s;
	this.errorSourceFilename = filename;
	}

public String errorSourceFilename() {
	return errorSourceFilename;
	}
public char[] errorSource() {
	return errorSource;
	}
/**
 * searchLines is zero-based, so adding one gives a line number counted from 1.
 */
public int oneBasedLine(char[] source, int position) {
	final int[] lines = lineTerminators(source);
	return searchLines(position, lines) + 1;
	}
}
