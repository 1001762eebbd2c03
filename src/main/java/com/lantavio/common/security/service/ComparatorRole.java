package com.lantavio.common.security.service;

import com.lantavio.common.security.entity.Role;

import java.util.Comparator;

/**
 * 角色排序
 */
public class ComparatorRole implements Comparator<Role> {
    /**
     * Sorts roles by role id, then by role name when ids tie.
     */
    @Override
    public int compare(Role role, Role role1) {
        int flag = role.getRoleId().compareTo(role1.getRoleId());
        if (flag == 0) {
            return role.getRoleName().compareTo(role1.getRoleName());
        } else {
            return flag;
        }
    }
}
