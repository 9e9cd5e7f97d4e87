/*
 * Reads linker script files written as XML and builds one Unit that holds their sections, symbols,
 * memory layouts, groups and padding entries. loadFiles resets the collecting lists and calls
 * loadFile on each command-line file. loadFile parses a file with tag rules from
 * createTagDescriptors, then visits the document with this object, whose generateXml… overrides
 * turn each element into a model node. Include elements call loadFile again, so a stack of open
 * file indices keeps every location and error tied to the file being visited. After the last file,
 * the collected lists are copied into result's arrays.
 */
package com.fenreren.linker.folding;

import com.militsa.tools.Bytes;
import com.support.collection.ObjectList;
import com.militsa.tools.StateSymbolTable;
import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.errors.ErrorFactory;
import com.fenreren.linker.folding.ast.AddressPadding;
import com.fenreren.linker.folding.ast.Argument;
import com.fenreren.linker.folding.ast.Arguments;
import com.fenreren.linker.folding.ast.ArrayRef;
import com.fenreren.linker.folding.ast.Assign;
import com.fenreren.linker.folding.ast.Branch;
import com.fenreren.linker.folding.ast.Call;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Empty;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Field;
import com.fenreren.linker.folding.ast.Initializer;
import com.fenreren.linker.folding.ast.Intrinsic;
import com.fenreren.linker.folding.ast.Literal;
import com.fenreren.linker.folding.ast.Marker;
import com.fenreren.linker.folding.ast.Member;
import com.fenreren.linker.folding.ast.Method;
import com.fenreren.linker.folding.ast.Return;
import com.fenreren.linker.folding.ast.RootSection;
import com.fenreren.linker.folding.ast.RootSymbol;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.folding.ast.Visitable;
import com.fenreren.xml.XmlGenerator;

import java.io.File;
import java.io.IOException;

/**
 * The generateXmlElement and generateXmlEmptyElement overrides below are called back by
 * parsed.generateUsing(this) for each element of a loaded file.
 */
public class LscLinker extends XmlGenerator {

	/**
	 * Holds the shared symbol table, error reporter, log and mode flags that every method below
	 * reads.
	 */
	public LinkerContext context;

	// keywords
	
	public char[]
		addressKeyword,
		alignKeyword,
		defSymbolKeyword,
		defSectionKeyword,
		endKeyword,
		fillKeyword,
		fileKeyword,
		forceKeyword,
		imageKeyword,
		includeKeyword,
		groupKeyword,
		lscKeyword,
		lscFragmentKeyword,
		memoryLayoutKeyword,
		memoryLayoutRefKeyword,
		nameKeyword,
		noKeyword,
		orderKeyword,
		paddingKeyword,
		rangesKeyword,
		relocationKeyword,
		rootSectionKeyword,
		rootSymbolKeyword,
		sectionRefKeyword,
		sizeKeyword,
		sortKeyword,
		startKeyword,
		symbolKeyword,
		symbolPrefixKeyword,
		symbolTagsKeyword,
		typeKeyword,
		u4Keyword,
		unitKeyword,
		valueKeyword,
		weakKeyword;
	/**
	 * Allowed values of a defSymbol type attribute; parseType compares against them as Strings,
	 * not by identity.
	 */
	public static final String
		functionKeyword = "function",
		dataKeyword = "data",
		noneKeyword = "none";

	/**
	 * Keywords are fetched from the context's symbol table because element names and attribute
	 * values are later compared against them with ==, which only matches when the table hands back
	 * the same array for equal text.
	 */
	public LscLinker(LinkerContext context) {
		this.context = context;
		StateSymbolTable names = context.symbolTable;
		
		addressKeyword = names.getCharArray(new char[] {'a','d','d','r','e','s','s'}, 0, 7);
		alignKeyword = names.getCharArray(new char[] {'a','l','i','g','n'}, 0, 5);
		defSymbolKeyword = names.getCharArray(new char[] {'d','e','f','S','y','m','b','o','l'}, 0, 9);
		defSectionKeyword = names.getCharArray(new char[] {'d','e','f','S','e','c','t','i','o','n'}, 0, 10);
		endKeyword = names.getCharArray(new char[] {'e','n','d'}, 0, 3);
		fillKeyword = names.getCharArray(new char[] {'f','i','l','l'}, 0, 4);
		fileKeyword = names.getCharArray(new char[] {'f','i','l','e'}, 0, 4);
		forceKeyword = names.getCharArray(new char[] {'f','o','r','c','e'}, 0, 5);
		imageKeyword = names.getCharArray(new char[] {'i','m','a','g','e'}, 0, 5);
		includeKeyword = names.getCharArray(new char[] {'i','n','c','l','u','d','e'}, 0, 7);
		groupKeyword = names.getCharArray(new char[] {'g','r','o','u','p'}, 0, 5);
		lscKeyword = names.getCharArray(new char[] {'l','s','c'}, 0, 3);
		lscFragmentKeyword = names.getCharArray(new char[] {'l','s','c','F','r','a','g','m','e','n','t'}, 0, 11);
		memoryLayoutKeyword = names.getCharArray(new char[] {'m','e','m','o','r','y','L','a','y','o','u','t'}, 0, 12);
		memoryLayoutRefKeyword = names.getCharArray(new char[] {'m','e','m','o','r','y','L','a','y','o','u','t','R','e','f'}, 0, 15);
		nameKeyword = names.getCharArray(new char[] {'n','a','m','e'}, 0, 4);
		noKeyword = names.getCharArray(new char[] {'n','o'}, 0, 2);
		orderKeyword = names.getCharArray(new char[] {'o','r','d','e','r'}, 0, 5);
		paddingKeyword = names.getCharArray(new char[] {'p','a','d','d','i','n','g'}, 0, 7);
		rangesKeyword = names.getCharArray(new char[] {'r','a','n','g','e','s'}, 0, 6);
		relocationKeyword = names.getCharArray(new char[] {'r','e','l','o','c','a','t','i','o','n'}, 0, 10);
		rootSymbolKeyword = names.getCharArray(new char[] {'r','o','o','t','S','y','m','b','o','l'}, 0, 10);
		rootSectionKeyword = names.getCharArray(new char[] {'r','o','o','t','S','e','c','t','i','o','n'}, 0, 11);
		sectionRefKeyword = names.getCharArray(new char[] {'s','e','c','t','i','o','n','R','e','f'}, 0, 10);
		sizeKeyword = names.getCharArray(new char[] {'s','i','z','e'}, 0, 4);
		startKeyword = names.getCharArray(new char[] {'s','t','a','r','t'}, 0, 5);
		sortKeyword = names.getCharArray(new char[] {'s','o','r','t'}, 0, 4);
		symbolKeyword = names.getCharArray(new char[] {'s','y','m','b','o','l'}, 0, 6);
		symbolPrefixKeyword = names.getCharArray(new char[] {'s','y','m','b','o','l','P','r','e','f','i','x'}, 0, 12);
		symbolTagsKeyword = names.getCharArray(new char[] {'s','y','m','b','o','l','T','a','g','s'}, 0, 10);
		typeKeyword = names.getCharArray(new char[] {'t','y','p','e'}, 0, 4);
		u4Keyword = names.getCharArray(new char[] {'u','4'}, 0, 2);
		unitKeyword = names.getCharArray(new char[] {'u','n','i','t'}, 0, 4);
		valueKeyword = names.getCharArray(new char[] {'v','a','l','u','e'}, 0, 5);
		weakKeyword = names.getCharArray(new char[] {'w','e','a','k'}, 0, 4);
		
		fileStack = new int[5];
		depth = -1;
		loadedPaths = new ObjectList();
		loadedContents = new ObjectList();
	}
	
	/**
	 * Built fresh by each loadFiles call; loadFile and the visit methods write into it directly.
	 */
	public Unit result;
	
	public ObjectList statements;		// <Statement>
	public ObjectList memoryLayouts;	// <Method>
	public ObjectList sectionNames;		// <char[]>
	public ObjectList fragments;		// <Initializer>
	public ObjectList layoutRefs;		// <Field>
	public ObjectList namedLayouts;		// <Method>
	public ObjectList entries;			// <Argument>
	/**
	 * Non-null only while the children of a memoryLayout element are being visited; defSymbol with
	 * value "." needs it.
	 */
	public Method currentLayout;

	/**
	 * Indices into loadedPaths for the chain of files currently being visited, outermost first;
	 * fileStack[depth] is the current file.
	 */
	private int[] fileStack;
	private int depth;
	/**
	 * Parallel lists indexed by file index: canonical path and source text of each file loaded, in
	 * load order. A Visitable's file index points into them.
	 */
	private ObjectList loadedPaths;
	private ObjectList loadedContents;
	
	/**
	 * Canonicalizes the path, rejects a file already open higher up the include chain, reads and
	 * parses it, pushes its index, then visits it. cause is the include element for an included
	 * file and null for a command-line file, so the error branches must not touch cause when
	 * fromCommandLine is true.
	 */
	public void loadFile(String path, com.fenreren.xml.nodes.XmlEmptyElement cause, boolean fromCommandLine) {

		// canonicalize the path
		try {
			// Canonical paths make the loop check below match the same file reached through
			// different relative spellings.
			path = new File(path).getCanonicalPath();
		} catch (IOException e0) {
			ErrorFactory error;
			if (fromCommandLine) {
				error = new ErrorFactory();
			} else {
				error = new ErrorFactory(cause.start, cause.stop);
			}
			// Reported in the including file, or in no file (-1) when the failing file came from the
			// command line.
			reportErrorAt(error.cannotReadFile(path), fromCommandLine ? -1 : currentFileIndex());
			return;
		}

		// loop check
		Object[] paths = loadedPaths.elements;
		// j runs from depth down to 0, so only files still open on the include chain are compared.
		// The same file included twice by siblings is loaded twice and is not treated as a loop.
		for (int j = depth + 1; --j >= 0;)
			if (paths[fileStack[j]].equals(path)) {
				// Reported in the including file at the include element, because the looping file
				// is never pushed.
				reportErrorAt(locate(cause).includeLoop(), currentFileIndex());
				return;
			}
			
		byte[] content = Bytes.loadFromFilename(path);
		if (content == null)
		{
			ErrorFactory error;
			if (fromCommandLine) {
				error = new ErrorFactory();
			} else {
				error = new ErrorFactory(cause.start, cause.stop);
			}
			reportErrorAt(error.cannotReadFile(path), fromCommandLine ? -1 : currentFileIndex());
			return;
		}
		
		com.fenreren.xml.parser.XmlParser reader = new com.fenreren.xml.parser.XmlParser(context.symbolTable, content);
		// In lsc mode a command-line file must open with an lsc element that carries a name.
		// Included files, and every file outside lsc mode, open with lscFragment, which has no
		// attributes.
		reader.analyser.tagDescriptors = createTagDescriptors(fromCommandLine && context.isLscMode());
		// The new file's index is its position in loadedPaths. Pushing it before parsing makes
		// reportError and newLocation point at this file during the parse and the visit.
		int fileIndex = loadedPaths.size();
		try {
			fileStack[++depth] = fileIndex;
		} catch (ArrayIndexOutOfBoundsException e) {
			// ++depth has already moved past the end when the store fails. Example: with five open
			// files depth becomes 5, the array grows to 10, the five old entries are copied, and
			// slot 5 takes the new index.
			System.arraycopy(fileStack, 0, fileStack = new int[depth * 2], 0, depth);
			fileStack[depth] = fileIndex;
		}
		loadedPaths.add(path);
		loadedContents.add(reader.scanner.source);

		// update result arrays now, they are used below
		int s = loadedPaths.size();
		String[] localPaths = new String[s];
		loadedPaths.copyInto(localPaths);
		// The duplicate-group check reads result.sourceTexts and result.sourceNames by file index
		// while this file is still being visited.
		char[][] localContents = new char[s][];
		loadedContents.copyInto(localContents);
		result.sourceNames = localPaths;
		result.sourceTexts = localContents;
		
		try {
			com.fenreren.xml.nodes.XmlDocument parsed;
			try {
				// Each failure reports against this file and returns. The finally block still pops
				// the stack.
				parsed = reader.parseXmlDocument();
			} catch (com.fenreren.xml.parser.ParseException e) {	// invalid lsc content
				reportError(e);
				return;
			} catch (com.fenreren.xml.parser.XmlScanException e) {
				// Scanner errors get their line and column from where the scanner stopped.
				e.line = reader.scanner.getLine();
				e.column = reader.scanner.getColumn();
				reportError(e);
				return;
			} catch (com.fenreren.xml.parser.XmlAnalyserError e) {	// invalid rule
				reportError(e);
				return;
			}
			
			if (context.isLogEnabled(5, true)) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("----------- Lsc file ---------------------- \n");
				com.fenreren.xml.XmlToStringGenerator s2 = new com.fenreren.xml.XmlToStringGenerator();
				parsed.generateUsing(s2);
				buffer.append(s2.toString()).append("\n\n");
				context.log(5, buffer.toString(), true);
			}
			
			// Each load that passes this test overwrites result.root, so the last such load wins.
			if (fromCommandLine || !context.isLscMode())
				result.root = newLocation(parsed);
			parsed.generateUsing(this);
		} finally {
			// Pops this file on every exit after the push, including the early returns in the
			// catch blocks. The error returns above the push need no pop.
			--depth;
		}
	}

	/**
	 * Files are loaded from the last array element to the first, so files[0] gets the highest
	 * command-line file index. The collecting lists are reset first, so each call starts from an
	 * empty model.
	 */
	public Unit loadFiles(File[] files)
	{
		result = new Unit();
		
		statements = new ObjectList();
		memoryLayouts = new ObjectList();
		layoutRefs = new ObjectList();
		sectionNames = new ObjectList();
		namedLayouts = new ObjectList();
		// Top-level sectionRef, padding and u4 elements, which no layout or section collects
		entries = new ObjectList();
		fragments = new ObjectList();

		for (int i = files.length; --i >= 0;) {
			loadFile(files[i].getAbsolutePath(), null, true);
		}

		// Rebuilt here as well because loading may have stopped early on an error, and files
		// loaded by includes after the last per-file refresh must be listed.
		int s = loadedPaths.size();
		String[] localPaths = new String[s];
		loadedPaths.copyInto(localPaths);
		char[][] localContents = new char[s][];
		loadedContents.copyInto(localContents);
		result.sourceNames = localPaths;
		result.sourceTexts = localContents;
		
		Statement[] decls = new Statement[statements.size()];
		statements.copyInto(decls);
		result.statements = decls;

		Method[] methods = new Method[memoryLayouts.size()];
		memoryLayouts.copyInto(methods);
		result.methods = methods;

		Method[] nlms = new Method[namedLayouts.size()];
		namedLayouts.copyInto(nlms);
		result.namedLayouts = nlms;

		Field[] decls2 = new Field[layoutRefs.size()];
		layoutRefs.copyInto(decls2);
		result.layoutRefs = decls2;

		char[][] secnames = new char[sectionNames.size()][];
		sectionNames.copyInto(secnames);
		result.forcedSections = secnames;
		
		// Any error held by the reporter, from any file, makes the whole result null.
		if (context.reporter.hasError())
			return null;
		
		return result;
	}

	/**
	 * Attributes the error to the file on top of the include stack, so it must only be called
	 * while a file is open.
	 */
	public void reportError(ist.generic.error.MilitsaError error) {
		reportErrorAt(error, fileStack[depth]);
	}
	
	public void reportErrorAt(ist.generic.error.MilitsaError error, int fileIndex) {
		// -1 marks an error that belongs to no loaded file, such as an unreadable command-line
		// path. It is reported without source text.
		if (fileIndex == -1) {
			context.reporter.add(error);
		} else {
			context.reporter.addErrorOnSource(contentAt(fileIndex), pathAt(fileIndex), error);
		}
	}
	
	/**
	 * Each XmlTagDescriptor takes the tag, allowed child tags, attribute names and one flag per
	 * attribute. The visit methods read attributes by position in these name arrays, so
	 * reordering a name array shifts every options[i] read below. Attributes flagged false are dereferenced without a null
	 * check; those flagged true are null-checked.
	 */
	public com.fenreren.xml.parser.XmlTagDescriptor[] createTagDescriptors(boolean fromCommandLineOnly) {
		// Elements allowed directly under the opener. fill, group and memoryLayoutRef are absent,
		// so they can only appear inside a section, layout or group.
		char[][] keywords = new char[][]{ rootSymbolKeyword, defSymbolKeyword, defSectionKeyword,
				memoryLayoutKeyword, includeKeyword, sectionRefKeyword, paddingKeyword, u4Keyword, rootSectionKeyword};
		com.fenreren.xml.parser.XmlTagDescriptor opener;
		if (fromCommandLineOnly) {
			opener = new com.fenreren.xml.parser.XmlTagDescriptor(lscKeyword, keywords, new char[][]{nameKeyword}, new boolean[1]);
		} else {
			opener = new com.fenreren.xml.parser.XmlTagDescriptor(lscFragmentKeyword, keywords, new char[0][], new boolean[0]);
		}
		// The visit methods reach these rules through each element's sortedAttributes. For
		// example, under memoryLayout, options[3] is the name attribute.
		com.fenreren.xml.parser.XmlTagDescriptor[] rules = new com.fenreren.xml.parser.XmlTagDescriptor[] {
			opener,
			// define a root symbol
			new com.fenreren.xml.parser.XmlTagDescriptor(rootSymbolKeyword,
					new char[0][],
					new char[][]{nameKeyword},
					new boolean[1]),
			// define a fill instruction
			new com.fenreren.xml.parser.XmlTagDescriptor(fillKeyword,
					new char[0][],
					new char[][]{sizeKeyword, valueKeyword},
					new boolean[2]),
			// define a root section
			new com.fenreren.xml.parser.XmlTagDescriptor(rootSectionKeyword,
					new char[0][],
					new char[][]{nameKeyword},
					new boolean[1]),
			// define a symbol
			new com.fenreren.xml.parser.XmlTagDescriptor(defSymbolKeyword,
					new char[0][],
					new char[][]{
						nameKeyword,
						valueKeyword,
						relocationKeyword,
						rootSymbolKeyword,
						typeKeyword,
						weakKeyword
					},
					new boolean[]{false, false, true, true, true, true}),
			// define a section
			new com.fenreren.xml.parser.XmlTagDescriptor(defSectionKeyword, 
					new char[][]{u4Keyword, fillKeyword},
					new char[][]{
						nameKeyword,
						startKeyword,
						endKeyword,
						sizeKeyword,
						symbolPrefixKeyword,
						symbolTagsKeyword,
						rootSectionKeyword,
						alignKeyword
					},
					new boolean[]{false, true, true, true, true, true, true, true}),
			// define a memory layout
			new com.fenreren.xml.parser.XmlTagDescriptor(memoryLayoutKeyword,
					new char[][]{
						defSymbolKeyword,
						sectionRefKeyword,
						paddingKeyword,
						groupKeyword,
						memoryLayoutRefKeyword
					},
					new char[][]{rangesKeyword, relocationKeyword, imageKeyword, nameKeyword},
					new boolean[]{true, true, true, true}),
			// import a memory layout
			new com.fenreren.xml.parser.XmlTagDescriptor(memoryLayoutRefKeyword,
					new char[0][],
					new char[][]{nameKeyword},
					new boolean[]{false}),
			// define a group of section references
			new com.fenreren.xml.parser.XmlTagDescriptor(groupKeyword,
					new char[][] {defSymbolKeyword, sectionRefKeyword, paddingKeyword, groupKeyword},
					new char[][]{nameKeyword},
					new boolean[]{false}),
			// refer a section
			new com.fenreren.xml.parser.XmlTagDescriptor(sectionRefKeyword,
					new char[0][],
					new char[][]{nameKeyword, forceKeyword, orderKeyword, sortKeyword, fileKeyword},
					new boolean[]{false, true, true, true, true}),
			// refer a padding
			new com.fenreren.xml.parser.XmlTagDescriptor(paddingKeyword,
					new char[0][],
					new char[][]{addressKeyword, sizeKeyword, alignKeyword, fillKeyword},
					new boolean[]{true, true, true, true}),
			// define a u4 value
			new com.fenreren.xml.parser.XmlTagDescriptor(u4Keyword,
					new char[0][],
					new char[][]{valueKeyword},
					new boolean[]{false}),
			// include a file
			new com.fenreren.xml.parser.XmlTagDescriptor(includeKeyword,
					new char[0][],
					new char[][]{nameKeyword},
					new boolean[]{false}),
		};

		return rules;
	}
	
	/**
	 * Returns an exception placed at the node; callers use it as a factory for the specific error
	 * they report.
	 */
	private LscException locate(com.fenreren.xml.nodes.XmlNode location) {
		return new LscException(newLocation(location));
	}
	
	/**
	 * Attributes are read by index from ast.sortedAttributes, not through this visit.
	 */
	@Override
	public void generateXmlAttribute(com.fenreren.xml.nodes.XmlAttribute node) {
		// ignore
	}

	@Override
	public void generateXmlCharData(com.fenreren.xml.nodes.XmlCharData node) {
		// Character data between elements is reported as an error in the current file.
		reportError(locate(node).unexpectedText());
	}

	@Override
	public void generateXmlComment(com.fenreren.xml.nodes.XmlComment node) {
		// ignore
	}

	/**
	 * Records the node together with the file index on top of the stack, so it is valid only
	 * during a visit.
	 */
	public Visitable newLocation(com.fenreren.xml.nodes.XmlNode location) {
		return new Visitable(currentFileIndex(), location);
	}

	/**
	 * Precondition: depth >= 0. With no file open, fileStack[-1] would throw.
	 */
	private int currentFileIndex() {
		return fileStack[depth];
	}

	private char[] contentAt(int fileIndex) {
		return (char[]) loadedContents.elements[fileIndex];
	}

	private String pathAt(int fileIndex) {
		return (String) loadedPaths.elements[fileIndex];
	}

	@Override
	public void generateXmlElement(com.fenreren.xml.nodes.XmlElement ast) {
		// Indexed by position in the attribute name arrays given to createTagDescriptors for this
		// element.
		com.fenreren.xml.nodes.XmlAttribute[] options = ast.sortedAttributes;
		com.fenreren.xml.nodes.XmlAttribute scope;
		// memoryLayout attributes: 0 ranges, 1 relocation, 2 image, 3 name. Exactly one of ranges
		// and name must be given; both or neither is an error.
		if (ast.elementName == memoryLayoutKeyword) {
			if (options[0] != null && options[3] != null
					|| options[0] == null && options[3] == null)
			{
				reportError(locate(ast).rangesOrNameExpected());
				return;
			}

			Method layout = null;

			if (options[0] != null) {
				char[][] layoutNames = splitNames(options[0].value);
				// Extra values in ranges or relocation are reported, but the layout is still built
				// with the full name list and only the first relocation value.
				if ((scope = options[1]) != null) {
					char[][] realScope = splitNames(scope.value);
					if (realScope.length > 1)
						reportError(locate(scope).singleValueExpected());
					if (layoutNames.length > 1)
						reportError(locate(options[0]).singleValueExpected());
					layout = new Method(newLocation(options[0]), layoutNames, realScope[0]);
				} else {
					layout = new Method(newLocation(options[0]), layoutNames, null);
				}
				memoryLayouts.add(currentLayout = layout);
			} else if (options[3] != null) {
				// A named layout has a single name, interned so later lookups can compare it by
				// identity. It goes to namedLayouts rather than memoryLayouts.
				char[] s = options[3].value.chars;
				char[] real = context.symbolTable.getCharArray(s, 0, s.length);
				if ((scope = options[1]) != null) {
					char[][] realScope = splitNames(scope.value);
					if (realScope.length > 1)
						reportError(locate(scope).singleValueExpected());
					layout = new Method(newLocation(ast), real, realScope[0]);
				} else {
					layout = new Method(newLocation(ast), real, null);
				}
				namedLayouts.add(currentLayout = layout);
			}
			
			com.fenreren.xml.nodes.XmlAttribute option;
			if ((option = options[2]) != null) {
				layout.image = parseBoolean(option.value);
			}
			
			// Child entries collect in a fresh list that becomes the layout's arguments, and the
			// enclosing list is restored afterwards. The tag rules do not allow a layout inside a
			// layout, so clearing currentLayout afterwards cannot lose an outer one.
			ObjectList previous = swapEntries();
			super.generateXmlElement(ast);
			currentLayout.arguments = popEntries(previous);
			currentLayout = null;
		} else if (ast.elementName == groupKeyword) {
			char[] name = options[0].value.chars;
			// Groups may nest. Each group collects its own children, then adds itself to the
			// enclosing entries list.
			ObjectList previous = swapEntries();
			super.generateXmlElement(ast);
			Argument[] s = popEntries(previous);
			Arguments group = new Arguments(newLocation(options[0]), name, s);
			entries.add(group);
			// The lookup runs before addGroup, so a group never conflicts with itself. The
			// duplicate is still added after the error is reported.
			Arguments conflict = result.findArguments(name);
			if (conflict != null) {
				Visitable decl = conflict.location;
				char[] firstContent = result.sourceTexts[decl.sourceIndex];
				String firstPath = result.sourceNames[decl.sourceIndex];
				// The first declaration's line is computed from its own file's text, which is why
				// result.sourceTexts must already include every open file.
				int firstLine = context.reporter.oneBasedLine(firstContent, decl.node.start);
				reportError(locate(ast).duplicateGroup(name, firstPath, firstLine));
			}
			result.addGroup(group);
		} else if (ast.elementName == lscKeyword) {
			result.name = options[0].value.chars;
			super.generateXmlElement(ast);
		} else if (ast.elementName == defSectionKeyword) {
			// <defSection .../> comes as an element without contents, since the tag may hold some.
			if (ast.contents.length == 0) { createSection(ast, true); return; }
			// A section with u4/fill children becomes a Call. fragments is replaced so these
			// children land in this section's initializers.
			Call decl = (Call) createSection(ast, false);
			if (decl == null)
				return;
			fragments = new ObjectList();
			super.generateXmlElement(ast);
			Initializer[] decls = new Initializer[fragments.size()];
			fragments.copyInto(decls);
			decl.initializers = decls;
		} else {
			super.generateXmlElement(ast);
		}
	}
	
	/**
	 * Returns the current entry list and installs an empty one; pass the result to popEntries when
	 * the element's children are done.
	 */
	private ObjectList swapEntries() {
		ObjectList localEntries = entries;
		entries = new ObjectList();
		return localEntries;
	}

	/**
	 * Returns the entries collected since swapEntries and puts the saved list back.
	 */
	private Argument[] popEntries(ObjectList previous) {
		Argument[] args = new Argument[entries.size()];
		entries.copyInto(args);
		entries = previous;
		return args;
	}

	/**
	 * Splits on ',' and interns each part, so the names can be compared by identity.
	 */
	public char[][] splitNames(com.fenreren.xml.nodes.XmlAttributeValue node) {
		char[][] splittedNames = com.common.util.CharArrays.split(node.chars, ',');
		return context.symbolTable.internAll(splittedNames);
	}

	/**
	 * Stands in for an absent size or alignment of a padding element.
	 */
	private Constant newZero(com.fenreren.xml.nodes.XmlNode inLocation) {
		return new Constant(newLocation(inLocation), context.intConstant(0));
	}

	/**
	 * isLeaf is true for a leaf defSection and false for one with u4/fill children. For a
	 * leaf, symbolPrefix (options[4]) and symbolTags (options[5]) must be given together: with
	 * neither it builds an Intrinsic; with both it builds a Literal whose tags are split on ','
	 * and interned.
	 */
	private Member createSection(com.fenreren.xml.nodes.XmlAbstractElement ast, boolean isLeaf) {
		com.fenreren.xml.nodes.XmlAttribute[] options = ast.sortedAttributes;
		// defSection attributes: 0 name, 1 start, 2 end, 3 size, 4 symbolPrefix, 5 symbolTags, 6
		// rootSection, 7 align.
		char[] name = options[0].value.chars;
		com.fenreren.xml.nodes.XmlAttribute o = options[1];
		Expression start = o == null ? null : resolveSymbol(o.value);
		o = options[2];
		Expression end = o == null ? null : resolveSymbol(o.value);
		o = options[3];
		Expression size = o == null ? null : resolveSymbol(o.value);
		o = options[7];
		Expression align = o == null ? null : resolveSymbol(o.value);
		o = options[4];
		char[] symbolPrefix = o == null ? null : o.value.chars;
		o = options[5];
		char[] symbolTags = o == null ? null : o.value.chars;
		o = options[6];
		boolean root = o == null ? false : parseBoolean(o.value);

		Member decl;
		if (isLeaf) {
			// Example: symbolTags="a,b" without symbolPrefix is reported as a missing symbolPrefix
			// and no section is created.
			if (symbolPrefix == null) {
				if (symbolTags != null) {
					reportError(new com.fenreren.xml.parser.XmlAnalyserError(ast).missingXmlAttribute(symbolPrefixKeyword));
					return null;
				}
				decl = new Intrinsic(result, newLocation(ast), name, start, end, size, align, root);
			} else {
				if (symbolTags == null) {
					reportError(new com.fenreren.xml.parser.XmlAnalyserError(ast).missingXmlAttribute(symbolTagsKeyword));
					return null;
				}
				char[][] s = context.symbolTable.internAll(com.common.util.CharArrays.split(symbolTags, ','));
				decl = new Literal(result, newLocation(ast), name, start, end, size, align, root, symbolPrefix, s);
			}
		} else {
			decl = new Call(result, newLocation(ast), name, start, end, size, align, root);
		}
		
		if (decl.root)
			result.addRootSection(new RootSection(newLocation(o), decl.name));
					
		// The lookup runs before addSection, so only an earlier section with this name counts. The
		// duplicate is still added.
		if(result.findMember(name) != null)
			reportError(locate(ast).duplicateSection(name));
		
		result.addSection(decl);

		return decl;
	}

	/**
	 * Global symbols go in result's global table; on a clash the first definition is kept and both
	 * locations are reported. Local symbols are handed to the context.
	 */
	private void defineSymbol(com.fenreren.linker.symbol.Symbol d) {
		if (d.isGlobal()) {
			com.fenreren.linker.symbol.Symbol existing = result.findGlobalSymbol(d.getName());
			if (existing != null) {
				context.reportDuplicateSymbol(existing, result.locationOf(existing), d, result.locationOf(d));
			} else {
				result.addGlobalSymbol(d.getName(), d);
			}
		} else {
			context.addLocalSymbol(result, d);
		}
	}

	@Override
	public void generateXmlEmptyElement(com.fenreren.xml.nodes.XmlEmptyElement ast) {
		com.fenreren.xml.nodes.XmlAttribute[] options = ast.sortedAttributes;
		char[] defType = ast.elementName;
		// Each branch handles one empty-element tag. The element names are interned keywords, so
		// == selects the branch.
		if (defType == rootSymbolKeyword) {
			result.addRootSymbol(new RootSymbol(newLocation(ast), options[0].value.chars));
		} else if (defType == rootSectionKeyword) {
			result.addRootSection(new RootSection(newLocation(ast), options[0].value.chars));
		} else if (defType == defSymbolKeyword) {
			// defSymbol attributes: 0 name, 1 value, 2 relocation, 3 rootSymbol, 4 type, 5 weak.
			char[] symbolName = options[0].value.chars;
			String value = new String(options[1].value.chars).trim();
			com.fenreren.xml.nodes.XmlAttribute o = options[2];
			boolean relocation = o == null ? false : parseBoolean(o.value);
			o = options[3];
			boolean root = o == null ? false : parseBoolean(o.value);
			o = options[4];
			int type = o == null ? 0 : parseType(o.value);
			o = options[5];
			boolean weak = o == null ? false : parseBoolean(o.value);
			// A value of exactly "." after trimming means the current address. It becomes an
			// Assign entry in the enclosing layout, placed in order among that layout's section
			// references.
			if (value.length() == 1 && value.charAt(0) == '.') {
				if (currentLayout == null) {
					reportError(locate(options[1].value).currentAddressOutsideLayout());
				} else {
					Assign d = new Assign(newLocation(ast), result, symbolName, type, weak, currentLayout, relocation);
					entries.add(d);
					defineSymbol(d);
					if (root) {
						result.addRootSymbol(new RootSymbol(newLocation(ast), symbolName));
					}
				}
			} else {
				// Any other value is parsed as an expression. When parsing fails the error has
				// already been reported, and the symbol is neither defined nor rooted.
				Expression alias = resolveSymbol(options[1].value);
				if (alias != null) {
					Statement d = new Statement(newLocation(ast), result, symbolName, type, weak, alias);
					defineSymbol(d);
					statements.add(d);
					if (root) {
						result.addRootSymbol(new RootSymbol(newLocation(ast), symbolName));
					}
				}
			}
		} else if (defType == defSectionKeyword) {
			createSection(ast, true);
		} else if (defType == paddingKeyword) {
			// padding attributes: 0 address, 1 size, 2 align, 3 fill. fill is a comma list of
			// expressions.
			Visitable loc = newLocation(ast);
			com.fenreren.xml.nodes.XmlAttribute o = options[0];
			com.fenreren.xml.nodes.XmlAttributeValue address = o == null ? null : o.value;
			o = options[1];
			com.fenreren.xml.nodes.XmlAttributeValue size = o == null ? null : o.value;
			o = options[2];
			com.fenreren.xml.nodes.XmlAttributeValue alignment = o == null ? null : o.value;
			o = options[3];
			com.fenreren.xml.nodes.XmlAttributeValue fill = o == null ? null : o.value;

			// Without an address, size or align is needed and the missing one becomes zero.
			// Example: align="4" alone gives Branch(0, 4, fill). With an address, size is
			// rejected, and a missing align becomes zero in an AddressPadding.
			if (address == null) {
				if (size == null) {
					if (alignment == null) {
						reportError(locate(ast).paddingSizeExpected());
					} else {
						entries.add(new Branch(loc, newZero(ast), resolveSymbol(alignment), parseSymbols(fill)));
					}
				} else {
					if (alignment == null) {
						entries.add(new Branch(loc, resolveSymbol(size), newZero(ast), parseSymbols(fill)));
					} else {
						entries.add(new Branch(loc, resolveSymbol(size), resolveSymbol(alignment), parseSymbols(fill)));
					}
				}
			} else {
				if (size == null) {
					if (alignment == null) {
						entries.add(new AddressPadding(loc, resolveSymbol(address), newZero(ast), parseSymbols(fill)));
					} else {
						entries.add(new AddressPadding(loc, resolveSymbol(address), resolveSymbol(alignment), parseSymbols(fill)));
					}
				} else {
					reportError(locate(ast).addressAndSizeConflict());
				}
			}
		} else if (defType == sectionRefKeyword) {
			// sectionRef attributes: 0 name, 1 force, 2 order, 3 sort, 4 file.
			char[] sectionName = options[0].value.chars;
			boolean includeAll = false;
			char[] order = null;
			// A trailing '*' marks a wildcard. For example, "text*" becomes the interned name
			// "text" with includeAll true.
			if (sectionName.length > 0 && sectionName[sectionName.length - 1] == '*') {
				includeAll = true;
				sectionName = context.symbolTable.getCharArray(sectionName, 0, sectionName.length -1);
			}
			com.fenreren.xml.nodes.XmlAttribute force = options[1];
			com.fenreren.xml.nodes.XmlAttribute o = options[2];
			com.fenreren.xml.nodes.XmlAttribute sort = options[3];
			com.fenreren.xml.nodes.XmlAttribute file = options[4];
			// These conflicts are reported but do not stop the entry from being built.
			if (force != null && o != null) {
				reportError(locate(ast).forceAndOrderConflict());
			}
			if (force != null && includeAll) {
				reportError(locate(ast).forceOnWildcard());
			}
			if (sort != null && o != null) {
				reportError(locate(ast).sortAndOrderConflict());
			}
			// force is reported as deprecated in favour of rootSection, yet the section name is
			// still recorded and ends up in result.forcedSections.
			if (force != null) {
				Marker attribute = new Marker(newLocation(force));
				reportError(locate(force).deprecatedAttribute(attribute, rootSectionKeyword));
				sectionNames.add(sectionName);
			}
			if (o != null) {
				order = o.value.chars;
			}
			if (sort != null) {
				char[] sortValue = sort.value.chars;
				// The sort value is compared by identity with interned keywords. An invalid value
				// is reported and still stored in sortModes.
				if (sortValue != noKeyword && sortValue != orderKeyword && sortValue != nameKeyword && sortValue != unitKeyword) {
					reportError(locate(ast).invalidSortValue(sortValue));
				}
				result.sortModes.put(sectionName, sortValue);
			}
			// Only exact names are marked used; wildcard prefixes are not.
			if (!includeAll) {
				result.markSectionUsed(sectionName);
			}
			entries.add(new Empty(newLocation(ast), sectionName, includeAll, order, file == null ? null : file.value.chars));
		} else if (defType == memoryLayoutRefKeyword) {
			char[] layoutName = options[0].value.chars;
			if (layoutName.length == 0) {
				reportError(locate(ast).emptyName());
			}
			// Interned so findLayoutRef can match by identity. layoutRefs spans every layout, so a
			// second reference to the same name anywhere is a duplicate.
			char[] real = context.symbolTable.getCharArray(layoutName, 0, layoutName.length);
			Field decl = findLayoutRef(real);
			if (decl != null) {
				reportError(locate(ast).duplicateLayoutRef(decl.name));
			} else {
				decl = new Field(newLocation(ast), real);
				layoutRefs.add(decl);
				entries.add(decl);
			}
		} else if (defType == u4Keyword) {
			// The u4 value becomes a Return in the section whose fragments list is current.
			Expression e = resolveSymbol(options[0].value);
			if (e != null) {
				fragments.add(new Return(newLocation(ast), e));
			}
		} else if (defType == fillKeyword) {
			// options[0] is the size attribute and options[1] the value attribute. Both must parse
			// or nothing is added.
			Expression array = resolveSymbol(options[0].value);
			Expression index = resolveSymbol(options[1].value);
			if (array != null && index != null) {
				fragments.add(new ArrayRef(newLocation(ast), array, index));
			}
		} else if (defType == includeKeyword) {
			// A relative path is resolved against the directory of the including file. The element
			// is passed as cause so read and loop errors point at it.
			String file = new String(options[0].value.chars);
			if (!new File(file).isAbsolute())
				file = new File(pathAt(currentFileIndex())).getParent() + File.separatorChar + file;
			loadFile(file, ast, false);
		}
	}

	private Field findLayoutRef(char[] local) {
		ObjectList s = layoutRefs;
		// Scans from the last reference back to the first.
		for (int i = s.lastIndex; i >= 0; i--) {
			Field field = (Field) s.elements[i];
			if (field.name == local)
				return field;
		}
		return null;
	}

	private Expression[] parseSymbols(com.fenreren.xml.nodes.XmlAttributeValue option) {
		if (option == null)
			return null;
		
		// Walks the names from last to first and stops at the first failure. Only that name's
		// error is reported, and the whole list becomes null.
		String[] symbolNames = new String(option.chars).split(",");
		Expression[] symbolRefs = new Expression[symbolNames.length];
		for (int i = symbolNames.length; --i >= 0;) {
			Expression expr = resolveSymbolName(option, symbolNames[i].toCharArray());
			if (expr != null)
				symbolRefs[i] = expr;
			else
				return null;
		}
		return symbolRefs;
	}

	private Expression resolveSymbol(com.fenreren.xml.nodes.XmlAttributeValue symbol) {
		return resolveSymbolName(symbol, symbol.chars);
	}

	/**
	 * Returns null on failure after reporting. A parse exception is reported as thrown; a null
	 * parse result is reported as an expected SymbolName or Literal at the attribute's start.
	 */
	private Expression resolveSymbolName(com.fenreren.xml.nodes.XmlAttributeValue symbol, char[] local) {
		Expression e = null;
		try {
			e = new ExpressionParser().parse(context.symbolTable, newLocation(symbol), local);
		} catch (LscException error) {
			reportError(error);
			return null;
		}
		if (e == null) {
			LscException error = new ExpectedTokenException(new String[]{
					"SymbolName",
					"Literal",
			});
			error.start = error.end = symbol.start;
			reportError(error);
		}
		return e;
	}

	/**
	 * Accepts exactly "true" or "false" after trimming, case-sensitive. Anything else is reported
	 * and read as false.
	 */
	private boolean parseBoolean(com.fenreren.xml.nodes.XmlAttributeValue node) {
		String value = new String(node.chars).trim();
		if (value.equals("true")) {
			return true;
		} else if (value.equals("false")) {
			return false;
		} else {
			reportError(locate(node).invalidBoolean());
		}
		return false;
	}

	/**
	 * function is 1, data is 2, none is 0. Any other text is reported and treated as 0.
	 */
	private int parseType(com.fenreren.xml.nodes.XmlAttributeValue node) {
		String value = new String(node.chars).trim();
		if (value.equals(functionKeyword)) {
			return 1;
		} else if (value.equals(dataKeyword)) {
			return 2;
		} else if (value.equals(noneKeyword)) {
			return 0;
		}
		reportError(locate(node).invalidType());
		return 0;
	}
	
	/**
	 * The declaration and prolog are not turned into model nodes.
	 */
	@Override
	public void generateXmlDeclaration(com.fenreren.xml.nodes.XmlDeclaration ast) {
	}

	@Override
	public void generateXmlProlog(com.fenreren.xml.nodes.XmlProlog ast) {
	}

}
