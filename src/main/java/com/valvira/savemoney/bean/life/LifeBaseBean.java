/*
 * Holds one payload as four lists: adverts, categories, a hot list and a recommended list, the
 * last two sharing the LifeGoodsListBean element type. The class passes itself as BaseBean's type
 * argument, so the wrapper and its payload are the same class. Each getter returns the stored list
 * reference as it is, and each field stays null unless its setter or deserialization fills it.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.goods20.AdvertisingModel;
import com.valvira.savemoney.bean.goods20.SiteBean;

import java.util.List;

public class LifeBaseBean extends BaseBean<LifeBaseBean> {

    private List<AdvertisingModel> advert;
    private List<SiteBean> cats;
    private List<LifeGoodsListBean> hot;
    private List<LifeGoodsListBean> recommend;

    public List<AdvertisingModel> getAdvert() {
        return advert;
    }

    public void setAdvert(List<AdvertisingModel> advert) {
        this.advert = advert;
    }

    public List<SiteBean> getCats() {
        return cats;
    }

    public void setCats(List<SiteBean> cats) {
        this.cats = cats;
    }

    public List<LifeGoodsListBean> getHot() {
        return hot;
    }

    public void setHot(List<LifeGoodsListBean> hot) {
        this.hot = hot;
    }

    public List<LifeGoodsListBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<LifeGoodsListBean> recommend) {
        this.recommend = recommend;
    }
}
