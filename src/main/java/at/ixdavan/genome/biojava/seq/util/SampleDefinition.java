/*
 * Holds a named sample together with a string-to-string property map and an optional
 * FastaSequence. The name alone drives string form, equality of names, ordering and hash code, so
 * every one of those calls throws NullPointerException while the name is still null. The copy
 * constructor goes through copyFrom, which hands over the source's map and sequence by reference,
 * so a later setProperty on either sample also shows up in the other.
 */
package at.ixdavan.genome.biojava.seq.util;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.util.HashMap;
import java.util.Map;

public class SampleDefinition implements Comparable<SampleDefinition>
{

	////////////////////////////////////////////////////////////////////////////
	// Data members 

	private String name;
	/**
	 * Starts as an empty map so that setProperty works without a prior setProperties call; after
	 * setProperties(null), setProperty throws NullPointerException.
	 */
	private Map<String, String> properties = new HashMap<String, String>();
	private FastaSequence fastaSequence;
	
	////////////////////////////////////////////////////////////////////////////
	// Construction 

	public SampleDefinition()
	{
		super();
	}
	
	public SampleDefinition(String name)
	{
		this();
		this.setName (name);
	}

	public SampleDefinition(SampleDefinition source)
	{
		this();
		// Runs after this() so that the source's map replaces the freshly created empty one rather
		// than being filled into it.
		this.copyFrom(source);
	}

	public void copyFrom (SampleDefinition rightSide)
	{
		this.setName (rightSide.getName());
		this.setProperties(rightSide.getProperties());
		this.setSequence(rightSide.getSequence());
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Accessors 

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Map<String, String> getProperties()
	{
		return properties;
	}

	public void setProperties(Map<String, String> properties)
	{
		this.properties = properties;
	}

	public void setProperty(String propertyName, String propertyValue)
	{
		this.properties.put(propertyName, propertyValue);
	}

	////////////////////////////////////////////////////////////////////////////
	// Comparison 

	@Override
	public String toString()
	{
		return this.getName();
	}

	public boolean hasSameName(SampleDefinition rightSide)
	{
		return this.getName().equals(rightSide.getName());
	}

	public FastaSequence getSequence() {
		return fastaSequence;
	}

	public void setSequence(FastaSequence sequence) {
		this.fastaSequence = sequence;
	}

	////////////////////////////////////////////////////////////////////////////
	// Utility 

	public int compareTo(SampleDefinition definition)
	{
		// Case-sensitive lexicographic order of names, so "Zebra" sorts before "apple" because
		// uppercase letters have lower char values.
		return this.getName().compareTo(definition.getName());
	}

	
	@Override
	public int hashCode()
	{
		// Two samples with equal names get equal hash codes, matching the name-based compareTo.
		return this.getName().hashCode();
	}
	
}
// SampleDefinition
