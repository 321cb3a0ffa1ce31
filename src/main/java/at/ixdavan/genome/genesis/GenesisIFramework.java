/*
 * Adapts a Genesis application instance to the MeV IFramework interface, so MeV viewers and
 * algorithms can reach its expression data, menus, main frame, status text and result tree. The
 * constructor captures the Genesis instance from the ProgramProperties singleton once, and most
 * methods then delegate to that instance's public fields. The tree methods select, insert and look
 * up DefaultMutableTreeNode entries in genesis.tree, and findClusterNode walks two levels below
 * genesis.clusterTreeFolder. The remaining interface methods print a console message and return a
 * fixed value, or have empty bodies.
 */
package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.tigr.microarray.mev.ResultTree;
import org.tigr.microarray.mev.cgh.CGHDataModel.CytoBandsModel;
import org.tigr.microarray.mev.cluster.algorithm.AlgorithmFactory;
import org.tigr.microarray.mev.cluster.clusterUtil.ClusterRepository;
import org.tigr.microarray.mev.cluster.gui.Experiment;
import org.tigr.microarray.mev.cluster.gui.ICGHCloneValueMenu;
import org.tigr.microarray.mev.cluster.gui.ICGHDisplayMenu;
import org.tigr.microarray.mev.cluster.gui.IData;
import org.tigr.microarray.mev.cluster.gui.IDisplayMenu;
import org.tigr.microarray.mev.cluster.gui.IDistanceMenu;
import org.tigr.microarray.mev.cluster.gui.IFramework;
import org.tigr.microarray.mev.cluster.gui.LeafInfo;
import org.tigr.microarray.mev.resources.IMultiSupportFileDefinition;
import org.tigr.microarray.mev.resources.IResourceManager;
import org.tigr.microarray.mev.resources.ISupportFileDefinition;
import org.tigr.microarray.mev.resources.SupportFileAccessError;

public class GenesisIFramework implements IFramework, Serializable{

	/**
	 * Assigned once in the constructor and never replaced; every delegating method dereferences
	 * it, so a null Genesis at construction time surfaces later as a NullPointerException.
	 */
	private Genesis genesis;

	/**
	 * ProgramProperties must already hold the Genesis instance when this is constructed; a Genesis
	 * registered afterwards is not picked up.
	 */
	public GenesisIFramework(){
		genesis = ProgramProperties.getInstance().getGenesis();
	}

	public IData getData(){
		return genesis.expressionMatrix;
	}

	public AlgorithmFactory getAlgorithmFactory(){
		try{
			// Loads the factory reflectively by class name, which needs a public no-argument
			// constructor; any exception (class missing, instantiation failure, failed cast) is
			// printed and null is returned, so callers must check for null.
			return (AlgorithmFactory)Class.forName("org.tigr.microarray.mev.cluster.algorithm.impl.AlgorithmFactoryImpl").newInstance();
		}catch (Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	public IDisplayMenu getDisplayMenu(){
		return genesis.genesisIDisplayMenu;
	}

	public IDistanceMenu getDistanceMenu(){
		return genesis.genesisIDistanceMenu;
	}

	public Frame getFrame(){
		return ProgramProperties.getInstance().getMainFrame();
	}

	public void setContentLocation(int x, int y){
		System.out.println("setContentLocation: x=" + x + ", y=" + y);
		// The view size is the full scrolled component and the extent is its visible part.
		// Example: view height 1000, extent 300, requested y 800 gives 300 + 800 > 1000, so y
		// becomes 700; if the view is only 200 high, y becomes 0. Only the lower limit on y is
		// enforced: x and negative y pass through.
		Dimension newX = genesis.rightScrollPane.getViewport().getViewSize();
		Dimension max = genesis.rightScrollPane.getViewport().getExtentSize();
		// keep the visible area from scrolling past the bottom of the view
		if((max.height + y) > newX.height){
			y = Math.max(0, newX.height - max.height);
		}
		genesis.rightScrollPane.getViewport().setViewPosition(new Point(x, y));
	}

	public void displaySingleArrayViewer(int featureIndex){
		System.out.println("DisplaySingleArrayViewer not implemented!");
	}

	public void displaySlideElementInfo(int geneIndex, int annotationIndex){
		System.out.println("DisplaySlideElementInfo not implemented!");
	}

	/**
	 * The status text lives in the ProgramProperties singleton, so it is shared with every other
	 * holder of that instance.
	 */
	public String getStatusText(){
		return ProgramProperties.getInstance().getStatusText();
	}

	public void setStatusText(String status){
		ProgramProperties.getInstance().setStatusText(status);
	}

	/**
	 * Returns null when nothing is selected or when the selected node holds something other than a
	 * LeafInfo, such as a folder name string. The cast assumes every tree node is a
	 * DefaultMutableTreeNode.
	 */
	public Object getUserObject(){
		DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)genesis.tree.getLastSelectedPathComponent();
		if(node == null) return null;
		Object obj = node.getUserObject();
		if(!(obj instanceof LeafInfo)) return null;
		LeafInfo info = (LeafInfo)obj;
		return info.getUserObject();
	}

	/**
	 * Selects the node by its full path from the root, so the node must already be attached to the
	 * tree's model.
	 */
	public void setTreeNode(DefaultMutableTreeNode child){
		genesis.tree.setSelectionPath(new TreePath(child.getPath()));
	}

	/**
	 * Inserting through the DefaultTreeModel, at index getChildCount so the child is appended,
	 * fires the insertion event that lets the JTree redraw; adding to the parent node directly
	 * would not notify the view.
	 */
	public void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode child){
		((DefaultTreeModel)genesis.tree.getModel()).insertNodeInto(child, parent, parent.getChildCount());
		// Scrolls the left pane back to its left edge after the insertion.
		genesis.leftScrollPane
				.getHorizontalScrollBar().setValue(0);
	}

	public Color storeCluster(int[] indices, Experiment experiment, int clusterType){
		System.out.println("StoreCluster not implemented!");
		return Color.BLACK;
	}

	public Color storeSubCluster(int[] indices, Experiment experiment, int clusterType){
		System.out.println("StoreSubCluster not implemented!");
		return Color.BLACK;
	}

	public boolean removeSubCluster(int[] indices, Experiment experiment, int clusterType){
		System.out.println("storeCluster not implemented!");
		return true;
	}

	public boolean removeCluster(int[] indices, Experiment experiment, int clusterType){
		System.out.println("removeCluster not implemented!");
		return true;
	}

	public void launchNewMAV(int[] indices, Experiment ex, String s, int i){
		System.out.println("launchNewMAV not implemented!");
	}

	public void openClusterNode(String topFolder, String innerFolder){
		DefaultMutableTreeNode classNode = findClusterNode(topFolder, innerFolder);
		// A folder that cannot be found leaves the current selection unchanged.
		if(classNode == null) return;
		selectNode(classNode);
	}

	/**
	 * Finds the child of clusterTreeFolder whose name matches toFind, then searches that child's
	 * children for a match. Returns null when either level has no match, unless the matching
	 * folder is empty.
	 */
	private DefaultMutableTreeNode findClusterNode(String toFind, String ofType){

		DefaultMutableTreeNode result = null, test;
		Object obj;

		int count = genesis.clusterTreeFolder.getChildCount(), i;

		for(i = 0; i < count; i++){
			result = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getChildAt(i);
			obj = result.getUserObject();
			// The else pairs with the inner if, so a String that does not match moves straight to
			// the next child; a String can never be a LeafInfo anyway.
			if(obj instanceof String)
				if(((String)obj).equals(toFind)) break;
				else continue;
			if(obj instanceof LeafInfo){
				if(obj.toString().equals(toFind)) break;
			}
		}
		// i equals count only if the loop finished without a break, which includes an empty
		// cluster folder.
		if(i == count) return null;

		// a folder without children is itself the result
		test = result;
		count = result.getChildCount();
		for(i = 0; i < count; i++){
			test = (DefaultMutableTreeNode)result.getChildAt(i);

			obj = test.getUserObject();
			if(obj instanceof String)
				if(((String)obj).equals(ofType))
					return test;
				else continue;
			if(obj instanceof LeafInfo){
				if(obj.toString().equals(toFind))
					return test;
			}
		}
		// test is reassigned on every pass, so it still equals result only when the folder has no
		// children. Example: a folder with children "Gene Clusters" and "Expt Clusters" searched
		// for ofType "Table" leaves test on the last child, and null is returned.
		return test == result ? result : null;
	}

	private void selectNode(DefaultMutableTreeNode classNode){
		genesis.tree.setSelectionPath(new TreePath(classNode.getPath()));
	}

	public ClusterRepository getClusterRepository(int experimentIndex){
		System.out.println("getClusterRepository just partly implemented!");
		return new ClusterRepository(true, new Integer(0), new Integer(0), null);
	}

	/**
	 * Uses the lead selection path, while getUserObject uses getLastSelectedPathComponent; both
	 * yield null when nothing is selected.
	 */
	public DefaultMutableTreeNode getCurrentNode(){
		TreePath path = genesis.tree.getSelectionPath();
		if(path == null) return null;
		return (DefaultMutableTreeNode)path.getLastPathComponent();
	}

	public DefaultMutableTreeNode getNode(Object obj){
		return genesis.tree.getNode(obj);
	}

	public void addHistory(String message){
		genesis.addHistory(message);
	}

	public ResultTree getResultTree(){
		return genesis.tree;
	}

	//todo not implemented!
	public void addAnalysisResult(DefaultMutableTreeNode parent){
		System.out.println("AddAnalysisResult not implemented!");
	}

	/**
	 * Calls onSelected again on the selected leaf's viewer, passing this framework, so the viewer
	 * re-reads its state. Does nothing when there is no selection, the node is not a LeafInfo, or
	 * the leaf has no viewer.
	 */
	public void refreshCurrentViewer(){
		TreePath path = genesis.tree.getSelectionPath();
		if(path == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		Object userObject = node.getUserObject();
		if(userObject instanceof org.tigr.microarray.mev.cluster.gui.LeafInfo){
			org.tigr.microarray.mev.cluster.gui.IViewer viewer =
					((org.tigr.microarray.mev.cluster.gui.LeafInfo)userObject).getViewer();
			if(viewer != null) viewer.onSelected(this);
		}
	}

	public void storeOperationCluster(java.lang.String newName, java.lang.String cause, int[] cluster, boolean experiment){
		System.out.println("Not implemented: IFramework.storeOperationCluster()");
	};

	public ICGHCloneValueMenu getCghCloneValueMenu(){
		System.out.println("Not implemented: IFramework.ICGHCloneValueMenu");
		return null;
	};
	
	@Override
	public ICGHDisplayMenu getCghDisplayMenu(){
		System.out.println("Not implemented: IFramework.ICGHDisplayMenu");
		return null;
	}

	@Override
	public CytoBandsModel getCytoBandsModel(){
		System.out.println("Not implemented: IFramework.CytoBandsModel");
		return null;
	}

	/**
	 * Returns the same frame as getFrame, but the cast throws ClassCastException if the main frame
	 * is not a JFrame.
	 */
	public JFrame getJFrame(){
		return (JFrame) ProgramProperties.getInstance().getMainFrame();
	}

	@Override
	public Rectangle getViewerBounds(){
		System.out.println("Not implemented: IFramework.getViewerBounds");
		return null;
	}



	//BEGIN - interface methods without an implementation
    @Override
	public void broadcastGeneCluster(org.tigr.microarray.mev.cluster.gui.Experiment a, int[] b, int[] c) {}

    @Override
	public void broadcastGeneClusters(org.tigr.microarray.mev.cluster.clusterUtil.Cluster[] a) {}

    @Override
	public void broadcastGeneClusterToGenomeBrowser(org.tigr.microarray.mev.cluster.gui.Experiment a, int[] b, int[] c) {}

    @Override
	public void autoStoreClusters(int a, int b){}

    @Override
	public void storeClusterWithoutDialog(int[] a, java.lang.String b, java.lang.String c, java.lang.String d, java.lang.String e, java.lang.String f, int g){}

    @Override
	public void broadcastNet(org.systemsbiology.gaggle.core.datatypes.Network a) {}
    
    @Override
   	public void broadcastNetwork(Vector<int[]> a, Vector<java.lang.String> b, Vector<java.lang.Boolean> c) {}

    @Override
	public void broadcastNamelist(org.tigr.microarray.mev.cluster.clusterUtil.Cluster[] a) {}

    @Override
	public void broadcastNamelist(org.tigr.microarray.mev.cluster.gui.Experiment a, int[] n) {}

    @Override
	public Color storeCluster(int a[], org.tigr.microarray.mev.cluster.gui.Experiment b, int c, Color d) {return null;}

    /**
     * Reports that a Gaggle connection request failed, whatever the actual state.
     */
    @Override
	public boolean requestGaggleConnect() {return false;}

    /**
     * Reports that no Gaggle connection exists, whatever the actual state.
     */
    @Override
	public boolean isGaggleConnected() {return false;}
    
	public boolean hasSupportFile(ISupportFileDefinition isfd) {return false;}

	public IResourceManager getResourceManager() {return null;}

	public File getSupportFile(ISupportFileDefinition isfd, boolean bln) throws SupportFileAccessError {return null;}

	public Hashtable<ISupportFileDefinition, File> getSupportFiles(Collection<ISupportFileDefinition> collection, boolean bln) throws SupportFileAccessError {return null;}

	public Hashtable<ISupportFileDefinition, File> getMultipleSupportFiles(IMultiSupportFileDefinition imsfd) throws SupportFileAccessError {return null;}

	/**
	 * Reports no resource manager, which matches getResourceManager returning null and
	 * hasSupportFile returning false.
	 */
	public boolean isResourceManagerAvailable() { return false;}
	//END interface methods without an implementation
}
