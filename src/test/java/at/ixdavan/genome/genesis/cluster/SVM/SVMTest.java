/*
 * Exercises the support vector machine both through the menus and directly. The first test writes
 * a file of example classes and answers the init dialog so that it reads that file. It then runs
 * the calculation and checks the labels and discriminants against the three gene sets. Next it
 * searches a gene, saves and reopens the project, and applies the saved machine with Classify SVM;
 * each step reads the tree node that the step before it added. The other tests check the refusal
 * when there is no gene group, and compare the kernels on four points.
 */
package at.ixdavan.genome.genesis.cluster.SVM;

import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.answer;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.click;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisProjectHandler;
import at.ixdavan.genome.genesis.cluster.AnalysisTestSupport;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class SVMTest
{
	/**
	 * Trained on half of set a against half of sets b and c, the SVM puts all of set a, and only
	 * set a, in the positive class.
	 */
	@Test
	public void svmFromTheMenuLearnsASetFromHalfItsGenesAndIsShownSearchedSavedAppliedAndDeleted() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		File examples = new File("target/svm-examples.svc").getAbsoluteFile();
		// Each row is a UID and a class: a01 to a05 are positive (a03 is written as +1), and b01
		// to b04 and c01 to c04 are negative. The last row, zz, names a gene that the loaded data
		// lack.
		Files.write(examples.toPath(), "UID\tclass\na01\t1\na02\t1\na03\t+1\na04\t1\na05\t1\nb01\t-1\nb02\t-1\nb03\t-1\nb04\t-1\nc01\t-1\nc02\t-1\nc03\t-1\nc04\t-1\nzz\t1\n".getBytes());
		// The handler is registered before the menu click that opens the dialog, so it is in place
		// when the dialog appears.
		answer(SVMInitDialog.class, dialog ->
		{
			dialog.fileButton.setSelected(true);
			dialog.fileField.setText(examples.getPath());
			press(dialog, "Ok");
		});
		click("Calculate SVM");

		// The newest result is the last child of the cluster folder, and the SVM is the first
		// element of its LeafInfo content.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		SVM svm = (SVM)((LeafInfo)node.getUserObject()).getContent().get(0);
		assertEquals("SVM (svm-examples.svc)", node.toString());
		// Genes outside the example file keep label 0, so the nonzero labels count the matched
		// rows: 5 + 4 + 4 = 13, with nothing for zz.
		assertEquals(13, svm.labels.length - java.util.Arrays.stream(svm.labels).filter(l -> l == 0).count());
		// Every one of the 30 genes must have a positive discriminant exactly when it belongs to
		// set a; the unique ID is the failure message.
		for (int g = 0; g < 30; g++)
			assertEquals(genesis.expressionMatrix.getUniqueID(g), set(genesis, g) == 'a', svm.discriminants[g] > 0f);

		AnalysisTestSupport.openAll(genesis, node);
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(svm.createSearchResult(7)));
		// The empty task runs after everything the display queued, so the selection checks below
		// see its effect.
		SwingUtilities.invokeAndWait(() -> { });
		assertSame(svm.imageNodes[0], genesis.tree.getLastSelectedPathComponent());
		assertSame(genesis.drawingArea, genesis.rightScrollPane.getViewport().getView());
		assertEquals(7, genesis.expressionMatrix.getSelectedGene());
		assertEquals(10, genesis.drawingArea.getGeneGroup().getNumberOfElements());
		assertEquals(7, svm.searchedGene);
		// Deleting the search resets searchedGene to -1.
		SwingUtilities.invokeAndWait(() -> genesis.deleteSearch());
		assertEquals(-1, svm.searchedGene);

		File project = new File("target/svm-project.txt").getAbsoluteFile();
		DefaultMutableTreeNode reopened = AnalysisTestSupport.saveAndReopen(genesis, genesis.clusterTreeFolder, project);
		SVM loaded = (SVM)((LeafInfo)reopened.getUserObject()).getContent().get(0);
		// Labels must match exactly after reopening; discriminants need only agree to within 1e-3.
		assertArrayEquals(svm.labels, loaded.labels);
		assertArrayEquals(svm.discriminants, loaded.discriminants, 1e-3f);

		// Classify SVM applies the SVM saved in the project to the loaded data
		AnalysisTestSupport.choose(new File(project.getPath() + GenesisProjectHandler.PROJECT_SUFFIX));
		// The click opens a file chooser that is answered with the saved project file, so the
		// result is a new SVM object named after that file. It must give the same discriminants as
		// the trained one.
		click("Classify SVM");
		DefaultMutableTreeNode classifiedNode = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		SVM classified = (SVM)((LeafInfo)classifiedNode.getUserObject()).getContent().get(0);
		assertNotEquals(loaded, classified);
		assertEquals("SVM Classification (svm-project.txt.project.xml)", classifiedNode.toString());
		assertArrayEquals(svm.discriminants, classified.discriminants, 1e-3f);
		AnalysisTestSupport.openAll(genesis, classifiedNode);

		// Renames and then removes the classified node, which exercises both tree actions.
		AnalysisTestSupport.renameAndDelete(genesis, classifiedNode);
	}

	@Test
	public void withoutAGeneGroupTheSvmSaysWhereItsExamplesComeFrom() throws Exception
	{
		// No gene group exists in the loaded data, so choosing the group source must end in a
		// message instead of a result.
		Genesis genesis = AnalysisTestSupport.load();
		int results = genesis.clusterTreeFolder.getChildCount();
		answer(SVMInitDialog.class, dialog ->
		{
			dialog.groupButton.setSelected(true);
			press(dialog, "Ok");
		});
		// The future is created before the click so that the message box it waits for is caught.
		java.util.concurrent.CompletableFuture<String> message = AnalysisTestSupport.message();
		click("Calculate SVM");
		assertTrue(message.get(10, TimeUnit.SECONDS).startsWith("There is no gene group"));
		// The folder's child count is unchanged, so no result node was added.
		assertEquals(results, genesis.clusterTreeFolder.getChildCount());
	}

	/**
	 * Genes on the diagonals of a square: only the radial basis kernel separates the diagonals.
	 */
	@Test
	public void theRadialKernelSeparatesWhatALinearOneCannot()
	{
		ExpressionMatrix matrix = new ExpressionMatrix(4, 0, 2);
		// The points form an XOR layout: (1,1) and (-1,-1) are labelled +1, and the other diagonal
		// is -1. No straight line splits them, so the default kernel gets at least one of the four
		// wrong.
		float[][] values = { { 1, 1 }, { -1, -1 }, { 1, -1 }, { -1, 1 } };
		for (int g = 0; g < 4; g++)
			for (int e = 0; e < 2; e++)
				matrix.set(g, e, values[g][e]);

		SVM svm = new SVM(null, matrix, "test");
		svm.labels = new int[] { 1, 1, -1, -1 };
		svm.train();
		svm.classify();
		int right = 0;
		for (int g = 0; g < 4; g++)
			right += (svm.discriminants[g] > 0f) == (svm.labels[g] > 0) ? 1 : 0;
		assertTrue(right < 4);

		// With the radial kernel all four points are classified correctly, and each of them is a
		// support vector.
		svm.kernel = SVM.RADIAL;
		svm.train();
		svm.classify();
		for (int g = 0; g < 4; g++)
			assertEquals((svm.discriminants[g] > 0f), svm.labels[g] > 0);
		assertEquals(4, svm.supportVectors.length);
	}
}
