package com.valdeto.jaftradetool.models;

import java.util.List;

/**
 * The user's wallet transactions as the server returns them.
 */
public class TransactionResponse {

    private List<EWalletDTO> transactions;

    public List<EWalletDTO> getTransactions() {
        return transactions;
    }
}
