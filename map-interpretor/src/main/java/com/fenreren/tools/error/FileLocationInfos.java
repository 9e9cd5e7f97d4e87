package com.fenreren.tools.error;

/**
 * The Class FileLocationInfos.
 */
public class FileLocationInfos {
	
	/** The filename. */
	public String filename;
	
	/** The text. */
	public char[] text;
	
	/** The start. */
	public int start;
	
	/** The stop. */
	public int stop;

    /**
     * Instantiates a new file location infos.
     *
     * @param filename the filename
     */
    public FileLocationInfos(String filename) {
		this.filename = filename;
	}
	
	/**
	 * Instantiates a new file location infos.
	 *
	 * @param fileLocationInfos the file location infos
	 */
	public FileLocationInfos(FileLocationInfos fileLocationInfos) {
        // The copy shares the same text array as the source; only the filename reference and the
        // two offsets are copied field by field.
        this(fileLocationInfos.filename,fileLocationInfos.text,fileLocationInfos.start,fileLocationInfos.stop);
	}

    /**
     * Instantiates a new file location infos.
     *
     * @param filename the filename
     * @param text the text
     * @param start the start
     * @param stop the stop
     */
    public FileLocationInfos(String filename, char[] text, int start, int stop) {
        this(filename);
        this.text = text;
		this.start = start;
		this.stop = stop;
	}

	/**
	 * Checks for text infos.
	 *
	 * @return true, if text is available.
	 */
	public boolean hasTextInfos() {
		if (this.text != null)
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// Throws if text is null, so call hasTextInfos first; start and stop are a half-open range
		// into text, e.g. start 4 and stop 9 print five chars.
		return "file:"+filename+" start:"+start+" stop:"+stop+"\n"+new String(text,start,stop-start);
	}
	
}
