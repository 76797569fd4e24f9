package com.valdeto.jaftradetool.models;

import java.util.List;

/**
 * The prices of a product, as the product list sends them.
 */
public class ProductPrice {

    private List<Price> prices;

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }
}
