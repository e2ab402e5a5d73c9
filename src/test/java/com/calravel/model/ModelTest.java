package com.calravel.model;

import static org.junit.Assert.assertEquals;

import com.calravel.App;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.common.rbm.entity.StationLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void appLoadsStationsFromTheServerIntoTheModel() throws Exception {
        Model model = App.ctx().model();
        for (int i = 0; i < 100 && model.getStations().isEmpty(); i++) Thread.sleep(100);
        StationGroup group = model.getStationGroup();
        assertEquals(List.of(1, 3, 4, 5, 6, 7, 2), ids(group.getStations()));
        assertEquals(2, group.getFirstLevelStations().size());
        assertEquals(0, group.getParentIndexByChildIndex(1));
        assertEquals(1, model.getPrimaryStation().getId());
        List<Integer> layouts = new ArrayList<>();
        for (StationLayout l : model.getLiveStationLayouts(group.get(0))) layouts.add(l.getId());
        assertEquals(List.of(101, 102), layouts);
    }

    private static List<Integer> ids(List<com.calravel.pma.common.rbm.entity.Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (com.calravel.pma.common.rbm.entity.Station s : stations) ids.add(s.getId());
        return ids;
    }
}
