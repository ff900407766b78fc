/*
 * Room type converters that store a string list as one comma-joined string and a Date as epoch
 * milliseconds.
 */
package com.solritix.app.data.local.db

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    
    @TypeConverter
    fun fromStringList(value: List<String>): String {
        return value.joinToString(",")
    }
    
    @TypeConverter
    fun toStringList(value: String): List<String> {
        // An empty string reads back as an empty list, so a list holding one empty string
        // round-trips to an empty list, and an element containing a comma comes back split in two.
        return if (value.isEmpty()) emptyList() else value.split(",")
    }
    
    @TypeConverter
    fun fromLong(value: Long?): Date? {
        return value?.let { Date(it) }
    }
    
    @TypeConverter
    fun toLong(value: Date?): Long? {
        return value?.time
    }
}
