/*
 * Shows a shared Vector of Group objects as a four-column Swing table: a color swatch, the name,
 * the type and the RGB text. Users can edit a group's color and name in place. MyTableModel reads
 * every cell straight from the vector, GeneTableCellRenderer draws the cells with striping and its
 * own borders, and ColorEditor edits Color cells through a modal JColorChooser dialog. An edit
 * writes into the Group, refreshes this table's row and rebuilds the parent table's columns.
 */
package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class GroupsTable extends JTable {
    private MyTableModel tableModel;
    private DefaultTableCellRenderer cellRenderer;
    /**
     * Kept by reference, not copied, so the row count and cells follow the vector's current
     * contents.
     */
    private Vector groups;
    /**
     * Its model must be an AbstractTableModel, because setValueAt casts it to fire a structure
     * change.
     */
    private JTable parentTable;

    public GroupsTable (Vector groups, JTable parentTable) {

        this.groups = groups;
        // Without a parent table the table refreshes itself after an edit.
        this.parentTable = parentTable == null ? this : parentTable;
        tableModel = new MyTableModel();

        setModel(tableModel);

        // The grid lines are off and spacing is zero, because the renderer draws its own gray cell
        // borders.
        super.showHorizontalLines = false;
        super.showVerticalLines = false;
        this.setIntercellSpacing(new Dimension(0,0));
        this.setBackground(Color.white);
        TableColumn foe=null;
        int num=this.getColumnModel().getColumnCount();

        cellRenderer = new GeneTableCellRenderer();
        this.setDefaultRenderer(Object.class, cellRenderer);

        setRowHeight(17);

        JLabel renderer = (JLabel) this.getTableHeader().getDefaultRenderer();
        renderer.setPreferredSize(new Dimension(0, 20));

        setupColorEditor(this);
        // A structure change rebuilds the columns and resets widths, so setValueAt applies a width
        // limit again after each edit.
        this.getColumnModel().getColumn(0).setMaxWidth(39);
    }

    private void setupColorEditor(JTable table) {
        // setText does nothing, so the editor's setText(value.toString()) leaves the button blank
        // and only its background shows the color.
        JButton btn = new JButton("") {
             public void setText(String s) { }
         };
        btn.setBackground (Color.white);
        btn.setBorderPainted(false);
        btn.setMargin( new Insets(0,0,0,0));

        final ColorEditor editor = new ColorEditor(btn);
        table.setDefaultEditor(Color.class, editor);
        final JColorChooser colorChooser = new JColorChooser();
        // The dialog is modal, so setVisible(true) below blocks until it closes. Only the OK
        // listener copies the chosen color into the editor. Cancel has no listener, so
        // selectedColor keeps the cell's old color.
        final JDialog dialog = JColorChooser.createDialog(btn,
                                        "Pick a Color",
                                        true,  //modal
                                        colorChooser,
                                        new ActionListener() {
                                             public void actionPerformed(ActionEvent e) {
                                                editor.selectedColor = colorChooser.getColor();
                                             }
                                            },
                                            null);
        btn.addActionListener (new ActionListener () {
            public void actionPerformed(ActionEvent event) {
                // The button and chooser start from the cell's current color before the dialog
                // opens.
                btn.setBackground(editor.selectedColor);
                colorChooser.setColor(editor.selectedColor);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Edits Color cells and starts on a single click. Its result is selectedColor, which is set
     * from the cell when editing starts and replaced when the dialog's OK is pressed.
     */
    class ColorEditor extends DefaultCellEditor {
          Color selectedColor = null;
          public ColorEditor(JButton b) {
              // DefaultCellEditor needs a component in its constructor; the check box is replaced
              // by the button on the next line.
              super(new JCheckBox());
              editorComponent = b;
              setClickCountToStart(1);
              b.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                        // A button click ends editing, and the table then passes
                        // getCellEditorValue, the selectedColor, to setValueAt for column 0.
                        fireEditingStopped();
                   }
               });
          }

          protected void fireEditingStopped() {
               super.fireEditingStopped();
          }

          public Object getCellEditorValue() {
               return selectedColor;
          }

          public Component getTableCellEditorComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       int row,
                                                       int column) {
               ((JButton)editorComponent).setText(value.toString());
               selectedColor = (Color) value;
               return editorComponent;
          }
    }

    private class MyTableModel extends AbstractTableModel {
        private String[] labels = null;
        private String[] columnNames =  {"","Name","Type","Color"};
        private Method[] accessors = null;
        private ImageIcon icon;


        public MyTableModel(){
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return groups.size();
        }

        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        public boolean isCellEditable(int row,int col)
        {
            // Only the color (0) and name (1) columns can be edited; the type and RGB columns are
            // derived text.
            if(col<2) return true;
            else return false;
        }

        public Object getValueAt(int row, int col) {
            Object value;
            value = null;
            try {
                Group group = (Group) groups.get(row);
                switch (col) {
                    case 0: value = group.getColor();break;
                    case 1: value = group.getName();break;
                    case 2: if (group.getType()==0) value = new String("Gene Group");else value = new String("Sample Group");break;
                    // For example, a color with red 255, green 128 and blue 0 becomes "RGB
                    // (255,128,0)".
                    case 3: value = new StringBuilder("RGB (").append( String.valueOf(group.getColor().getRed())).append( "," ).append( String.valueOf(group.getColor().getGreen())).append( "," ).append( String.valueOf(group.getColor().getBlue())).append( ")" ).toString(); break;
                }
            } catch (Exception e) {
                // A failure, such as a row past the end of the vector, puts the exception's text
                // in the cell instead of throwing.
                value = new StringBuilder().append( e).toString();
            }
            return value;
        }

        public void setValueAt(Object o, int row, int col) {
            if (col == 0) ((Group)groups.get(row)).setColor((Color)o);
            if (col == 1) ((Group)groups.get(row)).setName((String)o);
            // This repaints the edited row, then rebuilds the parent table's columns so it shows
            // the change. The rebuild resets widths, so the swatch column's limit is set again.
            fireTableRowsUpdated(row,row);
            ((AbstractTableModel)parentTable.getModel()).fireTableStructureChanged();
            parentTable.getColumnModel().getColumn(0).setMaxWidth(40);
        }

        public Class getColumnClass(int c) {
            // Column classes come from row 0, so column 0 reports Color and gets the color editor.
            // With no groups, getValueAt catches the failed lookup and returns exception text, so
            // every column reports String.
            if (getValueAt(0, c) != null)
                return getValueAt(0, c).getClass();
            else
                return Object.class;
        }
    }

    /**
     * Installed for Object.class, it also draws the Color and String columns, which have no more
     * specific default renderer in JTable.
     */
    private class GeneTableCellRenderer extends DefaultTableCellRenderer {



        /** Creates a new instance of GeneTableCellRenderer */
        public GeneTableCellRenderer() {
            super();

            setBackground(Color.white);

        }



        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                    Object value, boolean isSelected, boolean hasFocus, int nRow, int nCol) {

            JLabel cellRendererComponent = (JLabel) super.getTableCellRendererComponent(table, value,
                                                                   isSelected, hasFocus,
                                                                   nRow, nCol);
            cellRendererComponent.setOpaque(true);
            cellRendererComponent.setFont(new Font("Dialog",Font.BOLD,10));

            Group group = (Group) groups.get(nRow);

           if (nCol == 0) {
                cellRendererComponent.setText("");
           }

            // A Color value in column 0 fills the cell. Otherwise the rows are striped, with odd
            // rows light blue and even rows white.
            if (nCol == 0 && value.getClass().isInstance(Color.white)) {
                cellRendererComponent.setBackground((Color)value);
             } else if (nRow % 2 == 1) {
                cellRendererComponent.setBackground(new Color(237, 243, 254));
             } else {
                cellRendererComponent.setBackground(Color.white);
            }
            
            //Set border of Cell
            int bottomBorder = 0;
            int rightBorder = 0;
            
            // Generate bottom border for last row of table
            if(nRow+1==tableModel.getRowCount())
            {
                bottomBorder = 1;
            }
           
            // Generate right border for every column except the last one
            if(nCol+1!=tableModel.getColumnCount())
            {
                rightBorder = 1;
            }
            
            // In a 3-row, 4-column table, only row 2 gets a bottom line and columns 0 to 2 get a
            // right line, so these lines alone outline the cells.
            MatteBorder newBorder = BorderFactory.createMatteBorder(0, 0, bottomBorder, rightBorder, new Color(217,217,217));
            if (nCol > 0) {
                cellRendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
                // The text columns are centered, with 5 pixels of padding inside the border.
                cellRendererComponent.setBorder(BorderFactory.createCompoundBorder(newBorder, BorderFactory.createEmptyBorder(0,5,0,5)));
            } else {
                cellRendererComponent.setHorizontalAlignment(SwingConstants.LEFT);
                cellRendererComponent.setBorder(newBorder);
            }


            if (isSelected) {
                // A selected row keeps the swatch column's color and turns only the text columns
                // blue.
                if (nCol > 0) {
                    cellRendererComponent.setBackground(new Color(49, 106, 197));
                }
                cellRendererComponent.setForeground(Color.white);
            } else {
                cellRendererComponent.setForeground(Color.black);
            }

            return cellRendererComponent;
        }

        @Override
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            super.paint(g);
        }

        @Override
        public void setValue(Object o) {
            // The renderer component is reused for every cell, so a value that is not an icon must
            // clear any icon left from an earlier cell.
            if (o instanceof ImageIcon) {
                setIcon((ImageIcon) o);
                setText(null);
            } else {
                setIcon(null);
                super.setValue(o);
            }
        }


    }


}
