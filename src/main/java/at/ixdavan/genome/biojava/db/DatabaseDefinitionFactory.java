/*
 * Maps a numeric type code to a new definition. Code 0 gives a FASTA definition with three null
 * constructor arguments, and any other code returns null.
 */
package at.ixdavan.genome.biojava.db;

import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;

public class DatabaseDefinitionFactory
{
	public static DatabaseDefinitionInterface createDatabaseDefinition(int type)
	{
		DatabaseDefinitionInterface result = null;
		
        switch (type)
        {
		case 0:
			result = new FastaDatabaseDefinition(null, null, null);
			break;
		default:
			break;
        }
        
        return result;
	}
}
