/*
 * Bundles an advert list with five CourseBean lists (top, recommend, newer, middle and high), plus
 * lock flags and requirement details for the middle and high groups. It extends BaseBean with
 * itself as the type argument. Every accessor is a plain field read or write, so the lists and
 * nested beans stay null until assigned.
 */
package com.valvira.savemoney.bean.college;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.goods20.AdvertisingModel;

import java.util.List;

public class CollegeInfoBean extends BaseBean<CollegeInfoBean> {

    private List<AdvertisingModel> advert;

    private List<CourseBean> top;

    private List<CourseBean> recommend;

    private List<CourseBean> newer;

   private List<CourseBean> middle;

   private List<CourseBean> high;

   /**
    * A boxed Boolean, so it can be null when never set. Unboxing it directly in a condition would
    * then throw NullPointerException.
    */
   private Boolean middle_lock;

   private Boolean high_lock;

    /**
     * middle_need reuses the HighNeedBean type, so both groups carry the same two fields, invite
     * and order.
     */
    private HighNeedBean middle_need;


    private HighNeedBean high_need;

    public HighNeedBean getMiddle_need() {
        return middle_need;
    }

    public void setMiddle_need(HighNeedBean middle_need) {
        this.middle_need = middle_need;
    }

    public HighNeedBean getHigh_need() {
        return high_need;
    }

    public void setHigh_need(HighNeedBean high_need) {
        this.high_need = high_need;
    }

    public List<AdvertisingModel> getAdvert() {
        return advert;
    }

    public void setAdvert(List<AdvertisingModel> advert) {
        this.advert = advert;
    }

    public List<CourseBean> getTop() {
        return top;
    }

    public void setTop(List<CourseBean> top) {
        this.top = top;
    }

    public List<CourseBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<CourseBean> recommend) {
        this.recommend = recommend;
    }

    public List<CourseBean> getNewer() {
        return newer;
    }

    public void setNewer(List<CourseBean> newer) {
        this.newer = newer;
    }

    public List<CourseBean> getMiddle() {
        return middle;
    }

    public void setMiddle(List<CourseBean> middle) {
        this.middle = middle;
    }

    public List<CourseBean> getHigh() {
        return high;
    }

    public void setHigh(List<CourseBean> high) {
        this.high = high;
    }

    public Boolean getMiddle_lock() {
        return middle_lock;
    }

    public void setMiddle_lock(Boolean middle_lock) {
        this.middle_lock = middle_lock;
    }

    public Boolean getHigh_lock() {
        return high_lock;
    }

    public void setHigh_lock(Boolean high_lock) {
        this.high_lock = high_lock;
    }

    /**
     * A non-static inner class, so code outside this class can only create one through an
     * enclosing CollegeInfoBean instance, as in outer.new HighNeedBean().
     */
    public class HighNeedBean {

        /**
         * invite and order are Strings with no parsing, so any numeric use is left to callers.
         */
        private String invite;

        private String order;

        public String getInvite() {
            return invite;
        }

        public void setInvite(String invite) {
            this.invite = invite;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }


}
