/*
 * Holds recharge settings: four int fields and a list of RechargeItem options. Each option has a
 * product id, an rmb amount as a double and a yuer_amount count that Gson maps.
 */
package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

public class RechargeInfo {
    private int giveFree;
    private int isFirst;
    private int proportion;
    private int recharge;
    private java.util.List<RechargeItem> rechargeList;

    public java.util.List<RechargeItem> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(java.util.List<RechargeItem> rechargeList) {
        this.rechargeList = rechargeList;
    }

    public int getGiveFree() {
        return giveFree;
    }

    public void setGiveFree(int giveFree) {
        this.giveFree = giveFree;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    /**
     * Because it is declared static, an item can be created without an enclosing RechargeInfo
     * instance.
     */
    public static class RechargeItem{
        /**
         * The JSON key product_id fills id, and the getter keeps the short name.
         */
        @SerializedName("product_id")
        private String id;
        /**
         * rmb is a double, so amounts such as 6.0 or 0.99 keep their fraction, subject to binary
         * floating-point rounding.
         */
        private double rmb;
        @SerializedName("yuer_amount")
        private int yuerAmount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getRmb() {
            return rmb;
        }

        public void setRmb(double rmb) {
            this.rmb = rmb;
        }

        public int getYuerAmount() {
            return yuerAmount;
        }

        public void setYuerAmount(int yuerAmount) {
            this.yuerAmount = yuerAmount;
        }
    }
}
