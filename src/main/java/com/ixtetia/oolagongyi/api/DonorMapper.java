/*
 * Writes fetched donor lists onto the matching projects in place: for each project id in the donor
 * map it finds that project's index in the position map, which ProjectService.loadDonors fills
 * first, and sets the list on that project.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DonorMapper implements Function<Map, Object> {

    private final Map projectPositionMap;
    private final List projects;

    public DonorMapper(Map projectPositionMap, List projects) {
        this.projectPositionMap = projectPositionMap;
        this.projects = projects;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object apply(Map donorMap) throws Exception {
        for (String id : (Set<String>) donorMap.keySet()) {
            Integer position = (Integer) projectPositionMap.get(id);
            // Every donor key must have a position entry; the returned value is the input map,
            // unchanged.
            LoveProject project = (LoveProject) projects.get(position);
            project.setDonors((List) donorMap.get(id));
        }
        return donorMap;
    }

}
