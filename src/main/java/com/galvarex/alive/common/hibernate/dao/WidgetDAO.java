/*
 * Reads and writes user dashboards through Hibernate: pages, the widgets placed on them, the
 * interactions that feed widget properties, and per-widget UI state stored as JSON. copyDashboard
 * copies a page for an account or as a template, and proceedAssignedDashboardTemplates calls it
 * for pages assigned to the account's groups. Copies point back to their source page and widgets,
 * and updateSharing replays source changes into them with synchronizeDashboard. Removal goes
 * through removeDashboard, which relies on removeUserAccountPageWidgetRelations to clear widget
 * dependents first. Group sharing is stored as group assign rows plus per-user assign rows, and
 * per-user rows are always deleted first because their delete statements find them through the
 * group rows.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.UserAccountDashboardAssign;
import com.galvarex.alive.common.hibernate.UserAccountPage;
import com.galvarex.alive.common.hibernate.UserAccountPageWidget;
import com.galvarex.alive.common.hibernate.UserGroup;
import com.galvarex.alive.common.hibernate.UserGroupDashboardAssign;
import com.galvarex.alive.common.hibernate.Widget;
import com.galvarex.alive.common.hibernate.WidgetFlow;
import com.galvarex.alive.common.hibernate.WidgetInteraction;
import com.galvarex.alive.common.hibernate.WidgetProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.json.JSONObject;

/**
 * All persistence goes through inherited helpers (execute, executeSingle, update, save, delete,
 * findByPK) and the Hibernate session returned by getHbSession, so methods called one after
 * another act on the same session.
 */
public class WidgetDAO extends CommonBaseDAO implements DAO
{
    public WidgetDAO()
    {
    }

    /**
     * Binds the DAO to an existing Hibernate session, so several DAO operations can run on it.
     */
    public WidgetDAO(Session hbSession)
    {
        super(hbSession);
    }

    /**
     * Returns the property whose propertyName equals the argument, as executeSingle yields it; the
     * name is bound as a positional parameter rather than concatenated into the query.
     */
    public WidgetProperty getWidgetPropertyByName(String propertyName) throws Exception
    {
        WidgetProperty widgetProperty;
        widgetProperty = (WidgetProperty)executeSingle("select a from WidgetProperty as a where a.propertyName = ?", new Object[] {propertyName});

        return widgetProperty;
    }

    /**
     * Finds the interaction that sets a property directly on a receiver widget. The sender must be
     * null, which separates it from interactions wired from another widget (see
     * getWidgetInteractionForWidgetCommunication).
     */
    public WidgetInteraction getWidgetInteraction(UserAccountPageWidget userAccountPageWidget, WidgetProperty widgetProperty) throws Exception
    {
        WidgetInteraction widgetInteraction;
        widgetInteraction = (WidgetInteraction)executeSingle("select a from WidgetInteraction as a where a.userAccountPageWidgetByUserPageWidgetReceiverId = ? and a.widgetProperty = ? and a.userAccountPageWidgetByUserPageWidgetSenderId is null", new Object[] {userAccountPageWidget, widgetProperty});

        return widgetInteraction;
    }

    /**
     * Counterpart of getWidgetInteraction: same receiver and property, but only an interaction
     * that has a sender widget, that is, one widget feeding a property of another.
     */
    public WidgetInteraction getWidgetInteractionForWidgetCommunication(UserAccountPageWidget userAccountPageWidget, WidgetProperty widgetProperty) throws Exception
    {
        WidgetInteraction widgetInteraction;
        widgetInteraction = (WidgetInteraction)executeSingle("select a from WidgetInteraction as a where a.userAccountPageWidgetByUserPageWidgetReceiverId = ? and a.widgetProperty = ? and a.userAccountPageWidgetByUserPageWidgetSenderId is not null", new Object[] {userAccountPageWidget, widgetProperty});

        return widgetInteraction;
    }

    /**
     * Deletes everything that hangs off a page widget but not the widget itself: widgets copied
     * from it (recursively, each with its own dependents), interactions where it is receiver or
     * sender, and its saved UI state. Callers delete the widget afterwards, as removeDashboard and
     * synchronizeDashboard do.
     */
    public void removeUserAccountPageWidgetRelations(UserAccountPageWidget userAccountPageWidget) throws Exception
    {
        // Delete sub entities
        getHbSession().update(userAccountPageWidget);        

        // The update above reattaches the widget to the current session so these lazy collections
        // can be loaded in it.
        Set<UserAccountPageWidget> userAccountPageWidgets;
        userAccountPageWidgets = userAccountPageWidget.getUserAccountPageWidgets();
        // Copies made from this widget are emptied first and then deleted, so no dependent row is
        // left pointing at a deleted widget.
        for (UserAccountPageWidget pageWidget : userAccountPageWidgets) {
            removeUserAccountPageWidgetRelations(pageWidget); 
            delete(pageWidget);
        }

        Set<WidgetInteraction> widgetInteractions;
        widgetInteractions = userAccountPageWidget.getWidgetInteractionsForUserPageWidgetReceiverId();
        // Interactions are removed from both ends, so no interaction on another widget keeps
        // pointing at this one.
        for (WidgetInteraction widgetInteraction : widgetInteractions) {
            delete(widgetInteraction);
        }

        // After the sender side, the UI state row is removed by its key, which is "widget" plus
        // the widget id; widget 42 owns the key "widget42".
        widgetInteractions = userAccountPageWidget.getWidgetInteractionsForUserPageWidgetSenderId();
        for (WidgetInteraction widgetInteraction : widgetInteractions) {
            delete(widgetInteraction);
        }

        // Remove UI state for current user page widget
        update("delete from Uistate as a where a.stateKey = ?", new Object[] {"widget" + userAccountPageWidget.getUserPageWidgetId()});
    }

    /**
     * Returns the flows of a widget with the given numeric type; the int is boxed so it binds as
     * the second positional parameter.
     */
    public List<WidgetFlow> getFidgetFlowsByType(Widget widget, int type) throws Exception
    {
        List<WidgetFlow> widgetFlows;
        widgetFlows = execute("select a from WidgetFlow as a where a.widget = ? and a.type = ?", new Object[] {widget, Integer.valueOf(type)});

        return widgetFlows;
    }

    /**
     * With activeWidgets set, widgets whose definition has isActive null or 1 are kept and any
     * other value is dropped; without it every widget on the page is returned. Either way rows
     * come back in ascending widget id order.
     */
    public List<UserAccountPageWidget> getUserAccountPageWidgets(UserAccountPage userAccountPage, boolean activeWidgets) throws Exception
    {
        List<UserAccountPageWidget> userAccountPageWidgets;
        userAccountPageWidgets = execute("select a from UserAccountPageWidget as a where a.userAccountPage = ? " + (activeWidgets ? "and (a.widget.isActive is null or (a.widget.isActive is not null and a.widget.isActive = 1))" : "") + " order by a.userPageWidgetId asc", new Object[] {userAccountPage});

        return userAccountPageWidgets;
    }

    // Copies a dashboard with its widgets and widget interactions to the given user account
    // (or as a template when the user account is null). When the source dashboard is global,
    // the new widgets keep a reference to the original user page widget.
    public UserAccountPage copyDashboard(UserAccountPage userAccountPage, UserAccount userAccountToCopyTo, String tabNameToOverride, Boolean isActiveTab, Integer rankToOverride, Boolean notTmpl, boolean cloneUIState) throws Exception
    {
        // tabNameToOverride replaces the source name; isActiveTab makes the copy active only when
        // TRUE; rankToOverride fixes the rank; notTmpl TRUE makes a user copy with a unique tab
        // name, an owner link for global sources and default UI state; cloneUIState copies the
        // source widgets' stored UI state instead of the default.
        UserAccountPage result = null;

        Set<UserAccountPageWidget> userAccountPageWidgets;
        // The source widget set is read once and walked twice below: first to create the copies,
        // then to recreate their interactions.
        userAccountPageWidgets = userAccountPage.getUserAccountPageWidgets();

        List<UserAccountPage> existingUserAccountPages = null;
        // Find tab names
        if (userAccountToCopyTo != null) {
            // Pages of the target account, or all templates when the account is null, are loaded
            // highest rank first; the list supplies both the names to avoid and, in its first
            // element, the top rank.
            existingUserAccountPages = execute("select a from UserAccountPage as a where a.userAccount = ? order by a.rank desc", new Object[] {userAccountToCopyTo});
        } else {
            existingUserAccountPages = execute("select a from UserAccountPage as a where a.userAccount is null order by a.rank desc", null);
        }
        // Names of the existing pages go into an array and are sorted below, which the binary
        // search in the rename loop requires; the rank order of the query does not give name
        // order.
        String[] existingTabNames = new String[existingUserAccountPages.size()];
        int i = 0;
        for (UserAccountPage currentUserAccountPage : existingUserAccountPages) {
            existingTabNames[i] = currentUserAccountPage.getTabName();
            i++;
        }

        // Get matching tab names
        Arrays.sort(existingTabNames);
        // Tab name to apply
        String tabNameToApply = "";

        // Only a copy that is not a template gets a unique tab name
        if ((notTmpl == null || !notTmpl)) {
            // For a template or an unspecified copy the override is taken as is, even if null or
            // already in use.
            tabNameToApply = tabNameToOverride;
        } else {
            // Check for tab name to override
            tabNameToApply = userAccountPage.getTabName();
            // An empty override counts as absent, so the source page's name is kept.
            if (tabNameToOverride != null && !tabNameToOverride.equals("")) {
                tabNameToApply = tabNameToOverride;
            }        
            // Check for tab name real unique
            i = 0;
            String prefix = "";
            boolean stop = false;
            // Appends 1, 2, 3 and so on until the name is unused. Example: "Sales" with "Sales"
            // and "Sales1" taken tries "Sales", then "Sales1", and settles on "Sales2". A
            // candidate of 20 or more characters ends the loop whether or not it is taken.
            while (stop == false) {
                String tabNameRenamed = tabNameToApply + prefix;
                if ((Arrays.binarySearch(existingTabNames, tabNameRenamed) >= 0) && tabNameRenamed.length() < 20) {
                    i++;
                    prefix = Integer.toString(i);
                } else {
                    stop = true;
                }
            }
            // prefix holds the numeric suffix that ended the loop, empty when the first candidate
            // was free.
            tabNameToApply += prefix;
        }

        // Find maximum rank
        int maxRank = 0;
        // An explicit rank wins; otherwise the copy goes one above the highest existing rank
        // (ranks 5, 3, 1 give 6), and an account with no pages starts at 0.
        if (rankToOverride != null) {
            maxRank = rankToOverride;
        } else {
            if (existingUserAccountPages.size() > 0) {
                maxRank = existingUserAccountPages.get(0).getRank() + 1;
            }
        }

        // Create a new UserAccountPage and update it's properties
        UserAccountPage userAccountPageNew = new UserAccountPage();
        userAccountPageNew.setUserAccount(userAccountToCopyTo);
        userAccountPageNew.setPage(userAccountPage.getPage());
        userAccountPageNew.setTabName(tabNameToApply);
        // Null and FALSE both give an inactive tab.
        if (isActiveTab != null && isActiveTab) {
            userAccountPageNew.setActive(1);
        } else {
            userAccountPageNew.setActive(0);
        }
        userAccountPageNew.setColumnCount(userAccountPage.getColumnCount());
        userAccountPageNew.setColumnProportion(userAccountPage.getColumnProportion());
        userAccountPageNew.setRank(maxRank);

        // If dashboard is global and not copied as a template
        // link it to the original one
        if (notTmpl != null && notTmpl && userAccountPage.getIsGlobal() != null) {
            // Only a non-template copy of a page with a non-null isGlobal keeps the flag and the
            // owner link; getSharedDashboards, stopSharing and updateSharing find copies through
            // this owner reference.
            userAccountPageNew.setIsGlobal(userAccountPage.getIsGlobal());
            userAccountPageNew.setUserAccountPageByOwnerUserPageId(userAccountPage);
        }
        // Saved before the widgets because each new widget refers to this page.
        save(userAccountPageNew);

        // Map from id of old widget to id of new one
        // This is used for restoring widgets connections
        Map<Integer, Integer> userAccountPageWidgetAssociations = new HashMap<Integer, Integer>();

        // Copy all user account page widgets
        for (UserAccountPageWidget userAccountPageWidget: userAccountPageWidgets) {
            // Position, minimized flag and height are carried over; the widget definition itself
            // is shared, not copied.
            UserAccountPageWidget userAccountPageWidgetNew = new UserAccountPageWidget();
            userAccountPageWidgetNew.setUserAccountPage(userAccountPageNew);
            userAccountPageWidgetNew.setWidget(userAccountPageWidget.getWidget());
            userAccountPageWidgetNew.setWidgetX(userAccountPageWidget.getWidgetX());
            userAccountPageWidgetNew.setWidgetY(userAccountPageWidget.getWidgetY());
            userAccountPageWidgetNew.setMinimized(userAccountPageWidget.getMinimized());
            userAccountPageWidgetNew.setHeight(userAccountPageWidget.getHeight());
            // If current user account page is global, creates a reference to 
            // the user account page widget it was copied from
            // This reference will be used to propagate changes from one dashboard to another
            if (userAccountPage.getIsGlobal() != null) {
                userAccountPageWidgetNew.setUserAccountPageWidget(userAccountPageWidget);
            }
            // Saved before its id is read, both for the UI state key and for the old-to-new id
            // map.
            save(userAccountPageWidgetNew);

            // Clone the saved ui state or create the widget's default ui state
            if (cloneUIState) {
              // Copies the source widget's stored UI state under the new widget's key; see
              // cloneUIState.
              cloneUIState(userAccountToCopyTo, userAccountPageWidget, userAccountPageWidgetNew);
            } else {
               // Without cloning, only a non-template copy gets the widget definition's default
               // state; a template gets no UI state row.
               if (notTmpl != null && notTmpl) {
                 addDefaultUIState(userAccountPageWidget.getWidget().getState(), userAccountPageWidgetNew.getUserPageWidgetId(), userAccountToCopyTo);
              }
            }

            // Add this association
            userAccountPageWidgetAssociations.put(userAccountPageWidget.getUserPageWidgetId(), userAccountPageWidgetNew.getUserPageWidgetId());
        }

        // Traverse previous user account page widgets looking for interactions
        for (UserAccountPageWidget userAccountPageWidget : userAccountPageWidgets) {
            // Create widget interactions for receiver widget association which is been processed
            Set<WidgetInteraction> widgetInteractionsReceiver;
            // Runs only after every copy exists, because a sender may be any widget on the page,
            // including one copied later in the first loop. Walking only the receiver side visits
            // each interaction once, since each has one receiver; both ends are translated through
            // the old-to-new id map and reloaded with findByPK.
            widgetInteractionsReceiver = userAccountPageWidget.getWidgetInteractionsForUserPageWidgetReceiverId();
            for (WidgetInteraction widgetInteraction : widgetInteractionsReceiver) {
                WidgetInteraction widgetInteractionNew = new WidgetInteraction();
                widgetInteractionNew.setWidgetProperty(widgetInteraction.getWidgetProperty());
                widgetInteractionNew.setValue(widgetInteraction.getValue());
                
                UserAccountPageWidget receiverPageWidget = null;
                UserAccountPageWidget senderPageWidget = null;

                // Get widget receiver new id
                if (widgetInteraction.getUserAccountPageWidgetByUserPageWidgetReceiverId() != null) 
                {
                    // Example: source widget 10 copied as 55 makes an interaction received by 10
                    // point at 55 in the copy.
                    receiverPageWidget = findByPK(UserAccountPageWidget.class, userAccountPageWidgetAssociations.get(widgetInteraction.getUserAccountPageWidgetByUserPageWidgetReceiverId().getUserPageWidgetId()));
                }
                // Get widget sender new id
                if (widgetInteraction.getUserAccountPageWidgetByUserPageWidgetSenderId() != null) 
                {
                    senderPageWidget = findByPK(UserAccountPageWidget.class, userAccountPageWidgetAssociations.get(widgetInteraction.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId()));
                }
                widgetInteractionNew.setUserAccountPageWidgetByUserPageWidgetReceiverId(receiverPageWidget);
                widgetInteractionNew.setUserAccountPageWidgetByUserPageWidgetSenderId(senderPageWidget);
                save(widgetInteractionNew);
            }
        }

        result = userAccountPageNew;
        return result;
    }

    // Synchronizes a copied dashboard with its source dashboard: tab name, columns,
    // added and removed widgets and widget interactions.
    public UserAccountPage synchronizeDashboard(UserAccountPage userAccountPage, UserAccountPage userAccountPageToCopyTo) throws Exception
    {
        // userAccountPage is the source and userAccountPageToCopyTo its copy; every widget on the
        // copy is expected to carry a source widget reference, since the matching below
        // dereferences it. Steps run in order: layout, added widgets, their interactions, removed
        // or repositioned widgets, then interactions of all copy widgets.
        UserAccountPage result = null;

        // The tab name is always taken over, without the uniqueness check that copyDashboard
        // applies.
        userAccountPageToCopyTo.setTabName(userAccountPage.getTabName());

        boolean columnCountChanged = false;

        // Column count and proportion are copied as a pair and only when the count differs;
        // columnCountChanged also decides later where widgets are placed.
        if (!(userAccountPage.getColumnCount().equals(userAccountPageToCopyTo.getColumnCount()))) {
            columnCountChanged = true;

            userAccountPageToCopyTo.setColumnCount(userAccountPage.getColumnCount());
            userAccountPageToCopyTo.setColumnProportion(userAccountPage.getColumnProportion());
        }
        save(userAccountPageToCopyTo);

        // Map from old widget to new one
        // This is used for restoring widgets connections
        Map<Integer, Integer> userAccountPageWidgetAssociations = new HashMap<Integer, Integer>();
        // Used store here new added widgets
        Map<Integer, Integer> userAccountPageWidgetAssociationsAdded = new HashMap<Integer, Integer>();

        // userAccountPageWidgetAssociations ends up mapping every retained or added source widget
        // id to its copy's id; the Added map holds only widgets created in this call.
        Set<UserAccountPageWidget> userAccountPageWidgets;
        Set<UserAccountPageWidget> userAccountPageWidgetsToCopyTo;
        userAccountPageWidgets = userAccountPage.getUserAccountPageWidgets();
        userAccountPageWidgetsToCopyTo = userAccountPageToCopyTo.getUserAccountPageWidgets();
        boolean widgetAdded;

        // Add all user account page widgets
        for (UserAccountPageWidget userAccountPageWidget: userAccountPageWidgets) {
            // A source widget counts as added when no copy widget refers back to it by id.
            widgetAdded = true;
            for (UserAccountPageWidget userAccountPageWidgetToCopyTo : userAccountPageWidgetsToCopyTo) {
                if (userAccountPageWidgetToCopyTo.getUserAccountPageWidget().getUserPageWidgetId().equals(userAccountPageWidget.getUserPageWidgetId())) {
                    widgetAdded = false;
                    break;
                }
            }
            if (widgetAdded) {
                UserAccountPageWidget userAccountPageWidgetNew = new UserAccountPageWidget();
                userAccountPageWidgetNew.setUserAccountPage(userAccountPageToCopyTo);
                userAccountPageWidgetNew.setWidget(userAccountPageWidget.getWidget());

                UserAccountPage us = null;
                // After a column change the free slot is computed on the source page, since
                // retained widgets take the source positions later; otherwise it is computed on
                // the copy as it stands.
                if (columnCountChanged) {
                    us = userAccountPage;
                } else {
                    us = userAccountPageToCopyTo;
                }
                String hql = "select a from UserAccountPageWidget as a where a.userAccountPage = ? order by a.widgetX asc, a.widgetY desc";
                // The ordering puts the widget with the smallest X and, within it, the largest Y
                // first. Example: widgets at (1,0), (1,2) and (2,5) put the new one at X 1, Y 3;
                // an empty page gives Y 0.
                UserAccountPageWidget userPageWidget_maxY = (UserAccountPageWidget)executeSingle(hql, new Object[] {us});
                int maxY = 0;
                if (userPageWidget_maxY != null) {
                    maxY = userPageWidget_maxY.getWidgetY() + 1;
                }
                // New widgets always start in column 1, expanded, with the source widget's height.
                userAccountPageWidgetNew.setWidgetX(1);
                userAccountPageWidgetNew.setWidgetY(maxY);
                userAccountPageWidgetNew.setMinimized(0);
                userAccountPageWidgetNew.setHeight(userAccountPageWidget.getHeight());
                
                // If current user account page is global, creates a reference to 
                // the user account page widget it was copied from
                // This reference will be used to propagate changes from one dashboard to another
                if (userAccountPage.getIsGlobal() != null && userAccountPage.getIsGlobal()) {
                    // Unlike copyDashboard, the link back to the source widget is set here only
                    // when isGlobal is TRUE.
                    userAccountPageWidgetNew.setUserAccountPageWidget(userAccountPageWidget);
                }
                save(userAccountPageWidgetNew);
                
                // Add this association
                userAccountPageWidgetAssociationsAdded.put(userAccountPageWidget.getUserPageWidgetId(), userAccountPageWidgetNew.getUserPageWidgetId());
            }
        }
        
        // Traverse added widgets looking for interactions
        Iterator<Map.Entry<Integer, Integer>> userAccountPageWidgetAssociationsAddedIter = userAccountPageWidgetAssociationsAdded.entrySet().iterator();
        // Create widget interactions for receiver widget association which is been processed
        while (userAccountPageWidgetAssociationsAddedIter.hasNext()) {
            // Each created widget gets the receiver-side interactions of its source widget, and
            // the receiver is always the new copy.
            Map.Entry<Integer, Integer> entry = userAccountPageWidgetAssociationsAddedIter.next();
            Integer widgetIdAdded = entry.getKey();
            Integer widgetIdAddedToCopyTo = entry.getValue();
            UserAccountPageWidget userAccountPageWidgetAdded = findByPK(UserAccountPageWidget.class, widgetIdAdded);

            Set<WidgetInteraction> widgetInteractionsReceiver;

            widgetInteractionsReceiver = userAccountPageWidgetAdded.getWidgetInteractionsForUserPageWidgetReceiverId();
            for (WidgetInteraction widgetInteraction : widgetInteractionsReceiver) {
                WidgetInteraction widgetInteractionNew = new WidgetInteraction();
                widgetInteractionNew.setWidgetProperty(widgetInteraction.getWidgetProperty());
                widgetInteractionNew.setValue(widgetInteraction.getValue());

                UserAccountPageWidget receiverPageWidget = null;
                UserAccountPageWidget senderPageWidget = null;

                // Get widget receiver new id
                receiverPageWidget = findByPK(UserAccountPageWidget.class, widgetIdAddedToCopyTo);
                // Get widget sender new id
                if (widgetInteraction.getUserAccountPageWidgetByUserPageWidgetSenderId() != null)
                {
                    // A sender added in this pass is in this map. One the target already had is the
                    // target widget whose source widget is the sender.
                    Integer widgetSenderIdToCopyTo = userAccountPageWidgetAssociationsAdded.get(widgetInteraction.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId());
                    // Once an id is found, the null check makes the remaining iterations leave it
                    // unchanged, so the first match is kept.
                    for (UserAccountPageWidget userAccountPageWidgetToCopyTo : userAccountPageWidgetsToCopyTo) {
                        if (widgetSenderIdToCopyTo == null && userAccountPageWidgetToCopyTo.getUserAccountPageWidget().getUserPageWidgetId().equals(widgetInteraction.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId())) {
                            widgetSenderIdToCopyTo = userAccountPageWidgetToCopyTo.getUserPageWidgetId();
                        }
                    }
                    senderPageWidget = findByPK(UserAccountPageWidget.class, widgetSenderIdToCopyTo);
                }

                widgetInteractionNew.setUserAccountPageWidgetByUserPageWidgetReceiverId(receiverPageWidget);
                widgetInteractionNew.setUserAccountPageWidgetByUserPageWidgetSenderId(senderPageWidget);
                save(widgetInteractionNew);
            }
        }
        
        // Added widgets go in first so the sender lookup in the final pass covers them as well as
        // retained ones.
        userAccountPageWidgetAssociations.putAll(userAccountPageWidgetAssociationsAdded);
        // Delete widgets that has been deleted
        UserAccountPageWidget userAccountPageWidget = null;
        // Iterate and find which widget should be deleted
        for (UserAccountPageWidget userAccountPageWidgetToCopyTo : userAccountPageWidgetsToCopyTo) {
            // A copy widget is stale when its source id no longer appears among the source page's
            // widgets.
            boolean isDeleted = true;
            Integer userAccountPageWidgetId = userAccountPageWidgetToCopyTo.getUserAccountPageWidget().getUserPageWidgetId();
            
            userAccountPageWidget = null;
            for (UserAccountPageWidget pageWidget : userAccountPageWidgets) {
                if (userAccountPageWidgetId.equals(pageWidget.getUserPageWidgetId())) {
                    isDeleted = false;
                    userAccountPageWidget = pageWidget;
                    break;
                }
            }
            if (isDeleted) {
                // Dependents go first, then the widget itself, since
                // removeUserAccountPageWidgetRelations leaves the widget in place.
                removeUserAccountPageWidgetRelations(userAccountPageWidgetToCopyTo);
                delete(userAccountPageWidgetToCopyTo);
            } else {
                // Take over the widget position when the column count has changed
                if (columnCountChanged) {
                    userAccountPageWidgetToCopyTo.setWidgetX(userAccountPageWidget.getWidgetX());
                    userAccountPageWidgetToCopyTo.setWidgetY(userAccountPageWidget.getWidgetY());
                }
                save(userAccountPageWidgetToCopyTo);

                // Records source id to copy id, so a sender retained on the copy can be found by
                // its source id in the final pass.
                userAccountPageWidgetAssociations.put(userAccountPageWidgetId, userAccountPageWidgetToCopyTo.getUserPageWidgetId());
            }
        }

        // Now the new structure of dashboard is saved.
        // We should update widget connections if needed
        userAccountPageWidgetsToCopyTo = userAccountPageToCopyTo.getUserAccountPageWidgets();
        // Fetched again so the last pass works from the page's current widget set.
        for (UserAccountPageWidget userAccountPageWidgetToCopyTo : userAccountPageWidgetsToCopyTo) {
            // Source widget of the copied widget
            userAccountPageWidget = userAccountPageWidgetToCopyTo.getUserAccountPageWidget();

            // Check for deleted receiver interactions
            Set<WidgetInteraction> widgetInteractionsReceiverToCopyTo;
            Set<WidgetInteraction> widgetInteractionsReceiver;
            widgetInteractionsReceiverToCopyTo = userAccountPageWidgetToCopyTo.getWidgetInteractionsForUserPageWidgetReceiverId();
            widgetInteractionsReceiver = userAccountPageWidget.getWidgetInteractionsForUserPageWidgetReceiverId();
            // Interactions are compared by the triple of sender id, receiver id and property id,
            // with 0 standing for no sender. A copy interaction that matches a source one takes
            // over its value; one without a match is deleted.
            for (WidgetInteraction widgetInteractionReceiverToCopyTo : widgetInteractionsReceiverToCopyTo) {
                // Check for sender interaction
                Integer widgetSenderToCopyTo = 0;
                if (widgetInteractionReceiverToCopyTo.getUserAccountPageWidgetByUserPageWidgetSenderId() != null) {
                    widgetSenderToCopyTo = widgetInteractionReceiverToCopyTo.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId();
                }
                Integer widgetReceiverToCopyTo = widgetInteractionReceiverToCopyTo.getUserAccountPageWidgetByUserPageWidgetReceiverId().getUserPageWidgetId();
                Integer widgetPropertyToCopyTo = widgetInteractionReceiverToCopyTo.getWidgetProperty().getWidgetPropertyId();
                boolean isInterDeleted = true;
                for (WidgetInteraction widgetInteractionReceiver : widgetInteractionsReceiver) {
                    Integer widgetSender = 0;
                    if (widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetSenderId() != null) {
                        widgetSender = widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId();
                    }
                    Integer widgetReceiver = widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetReceiverId().getUserPageWidgetId();
                    Integer widgetProperty = widgetInteractionReceiver.getWidgetProperty().getWidgetPropertyId();

                    if (widgetSenderToCopyTo == widgetSender && widgetReceiverToCopyTo == widgetReceiver && widgetPropertyToCopyTo == widgetProperty) {
                        isInterDeleted = false;
                        widgetInteractionReceiverToCopyTo.setValue(widgetInteractionReceiver.getValue());                        
                        break;
                    }
                }
                if (isInterDeleted) {
                    delete(widgetInteractionReceiverToCopyTo);
                }
            }

            // Check for new receiver interactions to be added
            for (WidgetInteraction widgetInteractionReceiver : widgetInteractionsReceiver) {
                // Check for sender interaction
                Integer widgetSender = 0;
                if (widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetSenderId() != null) {
                    widgetSender = widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId();
                }
                Integer widgetReceiver = widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetReceiverId().getUserPageWidgetId();
                Integer widgetProperty = widgetInteractionReceiver.getWidgetProperty().getWidgetPropertyId();
                // A source interaction with no matching triple on the copy is created there,
                // received by this copy widget; its sender is translated through the full
                // source-to-copy map built above, and stays null for a value set directly.
                boolean isInterAdded = true;
                for (WidgetInteraction widgetInteractionReceiverToCopyTo : widgetInteractionsReceiverToCopyTo) {
                    Integer widgetSenderToCopyTo = 0;
                    if (widgetInteractionReceiverToCopyTo.getUserAccountPageWidgetByUserPageWidgetSenderId() != null) {
                        widgetSenderToCopyTo = widgetInteractionReceiverToCopyTo.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId();
                    }
                    Integer widgetReceiverToCopyTo = widgetInteractionReceiverToCopyTo.getUserAccountPageWidgetByUserPageWidgetReceiverId().getUserPageWidgetId();
                    Integer widgetPropertyToCopyTo = widgetInteractionReceiverToCopyTo.getWidgetProperty().getWidgetPropertyId();

                    if (widgetSender == widgetSenderToCopyTo && widgetReceiver == widgetReceiverToCopyTo && widgetProperty == widgetPropertyToCopyTo) {
                        isInterAdded = false;
                        break;
                    }
                }
                if (isInterAdded) {
                    WidgetInteraction widgetInteractionNew = new WidgetInteraction();
                    widgetInteractionNew.setWidgetProperty(widgetInteractionReceiver.getWidgetProperty());
                    widgetInteractionNew.setValue(widgetInteractionReceiver.getValue());

                    UserAccountPageWidget receiverPageWidget = userAccountPageWidgetToCopyTo;
                    UserAccountPageWidget senderPageWidget = null;
                    // Get widget sender new id
                    if (widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetSenderId() != null) {
                        Integer widgetSenderIdToCopyTo = userAccountPageWidgetAssociations.get(widgetInteractionReceiver.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserPageWidgetId());
                        senderPageWidget = findByPK(UserAccountPageWidget.class, widgetSenderIdToCopyTo);
                    }

                    widgetInteractionNew.setUserAccountPageWidgetByUserPageWidgetReceiverId(receiverPageWidget);
                    widgetInteractionNew.setUserAccountPageWidgetByUserPageWidgetSenderId(senderPageWidget);
                    save(widgetInteractionNew);
                }
            }
        }

        result = userAccountPageToCopyTo;
        return result;
    }

    /**
     * Templates are pages with no owning account, listed by tab name.
     */
    public List<UserAccountPage> getDashboardTemplates() throws Exception
    {
        List<UserAccountPage> userAccountPages;
        userAccountPages = execute("select a from UserAccountPage as a where a.userAccount is null order by a.tabName asc", null);

        return userAccountPages;
    }

    /**
     * Lists the pages the account shares itself: isGlobal set to 1 and no owner page, so copies
     * received from others are left out; ordered by rank.
     */
    public List<UserAccountPage> getSharedDashboards(UserAccount userAccount) throws Exception
    {
        List<UserAccountPage> userAccountPages;
        userAccountPages = execute("select a from UserAccountPage as a where a.userAccount = ? and a.isGlobal is not null and a.isGlobal = 1 and a.userAccountPageByOwnerUserPageId is null order by a.rank asc", new Object[] {userAccount});

        return userAccountPages;
    }

    /**
     * Returns one page of templates as rows of {userPageId, tabName, columnCount, widgetsCount},
     * in the order of the addScalar calls. groupId null lists all templates, 0 those assigned to
     * no group, any other value those assigned to that group.
     */
    public List<Object[]> getDashboardTemplates(Integer groupId, int start, int limit, String sortColumnName, String sortColumnDir) throws Exception
    {
        String sql;
        // widgetsCount is counted per page by a correlated subquery over the widget table.
        sql = "select a.userPageId, a.tabName, a.columnCount, (select count(*) from userAccount_page_widget b where b.userPageId = a.userPageId) as widgetsCount from userAccount_Page a";
        if (groupId != null) {
            // Each group branch opens the where clause, so the template filter is joined with
            // "and"; without a group filter the where is opened below. Example: groupId 0 gives
            // "... where not exists (...) and a.userId is null order by a.userPageId asc".
            if (groupId == 0) {
                sql += " where not exists (select b.userPageId from UserGroupDashboardAssign b where b.userPageId = a.userPageId)";
            } else {
                sql += " left join UserGroupDashboardAssign b on a.userPageId = b.userPageId where b.groupId = " + groupId;
            }
            sql += " and";
        } else {
            sql += " where";
        }
        sql += " a.userId is null order by ";
        // Only a column and direction passing isSafeSortOrder are appended; otherwise the default
        // order applies.
        if (sortColumnName != null && sortColumnDir != null && isSafeSortOrder(sortColumnName, sortColumnDir)) {
            sql += sortColumnName + " " + sortColumnDir;
        } else {
            sql += "a.userPageId asc";
        }

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("userPageId", Hibernate.INTEGER);
        query.addScalar("tabName", Hibernate.STRING);
        query.addScalar("columnCount", Hibernate.INTEGER);
        query.addScalar("widgetsCount", Hibernate.INTEGER);
        // start is the zero-based row offset and limit the page size.
        query.setFirstResult(start);
        query.setMaxResults(limit);

        return BaseDAO.getQueryArrayResults(query);
    }

    /**
     * Same row shape and group filter as the template listing, restricted to pages the account
     * itself shares (isGlobal 1, no owner page). A non-zero sharedPageId narrows the result to
     * that one page; null or 0 leaves that condition off.
     */
    public List<Object[]> getSharedDashboards(UserAccount userAccount, Integer groupId, Integer sharedPageId, int start, int limit, String sortColumnName, String sortColumnDir) throws Exception
    {
        String sql;
        sql = "select a.userPageId, a.tabName, a.columnCount, (select count(*) from userAccount_page_widget b where b.userPageId = a.userPageId) as widgetsCount from userAccount_Page a";
        if (groupId != null) {
            if (groupId == 0) {
                sql += " where not exists (select b.userPageId from UserGroupDashboardAssign b where b.userPageId = a.userPageId)";
            } else {
                sql += " left join UserGroupDashboardAssign b on a.userPageId = b.userPageId where b.groupId = " + groupId;
            }
            sql += " and";
        } else {
            sql += " where";
        }
        if (sharedPageId != null && sharedPageId != 0) {
            // The fragment ends in "and" so the account condition that follows completes it.
            sql += " a.userPageId = " + sharedPageId + " and ";
        }
        sql += " a.userId = " + userAccount.getUserId() + " and a.isGlobal is not null and a.isGlobal = 1 and a.ownerUserPageId is null order by ";
        if (sortColumnName != null && sortColumnDir != null && isSafeSortOrder(sortColumnName, sortColumnDir)) {
            sql += sortColumnName + " " + sortColumnDir;
        } else {
            // The default order follows the account's tab rank.
            sql += "a.rank asc";
        }

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("userPageId", Hibernate.INTEGER);
        query.addScalar("tabName", Hibernate.STRING);
        query.addScalar("columnCount", Hibernate.INTEGER);
        query.addScalar("widgetsCount", Hibernate.INTEGER);
        query.setFirstResult(start);
        query.setMaxResults(limit);

        return BaseDAO.getQueryArrayResults(query);
    }

    // Sort parameters are concatenated into SQL, so only plain column names and directions are accepted
    private static boolean isSafeSortOrder(String sortColumnName, String sortColumnDir)
    {
        // Example: column "a.tabName" with "DESC" passes; "a.tabName desc" as the column fails on
        // the space, and a direction such as "ascending" fails the exact comparison.
        return sortColumnName.matches("[A-Za-z0-9_.]+") && (sortColumnDir.equalsIgnoreCase("asc") || sortColumnDir.equalsIgnoreCase("desc"));
    }

    /**
     * Counts with the same filters as the paged shared-dashboard listing, so the total matches the
     * rows it pages through; the single row holds sharedCount.
     */
    public List<Object[]> getSharedDashboardsCount(UserAccount userAccount, Integer groupId, Integer sharedPageId) throws Exception
    {
        String sql; 
        sql = "select count(*) as sharedCount from userAccount_Page a";
        if (groupId != null) {
            if (groupId == 0) {
                sql += " where not exists (select b.userPageId from UserGroupDashboardAssign b where b.userPageId = a.userPageId)";
            } else {
                sql += " left join UserGroupDashboardAssign b on a.userPageId = b.userPageId where b.groupId = " + groupId;
            }
            sql += " and";
        } else {
            sql += " where";
        }
        if (sharedPageId != null && sharedPageId != 0) {
            sql += " a.userPageId = " + sharedPageId + " and ";
        }
        sql += " a.userId = " + userAccount.getUserId() + " and a.isGlobal is not null and a.isGlobal = 1 and a.ownerUserPageId is null";

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("sharedCount", Hibernate.INTEGER);

        return BaseDAO.getQueryArrayResults(query);
    }

    /**
     * Count counterpart of the paged template listing, with the same group filter; returns one row
     * holding tmplCount.
     */
    public List<Object[]> getDashboardTemplatesCount(Integer groupId) throws Exception
    {
        String sql;
        sql = "select count(*) as tmplCount from userAccount_Page a";
        if (groupId != null) {
            if (groupId == 0) {
                sql += " where not exists (select b.userPageId from UserGroupDashboardAssign b where b.userPageId = a.userPageId)";
            } else {
                sql += " left join UserGroupDashboardAssign b on a.userPageId = b.userPageId where b.groupId = " + groupId;
            }
            sql += " and";
        } else {
            sql += " where";
        }
        sql += " a.userId is null";
         
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("tmplCount", Hibernate.INTEGER);

        return BaseDAO.getQueryArrayResults(query);
    }

    /**
     * Detaches a template from one group: per-user assign rows go first, because their delete
     * finds them through the group assign rows that the second statement removes. Copies already
     * made for users are left as they are.
     */
    public void removeTmplFromGroup(UserAccountPage userAccountPage, UserGroup userGroup) throws Exception
    {
        // Remove assign
        SQLQuery query = getHbSession().createSQLQuery("delete from UserAccountDashboardAssign where 0<(select count(*) from UserGroupDashboardAssign b where UserAccountDashboardAssign.userGroupDashboardAssignId = b.userGroupDashboardAssignId and b.userPageId = ? and b.groupId = ?)");
        // Parameters 0 and 1 are the page id and the group id used by the subquery.
        query.setParameter(0, userAccountPage.getUserPageId());
        query.setParameter(1, userGroup.getGroupId());
        query.executeUpdate();

        // Remove group assign
        String hql = "delete from UserGroupDashboardAssign a where a.userAccountPage = ? and a.userGroup = ?";
        update(hql, new Object[] {userAccountPage, userGroup});
    }

    // Removes the copies of the shared dashboard from the user accounts assigned through the group,
    // unless the dashboard is still assigned to the user account more than once
    public void removeSharedDashboardFromGroup(UserAccountPage userAccountPage, UserGroup userGroup) throws Exception
    {
        StringBuilder sb;
        // Per-user assigns that came through this page's assignment to this group; the users they
        // name are the ones whose copies may be removed.
        List<UserAccountDashboardAssign> userAccountDashboardAssigns = execute("select a from UserAccountDashboardAssign as a where 0<(select count(*) from UserGroupDashboardAssign as b where b.userGroupDashboardAssignId = a.userGroupDashboardAssign.userGroupDashboardAssignId and b.userAccountPage = ? and b.userGroup = ?)", new Object[] {userAccountPage, userGroup});
        sb = new StringBuilder(512);
        int k = 0;
        // Builds an OR list of those user ids. Example: users 3 and 7 give " and
        // (a.userAccount.userId = 3 or a.userAccount.userId = 7)"; an empty list appends nothing,
        // and the query below is skipped.
        for (UserAccountDashboardAssign userAccountDashboardAssign : userAccountDashboardAssigns) {
            if (k == 0) {
                sb.append(" and (");
            } else {
                sb.append(" or ");
            }
            sb.append("a.userAccount.userId = " + userAccountDashboardAssign.getUserAccount().getUserId());
            k++;
        }
        if (k > 0) {
            sb.append(")");
        }
        if (userAccountDashboardAssigns.size() > 0) {
            // Copies of the shared page owned by the listed users.
            List<UserAccountPage> userAccountPages = execute("select a from UserAccountPage as a where a.userAccountPageByOwnerUserPageId = ?" + sb.toString(), new Object[] {userAccountPage});
            for (UserAccountPage currentUserAccountPage : userAccountPages) {
                    Integer ownerPageId = currentUserAccountPage.getUserAccountPageByOwnerUserPageId().getUserPageId();
                    Integer userId = currentUserAccountPage.getUserAccount().getUserId();
                    // Counts the user's assigns to the owner page across all groups. The assigns
                    // for this group still exist, so a count of 1 means this group is the only
                    // source and the copy is removed; 2 or more keeps it.
                    Integer accountDashAssignedCount = ((Long)executeSingle("select count(a) from UserAccountDashboardAssign as a where a.userAccount.userId = ? and a.userGroupDashboardAssign.userAccountPage.userPageId = ?", new Object[] {userId, ownerPageId})).intValue();
                    if (accountDashAssignedCount <= 1) {
                        // The account is queued to reload before its copy is removed.
                        UserAccountDAO.putUserAccountReloadCommand(currentUserAccountPage.getUserAccount().getUserId());
                        removeDashboard(currentUserAccountPage);
                    }
            }
        }
    }

    /**
     * True when at least one assign row links the page to the group; the count arrives as a Long
     * and is narrowed to int.
     */
    public boolean tmplAssociatedWithGroup(UserAccountPage userAccountPage, UserGroup userGroup) throws Exception
    {
        String hql = "select count(*) from UserGroupDashboardAssign a where a.userAccountPage = ? and a.userGroup = ?";
        Integer tmplsCount = ((Long)executeSingle(hql, new Object[] {userAccountPage, userGroup})).intValue();
        if (tmplsCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes a page and everything depending on it, with dependents going before the rows they
     * reference.
     */
    public void removeDashboard(UserAccountPage userAccountPage) throws Exception
    {
        Set<UserAccountPageWidget> userAccountPageWidgets;
        userAccountPageWidgets = userAccountPage.getUserAccountPageWidgets();
        for (UserAccountPageWidget userAccountPageWidget : userAccountPageWidgets) {
            removeUserAccountPageWidgetRelations(userAccountPageWidget);
        }

        // The flush sends the pending entity deletes from the relation cleanup to the database
        // before the bulk HQL delete of the page's widgets, which Hibernate runs directly against
        // the database rather than through the session.
        getHbSession().flush();

        String hql = "delete UserAccountPageWidget as a where a.userAccountPage = ?";
        update(hql, new Object[] {userAccountPage});

        // Remove all assigns
        SQLQuery query = getHbSession().createSQLQuery("delete from UserAccountDashboardAssign where 0<(select count(*) from UserGroupDashboardAssign b where UserAccountDashboardAssign.userGroupDashboardAssignId = b.userGroupDashboardAssignId and b.userPageId = ?)");
        // Per-user assigns go first, since they are found through the group assigns deleted next.
        query.setParameter(0, userAccountPage.getUserPageId());
        query.executeUpdate();

        // Remove all group assigns
        update("delete from UserGroupDashboardAssign as a where a.userAccountPage=?", new Object[] {userAccountPage});

        // Pages that auto-switch to this one lose their target, delay and enabled flag, so none
        // keeps referring to the deleted page.
        Set<UserAccountPage> userAccountPages = userAccountPage.getUserAccountPagesForAutoswitchUserPageId();
        Iterator<UserAccountPage> userAccountPagesIterator = userAccountPages.iterator();
        while (userAccountPagesIterator.hasNext()) {
            UserAccountPage userAccountPageCurrent = userAccountPagesIterator.next();
            userAccountPageCurrent.setAutoswitchEnabled(null);
            userAccountPageCurrent.setAutoswitchDelay(null);
            userAccountPageCurrent.setUserAccountPageByAutoswitchUserPageId(null);
            save(userAccountPageCurrent);
        }

        // When the removed page was an account's active tab, the highest-ranked other page of that
        // account becomes active; templates, having no account, skip this.
        if (userAccountPage.getUserAccount() != null && userAccountPage.getActive() != null && userAccountPage.getActive() == 1) {
            UserAccountPage currentUserAccountPage = (UserAccountPage)executeSingle("select a from UserAccountPage as a where a.userAccount = ? and a.userPageId <> ? order by a.rank desc", new Object[] {userAccountPage.getUserAccount(), userAccountPage.getUserPageId()});
            if (currentUserAccountPage != null) {
                currentUserAccountPage.setActive(1);
                save(currentUserAccountPage);
            }
        }

        // The page row goes last, after every row that referenced it has been removed or cleared.
        delete(userAccountPage);
    }

    // proceedAssignedDashboardTemplates updates or creates assigned dashboard templates
    // for selected user account
    public void proceedAssignedDashboardTemplates(UserAccount userAccount) throws Exception
    {
        // Group dashboard assigns for every group the account belongs to.
        List<UserGroupDashboardAssign> userGroupDashboardAssigns = execute("select a from UserGroupDashboardAssign as a left join a.userGroup.userAccountGroups as b where b.userAccount = ?", new Object[] {userAccount});

        UserAccountDashboardAssign userAccountDashboardAssign;
        UserAccountDashboardAssign userAccountDashboardAssign_userAccountPage;
        UserAccountDashboardAssign userAccountDashboardAssign_new;
        boolean isActiveTab = false;

        // Check if user account has at least one dashboard
        getHbSession().update(userAccount);
        // The update above reattaches the account so its pages collection can be read. With no
        // pages, the first copy made becomes the active tab, and the flag is cleared after it.
        if (userAccount.getUserAccountPages() == null || userAccount.getUserAccountPages().size() == 0) {
            isActiveTab = true;
        }       

        // Copy pages from assigned dashboards
        for (UserGroupDashboardAssign userGroupDashboardAssign : userGroupDashboardAssigns) {
            // A global source page also has its widgets' stored UI state cloned, through the last
            // copyDashboard argument.
            boolean isGlobal = false;
            if (userGroupDashboardAssign.getUserAccountPage().getIsGlobal() != null) {
                isGlobal = userGroupDashboardAssign.getUserAccountPage().getIsGlobal();
            }
            // The first lookup asks whether this exact group assign was already applied to the
            // account; the second asks whether the same page reached it through any group.
            userAccountDashboardAssign = (UserAccountDashboardAssign)executeSingle("select a from UserAccountDashboardAssign as a where a.userAccount = ? and a.userGroupDashboardAssign = ? and a.created = 1", new Object[] {userAccount, userGroupDashboardAssign});
            userAccountDashboardAssign_userAccountPage = (UserAccountDashboardAssign)executeSingle("select a from UserAccountDashboardAssign as a where a.userAccount = ? and a.userGroupDashboardAssign.userAccountPage = ? and a.created = 1", new Object[] {userAccount, userGroupDashboardAssign.getUserAccountPage()});
            // if (userAccountDashboardAssign == null) means that this group dashboard assign hasn't been yet assigned to this user account
            if (userAccountDashboardAssign == null && userGroupDashboardAssign.getUserAccount() != null && !userGroupDashboardAssign.getUserAccount().getUserId().equals(userAccount.getUserId())) {
                // A page with no owner account, or assigned by the account's own owner, is
                // skipped. When the page already reached the user through another group, no second
                // copy is made, but an assign row is still recorded; that row lets
                // removeSharedDashboardFromGroup count more than one assign and keep the copy.
                if (userAccountDashboardAssign_userAccountPage == null) {
                    // Null tab name and rank with notTmpl TRUE: the source name is kept and made
                    // unique, and the copy ranks above the account's existing pages.
                    copyDashboard(userGroupDashboardAssign.getUserAccountPage(), userAccount, null, isActiveTab, null, true, isGlobal);
                    isActiveTab = false;
                }
                userAccountDashboardAssign_new = new UserAccountDashboardAssign();
                userAccountDashboardAssign_new.setUserAccount(userAccount);
                userAccountDashboardAssign_new.setUserGroupDashboardAssign(userGroupDashboardAssign);
                userAccountDashboardAssign_new.setCreated(true);
                save(userAccountDashboardAssign_new);
            }
        }
    }

    /**
     * Ends sharing: each copy made from this page is removed and its owner queued to reload, then
     * per-user and group assigns are deleted in that order, and isGlobal is cleared so the page is
     * an ordinary one again.
     */
    public void stopSharing(UserAccountPage userAccountPage) throws Exception
    {
        List<UserAccountPage> ownedUserAccountPages = execute("select a from UserAccountPage as a where a.userAccountPageByOwnerUserPageId = ?", new Object[] {userAccountPage});
        for (UserAccountPage currentUserAccountPage : ownedUserAccountPages) {
            UserAccountDAO.putUserAccountReloadCommand(currentUserAccountPage.getUserAccount().getUserId());
            removeDashboard(currentUserAccountPage);
        }

        // Remove all assigns
        SQLQuery query = getHbSession().createSQLQuery("delete from UserAccountDashboardAssign where 0<(select count(*) from UserGroupDashboardAssign b where UserAccountDashboardAssign.userGroupDashboardAssignId = b.userGroupDashboardAssignId and b.userPageId = ?)");
        query.setParameter(0, userAccountPage.getUserPageId());
        query.executeUpdate();
        // Remove all group assigns
        update("delete from UserGroupDashboardAssign as a where a.userAccountPage=?", new Object[] {userAccountPage});

        userAccountPage.setIsGlobal(null);
        save(userAccountPage);
    }

    /**
     * Pushes the shared page's current state into each copy through synchronizeDashboard, then
     * queues the copy's owner to reload.
     */
    public void updateSharing(UserAccountPage userAccountPage) throws Exception
    {
        List<UserAccountPage> ownedUserAccountPages = execute("select a from UserAccountPage as a where a.userAccountPageByOwnerUserPageId = ?", new Object[] {userAccountPage});
        for (UserAccountPage currentUserAccountPage : ownedUserAccountPages) {
            synchronizeDashboard(userAccountPage, currentUserAccountPage);
            UserAccountDAO.putUserAccountReloadCommand(currentUserAccountPage.getUserAccount().getUserId());
        }
    }

    /**
     * Copies one widget's stored UI state to a new widget: reads the JSON saved under "widget"
     * plus the old id and renames its keys to the new id. Any exception while parsing or renaming
     * leaves state null, and then no Uistate is saved.
     */
    public void cloneUIState(UserAccount user, UserAccountPageWidget widget, UserAccountPageWidget newWidget)
    {
      String sql = "select a.STATE state from UIState a where a.STATE_KEY = ?";
      SQLQuery query = getHbSession().createSQLQuery(sql);
      query.setParameter(0, "widget" + widget.getUserPageWidgetId());
      query.addScalar("state", Hibernate.STRING);
      
      String state = null;
      String stateKey = "widget" + newWidget.getUserPageWidgetId();
      String stateJSON = (String)query.uniqueResult();
      
      try {
        JSONObject stateObj = new JSONObject(stateJSON);
        
        // Keys are copied into a list first, so removing and putting keys inside the loop does not
        // change what is iterated.
        Iterator<String> keys = Arrays.asList(stateObj.keySet().toArray(new String[0])).iterator();
        
        String currentKey = null;
        String currentValue = null;
        String newKey = null;
        while (keys.hasNext()) {
          currentKey = keys.next();
          
          // Only keys containing an underscore are renamed: everything from the first underscore
          // on is kept, and the part before it becomes the new key. Example: for new widget 34,
          // "widget12_perm_title" becomes "widget34_perm_title"; keys without an underscore stay
          // as they are.
          int i = currentKey.indexOf("_");
          
          if (i != -1) {
            newKey = stateKey + currentKey.substring(i);
            currentValue = stateObj.getString(currentKey);
            stateObj.remove(currentKey); 
            stateObj.put(newKey, currentValue);
          } 
        }
        
        state = stateObj.toString();
      }
      catch (Exception e) {}
      
      if (state != null) {
        // The new row belongs to the target account and is stored under the new widget's key.
        Uistate uiState = new Uistate();
        uiState.setUserAccount(user);
        uiState.setStateKey(stateKey);    
        uiState.setState(state);
        save(uiState);                    
      } 
    }

    // the methods copies default ui state associated with widget
    public void addDefaultUIState(String state, int userPageWidgetId, UserAccount user)
    { 
     // A null default state saves nothing.
     if (state != null) { 
      // widget_perm is the keyword to identify the names in ui objects of each widget
       state = state.replaceAll("widget_perm", "widget" + userPageWidgetId+"_perm");
       // The replaceAll above inserts the widget id into every "widget_perm" occurrence; for
       // widget 34, "widget_perm_title" becomes "widget34_perm_title", the same key form
       // cloneUIState produces.
       Uistate uistate;
       uistate = new Uistate();
       uistate.setState(state);
       // Keyed like the other UI state rows, "widget" plus the id, so
       // removeUserAccountPageWidgetRelations deletes it along with the widget.
       uistate.setStateKey("widget" + userPageWidgetId);
       uistate.setUserAccount(user);
       save(uistate);
     }
	
    } 
    
}
