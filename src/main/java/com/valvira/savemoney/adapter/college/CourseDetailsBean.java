/*
 * Data holder for a course detail response: the course itself plus a list of recommended courses,
 * read and written only through plain getters and setters.
 */
package com.valvira.savemoney.adapter.college;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.college.CourseBean;

import java.util.List;

public class CourseDetailsBean extends BaseBean<CourseDetailsBean> {
    private CourseBean detail;
    private List<CourseBean>recommend;

    public CourseBean getDetail() {
        return detail;
    }

    public void setDetail(CourseBean detail) {
        this.detail = detail;
    }

    public List<CourseBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<CourseBean> recommend) {
        this.recommend = recommend;
    }
}
