/*
 * Hibernate entity for an outer organization whose type is reported as customer, with instances
 * held in the second-level cache using nonstrict read-write.
 */
package com.lantavio.common.security.entity;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 客户
 * 
 */
@Entity
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class Customer extends OrganizationOuter {

    /**
     * Marked transient, so the type string is computed here and not stored in a column.
     */
    @Override
    @Transient
    public String getOrgType() {
        return "customer";
    }
}
