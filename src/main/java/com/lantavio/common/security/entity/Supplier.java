/*
 * Outer-organization entity whose unstored type string is the fixed value suppiler.
 */
package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 供应商
 * 
 */
@Entity
public class Supplier extends OrganizationOuter {
    @Override
    @Transient
    public String getOrgType() {
        return "suppiler";
    }
}
