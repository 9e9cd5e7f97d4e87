/*
 * Turns a parsed map XML document into a MapFile by acting as the visitor that
 * XmlDocument.generateUsing drives. generate creates the MapFile, lets the visit fill it, then
 * copies the collected block groups into it. The element callbacks read attributes by position and
 * register descriptions with the MapFile. blockGroup and block recurse into their children through
 * the superclass, then attach what those children gathered. Blocks are shared by id, so a symbol's
 * target and the block element with that id reach one object whichever comes first. Tag names come
 * from MapSymbols, which must be initialized first.
 */
package com.fenreren.linker.map;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.support.Address32;
import com.fenreren.xml.XmlGenerator;
import com.fenreren.xml.nodes.XmlAttribute;
import com.fenreren.xml.nodes.XmlCharData;
import com.fenreren.xml.nodes.XmlComment;
import com.fenreren.xml.nodes.XmlDocument;
import com.fenreren.xml.nodes.XmlElement;
import com.fenreren.xml.nodes.XmlEmptyElement;
import com.fenreren.xml.nodes.XmlProlog;
import com.fenreren.xml.parser.XmlTagDescriptor;
import com.militsa.tools.ObjectToObjectTable;
import com.militsa.tools.SimpleVector;
import com.militsa.tools.StateSymbolTable;

public class XmlToMapFileGenerator extends XmlGenerator {

  /**
   * Keyed by the id attribute's char array. Each value is a BlockDescription created on its first
   * lookup.
   */
  private final ObjectToObjectTable blockIdToBlockDescription = new ObjectToObjectTable();
  private MapFile mapFile;
  /**
   * Collects every blockGroup in document order; generate copies it into the MapFile at the end.
   */
  private final SimpleVector blockGroups = new SimpleVector();
  /**
   * Receives padding elements, which the tag table allows only inside a blockGroup.
   */
  private BlockGroupDescription currentBlockGroup;
  /**
   * currentBlocks and currentSymbols are replaced at the start of each blockGroup and block, and
   * child callbacks append to the current list. The tag table does not let these elements nest in
   * themselves, so no save and restore is done.
   */
  private SimpleVector currentBlocks;
  private SimpleVector currentSymbols;

  public XmlToMapFileGenerator(StateSymbolTable ssb) {

  }

  public MapFile generate(XmlDocument node) {
    this.mapFile = new MapFile();
    node.generateUsing(this);
    blockGroups.copyToArray(mapFile.blockGroups = new BlockGroupDescription[blockGroups.nbObjects()]);
    return mapFile;
  }

  public void generateXmlElement(XmlElement node) {
        char[] name = node.elementName;
    XmlAttribute[] attributes = node.sortedAttributes;
    if(name == MapSymbols.Intern_lscmap) {
      // The root adds nothing itself; its children are visited and dispatched back to these
      // callbacks.
      super.generateXmlElement(node);
    }
    else if(name == MapSymbols.Intern_blockGroup) {
      BlockGroupDescription blockGroup;
      // Indices follow the blockGroup attribute list in getTags: 0 startAddress, 1
      // relocStartAddress, 2 name, 3 relocName (passed as the raw char array), 4 size.
      currentBlockGroup = blockGroup = new BlockGroupDescription(
        new String(attributes[2].value.chars),
        address(new String(attributes[0].value.chars)),
        attributes[3].value.chars,
        address(new String(attributes[1].value.chars)),
        getSize(new String(attributes[4].value.chars))
      );
      blockGroups.add(blockGroup);
      currentBlocks = new SimpleVector();
      // Visiting the children fills currentBlocks before it becomes the group's array below.
      super.generateXmlElement(node);
      BlockDescription[] blocks = new BlockDescription[currentBlocks.nbObjects()];
      currentBlocks.copyToArray(blocks);
      blockGroup.setBlocks(blocks);
    }
    else if(name == MapSymbols.Intern_block) {
      // Fetches or creates the description for attribute 1 (id), so a block already named as a
      // symbol target is filled in here rather than duplicated.
      BlockDescription block = blockDescription(attributes[1].value.chars);
      currentBlocks.add(block);
      block.setName(new String(attributes[0].value.chars));
      // The input unit is resolved by the id in attribute 2 at visit time, against whatever the
      // MapFile holds then.
      block.setInputUnit(mapFile.getInputUnit(new String(attributes[2].value.chars)));
      block.setStartAddress(address(new String(attributes[3].value.chars)));
      block.setRelocStartAddress(address(new String(attributes[4].value.chars)));
      block.setImageSize(parseInt(new String(attributes[5].value.chars)));
      block.setMemSize(parseInt(new String(attributes[6].value.chars)));
      SymbolDescription[] refSymbols;
      currentSymbols = new SimpleVector();
      super.generateXmlElement(node);
      refSymbols = new SymbolDescription[currentSymbols.nbObjects()];
      currentSymbols.copyToArray(refSymbols);
      block.setReferencedSymbols(refSymbols);
    }
    else {
      throw new RuntimeException();
    }
  }

  /**
   * Attributes, character data, comments and the prolog produce nothing, because the element
   * callbacks read attributes directly from sortedAttributes.
   */
  public void generateXmlAttribute(XmlAttribute node) {

  }

  public void generateXmlCharData(XmlCharData node) {

  }

  public void generateXmlComment(XmlComment node) {

  }

  public void generateXmlEmptyElement(XmlEmptyElement node) {
            char[] name = node.elementName;
    XmlAttribute[] attributes = node.sortedAttributes;
    if(name == MapSymbols.Intern_inputUnit) {
      // Attribute 0 is the name and attribute 1 is the id, and the unit is registered under its
      // id, the key later passed to getInputUnit.
      mapFile.addInputUnit(new String(attributes[1].value.chars), new String(attributes[0].value.chars));
    }
    else if(name == MapSymbols.Intern_symbol) {
      String sname = new String(attributes[1].value.chars);
      // Symbols are keyed by name (attribute 1), the same key symbolRef uses.
      mapFile.addSymbol(
        sname,
        new SymbolDescription(
          sname,
          mapFile.getInputUnit(new String(attributes[2].value.chars)),
          address(new String(attributes[3].value.chars)),
          attributes[4] == null? null : blockDescription(attributes[4].value.chars)
        )
      );
    }
    else if(name == MapSymbols.Intern_symbolRef) {
      // Resolved by name when visited, so the result depends on which symbols the MapFile holds at
      // this point in the document.
      currentSymbols.add(mapFile.getSymbol(new String(attributes[1].value.chars)));
    }
    else if(name == MapSymbols.Intern_padding) {
      // Padding size goes through address, so it takes the same number forms and 32-bit wrap. u8
      // then turns it into the long passed to increaseTotalPadding.
      currentBlockGroup.increaseTotalPadding(address(new String(attributes[0].value.chars)).u8());
    }
    else if(name == MapSymbols.Intern_range) {
      String rname = new String(attributes[0].value.chars);
      String startAddress = new String(attributes[1].value.chars);
      String size = new String(attributes[2].value.chars);
      mapFile.addRange(rname, address(startAddress), getSize(size));
    }
    else if(name == MapSymbols.Intern_property) {
      mapFile.properties.setProperty(	new String(attributes[0].value.chars),	new String(attributes[1].value.chars));
    }
    else {
      throw new RuntimeException();
    }
  }

  private Address address(String address) {
    // Long.decode accepts decimal, 0x, # and leading-zero octal forms. intValue keeps the low 32
    // bits, so "0xFFFFFFFF" decodes to 4294967295 and becomes -1.
    return new Address32(Long.decode(address).intValue());
  }

  /**
   * Integer.decode turns "0x100" into 256 but throws NumberFormatException above
   * Integer.MAX_VALUE, for example on "0xFFFFFFFF".
   */
  private int parseInt(String intValue){
    return Integer.decode(intValue);
  }
  
  private int getSize(String size) {
    int result = parseInt(size);
    // A negative size saturates: "-1" yields 2147483647.
    if (result < 0) {
      result = Integer.MAX_VALUE;
    }
    return result;
  }
  public void generateXmlProlog(XmlProlog node) {

  }

  /*
<!ELEMENT lscmap (symbol | property | blockGroup | inputUnit | range )+ >
<!ELEMENT symbol EMPTY >
<!ELEMENT property EMPTY >
<!ELEMENT blockGroup (block | padding )+ >
<!ELEMENT inputUnit EMPTY >
<!ELEMENT range EMPTY >

<!ATTLIST lscmap name CDATA  >
<!ATTLIST symbol id IDREF  >
<!ATTLIST symbol name CDATA  >
<!ATTLIST symbol inputUnit IDREF  >
<!ATTLIST symbol value CDATA  >
<!ATTLIST symbol target CDATA  >
<!ATTLIST blockGroup startAddress CDATA  >
<!ATTLIST blockGroup relocStartAddress CDATA  >
<!ATTLIST blockGroup name CDATA  >
<!ATTLIST blockGroup relocName CDATA  >
<!ATTLIST blockGroup size CDATA  >
<!ATTLIST inputUnit name CDATA  >
<!ATTLIST inputUnit id ID  >
<!ATTLIST property name CDATA  >
<!ATTLIST property value CDATA  >
<!ATTLIST block name CDATA  >
<!ATTLIST block id ID  >
<!ATTLIST block inputUnit IDREF  >
<!ATTLIST block startAddress CDATA  >
<!ATTLIST block relocStartAddress CDATA  >
<!ATTLIST block imageSize CDATA  >
<!ATTLIST block memSize CDATA  >
<!ATTLIST padding size CDATA  >
<!ATTLIST range startAddress CDATA  >
<!ATTLIST range name CDATA  >
<!ATTLIST range size CDATA  >

<!ELEMENT block ( symbolRef)* >
<!ELEMENT symbolRef EMPTY >
<!ELEMENT padding EMPTY >

<!ATTLIST symbolRef id IDREF  >
<!ATTLIST symbolRef name CDATA  >

  */

  public XmlTagDescriptor[] getTags() {
    // Each descriptor gives a tag, the child tags it may contain, its attribute names and one flag
    // per attribute. The attribute order fixes the indices the callbacks read, so changing one
    // means changing the other.
    XmlTagDescriptor[] descriptors = new XmlTagDescriptor[9];
    descriptors[0] = new XmlTagDescriptor(
      MapSymbols.Intern_lscmap, new char[][]{MapSymbols.Intern_symbol, MapSymbols.Intern_property, MapSymbols.Intern_blockGroup, MapSymbols.Intern_inputUnit, MapSymbols.Intern_range }, new char[][] { MapSymbols.Intern_name }, new boolean[1]
    );
    // the target attribute of a symbol is flagged
    descriptors[1] = new XmlTagDescriptor(
      MapSymbols.Intern_symbol, new char[0][], new char[][] { MapSymbols.Intern_id, MapSymbols.Intern_name, MapSymbols.Intern_inputUnit, MapSymbols.Intern_value, MapSymbols.Intern_target }, new boolean[] { false, false, false, false, true }
    );
    descriptors[2] = new XmlTagDescriptor(
      MapSymbols.Intern_blockGroup, new char[][]{MapSymbols.Intern_block, MapSymbols.Intern_padding }, new char[][] { MapSymbols.Intern_startAddress, MapSymbols.Intern_relocStartAddress, MapSymbols.Intern_name, MapSymbols.Intern_relocName, MapSymbols.Intern_size}, new boolean[5]
    );
    descriptors[3] = new XmlTagDescriptor(
      MapSymbols.Intern_inputUnit, new char[0][], new char[][] { MapSymbols.Intern_name, MapSymbols.Intern_id }, new boolean[2]
    );
    descriptors[4] = new XmlTagDescriptor(
      MapSymbols.Intern_block, new char[][]{ MapSymbols.Intern_symbolRef }, new char[][] { MapSymbols.Intern_name, MapSymbols.Intern_id, MapSymbols.Intern_inputUnit, MapSymbols.Intern_startAddress, MapSymbols.Intern_relocStartAddress, MapSymbols.Intern_imageSize, MapSymbols.Intern_memSize}, new boolean[7]
    );
    descriptors[5] = new XmlTagDescriptor(
      MapSymbols.Intern_symbolRef, new char[0][], new char[][] { MapSymbols.Intern_id, MapSymbols.Intern_name}, new boolean[2]
    );
    descriptors[6] = new XmlTagDescriptor(
      MapSymbols.Intern_padding, new char[0][], new char[][] { MapSymbols.Intern_size}, new boolean[1]
    );
    descriptors[7] = new XmlTagDescriptor(
      MapSymbols.Intern_range, new char[0][], new char[][] { MapSymbols.Intern_name, MapSymbols.Intern_startAddress, MapSymbols.Intern_size}, new boolean[3]
    );
    descriptors[8] = new XmlTagDescriptor(
      MapSymbols.Intern_property, new char[0][], new char[][] { MapSymbols.Intern_name, MapSymbols.Intern_value}, new boolean[2]
    );
    return descriptors;
  }

  /**
   * Returns the shared description for a block id, creating and storing an empty one on first
   * request. Both the block element and a symbol's target come through here.
   */
  public BlockDescription blockDescription(char [] blockId) {
    BlockDescription descr;
    Object existing;
    if((existing = blockIdToBlockDescription.at(blockId)) != null) {
      return (BlockDescription)existing;
    }
    blockIdToBlockDescription.atPut(blockId, descr = new BlockDescription());
    return descr;
  }  
}
