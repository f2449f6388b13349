/*
 * Holds one named group: a raw value list, the SortFragment that displays it, and its list of Mulu
 * entries. Adding a single entry re-sorts the whole list, using the sort field and direction held
 * statically in openMode. Replacing the list through setDataList(List) stores it unsorted.
 */
package com.af.aq_chooseflie.model;

import com.af.aq_chooseflie.fragment.SortFragment;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public  class FileType {
    private String name;
    private List value;
    private SortFragment sortFragment;
    public SortComparator.SortEnum mSortEnum = SortComparator.SortEnum.DESC;
    public String sortType = SortComparator.SORT_TYPE_SIZE;

    public List getDataList() {
        return dataList;
    }

    private List<Mulu> dataList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public SortFragment getSortFragment() {
        return sortFragment;
    }

    public List getValue() {
        return value;
    }

    /**
     * Synchronized on this instance so concurrent adds don't interleave with sorting; e.g. with
     * DESC by time, adding timestamp 300 to [500, 100] yields [500, 300, 100].
     */
    public synchronized void setDataList(Mulu mulu) {
        dataList.add(mulu);
        Collections.sort(dataList, new SortComparator(openMode.mSortEnum, openMode.sortType));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortFragment(SortFragment sortFragment) {
        this.sortFragment = sortFragment;
    }

    public void setValue(List value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FileType{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", dataList=" + dataList +
                ", sortFragment=" + sortFragment +
                '}';
    }

    public void setDataList(List<Mulu> dataList) {
        this.dataList = dataList;
    }

    public void sortComparator(SortComparator.SortEnum mSortEnum, String sortType) {
    }
}
