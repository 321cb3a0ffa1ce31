/*
 * JUnit 3 test case whose setUp only calls the superclass and whose five test methods have empty
 * bodies, so each passes without checking anything.
 */
package at.ixdavan.genome.biojava.db.definition;

import junit.framework.TestCase;

public class FastaDatabaseDefinitionTestCase extends TestCase {

    public FastaDatabaseDefinitionTestCase() {
        super();
    }

    /**
     * @see TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testCase1() {

    }

    public void testCase2() {

    }

    public void testCase3() {

    }

    public void testCase4() {

    }

    public void testCase5() {

    }
}
