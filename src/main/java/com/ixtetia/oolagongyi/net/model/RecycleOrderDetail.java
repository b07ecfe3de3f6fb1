/*
 * Bundles the parts of one recycle order's detail: the user's name, the order record, its
 * logistics, the linked project detail and an activity. Each part is a plain reference with a
 * getter and setter, and any of them is null until set.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.RecycleActivity;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics;

public class RecycleOrderDetail {

    private String username;
    /**
     * RecycleOrderInfo supplies the display strings and the cancel-button rule for this order.
     */
    private RecycleOrderInfo recycleOrder;
    private RecycleOrderLogistics logistics;
    /**
     * Holds the product record and its institution, as grouped in RecycleOrderProjectDetail.
     */
    private RecycleOrderProjectDetail projectDetail;
    private RecycleActivity activity;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public RecycleOrderInfo getRecycleOrder() {
        return recycleOrder;
    }

    public void setRecycleOrder(RecycleOrderInfo recycleOrder) {
        this.recycleOrder = recycleOrder;
    }

    public RecycleOrderLogistics getLogistics() {
        return logistics;
    }

    public void setLogistics(RecycleOrderLogistics logistics) {
        this.logistics = logistics;
    }

    public RecycleOrderProjectDetail getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(RecycleOrderProjectDetail projectDetail) {
        this.projectDetail = projectDetail;
    }

    public RecycleActivity getActivity() {
        return activity;
    }

    public void setActivity(RecycleActivity activity) {
        this.activity = activity;
    }
}
