package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.util.SearchResult;

/**
 * Is told when the user picks a result in the search panel.
 */
public interface SearchResultActionListener
{
	void onDisplayResult(SearchResult searchResult);
}
