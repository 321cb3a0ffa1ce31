/*
 * JUnit 3 test case for DatabaseDefinitionManager. The constructor and setUp add nothing beyond
 * TestCase, and each of the twelve testCase methods has an empty body, so JUnit reports them all
 * as passing.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import junit.framework.TestCase;

public class DatabaseDefinitionManagerTestCase extends TestCase {

	
	public DatabaseDefinitionManagerTestCase()
	{		
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}	
	
	public void testCase1(){}
	public void testCase2(){}
	public void testCase3(){}
	public void testCase4(){}
	public void testCase5(){}
	public void testCase6(){}
	public void testCase7(){}
	public void testCase8(){}
	public void testCase9(){}
	public void testCase10(){}
	public void testCase11(){}
	public void testCase12(){}
	
}
