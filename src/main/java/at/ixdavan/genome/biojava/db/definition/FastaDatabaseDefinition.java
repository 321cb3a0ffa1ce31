package at.ixdavan.genome.biojava.db.definition;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;

import java.util.HashMap;

/**
 * A database definition for fasta databases
 *
 * @see DatabaseDefinition
 */
public class FastaDatabaseDefinition extends DatabaseDefinition {
    /**
     * Rule keys. FastaDatabaseRulesParser matches its input keys against these, ignoring case.
     */
    public static final String DESCRIPTION_RULE = "description_rule";
    public static final String ACCESSION_RULE = "accession_rule";
    public static final String ORGANISM_RULE = "organism_rule";
    // our current rules
    private HashMap<String, String> ruleMap = new HashMap<String, String>();

    public FastaDatabaseDefinition(String aName, String aVersion) {
        this(aName, null, aVersion, null);
    }

    public FastaDatabaseDefinition(String aName, String aVersion, String aLocation) {
        this(aName, null, aVersion, aLocation);
    }

    public FastaDatabaseDefinition(String aName, String aDescription, String aVersion, String aLocation) {
        super(aName, aDescription, aVersion, aLocation);
    }

    public String getRuleByName(String name) {
        return ruleMap.get(name);
    }

    /**
     * Put one property into our properties hashmap.
     *
     * @param aKey   the name of our new property.
     * @param aValue the new value
     */
    public void putRule(String aKey, String aValue) {
        ruleMap.put(aKey, aValue);
    }

    /**
     * Put a hashmap of new rules to our exisiting rules map.
     *
     * @param aProperties the hashmap of our new rules
     */
    public void setRuleMap(HashMap<String, String> aProperties) {
        // A null map is ignored. Otherwise the given entries are merged in, and keys already
        // present are overwritten.
        if (aProperties != null) {
            ruleMap.putAll(aProperties);
        }
    }

    /**
     * Replaces our rules map with the given one.
     *
     * @param map the new rules map
     */
    public void addRuleMap(HashMap<String, String> map) {
        // Drops all current rules and keeps the given map itself. With a null argument, later rule
        // calls throw NullPointerException.
        ruleMap = map;
    }

    /**
     * returns our Rulemap object.
     *
     * @return HashMap for get all our rules
     */
    public HashMap<String, String> getRuleMap() {
        // Returns the live map, so changes made by the caller change these rules.
        return ruleMap;
    }

    public void removeRule(String name) {
        ruleMap.remove(name);
    }

    /**
     * @see DatabaseDefinition#getType()
     */
    @Override
    public int getType() {
        return 0;
    }
}
