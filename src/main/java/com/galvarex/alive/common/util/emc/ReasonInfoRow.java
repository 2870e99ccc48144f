/*
 * One label and value line shown inside a ReasonInfo, where the value may carry an icon held both
 * as a loaded ImageIcon and as a path string.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class ReasonInfoRow implements Serializable {

    private static final long serialVersionUID = -2617911244571843930L;

    private String label;
    
    private String value;
    
    /**
     * valueIcon and valueIconPath are set independently; nothing loads the icon from the path or
     * keeps the two in step, so either can be null while the other is set.
     */
    private ImageIcon valueIcon;
    
    private String valueIconPath;

    public ReasonInfoRow() {
    }

    public ReasonInfoRow(String label, String value, ImageIcon valueIcon, String valueIconPath) {
        this.label = label;
        this.value = value;
        this.valueIcon = valueIcon;
        this.valueIconPath = valueIconPath;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ImageIcon getValueIcon() {
        return valueIcon;
    }

    public void setValueIcon(ImageIcon valueIcon) {
        this.valueIcon = valueIcon;
    }

    public String getValueIconPath() {
        return valueIconPath;
    }

    public void setValueIconPath(String valueIconPath) {
        this.valueIconPath = valueIconPath;
    }

}
