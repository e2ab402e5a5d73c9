/*
 * Checks the Room cache store in memory. A second insert with the same key replaces the first,
 * findByKey returns the stored value and expiry, and deleteOlderThan removes only records whose
 * expiry has passed and returns their count. Main-thread queries are allowed because the test
 * calls the DAO directly on the test thread.
 */
package com.calravel.pra.app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.calravel.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.Instant;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    @Test
    public void repliesAreStoredReadBackReplacedAndExpired() {
        CacheDatabase db = Room.inMemoryDatabaseBuilder(App.ctx(), CacheDatabase.class).allowMainThreadQueries().build();
        CacheRecordDao dao = db.keyValueDao();
        Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
        String url = "http://127.0.0.1/playlist.json";
        dao.insert(CacheRecord.create(url, "[1]", now.plusSeconds(60)));
        // Same key as the line above: this record replaces the 60-second one, so the read gives
        // "[2]" with its 1680-second expiry.
        dao.insert(CacheRecord.create(url, "[2]", now.plusSeconds(1680)));
        dao.insert(CacheRecord.create("http://127.0.0.1/old.xml", "<old/>", now.minusSeconds(1)));
        CacheRecord rec = dao.findByKey(url);
        assertEquals("[2]", rec.getValue());
        assertEquals(now.plusSeconds(1680), rec.getExpireOn());
        // Only the old.xml record, which expired one second ago, is older than now, so the count
        // is 1 and the playlist record stays.
        assertEquals(1, dao.deleteOlderThan(now));
        assertNull(dao.findByKey("http://127.0.0.1/old.xml"));
        db.close();
    }
}
