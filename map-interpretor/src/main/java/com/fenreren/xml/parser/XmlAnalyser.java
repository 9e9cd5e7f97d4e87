/*
 * Checks parsed elements against optional tag descriptors as the parser opens and closes them.
 * pushElement checks nesting under the current top and the attributes, then pushes; popElement
 * pops and matches the end tag name, and popEmptyElement pops with no check. Names are compared by
 * reference, so they must be the very arrays held in the descriptors. Failures throw
 * XmlAnalyserError; with tagDescriptors null, only duplicate attributes and end-tag names are
 * checked.
 */
package com.fenreren.xml.parser;

import com.fenreren.xml.nodes.XmlAbstractElement;
import com.fenreren.xml.nodes.XmlAttribute;

import ist.generic.error.InternalMilitsaError;

public class XmlAnalyser {
	/**
	 * Stack of open elements; elementsStackPtr indexes the top and is -1 when the stack is empty.
	 */
	private XmlAbstractElement[] elementsStack = new XmlAbstractElement[5];
	private int elementsStackPtr = -1;
	public XmlTagDescriptor[] tagDescriptors;
	
	public void pushElement(XmlAbstractElement element) {
		checkNesting: {
		if (tagDescriptors != null) {
			char[] elementName = element.elementName;

			if (elementsStackPtr != -1) {
				XmlAbstractElement parent = elementsStack[elementsStackPtr];
				int i = tagDescriptors.length;
				do {
					if (--i < 0) // no descriptor for the parent
					{new XmlAnalyserError(element).unknownXmlElement();break checkNesting;}
				} while (tagDescriptors[i].name != parent.elementName);

				char[][] nestedElements = tagDescriptors[i].allowedSubTags;
				int j = nestedElements.length;
				do {
					if (--j < 0) // the nested element is not valid
					{new XmlAnalyserError(element).invalidNestedElement();break;}
				} while (nestedElements[j] != elementName);
			} else { // check the root element
				// Entry 0 of tagDescriptors names the required root element.
				if (elementName != tagDescriptors[0].name) 
					new XmlAnalyserError(element).invalidDocumentRoot(tagDescriptors[0].name);
			}
		}
		}

		checkAndSortAttributes(element);

		try {
			// The index is incremented before the bounds check, so on overflow the pointer equals
			// the old length: at capacity 5 it is 5, the array grows to 10 and the element goes to
			// slot 5.
			elementsStack[++elementsStackPtr] = element;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.arraycopy(elementsStack, 0, elementsStack = new XmlAbstractElement[elementsStackPtr*2], 0, elementsStackPtr);
			elementsStack[elementsStackPtr] = element;
		}
	}

	public void popElement(int start, char[] elementName) {
		char[] expectedEndOf;
		// The top is popped before the comparison; the error spans the name, so start 10 and
		// length 4 give 10 to 13.
		if ((expectedEndOf = elementsStack[elementsStackPtr--].elementName) != elementName)
			new XmlAnalyserError(start, start+elementName.length-1).expectedEndOfTag(expectedEndOf);
	}

	public void checkAndSortAttributes(XmlAbstractElement element) {
		XmlAttribute[] attributes = element.attributes;
		{
			int i = attributes.length;
			while (--i >= 0) {
				char[] attribute = attributes[i].name;
				int j = i;
				while (--j >= 0)
					if (attributes[j].name == attribute)
						new XmlAnalyserError(attributes[i]).duplicateAttribute();
			}
		}
	
		if (tagDescriptors != null) {
			XmlTagDescriptor tagDescriptor = null;
			{
				int tagIndex = tagDescriptors.length;
				while (--tagIndex >= 0)
					if (tagDescriptors[tagIndex].name == element.elementName) {
						tagDescriptor = tagDescriptors[tagIndex];
						break;
					}
				if (tagDescriptor == null) throw new InternalMilitsaError();
			}
	
			char[][] attributesNames = tagDescriptor.allowedAttributes; 
			// One slot per allowed attribute in descriptor order, so each attribute can be read by
			// its position.
			XmlAttribute[] sortedAttributes = new XmlAttribute[attributesNames.length];

			{
				searchPos:
				for (int attrIndex = attributes.length; --attrIndex >= 0; ) {
					char[] name = attributes[attrIndex].name;
		
					int j = attributesNames.length;
					do {
						if (--j < 0) { // not found
							new XmlAnalyserError(attributes[attrIndex]).unknownXmlAttribute();
							continue searchPos;
						}
					} while (attributesNames[j] !=  name);
		
					sortedAttributes[j] = attributes[attrIndex];
				}
			}
		
			boolean[] optionalAttributes = tagDescriptor.optionalAttributes;
			{
				int sortedIndex = sortedAttributes.length;
				// Scans from the end for a slot that is empty and not optional: with allowed
				// {a,b,c}, optional {false,true,false} and only c given, slot 0 is found and a is
				// reported.
				do {
					if (--sortedIndex < 0)
						break;
				} while (sortedAttributes[sortedIndex] != null || optionalAttributes[sortedIndex]);
				
				if (sortedIndex>=0)
					throw new XmlAnalyserError(element).missingXmlAttribute(attributesNames[sortedIndex]);
			}
			element.sortedAttributes = sortedAttributes;
		}
	}

	/**
	 * Undoes the push of a self-closing element; there is no end tag to compare.
	 */
	public void popEmptyElement() {
		elementsStackPtr--;
	}
}
