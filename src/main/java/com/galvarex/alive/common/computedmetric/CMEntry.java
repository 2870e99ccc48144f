package com.galvarex.alive.common.computedmetric;

/** 
 * The entry of computed metric expression
 */
public class CMEntry {
    /**
     * resId is 0 for This and array entries, attrId is 0 for array entries, and arrId is 0 for all
     * others.
     */
    private final Type type;
    private final int resId;
    private final int attrId;
    private final int arrId;
    
    public enum Type {
        et_res_attr,
        et_res_attr_kind,
        et_res_kind_attr,
        et_res_kind_attr_kind,
        et_this_attr,
        et_this_attr_kind,
        et_array_id,
    }

    /** 
     * Instantiates a new resource attribute.
     * @param resourceId the integer representation of resource name.
     * @param attributeId the integer representation of attribute key.
     * @param entryType the entry type: et_res_attr (R:M), et_res_attr_kind(R:A)...
    */
    public CMEntry(int resourceId, int attributeId, Type entryType) {
        // Assertions run only with -ea. Without it a This type is accepted here and resId keeps
        // the given value.
        assert(entryType != Type.et_this_attr && entryType != Type.et_this_attr_kind);
        resId = resourceId;
        attrId = attributeId;
        arrId = 0;
        type = entryType;
    }
    
    /** 
     * Instantiates a new attribute for [This:] resource
     * @param attributeId the integer representation of attribute key.
     * @param entryType the entry type: et_this_attr (This:M) or et_this_attr_kind (This:A)
    */
    public CMEntry(int attributeId, Type entryType) {
        // This entries carry no resource id, so resId is fixed at 0.
        assert(entryType == Type.et_this_attr || entryType == Type.et_this_attr_kind);
        resId = 0;
        attrId = attributeId;
        arrId = 0;
        type = entryType;
    }
    
    /** 
     * Instantiates a new array resource or attribute.
     * @param arrayId the integer representation of resource kind or attribute kind key.
    */
    public CMEntry(int arrayId) {
        resId = 0;
        attrId = 0;
        arrId = arrayId;
        type = Type.et_array_id;
    }
    
    /** 
     * Gets the type.
     * @return the type <br>
    */
    public Type getType() {
        return type;
    }

    /** 
     * Gets the resource id.
     * @return the resource id <br>
    */
    public int getResId() {
        return resId;
    }

    /** 
     * Gets the attribute id.
     * @return the attribute id <br>
    */
    public int getAttrId() {
        return attrId;
    }

    /** 
     * Gets the array id.
     * @return the array id <br>
    */
    public int getArrayId() {
        return arrId;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Produces the text form the parser reads. With resId 5 and attrId 7, et_res_attr gives
        // "$R5:M7" and et_this_attr gives "$This:M7". arrId 3 gives "$ARR3".
        switch (type) {
        case et_res_attr:
            return String.format("%c%s%d%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_RESOURCE, resId, CMCommon.CM_SEPARATOR, CMCommon.CM_ATTRIBUTE, attrId);
        case et_res_attr_kind:
            return String.format("%c%s%d%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_RESOURCE, resId, CMCommon.CM_SEPARATOR, CMCommon.CM_ATTRIBUTE_KIND, attrId);
        case et_res_kind_attr:
            return String.format("%c%s%d%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_RESOURCE_KIND, resId, CMCommon.CM_SEPARATOR, CMCommon.CM_ATTRIBUTE, attrId);
        case et_res_kind_attr_kind:
            return String.format("%c%s%d%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_RESOURCE_KIND, resId, CMCommon.CM_SEPARATOR, CMCommon.CM_ATTRIBUTE_KIND, attrId);
        case et_this_attr:
            return String.format("%c%s%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_THIS, CMCommon.CM_SEPARATOR, CMCommon.CM_ATTRIBUTE, attrId);
        case et_this_attr_kind:
            return String.format("%c%s%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_THIS, CMCommon.CM_SEPARATOR, CMCommon.CM_ATTRIBUTE_KIND, attrId);
        case et_array_id:
            return String.format("%c%s%d", CMCommon.CM_PREFIX, CMCommon.CM_ARRAY_ID, arrId);
        }
        
        // Reached only if a Type constant has no case above. With assertions off the placeholder
        // text is returned.
        assert(false);
        return "Unknown entry";
    }
}
