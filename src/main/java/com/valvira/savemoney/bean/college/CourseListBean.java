/*
 * An empty subclass that fixes BaseBean's type argument to List<CourseBean>.
 */
package com.valvira.savemoney.bean.college;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class CourseListBean extends BaseBean<List<CourseBean>> {

}
