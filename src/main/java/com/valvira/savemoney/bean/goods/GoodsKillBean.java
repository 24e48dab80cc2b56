/*
 * Groups flash-sale items in three levels: GoodsKillBean holds a ListBeanX, which holds a List of
 * ListBean items. A caller reaches the items through getList().getList(), and either step returns
 * null if that level was never set. The class passes itself as BaseBean's type argument.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The flash-sale goods, grouped by time point.
 */
public class GoodsKillBean extends BaseBean<GoodsKillBean> {
    private ListBeanX list;

    public ListBeanX getList() {
        return list;
    }

    public void setList(ListBeanX list) {
        this.list = list;
    }

    /**
     * Static nested wrapper whose only field is the item list, so it serves purely as the middle
     * level of the nesting.
     */
    public static class ListBeanX {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested inside ListBeanX, so outside this file it is written
         * GoodsKillBean.ListBeanX.ListBean. Its fields use the item prefix with no separator,
         * unlike the snake_case beans nearby.
         */
        public static class ListBean {
            private String itemid;
            private String itempic;
            private String itemtitle;
            /**
             * Both prices and discount are Strings. Nothing here checks that itemendprice is below
             * itemprice.
             */
            private String itemprice;
            private String itemendprice;
            private String discount;
            /**
             * An int that stays 0 until set.
             */
            private int source;

            public String getItemid() {
                return itemid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
            }

            public String getItempic() {
                return itempic;
            }

            public void setItempic(String itempic) {
                this.itempic = itempic;
            }

            public String getItemtitle() {
                return itemtitle;
            }

            public void setItemtitle(String itemtitle) {
                this.itemtitle = itemtitle;
            }

            public String getItemprice() {
                return itemprice;
            }

            public void setItemprice(String itemprice) {
                this.itemprice = itemprice;
            }

            public String getItemendprice() {
                return itemendprice;
            }

            public void setItemendprice(String itemendprice) {
                this.itemendprice = itemendprice;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }
        }
    }
}
