package at.ixdavan.genome.util;

/**
 * This class providing basic info to be used by Swing trees. <br>
 * Node info offers additional info as int type & free content object which may be used for more info.
 */
public class NodeInfo {

    public final static int CUSTOM_TYPE_BASE = 1000;


    /** node name */
    private String name;

    /** node type */
    private int type;

    /** if not null holds a custom info for this node */
    private Object content;

    /** if this node is selected */
    private boolean selected = false;

    /**
     * Content stays null with this constructor.
     */
    public NodeInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }


    public NodeInfo(String name, int type, Object content) {
        this.name = name;
        this.type = type;
        this.content = content;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the content
     */
    public Object getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
