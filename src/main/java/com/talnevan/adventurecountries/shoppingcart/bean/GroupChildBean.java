package com.talnevan.adventurecountries.shoppingcart.bean;

/**
 * View tag of the cart list: the group position and the child position, -1 for a group row.
 * Not a JSON bean.
 */
public class GroupChildBean {

    private int groupId;
    private int childId;

    public GroupChildBean(int groupId, int childId) {
        this.groupId = groupId;
        this.childId = childId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }
}
