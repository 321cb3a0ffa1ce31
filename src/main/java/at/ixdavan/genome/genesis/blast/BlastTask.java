/*
 * Holds the settings of one BLAST run: identifiers, program type, a parameter string, the database
 * and its numeric type code, query, subject and output path. setParameters stores the string and
 * at once splits it into a list of option flags and a separate list of quoted values. getOption,
 * getValue and getOptionCount read those lists by index. The database type code drives both
 * getDatabaseName and createParser, which map the same codes to a name and to a matching
 * FastaParser subclass. setDatabaseTypeByName performs the reverse of getDatabaseName.
 */
package at.ixdavan.genome.genesis.blast;

import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserAll;
import at.ixdavan.genome.biojava.fasta.FastaParserEnsembl;
import at.ixdavan.genome.biojava.fasta.FastaParserEnsemblTranscript;
import at.ixdavan.genome.biojava.fasta.FastaParserEntrez;
import at.ixdavan.genome.biojava.fasta.FastaParserFantom;
import at.ixdavan.genome.biojava.fasta.FastaParserGenBank;
import at.ixdavan.genome.biojava.fasta.FastaParserIPI;
import at.ixdavan.genome.biojava.fasta.FastaParserNR;
import at.ixdavan.genome.biojava.fasta.FastaParserRefSeq;
import at.ixdavan.genome.biojava.fasta.FastaParserTrest;
import at.ixdavan.genome.biojava.fasta.FastaParserUnigene;

import java.util.Vector;

public class BlastTask
{
	/**
	 * Type strings offered for blastType; setBlastType itself accepts any string.
	 */
	public static final String	BLAST_TYPE = "NCBI-BLAST";
	public static final String	MEGABLAST_TYPE = "NCBI-MEGABLAST";

	private String				index;
	private String				task;
	private String				blastType;
	private String				parameters;
	/**
	 * Flags that start with '-', in order of appearance.
	 */
	private Vector				options;
	/**
	 * Unquoted text of each quoted value, in order. Because it is a separate list, getValue(i)
	 * pairs with getOption(i) only when each option is followed by exactly one quoted value.
	 */
	private Vector				values;
	/**
	 * Numeric code shared by setDatabaseTypeByName, getDatabaseName and createParser. It defaults
	 * to 0, which none of them maps.
	 */
	private int					databaseType;
	private String				database;
	private String				query;
	private String				subject;
	private String				outputPath;


	public BlastTask()
	{

	}

	public BlastTask( String i, String t, String bt )
	{
		this.index = i;
		this.task = t;
		this.blastType = bt;
	}

	public String getIndex()
	{
		return this.index;
	}

	public void setIndex( String i )
	{
		this.index = i;
	}

	public String getTask()
	{
		return this.task;
	}

	public void setTask( String t )
	{
		this.task = t;
	}

	public String getBlastType()
	{
		return this.blastType;
	}

	public void setBlastType( String bt )
	{
		this.blastType = bt;
	}

	@Override
	public String toString()
	{
		return "Task = " + this.task + ", blastType = " + this.blastType + ", databaseType = " + this.databaseType + ", index = " +
			String.valueOf( this.index ) + ", parameters = " + this.parameters;
	}

	public String getParameters()
	{
		return this.parameters;
	}

	public void setParameters( String p )
	{
		this.parameters = p;

		// Parsing happens here, so getOption, getValue and getOptionCount need setParameters to
		// have been called first. The parameter string must not be null.
		this.parseParameters();
	}

	public void parseParameters()
	{
		// Splits on single spaces, so a double space yields an empty token, which is appended to
		// the running value like any other.
		String params[] = this.parameters.split( " " );

		this.options = new Vector();
		this.values = new Vector();

		String value = "";

		for ( int i = 0; i < params.length; ++i )
		{
			if ( params[ i ].startsWith( "-" ) )
			{
				this.options.add( params[ i ] );
			}

			// A token starting with a quote opens a new value. Every other token, option flags
			// included, is appended with a space to the running value, which matters only once a
			// later token closes it.
			if ( params[ i ].startsWith( "\"" ) )
			{
				value = params[ i ];
			}
			else
			{
				value = value + " " + params[ i ];
			}

			// A closing quote stores the accumulated value without its first and last characters.
			// For -d "nr db", the tokens "nr and db" build "nr db", and nr db is stored. A
			// one-token value such as "10" opens and closes at once and stores 10.
			if ( params[ i ].endsWith( "\"" ) )
			{
				this.values.add( value.subSequence( 1, value.length() - 1 ) );
			}
		}
	}

	public String getOption( int i )
	{
		return (String) this.options.get( i );
	}

	public String getValue( int i )
	{
		return (String) this.values.get( i );
	}

	public int getOptionCount()
	{
		return this.options.size();
	}

	public int getDatabaseType()
	{
		return databaseType;
	}

	public void setDatabaseType(int databaseType)
	{
		this.databaseType = databaseType;
	}

	public void setDatabaseTypeByName(String s)
	{
		// Matches are exact and case-sensitive; an unknown name leaves databaseType unchanged.
		if (s.compareTo("REFSEQ") == 0)	{ databaseType = 1; }
		if (s.compareTo("FANTOM") == 0)	{ databaseType = 2; }
		if (s.compareTo("ENSEMBL") == 0) { databaseType = 3; }
		if (s.compareTo("ENSEMBLTRANSCRIPT") == 0) { databaseType = 14; }
		if (s.compareTo("TREST") == 0) { databaseType = 4; }
		if (s.compareTo("IPI") == 0) { databaseType = 5; }
		if (s.compareTo("NR") == 0) { databaseType = 6; }
		if (s.compareTo("GENBANK") == 0) { databaseType = 7; }
		if (s.compareTo("ENTREZ") == 0) { databaseType = 8; }
		if (s.compareTo("UNIGENE") == 0) { databaseType = 9; }
		if (s.compareTo("ALL") == 0) { databaseType = 13; }
	}

	public String getDatabaseName()
	{
		String result = null;

		// Codes 10 to 12, the default 0 and any other unlisted code yield null.
		switch (databaseType)
		{
			case 1:		{ result = "REFSEQ";				break; }
			case 2:		{ result = "FANTOM";				break; }
			case 3:		{ result = "ENSEMBL";			break; }
			case 4:		{ result = "TREST";					break; }
			case 5:		{ result = "IPI";					break; }
			case 6:		{ result = "NR";					break; }
			case 7:		{ result = "GENBANK";				break; }
			case 8:		{ result = "ENTREZ";				break; }
			case 9:		{ result = "UNIGENE";				break; }
			case 13:	{ result = "ALL";					break; }
			case 14:	{ result = "ENSEMBLTRANSCRIPT";	break; }
		}

		return result;
	}

	public FastaParser createParser()
	{
		FastaParser fp = null;

		// Returns a new parser on each call, and null for any code without a case.
		switch (databaseType)
		{
			case 1:		{ fp = new FastaParserRefSeq();			break; }
			case 2:		{ fp = new FastaParserFantom();			break; }
			case 3:		{ fp = new FastaParserEnsembl();		break; }
			case 4:		{ fp = new FastaParserTrest();			break; }
			case 5:		{ fp = new FastaParserIPI();			break; }
			case 6:		{ fp = new FastaParserNR();				break; }
			case 7:		{ fp = new FastaParserGenBank();		break; }
			case 8:		{ fp = new FastaParserEntrez();			break; }
			case 9:		{ fp = new FastaParserUnigene();		break; }
			case 13:	{ fp = new FastaParserAll();			break; }
			case 14:	{ fp = new FastaParserEnsemblTranscript();	break; }
		}

		return fp;
	}

	public String getDatabase()
	{
		return this.database;
	}

	public void setDatabase( String d )
	{
		this.database = d;
	}

	public String getQuery()
	{
		return this.query;
	}

	public void setQuery( String q )
	{
		this.query = q;
	}

	public String getSubject()
	{
		return this.subject;
	}

	public void setSubject( String s )
	{
		this.subject = s;
	}

	public String getOutputPath()
	{
		return this.outputPath;
	}

	public void setOutputPath( String o )
	{
		this.outputPath = o;
	}
}
