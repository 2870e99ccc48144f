/*
 * Composite key made of three int ids. equals and hashCode are both based on all three, so keys
 * with the same numbers are interchangeable in hash-based sets and maps. The fields are primitive,
 * so a default-constructed key holds zeros rather than nulls. The setters change fields that
 * hashCode reads, so a key must not be modified while it sits in a HashSet or HashMap.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AttributeGroupId  implements Serializable {


     private static final long serialVersionUID = 1L;
     private int atribparamId;
     private int attrpkgId;
     private int reskindattrgrpId;

    public AttributeGroupId() {
    }

    public AttributeGroupId(int atribparamId, int attrpkgId, int reskindattrgrpId) {
       this.atribparamId = atribparamId;
       this.attrpkgId = attrpkgId;
       this.reskindattrgrpId = reskindattrgrpId;
    }

    public int getAtribparamId() {
        return this.atribparamId;
    }
    
    public void setAtribparamId(int atribparamId) {
        this.atribparamId = atribparamId;
    }
    public int getAttrpkgId() {
        return this.attrpkgId;
    }
    
    public void setAttrpkgId(int attrpkgId) {
        this.attrpkgId = attrpkgId;
    }
    public int getReskindattrgrpId() {
        return this.reskindattrgrpId;
    }
    
    public void setReskindattrgrpId(int reskindattrgrpId) {
        this.reskindattrgrpId = reskindattrgrpId;
    }


   @Override
   public boolean equals(Object other) {
         // Shortcut for the same instance; the field comparison below would give the same answer.
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 // instanceof also accepts subclasses, and once it passes the cast on the next line cannot
		 // fail.
		 if ( !(other instanceof AttributeGroupId) ) return false;
		 AttributeGroupId castOther = ( AttributeGroupId ) other; 
         
		 return (this.getAtribparamId()==castOther.getAtribparamId())
 && (this.getAttrpkgId()==castOther.getAttrpkgId())
 && (this.getReskindattrgrpId()==castOther.getReskindattrgrpId());
   }
   
   @Override
   public int hashCode() {
         // Standard 17/37 fold over the three ids. For ids (1, 2, 3): 37*17+1 = 630, 37*630+2 =
         // 23312, 37*23312+3 = 862547. Large ids overflow int and wrap silently. That only spreads
         // the hash values differently and does not break equals consistency.
         int result = 17;
         
         result = 37 * result + this.getAtribparamId();
         result = 37 * result + this.getAttrpkgId();
         result = 37 * result + this.getReskindattrgrpId();
         return result;
   }   


}
