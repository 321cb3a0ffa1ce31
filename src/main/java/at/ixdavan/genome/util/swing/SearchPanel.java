/*
 * Shows SearchResult objects in a multi-selection list under a gradient headline whose text
 * carries the current count. On mouse release, a popup trigger or the right button opens the
 * chapter popup when one is set and something is selected; a left click hands the result under the
 * pointer to the listener's onDisplayResult.
 */
package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.util.SearchResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lists search results below the drawing area. A click on a result passes it to the listener; the
 * right mouse button opens the chapter popup for the selected results.
 */
public class SearchPanel extends JPanel
{
	private final SearchResultActionListener listener;
	private final DefaultListModel<SearchResult> model = new DefaultListModel<SearchResult>();
	private final JList<SearchResult> resultList = new JList<SearchResult>(model);
	private final JLabel headLine = new JLabel("Search Results");
	private JPopupMenu chapterPopup;

	public SearchPanel(SearchResultActionListener listener)
	{
		this.listener = listener;
		setLayout(new BorderLayout());

		HeadlinePanel headPanel = new HeadlinePanel();
		headPanel.setLayout(new BorderLayout());
		headPanel.setPreferredSize(new Dimension(10, 25));
		headLine.setForeground(Color.white);
		headLine.setFont(new Font("Dialog", Font.BOLD, 15));
		headLine.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
		headPanel.add(headLine, BorderLayout.CENTER);

		resultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		resultList.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// isPopupTrigger is tested on release and button 3 is accepted as well, so the
				// popup also opens where the trigger is flagged on press.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
				{
					if (chapterPopup != null && !resultList.isSelectionEmpty())
						chapterPopup.show(resultList, e.getX(), e.getY());
				}
				else if (e.getButton() == MouseEvent.BUTTON1)
				{
					// locationToIndex returns the nearest cell, so a click below the last row
					// passes the last result; it is -1 only for an empty list.
					int index = resultList.locationToIndex(e.getPoint());
					if (index >= 0)
						SearchPanel.this.listener.onDisplayResult(model.get(index));
				}
			}
		});

		add(headPanel, BorderLayout.NORTH);
		add(new JScrollPane(resultList), BorderLayout.CENTER);
	}

	/**
	 * @param popup popup menu shown on the selected results
	 */
	public void setChapterPopup(JPopupMenu popup)
	{
		chapterPopup = popup;
	}

	/**
	 * Adds a result to the end of the list.
	 */
	public void addSearchResult(SearchResult result)
	{
		model.addElement(result);
		// After the third result is added, the headline reads Search Results (3).
		headLine.setText("Search Results (" + model.size() + ")");
	}

	/**
	 * Removes all results.
	 */
	public void reset()
	{
		model.clear();
		headLine.setText("Search Results");
	}

	public SearchResult[] getSelectedSearchResults()
	{
		// Selected results come in index order; an empty selection gives an empty array.
		List<SearchResult> selected = resultList.getSelectedValuesList();
		return selected.toArray(new SearchResult[selected.size()]);
	}
}
