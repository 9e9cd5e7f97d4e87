package ist.generic;

import java.io.PrintStream;

/**
 * Command line options: a subclass takes the options it knows through setNoArgumentOption and
 * setOneArgumentOption, and every other argument through unknownOption.
 */
public abstract class Options {
	/** The verbosity level that Product.verbose reads, raised by -verbose. **/
	public int verboseLevel;

	/**
	 * Parses the arguments; false when there are none or when an option is not known.
	 */
	public boolean parse(String[] args) {
		if (args.length == 0)
			return false;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (!arg.startsWith("-")) {
				unknownOption(arg);
			} else if (arg.equals("-verbose")) {
				verboseLevel++;
			} else if (!setNoArgumentOption(arg)) {
				if (i + 1 >= args.length || !setOneArgumentOption(arg, args[++i]))
					return false;
			}
		}
		return true;
	}

	public abstract boolean setNoArgumentOption(String option);

	public abstract boolean setOneArgumentOption(String option, String argument);

	public abstract void unknownOption(String arg);

	public abstract void printUsage(PrintStream out);
}
