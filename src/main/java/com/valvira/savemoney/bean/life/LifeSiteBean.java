/*
 * Groups a letter with a list of nested ListBean entries, each an id and a name. Nothing here
 * checks that each name starts with the letter, and nothing sorts the list.
 */
package com.valvira.savemoney.bean.life;

import java.util.List;

/**
 * The cities under one initial letter.
 */
public class LifeSiteBean {
    private String letter;
    private List<ListBean> list;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can exist without an enclosing LifeSiteBean.
     */
    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
