/*
 * Names one resource with its health text and the Color to draw that health in; ImpactInfo keeps
 * lists of these for parent and child resources.
 */
package com.galvarex.alive.common.util.emc;

import java.awt.Color;
import java.io.Serializable;

public class ResourceHealth implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so the no-arg constructor leaves it 0 rather than null.
     */
    private int resourceId;
    private String resourceName;
    /**
     * Free text stored beside healthRenderingColor but not used to compute it, so whoever builds
     * the object must set both to agree; java.awt.Color is Serializable, so the color serializes
     * with the row.
     */
    private String health;
    private Color healthRenderingColor;

    public ResourceHealth() {
    }

    public ResourceHealth(int resourceId, String resourceName, String health, Color healthRenderingColor) {
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.health = health;
        this.healthRenderingColor = healthRenderingColor;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public Color getHealthRenderingColor() {
        return healthRenderingColor;
    }

    public void setHealthRenderingColor(Color healthRenderingColor) {
        this.healthRenderingColor = healthRenderingColor;
    }
}
