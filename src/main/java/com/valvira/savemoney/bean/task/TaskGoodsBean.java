/*
 * Pairs a goods id string with an int source code, both stored and returned as given; gid is null
 * and source is 0 until set.
 */
package com.valvira.savemoney.bean.task;

public  class TaskGoodsBean {
        private String gid;
        private int source;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

    }
