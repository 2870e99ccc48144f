/*
 * Holds one saved piece of UI state for a UserAccount: a String stateKey paired with a String
 * state value, plus an Integer id. All of them are read and written through getters and setters.
 */
package com.galvarex.alive.common.hibernate;

public class Uistate  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * Not assigned by any constructor, so it is null until setId is called.
      */
     private Integer id;
     private UserAccount userAccount;
     private String stateKey;
     private String state;

    public Uistate() {
    }

	
    /**
     * Leaves state null; the three-argument constructor below also fills it.
     */
    public Uistate(UserAccount userAccount, String stateKey) {
        this.userAccount = userAccount;
        this.stateKey = stateKey;
    }
    
    public Uistate(UserAccount userAccount, String stateKey, String state) {
        this.userAccount = userAccount;
        this.stateKey = stateKey;
        this.state = state;
    }
   
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Integer id) {
        this.id = id;
    }
    public UserAccount getUserAccount() {
        return this.userAccount;
    }
    
    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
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
