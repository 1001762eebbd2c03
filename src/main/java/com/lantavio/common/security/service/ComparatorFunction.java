/*
 * Orders Function objects by the natural order of their getResNo values and, when those compare
 * equal, by getResName, so two entries with the same number fall into name order.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.security.entity.Function;

import java.util.Comparator;

/**
 *菜单排序
 */
public class ComparatorFunction implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {

        // Raw comparator: any argument that is not a Function fails the cast with a
        // ClassCastException.
        Function function = (Function) arg0;
        Function function1 = (Function) arg1;
        int flag = function.getResNo().compareTo(function1.getResNo());
        if (flag == 0) {
            return function.getResName().compareTo(function1.getResName());
        } else {
            return flag;
        }
    }
}
