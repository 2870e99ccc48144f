/*
 * Serializable holder with no logic of its own: a list of items, each carrying two Integer ids,
 * two DataPointList values, a Long named breachTime and a Double named predictableComponent. Every
 * item field starts null and is only changed through its setter, with no checks on the values.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.dataobject.DataPointList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetricDataDecompositionObject implements Serializable
{
    private static final long serialVersionUID = -6334321987898045119L;

    /**
     * Nested static, so items can be created and serialized without an outer object.
     */
    public static class MetricDataDecompositionItem implements Serializable
    {
        private static final long serialVersionUID = -7008887997691383538L;
        
        private Integer resourceId = null;
        private Integer attributeKeyId = null;
        private DataPointList originalPoints = null;
        private DataPointList predictedItems = null;
        private Long breachTime = null;
        private Double predictableComponent = null;

        /**
         * @return the resourceId
         */
        public Integer getResourceId()
        {
            return resourceId;
        }

        /**
         * @param resourceId the resourceId to set
         */
        public void setResourceId(Integer resourceId)
        {
            this.resourceId = resourceId;
        }

        /**
         * @return the attributeKeyId
         */
        public Integer getAttributeKeyId()
        {
            return attributeKeyId;
        }

        /**
         * @param attributeKeyId the attributeKeyId to set
         */
        public void setAttributeKeyId(Integer attributeKeyId)
        {
            this.attributeKeyId = attributeKeyId;
        }

        /**
         * @return the originalPoints
         */
        public DataPointList getOriginalPoints()
        {
            return originalPoints;
        }

        /**
         * @param originalPoints the originalPoints to set
         */
        public void setOriginalPoints(DataPointList originalPoints)
        {
            this.originalPoints = originalPoints;
        }

        /**
         * @return the breachTime
         */
        public Long getBreachTime()
        {
            return breachTime;
        }

        /**
         * @param breachTime the breachTime to set
         */
        public void setBreachTime(Long breachTime)
        {
            this.breachTime = breachTime;
        }
        
        public void setPredictableComponent(Double predictableComponent)
        {
            this.predictableComponent = predictableComponent;
        }
        
        public Double getPredictableComponent()
        {
            return predictableComponent;
        }

        /**
         * @return the predictedItems
         */
        public DataPointList getPredictedItems()
        {
            return predictedItems;
        }

        /**
         * @param predictedItems the predictedItems to set
         */
        public void setPredictedItems(DataPointList predictedItems)
        {
            this.predictedItems = predictedItems;
        }
    }

    /**
     * Starts as an empty list, so addDecompositionItem works without first calling
     * setDecompositionItems.
     */
    private List<MetricDataDecompositionItem> decompositionItems = new ArrayList<com.galvarex.alive.common.util.MetricDataDecompositionObject.MetricDataDecompositionItem>();

    /**
     * Appends in call order with no check for null or duplicate items.
     */
    public void addDecompositionItem(MetricDataDecompositionItem item)
    {
        decompositionItems.add(item);
    }

    /**
     * @return the decompositionItems
     */
    public List<MetricDataDecompositionItem> getDecompositionItems()
    {
        // Returns the live list, so changes made through it change this object.
        return decompositionItems;
    }

    /**
     * @param decompositionItems the decompositionItems to set
     */
    public void setDecompositionItems(List<MetricDataDecompositionItem> decompositionItems)
    {
        // Replaces the list itself; after a null here, addDecompositionItem throws
        // NullPointerException.
        this.decompositionItems = decompositionItems;
    }
}
