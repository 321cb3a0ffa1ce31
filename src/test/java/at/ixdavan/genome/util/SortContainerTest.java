package at.ixdavan.genome.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SortContainerTest
{
	/** A hidden row stays hidden when a sort moves it. */
	@Test
	public void visibilityMovesWithItsRow()
	{
		SortContainer container = new SortContainer();
		container.addElement("b", "hidden");
		container.addElement("a", "shown");
		container.setVisible(0, false);
		container.sort(new StringComparator(), 0);
		assertEquals(Arrays.asList("shown"), container.getVisibleElements(1));
	}
}
