/*
 * Setter-only holder for one trade entry: currency pair, entry price, take-profit, stop-loss, time
 * text and a numeric type. With no constructor declared, a new item starts with all Strings null
 * and type 0.
 */
package com.norlario.data.pojo;

public class StockItem {
    /**
     * Prices and time are plain Strings, so any arithmetic or time comparison needs parsing by the
     * caller.
     */
    private String dateTime,takeProfit,entryPrice,pair,stopLoss;
    private int type;

    public String getDateTime() {
        return dateTime;
    }

    public String getEntryPrice() {
        return entryPrice;
    }

    public String getPair() {
        return pair;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getTakeProfit() {
        return takeProfit;
    }

    public int getType() {
        return type;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEntryPrice(String entryPrice) {
        this.entryPrice = entryPrice;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setStopLoss(String stopLoss) {
        this.stopLoss = stopLoss;
    }

    public void setTakeProfit(String takeProfit) {
        this.takeProfit = takeProfit;
    }

    public void setType(int type) {
        this.type = type;
    }
}
