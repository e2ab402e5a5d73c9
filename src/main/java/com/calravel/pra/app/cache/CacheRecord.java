/*
 * Room entity for one cached reply in table cache_record, keyed by key. value is the raw text and
 * expireOn its expiry instant; a purge deletes rows whose expireOn is earlier than a given time.
 */
package com.calravel.pra.app.cache;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.threeten.bp.Instant;

/**
 * One cached reply: the raw value stored under its key until it expires.
 */
@Entity(tableName = "cache_record")
public class CacheRecord {

    @PrimaryKey
    @NonNull
    private final String key;
    private final String value;
    private final Instant expireOn;

    /**
     * The fields are final and have no setters, so Room builds rows through this constructor and
     * matches its parameters to them by name.
     */
    public CacheRecord(@NonNull String key, String value, Instant expireOn) {
        this.key = key;
        this.value = value;
        this.expireOn = expireOn;
    }

    public static CacheRecord create(String key, String value, Instant expireOn) {
        return new CacheRecord(key, value, expireOn);
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Instant getExpireOn() {
        return expireOn;
    }
}
