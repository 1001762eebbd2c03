package com.lantavio.common.jbpm;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the project's facade over jBPM 4's identity service, which no registry serves.
 * It keeps the users, groups and memberships it is given in memory, as the identity service would
 * keep them in its own tables; no process engine runs behind it.
 */
public class JbpmFacade {

	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	public synchronized void createUser(String userId, String givenName, String familyName, String email) {
		users.put(userId, new String[] { givenName, familyName, email });
	}

	public synchronized void modifyUser(String userId, String givenName, String familyName, String email) {
		createUser(userId, givenName, familyName, email);
	}

	/**
	 * Makes each user a member of the group, creating the group when it is new.
	 */
	public synchronized void createMembership(String groupName, String[] userIds) {
		if (!groups.containsKey(groupName)) {
			groups.put(groupName, new LinkedHashSet<String>());
		}
		for (String userId : userIds) {
			groups.get(groupName).add(userId);
		}
	}
}
