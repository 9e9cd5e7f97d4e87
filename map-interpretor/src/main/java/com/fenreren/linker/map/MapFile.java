package com.fenreren.linker.map;

import com.fenreren.linker.support.Address;
import com.fenreren.tools.graph.IGraph;
import com.militsa.tools.ObjectToObjectTable;
import com.militsa.tools.SimpleVector;
import com.militsa.tools.graphsupport.simple.GraphNode;
import com.militsa.tools.graphsupport.simple.SimpleGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Map file.
 */
public class MapFile implements IMapFile, IMemoryMap {

    public static final String ROOT_SYMBOL_PREFIX = "SECTION_";

    public static final String SECTION_PREFIX = "section=";

    public static final String INPUT_UNIT_PREFIX = "inputUnit=";

    public static final String RANGE_PREFIX = "range=";

    private final Map /*String,String*/ inputUnits = new HashMap();
    private final Map /*String,SymbolDescription*/ symbols = new HashMap();
    private final Map /*String,RangeDescription*/ ranges = new HashMap();
    public BlockGroupDescription[] blockGroups;

    private SymbolDescription[] allSymbols;
    private String[] symbolsNames;
    private String[] rangesNames;

    private final Map /*String,SymbolDescription[]*/ rangesSymbols = new HashMap();
    private final Map /*IBlock,BlockGroupdescription*/ blocksGroup = new HashMap();

    private SymbolDescription[] rootSectionsSymbols;

    public Properties properties = new Properties();

    /**
     * Add the specified input unit.
     * @param id    the identifier of the unit.
     * @param name  the name of the unit.
     */
    void addInputUnit(String id, String name) {
        inputUnits.put(id, name);
    }

    /**
     * Add the specified symbol.
     * @param name  the symbol name.
     * @param descr the symbol description.
     */
    void addSymbol(String name, SymbolDescription descr) {
        symbols.put(name, descr);
    }

    /* Build all dependencies for a symbol in a graph
       * Paramaters:
       * - root : the symbol to resolve dependencies for.
       * - graph : the result graph
       * - rec : true if the search is made recursive.
     */
    void symbolConnections(ISymbol root, SimpleGraph graph, boolean rec) {

        // A symbol already in the graph is skipped, which also stops the recursion on reference
        // cycles.
        if (graph.getNodeFrom(root) != null) {
            return;
        }

        // The node is created before the referenced symbols are walked so a cycle back to this
        // symbol finds it and returns.
        GraphNode node = graph.createNode(root);
        if (rec) {
            IBlock target = root.getBlock();
            if (target == null) {
                return;
            }

            ISymbol[] referencedSymbols = target.getReferencedSymbols();
            for (int i = referencedSymbols.length; --i >= 0;) {
                ISymbol refSymbol = referencedSymbols[i];
                symbolConnections(refSymbol, graph, rec);
                // Each referenced symbol has a node once the recursive call returns, either new or
                // from an earlier visit.
                node.addNext(graph.getNodeFrom(refSymbol));
            }
        }
    }

    /**
     * Build the graph of dependencies for the specified objects.
     * @param symbolOrSectionRegExp regular expression or symbol name.
     * @param graph the result graph.
     * @param rec true if the search is made recursive.
     * @throws IllegalArgumentException if the parameter
     *      <code>symbolOrSectionRegExp</code> is not a valid regular expression.
     * @see Pattern
     * @see Matcher
     */
    void graphConnection(String symbolOrSectionRegExp, SimpleGraph graph, boolean rec) {

        // The prefix picks what the remaining expression is matched against: range names, input
        // unit names, block names, or symbol names when there is no prefix. Matching is on the
        // whole string.
        if (symbolOrSectionRegExp.startsWith(RANGE_PREFIX)) {
            symbolOrSectionRegExp = symbolOrSectionRegExp.substring(RANGE_PREFIX.length());
            Pattern p = Pattern.compile(symbolOrSectionRegExp);
            for (String range : getSectionNames()) {
                Matcher m = p.matcher(range);
                if (m.matches()) {
                    for (ISymbol symbol : getSymbols(range)) {
                        symbolConnections(symbol, graph, rec);
                    }
                }
            }
        } else if (symbolOrSectionRegExp.startsWith(INPUT_UNIT_PREFIX)) {
            symbolOrSectionRegExp = symbolOrSectionRegExp.substring(INPUT_UNIT_PREFIX.length());
            Pattern p = Pattern.compile(symbolOrSectionRegExp);

            for (ISymbol symbol : getSymbols()) {
                String inputUnit = symbol.getInputUnit();
                if (inputUnit != null) {
                    Matcher m = p.matcher(inputUnit);
                    if (m.matches()) {
                        symbolConnections(symbol, graph, rec);
                    }
                }
            }

            // we have to check the roots section symbols as well ...
            for (ISymbol symbol : rootSectionsSymbols()) {
                String inputUnit = symbol.getInputUnit();
                if (inputUnit != null) {
                    Matcher m = p.matcher(inputUnit);
                    if (m.matches()) {
                        symbolConnections(symbol, graph, rec);
                    }
                }
            }
        } else if (symbolOrSectionRegExp.startsWith(SECTION_PREFIX)) {
            symbolOrSectionRegExp = symbolOrSectionRegExp.substring(SECTION_PREFIX.length());
            Pattern p = Pattern.compile(symbolOrSectionRegExp);

            for (ISymbol symbol : getSymbols()) {
                IBlock block = symbol.getBlock();
                if (block != null) {
                    Matcher m = p.matcher(block.getName());
                    if (m.matches()) {
                        symbolConnections(symbol, graph, rec);
                    }
                }
            }

            // we have to check the roots section symbols as well ...
            for (ISymbol symbol : rootSectionsSymbols()) {
                IBlock block = symbol.getBlock();
                // Root section symbols always carry the block they were built from, so no null
                // check is needed here.
                Matcher m = p.matcher(block.getName());
                if (m.matches()) {
                    symbolConnections(symbol, graph, rec);
                }
            }
        } else {
            String[] symbolsNames = getSymbolNames();
            Pattern p = Pattern.compile(symbolOrSectionRegExp);
            for (String name : symbolsNames) {
                Matcher m = p.matcher(name);
                if (m.matches()) {
                    symbolConnections(getSymbol(name), graph, rec);
                }
            }
        }
    }

    /**
     * Return the graph of all symbols blocks accesses.
     * @param symbolName the name of the symbol.
     * @return the graph, empty if the symbol is unknown.
     * @see GraphNode
     */
    public IGraph findAccessPaths(String symbolName, boolean stopAtFirstResult) {
        ISymbol sb = getSymbol(symbolName);
        SimpleGraph graph = new SimpleGraph();
        if (sb != null) {
            // LinkedHashMap keeps the visiting order, so the pruned graph creates its nodes in the
            // order the search reached them.
            Map /*ISymbol,AccessPathData*/ searchData = new LinkedHashMap();
            accessPaths(sb, graph, searchData, stopAtFirstResult);
            // The graph returned is the pruned one with only symbols on a path to a root, not the
            // search graph.
            graph = removeNoFoundPathNodes(graph, searchData);
        }

        return graph;
    }

    /**
     * Return the graph of all accesses to the specified symbol.
     */
    public IGraph findAccessPaths(ISymbol symbol, boolean stopAtFirstResult) {
        return findAccessPaths(symbol.getName(), stopAtFirstResult);
    }

    /**
     * Remove all nodes that have been added but which are
     * not on a valid access path.
     */
    private SimpleGraph removeNoFoundPathNodes(
                            SimpleGraph g,
                            Map /*ISymbol,AccessPathData*/ searchData) {
        // Only symbols whose search ended with foundPath get a node here; visited symbols that
        // never reach a root are dropped.
        SimpleGraph result = new SimpleGraph();
        for (Iterator iterator = searchData.keySet().iterator();
                                iterator.hasNext();) {
            ISymbol symbol = (ISymbol) iterator.next();
            AccessPathData data =
                (AccessPathData) searchData.get(symbol);
            if (data.foundPath) {
                result.createNode(symbol);
            }
        }
        g.addConnection(result);
        return result;
    }

    private boolean accessPaths(ISymbol target,
                                SimpleGraph graph,
                                Map /*ISymbol,AccessPathData*/ searchData,
                                boolean stopAtFirstResult) {
        // A node already in the graph means this symbol was visited or is still being visited; on
        // a reference cycle its data still holds the default foundPath, so the cycle member is not
        // treated as a path until its own search completes.
        if (graph.getNodeFrom(target) != null) {
            AccessPathData data =
                (AccessPathData) searchData.get(target);
            return data.foundPath;
        }

        // The node and its search data are registered before recursing into referencing symbols so
        // that reference cycles end at the check above instead of recursing forever.
        GraphNode node = graph.createNode(target);

        AccessPathData data = new AccessPathData();
        searchData.put(target, data);

        /* first assume the target is a root symbol ... */
        boolean foundPathToRootSymbol = false;
        // A symbol that no block of any symbol references is a root, and a root always counts as a
        // found path.
        boolean isRootSymbol = true;
        ISymbol[] allSymbols = getSymbols();
        for (ISymbol potentialParentSymbol : allSymbols) {
            IBlock block = potentialParentSymbol.getBlock();
            if (block != null) {
                ISymbol[] refSymbols =
                        block.getReferencedSymbols();
                boolean symbolReferenced = false;
                for (ISymbol refSymbol : refSymbols) {
                    if (refSymbol == target) {
                        symbolReferenced = true;
                        break;
                    }
                }

                if (symbolReferenced) {
                    isRootSymbol = false;
                    boolean foundPath = accessPaths(
                                                potentialParentSymbol,
                                                graph,
                                                searchData,
                                                stopAtFirstResult);
                    if (foundPath) {
                        node.addNext(graph.getNodeFrom(
                                potentialParentSymbol));
                    }
                    // With stopAtFirstResult the search returns at the first referencing symbol
                    // that leads to a root, so later referencing symbols are neither visited nor
                    // linked.
                    if (foundPath && stopAtFirstResult) {
                        data.foundPath = true;
                        return true;
                    }
                    // Keeps going after a failed parent so that every referencing symbol that
                    // leads to a root gets an edge from this node.
                    foundPathToRootSymbol |= foundPath;
                }// end if
            }
        }// end for

        boolean foundPath = isRootSymbol || foundPathToRootSymbol;
        data.foundPath = foundPath;
        return foundPath;
    }

    /**
     * Return a  list of symbol representing the root section symbols
     * for each of the blocks not owned by any symbol.
     */
    private ISymbol[] rootSectionsSymbols() {
        // Computed once and cached; later changes to symbols or blockGroups are not reflected.
        if (rootSectionsSymbols != null) {
            return rootSectionsSymbols;
        }

        List /*SymbolDescription*/ aggregator = new ArrayList();
        ISymbol[] allSymbols = getSymbols();
        // blockGroups must be set before this runs; each block that no symbol owns gets a
        // synthetic symbol named with ROOT_SYMBOL_PREFIX, for example "SECTION_" plus the block
        // name.
        for (BlockGroupDescription bg : blockGroups) {
            for (IBlock block : bg.getBlocks()) {
                int k = allSymbols.length;
                while (--k >= 0) {
                    if (allSymbols[k].getBlock() == block) {
                        break;
                    }
                }// end while
                // k ends below zero only when the reverse scan found no symbol owning this block.
                if (k < 0) {
                    BlockDescription blockDescription = ((BlockDescription) block);
                    SymbolDescription relatedSymbol =
                        new SymbolDescription(
                            ROOT_SYMBOL_PREFIX + blockDescription.getName(),
                            blockDescription.getInputUnit(),
                            blockDescription.getRelocStartAddressObj(),
                            blockDescription);
                    aggregator.add(relatedSymbol);
                }
            }// end for
        }// end for

        rootSectionsSymbols = (SymbolDescription[]) aggregator.toArray(
            new SymbolDescription[aggregator.size()]);
        return rootSectionsSymbols;
    }

    void finalizeCreatedGraph(SimpleGraph graph) {
        /* Table that contains all used blocks from other symbols */
        ObjectToObjectTable blocks =
            new ObjectToObjectTable();
        GraphNode[] nodes = graph.nodes;
        // nodesPtr is the index of the last used slot, so the loop walks indexes nodesPtr down to
        // 0.
        for (int i = graph.nodesPtr + 1; --i >= 0;) {
            GraphNode node = nodes[i];
            SymbolDescription s =
                (SymbolDescription) node.generic;
            IBlock b;
            if ((b = s.getBlock()) != null) {
                blocks.atPut(b, b);
            }
        }
        /*
         * For all symbols, if a symbol own a block referenced by another
         * node, create a node.
         */
        ISymbol[] allSymbols = getSymbols();
        // A symbol outside the graph whose block is also the block of a graph symbol gets its own
        // node, without edges.
        for (ISymbol s : allSymbols) {
            IBlock b;
            if ((b = s.getBlock()) != null) {
                if (blocks.at(b) != null && graph.getNodeFrom(s) == null) {
                    graph.createNode(s);
                }
            }
        }// end for
    }

    /**
     * Add a new range.
     * @param name      the name of the range.
     * @param address   the start address of the range.
     * @param size      the length of the range.
     */
    void addRange(String name, Address address, int size) {
        ranges.put(name, new RangeDescription(name, address, size));
    }

    /*
     * Return a range object by name.
     * @param name the name of the range.
     * @return the range object or <code>null</code>.
     */
    public IRange getSection(String name) {
        return (IRange) ranges.get(name);
    }

    /**
     * Return the block group that own the specified block.
     * @param block any block that is owned by a block group.
     * @return the block group.
     */
    public BlockGroupDescription getBlockGroup(IBlock block) {
        // Lookups are cached per block; a block in no group is searched again on every call and
        // yields null.
        BlockGroupDescription blockGroup = (BlockGroupDescription) blocksGroup.get(block);
        if (blockGroup == null) {
            for (BlockGroupDescription group : blockGroups) {
                for (IBlock groupBlock : group.getBlocks()) {
                    if (groupBlock == block) {
                        blocksGroup.put(block, group);
                        return group;
                    }
                }// end for
            }// end for
        }// end if
        return blockGroup;
    }

    /**
     * Return all symbols that is owned by the specified range name or one
     * its associated relocation group .
     * @param name of the range
     * @return symbols in the specified range name.
     */
    public ISymbol[] getSymbols(String rangeName) {
        SymbolDescription[] symbols =
            (SymbolDescription[]) rangesSymbols.get(rangeName);
        // Results are cached per range name, including empty ones, so symbols or groups added
        // later are not seen for that name.
        if (symbols == null) {
            BlockGroupDescription[] blockGroupDescriptions = blockGroups;

            // we have to check each block associated to a section (or to its relocation
            // equivalent ...
            SimpleVector rangeSymbols = new SimpleVector();
            ISymbol[] allSymbols = getSymbols();

            for (int i = blockGroupDescriptions.length; --i >= 0;) {
                BlockGroupDescription blockGroupDescription = blockGroupDescriptions[i];
                // A range name matches a group either by its name or by its relocation name.
                if (rangeName.equals(blockGroupDescription.getName())
                    || rangeName.equals(blockGroupDescription.getRelocName())) {
                    IBlock[] blocks = blockGroupDescription.getBlocks();
                    for (int j = blocks.length; --j >= 0;) {
                        IBlock block = blocks[j];
                        // Collected symbols are those owning the group's blocks, each once.
                        for (ISymbol symbol : allSymbols) {
                            if (symbol.getBlock() == block) {
                                rangeSymbols.addOnce(symbol);
                            }
                        }
                    }
                }
            }

            // finally we have to check the roots section symbols as well ...
            for (ISymbol symbol : rootSectionsSymbols()) {
                // Every root section symbol comes from a block in blockGroups, so a group is found
                // for it.
                BlockGroupDescription blockGroupDescription = getBlockGroup(symbol.getBlock());
                if (rangeName.equals(blockGroupDescription.getName())
                    || rangeName.equals(blockGroupDescription.getRelocName())) {
                    rangeSymbols.addOnce(symbol);
                }
            }

            symbols = new SymbolDescription[rangeSymbols.nbObjects()];
            rangeSymbols.copyToArray(symbols);
            rangesSymbols.put(rangeName, symbols);
        }
        return symbols;
    }

    /**
     * Return the input unit name associated to the specified id.
     * @param id the identifier of the input unit.
     * @return The name of the input unit or <code>null</code>.
     */
    public String getInputUnit(String id) {
        return (String) inputUnits.get(id);
    }

    /**
     * Return all the names of the ranges contained
     * in the map file. None contiguous areas have the same name.
     * @return the name of all ranges.
     */
    public String[] getSectionNames() {
        // The name array is built once on first call; ranges added afterwards are missing from it
        // and from getSections.
        if (rangesNames == null) {
            List /*String*/ aggregator = new ArrayList();
            for (Iterator iter = ranges.keySet().iterator();iter.hasNext();) {
                aggregator.add(iter.next());
            }
            rangesNames = (String[]) aggregator.toArray(
                new String[aggregator.size()]);
        }
        return rangesNames;
    }

    /**
     * Return all the ranges contained
     * in the map file. None contiguous areas have the same name.
     * @return all ranges.
     */
    public IRange[] getSections() {
        String[] sectionNames = getSectionNames();
        List aggregator = new ArrayList();
        for (String name : sectionNames) {
            aggregator.add(getSection(name));
        }// end for

        return (IRange[]) aggregator.toArray(new IRange[aggregator.size()]);
    }

    /*
     * Return the symbol associed to the specified name.
     * @param name og the symbol.
     * @return the symbol object or <code>null</code>.
     */
    public ISymbol getSymbol(String name) {
        return (ISymbol)symbols.get(name);
    }

    /*
     * Return all symbols names.
     */
    public String[] getSymbolNames() {
        // The name array is built once on first call; symbols added afterwards are missing from
        // it.
        if (symbolsNames == null) {
            List /*String*/ aggregator = new ArrayList();
            for (Iterator iter = symbols.keySet().iterator();iter.hasNext();) {
                aggregator.add(iter.next());
            }
            symbolsNames = (String[]) aggregator.toArray(
                new String[aggregator.size()]);
        }
        return symbolsNames;
    }

    public ISymbol[] getSymbols() {
        // Unlike the name list this builds a new array on each call from the current map, without
        // root section symbols.
        return (ISymbol[]) symbols.values().toArray(new ISymbol[0]);
    }

    /**
     * This is a convenience method for the
     * <code>getSymbols(section.getName())</code>
     * call.
     * @param section the range used to resolve symbols.
     * @return the symbols that belong to the range.
     * @throws NullPointerException if the parameter
     *  <code>section</code> is <code>null</code>.
     */
    public ISymbol[] getSymbols(IRange section) {
        return getSymbols(section.getName());
    }
}
