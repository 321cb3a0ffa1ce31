package at.ixdavan.genome.stat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RarefactionTest {

	/**
	 * A rarefied sample keeps the limit as its total and never draws an absent species.
	 */
	@Test
	public void rarefiesToLimit(){
		int[] result = new Rarefaction(new int[] {4, 0, 2, 2}).rarefy(6);
		assertEquals(6, result[0] + result[1] + result[2] + result[3]);
		assertEquals(0, result[1]);
	}
}
