/*
 * Plain holder pairing a list of e-wallet records with a list of resources. Both stay null until
 * set, and the setters keep the lists they are given, not copies.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.Resource;

import java.util.List;

/**
 * The user's transactions together with the text resources that name their types.
 */
public class Transaction {

    private List<EWalletDTO> eWalletDTOs;
    private List<Resource> resources;

    public List<EWalletDTO> geteWalletDTOs() {
        return eWalletDTOs;
    }

    public void seteWalletDTOs(List<EWalletDTO> eWalletDTOs) {
        this.eWalletDTOs = eWalletDTOs;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }
}
