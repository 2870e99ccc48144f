package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AlertControl;
import com.galvarex.alive.common.hibernate.AlertRunBook;
import com.galvarex.alive.common.hibernate.SecurityAccessRightGroup;
import com.galvarex.alive.common.hibernate.SymtomResolutions;
import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.UserAccountDashboardAssign;
import com.galvarex.alive.common.hibernate.UserAccountGroup;
import com.galvarex.alive.common.hibernate.UserAccountPage;
import com.galvarex.alive.common.hibernate.UserAccountPageWidget;
import com.galvarex.alive.common.hibernate.UserAccountPolicy;
import com.galvarex.alive.common.hibernate.UserAccountSetting;
import com.galvarex.alive.common.hibernate.UserGroup;
import com.galvarex.alive.common.hibernate.UserGroupDashboardAssign;
import com.galvarex.alive.common.hibernate.WidgetInteraction;
import com.galvarex.alive.common.util.CommonConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * DAO for user accounts, their groups and access rights.
 */
public class UserAccountDAO extends CommonBaseDAO implements DAO{
	
	/** It uses to store specific command for an UserAccount (by userId), such as reload. */
	private static Map<Integer, String> userAccountCommandMap = Collections.synchronizedMap(new HashMap<Integer, String>());
	
	/** Lazily built caches of rights and page information, each guarded by its own lock object */
	private static Object userActionRightsMapLockObj = new Object();
	private static volatile Map<UserAction, Collection<UserActionRights>> userActionRightsMap;
	private static Object pageMapLockObj = new Object();
	private static volatile Map<String, Integer> pageMap;
	private static Object securityResourceActionInfoMapLockObj = new Object();
	private static volatile Map<Integer, Collection<SecurityResourceActionInfo>> securityResourceActionInfoMap;
	private static Object ajaxCallPageSrcListLockObj = new Object();
	private static volatile Set<String> ajaxCallPageSrcList;
	
	public UserAccountDAO()
	{
		super();
	}
	
	public UserAccountDAO(Session hbSession) 
	{
		super(hbSession);
	}
	
	/**
	 * Gets the command for the User. The only command placed by this class is a 'reload'.
	 * This command accesses the synchronized userAccountCommandMap. <code>removeUserAccountCommand()</code> should be called
	 * to clear the command in the queue.
	 * @param userId
	 * @return the command; or null if no command is in the queue.
	 */
	public static String getUserAccountCommand(int userId)
	{
		return userAccountCommandMap.get(userId);
	}
	
	/**
	 * Place a 'reload' command for the given User Account. 
	 * This command accesses the synchronized userAccountCommandMap. 
	 * @param userId
	 */
	public static void putUserAccountReloadCommand(int userId)
	{
		userAccountCommandMap.put(userId, "reload");
	}
	
	/**
	 * Removes the pending command from the queue, for the User Account. 
	 * It also manipulates the synchronized userAccountCommandMap.
	 * @param userId
	 */
	public static void removeUserAccountCommand(int userId)
	{
		userAccountCommandMap.remove(userId);
	}
	
	/**
	 * Get user account by its user name.
	 *  
	 * @param userName
	 * @return UserAccount
	 * @throws Exception
	 */
	public UserAccount getUserAccount(String userName) throws Exception {
		UserAccount userAccount = (UserAccount)executeSingle("select a from UserAccount a where a.userName = ?", new Object [] {userName});
		return userAccount;
	}
	
	/**
	 * Get user account setting of the user account.
	 *  
	 * @param userAccount
	 * @return UserAccountSetting
	 * @throws Exception
	 */
	public UserAccountSetting getUserAccountSetting(UserAccount userAccount) throws Exception {
		UserAccountSetting userAccountSetting = (UserAccountSetting)executeSingle("select a from UserAccountSetting a where a.userAccount = ?", new Object [] {userAccount});
		return userAccountSetting;
	}
	
	/**
	 * Get user account policy used.
	 * 
	 * @param userPolicy
	 * @return UserPolicy
	 * @throws Exception
	 */
	public UserAccountPolicy getUserAccountPolicy(UserAccountPolicy userPolicy)
			throws Exception {
		UserAccountPolicy userAccountPolicy = (UserAccountPolicy) executeSingle(
				"select a from UserAccountPolicy a where a.accountPolicyId = ?",
				new Object[] { userPolicy.getAccountPolicyId() });
		return userAccountPolicy;
	}

	/**
	 * Indicate whether the action is allowed to do. On very first Action request, all necessary user rights information is fetched
	 * and cached inside of this class. Subsequently, action rights for a particular user are retrieved from this class level cache map.
	 * @param userAccount
	 * @param actionName
	 * @param requestParamsMap
	 * @return int - <br/>
	 * 1 - allowed to execute <br/>
	 * 2 - user does not have any rights to execute this action <br/>
	 * 3 - this actions is an ajax call, so do not display error message 
	 * @throws Exception
	 */
	public int executionAllowed(UserAccount userAccount, String actionName, Map<String, String> requestParamsMap) throws Exception {
		int executionAllowedFlag = 1;
		
		boolean userHasAdminRights = testForAdminRights(userAccount);
		if (!userHasAdminRights) {
			Map<UserAction, Collection<UserActionRights>> userActionRightsMap = getUserActionRightsMap(getHbSession());

			Collection<UserActionRights> userActionRightsList = null;
			if (userActionRightsMap != null) {
				userActionRightsList = userActionRightsMap.get(new UserAction(userAccount.getUserId(), getPageSrc(actionName)));
			}
			if (userActionRightsList == null) { // No 'executionRights' exist at all
				userActionRightsList = Collections.emptyList();
			}

			boolean hasViewAccess = false;
			Integer pageId = Integer.valueOf(0);
			
			Map<String, Map<String, List<String>>> secondLevelActionParams = new HashMap<String, Map<String, List<String>>>();
			for (UserActionRights userActionRights : userActionRightsList) {
				String execParamName = userActionRights.getExecParamName();
				String execParamValue = userActionRights.getExecParamValue();
				pageId = userActionRights.getPageId();
				
				// User has 'View Access' right as for now.
				hasViewAccess = true;

				// Get and remember 2nd 'execParamName' and 'execParamValue' action rights
				if (execParamName != null && execParamName.indexOf(";") > 0) {
					String[] execParams = execParamName.split(";");
					String[] execParamValues = execParamValue.split(";");
					
					Map<String, List<String>> secondLevelParams = null;
					if (secondLevelActionParams.containsKey(execParams[0] + "_:_" + execParamValues[0])) {
						secondLevelParams = secondLevelActionParams.get(execParams[0] + "_:_" + execParamValues[0]);
					}
					else {
						secondLevelParams = new HashMap<String, List<String>>();
						secondLevelActionParams.put(execParams[0] + "_:_" + execParamValues[0], secondLevelParams);
					}
					List<String> paramValuesList = null;
					if (secondLevelParams.containsKey(execParams[1])) {
						paramValuesList = secondLevelParams.get(execParams[1]);
					}
					else {
						paramValuesList = new ArrayList<String>();
						secondLevelParams.put(execParams[1], paramValuesList);
					}
					paramValuesList.add(execParamValues[1]);
				}
			}

			// If user does not have a 'view' right for this page, analyze if this page is in default enabled page list.
			// In that case, we should have a view rights, so allow the page to be viewed.
			if (!hasViewAccess) {
				String[] defaultAllowedActions = {
						"dashboard", "showResources", "logout", 
						"manageUserAccountSettings", "passwordChange", "stateManager", 
						"reOrderDashboard", "helpResponder", "filterContentResponder",
						"resourcesTagsPanel", "resourcesGeoPanel", "dynamicScript",
						"rootCauseRankingGrid", "pageProvider", "analysis", "commonJS",
						"utility", "dynamicImageRender", "rootCauseRanking", "tabDetails",
						"tabHierarchySection", "pagingList", "metricChart",
						"metricChartContent", "mashupChart", "generateWhaleHealthGraphVM",
						"generateBusinessServiceHeatMapsTreeMapVM", "tabHierarchy",
						"capacitySection", "widgetEnvironmentStatus", "widgetTagPicker",
						"widgetAttributePickerNew", "widgetSparkLine", "widgetAttributeGraph",
						"generateAttributeGraph", "widgetHealthOverTime", "generateHealthOverTimeGraph",
						"widgetDataDistForensicsAttributeGraph", "generateDataDistForensicsGraph",
						"widgetResourceRelationship", "generateDiagrammer", "widgetMetricWeatherMap",
						"widgetGeo", "widgetResourceRelationshipAdvanced", "generateResourceRelationshipAdvanced",
						"widgetBusinessServiceHeatMaps", "generateBusinessServiceHeatMapsTreeMap",
						"widgetFilmstripMetricChartAction", "widgetScoreboard", "widgetScoreboardHealth",
						"widgetVCRelationship"
						
				};
				Arrays.sort(defaultAllowedActions);
				if (Arrays.binarySearch(defaultAllowedActions, actionName) >= 0) {
					// This action may be executed even though there is no view access.
					Map<String, Integer> pageMap = getPageMap(getHbSession());
					Integer pageIdFromMap = null;
					if (pageMap != null) {
						pageIdFromMap = pageMap.get(getPageSrc(actionName));
					}
					if (pageIdFromMap != null) {
						hasViewAccess = true;
						pageId = pageIdFromMap;
					}
				}
			}
			
			if (hasViewAccess) {
				// Now analyze the parameters and their values 
				Map<Integer, Collection<SecurityResourceActionInfo>> securityResourceActionInfoMap = getSecurityResourceActionInfoMap(getHbSession()); // All security actions for this page
				Collection<SecurityResourceActionInfo> securityResourceActionInfos = null;
				if (securityResourceActionInfoMap != null) {
					securityResourceActionInfos = securityResourceActionInfoMap.get(pageId);
				}
				if (securityResourceActionInfos == null) { // No 'executionRights' exist at all
					securityResourceActionInfos = Collections.emptyList();
				}

				Iterator<String> requestParamsMapIterator = requestParamsMap.keySet().iterator();
				String paramName = "";
				String paramValue = "";
				boolean parameterExecutionAllowed = false;
				Boolean restrictedParameterExecuted = false;
				while (requestParamsMapIterator.hasNext()) {
					paramName = requestParamsMapIterator.next();
					paramValue = requestParamsMap.get(paramName);
					
					// Analyze the parameters(including first level parameters and their values) in the Action call.
					// Check if the specific values of the these parameters are 'restricted'
					parameterExecutionAllowed = false;
					restrictedParameterExecuted = false;
					Boolean isAjaxCall = false;
					for (SecurityResourceActionInfo securityResourceActionInfo : securityResourceActionInfos) {
						String execParamName = securityResourceActionInfo.getExecParamName();
						String execParamValue = securityResourceActionInfo.getExecParamValue();
						isAjaxCall = securityResourceActionInfo.getIsAjaxCall();
						if (isAjaxCall == null) {
							isAjaxCall = false;
						}
						// Evaluate only first level parameters for a 'restricted request'
						// Any restricted parameter is executed relative the current request?
						if (execParamName != null && execParamName.indexOf(";") > 0) {
							execParamName = execParamName.split(";")[0];
							execParamValue = execParamValue.split(";")[0];
						}
						if (paramName.equals(execParamName) && paramValue.equals(execParamValue)) {
							restrictedParameterExecuted = true;
							break; // Do not evaluate any other action right since we've already determined that it is a 'restricted' request
						}
					}
					
					// If the 'restricted' parameter has been found in the current request, make sure user has rights to execute this specific parameter/value
					if (restrictedParameterExecuted) {
						userActionLoop:
						for (UserActionRights userActionRights : userActionRightsList) {
							String execParamName = userActionRights.getExecParamName();
							String execParamValue = userActionRights.getExecParamValue();
							
							// Evaluate the 'restricted' request: check is parameter and the value of the current request matched 
							// any of the 'executionRights'
							
							if (execParamName != null && execParamName.indexOf(";") > 0) { // it has second level condition
								String[] execParams = execParamName.split(";");
								String[] execParamValues = execParamValue.split(";");
								execParamName = execParams[0];
								execParamValue = execParamValues[0];
								
								if (paramName.equals(execParamName) && paramValue.equals(execParamValue)) {
									// Now, check with the second level condition
									if (secondLevelActionParams.containsKey(paramName + "_:_" + paramValue)) {
										List<String> paramValuesList = secondLevelActionParams.get(paramName + "_:_" + paramValue).get(execParams[1]);
										String secondParamValue = requestParamsMap.get(execParams[1]);
										for (String paramValueToCheck: paramValuesList) {
											if (paramValueToCheck.startsWith("!")) {
												paramValueToCheck = paramValueToCheck.substring(1);
												if (paramValueToCheck.equals("null")) {
													if (secondParamValue != null) {
														parameterExecutionAllowed = true;
														break;
													}
												}
												else if (paramValueToCheck.equals("''")) {
													if (secondParamValue != null && secondParamValue.equals("")) {
														continue;
													}
													else {
														parameterExecutionAllowed = true;
														break;
													}
												}
												else if (!paramValueToCheck.equals(secondParamValue)) {
													parameterExecutionAllowed = true;
													break;
												}
											}
											else {
												if (paramValueToCheck.equals("null")) {
													if (secondParamValue == null) {
														parameterExecutionAllowed = true;
														break;
													}
												}
												else if (paramValueToCheck.equals("''")) {
													if (secondParamValue != null && secondParamValue.equals("")) {
														parameterExecutionAllowed = true;
														break;
													}
												}
												else if (paramValueToCheck.equals(secondParamValue)) {
													parameterExecutionAllowed = true;
													break;
												}
											}
										}
										if (!parameterExecutionAllowed) {
											// no second level value matched, evaluate the next right
											continue userActionLoop;
										}
									}
									else {
										parameterExecutionAllowed = true;
									}
									break; 
								}
                                
							}
							else { // no second level condition
								if (paramName.equals(execParamName) && paramValue.equals(execParamValue)) {
									parameterExecutionAllowed = true;
									break; 
								}
							}
						}
						if (restrictedParameterExecuted && !parameterExecutionAllowed) {
							executionAllowedFlag = isAjaxCall? 3: 2;
							break;
						}
					}
				}
			} else { // no view access for this page
				Set<String> ajaxCallPageSrcList = getAjaxCallPageSrcList(getHbSession());
				boolean isAjaxCallAction = false;
				if (ajaxCallPageSrcList != null) {
					isAjaxCallAction = ajaxCallPageSrcList.contains(getPageSrc(actionName));
				}

				if (isAjaxCallAction) { // if it is ajax request, we don't need to display error message
					executionAllowedFlag = 3;
				} else {
					executionAllowedFlag = 2;
				}
			}
		}
		
		return executionAllowedFlag;
	}
	

	/**
	 * Get the active user account policy.
	 * 
	 * @return UserAccountPolicy
	 */
	public UserAccountPolicy getActiveUserAccountPolicy() {
		String sql = "select a from UserAccountPolicy a where a.isActive = 1";
		
		UserAccountPolicy userAccountPolicy = (UserAccountPolicy)executeSingle(sql, null);
		return userAccountPolicy;
	}
	
	
	/**
	 * Get user account policy used.
	 * 
	 * @return UserAccountPolicy
	 * @throws Exception
	 */
	public UserAccountPolicy getUserAccountPolicy() throws Exception {
		String hql = "select a from UserAccountPolicy a";
		
		Object[] params = null;
		UserAccountPolicy userAcountPolicy = (UserAccountPolicy)executeSingle(hql, params);
		return userAcountPolicy;
	}
	
	/**
	 * Get user accounts using search criteria (users groups, page, limit, sort column , sort direction)
	 * 
	 * @param groupId
	 * @param start
	 * @param limit
	 * @param sortColumnName
	 * @param sortColumnDir
	 * @param skipSuperAdmin
	 * @return List<UserAccount>
	 * @throws Exception
	 */
	public List<UserAccount> getUserAccounts(Integer groupId, int start, int limit, String sortColumnName, String sortColumnDir, boolean skipSuperAdmin) throws Exception {
		String hql = "select a from UserAccount a";
		Object[] params = null;
		if (groupId != null) {
			if (groupId.intValue() == 0) { // users without any group relations
				hql = hql + " where not exists (select b.userAccount.userId from UserAccountGroup b where b.userAccount.userId = a.userId)";
			}
			else {
				hql = hql + " left join fetch a.userAccountGroups b where b.userGroup.groupId = ?";
				params = new Object[] { groupId };
			}
			if (skipSuperAdmin) {
				hql = hql + " and a.isSuperAdmin <> 1";
			}
		}
		else if (skipSuperAdmin) {
			hql = hql + " where a.isSuperAdmin <> 1";
		}
		
		if (sortColumnName != null && sortColumnDir != null) {
			hql = hql + " order by " + sortColumnName + " " + sortColumnDir + ", a.userId desc";
		}
		
		return execute(hql, params, start, limit);
	}
	
	/**
	 * Get users count (filter by users groups) for paging control
	 * 
	 * @param groupId
	 * @param skipSuperAdmin
	 * @return Integer
	 * @throws Exception
	 */
	public Integer getUserAccountsCount(Integer groupId, boolean skipSuperAdmin) throws Exception {		
		String sql = "select count(*) as usersCount from UserAccount a";
		if (groupId != null) {
			if (groupId.intValue() == 0) { // count users without any group relations
				sql = sql + " where not exists (select b.userId from UserAccountGroup b where b.userId = a.userId)";
			}
			else {
				sql = sql + " left join UserAccountGroup b on a.userId = b.userId where b.groupId = " + groupId;
			}
			if (skipSuperAdmin) {
				sql = sql + " and a.isSuperAdmin <> 1";
			}
		}
		else if (skipSuperAdmin) {
			sql = sql + " where a.isSuperAdmin <> 1";
		}
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("usersCount", org.hibernate.Hibernate.INTEGER);
		
		return (Integer)query.uniqueResult();
		
	}
	
	/**
	 * Get total user policy count (for paging control)
	 * 
	 * @return Integer
	 * @throws Exception
	 */
	 public Integer getUserPolicyCount() throws Exception {
	        String hql = "select count(*) from UserAccountPolicy a";
	        
	        return ((Long)executeSingle(hql, null)).intValue();
	    }
	
	/**
	 * Get all users groups information (groupId, name, description, users count, access rights count) for the page
	 *  
	 * @param start
	 * @param limit
	 * @param sortColumnName
	 * @param sortColumnDir
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getUserAccountGroups(int start, int limit, String sortColumnName, String sortColumnDir) throws Exception {
		String sql = "select a.groupId, a.name, a.description, (select count(*) from UserAccountGroup b where a.groupId = b.groupId) "+
					 "as usersCount, (select count(*) from SecurityAccessRightGroup c where a.groupId = c.groupId) as rolesCount from UserGroup a";
		
		if (sortColumnName != null && sortColumnDir != null) {
			if (sortColumnName.equals("groupName")) {
				sortColumnName = "a.name";
			}
			else if (sortColumnName.equals("groupDescription")) {
				sortColumnName = "a.description";
			}
			else if (sortColumnName.equals("assignedUsersCount")) {
				sortColumnName = "usersCount";
			}
			sql = sql + " order by " + sortColumnName + " " + sortColumnDir + ", a.groupId desc";
		}
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("groupId", org.hibernate.Hibernate.INTEGER);
		query.addScalar("name", org.hibernate.Hibernate.STRING);
		query.addScalar("description", org.hibernate.Hibernate.STRING);
		query.addScalar("usersCount", org.hibernate.Hibernate.INTEGER);
		query.addScalar("rolesCount", org.hibernate.Hibernate.INTEGER);
		query.setFirstResult(start);
		query.setMaxResults(limit);
		
		List<Object[]> results = BaseDAO.getQueryArrayResults(query);
		
		return results;
	}
	
	/**
	 * Get all users groups information (groupId, name, description, assigned rights count) for the page,
	 * counting only the rights with the given active status when it is given
	 *  
	 * @param start
	 * @param limit
	 * @param sortColumnName
	 * @param sortColumnDir
	 * @param isActive
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getUserAccountGroups_rights(int start, int limit, String sortColumnName, 
											String sortColumnDir, Boolean isActive) throws Exception {
		String isActiveClause = "";
		String joinStr = "";

		// rights filtered by their activity
		if (isActive != null) {
			joinStr = "inner join SecurityAccessRight d on c.accessRightId = d.accessRightId ";
			if (isActive.booleanValue()) {
				isActiveClause = "and (d.isActive is null or (d.isActive is not null and d.isActive = 1))"; 
			} else {
				isActiveClause = "and (d.isActive is not null and d.isActive = 0)"; 
			}
		} 
		
		String sql = "select a.groupId, a.name, a.description," + 
						 " (select count(*) from SecurityAccessRightGroup c " + joinStr +
						 "where a.groupId = c.groupId " + isActiveClause + ") as rightsCount from UserGroup a";
		
		if (sortColumnName != null && sortColumnDir != null) {
			if (sortColumnName.equals("groupName")) {
				sortColumnName = "a.name";
			}
			else if (sortColumnName.equals("groupDescription")) {
				sortColumnName = "a.description";
			}
			else if (sortColumnName.equals("assignedUsersCount")) {
				sortColumnName = "rightsCount";
			}
			sql = sql + " order by " + sortColumnName + " " + sortColumnDir + ", a.groupId desc";
		}
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("groupId", org.hibernate.Hibernate.INTEGER);
		query.addScalar("name", org.hibernate.Hibernate.STRING);
		query.addScalar("description", org.hibernate.Hibernate.STRING);
		query.addScalar("rightsCount", org.hibernate.Hibernate.INTEGER);
		query.setFirstResult(start);
		query.setMaxResults(limit);
		
		List<Object[]> results = BaseDAO.getQueryArrayResults(query);

		return results;
	}
	
	/**
	 * Get total users groups count for paging control
	 * @return Integer
	 * @throws Exception
	 */
	public Integer getUserGroupsCount() throws Exception {
		String hql = "select count(*) from UserGroup a";
		
		return ((Long)executeSingle(hql, null)).intValue();
	}
	
	/**
	 * Remove user from the group. Dashboards shared with the user through this group are removed,
	 * unless they are still shared with the user through another group of the user.
	 * 
	 * @param userAccount
	 * @param userGroup
	 * @throws Exception
	 */
	public void removeUserFromGroup(UserAccount userAccount, UserGroup userGroup) throws Exception {
		Set<UserAccountDashboardAssign> userAccountDashboardAssigns = userAccount.getUserAccountDashboardAssigns();
		WidgetDAO widgetDAO = new WidgetDAO(getHbSession()); 
		for (UserAccountDashboardAssign userAccountDashboardAssign: userAccountDashboardAssigns) {
			// looking for all dashboards (useraccountpages) shared from this group with this user.
			if (userAccountDashboardAssign.getUserGroupDashboardAssign() != null) {
				if (userGroup == null || !userAccountDashboardAssign.getUserGroupDashboardAssign().getUserGroup().getGroupId().equals(userGroup.getGroupId())) {
					continue;
				}
				UserAccountPage userAccountPageowner = userAccountDashboardAssign.getUserGroupDashboardAssign().getUserAccountPage();

				// find this (shared page) dashboard for the user as created
				UserAccountPage userAccountPage = (UserAccountPage)executeSingle(
						"select a from UserAccountPage a where a.userAccount = ? and a.userAccountPageByOwnerUserPageId = ?", 
						new Object [] {userAccount, userAccountPageowner});
				if (userAccountPage != null) {
					// checking if this user (without the group we remove the user from) still has access to this dashboard or not.
					boolean toDelete = true;
					String groupHql = "select a from UserAccountGroup a where a.userAccount = ? and a.userGroup != ?";
					List<UserAccountGroup> userAccountGroups = 
						execute(groupHql, new Object[] {userAccount, userGroup});
					
					for (UserAccountGroup userAccountGroup: userAccountGroups) {
						// check if the same page is also shared with another group of this user
						List<UserGroupDashboardAssign> userGroupDashboardAssigns = 
							execute("select a from UserGroupDashboardAssign a where a.userGroupDashboardAssignId != ? and a.userAccountPage = ? and a.userGroup = ?", 
								new Object []{userAccountDashboardAssign.getUserGroupDashboardAssign().getUserGroupDashboardAssignId(), userAccountPageowner, userAccountGroup.getUserGroup()});
						if (userGroupDashboardAssigns.size() > 0) {
							toDelete = false;
							for (UserGroupDashboardAssign userGroupDashboardAssign : userGroupDashboardAssigns) {
								Integer rowExists = ((Long)executeSingle("select count(a) from UserAccountDashboardAssign a where a.userGroupDashboardAssign = ? and a.userAccount = ?", 
										new Object [] {userGroupDashboardAssign, userAccount})).intValue();
								if (rowExists == 0) {
								    // assign the dashboard to the user through the other group's share record
								    UserAccountDashboardAssign userAccountDashboardAssignNew = new UserAccountDashboardAssign();
	                                userAccountDashboardAssignNew.setUserAccount(userAccount);
	                                userAccountDashboardAssignNew.setUserGroupDashboardAssign(userGroupDashboardAssign);
	                                userAccountDashboardAssignNew.setCreated(true);
	                                save(userAccountDashboardAssignNew);
								}
							}
						}
					}
					// if this user no longer has access, remove this dashboard
					if (toDelete) {
						widgetDAO.removeDashboard(userAccountPage);
						putUserAccountReloadCommand(userAccount.getUserId());
					}
					
					delete(userAccountDashboardAssign);
				}
			}
		}
		String hql = "delete from UserAccountGroup a where a.userAccount = ? and a.userGroup = ?";
		update(hql, new Object[] { userAccount, userGroup });
	}
	
	/**
	 * Checks whether the user is the member of the group
	 * @param userAccount
	 * @param userGroup
	 * @return boolean
	 * @throws Exception
	 */
	public boolean userAssociatedWithGroup(UserAccount userAccount, UserGroup userGroup)  throws Exception {		
		String hql = "select count(*) from UserAccountGroup a where a.userAccount = ? and a.userGroup = ?";
		Integer usersCount = ((Long)executeSingle(hql, new Object [] {userAccount, userGroup})).intValue();
		if (usersCount.intValue() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Get count of group's users 
	 * @param userGroup
	 * @return Integer
	 * @throws Exception
	 */
	public int getGroupUsersCount(UserGroup userGroup) throws Exception {
		String hql = "select count(*) from UserAccountGroup a where a.userGroup = ?";
		return ((Long)executeSingle(hql, new Object [] {userGroup})).intValue();
	}
	
	/**
	 * This method implements the remove of user account. 
	 * 
	 * @param userAccount
	 * @throws Exception
	 */
	public void removeUserAccount(UserAccount userAccount) throws Exception {	
		// Delete user assignments of dashboards shared by this user
		SQLQuery query = getHbSession().createSQLQuery(
				"delete from UserAccountDashboardAssign where 0<(select count(*) from UserGroupDashboardAssign b"
				 + " where UserAccountDashboardAssign.userGroupDashboardAssignId = b.userGroupDashboardAssignId"
				 + " and b.userId = ?)");		
		query.setInteger(0, userAccount.getUserId());
		query.executeUpdate();
		
		// delete share records created by this user
		update("delete from UserGroupDashboardAssign as a where a.userAccount=?", new Object [] {userAccount});
		
		Set<UserAccountSetting> userAccountSettings = userAccount.getUserAccountSettings();
		for (UserAccountSetting userAccountSetting : userAccountSettings) {
			delete(userAccountSetting);
		}

		Set<Uistate> uiStates = userAccount.getUistates();
		for (Uistate uistate : uiStates) {
			delete(uistate);
		}

		Set<UserAccountPage> userAccountPages = userAccount.getUserAccountPages();
		for (UserAccountPage userAccountPage : userAccountPages) {
			Set<UserAccountPageWidget> userAccountPageWidgets = userAccountPage.getUserAccountPageWidgets();
			for (UserAccountPageWidget userAccountPageWidget : userAccountPageWidgets) {
				Set<WidgetInteraction> widgetInteractionsForUserPageWidgetSenderId = userAccountPageWidget
						.getWidgetInteractionsForUserPageWidgetReceiverId();
				for (WidgetInteraction widgetInteraction : widgetInteractionsForUserPageWidgetSenderId) {
					delete(widgetInteraction);
				}
				Set<WidgetInteraction> widgetInteractionsForUserPageWidgetReceiverId = userAccountPageWidget
						.getWidgetInteractionsForUserPageWidgetSenderId();
				for (WidgetInteraction widgetInteraction : widgetInteractionsForUserPageWidgetReceiverId) {
					delete(widgetInteraction);
				}
				delete(userAccountPageWidget);
			}
			delete(userAccountPage);
		}

		Set<AlertRunBook> alertRunBooks = userAccount.getAlertRunBooks();
		for (AlertRunBook alertRunBook : alertRunBooks) {
			delete(alertRunBook);
		}

		Set<SymtomResolutions> symtomResolutions = userAccount.getSymtomResolutionses();
		for (SymtomResolutions symtomResolution : symtomResolutions) {
			delete(symtomResolution);
		}

		Set<UserAccountGroup> userAccountGroups = userAccount.getUserAccountGroups();
		for (UserAccountGroup userAccountGroup : userAccountGroups) {
			delete(userAccountGroup);
		}
		
		Set<AlertControl> alertControls = userAccount.getAlertControls();
		for (AlertControl alertControl : alertControls) {
			Alert controledAlert = alertControl.getAlert();
			if (alertControl.getEndTime() == null && 
					controledAlert.getControlState().intValue() == CommonConstants.AlertStateEnum.ALERT_STATE_ASSIGNED.getState()) {
				controledAlert.setControlState(null); // reset alert state to 'NULL' if an open assigned alert loses its controller user 
			}
			delete(alertControl);
		}

		
		Set<UserAccountDashboardAssign> userAccountDashboardAssigns = userAccount.getUserAccountDashboardAssigns();
		for (UserAccountDashboardAssign userAccountDashboardAssign : userAccountDashboardAssigns) {
			delete(userAccountDashboardAssign);
		}

		delete(userAccount);
	}
	
	/**
	 * Checked whether there are other users with the same userName.  
	 * 
	 * @param userName
	 * @param userId
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isUniqueUserName(String userName, String userId) throws Exception {
		String hql = "select count(*) from UserAccount a where a.userName = ?";
		Object[] params = new Object [] {userName};
		if (userId != null) {
			hql = hql + " and a.userId <> ?";
			params = new Object [] {userName, Integer.valueOf(userId.trim())};
		}
		
		Integer usersCount = ((Long)executeSingle(hql, params)).intValue();
		return usersCount.intValue() == 0 ? true : false; 
	}

	/**
	 * Get SecurityAccessRightGroup objects using search criteria.
	 * @param groupId
	 * @return List<SecurityAccessRightGroup>
	 * @throws Exception
	 */
	public List<SecurityAccessRightGroup> getSecurityAccessRightGroups(int groupId) throws Exception {
		return execute("select a from SecurityAccessRightGroup a where a.userGroup.groupId = ?", new Object [] {groupId});
	}
	
	/**
	 * Check whether the user has Administrative Access
	 * 
	 * @param userAccount
	 * @return boolean
	 * @throws Exception
	 */
	public boolean testForAdminRights(UserAccount userAccount) throws Exception {
		String sql = "select count(*) as usersCount from userAccount a left join UserAccountGroup b on (a.userId = b.userId) left join SecurityAccessRightGroup c on"
		+ " (b.groupId = c.groupId) left join SecurityAccessRight d on (c.accessRightId = d.accessRightId) where a.userId = " + userAccount.getUserId() +
		" and d.name = 'Administrative Access'";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("usersCount", org.hibernate.Hibernate.INTEGER);
		List<Integer> queryResult = BaseDAO.getQueryListResults(Integer.class, query);
		if (queryResult != null && queryResult.size() > 0) {
			int usersCount = queryResult.get(0).intValue();
			if (usersCount > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check for access rights
	 * 
	 * @param userId
	 * @param accessGroup
	 * @param accessRight
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkForAccessRight(int userId, String accessGroup, String accessRight) throws Exception {
		String sql = 
		"select distinct g.accessGroupId, c.accessRightId from userAccount a " +
				"inner join UserAccountGroup b on (a.userId = b.userId and a.userId = ?)" +
				" inner join SecurityAccessRightGroup c on (b.groupId = c.groupId)" +  
				" inner join SecurityAccessRightAction d on (c.accessRightId = d.accessRightId)" +
				" inner join SecurityAccessRight g on (d.accessRightId = g.accessRightId)" +
				" inner join SecurityAccessGroup h on (g.accessGroupId = h.accessGroupId)" +
				" inner join SecurityResourceAction e on (d.securityResourceActionId = e.securityResourceActionId)" +				
		" where h.name = ? and g.name = ?";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, userId);
		query.setParameter(1, accessGroup);
		query.setParameter(2, accessRight);
		query.addScalar("accessGroupId", org.hibernate.Hibernate.INTEGER);
		query.addScalar("accessRightId", org.hibernate.Hibernate.INTEGER);

		List<Object[]> results = BaseDAO.getQueryArrayResults(query);
		return results.size() == 1;
	}
	
	/**
	 * Get user access rights (name, key) for the user
	 * 
	 * @param userId
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getAccessRights(int userId) throws Exception {
		String sql = "select distinct d.name, d.keyName from userAccount a inner join UserAccountGroup b on (b.userId = a.userId and a.userId = ?)"+
				" inner join SecurityAccessRightGroup c on (c.groupId = b.groupId)" +
				" inner join SecurityAccessRight d on (d.accessRightId = c.accessRightId) ";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, userId);
		query.addScalar("name", org.hibernate.Hibernate.STRING);
		query.addScalar("keyName", org.hibernate.Hibernate.STRING);
		
		List<Object[]> results = BaseDAO.getQueryArrayResults(query);
		return results;
	}
	
	/**
	 * Create and cache UserAction => [UserActionRights] map object.
	 * @param hbSession
	 * @return Map<UserAction, Collection<UserActionRights>>
	 */
	public static Map<UserAction, Collection<UserActionRights>> getUserActionRightsMap(Session hbSession) {
		Map<UserAction, Collection<UserActionRights>> rightsMap = userActionRightsMap;
		if (rightsMap == null) {
			synchronized (userActionRightsMapLockObj) {
				rightsMap = userActionRightsMap;
				if (rightsMap == null) {
					rightsMap = new HashMap<UserAction, Collection<UserActionRights>>();
					
					String sql = "select a.userId, f.pageId as pageId, f.name as pageName, f.src as pageSrc, e.name as securityResourceActionName, " +
                										"e.execParamName as execParamName, e.execParamValue as execParamValue, e.isAjaxCall as isAjaxCall from userAccount a " +
                							"inner join UserAccountGroup b on (a.userId = b.userId)" +
                							" inner join SecurityAccessRightGroup c on (b.groupId = c.groupId)" +  
                							" inner join SecurityAccessRightAction d on (c.accessRightId = d.accessRightId)" +
                							" inner join SecurityResourceAction e on (d.securityResourceActionId = e.securityResourceActionId)" +
                							" inner join page f on (e.pageId = f.pageId)" +
    										" order by a.userId asc, f.src asc";
					
					SQLQuery query = hbSession.createSQLQuery(sql);
					query.addScalar("userId", org.hibernate.Hibernate.INTEGER);
					query.addScalar("pageId", org.hibernate.Hibernate.INTEGER);
					query.addScalar("pageName", org.hibernate.Hibernate.STRING);
					query.addScalar("pageSrc", org.hibernate.Hibernate.STRING);
					query.addScalar("securityResourceActionName", org.hibernate.Hibernate.STRING);
					query.addScalar("execParamName", org.hibernate.Hibernate.STRING);
					query.addScalar("execParamValue", org.hibernate.Hibernate.STRING);
					query.addScalar("isAjaxCall", org.hibernate.Hibernate.BOOLEAN);
					
					List<Object[]> allowedActionsList = BaseDAO.getQueryArrayResults(query);
					UserAction userAction = null;
					for (Object[] result: allowedActionsList) {
						Integer userId = (Integer)result[0];
						Integer pageId = (Integer)result[1];
						String pageName   = (String)result[2];
						String pageSrc = (String)result[3];
						String securityResourceActionName = (String)result[4];
						String execParamName = (String)result[5];
						String execParamValue = (String)result[6];
						Boolean isAjaxCall = (Boolean)result[7];
						
						if (userAction == null || !userAction.equals(new UserAction(userId, pageSrc))) {
							userAction = new UserAction(userId, pageSrc);
						}
						Collection<UserActionRights> userActionRights = rightsMap.get(userAction);
						if (userActionRights == null) {
							userActionRights = new ArrayList<UserActionRights>();
							rightsMap.put(userAction, userActionRights);
						}
						
						userActionRights.add(new UserActionRights(pageId, pageName, securityResourceActionName, execParamName, execParamValue, isAjaxCall));
					}
					userActionRightsMap = rightsMap;
				}
			}
		}

		return rightsMap;
	}
	
	/**
	 * Create and cache page data map object.
	 * @param hbSession
	 * @return Map<String, Integer>
	 */
	public static Map<String, Integer> getPageMap(Session hbSession) {
		Map<String, Integer> srcPageMap = pageMap;
		if (srcPageMap == null) {
			synchronized (pageMapLockObj) {
				srcPageMap = pageMap;
				if (srcPageMap == null) {
					srcPageMap = new HashMap<String, Integer>();
					
					String sql = "select a.pageId, a.src as pageSrc from Page a";
					SQLQuery query = hbSession.createSQLQuery(sql);
					query.addScalar("pageId", org.hibernate.Hibernate.INTEGER);
					query.addScalar("pageSrc", org.hibernate.Hibernate.STRING);
					
					List<Object[]> results = BaseDAO.getQueryArrayResults(query);
					for (Object[] result: results) {
						Integer pageId = (Integer)result[0];
						String pageSrc = (String)result[1];
						
						srcPageMap.put(pageSrc, pageId);
					}
					pageMap = srcPageMap;
				}
			}
		}

		return srcPageMap;
	}

	/**
	 * Create and cache page => [securityResourceActionInfo] map object.
	 * @param hbSession
	 * @return Map<Integer, Collection<SecurityResourceActionInfo>>
	 */
	public static Map<Integer, Collection<SecurityResourceActionInfo>> getSecurityResourceActionInfoMap(Session hbSession) {
		Map<Integer, Collection<SecurityResourceActionInfo>> actionInfoMap = securityResourceActionInfoMap;
		if (actionInfoMap == null) {
			synchronized (securityResourceActionInfoMapLockObj) {
				actionInfoMap = securityResourceActionInfoMap;
				if (actionInfoMap == null) {
					actionInfoMap = new HashMap<Integer, Collection<SecurityResourceActionInfo>>();
					
					String sql = "select a.pageId, a.name as securityResourceActionName, a.execParamName as execParamName," +
							" a.execParamValue as execParamValue, a.isAjaxCall as isAjaxCall from SecurityResourceAction a" +
							" where a.execParamName is not null and a.execParamValue is not null" +
							" order by a.pageId asc";
					SQLQuery query = hbSession.createSQLQuery(sql);
					query.addScalar("pageId", org.hibernate.Hibernate.INTEGER);
					query.addScalar("securityResourceActionName", org.hibernate.Hibernate.STRING);
					query.addScalar("execParamName", org.hibernate.Hibernate.STRING);
					query.addScalar("execParamValue", org.hibernate.Hibernate.STRING);
					query.addScalar("isAjaxCall", org.hibernate.Hibernate.BOOLEAN);
					
					List<Object[]> results = BaseDAO.getQueryArrayResults(query);
					for (Object[] result: results) {
						Integer pageId = (Integer)result[0];
						String securityResourceActionName = (String)result[1];
						String execParamName   = (String)result[2];
						String execParamValue = (String)result[3];
						Boolean isAjaxCall = (Boolean)result[4];

						// collection of securityAction for each page 
						Collection<SecurityResourceActionInfo> securityResourceActionInfos = actionInfoMap.get(pageId);
						if (securityResourceActionInfos == null) {
							securityResourceActionInfos = new ArrayList<SecurityResourceActionInfo>();
							actionInfoMap.put(pageId, securityResourceActionInfos);
						}
						
						securityResourceActionInfos.add(new SecurityResourceActionInfo(securityResourceActionName, execParamName, execParamValue, isAjaxCall));
					}
					securityResourceActionInfoMap = actionInfoMap;
				}
			}
		}
		
		return actionInfoMap;
	}
	
	public static Set<String> getAjaxCallPageSrcList(Session hbSession) {
		Set<String> ajaxPageSrcs = ajaxCallPageSrcList;
		if (ajaxPageSrcs == null) {
			synchronized (ajaxCallPageSrcListLockObj) {
				ajaxPageSrcs = ajaxCallPageSrcList;
				if (ajaxPageSrcs == null) {
					ajaxPageSrcs = new HashSet<String>();
					
					String sql = 
						"select b.src as pageSrc from SecurityResourceAction a " + 
								"inner join page b on (b.pageId = a.pageId)" +
							" where a.isAjaxCall is not null and a.isAjaxCall = 1" +
							" order by b.src";
					SQLQuery query = hbSession.createSQLQuery(sql);
					query.addScalar("pageSrc", org.hibernate.Hibernate.STRING);
					List<String> results = BaseDAO.getQueryListResults(String.class, query);
					for (String pageSrc: results) {
						ajaxPageSrcs.add(pageSrc);
					}
					ajaxCallPageSrcList = ajaxPageSrcs;
				}
			}
		}

		return ajaxPageSrcs;
	}
	
	// Simple class to hold userId/pageSrc info
	public static class UserAction {

		private int userId;
		private String pageSrc;
		
		private UserAction(int userId, String pageSrc) {
			this.userId = userId;
			this.pageSrc = pageSrc;
		}

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((pageSrc == null) ? 0 : pageSrc.hashCode());
			result = prime * result + userId;
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			UserAction other = (UserAction) obj;
			if (pageSrc == null)
			{
				if (other.pageSrc != null)
					return false;
			} else if (!pageSrc.equals(other.pageSrc))
				return false;
			if (userId != other.userId)
				return false;
			return true;
		}

		/**
		 * @return the userId
		 */
		public int getUserId() {
			return userId;
		}

		/**
		 * @param userId the userId to set
		 */
		public void setUserId(int userId) {
			this.userId = userId;
		}

		/**
		 * @return the pageSrc
		 */
		public String getPageSrc() {
			return pageSrc;
		}

		/**
		 * @param pageSrc the pageSrc to set
		 */
		public void setPageSrc(String pageSrc) {
			this.pageSrc = pageSrc;
		}
	}
	
	// Simple class to hold execution restrictions of a user for a given page
	public static class UserActionRights {
		private int pageId;
		private String pageName;
		private String securityResourceActionName;
		private String execParamName;
		private String execParamValue;
		private Boolean isAjaxCall;
		
		private UserActionRights(int pageId, String pageName, String securityResourceActionName, 
									String execParamName, String execParamValue, Boolean isAjaxCall) {
			this.pageId = pageId;
			this.pageName = pageName;
			this.securityResourceActionName = securityResourceActionName;
			this.execParamName = execParamName;
			this.execParamValue = execParamValue;
			this.isAjaxCall = isAjaxCall;
		}

		/**
		 * @return the pageId
		 */
		public int getPageId() {
			return pageId;
		}

		/**
		 * @param pageId the pageId to set
		 */
		public void setPageId(int pageId) {
			this.pageId = pageId;
		}

		/**
		 * @return the pageName
		 */
		public String getPageName() {
			return pageName;
		}

		/**
		 * @param pageName the pageName to set
		 */
		public void setPageName(String pageName) {
			this.pageName = pageName;
		}

		/**
		 * @return the securityResourceActionName
		 */
		public String getSecurityResourceActionName() {
			return securityResourceActionName;
		}

		/**
		 * @param securityResourceActionName the securityResourceActionName to set
		 */
		public void setSecurityResourceActionName(String securityResourceActionName) {
			this.securityResourceActionName = securityResourceActionName;
		}

		/**
		 * @return the execParamName
		 */
		public String getExecParamName() {
			return execParamName;
		}

		/**
		 * @param execParamName the execParamName to set
		 */
		public void setExecParamName(String execParamName) {
			this.execParamName = execParamName;
		}

		/**
		 * @return the execParamValue
		 */
		public String getExecParamValue() {
			return execParamValue;
		}

		/**
		 * @param execParamValue the execParamValue to set
		 */
		public void setExecParamValue(String execParamValue) {
			this.execParamValue = execParamValue;
		}
		
		/**
		 * @return the isAjaxCall
		 */
		public Boolean getIsAjaxCall() {
			return isAjaxCall;
		}

		/**
		 * @param isAjaxCall the isAjaxCall to set
		 */
		public void setIsAjaxCall(Boolean isAjaxCall) {
			this.isAjaxCall = isAjaxCall;
		}
	}
	
	public static class SecurityResourceActionInfo {
		private String securityResourceActionName;
		private String execParamName;
		private String execParamValue;
		private Boolean isAjaxCall;
		
		private SecurityResourceActionInfo(String securityResourceActionName, 
									String execParamName, String execParamValue, Boolean isAjaxCall) {
			this.securityResourceActionName = securityResourceActionName;
			this.execParamName = execParamName;
			this.execParamValue = execParamValue;
			this.isAjaxCall = isAjaxCall;
		}

		/**
		 * @return the securityResourceActionName
		 */
		public String getSecurityResourceActionName() {
			return securityResourceActionName;
		}

		/**
		 * @param securityResourceActionName the securityResourceActionName to set
		 */
		public void setSecurityResourceActionName(String securityResourceActionName) {
			this.securityResourceActionName = securityResourceActionName;
		}

		/**
		 * @return the execParamName
		 */
		public String getExecParamName() {
			return execParamName;
		}

		/**
		 * @param execParamName the execParamName to set
		 */
		public void setExecParamName(String execParamName) {
			this.execParamName = execParamName;
		}

		/**
		 * @return the execParamValue
		 */
		public String getExecParamValue() {
			return execParamValue;
		}

		/**
		 * @param execParamValue the execParamValue to set
		 */
		public void setExecParamValue(String execParamValue) {
			this.execParamValue = execParamValue;
		}
		
		/**
		 * @return the isAjaxCall 
		 */
		public Boolean getIsAjaxCall() {
			return isAjaxCall;
		}

		/**
		 * @param isAjaxCall the isAjaxCall to set
		 */
		public void setIsAjaxCall(Boolean isAjaxCall) {
			this.isAjaxCall = isAjaxCall;
		}
	}
	
	public static synchronized void resetUserRightsInfo() {
		userActionRightsMap = null;
		pageMap = null;
		securityResourceActionInfoMap = null;
		ajaxCallPageSrcList = null;
	}
	
	public String getPageSrc(String actionName) {
		return actionName + ".action";
	}
}
