-- What a new database holds: company 1, which is organization 1, the service provider's own
-- company (kind itsop); the roles ROLE_ADMIN and ROLE_ENDUSER; and the user admin (password
-- admin) holding ROLE_ADMIN in it. Each table is filled only while it is empty.
INSERT INTO Organization (orgNo, orgName, orgType, dataFlag)
  SELECT 1, 'Service provider', 'itsop', 0 WHERE NOT EXISTS (SELECT 1 FROM Organization);
INSERT INTO Company (orgNo, setup)
  SELECT 1, FALSE WHERE NOT EXISTS (SELECT 1 FROM Company) AND EXISTS (SELECT 1 FROM Organization WHERE orgNo = 1);
INSERT INTO Role (roleCode, roleName, roleState, dataFlag)
  SELECT 'ROLE_ADMIN', 'Administrator', TRUE, 0 WHERE NOT EXISTS (SELECT 1 FROM Role);
INSERT INTO Role (roleCode, roleName, roleState, dataFlag)
  SELECT 'ROLE_ENDUSER', 'End user', TRUE, 0 WHERE NOT EXISTS (SELECT 1 FROM Role WHERE roleCode = 'ROLE_ENDUSER');
INSERT INTO T_User (loginName, password, firstName, userState, dataFlag, userCost, companyNo, orgnization_orgNo)
  SELECT 'admin', 'admin', 'Administrator', TRUE, 0, 0, 1, 1 WHERE NOT EXISTS (SELECT 1 FROM T_User);
INSERT INTO User_Role (T_User_userId, roles_roleId)
  SELECT u.userId, r.roleId FROM T_User u, Role r
  WHERE u.loginName = 'admin' AND r.roleCode = 'ROLE_ADMIN' AND NOT EXISTS (SELECT 1 FROM User_Role);
