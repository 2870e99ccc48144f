/*
 * Holds one SymtomType record as a serializable bean: an Integer id, a UilocalizedWord reference,
 * two Integer classification codes and the set of Symtom objects tied to it. Each value is read
 * and written through a plain getter and setter pair.
 */
package com.galvarex.alive.common.hibernate;

import java.util.HashSet;
import java.util.Set;

public class SymtomType  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * Neither constructor assigns the id, so it stays null until setSymTypeId is called.
      */
     private Integer symTypeId;
     private UilocalizedWord uilocalizedWord;
     private Integer classification;
     private Integer subClassification;
     /**
      * Starts as an empty HashSet, so the no-arg constructor yields a non-null set. The full
      * constructor and the setter replace it with the caller's own set reference, which can be
      * null.
      */
     private Set<Symtom> symtoms = new HashSet<Symtom>(0);

    public SymtomType() {
    }

    public SymtomType(UilocalizedWord uilocalizedWord, Integer classification, Integer subClassification, Set<Symtom> symtoms) {
       this.uilocalizedWord = uilocalizedWord;
       this.classification = classification;
       this.subClassification = subClassification;
       this.symtoms = symtoms;
    }
   
    public Integer getSymTypeId() {
        return this.symTypeId;
    }
    
    public void setSymTypeId(Integer symTypeId) {
        this.symTypeId = symTypeId;
    }
    public UilocalizedWord getUilocalizedWord() {
        return this.uilocalizedWord;
    }
    
    public void setUilocalizedWord(UilocalizedWord uilocalizedWord) {
        this.uilocalizedWord = uilocalizedWord;
    }
    public Integer getClassification() {
        return this.classification;
    }
    
    public void setClassification(Integer classification) {
        this.classification = classification;
    }
    public Integer getSubClassification() {
        return this.subClassification;
    }
    
    public void setSubClassification(Integer subClassification) {
        this.subClassification = subClassification;
    }
    public Set<Symtom> getSymtoms() {
        return this.symtoms;
    }
    
    public void setSymtoms(Set<Symtom> symtoms) {
        this.symtoms = symtoms;
    }




}
