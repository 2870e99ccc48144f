package com.galvarex.alive.common.hibernate;

/**
 * The state a UI element starts from for a key, before a user has saved a Uistate of his own.
 */
public class UistateDefault implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     private Integer id;
     private String stateKey;
     private String state;

    public UistateDefault() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStateKey() {
        return this.stateKey;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
