/*
 * Groups the mass quantification tests into one JUnit 3 suite, which main runs without reporting
 * the results.
 */
package at.ixdavan.genome.biojava.prot.massquantification;

import junit.framework.Test;
import junit.framework.TestResult;
import junit.framework.TestSuite;

/**
 * Collects all test cases.
 */
public class AllTests 
{
	public static Test suite() 
	{
		TestSuite suite = new TestSuite("Test for at.ixdavan.genome.biojava.prot.massquantification");
		suite.addTestSuite(JClusterManagedMassQuantificationImplTest.class);
		return suite;
	}

	public static void main(String[] args)
    {
    	System.out.println("Test Suite:");
        TestResult result = new TestResult();
        
        // The TestResult is filled but never printed, so only the heading appears on the console.
        AllTests.suite().run(result);
    }
}
