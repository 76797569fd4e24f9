/*
 * Plain mutable bean holding counts for one item under a referenced user: stock, POS stock, sales
 * and returns, plus a parallel set of three counts for free goods. It only stores values; nothing
 * here totals them or checks that they agree with each other.
 */
package com.valdeto.jaftradetool;

public class Review {

    private Long id;
    private String refUserId;
    private String itemId;
    /**
     * Every count is an Integer rather than an int, so an unset count is null, and unboxing it in
     * arithmetic throws NullPointerException; no range such as non-negative is enforced.
     */
    private Integer stock;
    private Integer posStock;
    private Integer sales;
    private Integer stockReturn;
    private Integer freeGoodsStock;
    private Integer freeGoodsSales;
    private Integer freeGoodsReturn;

    /**
     * Leaves every field null, including all seven counts.
     */
    public Review() {
    }

    public Review(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field order. Seven adjacent parameters are all Integer, so swapping
     * two of them compiles without complaint, and positional calls need care.
     */
    public Review(Long id, String refUserId, String itemId, Integer stock, Integer posStock, Integer sales, Integer stockReturn, Integer freeGoodsStock, Integer freeGoodsSales, Integer freeGoodsReturn) {
        this.id = id;
        this.refUserId = refUserId;
        this.itemId = itemId;
        this.stock = stock;
        this.posStock = posStock;
        this.sales = sales;
        this.stockReturn = stockReturn;
        this.freeGoodsStock = freeGoodsStock;
        this.freeGoodsSales = freeGoodsSales;
        this.freeGoodsReturn = freeGoodsReturn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public Integer getPosStock() {
        return posStock;
    }

    public void setPosStock(Integer posStock) {
        this.posStock = posStock;
    }

    public Integer getSales() {
        return sales;
    }

    public void setSales(Integer sales) {
        this.sales = sales;
    }

    public Integer getStockReturn() {
        return stockReturn;
    }

    public void setStockReturn(Integer stockReturn) {
        this.stockReturn = stockReturn;
    }

    public Integer getFreeGoodsStock() {
        return freeGoodsStock;
    }

    public void setFreeGoodsStock(Integer freeGoodsStock) {
        this.freeGoodsStock = freeGoodsStock;
    }

    public Integer getFreeGoodsSales() {
        return freeGoodsSales;
    }

    public void setFreeGoodsSales(Integer freeGoodsSales) {
        this.freeGoodsSales = freeGoodsSales;
    }

    public Integer getFreeGoodsReturn() {
        return freeGoodsReturn;
    }

    public void setFreeGoodsReturn(Integer freeGoodsReturn) {
        this.freeGoodsReturn = freeGoodsReturn;
    }

}
