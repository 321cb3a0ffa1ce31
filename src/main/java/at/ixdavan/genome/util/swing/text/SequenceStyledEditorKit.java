package at.ixdavan.genome.util.swing.text;

import javax.swing.text.StyledEditorKit;

/**
 * The editor kit of the sequence viewer's text.
 * Compile skeleton: the body is due in a later issue.
 */
public class SequenceStyledEditorKit extends StyledEditorKit
{
}
