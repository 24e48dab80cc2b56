/*
 * Carries the goods home-page advertising data as one Advertising03Bean plus fifteen lists of
 * AdvertisingModel, each reachable only through its own getter and setter pair. No method reads
 * another field or checks its input, so every slot is independent: whatever a caller stores is
 * returned unchanged, and a slot that was never set reads back as null. The class passes itself as
 * BaseBean's type argument.
 */
package com.valvira.savemoney.bean.goods20;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.advertising.Advertising03Bean;

import java.util.List;

/**
 * 商品首页广告位置的bean
 */

public class AdvertisingBean extends BaseBean<AdvertisingBean> {
    /**
     * The only slot holding a single Advertising03Bean rather than a list; jgqxypsg and jgqxyplg
     * below are lists of AdvertisingModel, so the similar names do not share a type.
     */
    private Advertising03Bean 	        jgqxyps;
    /**
     * Each list field keeps whatever List reference its setter received, which may be null, empty
     * or hold duplicates, since nothing here inspects it.
     */
    private List<AdvertisingModel>      sqbsczfcg;
    private List<AdvertisingModel>      wdhyxq;
    private List<AdvertisingModel>      slygzq;
    private List<AdvertisingModel>      hyqy;
    private List<AdvertisingModel>      tbtmzq;
    private List<AdvertisingModel>      tbzq;
    private List<AdvertisingModel>      jdzq;
    private List<AdvertisingModel>      pddzq;
    private List<AdvertisingModel>      hsq;
    private List<AdvertisingModel>      xsmss;
    private List<AdvertisingModel>      lxyx;
    private List<AdvertisingModel>      jgqxyplg;
    private List<AdvertisingModel>      jgqxhdss;
    private List<AdvertisingModel>      syflxggw;
    private List<AdvertisingModel>      jgqxypsg;

    /**
     * Returns null until setJgqxyps has been called.
     */
    public Advertising03Bean getJgqxyps() {
        return jgqxyps;
    }

    public void setJgqxyps(Advertising03Bean jgqxyps) {
        this.jgqxyps = jgqxyps;
    }

    public List<AdvertisingModel> getSqbsczfcg() {
        return sqbsczfcg;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up through
     * getSqbsczfcg; every other list setter here behaves the same way.
     */
    public void setSqbsczfcg(List<AdvertisingModel> sqbsczfcg) {
        this.sqbsczfcg = sqbsczfcg;
    }

    public List<AdvertisingModel> getWdhyxq() {
        return wdhyxq;
    }

    public void setWdhyxq(List<AdvertisingModel> wdhyxq) {
        this.wdhyxq = wdhyxq;
    }

    public List<AdvertisingModel> getSlygzq() {
        return slygzq;
    }

    public void setSlygzq(List<AdvertisingModel> slygzq) {
        this.slygzq = slygzq;
    }

    public List<AdvertisingModel> getHyqy() {
        return hyqy;
    }

    public void setHyqy(List<AdvertisingModel> hyqy) {
        this.hyqy = hyqy;
    }

    public List<AdvertisingModel> getTbtmzq() {
        return tbtmzq;
    }

    public void setTbtmzq(List<AdvertisingModel> tbtmzq) {
        this.tbtmzq = tbtmzq;
    }

    public List<AdvertisingModel> getTbzq() {
        return tbzq;
    }

    public void setTbzq(List<AdvertisingModel> tbzq) {
        this.tbzq = tbzq;
    }

    public List<AdvertisingModel> getJdzq() {
        return jdzq;
    }

    public void setJdzq(List<AdvertisingModel> jdzq) {
        this.jdzq = jdzq;
    }

    public List<AdvertisingModel> getPddzq() {
        return pddzq;
    }

    public void setPddzq(List<AdvertisingModel> pddzq) {
        this.pddzq = pddzq;
    }

    public List<AdvertisingModel> getHsq() {
        return hsq;
    }

    public void setHsq(List<AdvertisingModel> hsq) {
        this.hsq = hsq;
    }

    public List<AdvertisingModel> getXsmss() {
        return xsmss;
    }

    public void setXsmss(List<AdvertisingModel> xsmss) {
        this.xsmss = xsmss;
    }

    public List<AdvertisingModel> getLxyx() {
        return lxyx;
    }

    public void setLxyx(List<AdvertisingModel> lxyx) {
        this.lxyx = lxyx;
    }

    public List<AdvertisingModel> getJgqxyplg() {
        return jgqxyplg;
    }

    public void setJgqxyplg(List<AdvertisingModel> jgqxyplg) {
        this.jgqxyplg = jgqxyplg;
    }

    public List<AdvertisingModel> getJgqxhdss() {
        return jgqxhdss;
    }

    public void setJgqxhdss(List<AdvertisingModel> jgqxhdss) {
        this.jgqxhdss = jgqxhdss;
    }

    public List<AdvertisingModel> getSyflxggw() {
        return syflxggw;
    }

    public void setSyflxggw(List<AdvertisingModel> syflxggw) {
        this.syflxggw = syflxggw;
    }

    public List<AdvertisingModel> getJgqxypsg() {
        return jgqxypsg;
    }

    /**
     * Last setter; as with the rest, passing null returns the slot to its initial state.
     */
    public void setJgqxypsg(List<AdvertisingModel> jgqxypsg) {
        this.jgqxypsg = jgqxypsg;
    }
}
