package com.adapter;

/**
 * One entry of the filter list: its thumbnail (a mipmap id) and whether it is selected.
 */
public class FilterBean {
    private int imgeId;
    private boolean select;

    public FilterBean(int imgeId, boolean select) {
        this.imgeId = imgeId;
        this.select = select;
    }

    public int getImgeId() {
        return imgeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
