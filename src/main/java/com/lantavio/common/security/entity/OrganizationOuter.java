/*
 * Entity base for outer organizations; its unstored type string is outer unless a subclass
 * overrides it.
 */
package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 *	@Describe <p>组织</p>
 */
@Entity
public class OrganizationOuter extends Organization {

    @Override
    @Transient
    public String getOrgType() {
        return "outer";
    }
}
