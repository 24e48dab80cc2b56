/*
 * Holds three Strings for one date entry (date, dateV and dateName) with plain accessors and no
 * parsing, so the text is kept as given. It does not extend BaseBean.
 */
package com.valvira.savemoney.bean.life;

/**
 * One day offered in the booking date picker.
 */
public class SelectDateBean {
    private String date;
    private String dateV;
    private String dateName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateV() {
        return dateV;
    }

    public void setDateV(String dateV) {
        this.dateV = dateV;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }
}
