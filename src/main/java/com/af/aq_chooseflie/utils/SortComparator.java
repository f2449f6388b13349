/*
 * Orders Mulu entries by timestamp ("time") or sizeHolp ("size"), ascending or descending;
 * FileType uses it with openMode's static settings. A null or empty sort type makes every pair
 * equal.
 */
package com.af.aq_chooseflie.utils;

import android.text.TextUtils;

import com.af.aq_chooseflie.model.Mulu;

import java.util.Comparator;

public class SortComparator implements Comparator<Mulu> {

    public static final String SORT_TYPE_TIME = "time";//时间

    public static final String SORT_TYPE_SIZE = "size";//大小

    private SortEnum mSortEnum;

    private String mSortType;

    /**
     * 构造方法
     *
     * @param sortEnum 排序类型
     * @param sortType 排序字段
     */
    public SortComparator(SortEnum sortEnum, String sortType) {
        mSortEnum = sortEnum;
        mSortType = sortType;
    }

    @Override
    public int compare(Mulu info1, Mulu info2) {
        if (TextUtils.isEmpty(mSortType)) {
            return 0;
        }

        long long1 = 0;
        long long2 = 0;
        // Any other sort type leaves both values at 0, so all entries compare equal; a null
        // timestamp or sizeHolp fails on unboxing.
        if (mSortType.equals(SORT_TYPE_TIME)) {
            long1 = info1.getTimestamp();
            long2 = info2.getTimestamp();

        } else if (mSortType.equals(SORT_TYPE_SIZE)) {
            long1 = info1.getSizeHolp();
            long2 = info2.getSizeHolp();
        }
        return compare(mSortEnum, long1, long2);
    }

    /**
     * Compares rather than subtracts, so large values can't overflow; e.g. DESC with a=5 and b=9
     * returns 1, placing 9 first.
     */
    private int compare(SortEnum sortEnum, long a, long b) {
        switch (sortEnum) {
            case ASC://升序
                return a > b ? 1 : (a < b ? -1 : 0);
            case DESC://降序
                return a > b ? -1 : ((a < b) ? 1 : 0);
        }
        return 0;
    }

    public enum SortEnum {
        ASC, DESC
    }

}
