package com.valdeto.jaftradetool;

/**
 * Registered in DaoMaster and DaoSession only; nothing reads or writes a field beyond its key.
 */
public class CallCardAction {

    private Long id;

    public CallCardAction() {
    }

    public CallCardAction(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
