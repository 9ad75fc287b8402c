/*
 * One page of goods: a total plus a list of ListBean items, each with a name, cover, status, sold
 * count, stage, price and content.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

/**
 * One page of goods (student/shopping/pageGoods).
 */
public class ShopBean {
    /**
     * total is the server's count and is kept apart from the size of list.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String goodsName;
        private String coverPhoto;
        /**
         * 4 已售罄
         */
        private int status;
        private int soldNum;
        /**
         * null when the goods belong to no stage
         */
        private String stageName;
        private int price;
        /**
         * details handed to the goods page
         */
        private String content;

        public String getGoodsName() {
            return goodsName;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        /**
         * Only 4 has a listed meaning. Any other status, including 0 from a missing key, does not
         * mean sold out by that note.
         */
        public int getStatus() {
            return status;
        }

        public int getSoldNum() {
            return soldNum;
        }

        public String getStageName() {
            return stageName;
        }

        public int getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }
    }
}
