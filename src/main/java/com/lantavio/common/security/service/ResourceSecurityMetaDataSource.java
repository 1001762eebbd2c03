/*
 * Works out which roles may reach a web request: the request path, with its query string removed,
 * is looked up as a stored resource, and each enabled role linked to that resource becomes a
 * config attribute. The end-user role is kept only when the separately injected competence list
 * holds the same path. An unknown path yields null, and the full attribute list is a fixed set of
 * three role codes.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.security.dao.IResourceDAO;
import com.lantavio.common.security.entity.Resource;
import com.lantavio.common.security.entity.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.transaction.annotation.Transactional;

public class ResourceSecurityMetaDataSource implements
        FilterInvocationSecurityMetadataSource {
    @Autowired
    private IResourceDAO resourceDAO;
    @Autowired
    private EnduserCompetence enduserCompetence;

    @Transactional
    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) {
        FilterInvocation filterInvocation = (FilterInvocation) object;
        // The regex removes everything from the first '?', so "/role/list.action?page=2" becomes
        // "/role/list.action"; the lookup and the competence check both use this form.
        String requestUrl = filterInvocation.getRequestUrl().replaceFirst("\\?.*", "");
        // Resources are matched on the exact path string, so a path that is stored with a query
        // string is never found.
        Resource resource = this.resourceDAO.findByResUrl(requestUrl);
        if (resource == null) {
            // Spring Security treats null attributes as a public invocation, so a path with no
            // stored resource gets no role check here.
            return null;
        }
        Set<Role> roles = resource.getRoles();
        Collection<ConfigAttribute> configAttributes = new ArrayList<ConfigAttribute>();
        for (Role role : roles) {
            // Disabled roles add nothing; if every linked role is disabled, an empty collection is
            // returned rather than null.
            if(role.getRoleState()) {
                // 终端用户角色只有在其权限列表包含该URL时才授权
                if("ROLE_ENDUSER".equals(role.getRoleCode())) {
                    // The end-user role is granted only when its competence list holds the
                    // requested path, without its query string.
                    if(enduserCompetence.getCompetences().contains(requestUrl)) {
                        configAttributes.add(new SecurityConfig(role.getRoleCode()));
                    }
                } else {
                    configAttributes.add(new SecurityConfig(role.getRoleCode()));
                }
            }
        }
        return configAttributes;
    }

    @Override
    public Collection<ConfigAttribute> getAllConfigAttributes() {
        Collection<ConfigAttribute> configAttributes = new ArrayList<ConfigAttribute>();
        // This list is fixed and not read from the resource table, so role codes stored only in
        // the database do not appear in it.
        configAttributes.add(new SecurityConfig("ROLE_ANONYMOUS"));
        configAttributes.add(new SecurityConfig("ROLE_ADMIN"));
        configAttributes.add(new SecurityConfig("ROLE_USER"));
        return configAttributes;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Only FilterInvocation is accepted, which matches the unchecked cast at the top of
        // getAttributes.
        return clazz.equals(FilterInvocation.class);
    }
}
