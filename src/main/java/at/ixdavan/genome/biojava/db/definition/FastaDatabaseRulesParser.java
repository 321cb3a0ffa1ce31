/*
 * Reads rule text line by line and splits each line on "=". When the key matches one of the three
 * rule-name constants of FastaDatabaseDefinition, ignoring case, the value is kept; getters return
 * those values, or null when no matching line was seen.
 */
package at.ixdavan.genome.biojava.db.definition;

import java.util.StringTokenizer;

/**
 * Parses "key=value" lines for the accession, description and organism rules.
 */
public class FastaDatabaseRulesParser {

    private String accessionRule;
    private String descriptionRule;
    private String organismRule;

    public FastaDatabaseRulesParser(byte[] aRuleContent) {
        // The bytes are decoded with the platform default charset.
        this(new String(aRuleContent));
    }

    public FastaDatabaseRulesParser(String aRuleContent) {
        super();

        if (aRuleContent != null && aRuleContent.length() > 0) {
            // Repeated newlines yield no empty tokens, so blank lines are skipped; a trailing "\r"
            // from Windows line ends stays inside the value.
            StringTokenizer aLineTokenizer = new StringTokenizer(aRuleContent, "\n");
            while (aLineTokenizer.hasMoreTokens()) {
                String aToken = aLineTokenizer.nextToken();
                StringTokenizer aTokenizer = new StringTokenizer(aToken, "=");
                // Only lines with exactly two non-empty parts count: "accession_rule=a=b" gives
                // three tokens and "accession_rule=" gives one, so both are ignored.
                if (aTokenizer.countTokens() == 2) {
                    String aKey = aTokenizer.nextToken();
                    String aValue = aTokenizer.nextToken();

                    // The checks are independent, so a later line with the same key overwrites an
                    // earlier value.
                    if (aKey.equalsIgnoreCase(FastaDatabaseDefinition.ACCESSION_RULE)) {
                        this.accessionRule = aValue;
                    }

                    if (aKey.equalsIgnoreCase(FastaDatabaseDefinition.DESCRIPTION_RULE)) {
                        this.descriptionRule = aValue;
                    }

                    if (aKey.equalsIgnoreCase(FastaDatabaseDefinition.ORGANISM_RULE)) {
                        this.organismRule = aValue;
                    }

                }
            }
        }

    }

    public String getAccessionRule() {
        return this.accessionRule;
    }

    public String getDescriptionRule() {
        return this.descriptionRule;
    }

    public String getOrganismRule() {
        return this.organismRule;
    }
}
