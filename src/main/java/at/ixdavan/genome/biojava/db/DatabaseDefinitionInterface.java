/*
 * Contract for a database definition. It covers name, location, version, status and type, two rule
 * stores (named rules in a string map and plain rules in an indexed list), and an ordered list of
 * processor definitions.
 */
package at.ixdavan.genome.biojava.db;

import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface DatabaseDefinitionInterface
{
	public static final int STATUS_DISABLED = 0;
	public static final int STATUS_ENABLED = 1;
	/**
	 * Status codes run from 0 to 3. The default is STATUS_DISABLED, while DatabaseDefinition
	 * itself starts new objects at STATUS_ERROR.
	 */
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_DEPRECATED = 3;
	public static final int STATUS_DEFAULT = STATUS_DISABLED;
	
	/**
	 * These are the values getType is expected to return, kept apart from the status codes.
	 */
	public static final int TYPE_PRIMARY = 100;
	public static final int TYPE_SECONDARY = 200;
	
	public String getName();
	
	public void setName(String name);
	
	public String getDescription();
	
	public void setDescription(String description);
	
	public String getLocation();
	
	public String getRuleByName(String name);
	
	public void putRule(String key, String value);
	
	public void addRuleMap(HashMap<String, String> ruleMap);
	
	public void setRuleMap(HashMap<String, String> ruleMap);
	
	/**
	 * The two removeRule overloads act on different stores: this one removes a named entry from
	 * the map, and the int version removes by position from the list.
	 */
	public void removeRule(String name);
	
	public HashMap<String, String> getRuleMap();
	
	public String getRule(int index);
	
	public void addRule(String rule);
	
	public void setRules(List<String> rules);
	
	public void addRules(List<String> rules);
	
	public void removeRule(int index);
	
	public List<String> getRuleList();
	
	public void setLocation(String location);
	
	public int getStatus();
	
	public void setStatus(int status);
	
	public abstract int getType();
	
	public String getVersion();
	
	public void setVersion(String version);
	
	public String getDisplayName();
	
	public String toString();
	
	public ArrayList<ProcessorDefinitionInterface> getProcessors();
	
	public void addProcessor(ProcessorDefinitionInterface processor);
	
	public void insertProcessor(int index, ProcessorDefinitionInterface processor);
	
	public void removeProcessorAt(int index);
	
	public void setProcessor(ProcessorDefinitionInterface processor, int index);
}
