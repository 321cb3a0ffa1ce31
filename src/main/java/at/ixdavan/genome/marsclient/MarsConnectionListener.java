package at.ixdavan.genome.marsclient;

import javax.activation.DataHandler;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Notified by the MARS explorer when it closes after an import or export.
 */
public interface MarsConnectionListener
{
	/** Data were selected; the root node holds the subexperiment, its children the classes and their rawbioassays. */
	void onMarsDataImportDone(DefaultMutableTreeNode rootNode);

	/** Data were exported back to the MARS database. */
	void onMarsDataExportDone();

	/** A transformed rawbioassay was imported. */
	void onMarsTransformedDataImportDone(DataHandler dh);
}
