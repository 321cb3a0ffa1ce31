package at.ixdavan.genome.util.swing.text;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of the sequence viewer's text: styled text whose paragraphs (one sequence each)
 * are laid out in a single row, however wide, so a sequence never wraps, also after its hits were
 * marked with character styles.
 */
public class SequenceStyledEditorKit extends StyledEditorKit
{
	private final ViewFactory factory = new ViewFactory()
	{
		public View create(Element element)
		{
			if (!AbstractDocument.ParagraphElementName.equals(element.getName()))
				return SequenceStyledEditorKit.super.getViewFactory().create(element);

			return new ParagraphView(element)
			{
				public void layout(int width, int height)
				{
					super.layout(Integer.MAX_VALUE / 2, height);
				}

				public float getMinimumSpan(int axis)
				{
					return super.getPreferredSpan(axis);
				}
			};
		}
	};

	public ViewFactory getViewFactory()
	{
		return factory;
	}
}
