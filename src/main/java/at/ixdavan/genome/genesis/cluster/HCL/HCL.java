/*
 * Agglomerative hierarchical clustering of the genes and/or samples of an ExpressionMatrix,
 * keeping the resulting trees for display, user-marked subtree clusters, subtree flipping and XML
 * persistence. computeClustering builds each requested tree in turn. computeDistances fills a
 * lower-triangular distance matrix and records each row's nearest neighbour. buildTreeWithProgress
 * then repeatedly merges the closest pair and updates distances with Lance-Williams coefficients
 * chosen by the linkage code, and rebuildLeafOrder derives the left-to-right leaf order. Each tree
 * is a set of parallel arrays indexed by node, with leaves at 0..n-1 and merge nodes from n up to
 * the root at 2n-2. The algorithms read and write one set of working fields: saveDataset copies
 * their references into the gene or sample slot, selectDataset copies a slot back, and listeners
 * hear about selection, saving, resets and cluster removal.
 */
package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.exceptions.CalculationFailedException;
import at.ixdavan.genome.util.FloatMatrix;
import at.ixdavan.genome.util.MemoryConsumer;
import at.ixdavan.genome.util.ProgressListener;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HCL implements Serializable, ClusteringResult, MemoryConsumer {
   /**
    * Linkage codes accepted by buildTree and setLinkage; getLinkageName returns null for any value
    * not listed here.
    */
   public static final int AVERAGE_LINKAGE = 0;
   public static final int SINGLE_LINKAGE = -1;
   public static final int COMPLETE_LINKAGE = 1;
   public static final int WARD_LINKAGE = 2;
   public static final int GROUP_AVERAGE_LINKAGE = 4;
   public static final int CENTROID_LINKAGE = 5;
   public static final int MEDIAN_LINKAGE = 6;
   public static final int FLEXIBLE_LINKAGE = 7;
   private boolean clusterGenes, clusterSamples;
   private int linkage;
   /**
    * Static, so one beta value is shared by every HCL instance; it is read only when the linkage
    * is FLEXIBLE_LINKAGE.
    */
   private static float flexibleBeta;
   private GenesisHCL owner;
   private List <HCLListener> listeners = new ArrayList<HCLListener>();
	
   public ExpressionMatrix matrix;
   private String title;
   private int distanceFunction;
   private boolean absoluteDistance;

   /**
    * Both are in milliseconds; computeClustering stores the wall-clock difference in
    * calculationTime.
    */
   private long startTime, calculationTime;
   /**
    * Number of leaves in the tree currently being built or selected; the node arrays hold 2 *
    * itemCount slots.
    */
   protected int itemCount;
   /**
    * nextNodeIndex starts at itemCount and gives the index of the next merge node;
    * remainingClusters starts at itemCount and drops by one per merge until the loop stops at 1.
    */
   private int nextNodeIndex, remainingClusters;
   private double maxHeight;
   /**
    * Merge height per node index; leaves keep height 0.
    */
   private float heights[],geneHeights[],sampleHeights[];
   /**
    * Parent node per index, -1 while unassigned and for the root.
    */
   protected int parents[];
   private int geneParents[],sampleParents[];
   /**
    * child1 and child2 hold -1 for leaves; merge nodes always get both children from assignParent.
    */
   private int child1[], geneChild1[], sampleChild1[];
   private int child2[], geneChild2[], sampleChild2[];
   /**
    * Merge nodes in the order they were created, one entry per merge.
    */
   private int nodeOrder[], geneNodeOrder[], sampleNodeOrder[ ];
   /**
    * leafOrder maps display position to leaf node index, and leafPositions maps node index back to
    * its position; both are filled by collectLeafOrder.
    */
   private int leafOrder[], geneLeafOrder[], sampleLeafOrder[];
   private int depths[];
   private int leafCounts[];
   private float leafPositions[], geneLeafPositions[],sampleLeafPositions[];
   /**
    * Per distance row, the smallest entry among active columns; nearestNeighbors holds the column
    * where it was found.
    */
   private float minDistances[];	
   /**
    * Rows of the expression matrix for the leaves gathered by collectLeaves.
    */
   private FloatMatrix subMatrix=null; 
   private int nodeIndex, leafIndex;
   private Color  nodeColors[],geneNodeColors[],sampleNodeColors[];
   protected Point nodePositions[],genePositions[],samplePositions[];
   private float weights[];
   private int nearestNeighbors[];
   public int minPixelDistance, minPixelDistanceGenes, minPixelDistanceSamples, maxPixelDistance,	maxPixelDistanceGenes, maxPixelDistanceSamples, clusterLimit;
   private int sourceMode;
   /**
    * Lower-triangular: row i has i entries and row 0 stays null, so an entry [a][b] exists only
    * for a > b, and buildTree keeps that order when it reads and writes.
    */
   public float distanceMatrix[][],geneDistanceMatrix[][],sampleDistanceMatrix[][];
   public double zeroDistance, zeroDistanceGenes, zeroDistanceSamples, minDistance, minDistanceGenes, minDistanceSamples, maxDistance;
   public double maxCorrelation, maxCorrelationGenes, maxCorrelationSamples, minCorrelation, minCorrelationGenes, minCorrelationSamples;
   private Vector<HCLCluster> geneClusters=new Vector<HCLCluster>(), sampleClusters=new Vector<HCLCluster>();	
   /**
    * Maps each old leaf position inside a flipped range to its mirrored position; built by
    * flipCluster and read by swapChildren during the same flip.
    */
   private HashMap leafIndexMap;
   /**
    * The distance and tree loops check this flag and return early when it is set.
    */
   private boolean cancelled=false;

   public HCL(ExpressionMatrix matrix) {
      this.matrix = matrix;
   }

   protected String getTitle() {
      return title;
   }

   /**
    * Writes the distance settings, then, per clustered dimension, the child arrays, node order,
    * heights and display limits. Parents, leaf order and leaf positions are not written;
    * initFromNode rebuilds them from the child arrays.
    */
   @Override
   public Node toXml(Document doc) {
      Element treeNode = doc.createElement("HCL");
      treeNode.setAttribute("title", title);
      XMLHandler.appendNode(doc, treeNode, "DistanceFunction", distanceFunction);
      XMLHandler.appendNode(doc, treeNode, "AbsoluteDistance", absoluteDistance);
      XMLHandler.appendNode(doc, treeNode, "CalculationTime", calculationTime);
      if (clusterGenes) {
   XMLHandler.appendNode(doc, treeNode, "Child1ArrayGenes", geneChild1);
   XMLHandler.appendNode(doc, treeNode, "Child2ArrayGenes", geneChild2);
   XMLHandler.appendNode(doc, treeNode, "NodeOrderArrayGenes", geneNodeOrder);
   XMLHandler.appendNode(doc, treeNode, "HeightsArrayGenes", geneHeights);
   XMLHandler.appendNode(doc, treeNode, "MinCorrelationGenes", minCorrelationGenes);
   XMLHandler.appendNode(doc, treeNode, "MaxCorrelationGenes", maxCorrelationGenes);
   XMLHandler.appendNode(doc, treeNode, "MaxPixelDistanceGenes", maxPixelDistanceGenes);
   XMLHandler.appendNode(doc, treeNode, "MinPixelDistanceGenes", minPixelDistanceGenes);
   XMLHandler.appendNode(doc, treeNode, "ZeroDistanceGenes", zeroDistanceGenes);
      }
      if (clusterSamples) {
   XMLHandler.appendNode(doc, treeNode, "Child1ArraySamples", sampleChild1);
   XMLHandler.appendNode(doc, treeNode, "Child2ArraySamples", sampleChild2);
   XMLHandler.appendNode(doc, treeNode, "NodeOrderArraySamples", sampleNodeOrder);
   XMLHandler.appendNode(doc, treeNode, "HeightsArraySamples", sampleHeights);
   XMLHandler.appendNode(doc, treeNode, "MinCorrelationSamples", minCorrelationSamples);
   XMLHandler.appendNode(doc, treeNode, "MaxCorrelationSamples", maxCorrelationSamples);
   XMLHandler.appendNode(doc, treeNode, "MaxPixelDistanceSamples", maxPixelDistanceSamples);
   XMLHandler.appendNode(doc, treeNode, "MinPixelDistanceSamples", minPixelDistanceSamples);
   XMLHandler.appendNode(doc, treeNode, "ZeroDistanceSamples", zeroDistanceSamples);
      }
      // Both HCL-Clusters elements are always written, even when a list is empty; the type
      // attribute on each cluster tells parseNode which list it belongs to.
      this.writeClusters(doc, treeNode, geneClusters, "genes");
      this.writeClusters(doc, treeNode, sampleClusters, "samples");
      return treeNode;
   }

   /**
    * Points the working fields at the stored gene or sample tree by reference, so later edits
    * through the working fields change the stored arrays directly. depths, leafCounts, weights and
    * distanceMatrix are not switched.
    */
   public void selectDataset(boolean genes) {
      if (genes) {
         itemCount = matrix.getGeneCount();
         child1 = geneChild1;
         child2 = geneChild2;
         parents = geneParents;
         nodeOrder = geneNodeOrder;
         leafPositions = geneLeafPositions;
         heights = geneHeights;
         nodePositions = genePositions;
         leafOrder = geneLeafOrder;
         minDistance = minDistanceGenes;
         maxCorrelation = maxCorrelationGenes;
         minCorrelation = minCorrelationGenes;
         minPixelDistance = minPixelDistanceGenes;
         maxPixelDistance = maxPixelDistanceGenes;
         zeroDistance = zeroDistanceGenes;
         nodeColors = geneNodeColors;
      } else {
         itemCount = matrix.getSampleCount();
         child1 = sampleChild1;
         child2 = sampleChild2;
         parents = sampleParents;
         nodeOrder = sampleNodeOrder;
         leafPositions = sampleLeafPositions;
         heights = sampleHeights;
         nodePositions = samplePositions;
         leafOrder = sampleLeafOrder;
         minDistance = minDistanceSamples;
         maxCorrelation = maxCorrelationSamples;
         minCorrelation = minCorrelationSamples;
         minPixelDistance = minPixelDistanceSamples;
         maxPixelDistance = maxPixelDistanceSamples;
         zeroDistance = zeroDistanceSamples;
         nodeColors = sampleNodeColors;
      }
      // Listeners are called after the switch, so they already see the selected tree's fields.
      for (HCLListener l : listeners) {
         l.datasetSelected(genes);
      }
   }

   /**
    * Reverse of selectDataset: copies the working references into the gene or sample slot, again
    * without copying array contents.
    */
   public void saveDataset(boolean genes) {
      if (genes) {
         geneChild1 = child1;
         geneChild2 = child2;
         geneNodeOrder = nodeOrder;
         geneLeafPositions = leafPositions;
         geneHeights = heights;
         geneParents = parents;
         genePositions = nodePositions;
         geneLeafOrder = leafOrder;
         minDistanceGenes = minDistance;
         maxCorrelationGenes = maxCorrelation;
         minCorrelationGenes = minCorrelation;
         minPixelDistanceGenes = minPixelDistance;
         maxPixelDistanceGenes = maxPixelDistance;
         zeroDistanceGenes = zeroDistance;
         // Node colors are stored only when the slot has none yet, so colors already assigned to
         // the saved tree are kept.
         if (geneNodeColors==null) { geneNodeColors=nodeColors;}
      } else {
         sampleChild1 = child1;
         sampleChild2 = child2;
         sampleNodeOrder = nodeOrder;
         sampleLeafPositions = leafPositions;
         sampleHeights = heights;
         sampleParents = parents;
         samplePositions = nodePositions;
         sampleLeafOrder = leafOrder;
         minDistanceSamples = minDistance;
         maxCorrelationSamples = maxCorrelation;
         minCorrelationSamples = minCorrelation;
         minPixelDistanceSamples = minPixelDistance;
         maxPixelDistanceSamples = maxPixelDistance;
         zeroDistanceSamples = zeroDistance;
         if (sampleNodeColors==null) { sampleNodeColors=nodeColors;}
      }
      for (HCLListener l : listeners) {
         l.datasetSaved(genes);
      }
   }

   /**
    * Restores state from an HCL XML element, then rebuilds parents, leaf order and leaf positions
    * for each tree whose child arrays were loaded. rebuildLeafOrder starts at child1.length - 2,
    * so the loaded child arrays must have 2 * count entries with the root in that slot. It returns
    * whatever parseNode returns, which is null.
    */
   public int[] initFromNode(Node buildTreeNode) {
      int[] nodeTypes = parseNode(buildTreeNode);
      // The loaded distance function becomes the source mode reported by getSourceMode.
      sourceMode = this.distanceFunction;
      if (geneChild1 != null) {
         geneNodeColors = new Color[matrix.getGeneCount() * 2];
         genePositions = new Point[matrix.getGeneCount() * 2];
         // Fresh working arrays are allocated because rebuildLeafOrder writes into the working
         // fields; after the rebuild they are stored under the gene names.
         leafOrder = new int[matrix.getGeneCount()];
         leafPositions = new float[matrix.getGeneCount() * 2];
         parents = new int[matrix.getGeneCount() * 2];
         for (int i = 0; i < (matrix.getGeneCount() * 2); i++) {
            genePositions[i] = new Point(0, 0);
            parents[i] = -1;
         }
         // The minimum distance is not serialized, so the loaded maxCorrelation value is used in
         // its place.
         minDistanceGenes = maxCorrelationGenes;
         geneNodeColors = new Color[matrix.getGeneCount() * 2];
         clusterGenes = true;
         child1 = geneChild1;
         child2 = geneChild2;
         rebuildLeafOrder();
         geneParents = parents;
         geneLeafPositions = leafPositions;
         geneLeafOrder = leafOrder;
      }
      if (sampleChild1 != null) {
         // New working arrays again, so the gene arrays stored just above are not overwritten by
         // the sample rebuild.
         samplePositions = new Point[matrix.getSampleCount() * 2];
         leafOrder = new int[matrix.getSampleCount()];
         leafPositions = new float[matrix.getSampleCount() * 2];
         parents = new int[matrix.getSampleCount() * 2];
         sampleNodeColors = new Color[matrix.getSampleCount() * 2];
         for (int i = 0; i < (matrix.getSampleCount() * 2); i++) {
            samplePositions[i] = new Point(0, 0);
            parents[i] = -1;
         }
         minDistanceSamples = maxCorrelationSamples;
         clusterSamples = true;
         child1 = sampleChild1;
         child2 = sampleChild2;
         rebuildLeafOrder();
         sampleParents = parents;
         sampleLeafPositions = leafPositions;
         sampleLeafOrder = leafOrder;
      }
      cancelled=false;
      return nodeTypes;
   }

   /**
    * Walks the whole XML subtree recursively and compares each element name against every known
    * tag. A scalar or array value is taken from the element's first child node, so a tag with no
    * text content throws.
    */
   public int[] parseNode(Node xmlNode) {
      if (xmlNode.getNodeName().compareTo("HCL") == 0) {
         this.title = ((Element) xmlNode).getAttribute("title");
      }
      if (xmlNode.getNodeName().compareTo("DistanceFunction") == 0) {
         this.distanceFunction = Integer.parseInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("AbsoluteDistance") == 0) {
         this.absoluteDistance = Boolean.valueOf(xmlNode.getFirstChild().getNodeValue().trim()).booleanValue();
      }
      if (xmlNode.getNodeName().compareTo("CalculationTime") == 0) {
         this.calculationTime = Integer.parseInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("Child1ArrayGenes") == 0) {
         this.geneChild1 = (int[]) XMLHandler.decodeArrayInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("Child2ArrayGenes") == 0) {
         this.geneChild2 = (int[]) XMLHandler.decodeArrayInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("NodeOrderArrayGenes") == 0) {
         this.geneNodeOrder = (int[]) XMLHandler.decodeArrayInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("HeightsArrayGenes") == 0) {
         this.geneHeights = (float[]) XMLHandler.decodeArrayFloat(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MinCorrelationGenes") == 0) {
         this.minCorrelationGenes = Double.parseDouble(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MaxCorrelationGenes") == 0) {
         this.maxCorrelationGenes = Double.parseDouble(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MaxPixelDistanceGenes") == 0) {
         this.maxPixelDistanceGenes = Integer.parseInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MinPixelDistanceGenes") == 0) {
         this.minPixelDistanceGenes = Integer.parseInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("ZeroDistanceGenes") == 0) {
         this.zeroDistanceGenes = Double.parseDouble(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("Child1ArraySamples") == 0) {
         this.sampleChild1 = (int[]) XMLHandler.decodeArrayInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("Child2ArraySamples") == 0) {
         this.sampleChild2 = (int[]) XMLHandler.decodeArrayInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("NodeOrderArraySamples") == 0) {
         this.sampleNodeOrder = (int[]) XMLHandler.decodeArrayInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("HeightsArraySamples") == 0) {
         this.sampleHeights = (float[]) XMLHandler.decodeArrayFloat(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MinCorrelationSamples") == 0) {
         this.minCorrelationSamples = Double.parseDouble(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MaxCorrelationSamples") == 0) {
         this.maxCorrelationSamples = Double.parseDouble(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MaxPixelDistanceSamples") == 0) {
         this.maxPixelDistanceSamples = Integer.parseInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("MinPixelDistanceSamples") == 0) {
         this.minPixelDistanceSamples = Integer.parseInt(xmlNode.getFirstChild().getNodeValue());
      }
      if (xmlNode.getNodeName().compareTo("ZeroDistanceSamples") == 0) {
         this.zeroDistanceSamples = Double.parseDouble(xmlNode.getFirstChild().getNodeValue());
      }
      // Every attribute read below must be present; a missing one makes getNamedItem return null
      // and the read throws.
      if (xmlNode.getNodeName().compareTo("HCL-Clusters") == 0) {
         NodeList clusterNodes = xmlNode.getChildNodes();
         Node clusterNode;
         for (int i = 0; i < clusterNodes.getLength(); i++) {
            clusterNode = clusterNodes.item(i);
            if (clusterNode.getNodeName().compareTo("HCL-Cluster") == 0) {
               HCLCluster cluster = new HCLCluster();

               cluster.title = clusterNode.getAttributes().getNamedItem("title").getNodeValue();
               cluster.root = Integer.parseInt(clusterNode.getAttributes().getNamedItem("root").getNodeValue());
               cluster.firstLeaf = Integer.parseInt(clusterNode.getAttributes().getNamedItem("firstGenePosition").getNodeValue());
               cluster.lastLeaf = Integer.parseInt(clusterNode.getAttributes().getNamedItem("lastGenePosition").getNodeValue());
               String typ = clusterNode.getAttributes().getNamedItem("type").getNodeValue();
               int red = Integer.parseInt(clusterNode.getAttributes().getNamedItem("redColor").getNodeValue());
               int green = Integer.parseInt(clusterNode.getAttributes().getNamedItem("greenColor").getNodeValue());
               int blue = Integer.parseInt(clusterNode.getAttributes().getNamedItem("blueColor").getNodeValue());
               // A group value of -1 means no group; any other value is an index into the matrix's
               // gene or sample group list at load time.
               int group = Integer.parseInt(clusterNode.getAttributes().getNamedItem("group").getNodeValue());
               cluster.color = new Color(red, green, blue);
               // A cluster whose type is neither "genes" nor "samples" is built but added to no
               // list.
               if (typ.equals("genes")) {
                  this.geneClusters.add(cluster);
                  if (group >= 0) {
                     cluster.group = (Group) matrix.getGeneGroups().get(group);
                  }
               }
               if (typ.equals("samples")) {
                  this.sampleClusters.add(cluster);
                  if (group >= 0) {
                     cluster.group = (Group) matrix.getSampleGroups().get(group);
                  }
               }
            }
         }
      }
      NodeList childNodes = xmlNode.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
         parseNode(childNodes.item(i));
      }

      return null;
   }

   /**
    * Emits one HCL-Clusters element holding an HCL-Cluster per entry. The first/lastGenePosition
    * attribute names are used for sample clusters too, and parseNode reads them the same way.
    */
   public void writeClusters(Document xmlDocument, Node xmlNode, Vector clusters, String typ) {
      Node cluster = xmlDocument.createElement("HCL-Clusters");
      xmlNode.appendChild(cluster);
      for (int i = 0; i < clusters.size(); i++) {
         HCLCluster c = (HCLCluster) clusters.get(i);
         Element clusterNode = xmlDocument.createElement("HCL-Cluster");
         clusterNode.setAttribute("title", c.getTitle());
         clusterNode.setAttribute("redColor", String.valueOf(c.getColor().getRed()));
         clusterNode.setAttribute("greenColor", String.valueOf(c.getColor().getGreen()));
         clusterNode.setAttribute("blueColor", String.valueOf(c.getColor().getBlue()));
         clusterNode.setAttribute("firstGenePosition", String.valueOf(c.firstLeaf));
         clusterNode.setAttribute("lastGenePosition", String.valueOf(c.lastLeaf));
         clusterNode.setAttribute("root", String.valueOf(c.root));
         clusterNode.setAttribute("type", typ);
         // indexOf gives -1 when the cluster's group is not in the matrix list, which parseNode
         // reads back as no group.
         if (typ.equals("genes")) {
            clusterNode.setAttribute("group", String.valueOf(matrix.getGeneGroups().indexOf(c.group)));
         }
         if (typ.equals("samples")) {
            clusterNode.setAttribute("group", String.valueOf(matrix.getSampleGroups().indexOf(c.group)));
         }
         cluster.appendChild(clusterNode);
      }
   }

   /**
    * Draws the values of the first 100 rows of the distance matrix as a text grid, each pair
    * twice, mirrored across the diagonal. It assumes the current distance matrix has at least 100
    * rows.
    */
   public void drawDistanceLabels(Graphics2D g2D) {
      g2D.setColor(new Color(0, 0, 128));
      g2D.setFont(new Font("Dialog", Font.BOLD, 8));
      DecimalFormat df = new DecimalFormat();
      df.setMaximumFractionDigits(2);
      df.setMinimumFractionDigits(2);
      df.setGroupingSize(0);
      // With two fixed decimals and a plus sign for positives, 0.5 prints as "+0.50".
      df.setPositivePrefix("+");
      for (int i = 1; i < 100; i++) {
         for (int j = 0; j < i; j++) {
            // Example: i = 2, j = 1 draws at (40, 40) and its mirror at (70, 30), with columns 30
            // pixels and rows 10 pixels apart.
            g2D.drawString(df.format(distanceMatrix[i][j]), 10 + (j * 30), 20 + (i * 10));
            g2D.drawString(df.format(distanceMatrix[i][j]), 10 + (i * 30), 20 + (j * 10));
         }
         ;
      }
      ;
   }

   /**
    * Bit 1 is set when child1 exists and bit 2 when child2 exists, so 0 means a leaf and 3 a merge
    * node with both children.
    */
   private int childMask(int nodeIndex) {
      int mask = 0;
      if (child1[nodeIndex] != -1) {
         mask++;
      }
      if (child2[nodeIndex] != -1) {
         mask = mask + 2;
         ;
      }
      return mask;
   }

   /**
    * Gathers nodeIndex plus every childless node reachable from it, then copies the matching
    * expression rows into subMatrix in that order. The walk also climbs through parents, so from
    * any start it spreads over the whole connected tree, not only the subtree below nodeIndex.
    */
   private Vector<Integer> collectLeaves(int nodeIndex) {
      Vector<Integer> toProcess = new Vector<Integer>();
      Vector<Integer> leaves = new Vector<Integer>();
      Vector<Integer> processed = new Vector<Integer>();
      leaves.add(new Integer(nodeIndex));

      int parent = parents[nodeIndex];
      int mask = 0;
      if (parent != -1) {
         processed.add(new Integer(nodeIndex));
         toProcess.add(new Integer(parent));
         while (toProcess.size() > 0) {
            // The first queued node is handled next; nodes in processed are not queued again
            // through the processed checks.
            int currentNode = toProcess.iterator().next().intValue();
            mask = childMask(currentNode);
            if (mask == 0) {
               leaves.add(new Integer(currentNode));
            } else {
               // For mask 3, subtracting 2 leaves 1, so the child1 check below still runs.
               if (mask >= 2) {
                  if (!processed.contains(new Integer(child2[currentNode]))) {
                     toProcess.add(new Integer(child2[currentNode]));
                  }
                  mask -= 2;
               }
            }
            if (mask >= 1) {
               if (!processed.contains(new Integer(child1[currentNode]))) {
                  toProcess.add(new Integer(child1[currentNode]));
               }
            }
            if (parents[currentNode] != -1) {
               if (!processed.contains(new Integer(parents[currentNode]))) {
                  toProcess.add(new Integer(parents[currentNode]));
               }
            }
            toProcess.remove(new Integer(currentNode));
            processed.add(new Integer(currentNode));
         }
      }
      // Leaf indices address rows of the matrix for genes and rows of its transpose for samples.
      subMatrix = new FloatMatrix(leaves.size(), matrix.columns);
      int i = 0;
      for (int leaf : leaves) {
         if (this.clusterGenes) {
            subMatrix.values[i] = matrix.values[leaf];
         } else {
            subMatrix.values[i] = matrix.transpose().values[leaf];
         }
         i++;
      }
      return leaves;
   }

   /**
    * The setters below replace working fields by reference only; the gene and sample slots change
    * only when saveDataset runs.
    */
   protected void setParents(int[] parents) {
      this.parents = parents;
   }

   protected void setCalculationTime(long time) {
      this.calculationTime = time;
   }

   protected void setNextNodeIndex(int nodeIndex) {
      this.nextNodeIndex = nodeIndex;
   }

   protected void setRemainingClusters(int clusterCount) {
      this.remainingClusters = clusterCount;
   }

   protected void setMaxHeight(double maxHeight) {
      this.maxHeight = maxHeight;
   }

   protected void setHeights(float[] heights) {
      this.heights = heights;
   }

   protected void setSourceMode(int sourceMode) {
      this.sourceMode = sourceMode;
   }

   protected void setChild2(int[] child2) {
      this.child2 = child2;
   }

   protected void setChild1(int[] child1) {
      this.child1 = child1;
   }

   protected void setGeneChild1(int[] geneChild1) {
      this.geneChild1 = geneChild1;
   }

   protected void setNodeOrder(int[] nodeOrder) {
      this.nodeOrder = nodeOrder;
   }

   protected void setLeafOrder(int[] leafOrder) {
      this.leafOrder = leafOrder;
   }

   protected void setDepths(int[] depths) {
      this.depths = depths;
   }

   protected void setLeafCounts(int[] leafCounts) {
      this.leafCounts = leafCounts;
   }

   protected void setLeafPositions(float[] leafPositions) {
      this.leafPositions = leafPositions;
   }

   protected void setMinDistances(float[] minDistances) {
      this.minDistances = minDistances;
   }

   protected void setNodeIndex(int nodeIndex) {
      this.nodeIndex = nodeIndex;
   }

   protected void setWeights(float[] weights) {
      this.weights = weights;
   }

   protected void setNearestNeighbors(int[] nearestNeighbors) {
      this.nearestNeighbors = nearestNeighbors;
   }

   protected void setClusterLimit(int clusterLimit) {
      this.clusterLimit = clusterLimit;
   }

   protected void setZeroDistance(double zeroDistance) {
      this.zeroDistance = zeroDistance;
   }

   protected void setMinDistance(double minDistance) {
      this.minDistance = minDistance;
   }

   protected void setMaxDistance(double maxDistance) {
      this.maxDistance = maxDistance;
   }

   protected void setMaxCorrelation(double maxCorrelation) {
      this.maxCorrelation = maxCorrelation;
   }

   protected void setMinCorrelation(double minCorrelation) {
      this.minCorrelation = minCorrelation;
   }

   public Color[] getNodeColors() {
      return nodeColors;
   }

   public Color[] getGeneNodeColors() {
      return geneNodeColors;
   }

   public Color[] getSampleNodeColors() {
      return sampleNodeColors;
   }

   /**
    * Creates a cluster rooted at node parent and colors its subtree; nothing happens when color is
    * null. The HCLCluster constructor reads the leaf range from the working child and
    * leafPositions arrays, so the tree matching genes must be the selected one.
    */
   public void addCluster(Color color, String title, int parent, boolean genes) {
      Color c = null;
      HCLCluster newCluster = null;
      if ((c = color) != null) {
         if (genes) {
            if (newCluster == null) {
               newCluster = new HCLCluster(parent, c);
               geneClusters.add(newCluster);
            } else {
               newCluster.color = c;
               if (newCluster.group != null) {
                  newCluster.group.setColor(c);
               }
            }
            this.colorGeneSubtree(parent, c);
         } else {
            if (newCluster == null) {
               newCluster = new HCLCluster(parent, c);
               this.getSampleClusters().add(newCluster);
            } else {
               newCluster.color = c;
               if (newCluster.group != null) {
                  newCluster.group.setColor(c);
               }
            }
            this.colorSampleSubtree(parent, c);
         }
         // A null title leaves the cluster's default empty title in place.
         this.renameCluster(newCluster, title);
      }
   }

   /**
    * A null name is ignored and an empty name clears the title. A non-empty name is also given to
    * the cluster's group, but only when that group has at least one member.
    */
   public void renameCluster(HCLCluster c, String name) {
      if(name == null) { return; }
      if (name.length() > 0) {
         c.title = name;
         if (c.hasGroup()) {
            if ((c.group.getMembers() != null) && (c.group.getMembers().size() > 0)) {
               c.group.setName(name);
            }
         }
      } else {
         c.title = "";
      }
   }

   /**
    * Colors index and every node below it, visiting child1 before child2; passing null clears the
    * colors. geneNodeColors must already be allocated.
    */
   public void colorGeneSubtree(int index, Color c) {
      geneNodeColors[index] = c;
      if (geneChild1[index] != -1) {
         this.colorGeneSubtree(geneChild1[index], c);
      }
      if (geneChild2[index] != -1) {
         this.colorGeneSubtree(geneChild2[index], c);
      }
   }

   public void colorSampleSubtree(int index, Color c) {
      sampleNodeColors[index] = c;
      if (sampleChild1[index] != -1) {
         this.colorSampleSubtree(sampleChild1[index], c);
      }
      if (sampleChild2[index] != -1) {
         this.colorSampleSubtree(sampleChild2[index], c);
      }
   }

   /**
    * Removes the cluster's group from the matrix if the group is still registered there, drops the
    * cluster from its list and notifies listeners last.
    */
   public void removeCluster(HCLCluster cluster, boolean genes) {
      if (genes) {
         if (cluster.hasGroup()) {
            if (matrix.getGeneGroups().contains(cluster.group)) {
               matrix.removeGroup(cluster.group);
            }
         }
         cluster.group = null;
         this.geneClusters.remove(cluster);
         // Clearing recolors the whole subtree to null, which also wipes the colors of any other
         // cluster nested beneath this root.
         this.colorGeneSubtree(cluster.root, null);
      } else {
         if (cluster.hasGroup()) {
            if (matrix.getSampleGroups().contains(cluster.group)) {
               matrix.removeGroup(cluster.group);
            }

         }
         cluster.group = null;
         this.sampleClusters.remove(cluster);
         this.colorSampleSubtree(cluster.root, null);
      }
      for (HCLListener l : listeners){
   	   l.clusterRemoved(cluster, genes);
   	}
   }

   /**
    * Returns the first cluster in list order whose root is nodeIndex. With toLeafList it also
    * accepts the first cluster that contains the node as a leaf or inner node, per containsNode,
    * and it returns null when nothing matches.
    */
   public HCLCluster findCluster(int nodeIndex, boolean geneCluster, boolean toLeafList) {
      if (geneCluster) {
         for (int i = 0; i < geneClusters.size(); i++) {
            HCLCluster tmpCluster = geneClusters.get(i);
            if (tmpCluster.root == nodeIndex) {
               return tmpCluster;
            } else {
               if (toLeafList) {
                  if (tmpCluster.containsNode(new Integer(nodeIndex).intValue(), geneCluster)) {
                     return tmpCluster;
                  }
               }
            }
         }
         return null;
      } else {
         for (int i = 0; i < sampleClusters.size(); i++) {
            HCLCluster tmpCluster = sampleClusters.get(i);
            if (tmpCluster.root == nodeIndex) {
               return tmpCluster;
            } else {
               if (toLeafList) {
                  if (tmpCluster.containsNode(new Integer(nodeIndex).intValue(), geneCluster)) {
                     return tmpCluster;
                  }
               }
            }
         }
         return null;
      }
   }

   /**
    * Mirrors the subtree under rootNode: it reverses its leaves' display order, swaps child1 and
    * child2 at every node below it, and remaps the leaf ranges of clusters rooted there. It then
    * stores the changed working arrays back into the gene or sample slot.
    */
   public void flipCluster(int rootNode, boolean geneCluster) {
      // SubTree Mirroring
      if (geneCluster) {
         leafOrder = geneLeafOrder;
         leafPositions = geneLeafPositions;
         child1 = geneChild1;
         child2 = geneChild2;
         parents = geneParents;
         leafPositions = geneLeafPositions;
      } else {
         leafOrder = sampleLeafOrder;
         leafPositions = sampleLeafPositions;
         child1 = sampleChild1;
         child2 = sampleChild2;
         parents = sampleParents;
         leafPositions = sampleLeafPositions;
      }
      // dp holds the first and last leaf position under rootNode; for leaves at positions 3..6,
      // aspectDiff is 3 and the buffers hold 4 entries.
      int[] dp = this.findLeafRange(rootNode, null);
      int aspectDiff = dp[1] - dp[0];
      int startPos = dp[0];
      int[] area = new int[aspectDiff + 1];
      int[] tmp = new int[aspectDiff + 1];
      float[] flt = new float[aspectDiff + 1];
      this.leafIndexMap = new HashMap(aspectDiff + 1);
      for (int i = 0; i <= aspectDiff; i++) {
         area[i] = leafOrder[startPos + i];
         flt[i] = leafPositions[startPos + i];
      }
      ;
      for (int i = 0; i < area.length; i++) {
         leafOrder[startPos + i] = area[(aspectDiff) - i];
         // Each position maps to its mirror within the range; with startPos 3 and aspectDiff 3, 3
         // maps to 6 and 4 maps to 5.
         this.leafIndexMap.put(new Integer(startPos + i), new Integer(startPos + (aspectDiff) - i));
         leafPositions[startPos + i] = flt[(aspectDiff) - i];
      }
      ;
      // Must run while leafIndexMap still describes this flip, because swapChildren uses it to
      // remap cluster ranges.
      this.swapChildren(rootNode, geneCluster);
      // Recomputes leaf order, leaf positions and parents from the swapped child arrays over the
      // whole tree.
      this.rebuildLeafOrder();
      if (geneCluster) {
         geneLeafOrder = leafOrder;
         geneLeafPositions = leafPositions;
         geneChild1 = child1;
         geneChild2 = child2;
         geneParents = parents;
         geneLeafPositions = leafPositions;
      } else {
         sampleLeafOrder = leafOrder;
         sampleLeafPositions = leafPositions;
         sampleChild1 = child1;
         sampleChild2 = child2;
         sampleParents = parents;
         sampleLeafPositions = leafPositions;
      }
   }

   /**
    * Runs computeClustering with a progress listener that ignores all updates.
    */
   public void calculateSilently() throws CalculationFailedException {
      this.computeClustering(this.noProgressListener());
   }

   /**
    * Builds the gene tree first, then the sample tree, for whichever of the two flags are set;
    * each result is stored by saveDataset. When both are built, the working fields end up pointing
    * at the sample tree.
    */
   public void computeClustering(ProgressListener listener) throws CalculationFailedException {
      startTime = System.currentTimeMillis();
      if (clusterGenes) {
         this.buildTreeWithProgress(linkage, true, listener);
         this.rebuildLeafOrder();
         this.saveDataset(true);
         geneParents = parents;
         geneDistanceMatrix = distanceMatrix;
         // computeDistances swaps distance function 0 for 4 and records the original in
         // sourceMode; restoring 0 here lets the sample pass record 0 again rather than 4, so the
         // final restore still runs.
         if (sourceMode == 0 && clusterSamples) { matrix.setDistanceFunction(0);}
      }
      if (clusterSamples) {
         this.buildTreeWithProgress(linkage, false, listener);
         this.rebuildLeafOrder();
         this.saveDataset(false);
         sampleDistanceMatrix = distanceMatrix;
      }
      calculationTime = System.currentTimeMillis() - startTime;
      // Read before the restore below, so a source mode of 0 is stored as the substituted function
      // 4.
      distanceFunction = matrix.getDistanceFunction();
      absoluteDistance = matrix.isAbsoluteDistance();
      // restore the distance function that computeDistances replaced
      if (sourceMode == 0) { matrix.setDistanceFunction(0);}
   }

   protected void setDistanceFunction(int distanceFunction) {
      this.distanceFunction = distanceFunction;
   }

   protected void setAbsoluteDistance(boolean absoluteDistance) {
      this.absoluteDistance = absoluteDistance;
   }

   /**
    * Allocates fresh working arrays for a tree over itemCount leaves. Node arrays get 2 *
    * itemCount slots, enough for n leaves plus n - 1 merge nodes, and pixel and zero-distance
    * limits are set to their defaults.
    */
   public void resetArrays(boolean geneCluster) {
      if (geneCluster) {
         itemCount = matrix.getGeneCount();
      } else {
         itemCount = matrix.getSampleCount();
      }
      nextNodeIndex = itemCount;
      remainingClusters = itemCount;
      heights = new float[2 * itemCount];
      parents = new int[2 * itemCount];
      child1 = new int[2 * itemCount];
      child2 = new int[2 * itemCount];
      maxHeight = 0.0;
      minPixelDistance = 2;
      maxPixelDistance = 500;
      zeroDistance = 0.05;
      clusterLimit = Integer.MAX_VALUE;
      maxCorrelation = 0.0;
      nodeOrder = new int[itemCount];
      weights = new float[2 * itemCount];
      leafOrder = new int[itemCount];
      leafPositions = new float[2 * itemCount];
      depths = new int[2 * itemCount];
      nodePositions = new Point[2 * itemCount];
      nodeColors = new Color[2 * itemCount];
      leafCounts = new int[2 * itemCount];
      // Every node slot starts unlinked (-1 parents and children) with height and depth 0, and
      // gets its own Point object.
      for (int i = 0; i < (2 * itemCount); i++) {
         heights[i] = 0f;
         parents[i] = -1;
         child1[i] = -1;
         child2[i] = -1;
         depths[i] = 0;
         leafPositions[i] = -1;
         weights[i] = 0f;
         nodePositions[i] = new Point(0, 0);
      }
      for (int i = 0; i < itemCount; i++) {
         nodeOrder[i] = -1;
         leafOrder[i] = -1;
         // Leaves count as one leaf each; merge slots stay 0 until assignParent adds their
         // children's counts.
         leafCounts[i] = 1;
      }
  	  for (HCLListener l : listeners){
   	   l.arraysReset(geneCluster);
      }
   }

   /**
    * The listener reports one progress unit, so progress computed from it moves between 0 and 1.
    */
   private ProgressListener noProgressListener() {
		ProgressListener dummyProgressListener = new ProgressListener(){
			@Override
			public void set(int arg0) { }
			@Override
			public void setText(String arg0) { }
			@Override
			public void close() { }
			@Override
			public int getProgressBarUnits() { return 1; }
			@Override
			public String getText() { return ""; }
		};
		return dummyProgressListener;
	}

   public void computeDistancesSilently(boolean geneCluster) throws CalculationFailedException {
      this.computeDistances(geneCluster, this.noProgressListener());
   }

   /**
    * Fills the lower triangle of pairwise distances for genes or samples and tracks each row's
    * nearest earlier item. Distance function 0 is replaced by 4 on the matrix for the calculation
    * and the original value is kept in sourceMode. A cancel closes the monitor and leaves the
    * matrix partly filled.
    */
   public void computeDistances(boolean geneCluster, ProgressListener monitor) throws CalculationFailedException {
      sourceMode = matrix.getDistanceFunction();
      if (matrix.getDistanceFunction() == 0) {
         matrix.setDistanceFunction(4);
      }
      if (geneCluster) {
         itemCount = matrix.getGeneCount();
      } else {
         itemCount = matrix.getSampleCount();
      }
      distanceMatrix = new float[itemCount][];
      minDistances = new float[itemCount];
      nearestNeighbors = new int[itemCount];
      monitor.setText("Creating similarity matrix");
      int lastProgress = 0;
      int progress = 0;
      // Maps rows onto the monitor's units; with 100 units and 101 items the multiplier is 1, so
      // row i reports progress i. Updates are sent only when the integer value rises.
      double progressMultiplier = (double)monitor.getProgressBarUnits() / (double)(itemCount - 1);
      for (int i = 1; i < itemCount; i++) {
         progress = (int)(i * progressMultiplier);
         if (progress > lastProgress) {
            monitor.set(progress);
            lastProgress = progress;
         }
         // Row i holds distances to items 0..i-1 only, which halves the memory of a full square
         // matrix.
         distanceMatrix[i] = new float[i];
         minDistances[i] = Float.POSITIVE_INFINITY;
         for (int j = 0; j < i; j++) {
         	if(cancelled) {
         		monitor.close();
         		return;
         	}
            if (geneCluster) {
               distanceMatrix[i][j] = matrix.getGeneDistance(i, j, null);
            } else {
               distanceMatrix[i][j] = matrix.getSampleDistance(i, j);
            }
            // Strict less-than keeps the lowest column on ties; row 0 has no entries, so
            // minDistances[0] stays unused.
            if (distanceMatrix[i][j] < minDistances[i]) {
               minDistances[i] = distanceMatrix[i][j];
               nearestNeighbors[i] = j;
            }
         }
      }
      monitor.close();
   }

   public void buildTree(int linkage, boolean geneCluster) throws CalculationFailedException {
      this.buildTreeWithProgress(linkage, geneCluster, noProgressListener());
   }

   /**
    * Builds one tree by repeatedly merging the pair of active rows with the smallest distance into
    * a new node, then updating the merged row's distances to all other active rows with the
    * Lance-Williams formula. That formula is d(new,k) = ai*d(i,k) + aj*d(j,k) + b*d(i,j) +
    * g*|d(i,k) - d(j,k)|.
    */
   public void buildTreeWithProgress(int linkage, boolean geneCluster, ProgressListener monitor) throws CalculationFailedException {
   	this.linkage = linkage;
      if (matrix != null) {
         this.resetArrays(geneCluster);
      }
      this.computeDistances(geneCluster, monitor);
      // Cluster size for row r lives at groupSizes[r + 1][r]; every size starts at 1, and only
      // Ward, group-average and centroid linkage update it.
      float[][] groupSizes = new float[distanceMatrix.length + 1][distanceMatrix.length];
      for (int i = 0; i < distanceMatrix.length + 1; i++) {
         for (int j = 0; j < i; j++) {
            groupSizes[i][j] = 1f;
         }
      }
      ;
      if(cancelled) {
      	return;
      }
      monitor.setText("Calculating tree");
      int lastProgress = 0;
      int progress = 0;
      long nodeCount = 0;
      double progressMultiplier = (double)monitor.getProgressBarUnits() / (double)(itemCount - 1);
      int i = 0, j = 0, k;
      double ai = 0.0, aj = 0.0, b = 0.0, c = 0.0, g = 0.0, currentHeight = 0.0;
      nodeIndex = 0;
      maxDistance = 0;
      minDistance = Double.POSITIVE_INFINITY;
      maxCorrelation = Double.POSITIVE_INFINITY;
      minCorrelation = Double.POSITIVE_INFINITY;
      // Maps each distance row to the tree node that currently represents it; -1 marks a row
      // retired by a merge.
      int[] clusterIndex = new int[itemCount];
      for (k = 0; k < itemCount; k++) {
         clusterIndex[k] = k;
      }
      ;
      double minVal;
      // Each pass makes one merge, so a tree over n items takes n - 1 passes and ends with the
      // root at index 2n - 2.
      while (remainingClusters > 1) {
      	if(cancelled) {
      		monitor.close();
      		return;
      	}
         nodeCount += 1;
         progress = (int)(nodeCount * progressMultiplier);
         if (progress > lastProgress) {
            monitor.set(progress);
            lastProgress = progress;
         }
         minVal = Double.POSITIVE_INFINITY;
         i = -2;
         j = -2;
         // Row 0 is skipped because it has no entries. The <= test picks the highest row on ties,
         // and j, the row's nearest neighbour, is always lower than i.
         for (k = 1; k < itemCount; k++) {
            if (clusterIndex[k] != -1) {
               if (minDistances[k] <= minVal) {
                  minVal = minDistances[k];
                  i = k;
                  j = nearestNeighbors[k];
               }
            }
         }
         // minval= correlation or distance
         currentHeight = minVal;
         // minDistance ends as the smallest non-zero merge value, and maxDistance as the largest.
         if ((Math.abs(minVal) > 0) && (Math.abs(minVal) < minDistance)) {
            minDistance = Math.abs(minVal);
         }
         if ((minVal > 0) && (minVal < minDistance)) {
            minDistance = minVal;
         }
         // Despite the names, maxCorrelation ends as the smallest merge value other than exactly
         // 1. minCorrelation takes a merge value only when it exceeds maxCorrelation as it stood
         // at that pass.
         if ((minVal != 1) && (minVal < maxCorrelation)) {
            maxCorrelation = minVal;
         }
         if ((minVal > maxCorrelation) && (minVal < minCorrelation)) {
            minCorrelation = minVal;
         }
         if (minVal > maxDistance) {
            maxDistance = minVal;
         }
         int newNode = 0;
         try {
            // assignParent shifts child1 into child2 on the second call, so the new node ends with
            // child1 = the node of row j and child2 = the node of row i.
            newNode = addNode(currentHeight);
            assignParent(clusterIndex[i], newNode);
            assignParent(clusterIndex[j], newNode);
            nodeOrder[nodeIndex] = newNode;
            // A merge node's depth is one more than its deeper child's, with leaves at depth 0.
            depths[newNode] = Math.max(depths[child1[newNode]] + 1, depths[child2[newNode]] + 1);
         } catch (Exception e) {
            System.out.println("Error: " + e.toString() + " - Height(" + String.valueOf(currentHeight) + "," + ")");
            newNode = 0;
         }
         nodeIndex++;
         // Row i now stands for the merged cluster, and row j is retired.
         clusterIndex[i] = newNode;
         clusterIndex[j] = -1;
         // Example for single linkage with d(i,k)=3 and d(j,k)=5: 1.5 + 2.5 - 0.5*2 = 3, the
         // smaller of the two.
         if (linkage == HCL.SINGLE_LINKAGE) {
            ai = 0.5;
            aj = 0.5;
            b = 0.0;
            g = -0.5;
         } else if (linkage == HCL.COMPLETE_LINKAGE) {
            ai = 0.5;
            aj = 0.5;
            b = 0.0;
            g = 0.5;
         } else if (linkage == HCL.AVERAGE_LINKAGE) {
            ai = 0.5;
            aj = 0.5;
            b = 0.0;
            g = 0.0;
         } else if (linkage == HCL.MEDIAN_LINKAGE) {
            ai = 0.5;
            aj = 0.5;
            b = -0.25;
            g = 0.0;
         } else if (linkage == HCL.FLEXIBLE_LINKAGE) {
            b = getFlexibleBeta();
            ai = (float) (0.5 * (1.0 - b));
            aj = (float) (0.5 * (1.0 - b));
            g = 0.0;
         } else if (linkage == HCL.WARD_LINKAGE) {
            for (k = 0; k < j; k++) {
               if (clusterIndex[k] != -1) {
                  // Example with all sizes 1: ai = aj = 2/3 and b = -1/3, so d(i,k)=4, d(j,k)=6
                  // and d(i,j)=3 give 2.667 + 4 - 1 = 5.667.
                  ai = ((double)groupSizes[i + 1][i] + (double)groupSizes[k + 1][k]) / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  aj = ((double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]) / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  b = -(double)groupSizes[k + 1][k] / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  g = 0.0;
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[j][k]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[i][k] - (double) distanceMatrix[j][k])));
               }
            }
            ;
            for (k = j + 1; k < i; k++) {
               if (clusterIndex[k] != -1) {
                  ai = ((double)groupSizes[i + 1][i] + (double)groupSizes[k + 1][k]) / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  aj = ((double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]) / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  b = -(double)groupSizes[k + 1][k] / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  g = 0.0;
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[i][k] - (double) distanceMatrix[k][j])));
               }
            }
            ;
            for (k = i + 1; k < itemCount; k++) {
               if (clusterIndex[k] != -1) {
                  ai = ((double)groupSizes[i + 1][i] + (double)groupSizes[k + 1][k]) / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  aj = ((double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]) / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  b = -(double)groupSizes[k + 1][k] / ((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j] + (double)groupSizes[k + 1][k]);
                  g = 0.0;
                  distanceMatrix[k][i] = (float) ((ai * (double) distanceMatrix[k][i]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[k][i] - (double) distanceMatrix[k][j])));
               }
            }
            ;
            // Both rows get the combined size; two singletons become 2, and row i carries that
            // size into later merges.
            double tmpi = groupSizes[i + 1][i];
            groupSizes[i + 1][i] = (float)((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j]);
            groupSizes[j + 1][j] = (float)((double)groupSizes[j + 1][j] + tmpi);
         } else if (linkage == HCL.GROUP_AVERAGE_LINKAGE) {
            for (k = 0; k < j; k++) {
               if (clusterIndex[k] != -1) {
                  ai = (double) groupSizes[i + 1][i] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  aj = (double) groupSizes[j + 1][j] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  b = 0;
                  g = 0.0;
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[j][k]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[i][k] - (double) distanceMatrix[j][k])));
               }
            }
            ;
            for (k = j + 1; k < i; k++) {
               if (clusterIndex[k] != -1) {
                  ai = (double) groupSizes[i + 1][i] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  aj = (double) groupSizes[j + 1][j] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  b = 0;
                  g = 0.0;
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[i][k] - (double) distanceMatrix[k][j])));
               }
            }
            ;
            for (k = i + 1; k < itemCount; k++) {
               if (clusterIndex[k] != -1) {
                  ai = (double) groupSizes[i + 1][i] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  aj = (double) groupSizes[j + 1][j] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  b = 0;
                  g = 0.0;
                  distanceMatrix[k][i] = (float) ((ai * (double) distanceMatrix[k][i]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[k][i] - (double) distanceMatrix[k][j])));
               }
            }
            ;
            double tmpi = groupSizes[i + 1][i];
            groupSizes[i + 1][i] = (float)((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j]);
            groupSizes[j + 1][j] = (float)((double)groupSizes[j + 1][j] + tmpi);
         } else if (linkage == HCL.CENTROID_LINKAGE) {
            for (k = 0; k < j; k++) {
               if (clusterIndex[k] != -1) {
                  ai = (double) groupSizes[i + 1][i] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  aj = (double) groupSizes[j + 1][j] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  b = -((double) groupSizes[j + 1][j] * groupSizes[i + 1][i]) / Math.pow(((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]), 2);
                  g = 0.0;
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[j][k]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[i][k] - (double) distanceMatrix[j][k])));
               }
            }
            ;
            for (k = j + 1; k < i; k++) {
               if (clusterIndex[k] != -1) {
                  ai = (double) groupSizes[i + 1][i] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  aj = (double) groupSizes[j + 1][j] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  b = -((double) groupSizes[j + 1][j] * groupSizes[i + 1][i]) / Math.pow(((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]), 2);
                  g = 0.0;
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[i][k] - (double) distanceMatrix[k][j])));
               }
            }
            ;
            for (k = i + 1; k < itemCount; k++) {
               if (clusterIndex[k] != -1) {
                  ai = (double) groupSizes[i + 1][i] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  aj = (double) groupSizes[j + 1][j] / ((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]);
                  b = -((double) groupSizes[j + 1][j] * groupSizes[i + 1][i]) / Math.pow(((double) groupSizes[i + 1][i] + (double) groupSizes[j + 1][j]), 2);
                  g = 0.0;
                  distanceMatrix[k][i] = (float) ((ai * (double) distanceMatrix[k][i]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs((double) distanceMatrix[k][i] - (double) distanceMatrix[k][j])));
               }
            }
            ;
            double tmpi = groupSizes[i + 1][i];
            groupSizes[i + 1][i] = (float)((double)groupSizes[i + 1][i] + (double)groupSizes[j + 1][j]);
            groupSizes[j + 1][j] = (float)((double)groupSizes[j + 1][j] + tmpi);
         }
         // Fixed-coefficient linkages share this update; the three loops again keep the larger
         // index first when reading and writing the lower triangle.
         if ((linkage != HCL.WARD_LINKAGE)&&(linkage != HCL.GROUP_AVERAGE_LINKAGE)&&(linkage != HCL.CENTROID_LINKAGE)) {
            for (k = 0; k < j; k++) {
               if (clusterIndex[k] != -1) {
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[j][k]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs(distanceMatrix[i][k] - distanceMatrix[j][k])));
               }
            }
            ;
            for (k = j + 1; k < i; k++) {
               if (clusterIndex[k] != -1) {
                  distanceMatrix[i][k] = (float) ((ai * (double) distanceMatrix[i][k]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs(distanceMatrix[i][k] - distanceMatrix[k][j])));
               }
            }
            ;
            for (k = i + 1; k < itemCount; k++) {
               if (clusterIndex[k] != -1) {
                  distanceMatrix[k][i] = (float) ((ai * (double) distanceMatrix[k][i]) + (aj * (double) distanceMatrix[k][j]) + (b * (double) distanceMatrix[i][j]) + (g * Math.abs(distanceMatrix[k][i] - distanceMatrix[k][j])));
               }
            }
            ;
         }
         // Only rows whose nearest neighbour was i or j are rescanned over their active columns.
         // Row j is skipped because it is retired, and row i is always rescanned because its
         // neighbour was j.
         for (k = j; k < itemCount; k++) {
            if (clusterIndex[k] != -1) {
               if ((nearestNeighbors[k] == j) || (nearestNeighbors[k] == i)) {
                  minDistances[k] = Float.POSITIVE_INFINITY;
                  for (int m = 0; m < k; m++) {
                     if (clusterIndex[m] != -1) {
                        if (distanceMatrix[k][m] < minDistances[k]) {
                           minDistances[k] = distanceMatrix[k][m];
                           nearestNeighbors[k] = m;
                        }
                     }
                  }
                  ;
               }
               ;
            }
         }
      }
      monitor.close();
      return;
   }

   /**
    * Stores the merge height, raises maxHeight if needed and returns the new node's index.
    * remainingClusters rises by one here and falls by two in the two assignParent calls, a net
    * drop of one per merge.
    */
   public int addNode(double height) {
      heights[nextNodeIndex] = (float) height;
      if (height > maxHeight) {
         maxHeight = height;
      }
      remainingClusters++;
      return nextNodeIndex++;
   }

   /**
    * Links child under parent only if child has no parent yet; the leaf count of parent grows by
    * the child's leaf count. An out-of-range index is caught and printed instead of thrown.
    */
   public void assignParent(int child, int parent) {
      try {
         if (parents[child] == -1) {
            parents[child] = parent;
            remainingClusters--;
            child2[parent] = child1[parent];
            child1[parent] = child;
            leafCounts[parent] += leafCounts[child];
         }
      } catch (Exception e) {
         System.out.println("Error: " + e.toString() + " - AssertParentage(" + String.valueOf(child) + "," + String.valueOf(parent) + ")");
      }
   }

   /**
    * Restarts the leaf counter and walks from the root, which sits at the second-to-last slot, 2n
    * - 2 for n leaves.
    */
   public void rebuildLeafOrder() {
      leafIndex = 0;
      this.collectLeafOrder(child1.length - 2);
   }

   /**
    * Depth-first walk, child1 before child2, that resets parent links and numbers leaves left to
    * right; a node without child2 is recorded as a leaf.
    */
   public void collectLeafOrder(int nodeIndex) {
      if (child1[nodeIndex] != -1) {
         parents[child1[nodeIndex]] = nodeIndex;
         this.collectLeafOrder(child1[nodeIndex]);
      }
      if (child2[nodeIndex] != -1) {
         parents[child2[nodeIndex]] = nodeIndex;
         this.collectLeafOrder(child2[nodeIndex]);
      } else {
         leafOrder[leafIndex] = nodeIndex;
         leafPositions[nodeIndex] = leafIndex;
         leafIndex++;
      }
   }

   /**
    * Returns the lowest and highest display position of the leaves under nodeIndex, with float
    * positions cast to int. For a leaf the result is its own position twice.
    */
   public int[] findLeafRange(int nodeIndex, int[] minMax) {
      if (minMax == null) {
         minMax = new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE};
      }
      if (child1[nodeIndex] != -1) {
         this.findLeafRange(child1[nodeIndex], minMax);
      } else {
         if (leafPositions[nodeIndex] < minMax[0]) {
            minMax[0] = (int) leafPositions[nodeIndex];
         }
         if (leafPositions[nodeIndex] > minMax[1]) {
            minMax[1] = (int) leafPositions[nodeIndex];
         }
      }
      if (child2[nodeIndex] != -1) {
         this.findLeafRange(child2[nodeIndex], minMax);
      }
      return minMax;
   }

   /**
    * Swaps child1 and child2 at nodeIndex and at every node below it. Each cluster rooted at one
    * of these nodes has its first and last leaf remapped through leafIndexMap, which must already
    * hold the flipped range.
    */
   public void swapChildren(int nodeIndex, boolean geneCluster) {
      int n = child1[nodeIndex];
      child1[nodeIndex] = child2[nodeIndex];
      child2[nodeIndex] = n;
      HCLCluster sc = this.findCluster(nodeIndex, geneCluster, false);
      if (sc != null) {
         int oldFirst = sc.firstLeaf;
         // First and last swap roles; a cluster at 3..4 inside a flipped range 3..6 becomes 5..6.
         sc.firstLeaf = ((Integer) this.leafIndexMap.get(new Integer(sc.lastLeaf))).intValue();
         sc.lastLeaf = ((Integer) this.leafIndexMap.get(new Integer(oldFirst))).intValue();
      }
      if (child1[nodeIndex] != -1) {
         this.swapChildren(child1[nodeIndex], geneCluster);
      }
      if (child2[nodeIndex] != -1) {
         this.swapChildren(child2[nodeIndex], geneCluster);
      }
   }

   @Override
   public void setName(String title) {
      this.title = title;
   }

   /**
    * When the flag is true the text adds counts, for example "HCL Clustering for 500 Genes and 20
    * Samples".
    */
   @Override
   public String getDescriptionOfOperation(boolean filterFailedCalculations) {
      String descriptor = "HCL Clustering";
      if (filterFailedCalculations) {
         descriptor += " for";
         if (clusterGenes) {
            descriptor += ((" " + matrix.rows) + " Genes");
            if (clusterSamples) {
               descriptor += " and";
            }
         }
         if (clusterSamples) {
            descriptor += (" " +matrix.columns + " Samples");
         }
      }
      return descriptor;
   }

   public void setOwner(GenesisHCL owner) {
      this.owner = owner;
   }

   /**
    * Returns null when no owner has been set.
    */
   @Override
   public JFrame getParentFrame() {
      if (owner == null) {
         return null;
      }
      return owner.getFrame();
   }

   /**
    * Estimates the lower-triangle distance storage at four bytes per float for n(n-1)/2 entries;
    * 1000 genes need 1000*999*2 = 1,998,000 bytes.
    */
   @Override
   public long getRequiredMemory() {
      long bytes = 0L;
      if (clusterGenes) {
         bytes += ((long) matrix.rows * (matrix.rows - 1) * 2);
      }
      if (clusterSamples) {
         bytes += ((long) matrix.columns * (matrix.columns - 1) * 2);
      }
      return bytes;
   }

   public int[] getGeneLeafOrder() {
      return this.geneLeafOrder;
   }

   public int[] getSampleLeafOrder() {
      return this.sampleLeafOrder;
   }

   public void setGenesClustered(boolean genesClustered) {
      this.clusterGenes = genesClustered;
   }

   public void setSamplesClustered(boolean samplesClustered) {
      this.clusterSamples = samplesClustered;
   }

   public Vector<HCLCluster> getSampleClusters() {
      return this.sampleClusters;
   }

   public Vector<HCLCluster> getGeneClusters() {
      return this.geneClusters;
   }

   public int getDistanceFunction() {
      return this.distanceFunction;
   }

   public boolean isAbsoluteDistance() {
      return this.absoluteDistance;
   }

   public boolean isGenesClustered() {
      return this.clusterGenes;
   }

   public boolean isSamplesClustered() {
      return this.clusterSamples;
   }

   public int[] getChild1() {
      return this.child1;
   }

   public int[] getGeneChild1() {
      return this.geneChild1;
   }

   public int[] getSampleChild1() {
      return this.sampleChild1;
   }

   public int[] getChild2() {
      return this.child2;
   }

   public int[] getGeneChild2() {
      return this.geneChild2;
   }

   public int[] getSampleChild2() {
      return this.sampleChild2;
   }

   public int[] getGeneParents() {
      return this.geneParents;
   }

   public int[] getSampleParents() {
      return this.sampleParents;
   }

   /**
    * Negative values are clamped to 0; the maximum is stored unchecked.
    */
   public void setMinPixelDistance(int pixelDistance) {
      this.minPixelDistance = Math.max(pixelDistance, 0);
   }

   public void setMaxPixelDistance(int pixelDistance) {
      this.maxPixelDistance = pixelDistance;
   }

   public int[] getNodeOrder() {
      return this.nodeOrder;
   }

   public int getSourceMode() {
      return sourceMode;
   }

   public float[] getLeafPositions() {
      return leafPositions;
   }

	public int[] getGeneNodeOrder() {
		return geneNodeOrder;
	}

	public int[] getSampleNodeOrder() {
		return sampleNodeOrder;
	}

	public float[] getHeights() {
		return heights;
	}
	public long getCalculationTime() {
		return calculationTime;
	}

	public void setLinkage(int linkage) {
		this.linkage = linkage;
	}

	/**
	 * Affects every HCL instance, including ones already configured for flexible linkage.
	 */
	public static void setFlexibleBeta(float flexibleBeta) {
		HCL.flexibleBeta = flexibleBeta;
	}

	public int getLinkage() {
		return linkage;
	}

	public float getFlexibleBeta() {
		return flexibleBeta;
	}
	
	public void addListener(HCLListener l){
		listeners.add(l);
	}

	public List <HCLListener> getListeners() {
		return listeners;
	}

	public String getLinkageName(){
		String linkageDescription = null;
		switch (this.getLinkage()){
			case HCL.SINGLE_LINKAGE:
				linkageDescription = "HCL (Single Linkage)";
				break;
			case HCL.AVERAGE_LINKAGE:
				linkageDescription = "HCL (Average Linkage)";
				break;
			case HCL.COMPLETE_LINKAGE:
				linkageDescription = "HCL (Complete Linkage)";
				break;
			case HCL.WARD_LINKAGE:
				linkageDescription = "HCL (Ward Linkage)";
				break;				
			case HCL.GROUP_AVERAGE_LINKAGE:
				linkageDescription = "HCL (Group Average)";
				break;				
			case HCL.CENTROID_LINKAGE:
				linkageDescription = "HCL (Centroid Linkage)";
				break;				
			case HCL.MEDIAN_LINKAGE:
				linkageDescription = "HCL (Median Linkage)";
				break;				
			case HCL.FLEXIBLE_LINKAGE:
				// The label includes the current shared beta value, for example "HCL β=-0.25
				// (Flexible Linkage) ".
				linkageDescription = "HCL " + "\u03b2" + "="+this.getFlexibleBeta() + " (Flexible Linkage) ";
				break;				
		}
		
		return linkageDescription;
	}
	/**
	 * Inner class tied to its HCL, whose gene or sample leaf order and parents it reads. firstLeaf
	 * and lastLeaf are inclusive display positions of the subtree under root.
	 */
	public class HCLCluster implements Serializable {
    public int firstLeaf, lastLeaf, root;
    public String title = "";
    public Color color;
    public Group group;
    public DefaultMutableTreeNode treeNode;
    public DefaultMutableTreeNode secondaryTreeNode;
    public int depth;
    public HCLCluster() {
    }

    /**
     * Derives the leaf range from the enclosing HCL's working arrays, so the matching tree must be
     * selected when this runs.
     */
    public HCLCluster(int rootNode, Color color) {
        root = rootNode;
        this.color = color;
        firstLeaf = Integer.MAX_VALUE;
        lastLeaf = Integer.MIN_VALUE;
        updateRange(rootNode);
    }

    private void updateRange(int rootNode) {
        int[] x = HCL.this.findLeafRange(rootNode, null);
        firstLeaf = x[0];
        lastLeaf = x[1];
    }

    /**
     * Takes the leaf range as given, without checking it against the tree.
     */
    public HCLCluster(int rootNode, int first, int last, Color color) {
        this.root = rootNode;
        this.firstLeaf = first;
        this.lastLeaf = last;
        this.color = color;
    }

    /**
     * Converts each Number element to int, truncating any fraction.
     */
    private int[] toIntArray(Vector v) {
        int[] ans = new int[v.size()];
        int i = 0;
        for (Object item : v) {
            ans[i++] = ((Number) item).intValue();
        }
        return ans;
    }

    public LeafInfo getLeafInfo(DefaultMutableTreeNode dmtn) {
        return (LeafInfo) dmtn.getUserObject();
    }

    /**
     * Returns the leaf node indices at positions firstLeaf..lastLeaf of the gene leaf order,
     * wrapped as Float objects; a range 4..6 gives three entries.
     */
    public Vector<Number> getGeneNodes() {
        int size = lastLeaf - firstLeaf;
        Vector<Number> leaves = new Vector<Number>();
        for (int i = 0; i <= size; i++) {
            leaves.add(new Float(HCL.this.geneLeafOrder[firstLeaf + i]));
        }
        return leaves;
    }

    /**
     * True when nodeIndex is the root, one of the leaves in range, or a node on the path from such
     * a leaf up to the root. Marking the root as processed stops each climb there, and nodes
     * already visited end later climbs early.
     */
    public boolean containsNode(int nodeIndex, boolean geneCluster) {
        Vector<Number> list;
        int[] parents;
        if (geneCluster) {
            list = getGeneNodes();
            parents = HCL.this.geneParents;
        } else {
            list = getSampleNodes();
            parents = HCL.this.sampleParents;
        }
        boolean[] processed = new boolean[parents.length];
        if (root == nodeIndex)  {
            return true;
        }
        processed[root] = true;
        for (Number n : list) {
            if (n.intValue() == nodeIndex) {
                return true;
            }
            processed[n.intValue()] = true;
            Number p = parents[n.intValue()];
            while (!processed[p.intValue()]) {
                if (p.equals(nodeIndex)) {
                    return true;
                }
                processed[p.intValue()] = true;
                p = parents[p.intValue()];
            }
        }
        return false;
    }

    public int[] getGeneNodeIds() {
        return toIntArray(getGeneNodes());
    }

    /**
     * Same as getGeneNodes but reads the sample leaf order.
     */
    public Vector getSampleNodes() {
        int size = lastLeaf - firstLeaf;
        Vector leaves = new Vector();
        for (int i = 0; i <= size; i++) {
            leaves.add(new Float(HCL.this.sampleLeafOrder[firstLeaf + i]));
        }
        return leaves;
    }

    public int[] getSampleNodeIds() {
        return toIntArray(getSampleNodes());
    }

    public Color getColor() {
        return this.color;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasGroup(){
        if (group != null){ return true; }
        return false;
    }

}
}
