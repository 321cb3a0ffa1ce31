/*
 * Draws up to three 3D point sets in a Java 3D canvas: gene coordinates, sample coordinates and an
 * extra matrix, using the first three columns of each row as x, y and z. The panel also carries
 * menus for selection, view options, full screen, printing and saving. The constructor only stores
 * data, and initScene must run next: it builds the menus, the canvas and the universe, then
 * createScene builds the scene graph. createScene calls addPointSet once per matrix, which fills
 * parallel per-set Vectors of appearances, row-to-appearance indices and DataPoints. Picks flow
 * from MyPickRotateBehavior through transformChanged to showPickedPoint, while selections work on
 * the DataPoint lists. Most option changes detach the whole scene and rebuild it, keeping only the
 * rotation of the content group.
 */
package at.ixdavan.genome.genesis.cluster;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisIO;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.PCA.PCAResultConfigDialog;
import at.ixdavan.genome.genesis.cluster.PCA.PCASelectionAreaDialog;
import at.ixdavan.genome.util.FloatMatrix;
import at.ixdavan.genome.util.Java3DConfigurationFactory;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.PrintPreview;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.jogamp.java3d.AmbientLight;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.Behavior;
import org.jogamp.java3d.Billboard;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.Bounds;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Font3D;
import org.jogamp.java3d.FontExtrusion;
import org.jogamp.java3d.GraphicsContext3D;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Light;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PointLight;
import org.jogamp.java3d.Raster;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Text3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.View;
import org.jogamp.java3d.WakeupCriterion;
import org.jogamp.java3d.WakeupOnAWTEvent;
import org.jogamp.java3d.WakeupOnElapsedFrames;
import org.jogamp.java3d.WakeupOr;
import org.jogamp.java3d.utils.behaviors.mouse.MouseBehavior;
import org.jogamp.java3d.utils.behaviors.mouse.MouseRotate;
import org.jogamp.java3d.utils.behaviors.vp.OrbitBehavior;
import org.jogamp.java3d.utils.geometry.Box;
import org.jogamp.java3d.utils.geometry.Cone;
import org.jogamp.java3d.utils.geometry.Cylinder;
import org.jogamp.java3d.utils.geometry.Primitive;
import org.jogamp.java3d.utils.geometry.Sphere;
import org.jogamp.java3d.utils.picking.PickResult;
import org.jogamp.java3d.utils.picking.PickTool;
import org.jogamp.java3d.utils.picking.behaviors.PickRotateBehavior;
import org.jogamp.java3d.utils.picking.behaviors.PickTranslateBehavior;
import org.jogamp.java3d.utils.picking.behaviors.PickZoomBehavior;
import org.jogamp.java3d.utils.picking.behaviors.PickingCallback;
import org.jogamp.java3d.utils.universe.PlatformGeometry;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

/**
 * Acts as its own Printable, resize listener, listener for every button and menu item, and picking
 * callback, so each of these events ends up in one of this panel's methods.
 */
public class Result3D extends JPanel 
							 implements Printable,ComponentListener,ActionListener,  
							 PickingCallback {

    /**
     * Gray material for the axis letters, created in createCoordinateSystem and reused by
     * addPointSet for per-point labels.
     */
    private Appearance textAppearance;

    private AffineTransform transform = null;
    /**
     * Appearance the currently picked primitive had before it was highlighted; it is put back when
     * another primitive is picked or a pick misses.
     */
    private Appearance savedAppearance;
    /**
     * Magenta material built in createScene; used for picked points, unmapped rows, points inside
     * the selection box and nearest-neighbour selections.
     */
    private Appearance highlightAppearance;
    /**
     * Read only while addPointSet builds appearances, so a change shows after the next rebuild.
     */
    private boolean transparencyEnabled=false;
    /**
     * If perspective view is enabled
     */
    private boolean perspectiveEnabled=true;
    /**
     * If legend overlay is visible
     */
    private boolean legendVisible = true;
    /**
     * If we are in selection mode
     */
    private boolean selectionDefault=false;
    private boolean zoomEnabled=true;
    /**
     * If coordinate system is shown
     */
    private boolean coordinateSystemShown = true;
    /**
     * If the range is taken from the data
     */
    private boolean autoRange = true;
    /**
     * If we are in full screen mode
     */
    private boolean fullScreen=false;
    /**
     * If Printing is in progress
     */
    private boolean printing = false;
    /**
     * If snapshot has been requested
     */
    private boolean snapshotRequested=false;
    /**
     * Set by "Print Preview"; the postSwap runnable reads it to call printOrPreview instead of
     * saving the image, and it is cleared afterwards.
     */
    private boolean printPreview=false;
    private boolean whiteBackground=false;
    /**
     * When true, addPointSet adds a billboarded name label beside every point drawn as a
     * primitive.
     */
    private boolean showText = false;
    /**
     * Read by createScene; the "Show coordinate system" item updates it and then rebuilds the
     * scene.
     */
    private boolean coordinateSystemEnabled=true;

    private boolean dirty;
    /**
     * Chooses the View's projection policy in initScene and whether the "Parallel mode" item
     * starts out selected.
     */
    private boolean parallelMode;
    /**
     * When true, each extra row gets a one-member group coloured like the sample group with the
     * same index; when false, every extra point uses the default appearance.
     */
    private boolean groupColoring=true;

    private Border menuBorder;
    /**
     * Sphere of radius 100 around the origin, used as the influence bounds of the lights and the
     * scheduling bounds of the behaviours and billboards.
     */
    private BoundingSphere sceneBounds;
    /**
     * Branch currently attached to the universe; each rebuild detaches it and replaces it with a
     * new createScene result.
     */
    private BranchGroup scene;
    private BranchGroup sceneRoot;
    private BufferedImage imageBuffer = null;
    private BufferedImage screenshot;
    private Color3f blackColor = new Color3f(0,0,0);
    private Color3f whiteColor = new Color3f(1,1,1);
    private Color3f blueColor = new Color3f(0.3f,0.3f,1);
    private Color3f light1Color=new Color3f(1,1,1);
    private Color3f light2Color=new Color3f(1,1,1);
    private Color3f ambientColor=new Color3f(0.2f,0.2f,0.2f);
    private Color3f backgroundColor=new Color3f(0,0,0);
    /**
     * DataPoint of the last successful pick and the starting point for nearest-neighbour
     * selection; a pick miss sets it back to null.
     */
    private DataPoint pickedPoint;
    /**
     * Size seen at the last resize; the legend overlay is only rebuilt once this has had a
     * positive width.
     */
    private Dimension lastSize;
    private double transformMatrix[];
    private ExpressionMatrix expressionMatrix;
    private ExpressionMatrix sampleMatrix;
    /**
     * Centre of the selection box in scene units, where the data span -3 to 3 on each axis.
     */
    private float selectionX=0;
    private float selectionY=0;
    private float selectionZ=0;
    /**
     * Full extents of the selection box; the box reaches half of each value on either side of the
     * centre.
     */
    private float selectionWidth=5;
    private float selectionHeight=5;
    private float selectionDepth=5;
    /**
     * Pixel size of the point-cloud vertices; at 0 or below addPointSet fills no point geometry
     * for grouped or ungrouped rows.
     */
    private float pointSize=1;
    /**
     * Gives sphere radius sphereSize/20 and box half-size sphereSize/25, so 1 yields 0.05 and
     * 0.04.
     */
    private float sphereSize=1;
    /**
     * Data value that maps to 3 scene units on this axis; while autoRange is on, addPointSet sets
     * all three scales to the largest absolute coordinate.
     */
    private float scaleX=3;
    private float scaleY=3;
    private float scaleZ=3;
    private float initialScaleX = 3;
    private float initialScaleY = 3;
    private float initialScaleZ = 3;
    private FloatMatrix geneMatrix;
    private FloatMatrix sampleDataMatrix;
    private FloatMatrix extraMatrix;
    private Font menuFont;
    private Font3D font3D;
    private Frame parentFrame;
    private Frame dialogParent;
    private BufferedImage overlayImage=null;
    /**
     * Value 1 turns extra points into DataPoints of type 3, whose names come from sampleMatrix;
     * value 2 gives them no DataPoints, so they cannot be picked or selected.
     */
    private int viewType;
    /**
     * Set index whose appearance list clearSelection uses to restore the selected points.
     */
    private int selectedSet=-1;
    /**
     * Set index of the gene points in the per-set Vectors; -1 until createScene adds a gene set,
     * and 0 whenever genes are present.
     */
    private int geneGroupIndex=-1;
    /**
     * Set index of the sample points: 1 when genes are also shown, 0 otherwise.
     */
    private int sampleGroupIndex=-1;
    private int[] indexBuffer;
    private JButton resetButton;
    private JButton fullScreenButton;
    private JCheckBoxMenuItem showSelectionAreaItem; 
    private JCheckBoxMenuItem hideSelectionBoxItem; 
    private JCheckBox selectionCheckBox;
    private JCheckBox extraCheckBox;
    private JFrame fullScreenFrame;
    private JMenuBar menuBar;
    private JCheckBoxMenuItem whiteBackgroundItem;
    private JCheckBoxMenuItem showTextItem;
    private JMenuItem selectionAreaItem;
    private JMenuItem saveClusterItem;
    private JRadioButtonMenuItem perspectiveItem;
    private JRadioButtonMenuItem parallelItem;
    private JMenuItem selectNearestGenesItem;
    private JMenuItem selectNearestSamplesItem;
    private JMenuItem deleteSelectionItem;
    
    private JCheckBoxMenuItem showLegendItem;
    private JCheckBoxMenuItem showCoordinateItem;
    private JMenuItem broadcastItem;
    private JPopupMenu popupMenu;
    private KeyRotationBehavior keyBehavior;

    private LogPanel logPanel;
    private MyCanvas3D canvas;
    private OrbitBehavior orbitBehavior;
    private PageFormat pageFormat;
    private PCAResultConfigDialog configDialog;
    private PCASelectionAreaDialog selectionDialog;
    private PlatformGeometry platformGeometry;
    /**
     * Point clouds of the last uncoloured set: slot 0 holds rows of the default bucket and slot k
     * holds rows of group k-1.
     */
    private PointArray[] pointArrays;
    /**
     * Point cloud of rows whose index entry is -1, drawn with the highlight appearance.
     */
    private PointArray unmappedPoints;
    private Primitive pickedPrimitive;
    private Raster raster;
    private SimpleUniverse universe;
    private Transform3D scaleTransform;
    private TransformGroup contentGroup;
    private TransformGroup spareGroup;
    private TransformGroup backgroundGroup;
    /**
     * One int[] per set mapping each row to its appearance index: 0 is the default appearance and
     * k is group k-1.
     */
    private Vector rowIndexLists;
    /**
     * One Vector of DataPoints per set, filled only by sets drawn as primitives with a type other
     * than -1.
     */
    private Vector pointGroupLists;
    /**
     * One Vector of Appearances per set, indexed like the entries of rowIndexLists;
     * broadcastSelection appends to set 0.
     */
    private Vector appearanceLists=new Vector();
    /**
     * DataPoints currently highlighted by a nearest-neighbour selection; clearSelection restores
     * and empties it.
     */
    private Vector selectedPoints;
    private View view;
    /**
     * Shared blended transparency at 0.33; setPointsTransparent swaps it with opaqueAttributes on
     * set 0's appearances.
     */
    private TransparencyAttributes transparentAttributes;
    private TransparencyAttributes opaqueAttributes;

    public static final int MODE_SAMPLE=1;
    public static final int MODE_GENE=2;
    public static final int MODE_NONE=0;

    /**
     * Only stores references and sets up the layout; no 3D object exists until initScene runs. A
     * null gene or sample matrix means that set is not drawn.
     */
    public Result3D(Frame frame,ExpressionMatrix expressionMatrix,FloatMatrix geneMatrix, FloatMatrix sampleDataMatrix, FloatMatrix extraMatrix, int viewType, LogPanel logPanel) {

        this.logPanel=logPanel;

	parentFrame=frame;
	dialogParent=frame;
	this.geneMatrix=geneMatrix;
        this.extraMatrix=extraMatrix;
	this.viewType=viewType;
	this.sampleDataMatrix=sampleDataMatrix;
	this.expressionMatrix=expressionMatrix;

	setLayout(new BorderLayout());
	setBackground(Color.black);
        setPreferredSize(new Dimension(10,10));
    }

  /**
   * Must run once after construction. The transparency attributes and the menus are created first
   * because addPointSet reads transparentAttributes and createScene reads selectionCheckBox and
   * showSelectionAreaItem.
   */
  public void initScene() {

    transparentAttributes=new TransparencyAttributes();
    transparentAttributes.setTransparencyMode(TransparencyAttributes.BLENDED);
    transparentAttributes.setTransparency(0.33f);
    opaqueAttributes=new TransparencyAttributes();
    opaqueAttributes.setTransparencyMode(TransparencyAttributes.BLENDED);
    opaqueAttributes.setTransparency(0.0f);

    createMenus();

    // Canvas3D needs a 3D-capable GraphicsConfiguration; it is chosen on the screen device of the
    // parent frame.
    GraphicsConfiguration config=Java3DConfigurationFactory.getBestConfigurationOnSameDevice(parentFrame);

    canvas = new MyCanvas3D(config);

    universe=new SimpleUniverse(canvas);

    // Platform geometry whose children can be extended and written, attached to the viewing
    // platform before any scene exists.
    platformGeometry=new PlatformGeometry();
    platformGeometry.setCapability(PlatformGeometry.ALLOW_CHILDREN_EXTEND);
    platformGeometry.setCapability(PlatformGeometry.ALLOW_CHILDREN_WRITE);
    platformGeometry.compile();
    universe.getViewingPlatform().setPlatformGeometry(platformGeometry);

    scene = new BranchGroup();
             // The empty BranchGroup is replaced straight away by the compiled graph that
             // createScene returns.
             scene=createScene(canvas);

	// Moves the viewer back along +Z so the origin and the scaled content sit in front of it.
	universe.getViewingPlatform().setNominalViewingTransform();

	universe.addBranchGraph(scene);
	view=universe.getViewer().getView();

	// The projection follows parallelMode, which setParallel may have changed before this call.
	if (parallelMode)
	    view.setProjectionPolicy(View.PARALLEL_PROJECTION);
	else
	    view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);

	// Records the size before the resize listener is registered, so the first componentResized
	// compares against it.
	lastSize=getSize();

  add(canvas,BorderLayout.CENTER);
    this.addComponentListener(this);
}

    /**
     * Called at the start of every createScene, so each rebuild starts with empty index lists and
     * an empty selection.
     */
    public void initLists() {

	rowIndexLists=new Vector();
	selectedPoints=new Vector();
    }
    /**
     * Builds the menu bar and popup. actionPerformed dispatches on these exact labels, padding
     * spaces included, so any label edit must be mirrored there.
     */
    public void createMenus() {

        menuBar=new JMenuBar();
	menuBar.setPreferredSize(new Dimension(100,30));
	menuBar.setBorder(BorderFactory.createEmptyBorder());

        JMenuItem fonteditor=new JMenuItem();
        menuFont=fonteditor.getFont();

        // getBorder is overridden, so the painted border is a 2-pixel right separator in the menu
        // bar colour whatever setBorder stores.
        resetButton=new JButton(" Reset   ",new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisRefresh-Black-4.gif"))) {
	    public Border getBorder() {
 		return BorderFactory.createMatteBorder(0,0,0,2,menuBar.getBackground());
	    }
	};

        resetButton.setFont(menuFont);
        resetButton.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
        resetButton.addActionListener(this);
        resetButton.setFocusPainted(false);
        resetButton.setContentAreaFilled(false);
        menuBar.add(resetButton);

        JButton optionsButton=new JButton("Options   ",new ImageIcon(Result3D.class.getResource("/at/ixdavan/genome/genesis/images/GenesisEdit16-3.gif"))) {
	    public Border getBorder() {
		return BorderFactory.createMatteBorder(0,0,0,2,menuBar.getBackground());
	    }
	};
        optionsButton.setFont(menuFont);
        optionsButton.setPreferredSize(new Dimension(10,30));
        optionsButton.addActionListener(this);
        optionsButton.setFocusPainted(false);
        optionsButton.setContentAreaFilled(false);
        menuBar.add(optionsButton);

        selectionCheckBox=new JCheckBox(" Enable selection") {
	    public Border getBorder() {
		return BorderFactory.createMatteBorder(0,0,0,2,menuBar.getBackground());
	    }
	};
	selectionCheckBox.setFont(menuFont);
	selectionCheckBox.setFocusPainted(false);
	selectionCheckBox.addActionListener(this);
	// With no gene data the box starts checked; otherwise selectionDefault decides the initial
	// state.
	if (geneMatrix==null)
	    selectionCheckBox.setSelected(true);
	else
	    selectionCheckBox.setSelected(selectionDefault);

	menuBar.add(selectionCheckBox);

	// Runs each time the Selection menu opens: nearest-gene and broadcast items show only with
	// gene data, nearest-sample only with sample data, and all of them are enabled only while
	// selection is on.
	MenuListener selectionMenuListener=new MenuListener() {
			      public void menuSelected(MenuEvent event) {
				  selectNearestGenesItem.setVisible(geneMatrix!=null);
				  selectNearestSamplesItem.setVisible(sampleDataMatrix!=null);

				      selectNearestGenesItem.setEnabled(selectionCheckBox.isSelected());
                              selectNearestSamplesItem.setEnabled(selectionCheckBox.isSelected());
			      broadcastItem.setEnabled(selectionCheckBox.isSelected());
				      broadcastItem.setVisible(geneMatrix!=null);

                              deleteSelectionItem.setEnabled(selectionCheckBox.isSelected());

			      }
                public void menuCanceled(MenuEvent event) { }
			      public void menuDeselected(MenuEvent event) { }
                    };




	JMenu menu=new JMenu("  Selection");

        // Heavyweight popups keep the menu from being drawn behind the heavyweight Canvas3D.
        menu.getPopupMenu().setLightWeightPopupEnabled(false);
        menu.getPopupMenu().setBorder(BorderFactory.createLineBorder(new Color(102,102,153),1));
        menu.addMenuListener(selectionMenuListener);
	menuBar.add(menu);
        menu.setBorderPainted(false);

	selectNearestGenesItem=new JMenuItem(" Select nearest genes...");
	selectNearestGenesItem.setEnabled(false);
        selectNearestGenesItem.setFont(menuFont);
        selectNearestGenesItem.setToolTipText("Test");
	selectNearestGenesItem.setFocusPainted(false);
	selectNearestGenesItem.addActionListener(this);
	menu.add(selectNearestGenesItem);

        selectNearestSamplesItem=new JMenuItem(" Select nearest samples...");
        selectNearestSamplesItem.setFont(menuFont);
        selectNearestSamplesItem.setToolTipText("Test");
        selectNearestSamplesItem.setFocusPainted(false);
        selectNearestSamplesItem.addActionListener(this);
    	menu.add(selectNearestSamplesItem);

	broadcastItem=new JMenuItem(" Broadcast selected genes");
	broadcastItem.setBorder(menuBorder);
	broadcastItem.setBorderPainted(true);
	broadcastItem.setFont(menuFont);
        broadcastItem.setToolTipText("Test");
	broadcastItem.setFocusPainted(false);
	broadcastItem.addActionListener(this);
        menu.add(broadcastItem);

        deleteSelectionItem=new JMenuItem(" Delete selection");
	deleteSelectionItem.setBorderPainted(true);
	deleteSelectionItem.setFont(menuFont);
        deleteSelectionItem.setToolTipText("Test");
	deleteSelectionItem.setFocusPainted(false);
	deleteSelectionItem.addActionListener(this);
        menu.add(deleteSelectionItem);

	menu=new JMenu("View");
        menu.setBorderPainted(false);

        menu.getPopupMenu().setLightWeightPopupEnabled(false);
        menu.getPopupMenu().setBorder(BorderFactory.createLineBorder(new Color(102,102,153),1));

	perspectiveItem=new JRadioButtonMenuItem(" Perspective mode");
	perspectiveItem.setFont(menuFont);
        perspectiveItem.setToolTipText("Test");
	perspectiveItem.setFocusPainted(false);
	perspectiveItem.addActionListener(this);
	menu.add(perspectiveItem);

	parallelItem=new JRadioButtonMenuItem(" Parallel mode");
	parallelItem.setFont(menuFont);
	parallelItem.setFocusPainted(false);
	parallelItem.addActionListener(this);
	menu.add(parallelItem);

	ButtonGroup group=new ButtonGroup();
	group.add(perspectiveItem);
	group.add(parallelItem);

	// Only the parallel item is set from parallelMode; the button group keeps the two radio items
	// exclusive.
	parallelItem.setSelected(parallelMode);

	whiteBackgroundItem=new JCheckBoxMenuItem(" White background");
	whiteBackgroundItem.setBorderPainted(true);
	whiteBackgroundItem.addActionListener(this);
	menu.add(whiteBackgroundItem);

	showLegendItem=new JCheckBoxMenuItem(" Show legend");
	showLegendItem.setSelected(legendVisible);
	showLegendItem.addActionListener(this);
	menu.add(showLegendItem);

	showCoordinateItem=new JCheckBoxMenuItem(" Show coordinate system");
	showCoordinateItem.setSelected(coordinateSystemShown);
	showCoordinateItem.addActionListener(this);
	menu.add(showCoordinateItem);

	showTextItem=new JCheckBoxMenuItem(" Show text");
	showTextItem.addActionListener(this);
	showTextItem.setSelected(showText);
	menu.add(showTextItem);

        menuBar.add(menu);

        fullScreenButton=new JButton("Full screen   ");
        fullScreenButton.setFont(menuFont);
	fullScreenButton.setBorder(BorderFactory.createEmptyBorder(2,5,0,0));
        fullScreenButton.addActionListener(this);
	fullScreenButton.setFocusPainted(false);
	fullScreenButton.setContentAreaFilled(false);
	menuBar.add(fullScreenButton);

	add(menuBar,BorderLayout.NORTH);

	// Heavyweight for the same reason as the menus; callers get it from getPopupMenu to show over
	// the canvas.
	popupMenu=new JPopupMenu();
	popupMenu.setLightWeightPopupEnabled(false);

	JMenuItem pm=new JMenuItem(" Reset",new ImageIcon(Result3D.class.getResource("/at/ixdavan/genome/genesis/images/GenesisRefresh16.gif")));
	pm.getAccessibleContext().setAccessibleDescription("Reset view");
	pm.addActionListener(this);
	popupMenu.add(pm);

	pm=new JMenuItem(" Options...",new ImageIcon(Result3D.class.getResource("/at/ixdavan/genome/genesis/images/GenesisEdit16.gif")));
	pm.getAccessibleContext().setAccessibleDescription("View options");
	pm.addActionListener(this);
	popupMenu.add(pm);

        pm=new JMenuItem(" Selection area...",new ImageIcon(Result3D.class.getResource("/at/ixdavan/genome/genesis/images/GenesisEdit16.gif")));
        pm.getAccessibleContext().setAccessibleDescription("Selection area configuration");
	pm.addActionListener(this);
	// "Selection area..." and "Save cluster..." stay disabled until "Show selection area" is
	// checked.
	pm.setEnabled(false);
	popupMenu.add(pm);
        selectionAreaItem=pm;

        pm=new JMenuItem(" Save cluster...",new ImageIcon(Result3D.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16.gif")));
        pm.getAccessibleContext().setAccessibleDescription("Selection area configuration");
        pm.addActionListener(this);
        pm.setEnabled(false);
        popupMenu.add(pm);
        saveClusterItem=pm;

        popupMenu.addSeparator();

        showSelectionAreaItem=new JCheckBoxMenuItem("Show selection area");
        showSelectionAreaItem.setSelected(false);
        showSelectionAreaItem.addActionListener(this);
	popupMenu.add(showSelectionAreaItem);

        hideSelectionBoxItem=new JCheckBoxMenuItem("Hide selection box");
        hideSelectionBoxItem.setSelected(false);
        // Hiding the box only makes sense once the area is shown, so this item is enabled by the
        // same checkbox.
        hideSelectionBoxItem.setEnabled(false);
        hideSelectionBoxItem.addActionListener(this);
	popupMenu.add(hideSelectionBoxItem);

	whiteBackgroundItem.setSelected(whiteBackground);


	}

 /**
  * Lets callers add their own menu styled like the built-in ones: heavyweight popup, framed border
  * and no button border.
  */
 public void addStyledMenu(JMenu menu) {

     menu.setBorderPainted(false);
     menu.getPopupMenu().setLightWeightPopupEnabled(false);
     menu.getPopupMenu().setBorder(BorderFactory.createLineBorder(new Color(102,102,153),1));

     menuBar.add(menu);

 }
 /**
  * Applies the menu font to an item added by a caller; if its label matches one tested in
  * actionPerformed and this panel is its listener, it is handled there.
  */
 public void addMenuItem(JMenu menu,JMenuItem menuItem) {

     menuItem.setFont(menuFont);
     menuItem.setFocusPainted(false);
     menu.add(menuItem);

 }

    /**
     * PickingCallback hook called by MyPickRotateBehavior. A null group means the click hit
     * nothing pickable, so the previous highlight is restored and the status text and pickedPoint
     * are cleared.
     */
    public void transformChanged(int type,TransformGroup transformGroup) {

	if (transformGroup==null) {
	    if (pickedPrimitive!=null) {
		pickedPrimitive.setAppearance(savedAppearance);
		pickedPrimitive=null;
		ProgramProperties.getInstance().setStatusText("");
	    }
	    pickedPoint=null;
	    return;
	}

	// Only groups built by addPointSet with a type other than -1 carry a DataPoint; for others
	// this is null and showPickedPoint returns at once.
	DataPoint dp=(DataPoint)transformGroup.getUserData();
	showPickedPoint(dp, transformGroup);

    }
    /**
     * Highlights the primitive of a DataPoint and shows its name in the status bar. Picking A and
     * then B gives A back its saved appearance and saves B's before highlighting it; picking A
     * twice keeps the first saved appearance.
     */
    public void showPickedPoint(DataPoint dp, TransformGroup transformGroup) {

	if (dp == null)
	    return;

	Primitive pickedPrimitive = null;
	// The primitive is the group's first child because addPointSet adds it before anything else.
	if (transformGroup != null)
	    pickedPrimitive = (Primitive)transformGroup.getChild(0);
	else
	    pickedPrimitive = dp.primitive;


	if (this.pickedPrimitive==null) {
	    savedAppearance=pickedPrimitive.getAppearance();
	}
	else if (this.pickedPrimitive!=pickedPrimitive) {
	    this.pickedPrimitive.setAppearance(savedAppearance);
	    savedAppearance=pickedPrimitive.getAppearance();
	}

	// A call without a group also fades every set-0 appearance to the transparent attributes.
	if (transformGroup==null)
	    setPointsTransparent(true);

	pickedPrimitive.setAppearance(highlightAppearance);

	pickedPoint=dp;

	// Type 0 shows the gene's unique ID plus its name when names exist, type 3 shows a
	// sampleMatrix experiment name, and any other type shows an expressionMatrix experiment name.
	if (dp.type==0) {

	    String geneName=expressionMatrix.getUniqueID(dp.index);

	    if (expressionMatrix.hasGeneNames())
		geneName+=" ("+expressionMatrix.getGeneName(dp.index)+")";

	    ProgramProperties.getInstance().setStatusText("Picked gene: "+geneName);
	}
	else if (dp.type==3) {

	    ProgramProperties.getInstance().setStatusText("Picked sample: "+sampleMatrix.getExperimentName(dp.index));
	}
	else
	    ProgramProperties.getInstance().setStatusText("Picked sample: "+expressionMatrix.getExperimentName(dp.index));

	this.pickedPrimitive=pickedPrimitive;

    }

    /**
     * Only set 0's appearances are changed; any exception from an appearance is ignored and the
     * loop moves on to the next one.
     */
    public void setPointsTransparent(boolean on) {

	for (int set=0;set<getAppearanceList(0).size();set++) {

	    Appearance app=getAppearance(0,set);

	    try {
		if (on)
 		    app.setTransparencyAttributes(transparentAttributes);
		else
		    app.setTransparencyAttributes(opaqueAttributes);
	    } catch (Exception e) {}
	}

    }

    /**
     * Rotates a target group in small steps driven by arrow and X/Y/Z key presses, one step per
     * frame.
     */
    public class KeyRotationBehavior extends Behavior {

        private TransformGroup targetGroup;
        private WakeupCriterion frameWakeup;
        private WakeupCriterion keyWakeup;
        private WakeupCriterion spareWakeup;

        private Transform3D deltaTransform = new Transform3D();
        private Transform3D currentTransform = new Transform3D();

        private Matrix3d rotationMatrix= new Matrix3d();


        private double angle,angleStep;
        private int keyAxis = 0;

        public KeyRotationBehavior(TransformGroup tg) {
            targetGroup = tg;
            // Waking after 0 elapsed frames means waking on the very next frame, which drives the
            // step animation.
            keyWakeup = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
            frameWakeup = new WakeupOnElapsedFrames(0);

        }

        public void initialize() {
            wakeupOn(keyWakeup);
            angle = 0.0;
            angleStep = 0.0;
        }

        /**
         * On a key wakeup the key code picks keyAxis; frame wakeups leave keyAxis unchanged, so
         * the last key keeps turning. Each call with angle below 0.5π adds one 0.157 rad step and
         * waits for the next frame, giving about ten steps per press before angle is reset and a
         * key is awaited.
         */
        public void processKey(Enumeration criteria) {

                if (criteria.nextElement().equals(keyWakeup)) {

                    // Keys other than the arrows and X, Y, Z leave -1, which resets the angle and
                    // waits for the next key.
                    keyAxis = -1;
			switch (((KeyEvent)((WakeupOnAWTEvent)keyWakeup).getAWTEvent()[0]).getKeyCode()) {
			case KeyEvent.VK_DOWN:
			    keyAxis = 0; break;
			case KeyEvent.VK_RIGHT:
			    keyAxis = 1; break;

			case KeyEvent.VK_UP:
			    keyAxis = 4; break;
			case KeyEvent.VK_LEFT:
			    keyAxis = 3; break;
			case KeyEvent.VK_X:
			    keyAxis = 0; break;
			case KeyEvent.VK_Y:
			    keyAxis = 1; break;
			case KeyEvent.VK_Z:
			    keyAxis = 2; break;
			}

                }

            if (keyAxis!=-1) {


	    if (angle<0.5*Math.PI) {
			angleStep = 0.15707963267948966;
			angle += angleStep;

			// Caps the accumulated angle at 0.5π so the loop ends once that limit is reached.
			if (angle > 0.5 * Math.PI) {
			    angle = 0.5 * Math.PI;
			}

			targetGroup.getTransform(currentTransform);

			switch(keyAxis) {
			case 0:
			    deltaTransform.rotX(angleStep);
			    break;
			case 1:
			    deltaTransform.rotY(angleStep);
			    break;
			case 2:
			    deltaTransform.rotZ(angleStep);
			    break;
			case 3:
			    // Left and up negate the step, so they turn opposite to right and down about the
			    // same axes.
			    angleStep = -0.15707963267948966;
			    deltaTransform.rotY(angleStep);
			    break;
			case 4:
			    angleStep = -0.15707963267948966;
			    deltaTransform.rotX(angleStep);
			    break;
			}
			// Multiplying the delta in front applies the new step in the parent's frame, on top of
			// the current orientation.
			deltaTransform.mul(currentTransform);
			targetGroup.setTransform(deltaTransform);
			wakeupOn(frameWakeup);
		    }
		    else {
			angle = 0;
			wakeupOn(keyWakeup);
		    }
            }
            else {
		angle = 0;
		wakeupOn(keyWakeup);
            }
        }


        public void processStimulus(Iterator<WakeupCriterion> criteria) {
        }

    }

    /**
     * Adds three axis rods with arrow cones at both ends, plus X, Y and Z letters, to contentGroup
     * so they turn with the data. The Y and Z rods are 6 long, matching the ±3 data range, and the
     * X rod is 8 long; contentGroup must already exist.
     */
    public void createCoordinateSystem() {
        float radius=0.0175f;

	// Cylinders and cones lie along +Y, so t1 flips them to -Y, t2 turns +Y to +X, t3 to -X, t4 to
	// +Z and t5 to -Z.
	Transform3D t1=new Transform3D();
        t1.rotX(Math.PI);

	Transform3D t2=new Transform3D();
        t2.rotZ(-0.5*Math.PI);

	Transform3D t3=new Transform3D();
        t3.rotZ(0.5*Math.PI);

        Transform3D t4=new Transform3D();
        t4.rotX(0.5*Math.PI);

        Transform3D t5=new Transform3D();
        t5.rotX(-0.5*Math.PI);

        Material mat;
	Color3f color=new Color3f(0.3f,0.3f,1);
	if (whiteBackground)
	    mat = new Material(color, new Color3f(0,0,1), color,blackColor,100);
	else
	    mat = new Material(color, blackColor, color,whiteColor,100);

	Appearance app=new Appearance();
	mat.setLightingEnable(true);
	app.setMaterial(mat);
	LineAttributes la=new LineAttributes(10,LineAttributes.PATTERN_SOLID,true);

        app.setLineAttributes(la);

	// The cylinder is centred on the origin, so a height of 6 spans y from -3 to 3.
	Cylinder cyl=new Cylinder(radius,6.0f,app);

	// Any exception while setting pick capabilities is ignored; the rod is still added.
	try {
	    PickTool.setCapabilities(cyl.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cyl.getShape(1),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cyl.getShape(2),PickTool.INTERSECT_FULL);

	} catch (Exception eeks) {  }

	contentGroup.addChild(cyl);


        Transform3D tt = new Transform3D();
	// The cone sits at 3.1, just past the rod's end at 3, as an arrow tip.
	tt.set(new Vector3d(0.0,3.1,0.0));
	TransformGroup tg=new TransformGroup(tt);

	Cone cone = new Cone(0.05f,0.2f);

	try {
	    PickTool.setCapabilities(cone.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cone.getShape(1),PickTool.INTERSECT_FULL);
	} catch (Exception eeks) {  }

	tg.addChild(cone);
        contentGroup.addChild(tg);

	// Letters are built in a group scaled by 0.25. The scaleTransform field is reused here and
	// later reset to 0.1 by createScene.
	TransformGroup coordTG =new TransformGroup();
	scaleTransform=new Transform3D();
	scaleTransform.setScale(0.25);
	coordTG.setTransform(scaleTransform);

        tt = new Transform3D();
        tt.set(new Vector3d(0.0,-3.1,0.0));

        // Translation times rotation flips the cone first and then moves it, so it points down -Y
        // at y = -3.1.
        tt.mul(t1);

	tg=new TransformGroup(tt);

        cone = new Cone(0.05f,0.2f);

	try {
	    PickTool.setCapabilities(cone.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cone.getShape(1),PickTool.INTERSECT_FULL);
	} catch (Exception eeks) {  }

        tg.addChild(cone);
        contentGroup.addChild(tg);

	Color3f lineColor=new Color3f(0.5f,0.5f,0.5f);

	mat = new Material(lineColor,new Color3f(0.35f,0.35f,0.35f),new Color3f(0.2f,0.2f,0.2f),whiteColor,100.0f);

	app=new Appearance();
	mat.setLightingEnable(true);
	app.setMaterial(mat);

	tg=new TransformGroup(t3);
	// On a dark background the X rod keeps the Cylinder's default appearance; the gray material is
	// used only on white.
	if (whiteBackground)
	    cyl=new Cylinder(radius,8.0f,app);
	else
	    cyl=new Cylinder(radius,8.0f);

	try {
	    PickTool.setCapabilities(cyl.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cyl.getShape(1),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cyl.getShape(2),PickTool.INTERSECT_FULL);

	} catch (Exception eeks) {  }

        tg.addChild(cyl);

	contentGroup.addChild(tg);

        tt = new Transform3D();
	// The X cones sit at ±4.1, just past the ends of the 8-long rod at ±4.
	tt.set(new Vector3d(4.1,0.0,0.0));
	tt.mul(t2);
        tg=new TransformGroup(tt);

        cone = new Cone(0.05f,0.2f);

	try {
	    PickTool.setCapabilities(cone.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cone.getShape(1),PickTool.INTERSECT_FULL);
	} catch (Exception eeks) {  }

	tg.addChild(cone);
        contentGroup.addChild(tg);

	tt = new Transform3D();
        tt.set(new Vector3d(-4.1,0.0,0.0));
        tt.mul(t3);
        tg=new TransformGroup(tt);

        cone = new Cone(0.05f,0.2f);

	try {
	    PickTool.setCapabilities(cone.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cone.getShape(1),PickTool.INTERSECT_FULL);
	} catch (Exception eeks) {  }

	tg.addChild(cone);
        contentGroup.addChild(tg);

	lineColor=new Color3f(1.0f,0.3f,1.0f);

	if (whiteBackground)
	    mat = new Material(lineColor, new Color3f(1,0,1), lineColor,whiteColor,100);
	else
	    mat = new Material(lineColor, blackColor, lineColor,whiteColor,100);

	app=new Appearance();
	mat.setLightingEnable(true);
	app.setMaterial(mat);

	tg=new TransformGroup(t4);
	cyl=new Cylinder(radius,6.0f,app);

	try {
	    PickTool.setCapabilities(cyl.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cyl.getShape(1),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cyl.getShape(2),PickTool.INTERSECT_FULL);

	} catch (Exception eeks) {  }

        tg.addChild(cyl);
        contentGroup.addChild(tg);


        tt = new Transform3D();
	tt.set(new Vector3d(0.0,0.0,3.1));
	tt.mul(t4);
        tg=new TransformGroup(tt);

        cone = new Cone(0.05f,0.2f);

	try {
	    PickTool.setCapabilities(cone.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cone.getShape(1),PickTool.INTERSECT_FULL);
	} catch (Exception eeks) {  }

	tg.addChild(cone);
        contentGroup.addChild(tg);


        tt = new Transform3D();
        tt.set(new Vector3d(0.0,0.0,-3.1));
        tt.mul(t5);
        tg=new TransformGroup(tt);

        cone = new Cone(0.05f,0.2f);

	try {
	    PickTool.setCapabilities(cone.getShape(0),PickTool.INTERSECT_FULL);
	    PickTool.setCapabilities(cone.getShape(1),PickTool.INTERSECT_FULL);
	} catch (Exception eeks) {  }

	tg.addChild(cone);
        contentGroup.addChild(tg);

        lineColor=new Color3f(0.5f,0.5f,0.5f);

	mat=new Material(lineColor, blackColor, lineColor,blackColor,100);

	textAppearance=new Appearance();
	mat.setLightingEnable(true);
	textAppearance.setMaterial(mat);

	font3D=new Font3D(new Font("Dialog",Font.BOLD,1),new FontExtrusion());

	// Positions are in the 0.25-scaled group: the Y label at (0.5, 11) lands at (0.125, 2.75) and
	// the X label at (15, -1) at (3.75, -0.25).
	Text3D text3D_y = new Text3D(font3D, new String("Y"),new Point3f(0.5f,11.0f,-0.05f));
	Text3D text3D_x = new Text3D(font3D, new String("X"),new Point3f(15.0f,-1.0f,-0.05f));
	Text3D text3D_z = new Text3D(font3D, new String("Z"),new Point3f(11.0f,-1.0f,-0.06f));
	Shape3D textShape=new Shape3D();
	textShape.setGeometry(text3D_x);
	textShape.setAppearance(textAppearance);
	textShape.setPickable(false);
	coordTG.addChild(textShape);


	textShape=new Shape3D();
	textShape.setGeometry(text3D_y);
	textShape.setAppearance(textAppearance);
	textShape.setPickable(false);
	coordTG.addChild(textShape);

	textShape=new Shape3D();
	textShape.setGeometry(text3D_z);
	textShape.setAppearance(textAppearance);
	textShape.setPickable(false);
	// Rotating 90° about Y maps the Z label's (11, -1, -0.06) to (-0.06, -1, -11), about (-0.015,
	// -0.25, -2.75) after scaling, beside the -Z end.
	t5=new Transform3D();
	t5.rotY(0.5*Math.PI);
	tg=new TransformGroup(t5);
	tg.addChild(textShape);
	coordTG.addChild(tg);

	contentGroup.addChild(coordTG);

    }

    /**
     * Updates the group overlay. Should be called when new
     * selections are done
     *
     */
    public void updateOverlay() {

	// Sample groups win when sample data are drawn; gene groups are used only when the sample test
	// fails. With neither, or with an empty sample group list, the previous overlay image stays.
	if (expressionMatrix.getSampleGroups()!=null && sampleDataMatrix!=null) {
	    if (expressionMatrix.getSampleGroups().size()>0) {
		overlayImage=GroupOverlay.createOverlay(expressionMatrix.getSampleGroups(),whiteBackground,expressionMatrix.getOverlaySettings());

	    }
	}
	else if (expressionMatrix.getGeneGroups()!=null && geneMatrix!=null &&
		 expressionMatrix.getGeneGroups().size()>0) {
	    overlayImage=GroupOverlay.createOverlay(expressionMatrix.getGeneGroups(),whiteBackground,expressionMatrix.getOverlaySettings());
	}

    }
    /**
     * Builds a fresh scene graph: background, content group with axes and point sets, optional
     * selection box, lights and behaviours. It returns the compiled root for the caller to attach.
     * It relies on createMenus having run and resets the per-set lists.
     */
    public BranchGroup createScene(Canvas3D canvas)  {

	logPanel.println("Creating scene");

    	initLists();

	// The legend is only built in perspective mode.
	if (perspectiveEnabled && legendVisible) {
	    updateOverlay();
	}

        pointGroupLists=new Vector();

        sceneRoot = new BranchGroup();

        // Detach is needed by every rebuild; child read, write and extend let later code reach
        // into and grow the live graph.
        sceneRoot.setCapability(BranchGroup.ALLOW_DETACH);
        sceneRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        sceneRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        sceneRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

    backgroundGroup=new TransformGroup();

    Transform3D t3d = new Transform3D();
    // The 0.22 scale shrinks the ±3 data range to about ±0.66 and the X rod's ±4.3 tips to about
    // ±0.95, so everything fits in front of the nominal view.
    t3d.setScale(0.22);
    backgroundGroup.setTransform(t3d);

    sceneRoot.addChild(backgroundGroup);

    sceneBounds =new BoundingSphere(new Point3d(0.0,0.0,0.0), 100);

	if (whiteBackground)
	    backgroundColor=new Color3f(1.0f,1.0f,1.0f);
	else
	    backgroundColor=new Color3f(0.0f,0.0f,0.0f);
	Background bg = new Background();

    bg.setColor(backgroundColor);
    // The default BoundingSphere sets the bounds in which this background applies.
    bg.setApplicationBounds(new BoundingSphere());

    backgroundGroup.addChild(bg);

    // Parent of all data and axes; Reset and the key behaviour change its transform, and rebuilds
    // copy it over to the new graph.
    contentGroup = new TransformGroup();

	setGroupCapabilities(contentGroup);

    contentGroup.setPickable(true);

	logPanel.println("Creating coordinate system");

    if (coordinateSystemEnabled)
	createCoordinateSystem();

    scaleTransform=new Transform3D();
    // Scale 0.1 for point labels, undoing the ×10 that addPointSet applies to label positions.
    scaleTransform.setScale(0.1f);

    font3D=new Font3D(new Font("Dialog",Font.BOLD,1),new FontExtrusion());

	logPanel.println("Creating appearances");

	Appearance app;
	Color3f dif2Color;

	// The highlight is full magenta with selection on and half intensity with it off.
	if (!selectionCheckBox.isSelected())
	    dif2Color=new Color3f(0.5f,0.0f,0.5f);
	else
	    dif2Color=new Color3f(1.0f,0.0f,1.0f);

	Material mat = new Material(dif2Color,blackColor,dif2Color,blackColor,0);
	highlightAppearance=new Appearance();
	mat.setLightingEnable(true);
	highlightAppearance.setPointAttributes(new PointAttributes(sphereSize,false));
	highlightAppearance.setMaterial(mat);

	logPanel.println("Creating data points");

    // Sets get consecutive indices in the order genes, samples, extras, so without genes the
    // samples become set 0.
    int groupIndex=0;
    int sampleIndex=-1;

	if (geneMatrix!=null) {

	    logPanel.println("Creating genes points");

	    geneGroupIndex=groupIndex;

	    // Genes are type 0 spheres, coloured only when selection is on. With it off they become
	    // point clouds without DataPoints and cannot be picked or selected one by one.
	    addPointSet(geneMatrix,expressionMatrix.getGeneGroups(), 0, geneGroupIndex, 0, selectionCheckBox.isSelected());

	    groupIndex++;

	}

	if (sampleDataMatrix!=null) {

	    logPanel.println("Creating sample points");

	    sampleGroupIndex=groupIndex;
	    // Samples are always type 1 boxes drawn as primitives.
	    addPointSet(sampleDataMatrix, expressionMatrix.getSampleGroups(), 1, groupIndex, 1, true);
	    groupIndex++;

	}

	if (extraMatrix!=null)  {

	    logPanel.println("Creating additional points");

            Vector groups = null;

            if (groupColoring) {
                groups=new Vector();

		Group group=null;

		// one group per additional point, colored like the matching sample group
		for (int extraIndex=0;extraIndex<extraMatrix.getRowDimension();extraIndex++) {
                    group = new Group("", 0, Color.gray);
                    // Extra row i takes the colour of sample group i, so there must be at least as
                    // many sample groups as extra rows or the lookup throws.
                    group.setColor(((Group)expressionMatrix.getSampleGroups().get(extraIndex)).getColor());

                    group.addGene(extraIndex);
                    groups.add(group);

		}

            }

	    // viewType 1 gives extra points type 3 and viewType 2 gives -1; any other value also
	    // leaves -1, meaning no DataPoints.
	    int extraType=-1;

	    switch(viewType) {
	    case 1:
		extraType=3;
		break;
	    case 2:
		extraType=-1;
		break;
	    }

	    // Extras are spheres drawn as primitives; with groups null every extra point uses the
	    // default appearance.
	    addPointSet(extraMatrix,groups,extraType,groupIndex,0,true);

	}

	// Built after all sets so the box can highlight their DataPoints.
	if (showSelectionAreaItem.isSelected())
	    createSelectionArea();

        backgroundGroup.addChild(contentGroup);

    logPanel.println("Creating lights");

    // foolCenter at (0, 0, 3) carries the first point light and is attached only with selection
    // off; foolCenter2 at (1, 1, 10) is always attached. With selection on, only the second point
    // light and the ambient light shine.
    Transform3D t= new Transform3D();
    t.set(new Vector3d(0.0f, 0.0f, 3.0f));
    TransformGroup foolCenter = new TransformGroup(t);
    setGroupCapabilities(foolCenter);

    if (!selectionCheckBox.isSelected())
	    backgroundGroup.addChild(foolCenter);


    Transform3D t2= new Transform3D();
    t2.set(new Vector3d(1.0f, 1.0f, 10.0f));
    TransformGroup foolCenter2 = new TransformGroup(t2);
    setGroupCapabilities(foolCenter2);

    backgroundGroup.addChild(foolCenter2);

    ColoringAttributes ca=new ColoringAttributes();
    ColoringAttributes ca2=new ColoringAttributes();
    ca.setColor(light1Color);
    ca2.setColor(light2Color);

    app=new Appearance();
    Appearance app2=new Appearance();

    app.setColoringAttributes(ca);
    app2.setColoringAttributes(ca2);

	// Tiny unpickable spheres mark the light positions without being visible at normal scale.
	Primitive p = new Sphere(0.0001f, Primitive.GENERATE_NORMALS, 15,app);
	p.setPickable(false);


	foolCenter.addChild(p);

	Primitive p2 = new Sphere(0.0001f, Primitive.GENERATE_NORMALS, 15,app2);
	p2.setPickable(false);
	foolCenter2.addChild(p2);

	AmbientLight amb = new AmbientLight(ambientColor);
	amb.setPickable(false);

	Point3f origin=new Point3f(0.0f,0.0f,0.0f);
	Point3f point3=new Point3f(1.0f,0.0f,0.0f);

    // Attenuation (1, 0, 0) is constant only, so light strength does not fall with distance.
    Light lightA = new PointLight(light1Color, origin, point3);
    Light lightA2 = new PointLight(light2Color, origin, point3);

    lightA.setPickable(false);
    lightA2.setPickable(false);

    amb.setInfluencingBounds(sceneBounds);
    lightA.setInfluencingBounds(sceneBounds);
    lightA2.setInfluencingBounds(sceneBounds);


    backgroundGroup.addChild(amb);
    foolCenter.addChild(lightA);
    foolCenter2.addChild(lightA2);


    logPanel.println("Creating behavior");

    // Click picking and rotation use the custom behaviour, alongside the library's zoom and
    // translate pick behaviours and the key behaviour; all are scheduled within sceneBounds.
    PickRotateBehavior prb = new MyPickRotateBehavior(sceneRoot, canvas, sceneBounds);

    prb.setMode(PickTool.GEOMETRY);

    prb.setBoundsAutoCompute(true);

    // Makes this panel the callback, so picks reach transformChanged.
    prb.setupCallback(this);

    sceneRoot.addChild(prb);

    PickZoomBehavior pzb = new PickZoomBehavior(sceneRoot, canvas, sceneBounds);
    sceneRoot.addChild(pzb);

    PickTranslateBehavior ptb = new PickTranslateBehavior(sceneRoot, canvas, sceneBounds);
    sceneRoot.addChild(ptb);

    keyBehavior = new KeyRotationBehavior(contentGroup);

    keyBehavior.setSchedulingBounds(sceneBounds);

    sceneRoot.addChild(keyBehavior);

    // Compiling after all children are added lets Java 3D optimise; nodes without the matching
    // capabilities cannot be changed once live.
    sceneRoot.compile();

    return sceneRoot;
  }
    /**
     * Adds one point set built from the first three columns of m. groups assigns rows to colours,
     * extraType is the DataPoint type or -1 for none, shapeIndex picks sphere (0) or box (1), and
     * coloring picks primitives over point clouds. setIndex must equal the number of sets already
     * added to this scene.
     */
    public void addPointSet(FloatMatrix m, Vector groups, int extraType, int setIndex, int shapeIndex, boolean coloring) {

	float maxRange=0;
	float minX=0,minY=0,minZ=0;
	float maxX=1,maxY=1,maxZ=1;
        int rowIndex=0;
	int groupCount=0;

	int cnt;
	float x,y,z;
        int unmapped=0;

        // A new int[] is all zeros, so every row starts in bucket 0, the default appearance. The
        // list is appended, so its position has to match setIndex.
        rowIndexLists.add(new int[m.getRowDimension()]);

        if (pointGroupLists.size()<=setIndex)
            pointGroupLists.add(new Vector());
        else
            pointGroupLists.set(setIndex,new Vector());

        if (groups!=null)
            groupCount=groups.size();

        // num[k] counts the rows of bucket k, which sizes the point cloud for that bucket.
        int num[]=new int[groupCount+1];
        pointArrays=new PointArray[groupCount+1];

        num[0]=0;
        for(int index=0;index<groupCount;index++) {

            num[index+1]=0;
            Group group=(Group)groups.get(index);

            for (cnt=0;cnt<group.getNumberOfElements();cnt++) {

                rowIndex=group.getMappingIndex(cnt);

                // For row 5 in groups 0 and 2: group 0 sets its entry to 1 with num[1] = 1; group
                // 2 then gives num[1] = 0, num[3] = 1 and entry 3. The last group listing a row
                // wins, and a repeat within one group nets to zero.
                if (getIndexList(setIndex)[rowIndex]!=-1) {
                    // a new cluster overwrites a previous one
                    if (getIndexList(setIndex)[rowIndex]>0)
                        num[getIndexList(setIndex)[rowIndex]]--;
                    num[index+1]++;
                    getIndexList(setIndex)[rowIndex]=index+1;
                }


            }

        }

        // Second pass: counts rows with entry -1 as unmapped and rows without a gene assignment
        // into num[0], and finds the largest absolute coordinate with NaN and infinite values
        // treated as 0.
        for(int index=0;index<m.getRowDimension();index++) {

            if (getIndexList(setIndex)[index]==-1)
                unmapped++;
            else if (expressionMatrix.getGeneAssignments().size()<=index || expressionMatrix.getGeneAssignments().get(index)==null) {
                num[0]++;
	    }
	    x=m.data[index][0];
	    y=m.data[index][1];
	    z=m.data[index][2];

	    if (Float.isNaN(x) || Float.isInfinite(x))
		x=0;

	    if (Float.isNaN(y) || Float.isInfinite(y))
		y=0;

	    if (Float.isNaN(z) || Float.isInfinite(z))
		z=0;

	    float max=Math.max(Math.max(Math.abs(x),Math.abs(y)),Math.abs(z));

	    if (max>maxRange)
		maxRange=max;
        }

        // Runs once and then turns itself off, so later sets and rebuilds keep this scale. A
        // maximum of 12 gives a factor of 3/12 = 0.25 and maps (12, -6, 3) to (3, -1.5, 0.75).
        // All-zero data give an infinite factor; 0 times infinity is NaN, which is then replaced
        // by 0.
        if (autoRange) {
            scaleX=maxRange;
            scaleY=maxRange;
            scaleZ=maxRange;
            autoRange=false;
        }

        float scaleXVal=(float)(3.0/scaleX);
        float scaleYVal=(float)(3.0/scaleY);
        float scaleZVal=(float)(3.0/scaleZ);

        // Replaces this set's appearance list; index 0 is the default white, or black on a white
        // background.
        if (appearanceLists.size()<=setIndex)
            appearanceLists.add(new Vector());
        else
            appearanceLists.set(setIndex,new Vector());


	Color3f c1;

	if (!whiteBackground)
	    c1=new Color3f(1.0f,1.0f,1.0f);
	else
	    c1=new Color3f(0.0f,0.0f,0.0f);

	Color3f color=c1;
	Material mat;
        // Material takes ambient, emissive, diffuse and specular colours; an uncoloured set gets
        // its colour as emissive too, so it shows at full strength regardless of lighting.
        if (!coloring) {
            mat = new Material(color,color,color,color,100);
        }
	else {
	    mat = new Material(color,blackColor,color,whiteColor,100);

	}

        mat.setLightingEnable(true);
        // Component read and write let the material's colours be queried and changed after the
        // scene is live.
        mat.setCapability(mat.ALLOW_COMPONENT_READ);
	mat.setCapability(mat.ALLOW_COMPONENT_WRITE);

	Appearance app=new Appearance();

	app.setPointAttributes(new PointAttributes(pointSize,false));
        app.setMaterial(mat);

	app.setCapability(10);
	app.setCapability(11);

        if (transparencyEnabled) {
	    app.setTransparencyAttributes(transparentAttributes);
	}

        getAppearanceList(setIndex).add(app);

        // For a group colour of red 255: uncoloured sets get 1.0, coloured ones with selection off
        // get 255/512 ≈ 0.5, and with selection on 255/300 = 0.85.
        float div=255.0f;

        if (coloring) {

	    if (!selectionCheckBox.isSelected())
                div=512.0f;
            else
                div=300.0f;
        }

        for(int index=0;index<groupCount;index++) {

            Group g= (Group)groups.get(index);

            Color c=g.getColor();

            Color3f color2=new Color3f(c.getRed()/div,c.getGreen()/div,c.getBlue()/div);

	    if (!coloring) {
			mat = new Material(color2,color2,color2,color2,100);
	    }
	    else {
				mat = new Material(color2, blackColor,color2,blackColor,100);
	    }

			mat.setLightingEnable(true);

            app=new Appearance();

            app.setPointAttributes(new PointAttributes(pointSize,false));

			app.setMaterial(mat);
			app.setCapability(10);
            app.setCapability(11);

			if (transparencyEnabled) {
				app.setTransparencyAttributes(transparentAttributes);
			}

            getAppearanceList(setIndex).add(app);

        }

        // Uncolored sets are drawn as point clouds, colored sets as single primitives
        if (!coloring) {

            if (pointSize>0) {
                for(int index=0;index<groupCount;index++) {
                    pointArrays[index+1]=new PointArray(num[index+1],PointArray.COORDINATES | PointArray.NORMALS | PointArray.COLOR_3);

                }

                // When bucket 0 is empty a single-vertex placeholder is used; its vertex is never
                // written, so shape 0 always has geometry.
                if (m.getRowDimension()-unmapped>0 && num[0]>0) {
		    pointArrays[0]=new PointArray(num[0],PointArray.COORDINATES | PointArray.NORMALS | PointArray.COLOR_3);
                }
                else
                    pointArrays[0]=new PointArray(1,PointArray.COORDINATES | PointArray.NORMALS | PointArray.COLOR_3);

            }

            if (unmapped>0)
                unmappedPoints=new PointArray(unmapped,PointArray.COORDINATES | PointArray.NORMALS);
            else
                unmappedPoints=new PointArray(1,PointArray.COORDINATES | PointArray.NORMALS | PointArray.COLOR_3);

            // count[k] is the next free vertex slot in bucket k while rows are copied in.
            int count[]=new int[groupCount+1];
            int unmappedCount=0;

            for(int index=0;index<m.getRowDimension();index++) {

                x=m.data[index][0]*scaleXVal;
                y=m.data[index][1]*scaleYVal;
                z=m.data[index][2]*scaleZVal;

                if (Float.isNaN(x) || Float.isInfinite(x))
                    x=0;

                if (Float.isNaN(y) || Float.isInfinite(y))
                    y=0;

                if (Float.isNaN(z) || Float.isInfinite(z))
                    z=0;

                if (getIndexList(setIndex)[index]==-1) {
                    unmappedPoints.setCoordinate(unmappedCount,new Point3f(x,y,z));
                    unmappedCount++;
                }
                else if (pointSize>0) {
                    pointArrays[getIndexList(setIndex)[index]].setCoordinate(count[getIndexList(setIndex)[index]],new Point3f(x,y,z));

                    count[getIndexList(setIndex)[index]]++;
                }
            }

            // One shape per bucket, whose appearance index equals the bucket number, so group k-1
            // is drawn with appearance k.
            Shape3D[] shapes3d=new Shape3D[groupCount+1];

            for(int index=0;index<=groupCount;index++) {

                shapes3d[index]=new Shape3D();
                shapes3d[index].setAppearance((Appearance)(getAppearanceList(setIndex).get(index)));

		shapes3d[index].setGeometry(pointArrays[index]);

		PickTool.setCapabilities(shapes3d[index],PickTool.INTERSECT_FULL);

                contentGroup.addChild(shapes3d[index]);

            }

            Shape3D shUnmapped=new Shape3D();
            shUnmapped.setAppearance(highlightAppearance);

            shUnmapped.setGeometry(unmappedPoints);

            PickTool.setCapabilities(shUnmapped,PickTool.INTERSECT_FULL);

	    contentGroup.addChild(shUnmapped);

	    // Point-cloud sets end here without DataPoints, so their rows are never pick targets or
	    // selection candidates.
	    return;
	}

        font3D=new Font3D(new Font("Dialog",Font.BOLD,1),new FontExtrusion());

        Primitive p=null;

	for(int index=0;index<m.getRowDimension();index++) {

            x=m.data[index][0]*scaleXVal;
            y=m.data[index][1]*scaleYVal;
            z=m.data[index][2]*scaleZVal;

	    if (Float.isNaN(x) || Float.isInfinite(x))
		x=0;

	    if (Float.isNaN(y) || Float.isInfinite(y))
		y=0;

	    if (Float.isNaN(z) || Float.isInfinite(z))
		z=0;

		// Each point gets its own TransformGroup at its position; this group is what picking
		// reports and what the mouse rotation targets.
		Transform3D transform = new Transform3D();

                transform.set(new Vector3d(x,y,z));

                TransformGroup transformGroup=new TransformGroup(transform);

		Appearance appTemp;
		// Only in the gene set does an entry of -1 select the highlight appearance; other sets
		// always look the entry up.
		if (m==geneMatrix) {
		    if (getIndexList(setIndex)[index]==-1)
			appTemp=highlightAppearance;
		    else
			appTemp=getAppearance(setIndex,getIndexList(setIndex)[index]);
		}
		else
		    appTemp=getAppearance(setIndex,getIndexList(setIndex)[index]);

                // A shapeIndex other than 0 or 1 leaves p from the previous row, or null on the
                // first row.
                switch(shapeIndex) {
		case 0:
		    p = new Sphere(sphereSize/20.0f, appTemp);
		    break;
		case 1:
                    p = new Box(sphereSize / 25.0f, sphereSize / 25.0f, sphereSize / 25.0f, appTemp);
                    break;
		}

		    try {

			for (int indexb=0;indexb<p.numChildren();indexb++) {
			    PickTool.setCapabilities(p.getShape(indexb),PickTool.INTERSECT_FULL);

			}
		    }
		    catch (Exception eeks) {  }

		    for (int indexb=0;indexb<p.numChildren();indexb++) {
                        // Appearance read and write on every shape let showPickedPoint, the
                        // selection methods and clearSelection swap appearances on the live
                        // primitive.
                        p.getShape(indexb).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                        p.getShape(indexb).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		    }

		    p.setCapability(p.ENABLE_APPEARANCE_MODIFY);
		    p.setCapability(p.ENABLE_GEOMETRY_PICKING);

		    transformGroup.addChild(p);

		    // A DataPoint is created only for typed sets; it becomes the group's user data for
		    // transformChanged and joins the set's list for the selection methods.
		    if (extraType!=-1) {

			DataPoint dp;

			if (m==geneMatrix)
			    dp=new DataPoint(extraType,index,new Point3f(x,y,z),p);
			else
			    dp=new DataPoint(extraType,index,new Point3f(x,y,z),p);

			transformGroup.setUserData(dp);

			getPointList(setIndex).add(dp);

		    }

		    // These capabilities let the pick report this group and let updateScene's capability
		    // test accept it as a rotate target.
		    setGroupCapabilities(transformGroup);

		    contentGroup.addChild(transformGroup);

		// Label positions are multiplied by 10 and the 0.1-scaled group undoes it: with x = 1 and
		// sphereSize 1 the label starts at 11, that is 1.1 in scene units, just right of and
		// slightly below the point.
		if (showText) {
		    TransformGroup tg=new TransformGroup();
		    tg.setTransform(scaleTransform);

		    Text3D text3D;

		    if (m==geneMatrix)
			text3D = new Text3D(font3D, expressionMatrix.getUniqueID(index),new Point3f((x+sphereSize/10.0f)*10.0f,(y-0.035f)*10.0f,z*10.0f));
		    else
			text3D = new Text3D(font3D, expressionMatrix.getExperimentName(index),new Point3f((x+sphereSize/10.0f)*10.0f,(y-0.035f)*10.0f,z*10.0f));

		    Shape3D textShape=new Shape3D();
		    textShape.setGeometry(text3D);
		    textShape.setAppearance(textAppearance);
		    tg.addChild(textShape);

		    tg.setPickable(false);

		    TransformGroup billTg=new TransformGroup();
		    billTg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		    billTg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		    billTg.addChild(tg);

		    // The billboard keeps turning billTg about the point so the label faces the viewer.
		    Billboard billboard = new Billboard(billTg,Billboard.ROTATE_ABOUT_POINT,new Point3f(x,y-0.035f,z));

		    billboard.setSchedulingBounds(sceneBounds);
		    billTg.addChild(billboard);

		    contentGroup.addChild(billTg);
		}

                // The third set also gets a rod of length 5 from the origin toward each point.
                if (setIndex == 2) {

		    BranchGroup bg = new BranchGroup();
		    Transform3D t1 = new Transform3D();

		    Transform3D t2 = new Transform3D();
		    Transform3D t3 = new Transform3D();
		    t1.set(new Vector3d(0.0,2.5,0.0));
		    Cylinder cyl;
                    double sign=1.0;

		    if (x<0) sign=-1.0;

		    // For x = 1, y = 0, z = 0 the tilt is rotZ(-π/2), which turns the rod's +Y axis to +X,
		    // and rotY(-atan(0)) is 0, so the shifted rod runs from the origin to x = 5.
		    t2.rotZ(sign*(-0.5*Math.PI+Math.atan(y/Math.sqrt(Math.pow(x,2)+Math.pow(z,2)))));
		    t3.rotY(-Math.atan(z/x));

		    t2.mul(t1);

		    t3.mul(t2);

		    TransformGroup tgg=new TransformGroup(t3);

		    cyl=new Cylinder(0.01f,5.0f,appTemp);

		    try {
			PickTool.setCapabilities(cyl.getShape(0),PickTool.INTERSECT_FULL);
			PickTool.setCapabilities(cyl.getShape(1),PickTool.INTERSECT_FULL);
			PickTool.setCapabilities(cyl.getShape(2),PickTool.INTERSECT_FULL);


		    } catch (Exception eeks) {  }

                    tgg.addChild(cyl);
		    bg.addChild(tgg);

		    contentGroup.addChild(bg);

		}
        }
    }
    /**
     * Draws the selection box, unless it is hidden, and highlights the points inside it. The box is
     * given in scene units, in which the data range spans -3 to 3 on each axis.
     */
    public void createSelectionArea() {

	// Hiding the box only skips drawing it; points inside are still highlighted below.
	if (!hideSelectionBoxItem.isSelected()) {
	    Appearance app=new Appearance();
	    app.setMaterial(new Material(blueColor,blackColor,blueColor,blackColor,0));
	    app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED,0.75f));
	    Transform3D t=new Transform3D();
	    t.set(new Vector3d(selectionX,selectionY,selectionZ));
	    TransformGroup tg=new TransformGroup(t);
	    Box box=new Box(selectionWidth/2,selectionHeight/2,selectionDepth/2,app);
	    box.setPickable(false);
	    tg.addChild(box);
	    contentGroup.addChild(tg);
	}

	// DataPoint positions are stored after scaling, so they compare directly with the box's scene
	// units.
	for (int set=0;set<pointGroupLists.size();set++)
	    for (Object point : getPointList(set))
		if (isInSelectionArea(((DataPoint)point).position))
		    ((DataPoint)point).primitive.setAppearance(highlightAppearance);
    }

    private boolean isInSelectionArea(Point3f p) {
	// Bounds are inclusive: with the centre at 0 and width 5, x = 2.5 is inside and 2.6 is not.
	return Math.abs(p.x-selectionX)<=selectionWidth/2 && Math.abs(p.y-selectionY)<=selectionHeight/2 && Math.abs(p.z-selectionZ)<=selectionDepth/2;
    }

    /**
     * Makes a gene group of the genes inside the selection area, coloured and named by the user.
     */
    public void saveSelectionAreaCluster() {

	Vector genes=new Vector();
	// Rebuilds the scene positions from the raw gene data with the same 3/scale factor as
	// addPointSet, so genes drawn as point clouds count too. NaN or infinite coordinates fail
	// every comparison and are left out.
	for (int row=0;geneMatrix!=null && row<geneMatrix.getRowDimension();row++) {
	    Point3f p=new Point3f(geneMatrix.data[row][0]*3/scaleX,geneMatrix.data[row][1]*3/scaleY,geneMatrix.data[row][2]*3/scaleZ);
	    if (isInSelectionArea(p))
		genes.add(Float.valueOf(row));
	}

	if (genes.size()==0) {
	    new MessageDialog(dialogParent,"No genes lie in the selection area!","Save cluster...","Error",10);
	    return;
	}

	Color color=JColorChooser.showDialog(dialogParent,"Choose color",new Color(128,128,128));
	// A cancelled colour chooser skips the name prompt, and an empty or cancelled name makes no
	// group.
	String groupName=color==null ? null : GenesisInputDialog.showInputDialog(parentFrame,"Cluster name");
	if (groupName==null || groupName.length()<=0)
	    return;

	((Genesis)parentFrame).addGroup(expressionMatrix.createGroup(groupName,genes,color),true);
	// Rebuilding recolours the points from the updated gene groups.
	rebuildScene(logPanel);
    }

    public void clearSelection() {

	// Clears the fading that a group-less showPickedPoint applies to set 0.
	setPointsTransparent(false);

	for(int index=0;index<selectedPoints.size();index++) {

	    DataPoint dp=(DataPoint)selectedPoints.get(index);
	    // Each point gets back the appearance its row maps to in selectedSet's list; types other
	    // than 0 and 1 keep their current look.
	    switch(dp.type) {
	    case 0:
		dp.primitive.setAppearance(getAppearance(selectedSet,getIndexList(geneGroupIndex)[dp.index]));
		break;
	    case 1:
		dp.primitive.setAppearance(getAppearance(selectedSet,getIndexList(sampleGroupIndex)[dp.index]));
                    break;
	    }
	}

	selectedPoints.removeAllElements();

    }

    /**
     * Highlights the N points nearest to dataPoint within one set, with N asked from the user,
     * after checking that the pick has the requested type. Any earlier selection is cleared first.
     */
    public void selectNearest(DataPoint dataPoint, int type, int setIndex) {

	if (dataPoint==null) {
	    new MessageDialog(dialogParent,
			      "No element has been selected!",
			      "Selected nearest...",
			      "Error",10);
	    return;
	}
	else if (dataPoint.type!=type) {
	    if (type==0)
		new MessageDialog(dialogParent,
				  "No gene has been selected!",
				  "Selected nearest genes...",
				  "Error",10);

	    if (type==1)
		new MessageDialog(dialogParent,
				  "No sample has been selected!",
				  "Selected nearest samples...",
				  "Error",10);
	    return;
	}

	clearSelection();

	String strMax=GenesisInputDialog.showInputDialog(dialogParent,"Number of genes to select");

	if (strMax==null)
	    return;

	int selection=-1;

	if (type==0)
	    selection=expressionMatrix.getNumberOfGenes();

	if (type==1)
	    selection=expressionMatrix.getNumberOfExperiments();

	int min;

	try {
	    min=Integer.valueOf(strMax).intValue();
	} catch (Exception eeks) {
	    JOptionPane.showMessageDialog(dialogParent,"Input is not a number!",eeks.toString(),JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// Caps the count one below the gene or experiment total, excluding the start point: 100 genes
	// and an input of 500 give 99. A negative input runs no rounds.
	min=Math.min(min,selection-1);

	DataPoint dataPoint2=null;

	Point3f orig=dataPoint.position;
	float currDist;
	float dist2;
	int selIndex2=-1;
	int minIndex2=-1;

	// Working on a copy lets chosen entries be set to null without touching the scene's list, and
	// keeps loop positions stable.
	Vector points2=(Vector)getPointList(setIndex).clone();
	DataPoint dp;

	for (int index=0;index<min;index++) {

	    dist2=Float.MAX_VALUE;
	    minIndex2=-1;
	    selIndex2=-1;

	    for(int distCnt=0;distCnt<points2.size();distCnt++) {

	        dp=(DataPoint)points2.get(distCnt);

		if (dp!=null) {

		    currDist=orig.distance(dp.position);

		    // Zero distance is skipped, so the start point and any point at the same position are
		    // never chosen.
		    if (currDist!=0 && currDist<dist2) {
			dist2=currDist;

			selIndex2=dp.index;
			minIndex2=distCnt;
		    }
		}

	    }

	    // Stops early once no candidate is left.
	    if (selIndex2==-1)
		break;

	    dataPoint2=(DataPoint)points2.get(selIndex2);
	    dataPoint2.primitive.setAppearance(highlightAppearance);
	    ProgramProperties.getInstance().setStatusText("Distance: "+dist2);

	    selectedPoints.add(dataPoint2);

	    points2.set(minIndex2,null);

	}

	// The start point joins the selection last, so clearSelection restores it as well.
	selectedPoints.add(dataPoint);

	selectedSet=setIndex;

	// Forgetting the picked primitive keeps the next pick from putting savedAppearance back on the
	// start point, which stays highlighted as part of the selection.
	if (dataPoint.type==type)
	    pickedPrimitive=null;
    }

    /**
     * Pick behaviour that, on a press or click, picks the closest node under the mouse, points its
     * own MouseRotate at the picked group and reports the pick to the callback.
     */
    class MyPickRotateBehavior extends PickRotateBehavior {

        private TransformGroup pickedGroup;

        private PickingCallback pickCallback = null;

        private MouseRotate mouseRotate=new MouseRotate(MouseBehavior.INVERT_INPUT);


        public MyPickRotateBehavior(BranchGroup scene, Canvas3D canvas, Bounds bounds) {
            super(scene, canvas, bounds);
	    // currGrp is the transform group created by the picking superclass; the MouseRotate starts
	    // there and is retargeted on each pick.
	    mouseRotate.setTransformGroup(currGrp);
	    currGrp.addChild(mouseRotate);
	    mouseRotate.setSchedulingBounds(bounds);
	    setSchedulingBounds(bounds);

        }



        public void initialize() {

            WakeupCriterion[] eventList = new WakeupCriterion[3];

            // Mouse moves also wake the behaviour, but only presses and clicks count as button
            // presses.
            eventList[0]= new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
            eventList[1]= new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
            eventList[2]= new WakeupOnAWTEvent(MouseEvent.MOUSE_CLICKED);

            wakeupCondition = new WakeupOr(eventList);

	    wakeupOn(wakeupCondition);

        }



        private void checkButtonPress(MouseEvent ev) {

            buttonPress=false;

            // Sets the inherited buttonPress flag that decides whether a pick follows.
            if ((ev.getID() == MouseEvent.MOUSE_PRESSED)
                | (ev.getID() == MouseEvent.MOUSE_CLICKED)) buttonPress=true;

        }



        /**
         * Takes the events of the last AWT criterion and uses the first one for the mouse position
         * and button state, then waits on the same condition again.
         */
        public void processEvents(Enumeration criteria) {

        int x = 0, y = 0;

        AWTEvent[] events = null;



        // Iterate through the list of criteria:

        while (criteria.hasMoreElements()) {



            WakeupCriterion crit = (WakeupCriterion)criteria.nextElement();



            if (crit instanceof WakeupOnAWTEvent)

                events = ((WakeupOnAWTEvent)crit).getAWTEvent();



        }



        if (events[0] instanceof MouseEvent) {

            mevent = (MouseEvent)events[0];



            checkButtonPress((MouseEvent) events[0]);



            x = mevent.getPoint().x;

            y = mevent.getPoint().y;

        }



        if (buttonPress) {

            updateScene(x,y);

        }



        wakeupOn (wakeupCondition);

    }



        public void updateScene(int xpos, int ypos) {

	    TransformGroup      tgroup=null;

	    // AWT marks right-button presses as meta and middle-button presses as alt, so only
	    // left-button events pick.
	    if (!mevent.isMetaDown() && !mevent.isAltDown())  {

		pickCanvas.setShapeLocation(xpos, ypos);

		PickResult pr = pickCanvas.pickClosest();

		// Only groups given read and write capability, as setGroupCapabilities does for data
		// points, pass; the axis groups lack them and count as a miss.
		if (pr!=null
		    && (tgroup = (TransformGroup) pr.getNode(PickResult.TRANSFORM_GROUP))!=null
		    && tgroup.getCapability(TransformGroup.ALLOW_TRANSFORM_READ)
		    && tgroup.getCapability(TransformGroup.ALLOW_TRANSFORM_WRITE)) {

                    // Later drags rotate the picked point's group through the MouseRotate.
                    mouseRotate.setTransformGroup(tgroup);
		    mouseRotate.wakeup();

		    pickedGroup=tgroup;
		    pickCallback.transformChanged(PickingCallback.ROTATE, pickedGroup);
		}
		else if (pickCallback != null) {
		    pickCallback.transformChanged(PickingCallback.NO_PICK, null);
		}
	    }
        }

        /**
         * MouseRotate reports to this behaviour, which forwards to the callback with the picked
         * group.
         */
        public void setupCallback(PickingCallback cb)
	{
            pickCallback = cb;

	    if (cb == null)
		mouseRotate.setupCallback(null);
	    else
		mouseRotate.setupCallback(this);

        }

        /**
         * Called on each rotation step from MouseRotate; it reports the last picked group as a
         * ROTATE so the highlight and status stay on that point.
         */
        public void transformChanged(int type, Transform3D transform)
	{
	    pickCallback.transformChanged(PickingCallback.ROTATE, pickedGroup);
        }

    }
    /**
     * Transform read and write mark a group as a rotate target; pick reporting lets PickResult
     * return it; pickable write and children read allow later changes and traversal.
     */
    public void setGroupCapabilities(org.jogamp.java3d.Group group) {

	group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	group.setCapability(Node.ENABLE_PICK_REPORTING);
	group.setCapability(group.ALLOW_CHILDREN_READ);
	group.setCapability(Node.ALLOW_PICKABLE_WRITE);

    }
    /**
     * Sets the flag that postSwap reads after the next frame swap, which the repaint triggers.
     */
    public void requestSnapshot() {

	snapshotRequested=true;
        canvas.repaint();
    }
    public class MyCanvas3D extends Canvas3D {

	BufferedImage snapshotImage = null;

	AffineTransform snapshotTransform = null;

	Raster snapshotRaster;

	boolean snapshotFlag;

	public MyCanvas3D(GraphicsConfiguration config) {

	    super(config);
	}

	public void paint(Graphics g) {
	    super.paint(g);
	    // Flushes pending toolkit drawing after each paint.
	    Toolkit.getDefaultToolkit().sync();
	}

	/**
	 * Reads the frame just swapped into a BufferedImage of canvas size and keeps it as screenshot,
	 * which a waiting print or print preview then uses; otherwise it is saved. The flag is cleared
	 * first so each request gives exactly one capture.
	 */
	public void postSwap() {

	    super.postSwap();

	    if (snapshotRequested) {

		System.out.println("Taking sreen shot");

		snapshotRequested=false;

		GraphicsContext3D g3d = getGraphicsContext3D();

		// The raster covers the whole canvas, so the capture matches the window size.
		Raster tempRaster = new Raster(new Point3f(-1.0f, -1.0f, -1.0f),
					       Raster.RASTER_COLOR,
					       0, 0,
					       getSize().width, getSize().height,
					       new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
								    new BufferedImage(getSize().width, getSize().height,
										      BufferedImage.TYPE_3BYTE_BGR)), null);
		g3d.readRaster(tempRaster);

		screenshot=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_3BYTE_BGR);
		screenshot.setData(tempRaster.getImage().getImage().getData());

		// Printing and saving open Swing dialogs, so they run on the event thread rather than the
		// rendering thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    if (printing || printPreview) {
				printOrPreview();
				printing=false;
				printPreview=false;
			    }
			    else
				GenesisIO.saveImage((Genesis)parentFrame, screenshot);
			}
		    });


	    }
	}

	public void postRender() {

	    super.postRender();
	    // The legend is drawn in the bottom-right corner with margins of 30 and 20 pixels: an
	    // 800×600 canvas and a 200×100 overlay put it at (570, 480).
	    if (overlayImage!=null && legendVisible) {
		getGraphics2D().drawImage(overlayImage, getWidth()-overlayImage.getWidth()-30,getHeight()-overlayImage.getHeight()-20, overlayImage.getWidth(),overlayImage.getHeight(), null);
		getGraphics2D().flush(true);
	    }
	}
    }
    public void componentResized(ComponentEvent e){

	// Rebuilds the overlay only when the previous size had a positive width and perspective mode
	// shows a legend.
	if (lastSize.getWidth()>0) {
	    if (perspectiveEnabled && legendVisible)
		updateOverlay();
	}

	lastSize=getSize();


    }
    public void componentMoved(ComponentEvent e){}
    public void componentShown(ComponentEvent e){}
    public void componentHidden(ComponentEvent e){}

    /**
     * Prints the last captured screenshot on one page, so postSwap must have filled screenshot
     * first.
     */
    public int print(Graphics g, PageFormat pgFmt, int pgIndex)
	throws PrinterException {

	// Only page index 0 exists; asking for page 1 ends the job.
	if (pgIndex >= 1) {
	    printing=false;
	    return Printable.NO_SUCH_PAGE;
	}

	printing=true;

	int pageWidth;
	int pageHeight;

	// In landscape the paper's imageable width and height are swapped to get the page's real width
	// and height.
	if (pgFmt.getOrientation()==pgFmt.PORTRAIT) {
	    pageWidth=(int)pgFmt.getPaper().getImageableWidth();
	    pageHeight=(int)pgFmt.getPaper().getImageableHeight();
	}
	else {
	    pageWidth=(int)pgFmt.getPaper().getImageableHeight();
	    pageHeight=(int)pgFmt.getPaper().getImageableWidth();
	}

	Graphics2D g2d = (Graphics2D) g;

	// Moves the origin to the imageable area's top-left corner before scaling.
	g.translate((int)pgFmt.getImageableX(),(int)pgFmt.getImageableY());

        double wScale = (double) pageWidth/ screenshot.getWidth();
        double hScale = (double) pageHeight / screenshot.getHeight();

        double scale;

        if (wScale < hScale) {
            scale = wScale;
        } else {
            scale = hScale;
	}

	// Scales uniformly by the smaller of the width and height ratios, so the image fits the
	// imageable area. 468 pt over a 936 px screenshot gives 0.5 when the width limits.
	g2d.scale(scale,
		  scale);

	System.gc();

	g2d.drawImage(screenshot,0,0,this);
	printing=false;
	printPreview=false;

	return Printable.PAGE_EXISTS;

    }


    /**
     * Preview uses the stored page format or the printer's default; printing shows the print
     * dialog and reports success or prints the error.
     */
    public void printOrPreview() {

	if (printPreview) {

	    PrinterJob printJob = PrinterJob.getPrinterJob();

	    if (pageFormat==null)
		pageFormat=printJob.defaultPage();

	    PrintPreview preview=new PrintPreview(this,"Print preview",pageFormat.getOrientation());
	}
	else {

	    PrinterJob printJob = PrinterJob.getPrinterJob();
            if (pageFormat!=null)
                printJob.setPrintable(this, pageFormat);
            else
                printJob.setPrintable(this);

	    if (printJob.printDialog()) {
		try {
		    printJob.print();
		    JOptionPane.showMessageDialog(this,"Printing completed successfully","Printing",JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception PrintException) {
		    PrintException.printStackTrace();
		    System.err.println("Printing error: " + PrintException.toString());
		}
            }
       	}


    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
    /**
     * Rebuilds the whole scene while keeping the content rotation: the transform is read, the old
     * branch detached, a new one built and attached, and the transform restored. The scale stays
     * unless autoRange was switched back on.
     */
    public void rebuildScene(LogPanel logPanel) {

	Transform3D currTransform = new Transform3D();

        contentGroup.getTransform(currTransform);

	logPanel.println("Detatching old scene from 3D environment");

	scene.detach();

	logPanel.println("Deleting old scene");

	scene=null;
	contentGroup=null;
	pointArrays=null;
        unmappedPoints=null;

	logPanel.println("Running finalization");
        System.runFinalization();

	logPanel.println("Calling garbage collector");
	System.gc();
	logPanel.println("Creating new scene");
	scene=createScene(canvas);

	logPanel.println("Adding new scene to 3D environment");
	universe.addBranchGraph(scene);
	contentGroup.setTransform(currTransform);
	logPanel.println("Update complete");

    }
    public float getPointSize() {
        return pointSize;
    }


    /**
     * Takes effect at the next createScene, as do the other size and scale setters.
     */
    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }


    public float getSphereSize() {
        return sphereSize;
    }


    public void setSphereSize(float sphereSize) {
        this.sphereSize = sphereSize;
    }


    public float getScaleX() {
        return scaleX;
    }


    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }


    public float getScaleY() {
        return scaleY;
    }


    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }


    public float getScaleZ() {
        return scaleZ;
    }


    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }


    public boolean isAutoRange() {
        return autoRange;
    }


    /**
     * Turning this back on makes the next addPointSet recompute the scale from the data.
     */
    public void setAutoRange(boolean autoRange) {
        this.autoRange = autoRange;
    }


    public boolean isSelectionEnabled() {
	return selectionCheckBox.isSelected();
    }


    public void setSelectionDefault(boolean selectionDefault) {
        this.selectionDefault = selectionDefault;
    }


    public boolean isParallel() {
        return parallelMode;
    }


    /**
     * Changes only the flags; initScene and the menu actions set the View's projection from them.
     */
    public void setParallel(boolean parallel) {
        parallelMode = parallel;
	perspectiveEnabled=!parallel;
    }


    /**
     * Returns the content group's transform as 16 doubles in row-major order; setTransformMatrix
     * applies such an array back.
     */
    public double[] getTransformMatrix() {
	double transformMatrix[] = new double[16];
	Transform3D trans;

        trans=new Transform3D();
	contentGroup.getTransform(trans);
	trans.get(transformMatrix);
	return transformMatrix;
    }


    public void setTransformMatrix(double[] transformMatrix) {
	Transform3D trans = new Transform3D(transformMatrix);

	contentGroup.setTransform(trans);
    }


    public boolean isSelectionDefault() {
        return selectionDefault;
    }


    /**
     * Same effect as setSelectionDefault; the value is read only when createMenus sets the
     * checkbox.
     */
    public void setSelectionFlag(boolean selected) {
        this.selectionDefault = selected;
    }


    public boolean isWhiteBackground() {
        return whiteBackground;
    }


    public void setWhiteBackground(boolean whiteBackground) {
        this.whiteBackground = whiteBackground;
    }


    public boolean isLegendVisible() {
        return legendVisible;
    }


    public void setLegendVisible(boolean legendVisible) {
        this.legendVisible = legendVisible;
    }


    public boolean isCoordinateSystemEnabled() {
        return coordinateSystemEnabled;
    }


    public void setCoordinateSystemEnabled(boolean coordinateSystemEnabled) {
        this.coordinateSystemEnabled = coordinateSystemEnabled;
    }


    public boolean isShowText() {
        return showText;
    }


    public void setShowText(boolean showText) {
        this.showText = showText;
    }


    public boolean isTransparent() {
        return transparencyEnabled;
    }


    public void setTransparent(boolean transparencyEnabled) {
        this.transparencyEnabled = transparencyEnabled;
    }
    public ExpressionMatrix getSampleMatrix() {
        return sampleMatrix;
    }


    public void setSampleMatrix(ExpressionMatrix sampleMatrix) {
        this.sampleMatrix = sampleMatrix;
    }

    /**
     * The new matrices are drawn at the next createScene; the Selection menu recomputes item
     * visibility each time it opens.
     */
    public void setMatrices(FloatMatrix geneMatrix, FloatMatrix sampleClusterData) {

	this.geneMatrix=geneMatrix;
	this.sampleDataMatrix=sampleClusterData;

	if (geneMatrix==null)
	    selectNearestSamplesItem.setVisible(false);
	if (sampleClusterData==null)
	    selectNearestGenesItem.setVisible(false);

    }

    /**
     * Both values are read at the next createScene.
     */
    public void setExtraMatrix(FloatMatrix extraMatrix, boolean groupColoring) {

	this.extraMatrix=extraMatrix;
	this.groupColoring=groupColoring;

    }

    /**
     * Turns the selected gene points into a new named, coloured group, then recolours them in
     * place without a rebuild.
     */
    public void broadcastSelection() {
	// find selected points

	Vector selectedPointIndices = new Vector();
	for(int index=0;index<selectedPoints.size();index++) {

	    DataPoint dp=(DataPoint)selectedPoints.get(index);

	    if (dp.type==0) {
		// Row indices are stored as Float objects, the same form saveSelectionAreaCluster passes
		// to createGroup.
		selectedPointIndices.add(new Float(dp.index));
	    }

	}

	if (selectedPointIndices.size()==0) {
            new MessageDialog(dialogParent,
			      "No genes have been selected!",
	                      "Broadcast selected genes...",
			      "Error",10);
            return;
	}

	Color color = JColorChooser.showDialog(dialogParent,"Choose color",new Color(128,128,128));

        if (color==null)
  	    return;

	String groupName=GenesisInputDialog.showInputDialog(parentFrame,"Cluster name");

	if (groupName==null || groupName.length()<=0)
	    return;

	Group group = expressionMatrix.createGroup(groupName, selectedPointIndices, color);

	((Genesis)parentFrame).addGroup(group, true);

	Material mat;
        if (!selectionCheckBox.isSelected()) {
	    // The colour is halved (divided by 512) with selection off and taken at full strength
	    // (divided by 255) with it on, matching the divisors in addPointSet.
	    Color3f c1=new Color3f((float)(color.getRed()/512.0),(float)(color.getGreen()/512.0),(float)(color.getBlue()/512.0));

	    mat = new Material(c1, blackColor,c1,blackColor,0);
        }
        else {
	    Color3f c1=new Color3f((float)(color.getRed()/255.0),(float)(color.getGreen()/255.0),(float)(color.getBlue()/255.0));
	    mat = new Material(c1, blackColor,c1,blackColor,0);
        }

	mat.setLightingEnable(true);

  	Appearance app=new Appearance();

        app.setPointAttributes(new PointAttributes(pointSize,false));
	app.setMaterial(mat);

	getAppearanceList(0).add(app);

	// The new appearance is the last in set 0's list: with 4 already there it gets index 4, and
	// the selected rows are mapped to 4.
	int groupIndex=getAppearanceList(0).size();

	for(int index=0;index<selectedPointIndices.size();index++) {

	    getIndexList(geneGroupIndex)[((Float)selectedPointIndices.get(index)).intValue()]=groupIndex-1;

	}

	// clearSelection then restores each point from the updated index list, so the selected genes
	// take the new colour.
	clearSelection();

	if (perspectiveEnabled && legendVisible) {
	    updateOverlay();
	}

    }

    /**
     * Looks up appearance index2 of set index1; out-of-range indices throw.
     */
    private Appearance getAppearance(int index1,int index2) {
	Vector v_dum=(Vector)appearanceLists.get(index1);

	return (Appearance)v_dum.get(index2);
    }
    private Vector getAppearanceList(int index) {
	return (Vector)appearanceLists.get(index);
    }

    public Vector getPointList(int index) {
	return (Vector)pointGroupLists.get(index);
    }

    private int[] getIndexList(int index) {
	return (int[])rowIndexLists.get(index);
    }

    /**
     * Dispatches on the clicked button's label, testing every branch in turn rather than stopping
     * at the first match. The OK buttons of the two dialogs are matched by source instead. The
     * source must be an AbstractButton.
     */
    public void actionPerformed(ActionEvent e) {

 	AbstractButton clickedButton=(AbstractButton)e.getSource();

	// The popup's " Reset" and " Options..." do what the menu bar's buttons do.
	if (clickedButton.getText()==" Reset   " || clickedButton.getText()==" Reset") {
	    Transform3D t = new Transform3D();
	    // A zero rotation is the identity, so Reset clears all rotation of the content group.
	    t.rotX(0);
	    contentGroup.setTransform(t);
	}

	if (clickedButton.getText()=="Full screen   " || clickedButton.getText()=="Normal screen   ") {

	    // Full screen moves the canvas and menu bar into an undecorated frame the size of the
	    // screen, and dialogs then use that frame as parent so they appear above it.
	    if (!fullScreen) {
		fullScreen=true;
		remove(menuBar);
		remove(canvas);
		fullScreenFrame=new JFrame();
		dialogParent=fullScreenFrame;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		fullScreenFrame.setSize(screenSize.width,screenSize.height);
		fullScreenFrame.setLocation(0,0);
		fullScreenFrame.getContentPane().setLayout(new BorderLayout());
		fullScreenFrame.getContentPane().add(canvas,BorderLayout.CENTER);
		fullScreenFrame.getContentPane().add(menuBar,BorderLayout.NORTH);
		fullScreenFrame.setUndecorated(true);

		fullScreenFrame.setVisible(true);

		if (lastSize.getWidth()>0) {
		    if (perspectiveEnabled && legendVisible)
			updateOverlay();
		}

		lastSize=fullScreenFrame.getSize();

		fullScreenButton.setText("Normal screen   ");

	    }
	    else {
		dialogParent=parentFrame;
		fullScreen=false;
		fullScreenFrame.remove(menuBar);
		fullScreenFrame.remove(canvas);
		fullScreenFrame.dispose();

		fullScreenButton.setText("Full screen   ");

		add(menuBar,BorderLayout.NORTH);
		// The canvas size is reset to the panel minus the menu bar before the canvas is put back
		// in place.
		canvas.setSize(new Dimension(getWidth(),getHeight()-menuBar.getHeight()));
		add(canvas,BorderLayout.CENTER);

		if (lastSize.getWidth()>0) {
		    if (perspectiveEnabled && legendVisible)
			updateOverlay();
		}

		lastSize=fullScreenFrame.getSize();
	    }

	}

	if (clickedButton.getText()==" Delete selection") {

	    clearSelection();

	}

	if (clickedButton.getText()==" Broadcast selected genes") {
	    if (selectedPoints==null) {
		new MessageDialog(dialogParent,
				  "No element has been selected!",
				  "Broadcast selected genes...",
				  "Error",10);
		return;
	    }

	    broadcastSelection();

	}

	if (clickedButton.getText()==" Select nearest genes...") {
	    if (pickedPoint==null)
		new MessageDialog(dialogParent,
				  "No element has been selected!\nPlease select an element by clicking onto it!",
				  "Select nearest genes...",
                                  "Error",10);
	    else
	        selectNearest(pickedPoint,0,geneGroupIndex);


	}

 	if (clickedButton.getText()==" Select nearest samples...") {
            if (pickedPoint==null)
                new MessageDialog(dialogParent,
				  "No element has been selected!\nPlease select an element by clicking onto it!",
                                  "Select nearest samples...",
                                  "Error",10);
            else
                selectNearest(pickedPoint,1,sampleGroupIndex);

        }

 	if (clickedButton.getText()==" Perspective mode") {
	    perspectiveEnabled=true;
	    parallelMode = false;
	    view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);

	    if (legendVisible)
		updateOverlay();
	}

	if (clickedButton.getText()==" Parallel mode") {
	    parallelMode = true;
	    perspectiveEnabled=false;
	    new MessageDialog(dialogParent, "Overlays captions and zoom\nis not available in this mode!",
				    "Information",
                                    "Parallel projection",JOptionPane.ERROR_MESSAGE);
	    view.setProjectionPolicy(View.PARALLEL_PROJECTION);
	}

	if (clickedButton.getText()==" Show legend") {

	    // The overlay is built when the legend is being turned on in perspective mode, since
	    // legendVisible still holds the old value here; the flag is read from the item afterwards.
	    if (perspectiveEnabled && legendVisible) {
	    }
	    else if (perspectiveEnabled && !legendVisible)
		updateOverlay();

	    legendVisible=showLegendItem.isSelected();

	}

	if (clickedButton.getText()==" Show coordinate system") {
	    coordinateSystemEnabled=showCoordinateItem.isSelected();

	    // Same rebuild as rebuildScene: keep the rotation, detach, build anew, attach and restore.
	    Transform3D currTransform = new Transform3D();

	    contentGroup.getTransform(currTransform);


	    scene.detach();
	    scene=null;
            contentGroup=null;
            pointArrays=null;
            unmappedPoints=null;

            System.runFinalization();

	    System.gc();

	    scene=createScene(canvas);

	    universe.addBranchGraph(scene);

	    contentGroup.setTransform(currTransform);
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	if (clickedButton.getText()=="Options   " || clickedButton.getText()==" Options...") {
	    configDialog=new PCAResultConfigDialog(dialogParent,this,pointSize,sphereSize,scaleX,scaleY,scaleZ);
	    configDialog.setVisible(true);

	}

        if (clickedButton.getText()==" Selection area...") {
            selectionDialog=new PCASelectionAreaDialog(dialogParent,this,selectionX,selectionY,selectionZ,selectionWidth,selectionHeight,selectionDepth);
            selectionDialog.setVisible(true);

        }

	clickedButton.getText();

	// A rebuild is needed because the checkbox changes gene rendering between point cloud and
	// spheres, the colour divisors, the highlight colour and the lighting.
	if (clickedButton.getText()==" Enable selection") {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    Transform3D currTransform = new Transform3D();

	    contentGroup.getTransform(currTransform);

            scene.detach();
	    scene=null;
            contentGroup=null;
	    pointArrays=null;
            unmappedPoints=null;

            System.runFinalization();

	    System.gc();

	    scene=createScene(canvas);

	    universe.addBranchGraph(scene);

	    contentGroup.setTransform(currTransform);

	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 	}

	if (clickedButton.getText()==" Show text") {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    showText=showTextItem.isSelected();

	    Transform3D currTransform = new Transform3D();

	    contentGroup.getTransform(currTransform);

	    scene.detach();
	    scene=null;
	    contentGroup=null;
	    pointArrays=null;
            unmappedPoints=null;

	    System.runFinalization();

	    System.gc();

	    scene=createScene(canvas);

	    universe.addBranchGraph(scene);

	    contentGroup.setTransform(currTransform);
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

       	}

	if (clickedButton.getText()==" White background") {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    whiteBackground=whiteBackgroundItem.isSelected();

	    Transform3D currTransform = new Transform3D();

	    contentGroup.getTransform(currTransform);


	    scene.detach();

	    scene=null;
	    contentGroup=null;
	    pointArrays=null;
            unmappedPoints=null;

	    System.runFinalization();

	    System.gc();

	    scene=createScene(canvas);

	    universe.addBranchGraph(scene);

	    contentGroup.setTransform(currTransform);
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }

        if (clickedButton.getText()=="Show selection area") {

            // The dependent popup items follow the checkbox, and the rebuild adds or removes the
            // box and its highlighting.
            selectionAreaItem.setEnabled(showSelectionAreaItem.isSelected());
            saveClusterItem.setEnabled(showSelectionAreaItem.isSelected());
            hideSelectionBoxItem.setEnabled(showSelectionAreaItem.isSelected());

	    Transform3D currTransform = new Transform3D();
	    contentGroup.getTransform(currTransform);
	    scene.detach();
	    scene=null;
	    contentGroup=null;
	    pointArrays=null;
	    unmappedPoints=null;
	    System.runFinalization();
	    System.gc();
	    scene=createScene(canvas);
	    universe.addBranchGraph(scene);
	    contentGroup.setTransform(currTransform);

        }

        if (clickedButton.getText()=="Hide selection box") {

	    Transform3D currTransform = new Transform3D();
	    contentGroup.getTransform(currTransform);
	    scene.detach();
	    scene=null;
	    contentGroup=null;
	    pointArrays=null;
	    unmappedPoints=null;
	    System.runFinalization();
	    System.gc();
	    scene=createScene(canvas);
	    universe.addBranchGraph(scene);
	    contentGroup.setTransform(currTransform);

        }

        // The dialog's scales are used directly as the data value mapped to 3: with scaleX 6, a
        // coordinate of 6 lands at 3. autoRange is already off after the first scene, so they are
        // not overwritten.
        if (configDialog!=null && e.getSource()==configDialog.okButton) {
	    pointSize=configDialog.getPointSize();
	    sphereSize=configDialog.getSphereSize();
	    scaleX=configDialog.getScaleX();
	    scaleY=configDialog.getScaleY();
	    scaleZ=configDialog.getScaleZ();
	    configDialog.dispose();

	    Transform3D currTransform = new Transform3D();

	    contentGroup.getTransform(currTransform);
	    scene.detach();
	    scene=null;
	    contentGroup=null;
	    pointArrays=null;
            unmappedPoints=null;
	    System.runFinalization();
	    System.gc();
	    scene=createScene(canvas);
	    universe.addBranchGraph(scene);
	    contentGroup.setTransform(currTransform);

        }

        // The new box centre and size take effect in the rebuild, which redraws the box and
        // re-highlights the points inside.
        if (selectionDialog!=null && e.getSource()==selectionDialog.okButton) {
            selectionX=selectionDialog.getSelectionX();
            selectionY=selectionDialog.getSelectionY();
            selectionZ=selectionDialog.getSelectionZ();
            selectionWidth=selectionDialog.getSelectionWidth();
            selectionHeight=selectionDialog.getSelectionHeight();
            selectionDepth=selectionDialog.getSelectionDepth();
            selectionDialog.dispose();

	    Transform3D currTransform = new Transform3D();

	    contentGroup.getTransform(currTransform);
	    scene.detach();
	    scene=null;
	    contentGroup=null;
	    pointArrays=null;
            unmappedPoints=null;
	    System.runFinalization();
	    System.gc();
	    scene=createScene(canvas);
	    universe.addBranchGraph(scene);
	    contentGroup.setTransform(currTransform);

        }

        if (clickedButton.getText()==" Save cluster...") {
	    saveSelectionAreaCluster();
        }

        // With neither printing nor preview flagged, the capture is handed to GenesisIO.saveImage.
        if (clickedButton.getText()==" Save image") {
	    snapshotRequested=true;
	    canvas.repaint();
        }

        if (clickedButton.getText()==" Page Setup") {

            PrinterJob printJob = PrinterJob.getPrinterJob();

            if (pageFormat!=null)
                pageFormat=printJob.pageDialog(pageFormat);
            else
                pageFormat=printJob.pageDialog(printJob.defaultPage());

        }

        // The capture in postSwap then opens the preview through printOrPreview.
        if (clickedButton.getText()==" Print Preview") {
            printPreview=true;

	    snapshotRequested=true;
	    canvas.repaint();

	}

	// The thread only sets the flags and repaints; the print job itself starts from postSwap's
	// event-thread runnable once the frame has been captured.
	if (clickedButton.getText()==" Print") {

	    Thread printingThread=new Thread() {
		public void run() {
		    printing=true;
		    snapshotRequested=true;
		    canvas.repaint();
		}
	    };

	    printingThread.start();

	}
    }
}
