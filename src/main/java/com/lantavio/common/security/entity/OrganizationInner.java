/*
 * Entity for an organization whose computed, unstored type is the string inner.
 */
package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
public class OrganizationInner extends Organization {

    @Override
    @Transient
    public String getOrgType() {
        return "inner";
    }

}
