package com.lc.mingjiangstaff.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 处理接口返回集合中数据重复的问题
 */
public class RemoveRepeatListData {

    /**
     * 传入一个集合，去掉重复元素（保留原顺序）后返回该集合
     *
     * @param list 集合
     * @return 不带有重复元素的集合
     */
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet keeps first occurrences in their original order. The passed list itself is
        // cleared and refilled, so [a, b, a, c] becomes [a, b, c] in place.
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 只保留集合的前 num 个元素
     *
     * @param num  保留的个数
     * @param list 集合
     * @return 不超过 num 个元素的集合
     */
    public static List<String> saveFrontNum(int num, List<String> list) {
        // A new list is built only when trimming; if num >= size, the original list is returned.
        // For example, num 3 on 5 items gives a new 3-item list, and a negative num gives an empty
        // one.
        List listNew = new ArrayList();
        if (num < list.size()) {
            for (int i = 0; i < num; i++) {
                listNew.add(list.get(i));
            }
            return listNew;
        } else {
            return list;
        }
    }
}
