/*
 * Runs each DBManager query under Robolectric on the address database shipped with the app and
 * checks the ids, names and extras returned. A close-guard check at the end catches any cursor
 * that a query left open.
 */
package com.valtanex.zcityproject.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valtanex.zcityproject.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * Each row becomes "id name", plus " extra" when extra is not null, so a single assertEquals
     * checks the order and contents of a whole list.
     */
    private static String names(List<CityInfo> infos) {
        List<String> names = new ArrayList<>();
        for (CityInfo info : infos) {
            names.add(info.getId() + " " + info.getName() + (info.getExtra() == null ? "" : " " + info.getExtra()));
        }
        return names.toString();
    }

    /** Every query on the shipped address database, leaving no cursor open. */
    @Test
    public void queriesTheShippedAddressDatabase() {
        // The directory at DB_PATH is created before getInstance.
        new File(DBManager.DB_PATH).mkdirs();
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Clears close-guard errors raised during setup, so the final check counts only the
        // queries' own.
        ShadowCloseGuard.reset();
        assertEquals("440300", db.getCityByName("深圳").getId());
        assertNull(db.getCityByName("拉萨"));
        CityInfo area = db.getAreaById("440305");
        // For an area, extra holds its city's id.
        assertEquals("南山区 440300", area.getName() + " " + area.getExtra());
        CityInfo city = db.getCityById("330100");
        // For a city, extra holds its province's id.
        assertEquals("杭州市 330000", city.getName() + " " + city.getExtra());
        assertEquals("广东省", db.getProById("440000").getName());
        assertEquals("330000", db.getProByName("浙江").getId());
        assertEquals("[110000 北京市, 310000 上海市, 330000 浙江省, 440000 广东省]", names(db.getProvinces()));
        // Here extra holds the city's initial letter, and the rows come sorted by it.
        assertEquals("[110100 北京市 B, 440100 广州市 G, 330100 杭州市 H, 330200 宁波市 N]",
                names(db.getCityByInitial().subList(0, 4)));
        assertEquals("[330100 杭州市, 330200 宁波市]", names(db.getCitys("330000")));
        assertEquals("[440303 罗湖区, 440304 福田区, 440305 南山区]", names(db.getArea("440300")));
        // An empty list means every cursor the queries opened was closed.
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
    }
}
