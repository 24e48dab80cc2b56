/*
 * Holds one order row as plain mutable state: each private field has a getter that returns it
 * unchanged and a setter that stores the argument as given, with no validation, parsing or derived
 * values. String fields stay null and the two int fields stay 0 until set, so a fresh instance
 * gives those defaults rather than an error. Amounts and times are kept as raw strings, so any
 * arithmetic, comparison or date handling happens outside this class.
 */
package com.valvira.savemoney.bean.order;

public class OrderListBean {
        private String sync_time;
        private String settle_time;
        private String goods_item_id;
        /**
         * Numeric code kept beside source_desc, but nothing here keeps the two in step, so setting
         * one leaves the other unchanged.
         */
        private int source;
        private String order_sn;
        /**
         * Numeric code kept beside status_desc and likewise not kept in step with it; 0 is both
         * the default and a value a setter can store, so an unset status cannot be told apart from
         * a stored 0.
         */
        private int status;
        private String goods_title;
        private String goods_img;
        private String created_at;
        /**
         * Price and amount fields are strings, so comparing them goes character by character:
         * "10.00" sorts before "9.00". Parse them before any numeric use.
         */
        private String pay_price;
        private String total_amount;
        private String source_desc;
        private String status_desc;
        private String real_profit_amount;
        private String share_uid;

        public String getSync_time() {
            return sync_time;
        }

        public void setSync_time(String sync_time) {
            this.sync_time = sync_time;
        }

        public String getSettle_time() {
            return settle_time;
        }

        public void setSettle_time(String settle_time) {
            this.settle_time = settle_time;
        }

        public String getGoods_item_id() {
            return goods_item_id;
        }

        public void setGoods_item_id(String goods_item_id) {
            this.goods_item_id = goods_item_id;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getSource_desc() {
            return source_desc;
        }

        public void setSource_desc(String source_desc) {
            this.source_desc = source_desc;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public String getReal_profit_amount() {
            return real_profit_amount;
        }

        public void setReal_profit_amount(String real_profit_amount) {
            this.real_profit_amount = real_profit_amount;
        }

        public String getShare_uid() {
            return share_uid;
        }

        public void setShare_uid(String share_uid) {
            this.share_uid = share_uid;
        }
    }
