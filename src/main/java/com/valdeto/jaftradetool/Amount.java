package com.valdeto.jaftradetool;

/**
 * Registered in DaoMaster and DaoSession only; nothing reads or writes a field beyond its key.
 */
public class Amount {

    private Long id;

    public Amount() {
    }

    public Amount(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
