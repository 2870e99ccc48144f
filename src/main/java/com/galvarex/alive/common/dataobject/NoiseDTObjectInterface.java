/*
 * Declares three parameterless double getters named for noise, maximum and median.
 */
package com.galvarex.alive.common.dataobject;

public interface NoiseDTObjectInterface {
    
    public double getNoise();
    
    public double getMax();
    
    public double getMedian();
  
}
