package com.calravel.pra.app.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.threeten.bp.Instant;

/**
 * One record per key: saving under a key already held replaces that record.
 */
@Dao
public interface CacheRecordDao {

    /**
     * Gives null when no record has the key.
     */
    @Query("SELECT * FROM cache_record WHERE `key` = :key")
    CacheRecord findByKey(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CacheRecord record);

    /**
     * Strictly earlier, so a record expiring exactly at time stays; a null expireOn never compares
     * true, so such rows stay too.
     */
    @Query("DELETE FROM cache_record WHERE expireOn < :time")
    int deleteOlderThan(Instant time);
}
