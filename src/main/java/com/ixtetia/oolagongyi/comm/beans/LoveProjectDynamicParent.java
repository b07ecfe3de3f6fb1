/*
 * Wrapper holding a list of LoveProject items named donorDynamicList, read through its only
 * getter.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 爱心项目动态 的 父结构
 */
public class LoveProjectDynamicParent implements Serializable{

    private List<LoveProject> donorDynamicList;

    public List<LoveProject> getDonorDynamicList() {
        return donorDynamicList;
    }
}
