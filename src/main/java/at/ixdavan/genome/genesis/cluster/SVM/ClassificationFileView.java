package at.ixdavan.genome.genesis.cluster.SVM;

import javax.swing.filechooser.FileView;

/**
 * File chooser view for SVM classification files.
 * Compile skeleton: the body is due in a later issue.
 */
public class ClassificationFileView extends FileView
{
}
