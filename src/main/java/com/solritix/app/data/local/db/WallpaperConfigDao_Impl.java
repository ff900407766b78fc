/*
 * Implements a Room data-access object for wallpaper settings stored in the wallpaper_config
 * table. Writes go through CoroutinesRoom.execute inside an explicit transaction. saveConfig
 * upserts a whole entity with whatever id it carries, while setActiveAsset and
 * setLinkedModeEnabled each change one column plus updatedAt on the row with id 1. Reads target
 * that same row, either as a Flow that re-queries when the table changes or as a one-shot suspend
 * call, and both map a missing row to null.
 */
package com.solritix.app.data.local.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperConfigDao_Impl implements WallpaperConfigDao {
  // Database that every statement and transaction in this DAO runs against; Room passes it in when
  // it builds the DAO.
  private final RoomDatabase __db;

  // Used only by saveConfig: createQuery supplies the upsert SQL and bind fills its ten
  // placeholders from an entity.
  private final EntityInsertionAdapter<WallpaperConfigEntity> __insertionAdapterOfWallpaperConfigEntity;

  // Reusable update statement for setActiveAsset; each acquire must be matched by a release so the
  // cached statement is handed back for the next call.
  private final SharedSQLiteStatement __preparedStmtOfSetActiveAsset;

  // Reusable update statement for setLinkedModeEnabled, with the same acquire and release pairing
  // as the asset statement.
  private final SharedSQLiteStatement __preparedStmtOfSetLinkedModeEnabled;

  // Only builds the adapter and statement templates; no SQL is executed here.
  public WallpaperConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperConfigEntity = new EntityInsertionAdapter<WallpaperConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that conflicts on a key is removed and the new one written, so
        // every column is overwritten rather than merged. The ten placeholders line up in order
        // with bind indices 1 to 10 below.
        return "INSERT OR REPLACE INTO `wallpaper_config` (`id`,`activeAssetId`,`backgroundImagePath`,`layerConfigJson`,`effectType`,`effectIntensity`,`lowPowerModeEnabled`,`timeBasedChangesEnabled`,`linkedModeEnabled`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable strings are bound as SQL NULL so they read back as null. Booleans become
      // integers, so lowPowerModeEnabled true is stored as 1 and false as 0.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WallpaperConfigEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getActiveAssetId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getActiveAssetId());
        }
        if (entity.getBackgroundImagePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBackgroundImagePath());
        }
        if (entity.getLayerConfigJson() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLayerConfigJson());
        }
        if (entity.getEffectType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEffectType());
        }
        // The intensity is bound as a double and read back with getFloat in the query mappers.
        statement.bindDouble(6, entity.getEffectIntensity());
        final int _tmp = entity.getLowPowerModeEnabled() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getTimeBasedChangesEnabled() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.getLinkedModeEnabled() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        // updatedAt is stored exactly as the entity holds it; the DAO never reads a clock itself.
        statement.bindLong(10, entity.getUpdatedAt());
      }
    };
    this.__preparedStmtOfSetActiveAsset = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the row with id 1 is touched; if that row does not exist the update changes zero
        // rows and no row is created.
        final String _query = "UPDATE wallpaper_config SET activeAssetId = ?, updatedAt = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetLinkedModeEnabled = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same single-row rule as the asset update: a missing id 1 row means nothing is written.
        final String _query = "UPDATE wallpaper_config SET linkedModeEnabled = ?, updatedAt = ? WHERE id = 1";
        return _query;
      }
    };
  }

  // The true flag runs the work as a write transaction. Marking success before endTransaction
  // commits the insert; if insert throws, that step is skipped and endTransaction rolls back.
  @Override
  public Object saveConfig(final WallpaperConfigEntity config,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWallpaperConfigEntity.insert(config);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object setActiveAsset(final String assetId, final long now,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts; the outer finally
        // releases it even when the update or commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetActiveAsset.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, assetId);
        _argIndex = 2;
        // now is a caller-supplied timestamp written into updatedAt alongside the new asset id.
        _stmt.bindLong(_argIndex, now);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is ignored, so updating a missing row completes silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetActiveAsset.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setLinkedModeEnabled(final boolean enabled, final long now,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetLinkedModeEnabled.acquire();
        int _argIndex = 1;
        // Encodes the flag as 1 or 0, matching how bind() stores linkedModeEnabled in saveConfig.
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetLinkedModeEnabled.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the current row and emits again whenever Room invalidates wallpaper_config, for example
  // after saveConfig or either update. The query object is acquired once and reused for every
  // re-run, so it is released in finalize instead of after each call.
  @Override
  public Flow<WallpaperConfigEntity> getConfig() {
    final String _sql = "SELECT * FROM wallpaper_config WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"wallpaper_config"}, new Callable<WallpaperConfigEntity>() {
      @Override
      @Nullable
      public WallpaperConfigEntity call() throws Exception {
        // Runs on each emission; the cursor is closed in finally so a mapping failure does not
        // leak it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the order produced by SELECT * does not matter; a
          // missing column throws instead of returning a wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfActiveAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeAssetId");
          final int _cursorIndexOfBackgroundImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImagePath");
          final int _cursorIndexOfLayerConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "layerConfigJson");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "effectIntensity");
          final int _cursorIndexOfLowPowerModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPowerModeEnabled");
          final int _cursorIndexOfTimeBasedChangesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "timeBasedChangesEnabled");
          final int _cursorIndexOfLinkedModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedModeEnabled");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final WallpaperConfigEntity _result;
          // moveToFirst is false when no row has id 1, so the flow emits null. Only the first row
          // is read.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpActiveAssetId;
            // Checking isNull keeps a NULL column as null instead of reading it as a string.
            if (_cursor.isNull(_cursorIndexOfActiveAssetId)) {
              _tmpActiveAssetId = null;
            } else {
              _tmpActiveAssetId = _cursor.getString(_cursorIndexOfActiveAssetId);
            }
            final String _tmpBackgroundImagePath;
            if (_cursor.isNull(_cursorIndexOfBackgroundImagePath)) {
              _tmpBackgroundImagePath = null;
            } else {
              _tmpBackgroundImagePath = _cursor.getString(_cursorIndexOfBackgroundImagePath);
            }
            final String _tmpLayerConfigJson;
            if (_cursor.isNull(_cursorIndexOfLayerConfigJson)) {
              _tmpLayerConfigJson = null;
            } else {
              _tmpLayerConfigJson = _cursor.getString(_cursorIndexOfLayerConfigJson);
            }
            final String _tmpEffectType;
            if (_cursor.isNull(_cursorIndexOfEffectType)) {
              _tmpEffectType = null;
            } else {
              _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            }
            final float _tmpEffectIntensity;
            _tmpEffectIntensity = _cursor.getFloat(_cursorIndexOfEffectIntensity);
            final boolean _tmpLowPowerModeEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLowPowerModeEnabled);
            // Any nonzero integer reads as true, so a stored 2 would map to true and only 0 maps
            // to false.
            _tmpLowPowerModeEnabled = _tmp != 0;
            final boolean _tmpTimeBasedChangesEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimeBasedChangesEnabled);
            _tmpTimeBasedChangesEnabled = _tmp_1 != 0;
            final boolean _tmpLinkedModeEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLinkedModeEnabled);
            _tmpLinkedModeEnabled = _tmp_2 != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Constructor arguments follow the same column order as the insert statement.
            _result = new WallpaperConfigEntity(_tmpId,_tmpActiveAssetId,_tmpBackgroundImagePath,_tmpLayerConfigJson,_tmpEffectType,_tmpEffectIntensity,_tmpLowPowerModeEnabled,_tmpTimeBasedChangesEnabled,_tmpLinkedModeEnabled,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query only when the callable is garbage-collected, since every
        // re-query of the flow reuses it.
        _statement.release();
      }
    });
  }

  // One-shot read of row id 1 as a suspend call. The cancellation signal lets cancelling the
  // calling coroutine interrupt the running query.
  @Override
  public Object getConfigSync(final Continuation<? super WallpaperConfigEntity> $completion) {
    final String _sql = "SELECT * FROM wallpaper_config WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WallpaperConfigEntity>() {
      @Override
      @Nullable
      public WallpaperConfigEntity call() throws Exception {
        // Uses the same name-based mapping as getConfig, so changing a column name or type means
        // editing both methods together.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfActiveAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeAssetId");
          final int _cursorIndexOfBackgroundImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImagePath");
          final int _cursorIndexOfLayerConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "layerConfigJson");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "effectIntensity");
          final int _cursorIndexOfLowPowerModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPowerModeEnabled");
          final int _cursorIndexOfTimeBasedChangesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "timeBasedChangesEnabled");
          final int _cursorIndexOfLinkedModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedModeEnabled");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final WallpaperConfigEntity _result;
          // Returns null when the row is absent, letting callers tell "not yet saved" apart from
          // default values.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpActiveAssetId;
            if (_cursor.isNull(_cursorIndexOfActiveAssetId)) {
              _tmpActiveAssetId = null;
            } else {
              _tmpActiveAssetId = _cursor.getString(_cursorIndexOfActiveAssetId);
            }
            final String _tmpBackgroundImagePath;
            if (_cursor.isNull(_cursorIndexOfBackgroundImagePath)) {
              _tmpBackgroundImagePath = null;
            } else {
              _tmpBackgroundImagePath = _cursor.getString(_cursorIndexOfBackgroundImagePath);
            }
            final String _tmpLayerConfigJson;
            if (_cursor.isNull(_cursorIndexOfLayerConfigJson)) {
              _tmpLayerConfigJson = null;
            } else {
              _tmpLayerConfigJson = _cursor.getString(_cursorIndexOfLayerConfigJson);
            }
            final String _tmpEffectType;
            if (_cursor.isNull(_cursorIndexOfEffectType)) {
              _tmpEffectType = null;
            } else {
              _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            }
            final float _tmpEffectIntensity;
            _tmpEffectIntensity = _cursor.getFloat(_cursorIndexOfEffectIntensity);
            final boolean _tmpLowPowerModeEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLowPowerModeEnabled);
            // Same nonzero-is-true rule as in getConfig, so both read paths give the same entity
            // for the same row.
            _tmpLowPowerModeEnabled = _tmp != 0;
            final boolean _tmpTimeBasedChangesEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimeBasedChangesEnabled);
            _tmpTimeBasedChangesEnabled = _tmp_1 != 0;
            final boolean _tmpLinkedModeEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLinkedModeEnabled);
            _tmpLinkedModeEnabled = _tmp_2 != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new WallpaperConfigEntity(_tmpId,_tmpActiveAssetId,_tmpBackgroundImagePath,_tmpLayerConfigJson,_tmpEffectType,_tmpEffectIntensity,_tmpLowPowerModeEnabled,_tmpTimeBasedChangesEnabled,_tmpLinkedModeEnabled,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single use, unlike the flow query that must survive repeated
          // runs.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps directly to a primitive or a string, so no
  // type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
