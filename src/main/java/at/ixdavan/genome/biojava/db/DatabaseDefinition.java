/*
 * Base class for database definitions, holding a name, version, description, location, status, a
 * list of rule strings and an ordered list of processor definitions. Subclasses supply the type
 * and the interface's named-rule-map methods. toString reads that rule map, not the rule list. The
 * processor and rule lists are handed out as the stored objects, and setRules stores the caller's
 * list itself, so changes on either side are shared.
 */
package at.ixdavan.genome.biojava.db;

import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition
	implements DatabaseDefinitionInterface
{
	private String name = null;
	private String version = null;
	private String description = null;
	private String location = null;
	private List<String> ruleList = null;
	/**
	 * A new definition starts in the error state until setStatus is called.
	 */
	private int status = STATUS_ERROR;
	private ArrayList<ProcessorDefinitionInterface> processors = new ArrayList<ProcessorDefinitionInterface>();
	
	public DatabaseDefinition(String name, String description, String version,
			String location)
	{
		this.name = name;
		this.description = description;
		this.location = location;
		this.version = version;
		this.ruleList = new ArrayList<String>();
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getLocation()
	{
		return this.location;
	}
	
	public void setLocation(String location)
	{
		this.location = location;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public abstract int getType();
	
	public String getVersion()
	{
		return version;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getDisplayName()
	{
		String result = this.name;
		
		// With name db and version 2 this gives db_2. With a null version the result is just the
		// name.
		if (this.version != null)
		{
			result = result.concat("_" + this.version);
		}
		
		return result;
	}
	
	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("DisplayName: ");
		buffer.append(this.getDisplayName());
		buffer.append("\t");
		buffer.append("name: ");
		buffer.append(this.name);
		buffer.append("\t");
		buffer.append("version: ");
		buffer.append(this.version);
		buffer.append("\t");
		buffer.append("description: ");
		buffer.append(this.description);
		buffer.append("\t");
		buffer.append("status: ");
		buffer.append(this.status);
		buffer.append("\n");
		buffer.append("\t\tRules:\n");
		
		// The rules printed here come from the subclass's rule map, so strings added through
		// addRule do not appear.
		HashMap<String, String> ruleMap = this.getRuleMap();
		if (ruleMap != null && ruleMap.size() > 0)
		{
			for (Map.Entry<String, String> pairs : ruleMap.entrySet())
			{
				buffer.append("\t\t\t");
				buffer.append("name: ");
				buffer.append(pairs.getKey());
				buffer.append("\t");
				buffer.append("rule: ");
				buffer.append(pairs.getValue());
				buffer.append("\n");
			}
		}
		else
		{
			buffer.append("\t\t\tNONE");
		}
		
		buffer.append("\n");
		buffer.append("\t\tProcessors:\n");
		ArrayList<ProcessorDefinitionInterface> processorList = this
				.getProcessors();
		if (processorList != null && processorList.size() > 0)
		{
			for (ProcessorDefinitionInterface processor : processorList)
			{
				buffer.append("\t\t\t");
				buffer.append("name: ");
				buffer.append(processor.getName());
				buffer.append("\t");
				buffer.append("desc: ");
				buffer.append(processor.getDescription());
				buffer.append("\t");
				buffer.append("status: ");
				buffer.append(processor.getStatus());
				buffer.append("\n");
			}
		}
		else
		{
			buffer.append("\t\t\tNONE");
		}
		
		return buffer.toString();
	}
	
	public ArrayList<ProcessorDefinitionInterface> getProcessors()
	{
		return processors;
	}
	
	public void addProcessor(ProcessorDefinitionInterface processor)
	{
		processors.add(processor);
	}
	
	public void insertProcessor(int index, ProcessorDefinitionInterface processor)
	{
		// An index past the end appends instead of throwing. With three processors, index 5 puts
		// the new one at position 3. A negative index still reaches ArrayList.add, which throws.
		if (index > processors.size())
		{
			processors.add(processor);
		} else
		{
			processors.add(index, processor);
		}
	}
	
	public void removeProcessorAt(int index)
	{
		processors.remove(index);
	}
	
	public void removeProcessor(ProcessorDefinitionInterface processor)
	{
		processors.remove(processor);
	}
	
	public void setProcessor(ProcessorDefinitionInterface processor, int index)
	{
		// Out-of-range indexes are silently ignored here, unlike removeProcessorAt, where
		// ArrayList throws.
		if (index >= 0 && index < processors.size())
		{
			processors.set(index, processor);
		}
	}
	
	public String getRule(int index)
	{
		return ruleList.get(index);
	}
	
	public void addRule(String rule)
	{
		ruleList.add(rule);
	}
	
	public void setRules(List<String> rules)
	{
		// This replaces the stored list by reference, so later addRule and removeRule calls change
		// the caller's list.
		this.ruleList = rules;
	}
	
	public void addRules(List<String> rules)
	{
		for (String string : rules)
		{
			addRule(string);
		}
	}
	
	public void removeRule(int index)
	{
		ruleList.remove(index);
	}
	
	public List<String> getRuleList()
	{
		return ruleList;
	}
}
