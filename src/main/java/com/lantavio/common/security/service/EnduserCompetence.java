/*
 * Supplies a fixed list of permission strings: module codes, action paths, resource codes and an
 * editor script path. Each call to getCompetences rebuilds the list through putCompetence, so a
 * list passed to setCompetences is replaced on the next read, and callers always get a fresh list.
 */
package com.lantavio.common.security.service;

import java.util.ArrayList;
import java.util.List;

public class EnduserCompetence {

    private List<String> competences;

    public List<String> getCompetences() {
        putCompetence();
        return competences;
    }

    public void setCompetences(List<String> competences) {
        this.competences = competences;
    }

    /**
     * Replaces the field with a new list rather than appending, so repeated calls do not
     * accumulate duplicates.
     */
    public void putCompetence() {
        competences = new ArrayList<String>();

        // Module-level codes come first, with action paths and resource codes after them.
        competences.add("PORTAL_MAIN");
        competences.add("REQUEST_MAIN");
        competences.add("REQACTION");
        competences.add("KNOWLEDGEBASE_MAIN");
        competences.add("BASICSET_MAIN");
        competences.add("SEC_ORG");
        competences.add("SEC_SECURITY");
        competences.add("USER");
        competences.add("TOOLS_MAIN");
        competences.add("IM");

        //我的工单
        competences.add("MyRequest_Res");
        competences.add("/pages/request!updateRequest.action");//更新工单
        competences.add("/pages/request!findRequests.action");//获取工单
        competences.add("/pages/request!saveRequest.action");//创建工单
        competences.add("/pages/knowledgeInfo!findAllKnowledges.action");//查找所有知识列表
        competences.add("/pages/knowledgeInfo!saveKnowledgeInfo.action");//创建
        competences.add("/pages/immanage!reply.action");
        competences.add("/pages/immanage!findPager.action");
        competences.add("/pages/immanage!delete.action");
        competences.add("/pages/immanage!save.action");
        competences.add("/pages/affiche!find.action");
        competences.add("");
        // Resource codes and the editor entries follow, and the list keeps this insertion order.
        competences.add("SELFHELPRESOLVE_RES");
        competences.add("ADD_REQUEST_SOLUTIONS_RES");
        competences.add("VIEW_REQUEST_HISTORYRECORD_RES");
        competences.add("XHEditor");
        competences.add("/scripts/jquery/editor/xheditor-1.1.12-zh_CN.min.js");
        competences.add("itsm_request_requestMain_getDataByFilterSearch");

    }
}
