/*
 * Room database of the reply cache, holding CacheRecord rows. The class is also its own type
 * converter: it stores Instant as epoch milliseconds, so expiry can be compared in SQL. A null
 * maps to null both ways.
 */
package com.calravel.pra.app.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import org.threeten.bp.Instant;

/**
 * The reply cache; instants are stored as epoch milliseconds.
 */
@Database(entities = CacheRecord.class, version = 1, exportSchema = false)
@TypeConverters(CacheDatabase.class)
public abstract class CacheDatabase extends RoomDatabase {

    public abstract CacheRecordDao keyValueDao();

    @TypeConverter
    public static Long toMillis(Instant instant) {
        return instant == null ? null : instant.toEpochMilli();
    }

    @TypeConverter
    public static Instant toInstant(Long millis) {
        return millis == null ? null : Instant.ofEpochMilli(millis);
    }
}
