/*
 * Loads a linker map file named in the options, parses it as XML into a memory map, then runs a
 * line-based command interpreter over that map. Each input line is split into words, and the first
 * word picks a registered command object, which calls back into the graph methods here. Built
 * graphs live in a name-to-graph table that is created fresh at the start of each interpreter run.
 * Graph operations store their result under a name and then notify two listener lists. Either
 * initialize form must run before launch, and launch goes parse, generate, command loop, then an
 * optional CSV export.
 */
package com.fenreren.linker.map;

import com.fenreren.linker.map.commands.AccessPaths;
import com.fenreren.linker.map.commands.CreateGraph;
import com.fenreren.linker.map.commands.CreateGraphNoRec;
import com.fenreren.linker.map.commands.Echo;
import com.fenreren.linker.map.commands.Export;
import com.fenreren.linker.map.commands.Help;
import com.fenreren.linker.map.commands.InterpretorCommand;
import com.fenreren.linker.map.commands.Intersection;
import com.fenreren.linker.map.commands.ListGraphs;
import com.fenreren.linker.map.commands.ListPadding;
import com.fenreren.linker.map.commands.ListRanges;
import com.fenreren.linker.map.commands.ListSections;
import com.fenreren.linker.map.commands.ListSymbols;
import com.fenreren.linker.map.commands.PrintGraph;
import com.fenreren.linker.map.commands.RemoveGraph;
import com.fenreren.linker.map.commands.ReportConnections;
import com.fenreren.linker.map.commands.Substract;
import com.fenreren.linker.map.commands.TotalSize;
import com.fenreren.linker.map.commands.Union;
import com.fenreren.linker.map.event.GraphAccessPaths;
import com.fenreren.linker.map.event.GraphCreation;
import com.fenreren.linker.map.event.GraphDeletion;
import com.fenreren.linker.map.event.GraphIntersection;
import com.fenreren.linker.map.event.GraphSubstraction;
import com.fenreren.linker.map.event.GraphUnion;
import com.fenreren.linker.map.event.MapFileInterpretorEvent;
import com.fenreren.linker.map.event.MapFileInterpretorReady;
import com.fenreren.linker.map.event.MappingScriptExecuted;
import com.fenreren.linker.map.export.FileFormat;
import com.fenreren.linker.map.graphgen.TotalSizeGraph;
import com.fenreren.tools.graph.IGraph;
import com.fenreren.tools.graph.INode;
import com.fenreren.xml.nodes.XmlDocument;
import com.fenreren.xml.parser.ParseException;
import com.fenreren.xml.parser.XmlAnalyserError;
import com.fenreren.xml.parser.XmlParser;
import com.fenreren.xml.parser.XmlScanException;
import com.militsa.tools.Bytes;
import com.militsa.tools.OS;
import com.militsa.tools.ObjectToObjectTable;
import com.militsa.tools.StateSymbolTable;
import com.militsa.tools.graphsupport.simple.SimpleGraph;

import ist.generic.Options;
import ist.generic.Product;
import ist.generic.error.MilitsaError;
import ist.generic.error.MilitsaErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * options and errorHandler are not declared in this class, so they are fields inherited from
 * Product; the constructor and the stream-based initialize assign them.
 */
public class MapFileInterpretor extends Product 
    implements IMapFileInterpretor, IMapFileInterpretor2 {

    //  core elements
    private StateSymbolTable symbolTable;                   // symbol table
    /**
     * Set only by launch after a successful generation; rangeNames, listRanges, getRange and
     * accessPaths dereference it, so they need launch to have got that far.
     */
    private IMemoryMap mapFile;                             // map file analysis
    /**
     * Keyed by the exact first word of a command line; rebuilt on every initialize through
     * populateKnownCommands.
     */
    private Map<String,InterpretorCommand> knownCommands;   // known commands
    /**
     * Created by runInterpretor, so addGraph, removeGraph and graphNames need the command loop to
     * have started.
     */
    private Map<String,IGraph> compiledGraphs;              // graph table

    // IO elements
    private InputStream in;                                         // allows to set command input stream from script
    /**
     * Null means launch writes to System.out.
     */
    private PrintStream out;                                        // allows to shunt output
    /**
     * Receives only update(this), without event detail; created lazily on the first add.
     */
    private List<IMapFileInterpretorListener> oldWayListeners;     // 1st listeners
    /**
     * Receives typed events through updateStatus; created lazily on the first add.
     */
    private List<IMapFileInterpretorListener2> listeners;   // listeners
    /**
     * Guards both listener lists, so adding, removing and notifying do not interleave across
     * threads.
     */
    private final Object listenerMonitor = new Object();             // monitor protecting listeners list
    
    // flags
    private boolean exitDeactivated; // if true, remove exit command

    /**
     * launch throws IllegalStateException while this is false.
     */
    private boolean initialized;     // true when initialization has been performed
    /**
     * Reset to false at the start of launch and set to true just before the command loop announces
     * readiness.
     */
    private boolean readyToWork;     // true when ready to serve graphs

	
	//--------------------------------------------------------------------------
	// constructor
	public MapFileInterpretor() {		
        // Both come from overridable factory methods, so a subclass can supply its own options or
        // error handler.
        options = newOptions();
        errorHandler = newErrorHandler();
	}
	
	//--------------------------------------------------------------------------
	// initialize an interpretor
	public void initialize() {
	    // Console mode: unlike the stream-based form, it sets no streams and leaves the exit
	    // command enabled.
	    commonInitialize();
	    initialized = true;
	}
	
	private void commonInitialize() {
	    // Reset here; the stream-based initialize sets it to true again after this call.
	    exitDeactivated = false;
	    symbolTable = new StateSymbolTable();
        // The map symbols are registered in the fresh table before any parsing uses it.
        MapSymbols.initialize(symbolTable);
        populateKnownCommands();	    
	}

    //--------------------------------------------------------------------------
    // initialize an interpretor with a map file and given input/output streams
	public void initialize(String mapFile, InputStream inputStream, OutputStream outputStream) {
	    // The File overload only stores the path in the options, because the file is read later by
	    // launch, so the catch stays empty.
	    try {
            initialize(new File(mapFile), inputStream, outputStream);
        } catch (FileNotFoundException e) {
            // will not occur in practice, since we actually load the file separately
        }
	}	
	
	// return an initialized error handler
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#newErrorHandler()
	 */
	public MilitsaErrorHandler newErrorHandler() {
	    // Factory hook used by the constructor and by the stream-based initialize.
	    return new MilitsaErrorHandler();
	}
	
	// return an initialized options 
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#newOptions()
	 */
	public Options newOptions() {
	    // getOptions casts the result to InterpretorOptions, so an override must return that type.
	    return new InterpretorOptions();
	}
	
	//--------------------------------------------------------------------------
    // Process map file 
    // Use mechanism by default in methods from IMapFileInterpretor Interface
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#run()
	 */
	public void run() {
	    // InvalidMapFile from launch is dropped here; callers that need the failure should call
	    // launch directly.
	    try {
	        launch();
	    } catch (InvalidMapFile mapFileError) {
	    }
	}
		
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#launch()
	 */
	public void launch() throws InvalidMapFile {
	    // already initialized ?
	    if (!initialized)
	        throw new IllegalStateException("Interpretor not initialized.");
	    
	    // Keeps isReady false while the map is being reloaded.
	    readyToWork = false;
	    
	    // obtain data from options and process it
	    byte[] bytes = getOptions().getMapFileData(errorHandler);
	    
	    // Used only to name the file in errors and in InvalidMapFile.
	    File file = getOptions().mapFile;
	    if (bytes == null)
	        throw new InvalidMapFile(file, "the file could not be loaded");
	    
	    // generate xml file 
	    XmlToMapFileGenerator gen = new XmlToMapFileGenerator(symbolTable);

	    // Parse xml file and generate xml document (in mapfile format)
        XmlParser xmlParser = new XmlParser(symbolTable, bytes);
        // The parser's analyser is given the generator's tag descriptors before parsing, so it
        // works with the map-file tag set.
        xmlParser.analyser.tagDescriptors = gen.getTags();
        
        // Each parse failure is recorded against the source with the file's absolute path, then
        // rethrown as InvalidMapFile with the same message.
        XmlDocument document = null;
        try
        {
            document = xmlParser.parseXmlDocument();
        }
        catch (XmlScanException e)
        {
            errorHandler.addErrorOnSource(xmlParser.scanner.source, file.getAbsolutePath(), e);
            throw new InvalidMapFile(file, e.getErrorMessage());
        }
        catch (ParseException e)
        {
            // Positions are copied from the scanner's current token before recording, so the
            // reported error points at where scanning stopped.
            e.start = xmlParser.scanner.start();
            e.stop = xmlParser.scanner.stop();
            errorHandler.addErrorOnSource(xmlParser.scanner.source, file.getAbsolutePath(), e);
            throw new InvalidMapFile(file, e.getErrorMessage());
        }
        catch (XmlAnalyserError e)
        {
            errorHandler.addErrorOnSource(xmlParser.scanner.source, file.getAbsolutePath(), e);
            throw new InvalidMapFile(file, e.getErrorMessage());
        }
	    
	    // Create MapFile
	    try {
            // A MilitsaError keeps its own message; any other Throwable is printed and recorded as
            // a generic bad-map-file error.
            mapFile = gen.generate(document);
        } catch (MilitsaError e) {
            errorHandler.addErrorOnSource(xmlParser.scanner.source, file.getAbsolutePath(), e);
            throw new InvalidMapFile(file, e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            errorHandler.addErrorOnSource(xmlParser.scanner.source, file.getAbsolutePath(), new InterpretorError().badMapFile());
            throw new InvalidMapFile(file, e.getMessage());
        }
		
	    //  stop if error detected
	    if (errorHandler.hasError())
	        return;
	    
	    
	    // determine input stream to use
	    boolean prompt = false;
	    // Input from the options' command line wins; otherwise the stream set by initialize is
	    // used, then System.in, and in both fallbacks the "# " prompt is turned on.
	    InputStream in = getOptions().getCommandLine(errorHandler);		
	    if (in == null) {
	        in = this.in == null ? System.in: this.in;
	        prompt = true;
	    }

	    // determine ouput
	    PrintStream out = this.out == null ? System.out: this.out;

	    // Returns on exit or when the outermost input reaches its end.
	    runInterpretor(prompt, in, out);

	    // The CSV export of the graphs, once the commands have run.
	    if (getOptions().exportCSVFile != null) {
	        try {
	            export("csv", getOptions().exportCSVFile);
	        } catch (InterpretorError e) {
	            errorHandler.add(e);
	        }
	    }
    }
	
	//--------------------------------------------------------------------------
	// Populate knowCommands table
	public void populateKnownCommands() {
		
	    // A new map on every call, so commands registered earlier are dropped.
	    knownCommands = new HashMap<String, InterpretorCommand>();

	    //  help
	    //--------
	    knownCommands.put("help", new Help());
	    
	    //  creation de graphes
	    //-----------------------
	    knownCommands.put("createGraph",       new CreateGraph());
	    knownCommands.put("createGraphNoRec",  new CreateGraphNoRec());
	    knownCommands.put("removeGraph",       new RemoveGraph());
	    
	    //  interrogation de tables
	    //---------------------------
	    knownCommands.put("listSymbols", new ListSymbols());
	    knownCommands.put("listSections", new ListSections());
	    knownCommands.put("printGraph", new PrintGraph());
	    
	    //  operations sur graphes
	    //--------------------------------
	    knownCommands.put("inter", new Intersection());
	    knownCommands.put("union", new Union());
	    knownCommands.put("substract", new Substract());
	    knownCommands.put("reportConnections", new ReportConnections());
	    // The same TotalSize class is registered twice: true selects image size and false selects
	    // dynamic size.
	    knownCommands.put("totalImageSize",  new TotalSize(true));
	    knownCommands.put("totalDynamicSize",  new TotalSize(false));
	    knownCommands.put("listGraphs", new ListGraphs());
	    
		// padding information
		knownCommands.put("listPadding", new ListPadding());

		// link printing command
		knownCommands.put("accessPaths", new AccessPaths());
        // Both spellings map to the same command class.
        knownCommands.put("accessPath", new AccessPaths());
        knownCommands.put("listRanges", new ListRanges());
		
		// echo command
		knownCommands.put("echo", new Echo());
		
		// export commands
		knownCommands.put(Export.NAME, new Export());
	}

	// -------------------------------------------------------------
	//    run interpetor 
	// -------------------------------------------------------------
	public void runInterpretor(boolean prompt, InputStream in, PrintStream out) {

	    // Graphs from any earlier run are discarded.
	    compiledGraphs = new HashMap<String, IGraph>();
	    
	    // determine command file
        File currentCommandFile = getOptions().commandFile;
	    
	    // maintain a stack of inputstreams
	    Stack<InputStream> inputsStack    = new Stack<InputStream>();
	    // The two stacks are pushed together on exec and popped together at end of input, so the
	    // file and stream at one depth always belong together.
	    Stack<File> commandFilesStack     = new Stack<File>();

	    // ready to work
	    readyToWork = true;
	    // notify listeners
	    notifyListeners(new MapFileInterpretorReady(this));
	    
	    // interpretor loop
	    while (true) {
	        
	        String rawLine;
	        String[] line;
	        try {
                // Reads until a non-null line. At end of input the stream is closed, the
                // script-executed event is sent when a file was running, and the previous stream
                // resumes.
                while (true) {
                    if (prompt)
                        out.print("# ");
                    // Prompting is on for console input and off for exec'd scripts.
                    rawLine = OS.readLine(in);
                    if (rawLine != null) 
                        break;
                    // close the stream
                    try {
                        in.close();
                    } catch (IOException ex) {}

                    // do we execute a script ?
                    if (currentCommandFile != null) {
                        // publish event, even in case of error
                        notifyListeners(new MappingScriptExecuted(this, currentCommandFile));
                    }
                    
                    // resume previous command execution 
                    in       = inputsStack.pop();
                    // Popping an empty stack means the outermost input ended, which is handled as
                    // an abrupt exit below.
                    currentCommandFile = commandFilesStack.pop();
                    // The prompt returns only when the resumed level has no command file.
                    prompt = currentCommandFile == null;
                }
            } catch (EmptyStackException ex) {
                out.println("Abrupt exit : stream closed");
                return;
            }
	        
	        // line tokenization
	        line = rawLine.split("[ \t]");
	        // Index of the last kept word; -1 while none are kept.
	        int newLinePtr = -1;
	        int length = line.length;
	        String[] newLine = new String[length]; 

	        // remove empty words otherwise split behavior is really bad
	        {
	            int i = -1;
	            String arg;
	            while (++i < length) {
	                arg = line[i].trim();
	                if (arg.length() == 0)
	                    continue;
	                newLine[++newLinePtr] = arg;
	            }
	            // Shrinks the array to the newLinePtr+1 kept words, which is zero for a blank
	            // line.
	            System.arraycopy(newLine, 0, newLine = new String[newLinePtr+1], 0, newLinePtr+1);
	        }

	        // Blank lines and lines whose first word starts with # are skipped.
	        if ((newLine.length == 0) || (newLine[0].startsWith("#")))
	            continue;
	        
	        // first identify command 
	        InterpretorCommand command = knownCommands.get(newLine[0]);
	        
	        // execute command, re-prompt if error
	        if (command != null) {
                try {
                    // The whole word array is passed, including the command name at index 0.
                    command.run(this, newLine, out);
                } catch (InterpretorError interpretorError) {
                    // Command errors are printed and the loop goes on to the next line; other
                    // runtime exceptions leave runInterpretor.
                    out.println("Error: " + interpretorError.getErrorMessage());
                } catch (IllegalArgumentException badArgument) {
                    // A bad file format or regular expression, with the message made for it.
                    out.println("Error: " + badArgument.getMessage());
                }
            } else 
                if (newLine[0].equals("exit")) {
                    // In stream mode exit is ignored, so only end of input ends the loop.
                    if (this.exitDeactivated)
                        continue;
                    // Exit closes the current input and those that exec stacked, as their ends do.
                    inputsStack.push(in);
                    for (InputStream input : inputsStack)
                        try {
                            input.close();
                        } catch (IOException ex) {}
                    // Leaves the loop, so runInterpretor returns and launch goes on to the CSV
                    // export.
                    break;
                }
                else
                    if (newLine[0].equals("exec")) {
                        try {
                            // The file is resolved and opened before anything is pushed, so a
                            // failure leaves the stacks, the current file and the prompt
                            // unchanged.
                            File newCommandFile = getCommandFileToExec(newLine, currentCommandFile);
                            InputStream newIn = openCommandFile(newCommandFile);
                            // The caller's file and stream are saved so end of the new file
                            // resumes them.
                            commandFilesStack.push(currentCommandFile);
                            inputsStack.push(in);
                            currentCommandFile = newCommandFile;
                            in = newIn;
                            // Scripts run without a prompt.
                            prompt = false;                            
                        } catch (InterpretorError e) {
                            out.println("Error: " + e.getErrorMessage());
                        }
                    }
                    else
                        out.println("Bad command " + newLine[0]);
	    
	    }
	}
	
	/**
	 * args[0] is the command word. An unquoted name must be the only argument, while a quoted name
	 * may span words that are joined back with single spaces. For example exec "my cmds.txt" gives
	 * the words "my and cmds.txt", rebuilt as "my cmds.txt"; runs of spaces inside quotes end up
	 * as one space.
	 */
	public File getCommandFileToExec(String[] args, File currentCommandFile) {
        String file;
        if (args.length < 2)
            throw new InterpretorError().badNumberOfArgumentsExpected(1);
        boolean doubleQuote = args[1].startsWith("\"");
        boolean quote = args[1].startsWith("'");
        if ((!doubleQuote && !quote)) {
            if (args.length != 2) {
                throw new InterpretorError().badNumberOfArgumentsExpected(1);                
            }
            file = args[1];
        } else {

            // The last word must close with the same kind of quote that opened the first.
            if (!((doubleQuote && args[args.length-1].endsWith("\"")) 
                    || (quote && args[args.length-1].endsWith("'"))))
                throw new InterpretorError().badNumberOfArgumentsExpected(1);                                

            if (args.length == 2) {
                file = args[1].substring(1, args[1].length() - 1);
            } else {
                StringBuffer b = new StringBuffer(args[1].substring(1)).append(' ');
                int i = 1;
                while (++i < args.length - 1) {
                    b.append(args[i]).append(' ');
                }
                b.append(args[args.length - 1].substring(0,args[args.length-1].length() - 1));
                file = b.toString();
            }
        }

        // A relative name is resolved against the path of the running command file, or with no
        // base at top level; null from Bytes becomes a could-not-load error.
        String filename = Bytes.getAbsoluteFilename(file, currentCommandFile == null ? null : currentCommandFile.getAbsolutePath());
        if (filename == null)
            throw new InterpretorError().couldNotLoadFile(file);
        
        return new File(filename);
	}
	
	/**
	 * Turns FileNotFoundException into InterpretorError, so the exec branch prints it like other
	 * command errors.
	 */
	public InputStream openCommandFile(File file) {
	    try {
	        return new FileInputStream(file);
	    } catch (FileNotFoundException e) {
	        throw new InterpretorError().couldNotLoadFile(file.getAbsolutePath());   
	    }
	}
	
	// interred a name
    private char[] intern(String name) {
        // Returns the symbol table's array for these characters, so equal names share one array.
        char[] internName = name.toCharArray();
        internName = symbolTable.getCharArray(internName, 0, internName.length);
        return internName;
    }

    // interred names of an array
    private char[][] intern(String[] name) {
        // Same interning for each name, filled from the last index down.
        int length = name.length;
        char[][] internNames = new char[length][];
        int i = length;
        while (--i >= 0) {
            char[] internName = name[i].toCharArray();
            internNames[i] = symbolTable.getCharArray(internName, 0, internName.length);
        }
        return internNames;
    }
	

	// returns the graph with name name
	public SimpleGraph getExpectedGraph(String name) {
	    // Unknown names raise InterpretorError instead of returning null; the cast requires every
	    // stored graph to be a SimpleGraph.
	    SimpleGraph g = (SimpleGraph) getGraph(name);
	    if (g == null)
	        throw new InterpretorError().unknownGraph(name);
	    return g;
	}
	
	// add a graph to table
	private void addGraph(String name, IGraph g) {
		// A graph stored under an existing name silently replaces the old one.
		compiledGraphs.put(name, g);
	}

	// create a graph with name name and return it
	private SimpleGraph createGraph(String name) {
		// The empty graph is registered before it is filled, so it is in the table during
		// connection.
		SimpleGraph res = new SimpleGraph();
		addGraph(name, res);
		return res;
	}

	/* (non-Javadoc)
	 * @see RemoveGraph
	 */
	public void removeGraph(String graphName) {
	    // Fetched before removal so the deletion event carries the removed graph, which is null
	    // for an unknown name.
	    IGraph g = compiledGraphs.get(graphName);
		compiledGraphs.remove(graphName); 
		// Names starting with TMP_GRAPH_HEADER change the table without notifying listeners; the
		// same rule applies to every graph-producing method.
		if (!graphName.startsWith(TMP_GRAPH_HEADER)) {
		    notifyListeners();
		    notifyListeners(new GraphDeletion(this, g));
		}
	}

	//
	//  interrogation de tables
	//-------------------------------------------------------------------------

	// the graph names
	public  String[] graphNames() {
	    // Order follows HashMap iteration and is not sorted.
	    List<String> result = new ArrayList<String>();
	    Iterator<String> it = compiledGraphs.keySet().iterator();
	    while (it.hasNext()) {
	        result.add(it.next());
	    }
		return result.toArray(new String[0]);
	}

	// the range names
	public  String[] rangeNames() {
		return mapFile.getSectionNames();
	}
	
	public static SymbolDescription[] allSymbols(SimpleGraph symbolGraph) {
			
	    // Sized nodesPtr + 1, the node count when nodesPtr is the last used index; copyGenerics
	    // fills it.
	    SymbolDescription[] symbols = new SymbolDescription[symbolGraph.nodesPtr + 1];
		
		symbolGraph.copyGenerics(symbols);
		
		return symbols;
	}
	
	/**
	 * Get a graph from its name
	 * @param aName
	 * @return the graph
	 */
	public IGraph getGraph(String aName){
		return compiledGraphs.get(aName);
	}
	
	/* (non-Javadoc)
	 * @see AccessPaths
	 */
	public IGraph accessPaths(String name, String symbolName, boolean stopAtFirstResult){
        // The result is stored under name whether or not any path is found.
        IGraph res = mapFile.findAccessPaths(symbolName, stopAtFirstResult);
        addGraph(name, res);
        if (!name.startsWith(TMP_GRAPH_HEADER)) {
            notifyListeners();
            notifyListeners(new GraphAccessPaths(this, res));
        }
        return res;
	}
	
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#createGraph(java.lang.String, java.lang.String[], boolean)
	 */
	public IGraph createGraph(String name, String[] patterns, boolean deep){
		// Each pattern is connected into the same graph, so the result is the combined match of
		// all patterns; deep is passed through to graphConnection.
		MapFile mapFile = getMapFile();
		SimpleGraph res = createGraph(name);
		for (String s : patterns) {
			// A root-symbol prefix is rewritten to the section prefix before matching.
			if (s.startsWith(MapFile.ROOT_SYMBOL_PREFIX))
			    s = MapFile.SECTION_PREFIX + s.substring(MapFile.ROOT_SYMBOL_PREFIX.length()); 
			// Each $ gets a backslash in front, the regular-expression escape for a literal
			// dollar.
			s = s.replace("$", "\\$");
			mapFile.graphConnection(s, res, deep);
		}
		// Run once after all patterns are connected, not per pattern.
		mapFile.finalizeCreatedGraph(res);
		if (!name.startsWith(TMP_GRAPH_HEADER)) {
		    notifyListeners();
		    notifyListeners(new GraphCreation(this, name, res));
		}
		return res;
	}
	
	/* (non-Javadoc)
	 * @see ListGraphs
	 */
	// the graph names
	public String[] listGraphs(){
		return graphNames();
	}
	
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#listRanges()
	 */
	public String[] listRanges(){
		// Each name is copied into a new String, so the returned array is separate from the map
		// file's.
		String[] s = mapFile.getSectionNames();
		int length = s.length;
		String[] result = new String[length];
		int i = length;
		while(--i >= 0)
			result[i]= new String(s[i]);
		return result;
	}
	
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#getRange(java.lang.String)
	 */
	public IRange getRange(String name){
		return mapFile.getSection(name);
	}
	
	/*******************************************************************************************
	 * MiniMilitsa operation
	 *******************************************************************************************/

	/* (non-Javadoc)
	 * @see TotalSize
	 */
	public int getGraphImageSize(String graphName) {
		// true selects image size; a null section list means no section filter.
		TotalSizeGraph visitor = new TotalSizeGraph(this, true, null);
		visitor.visit(getExpectedGraph(graphName));
		return visitor.totalSize;
	}
	
	/* (non-Javadoc)
	 * @see TotalSize
	 */
	public int getGraphDynamicSize(String graphName) {
	    // false selects dynamic size, again with no section filter.
	    TotalSizeGraph visitor = new TotalSizeGraph(this, false, null);
	    visitor.visit(getExpectedGraph(graphName));
	    return visitor.totalSize;
	}
	
	/* (non-Javadoc)
	 * @see TotalSize
	 */
	public int getGraphImageSize(String graphName, String[] sectionIncluded) {
		// Section names are interned so the visitor receives the symbol table's shared arrays.
		TotalSizeGraph visitor = new TotalSizeGraph(this, true, intern(sectionIncluded));
		visitor.visit(getExpectedGraph(graphName));
		return visitor.totalSize;
	}

	/* (non-Javadoc)
	 * @see TotalSize
	 */
	public int getGraphDynamicSize(String graphName, String[] sectionIncluded) {
	    TotalSizeGraph visitor = new TotalSizeGraph(this, false, intern(sectionIncluded));
	    visitor.visit(getExpectedGraph(graphName));
	    return visitor.totalSize;
	}

	//
	//  operations sur graphes
	//---------------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see IMapFileInterpretor2#intersection(java.lang.String, java.lang.String[])
	 */
	public IGraph intersection(String name, String[] compiledGraphNames) {
	    // For example ["a","b","c"] starts from c, then computes c.inter(b), then that result
	    // .inter(a); an unknown name throws before anything is stored.
	    int length = compiledGraphNames.length;
	    // Folds from the last name back to the first, which is the starting graph; the event holds
	    // every operand. An empty name array throws ArrayIndexOutOfBoundsException.
	    SimpleGraph res = getExpectedGraph(compiledGraphNames[length - 1]);
	    SimpleGraph[] graphs = new SimpleGraph[compiledGraphNames.length];
	    graphs[length - 1] = res;
	    int i = length - 1;
	    SimpleGraph next;
	    while (--i >= 0) {
	        next = getExpectedGraph(compiledGraphNames[i]);
	        graphs[i] = next;
	        res = res.inter(next);
	    }
	    addGraph(name, res);
	    if (!name.startsWith(TMP_GRAPH_HEADER)) {
	        notifyListeners();
	        notifyListeners(new GraphIntersection(this, res, graphs));
	    }
	    return res;
	}
	
	//
	//  operations sur graphes
	//---------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see ListSections
	 */
	public IBlock[] listSections(String name, String regExp) {
	    // matches needs the whole block name to fit the pattern, so "text" does not match
	    // ".text.init". A bad pattern throws PatternSyntaxException, an IllegalArgumentException.
	    Pattern p = Pattern.compile(regExp);
		ObjectToObjectTable blocks = new ObjectToObjectTable();
		SymbolDescription[] symbols = allSymbols(getExpectedGraph(name));
	    IBlock block;
		int i = symbols.length;
		while (--i >= 0) {
			// Symbols with no block are skipped.
			block = symbols[i].getBlock();
			if (block != null)
				if (blocks.at(block) == null) {
					Matcher m = p.matcher(block.getName());
					if (m.matches())
						blocks.atPut(block, block);
				}
		}
		
		BlockDescription[] allBlocks = new BlockDescription[blocks.nbKeys()];
		blocks.keysToArray(allBlocks);
		return allBlocks;
	}
	
	/* (non-Javadoc)
	 * @see ListSymbols
	 */
	public ISymbol[] listSymbols(String name) {
		// Each node's generic is cast to ISymbol, keeping node order.
		INode[] nodes = getExpectedGraph(name).getNodes();
		int length = nodes.length;
		ISymbol[] result = new ISymbol[length];
		int i = (length);
		while(--i >= 0){
			result[i] = (ISymbol) nodes[i].getGeneric();
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see Substract
	 */
	public IGraph substract(String name, String first, String second) {

	    // Both names are resolved before the subtraction, so an unknown second graph fails without
	    // storing anything.
	    SimpleGraph g1 = getExpectedGraph(first);
	    SimpleGraph g2 = getExpectedGraph(second);

	    // The result is first with second removed.
	    SimpleGraph res = g1.substract(g2);
		addGraph(name, res);
		if (!name.startsWith(TMP_GRAPH_HEADER)) {
		    notifyListeners();
		    notifyListeners(new GraphSubstraction(this, res, g1, g2));
		}
		return res;
	}
	
    /* (non-Javadoc)
     * @see Substract
     */
    public IGraph substract(String name, String compiledGraphName, String[] substractedCompiledGraphNames) {

        // The graphs are subtracted from the last name back to the first. An empty array stores
        // the initial graph object itself under the new name.
        SimpleGraph initialGraph = getExpectedGraph(compiledGraphName);
        SimpleGraph res = initialGraph;
        SimpleGraph[] graphs = new SimpleGraph[substractedCompiledGraphNames.length];
        int i = substractedCompiledGraphNames.length;
        while (--i >= 0) {
            SimpleGraph g = getExpectedGraph(substractedCompiledGraphNames[i]);
            graphs[i] = g;
            res = res.substract(g);
        }
        addGraph(name, res);
        if (!name.startsWith(TMP_GRAPH_HEADER)) {
            notifyListeners();
            notifyListeners(new GraphSubstraction(this, res, initialGraph, graphs));
        }
        return res;
    }
	
	/* (non-Javadoc)
	 * @see Union
	 */
	public IGraph union(String name, String[] compiledGraphNames) {
	    // For example ["a","b"] computes b.union(a); an empty array throws
	    // ArrayIndexOutOfBoundsException.
	    int length = compiledGraphNames.length;
	    SimpleGraph[] graphs = new SimpleGraph[compiledGraphNames.length];
	    // Same right-to-left fold as intersection: the last graph is the start.
	    SimpleGraph res = graphs[length - 1] = getExpectedGraph(compiledGraphNames[length - 1]);
	    int i = length - 1;
	    SimpleGraph next;
	    while (--i >= 0) {
	        next = getExpectedGraph(compiledGraphNames[i]);
	        graphs[i] = next;
	        res = res.union(next);
	    }
	    addGraph(name, res);

        if (!name.startsWith(TMP_GRAPH_HEADER)) {
            notifyListeners();
            notifyListeners(new GraphUnion(this, res, graphs));
	    }
	    return res;
	}

	// listener manipulation
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#addIMapFileInterpretorListener(com.fenreren.linker.map.IMapFileInterpretorListener)
	 */
    public void addIMapFileInterpretorListener(IMapFileInterpretorListener listener) {
        // Null is ignored, but the same listener can be added more than once and is then called
        // once per addition.
        if (listener == null)
			return;
		
		synchronized (listenerMonitor) {
			if (oldWayListeners == null)
				oldWayListeners= new ArrayList<IMapFileInterpretorListener>();
			
			oldWayListeners.add(listener);
		}
		
    }

	// called to alert listener of a change in Interpretor
    public void notifyListeners() {
        // Each graph operation calls this before sending its typed event.
        synchronized (listenerMonitor) {
            if (oldWayListeners != null) {
            	for(IMapFileInterpretorListener listener: oldWayListeners)
            		listener.update(this);
            }
        }
    }
    
    /**
     * Call IMapFileInterpretorListener2 updateStatus for each of <code>listeners</code>
     * @param evt
     */
    private void notifyListeners(MapFileInterpretorEvent evt) {
    	// Callbacks run while the list is being iterated under the monitor, so a listener must not
    	// add or remove listeners from inside updateStatus.
    	synchronized (listenerMonitor) {
			if (listeners != null) {
				for(IMapFileInterpretorListener2 listener: listeners)
					listener.updateStatus(evt);
			}
    	}
    }
	
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#initialize(java.io.File, java.io.InputStream, java.io.OutputStream)
	 */
	public void initialize(File mapFile, InputStream inputStream, OutputStream outputStream) throws FileNotFoundException {
        // Stream mode: exit is disabled, a fresh error handler drops earlier errors, and the given
        // streams replace the console.
        commonInitialize();
        exitDeactivated = true;
        errorHandler = newErrorHandler();
	    setMapFile(mapFile);
	    // files mode
		in = inputStream;
		// Wrapped so printed output reaches the caller's stream.
		out = new PrintStream(outputStream);
	    initialized = true;
	}
	
	/* (non-Javadoc)
	 * @see IMapFileInterpretor#setMapFile(java.io.File)
	 */
	public void setMapFile(File mapFile) {
	    // Only records the path; launch reads the data through getMapFileData.
	    getOptions().mapFile = mapFile;
	}
	
    /* (non-Javadoc)
     * @see IMapFileInterpretor#setCommandFile(java.io.File)
     */
    public void setCommandFile(File commandFile) {
        // Read by runInterpretor as the top-level file for resolving relative exec paths.
        getOptions().commandFile = commandFile;
    }
    
	
	/******************** Implementation of IMapFileInterpretor2 ******************/

	/* (non-Javadoc)
	 * @see com.fenreren.linker.map.IMapFileInterpretor2#addListener(com.fenreren.linker.map.IMapFileInterpretorListener2)
	 */
	public void addListener(IMapFileInterpretorListener2 listener) {
		if (listener == null)
			return;
		
		synchronized (listenerMonitor) {
			if (listeners == null)
				listeners = new ArrayList<IMapFileInterpretorListener2>();
			
			listeners.add(listener);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.fenreren.linker.map.IMapFileInterpretor2#removeListener(com.fenreren.linker.map.IMapFileInterpretorListener2)
	 */
	public void removeListener(IMapFileInterpretorListener2 listener) {
		synchronized (listenerMonitor) {
			if (listeners == null || listener == null)
				return;
			
			listeners.remove(listener);
		}		
	}

	/* (non-Javadoc)
	 * @see com.fenreren.linker.map.IMapFileInterpretor2#isReady()
	 */
	public boolean isReady() {
		// True from the ready event onward; launch resets it.
		return readyToWork;
	}
	
	// tool method to return map file
	/* (non-Javadoc)
	 * @see com.fenreren.linker.map.IMapFileInterpretor2#getMapFile()
	 */
	public MapFile getMapFile() {
		// The cast requires the generator to have produced a MapFile.
		return (MapFile) mapFile;
	}
	
	// tool method to return options 
	private InterpretorOptions getOptions() {
		// Valid because newOptions returns InterpretorOptions.
		return (InterpretorOptions) options;
	}

	/* (non-Javadoc)
	 * @see com.fenreren.linker.map.IMapFileInterpretor2#export(java.lang.String, java.io.File)
	 */
	public void export(String format, File destination) {
		// Without the full option, so private labels are left out.
		export(format, destination, false);
	}
	
	/* (non-Javadoc)
	 * @see com.fenreren.linker.map.IMapFileInterpretor2#exportFull(java.lang.String, java.io.File)
	 */
	public void exportFull(String format, File destination) {
		// The full option, so private labels are included.
		export(format, destination, true);
	}
	
	/*
	 * Process the export command
	 * @param format
	 * @param destination
	 * @param includePrivateLabels "full" command option
	 */
	public void export(String format, File destination, boolean includePrivateLabels) {
		// A new Export command runs on every call; the format text is turned into a FileFormat
		// before export.
		Export command = new Export();
		command.run(this, FileFormat.fromString(format), includePrivateLabels, destination);
	}

	public void setExportCSVFile(File file) {
	    // Read by launch after the command loop to trigger the CSV export.
	    getOptions().exportCSVFile = file;
    }
}
