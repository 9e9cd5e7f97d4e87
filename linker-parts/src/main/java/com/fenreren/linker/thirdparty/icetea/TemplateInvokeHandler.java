/*
 * Resolves invokes by filling one of three text templates, chosen by the invoke symbol, and
 * collecting the filled text in per-output-file buffers that finish writes to the output
 * directory. loadTemplates must run and succeed before any resolveInvoke, since it reads the call,
 * entry and raw templates from the first search directory holding a matching file. Each template's
 * output name is its file name after the prefix, and templates with the same output name share one
 * buffer, so their text lands in one file in resolution order. propagateData and linkCall do
 * nothing here.
 */
package com.fenreren.linker.thirdparty.icetea;

import com.common.io.DirectoryUtil;
import com.common.util.FileOutput;
import com.fenreren.linker.symbol.LinkedUnit;
import com.fenreren.linker.symbol.Owner;
import com.fenreren.linker.errors.ErrorFactory;
import com.fenreren.linker.messages.Encoder;
import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.AddressFormatter;
import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Source;
import com.fenreren.linker.loaders.Loader;
import com.fenreren.linker.loaders.elf.ElfUnit;
import com.fenreren.linker.thirdparty.ThirdPartySupportIcetea;

import app.classfile.writer.AbstractClassBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * Resolves invokes by filling text templates that are written to output files
 */
public class TemplateInvokeHandler extends InvokeHandler {
    
    
    /**
     * Template files are found by this prefix followed by the invoke symbol name; what remains of
     * the file name after that combined prefix becomes the output file name.
     */
    private static final String TEMPLATE_PREFIX = "icetea_linker_support_template_"; 
    /**
     * Placeholders in the template files
     */
    private static final String FUNCTION_NAME_TOKEN = "FUNCTION_NAME";
    /**
     * Replaced in each copy of the footer by the formatted address of one call symbol.
     */
    private static final String CALL_ADDRESS_TOKEN = "CALL_ADDRESS";

    /**
     * Escaped so that the regular expressions built by wrapPlaceholder match literal dollar signs,
     * as in $FUNCTION_NAME$.
     */
    private static final String DOLLAR_PATTERN_START = "\\$";
    private static final String DOLLAR_PATTERN_END = "\\$";
    private static final String ENCODING = "UTF-8" ;
    /**
     * Appended after each body line and each filled footer, so the output uses the platform line
     * ending.
     */
    private final String lineSeparator;
    /**
     * The three templates stay null until loadTemplates assigns them.
     */
    private Template callTemplate;
    private Template rawTemplate;
    private Template entryTemplate;
    /**
     * Output buffers keyed by output file name, created when a template is read and shared by
     * templates with the same name; finish writes each one.
     */
    private final HashMap<String, StringBuilder> builders;
    /**
     * Constructor
     * @param icetea reference
     */
    public TemplateInvokeHandler(ThirdPartySupportIcetea icetea) {
        super(icetea);
        this.lineSeparator = System.getProperty("line.separator");
        builders = new HashMap<String, StringBuilder>();
    }
    
    

    /**
     * Appends the filled template of the request to its output
     * @param request to be resolved
     * @return an access to the invoke symbol
     */
    @Override
    public Expression resolveInvoke(InvokeRequest request) {
        
        Template template;
        char[] invokeSymbolName = request.getInvokeSymbolName();
        // The names are compared by reference, so the request must carry the very array held by
        // the support; an equal but distinct array ends in the AssertionError.
        if (invokeSymbolName == support.entrySymbolName)
            template = entryTemplate;
        else if (invokeSymbolName == support.callSymbolName)
            template = callTemplate;
        else if (invokeSymbolName == support.rawSymbolName)
            template = rawTemplate;
        else
            throw new AssertionError();
        // quoteReplacement keeps any dollar sign or backslash in the symbol name literal instead
        // of reading it as a group reference.
        String body = template.body.replaceAll(wrapPlaceholder(FUNCTION_NAME_TOKEN), Matcher.quoteReplacement(new String(request.getSymbol().name)));
        String footer =
                template.footer.replaceAll(wrapPlaceholder(FUNCTION_NAME_TOKEN), Matcher.quoteReplacement(new String(request.getSymbol().name)));
        StringBuilder builder = template.buffer;
        builder.append(body);
        // The body is emitted once and the footer once per call symbol; with two call symbols the
        // buffer gains the body plus two footer lines, with none only the body.
        for (Expression callSymbol : request.getCallSymbols()) {
            builder.append(footer.replaceAll(wrapPlaceholder(CALL_ADDRESS_TOKEN), Matcher.quoteReplacement(formatCallAddress(callSymbol)))).append(lineSeparator);
        }
        // The result refers to the invoke symbol itself, not to the generated text.
        return new Access(getLinker().unit.root, invokeSymbolName);
    }

    private String formatCallAddress(Expression callSymbol) {
        // The cast requires every call symbol to be a Source.
        return new AddressFormatter().format((Source) callSymbol);
    }

    private String wrapPlaceholder(String identifier) {
        return DOLLAR_PATTERN_START+identifier+DOLLAR_PATTERN_END;
    }
    /**
     * Returns false if any of the three templates is missing; the ones found are still assigned.
     */
    public boolean loadTemplates() {
        LinkerContext linker = getLinker();
        File[] files = linker.getSearchPaths().getDirectories();
        
        callTemplate = findTemplate(files, support.callSymbolName);
        entryTemplate = findTemplate(files, support.entrySymbolName);
        rawTemplate = findTemplate(files, support.rawSymbolName);
        return (null != callTemplate) && (null != entryTemplate)&&(null != rawTemplate);
    }
    /**
     * Read a template from the given directories
     * @param files directories to search
     * @param symbol name of the invoke symbol
     * @return the template or null
     */
    private Template findTemplate(File[] files, char[] symbol) {
        final String prefix = TEMPLATE_PREFIX + new String(symbol);
        // iterate over the directories to retrieve the file of interest of this particular symbol
        for(File directory : files){
            // listFiles gives null for a path that is not a readable directory, which is skipped;
            // among several matches in one directory the pick follows listFiles order, which is
            // not specified.
            File[] matches = directory.listFiles(new FilenameFilter(){
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(prefix);
                }});
            if(matches !=null && matches.length>0){
                return readTemplate(matches[0], prefix);
            }
        }
        return null;
    }
    
    /**
     * The first non-blank line is a header that is not kept; its first whitespace-separated token
     * becomes a delimiter, and later lines starting with it are skipped. All kept lines but the
     * last form the body, each followed by the line separator, and the last is the footer, so kept
     * lines A, B, C give body A and B with separators and footer C.
     */
    private Template readTemplate(File file, String prefix) {
        
        String delimeter = null;
        ArrayList<String> lines = new ArrayList<String>();
        try (BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(file) , ENCODING))) {
            String line;
            while ((line = fileReader.readLine()) != null) {
                if (line.trim().isEmpty())
                    continue;
                if (null == delimeter) {
                    String[] split = line.split("\\s");
                    delimeter = split[0];
                }
                else 
                    if (line.startsWith(delimeter))
                        continue;
                    else{
                        lines.add(line);
                    }
            }
        } catch (IOException e) {
            String path = file.getAbsolutePath();
            this.getLinker().reporter.addErrorOnFile(path, new ErrorFactory().cannotReadFile(path));
        }
        StringBuilder bodyBuilder = new StringBuilder();
        int size = lines.size();
        for (int i = -1; ++i < (size-1);) {
            bodyBuilder.append(lines.get(i)).append(lineSeparator);
        }
        // A file named by the combined prefix followed by _out.c gives the output name _out.c.
        String name = file.getName().substring(prefix.length());
        StringBuilder builder = builders.get(name);
        if(builder==null){
            builder = new StringBuilder();
            builders.put(name, builder);
        }
        // With no kept lines the body is empty and the footer is a fixed error text, which is then
        // copied into the output once per call symbol.
        return new Template(bodyBuilder.toString(), size > 0 ? lines.get( size - 1) : "ERR:NO LINE" , name, builder);
    }
    
    @Override
    public void finish() {
        super.finish();
        for(String id : builders.keySet()){
            writeFile(builders.get(id), id);
        }
    }



    private void writeFile(StringBuilder stringBuilder, String fileName) {
        LinkerContext linker = getLinker();
        // The output directory string is joined without a separator, so it must already end with
        // one.
        String fullName = linker.getOutputDir() + fileName;
        byte[] contents;
        try {
            contents = stringBuilder.toString().getBytes(ENCODING);
         } catch (UnsupportedEncodingException u) {
             // UTF-8 is required on every Java platform, so this branch is not expected to run.
             throw new AssertionError(u);
         }
        File file = new File(fullName);
        DirectoryUtil.createDirectories(file.getParent());
        // A failed write is reported to the linker rather than thrown, so the remaining files are
        // still written.
        if (!FileOutput.write(contents, fullName))
            linker.reporter.add(new Encoder().encodeWriteError(fullName));
    }


    /**
     * Nothing to propagate for templates.
     * {@inheritDoc}
     */
    @Override
    public void propagateData(LinkedUnit original,  Loader loader,AbstractClassBuilder outputUnit) {
        
    }


    /**
     * Copies the architecture data of the unit when its owner is a loader
     * @param unit unit to copy from
     * @param builder to copy to
     */
    protected void copyArchitectureData(LinkedUnit unit, AbstractClassBuilder builder) {
        // An owner that is not a Loader makes this return without copying; the cast to ElfUnit
        // assumes a loader-owned unit is an ELF unit.
        Owner owner = unit.getOwner();
        Loader loader;
        try {
            loader = (Loader)owner;
        } catch (ClassCastException ex) {
            return ;
        }
        loader.copyArchitectureData((ElfUnit)unit, builder);
    }


    /**
     * Nothing to link for templates.
     * {@inheritDoc}
     */
    @Override
    public Expression linkCall(CallSite source, CallSite destination) {
        // Null is the allowed no-reference result of linkCall.
        return null;
    }

    /**
     * Holds the template for interpretation of the places holders in the template file
     */
    static class Template {
        private final String body;
        private final String footer;
        private final String name;
        /**
         * Shared with every template of the same output name, so appends from any of them go into
         * one file in call order.
         */
        private final StringBuilder buffer;
        public Template(String body, String footer, String name, StringBuilder buffer) {
            this.body = body;
            this.footer = footer;
            this.name = name;
            this.buffer = buffer;
        }
    }
}
