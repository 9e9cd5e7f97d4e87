package ist.generic;

import ist.generic.error.MilitsaErrorHandler;

/**
 * A command line tool: its options and the errors it collects while it runs.
 */
public abstract class Product {
	public Options options;
	public MilitsaErrorHandler errorHandler;

	public abstract void initialize();

	public abstract void run();

	/**
	 * Parses the arguments (printing the usage when they are missing or bad), then initializes,
	 * runs and prints the collected errors.
	 */
	public void batchRun(String[] args) {
		if (!options.parse(args)) {
			options.printUsage(System.out);
			return;
		}
		initialize();
		run();
		errorHandler.outputError();
	}

	public void verbose(int level, String text) {
		if (options.verboseLevel >= level)
			System.out.println(text);
	}
}
